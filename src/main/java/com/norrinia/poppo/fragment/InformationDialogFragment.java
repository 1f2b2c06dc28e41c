/*
 * Shows a dialog with a media item's file details: name and extension, size, the
 * mediaInfo.dateAdded date, path and resolution, plus duration for videos or camera EXIF values
 * for photos. Every value is read once in onCreateView from the file at mediaInfo.path, using
 * MediaMetadataRetriever for videos and BitmapFactory bounds plus ExifInterface for photos, and
 * rows without a value are hidden. The private helpers format the byte size and turn EXIF exposure
 * and focal-length values into readable text.
 */
package com.norrinia.poppo.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.norrinia.media.MediaInfo;
import com.norrinia.poppo.MainActivity;
import com.norrinia.poppo.R;
import com.norrinia.poppo.util.SettingPreference;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

@SuppressLint("ValidFragment")
public class InformationDialogFragment extends DialogFragment {
	private static final String TAG = "InformationDialogFragment";
	View rootView;
	View footerView;
	MediaInfo mediaInfo;
	MainActivity activity;

	/**
	 * Both values are kept only in fields, not in the fragment's arguments bundle.
	 */
	public InformationDialogFragment(MediaInfo info, MainActivity activity) {
		mediaInfo = info;
		this.activity = activity;
	}

	@Override
	public void onStart() {
		// Flurry
		FlurryAgent.setUseHttps(true);
		// Opens a Flurry session that onStop closes, and logs a page view and an event named by
		// TAG at each start.
		FlurryAgent.onStartSession(getActivity(), SettingPreference.PREF_FLURRY_PRIVATE_KEY);
		FlurryAgent.onPageView();
		FlurryAgent.logEvent(TAG);
		super.onStart();
	}

