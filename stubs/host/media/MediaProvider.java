package host.media;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Stand-in for the host's media provider (authority "media") on Robolectric, whose own fake stores
 * no media_type or bucket_id, refuses _data, updates and deletes only by row URI and serves no
 * thumbnails, all of which the app's MediaStore calls need. Install it with
 * Robolectric.setupContentProvider(MediaProvider.class, "media").
 * One in-memory SQLite table of files, as the platform keeps it:
 * - content://media/external/file[/id], and images, audio and video /media[/id], which see only
 *   their media_type;
 * - the selection is taken as given and wrapped in parentheses (so the app's ") group by (" works),
 *   and the "distinct" query parameter is honoured;
 * - _data, on insert or update, sets _display_name, bucket_id and bucket_display_name;
 * - delete removes the rows and their files;
 * - openTypedAssetFile serves the thumbnail MediaStore.Images/Video.Thumbnails.getThumbnail asks
 *   for: the row's image scaled to fit the requested size (no frame is taken from a video).
 */
public class MediaProvider extends ContentProvider {
	/** Collections by their media_type. */
	private static final String[] TYPES = { "file", "images", "audio", "video" };

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _size INTEGER,"
				+ " _display_name TEXT, title TEXT, mime_type TEXT, media_type INTEGER, bucket_id TEXT,"
				+ " bucket_display_name TEXT, date_added INTEGER, date_modified INTEGER, datetaken INTEGER,"
				+ " orientation INTEGER, latitude DOUBLE, longitude DOUBLE, width INTEGER, height INTEGER,"
				+ " duration INTEGER, description TEXT, isprivate INTEGER, mini_thumb_magic INTEGER, picasa_id TEXT,"
				+ " artist TEXT, album TEXT, bookmark INTEGER, category TEXT, language TEXT, resolution TEXT,"
				+ " tags TEXT, is_music INTEGER)");
		return true;
	}

	private static int type(Uri uri) {
		// The volume segment is ignored, so external and internal URIs share one table. The
		// platform keeps a separate database per volume.
		return Arrays.asList(TYPES).indexOf(uri.getPathSegments().get(1));
	}

	/** The row id of an item URI, else null. */
	private static String id(Uri uri) {
		int size = uri.getPathSegments().size();
		return size > (type(uri) == 0 ? 2 : 3) ? uri.getLastPathSegment() : null;
	}

	private static String where(Uri uri, String selection) {
		String where = type(uri) == 0 ? "1" : "media_type = " + type(uri);
		if (id(uri) != null) {
			where += " AND _id = ?";
		}
		return TextUtils.isEmpty(selection) ? where : where + " AND (" + selection + ")";
	}

	private static String[] args(Uri uri, String[] selectionArgs) {
		String[] args = selectionArgs == null ? new String[0] : selectionArgs;
		if (id(uri) == null) {
			return args;
		}
		String[] all = new String[args.length + 1];
		all[0] = id(uri);
		System.arraycopy(args, 0, all, 1, args.length);
		return all;
	}

	/** The columns the platform derives from the file path. */
	private static void fileColumns(ContentValues values) {
		File file = new File(values.getAsString("_data"));
		File folder = file.getParentFile();
		values.put("_display_name", file.getName());
		values.put("bucket_display_name", folder.getName());
		values.put("bucket_id", String.valueOf(folder.getPath().toLowerCase().hashCode()));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Only the distinct parameter is read; the platform's limit query parameter has no effect
		// here.
		String sql = SQLiteQueryBuilder.buildQueryString("true".equals(uri.getQueryParameter("distinct")), "files",
				projection, where(uri, selection), null, null, sortOrder, null);
		Cursor cursor = db.rawQuery(sql, args(uri, selectionArgs));
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		values = new ContentValues(values);
		values.put("media_type", type(uri));
		fileColumns(values);
		long id = db.insert("files", null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		if (values.containsKey("_data")) {
			values = new ContentValues(values);
			fileColumns(values);
		}
		int count = db.update("files", values, where(uri, selection), args(uri, selectionArgs));
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		Cursor cursor = query(uri, new String[] { "_data" }, selection, selectionArgs, null);
		while (cursor.moveToNext()) {
			new File(cursor.getString(0)).delete();
		}
		cursor.close();
		int count = db.delete("files", where(uri, selection), args(uri, selectionArgs));
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		// The app asks for no types.
		return null;
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
			throws FileNotFoundException {
		// A new thumbnail is decoded, scaled and written on every call. The platform keeps and
		// reuses thumbnails.
		Cursor cursor = query(uri, new String[] { "_data" }, null, null, null);
		Bitmap image = cursor.moveToFirst() ? BitmapFactory.decodeFile(cursor.getString(0)) : null;
		cursor.close();
		if (image == null) {
			throw new FileNotFoundException("No image for " + uri);
		}
		Point size = opts.getParcelable(ContentResolver.EXTRA_SIZE);
		float scale = Math.min(1f, Math.min((float) size.x / image.getWidth(), (float) size.y / image.getHeight()));
		Bitmap thumbnail = Bitmap.createScaledBitmap(image, Math.max(1, Math.round(image.getWidth() * scale)),
				Math.max(1, Math.round(image.getHeight() * scale)), true);
		try {
			File file = File.createTempFile("thumbnail", ".jpg", getContext().getCacheDir());
			FileOutputStream out = new FileOutputStream(file);
			thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
			file.delete();
			return new AssetFileDescriptor(fd, 0, AssetFileDescriptor.UNKNOWN_LENGTH);
		} catch (IOException e) {
			throw new FileNotFoundException(e.getMessage());
		}
	}
}
