/*
 * Helpers build photo and video files under the emulated external storage and register each as a
 * MediaStore row. They then read each one back through MediaHelper, so tests see exactly what the
 * app reads. PLACES is a static list shared by every test in the JVM: install clears it and serves
 * the media provider, place adds to it, and PlaceGeocoder reads it whenever the app reverse
 * geocodes. add writes a generated JPEG with fixed camera EXIF, while addFile copies a real file
 * and takes its time, position and rotation from its EXIF or MP4 header; both end in scan.
 * FdImageDecoder gives ImageDecoder a file-descriptor entry that decodes the bytes.
 */
package com.norrinia.testutil;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.location.Address;
import android.location.Geocoder;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.drew.imaging.mp4.Mp4MetadataReader;
import com.drew.metadata.Metadata;
import com.drew.metadata.MetadataException;
import com.drew.metadata.mp4.Mp4Directory;
import com.drew.metadata.mp4.media.Mp4VideoDirectory;
import com.norrinia.media.MediaHelper;
import com.norrinia.media.MediaInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNativeImageDecoder;

import host.media.MediaProvider;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Puts photos into the emulated storage and the MediaStore as a camera and the media scanner leave
 * them, for tests to read through the app's own MediaHelper calls:
 * install() once per test, then add(...) per photo and place(...) per place that reverse geocoding
 * should answer. Folders are relative to the external storage root ("DCIM/Camera", "Pictures/Trip");
 * the last one names the album.
 */
public final class TestPhotos {
	/**
	 * Each entry holds latitude, longitude, street, locality and country as Double, Double,
	 * String, String, String; PlaceGeocoder casts them in that order.
	 */
	private static final List<Object[]> PLACES = new ArrayList<>();

	/** Serves the "media" authority with the host stand-in and forgets earlier places. */
	public static void install() {
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		PLACES.clear();
	}

	/** The Geocoder answers coordinates with the nearest place given. */
	public static void place(double lat, double lng, String street, String locality, String country) {
		// Places are kept in the order given; duplicates are allowed, and the first of equally
		// near places wins.
		PLACES.add(new Object[] { lat, lng, street, locality, country });
	}