	@Override
	public void onStop() {
		FlurryAgent.onEndSession(getActivity());
		super.onStop();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A window feature must be requested before content is set, and DialogFragment sets the
		// content after onCreateDialog returns, so the request here is in time.
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// request a window without the title
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.RED));
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(2130903108, container, false);

		TextView title = (TextView) rootView.findViewById(R.id.title);

		TextView fileNameTv = (TextView) rootView.findViewById(R.id.file_name_tv);
		TextView fileExtTv = (TextView) rootView.findViewById(R.id.file_ext_tv);
		TextView fileModifyTv = (TextView) rootView.findViewById(R.id.file_modify_tv);
		TextView fileResolutionTv = (TextView) rootView.findViewById(R.id.file_resolution_tv);
		TextView fileSizeTv = (TextView) rootView.findViewById(R.id.file_size_tv);
		TextView filePathTv = (TextView) rootView.findViewById(R.id.file_path_tv);

		View durationLayout = rootView.findViewById(R.id.file_duration_layout);
		TextView fileLengthTv = (TextView) rootView.findViewById(R.id.file_duration_tv);

		View cameraModeLayout = rootView.findViewById(R.id.file_camera_maker_layout);
		TextView cameraModeTv = (TextView) rootView.findViewById(R.id.file_camera_maker_tv);

		View exposureTimeLayout = rootView.findViewById(R.id.file_exposure_time_layout);
		TextView exposureTimeTv = (TextView) rootView.findViewById(R.id.file_exposure_time_tv);

		View isoSpeedLayout = rootView.findViewById(R.id.file_iso_speed_layout);
		TextView isoSpeedTv = (TextView) rootView.findViewById(R.id.file_iso_speed_tv);

		View focalLengthLayout = rootView.findViewById(R.id.file_focal_length_layout);
		TextView focalLengthTv = (TextView) rootView.findViewById(R.id.file_focal_length_tv);

		View apertureLayout = rootView.findViewById(R.id.file_aperture_layout);
		TextView apertureTv = (TextView) rootView.findViewById(R.id.file_aperture_tv);

		View gpsLayout = rootView.findViewById(R.id.file_gps_layout);
		TextView gpsTv = (TextView) rootView.findViewById(R.id.file_gps_tv);
		// The GPS row is always hidden; no value is ever filled in for it.
		gpsLayout.setVisibility(View.GONE);

		File file = new File(mediaInfo.path);
		String fileName = file.getName();
		// The name is split at the last dot, so "a.b.jpg" shows "a.b" and "jpg"; a name without a
		// dot has no extension.
		int dotIndex = fileName.lastIndexOf('.');
		fileNameTv.setText(dotIndex < 0 ? fileName : fileName.substring(0, dotIndex));
		fileExtTv.setText(dotIndex < 0 ? "" : fileName.substring(dotIndex + 1));
		fileSizeTv.setText(formatFileSize(file.length()));
		// hh is the 12-hour clock and a is the AM/PM marker, so 15:05 shows as 03:05 PM.
		SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy/MM/dd hh:mm a");
		fileModifyTv.setText(dateFormatter.format(mediaInfo.dateAdded));
		filePathTv.setText(mediaInfo.path);

		if (mediaInfo.isVideo()) {
			// Attributes for videos
			cameraModeLayout.setVisibility(View.GONE);
			exposureTimeLayout.setVisibility(View.GONE);
			isoSpeedLayout.setVisibility(View.GONE);
			focalLengthLayout.setVisibility(View.GONE);
			apertureLayout.setVisibility(View.GONE);

			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			retriever.setDataSource(mediaInfo.path);

			// Width and height come back as strings, and the label puts height first, so a 1920 by
			// 1080 landscape video reads "1080 X 1920".
			String imageWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
			String imageHeight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
			fileResolutionTv.setText(imageHeight + " X " + imageWidth);

			// Metadata is in milliseconds and is shown as h:mm:ss. For example, 3725000 ms becomes
			// 3725 s, shown as "1:02:05". A video without it has no duration row.
			String length = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			if (length != null) {
				int duration = Integer.parseInt(length);
				duration /= 1000;
				fileLengthTv.setText(String.format("%d:%02d:%02d", duration / 3600, (duration % 3600) / 60, (duration % 60)));
			} else {
				durationLayout.setVisibility(View.GONE);
			}

		} else {
			// Attributes for photos
			durationLayout.setVisibility(View.GONE);

			BitmapFactory.Options options = new BitmapFactory.Options();
			// With inJustDecodeBounds, decodeFile only fills outWidth and outHeight and allocates
			// no pixels; a file that cannot be decoded leaves them at -1.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(mediaInfo.path, options);
			int imageHeight = options.outHeight;
			int imageWidth = options.outWidth;

			fileResolutionTv.setText(imageHeight + " X " + imageWidth);

			try {
				// If the EXIF reader throws, the stack trace is printed and the EXIF rows keep
				// whatever the layout shows.
				ExifInterface exif = new ExifInterface(mediaInfo.path);
				String value = exif.getAttribute(ExifInterface.TAG_EXPOSURE_TIME);
				if (value != null) {
					try {
						// The EXIF exposure time is a decimal number of seconds, shown here as a
						// fraction.
						Double exposureTime = Double.parseDouble(value);
						exposureTimeTv.setText(toFractionString(exposureTime));
					} catch (NumberFormatException e) {
						// If NumberFormatException occurred, set string
						// itself
						exposureTimeTv.setText(value);
					}
				} else {
					exposureTimeLayout.setVisibility(View.GONE);
				}

				value = exif.getAttribute(ExifInterface.TAG_MODEL);
				if (value != null) {
					cameraModeTv.setText(value);
				} else {
					cameraModeLayout.setVisibility(View.GONE);
				}

				value = exif.getAttribute(ExifInterface.TAG_ISO);
				if (value != null) {
					isoSpeedTv.setText(value);
				} else {
					isoSpeedLayout.setVisibility(View.GONE);
				}

				value = exif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH);
				if (value != null) {
					// Focal length is a rational such as "35/10", shown as "3.5mm".
					focalLengthTv.setText(parseFraction(value) + "mm");
				} else {
					focalLengthLayout.setVisibility(View.GONE);
				}

				value = exif.getAttribute(ExifInterface.TAG_APERTURE);
				if (value != null) {
					apertureTv.setText(value);
				} else {
					apertureLayout.setVisibility(View.GONE);
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		rootView.findViewById(R.id.confirm_btn).setOnClickListener(new InformationDialogDismissListener(this));

		return rootView;
	}

	/**
	 * The unit is the number of whole powers of 1024 that fit: 1536 bytes gives a log base 1024 of
	 * about 1.06, so group 1 and "1.5 KB", while 1023 gives group 0 and "1,023 B". The pattern
	 * adds thousands separators and at most one decimal.
	 */
	private String formatFileSize(long size) {
		if (size <= 0) {
			return "0";
		} else {
			final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
			int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
			return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
		}
	}

	/**
	 * Splits at the last slash and divides, so "35/10" gives 3.5.
	 */
	private double parseFraction(String fraction) {
		int slashIndex = fraction.lastIndexOf('/');
		String numerator = fraction.substring(0, slashIndex);
		String denominator = fraction.substring(slashIndex + 1);
		return Double.parseDouble(numerator) / Double.parseDouble(denominator);
	}

	/**
	 * Even values pass the first test and odd whole values pass the second, so the result is true
	 * exactly for whole numbers, within double precision; 2.5 fails both.
	 */
	private boolean isWholeNumber(double val) {
		if (val % 2 == 0) {
			return true;
		}
		if ((val + 1) % 2 == 0) {
			return true;
		}
		return false;

	}

	/**
	 * Tries denominators 2 through 10001 in order and stops at the first that makes the fractional
	 * part whole; if none does, it returns the plain decimal text. For 0.125, factors 2 to 7 give
	 * 0.25 to 0.875 and factor 8 gives 1.0, so the result is "1/8".
	 */
	private String toFractionString(double val) {
		double result;
		int factor = 2, integer = (int) val, numerator, denominator;
		double decimal = val - integer;

		if (integer >= 1) {
			while (true) {
				result = factor * decimal;
				if (isWholeNumber(result)) {
					break;
				} else if (factor++ > 10000) {
					return val + "";
				}
			}
			// Adds the whole part back in: for 2.25, factor 4 turns .25 into 1.0, so the numerator
			// is 4*2+1 = 9 and the result is "9/4".
			numerator = factor * integer + (int) (factor * decimal);
		} else {
			while (true) {
				result = factor * val;
				if (isWholeNumber(result)) {
					break;
				} else if (factor++ > 10000) {
					return val + "";
				}
			}
			numerator = (int) (factor * val);
		}
		denominator = factor;
		// reduced by the greatest common divisor, so 0.4 gives "2/5", 1.5 "3/2" and 0 "0/1"
		int div = BigInteger.valueOf(numerator).gcd(BigInteger.valueOf(denominator)).intValue();

		return (numerator / div) + "/" + (denominator / div);
	}

	@Override
	public void onDestroy() {
		// Uses the activity passed to the constructor, not getActivity().
		activity.setSystemUIShow(false);
		super.onDestroy();
	}
}