	/**
	 * A 320x240 JPEG taken at timeMillis with camera EXIF and, unless lat and lng are 0, GPS (a name
	 * ending in .mp4 gives a video file instead), scanned into the MediaStore. Returns it as the app
	 * reads it.
	 */
	public static MediaInfo add(String folder, String name, long timeMillis, double lat, double lng) {
		Context context = RuntimeEnvironment.getApplication();
		// The folder is resolved against the external storage root, and missing parent folders are
		// created below.
		File file = new File(new File(Environment.getExternalStorageDirectory(), folder), name);
		boolean video = name.endsWith(".mp4");
		try {
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			if (video) {
				// A .mp4 file's content is only its name's bytes, and it gets no EXIF; width and
				// height are still passed to scan, which does not store them for videos.
				out.write(name.getBytes());
			} else {
				Bitmap image = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
				// The colour comes from the name's hash with the alpha byte forced to opaque, so
				// photos with different names usually hold different pixels and sizes.
				image.eraseColor(0xFF000000 | name.hashCode());
				image.compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			// Closing first makes the JPEG complete on disk before ExifInterface reads it and
			// saveAttributes writes it back.
			out.close();
			if (!video) {
				ExifInterface exif = new ExifInterface(file.getPath());
				// The date is formatted in the JVM's default time zone, the same zone addFile
				// parses in.
				exif.setAttribute(ExifInterface.TAG_DATETIME, new SimpleDateFormat("yyyy:MM:dd HH:mm:ss").format(new Date(timeMillis)));
				exif.setAttribute(ExifInterface.TAG_MAKE, "Robo");
				exif.setAttribute(ExifInterface.TAG_MODEL, "Robo One");
				exif.setAttribute(ExifInterface.TAG_EXPOSURE_TIME, "0.008");
				exif.setAttribute(ExifInterface.TAG_ISO, "100");
				exif.setAttribute(ExifInterface.TAG_FOCAL_LENGTH, "4/1");
				exif.setAttribute(ExifInterface.TAG_APERTURE, "2.2");
				// A position of exactly 0, 0 is taken to mean no GPS, so no GPS tags are written
				// for it.
				if (lat != 0 || lng != 0) {
					exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, dms(lat));
					// dms takes the absolute value, so the sign is carried only by the reference
					// letters.
					exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, lat < 0 ? "S" : "N");
					exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, dms(lng));
					exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, lng < 0 ? "W" : "E");
				}
				exif.saveAttributes();
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return scan(file, timeMillis, lat, lng, 320, 240, 0);
	}

	/**
	 * A copy of a photo file (or a .mp4 video) put into folder and scanned into the MediaStore,
	 * with the time, GPS position and rotation its EXIF gives (else its file time, no GPS).
	 */
	public static MediaInfo addFile(String folder, File source) {
		File file = new File(new File(Environment.getExternalStorageDirectory(), folder), source.getName());
		// The file time is the fallback when EXIF gives no date.
		long timeMillis = source.lastModified();
		float[] latLng = new float[2];
		int degrees = 0;
		try {
			file.getParentFile().mkdirs();
			Files.copy(source.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			if (!source.getName().endsWith(".mp4")) {
				ExifInterface exif = new ExifInterface(file.getPath());
				String taken = exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL);
				// DateTimeOriginal is preferred, and the plain DateTime tag is used only when it
				// is absent.
				taken = taken != null ? taken : exif.getAttribute(ExifInterface.TAG_DATETIME);
				if (taken != null) {
					timeMillis = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss").parse(taken).getTime();
				}
				// getLatLong leaves both values at 0 when the file has no GPS, and scan then
				// stores them as 0, 0.
				exif.getLatLong(latLng);
				int turn = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				// Only the three rotation orientations map to degrees; mirrored and all other
				// values count as 0.
				degrees = turn == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : turn == ExifInterface.ORIENTATION_ROTATE_180 ? 180
						: turn == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
			} else {
				// the host's MediaMetadataRetriever answers with what the video's MP4 header gives
				Metadata header = Mp4MetadataReader.readMetadata(file);
				Mp4Directory movie = header.getFirstDirectoryOfType(Mp4Directory.class);
				Mp4VideoDirectory track = header.getFirstDirectoryOfType(Mp4VideoDirectory.class);
				ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION,
						String.valueOf(movie.getLong(Mp4Directory.TAG_DURATION) * 1000 / movie.getLong(Mp4Directory.TAG_TIME_SCALE)));
				ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH,
						track.getString(Mp4VideoDirectory.TAG_WIDTH));
				ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT,
						track.getString(Mp4VideoDirectory.TAG_HEIGHT));
			}
		} catch (IOException | ParseException | MetadataException e) {
			throw new IllegalStateException(e);
		}
		// Only the bounds are decoded, so width and height come from the file's header without
		// loading the pixels.
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), bounds);
		return scan(file, timeMillis, latLng[0], latLng[1], bounds.outWidth, bounds.outHeight, degrees);
	}

	/** The file's row as the media scanner writes it. */
	private static MediaInfo scan(File file, long timeMillis, double lat, double lng, int width, int height, int orientation) {
		Context context = RuntimeEnvironment.getApplication();
		String name = file.getName();
		boolean video = name.endsWith(".mp4");
		// The file's own time is set to the capture time, so the file and its row agree.
		file.setLastModified(timeMillis);

		ContentValues row = new ContentValues();
		row.put(MediaStore.MediaColumns.DATA, file.getPath());
		// The title is the name without its last extension, so "a.jpg" gives "a"; a name with no
		// dot is used whole.
		row.put(MediaStore.MediaColumns.TITLE, name.lastIndexOf('.') < 0 ? name : name.substring(0, name.lastIndexOf('.')));
		row.put(MediaStore.MediaColumns.MIME_TYPE, video ? "video/mp4" : URLConnection.guessContentTypeFromName(name));
		row.put(MediaStore.MediaColumns.SIZE, file.length());
		// DATE_ADDED and DATE_MODIFIED are in seconds while DATE_TAKEN stays in milliseconds: a
		// time of 1400000000000 gives 1400000000.
		row.put(MediaStore.MediaColumns.DATE_ADDED, timeMillis / 1000);
		row.put(MediaStore.MediaColumns.DATE_MODIFIED, timeMillis / 1000);
		row.put(MediaStore.MediaColumns.DATE_TAKEN, timeMillis);
		row.put(MediaStore.Images.Media.LATITUDE, lat);
		row.put(MediaStore.Images.Media.LONGITUDE, lng);
		row.put(MediaStore.MediaColumns.ORIENTATION, orientation);
		if (!video) {
			row.put(MediaStore.MediaColumns.WIDTH, width);
			row.put(MediaStore.MediaColumns.HEIGHT, height);
		}
		// The row goes into the video table or the images table according to the .mp4 ending
		// checked above.
		Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		context.getContentResolver().insert(uri, row);
		// The file is read back by path only after the insert, so the returned MediaInfo reflects
		// the row just written.
		return MediaHelper.getMediaInfoByPath(context, file.getPath());
	}

	/** EXIF's degrees, minutes, seconds. */
	private static String dms(double degrees) {
		// For example, 12.3456 gives 12 whole degrees and 20.736 minutes, so 20 minutes and 0.736
		// × 60000 = 44160 thousandths of a second, written "12/1,20/1,44160/1000".
		double d = Math.abs(degrees);
		int whole = (int) d;
		double minutes = (d - whole) * 60;
		return whole + "/1," + (int) minutes + "/1," + Math.round((minutes - (int) minutes) * 60000) + "/1000";
	}

	/** Answers reverse geocoding from the places given (registered in robolectric.properties). */
	@Implements(Geocoder.class)
	public static class PlaceGeocoder {
		@Implementation
		protected static boolean isPresent() {
			// Answering true makes Geocoder report itself as available.
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			List<Address> found = new ArrayList<>();
			Object[] nearest = null;
			// best is only compared once nearest is set, so its starting 0 never wins.
			double best = 0;
			for (Object[] place : PLACES) {
				double dLat = (Double) place[0] - latitude, dLng = (Double) place[1] - longitude;
				// Distance is compared as the squared difference in degrees, without the square
				// root, which keeps the same order; with no places the result is an empty list.
				if (nearest == null || dLat * dLat + dLng * dLng < best) {
					nearest = place;
					best = dLat * dLat + dLng * dLng;
				}
			}
			if (nearest != null) {
				Address address = new Address(Locale.getDefault());
				address.setLatitude((Double) nearest[0]);
				address.setLongitude((Double) nearest[1]);
				address.setThoroughfare((String) nearest[2]);
				address.setLocality((String) nearest[3]);
				address.setCountryName((String) nearest[4]);
				// The single address line joins street, locality and country with commas.
				address.setAddressLine(0, nearest[2] + ", " + nearest[3] + ", " + nearest[4]);
				found.add(address);
			}
			return found;
		}
	}

	/**
	 * Robolectric's legacy ImageDecoder lacks the file-descriptor entry that SDK 34+ takes to
	 * decode a provider's thumbnail (registered in robolectric.properties): it decodes the bytes.
	 * Native graphics (the start's) keep their own decoder, which has it.
	 */
	@Implements(value = ImageDecoder.class, isInAndroidSdk = false, shadowPicker = FdImageDecoder.Picker.class)
	public static class FdImageDecoder extends ShadowImageDecoder {
		public static class Picker extends GraphicsShadowPicker<Object> {
			public Picker() {
				super(FdImageDecoder.class, ShadowNativeImageDecoder.class);
			}
		}

		@Implementation(minSdk = 34)
		protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
				ImageDecoder.Source source) throws IOException {
			// The descriptor is read from its current position to its end, and the bytes are
			// handed to the byte-array entry with offset 0.
			byte[] bytes = new FileInputStream(fd).readAllBytes();
			return nCreate(bytes, 0, bytes.length, preferAnimation, source);
		}
	}
}
