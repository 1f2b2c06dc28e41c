/*
 * Queries the device MediaStore for images and videos near a given position and returns one
 * MediaInfo per file with a positive size. Position filtering uses a latitude/longitude bounding
 * box from buildBoundsClause, which projects the center north, east, south and west with
 * calculateDerivedPosition. One overload also keeps only files whose local hour of date_added lies
 * within one hour of a given time, and it can cap the row count. Results come back in datetaken
 * order, with date_modified descending as the tie-break.
 */
package com.norrinia.media;

import android.content.Context;
import android.database.Cursor;
import android.graphics.PointF;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class MediaGpsHelper {

    private static final String logTag = "MediaGpsHelper";

    /**
     * datetaken ASC puts the oldest capture first; the queries below append a date_modified
     * tie-break and, in one overload, a LIMIT.
     */
    public static final String DEFAULT_IMAGE_SORT_ORDER = "datetaken ASC";
    public static final String DEFAULT_VIDEO_SORT_ORDER = "datetaken ASC";
    public static final String DEFAULT_BUCKET_SORT_ORDER = "upper(bucket_display_name) ASC";
    public static final String DEFAULT_APP_ALBUM_PARENT_DIR_NAME = "Pictures";
    public static final String DEFAULT_CAMERA_DIR_NAME = "/DCIM/Camera";

    /**
     * Returns a LIMIT suffix for the sort-order string, e.g. 20 gives " LIMIT 20"; zero or a
     * negative limit means no cap and gives an empty string.
     */
    private static String buildLimitClause( int limit )
    {
        if( limit > 0 )
        {
            return " LIMIT " + limit;
        }
        else
        {
            return "";
        }
    }

    /**
     * Builds an SQLite condition that keeps rows whose date_added, read as Unix seconds in local
     * time, falls in the hour before curHour, the same hour or the hour after, on any day. Hours
     * are compared as two-digit strings, which sort like numbers. For example, curHour 14 gives
     * '13' to '15', and 23 gives '22' to '24', where '24' never occurs, so only 22 and 23 match.
     */
    private static String buildHourClause( int curHour )
    {
        String clause = "";

        // For hour 0 (or 24) only hour '00' passes. '00' is the sole value below '01', and nothing
        // exceeds '23'. The OR relies on the caller wrapping the clause in parentheses.
        if( curHour == 0 || curHour == 24 ) {
            clause = "strftime('%H', date_added, 'unixepoch', 'localtime') > '23'" + " OR " +
                    "strftime('%H', date_added, 'unixepoch', 'localtime') < '01'";
        }
        else {

            clause = "strftime('%H', date_added, 'unixepoch', 'localtime') >= '"
                    + String.format("%02d", curHour - 1) + "'" + " AND " +
                    "strftime('%H', date_added, 'unixepoch', 'localtime') <= '"
                    + String.format("%02d", curHour + 1) + "'";
        }

        return clause;
    }

    /**
     * Finds image and video files on the external volume within radius metres of (latitude,
     * longitude) whose local hour is near that of time, given in epoch milliseconds. At most limit
     * rows come back when limit is positive.
     */
    public static ArrayList<MediaInfo> getGpsImageMediaInfoList(
            Context context, long time, double latitude, double longitude,
            float radius, int limit) {

        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(time);
        // HOUR_OF_DAY in the default time zone, from 0 to 23.
        int curHour = calendar.get(Calendar.HOUR_OF_DAY);

        ArrayList<MediaInfo> mediaInfoArray = new ArrayList<MediaInfo>();
        MediaInfo mediaInfo;

        Uri uri = MediaStore.Files.getContentUri("external");

        Uri distinctUri = uri.buildUpon().appendQueryParameter("distinct",
                "true").build();

        String[] projection = new String[]{MediaStore.Files.FileColumns.BUCKET_ID, MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.SIZE, MediaStore.Images.Media.LATITUDE, MediaStore.Images.Media.LONGITUDE, MediaStore.Files.FileColumns.ORIENTATION,
                MediaStore.Files.FileColumns.DATE_MODIFIED};

        // media_type is an integer column, so this keeps image and video rows and drops other
        // files.
        String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "="
                + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + " OR "
                + MediaStore.Files.FileColumns.MEDIA_TYPE + "="
                + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;

        String boundsClause = buildBoundsClause((float) latitude, (float) longitude, radius);
        String hourClause = buildHourClause(curHour);

        // Each part is put in parentheses so that the OR inside the type clause and the midnight
        // hour clause cannot leak into the AND chain.
        selection = "( " + selection + " ) " + "AND ( " + boundsClause + " ) " +
                "AND ( " + hourClause + " ) ";

        // This query overload has no limit argument, so the LIMIT text is appended to the sort
        // order.
        Cursor cursor = context.getContentResolver().query(distinctUri,
                projection, selection, null, DEFAULT_IMAGE_SORT_ORDER + ", date_modified desc" +
                buildLimitClause(limit));

        int bucketIdColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID);
        int idColumn = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
        int pathColumn = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
        int typeColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE);

        int sizeColumn = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
        int latitudeColumn = cursor.getColumnIndex(MediaStore.Images.Media.LATITUDE);
        int longitudeColumn = cursor.getColumnIndex(MediaStore.Images.Media.LONGITUDE);
        int orientationColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.ORIENTATION);
        int dateModifiedColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED);
        String bucketId = "";
        String parentPath = "";
        ArrayList<MediaInfo> medias = null;

        HashMap<String, ArrayList<MediaInfo>> mediaHashMap = new HashMap<String, ArrayList<MediaInfo>>();
        HashMap<String, String> parentPathHashMap = new HashMap<String, String>();

        while (cursor.moveToNext()) {

            // Rows with zero size are skipped.
            if (cursor.getLong(sizeColumn) <= 0) {
                continue;
            }

            mediaInfo = new MediaInfo();

            mediaInfo.id = cursor.getInt(idColumn);
            mediaInfo.path = cursor.getString(pathColumn);
            mediaInfo.mediaType = cursor.getInt(typeColumn);
            // DATE_MODIFIED is in seconds, so multiplying by 1000 gives milliseconds, e.g. 1500
            // becomes 1500000.
            mediaInfo.dateAdded = cursor.getLong(dateModifiedColumn) * 1000;
            mediaInfo.ori = cursor.getInt(orientationColumn);

            // Coordinates are read as float, the same precision as the center used for the bounds.
            mediaInfo.latitude = cursor.getFloat(latitudeColumn);
            mediaInfo.longitude = cursor.getFloat(longitudeColumn);

            mediaInfoArray.add(mediaInfo);

            // Files are also grouped per bucket, and the first file seen in each bucket supplies
            // that bucket's parent directory; these maps stay local to the method.
            bucketId = cursor.getString(bucketIdColumn);

            medias = mediaHashMap.get(bucketId);
            if (null != medias) {
                medias.add(mediaInfo);
            } else {
                medias = new ArrayList<MediaInfo>();
                medias.add(mediaInfo);

                mediaHashMap.put(bucketId, medias);
                parentPath = new File(mediaInfo.path).getParent();
                parentPathHashMap.put(bucketId, parentPath);
            }
        }
        cursor.close();

        return mediaInfoArray;
    }

    /**
     * Same query without the hour window or a row cap: every image and video of positive size
     * inside the bounding box, in the same order.
     */
    public static ArrayList<MediaInfo> getGpsImageMediaInfoList(
            Context context, double latitude, double longitude,
            float radius) {

        ArrayList<MediaInfo> mediaInfoArray = new ArrayList<MediaInfo>();
        MediaInfo mediaInfo;

        Uri uri = MediaStore.Files.getContentUri("external");

        Uri distinctUri = uri.buildUpon().appendQueryParameter("distinct",
                "true").build();

        String[] projection = new String[]{MediaStore.Files.FileColumns.BUCKET_ID, MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.SIZE, MediaStore.Images.Media.LATITUDE, MediaStore.Images.Media.LONGITUDE, MediaStore.Files.FileColumns.ORIENTATION,
                MediaStore.Files.FileColumns.DATE_MODIFIED};

        String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "="
                + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + " OR "
                + MediaStore.Files.FileColumns.MEDIA_TYPE + "="
                + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;

        String boundsClause = buildBoundsClause((float) latitude, (float) longitude, radius);

        selection = "( " + selection + " ) " + "AND ( " + boundsClause + " ) ";

        Cursor cursor = context.getContentResolver().query(distinctUri,
                projection, selection, null, DEFAULT_IMAGE_SORT_ORDER + ", date_modified desc");

        int bucketIdColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID);
        int idColumn = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
        int pathColumn = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
        int typeColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE);

        int sizeColumn = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
        int latitudeColumn = cursor.getColumnIndex(MediaStore.Images.Media.LATITUDE);
        int longitudeColumn = cursor.getColumnIndex(MediaStore.Images.Media.LONGITUDE);
        int orientationColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.ORIENTATION);
        int dateModifiedColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED);
        String bucketId = "";
        String parentPath = "";
        ArrayList<MediaInfo> medias = null;

        HashMap<String, ArrayList<MediaInfo>> mediaHashMap = new HashMap<String, ArrayList<MediaInfo>>();
        HashMap<String, String> parentPathHashMap = new HashMap<String, String>();

        while (cursor.moveToNext()) {

            if (cursor.getLong(sizeColumn) <= 0) {
                continue;
            }

            mediaInfo = new MediaInfo();

            mediaInfo.id = cursor.getInt(idColumn);
            mediaInfo.path = cursor.getString(pathColumn);
            mediaInfo.mediaType = cursor.getInt(typeColumn);
            mediaInfo.dateAdded = cursor.getLong(dateModifiedColumn) * 1000;
            mediaInfo.ori = cursor.getInt(orientationColumn);

            mediaInfo.latitude = cursor.getFloat(latitudeColumn);
            mediaInfo.longitude = cursor.getFloat(longitudeColumn);

            mediaInfoArray.add(mediaInfo);

            bucketId = cursor.getString(bucketIdColumn);

            medias = mediaHashMap.get(bucketId);
            if (null != medias) {
                medias.add(mediaInfo);
            } else {
                medias = new ArrayList<MediaInfo>();
                medias.add(mediaInfo);

                mediaHashMap.put(bucketId, medias);
                parentPath = new File(mediaInfo.path).getParent();
                parentPathHashMap.put(bucketId, parentPath);
            }
        }
        cursor.close();

        return mediaInfoArray;
    }

    /**
     * Turns a center and a radius in metres into a latitude/longitude box whose edges lie 1.1
     * times the radius from the center along each axis. PointF.x holds latitude and .y holds
     * longitude, so south.x and north.x bound latitude and west.y and east.y bound longitude. For
     * radius 1000 at latitude 37, 1100 m is about 0.0099 degrees of latitude and about 0.0124
     * degrees of longitude on each side. The box corners lie farther away than the radius and
     * still pass the filter.
     */
    private static String buildBoundsClause(float centerLatitude,
                                            float centerLongitude, float radius) {
        PointF center = new PointF(centerLatitude, centerLongitude);

        PointF north = calculateDerivedPosition(center, radius * 1.1, 0); // 위도
        PointF east = calculateDerivedPosition(center, radius * 1.1, 90); // 경도
        PointF south = calculateDerivedPosition(center, radius * 1.1, 180); // 위도
        PointF west = calculateDerivedPosition(center, radius * 1.1, 270); // 경도

        return "latitude > " + String.valueOf(south.x) + " AND "
                + "latitude < " + String.valueOf(north.x) + " AND "
                + "longitude < " + String.valueOf(east.y) + " AND "
                + "longitude > " + String.valueOf(west.y);
    }

    // Point reached from (x = latitude, y = longitude) after the given distance along the given bearing
    public static PointF calculateDerivedPosition(PointF latLon,
                                                  double distanceMeters, double bearingDegrees) {

        // Mean Earth radius in metres on a spherical model, so distanceMeters must be in metres.
        final double EARTH_RADIUS = 6371000;
        final double latRad = Math.toRadians(latLon.x);
        final double lonRad = Math.toRadians(latLon.y);
        // Angular distance is arc length divided by radius, e.g. 1100 m gives about 0.000173 rad.
        final double angularDistance = distanceMeters / EARTH_RADIUS;
        final double trueCourseRad = Math.toRadians(bearingDegrees);
        // Spherical destination formula: bearing 0 moves due north, 90 due east, 180 due south and
        // 270 due west.
        final double lat2 = Math.asin(Math.sin(latRad) * Math.cos(angularDistance)
                + Math.cos(latRad) * Math.sin(angularDistance)
                * Math.cos(trueCourseRad));
        // Adding π, taking the remainder by 2π and subtracting π wraps longitude back into the -π
        // to π range. For example, 179.99° moved 0.02° east comes out at about -179.99°.
        final double lon2 = (lonRad
                + Math.atan2(Math.sin(trueCourseRad) * Math.sin(angularDistance)
                * Math.cos(latRad), Math.cos(angularDistance) - Math.sin(latRad)
                * Math.sin(lat2)) + Math.PI)
                % (2 * Math.PI) - Math.PI;

        double lat = Math.toDegrees(lat2);
        double lon = Math.toDegrees(lon2);
        // Narrowed to float for PointF, which keeps about seven significant digits.
        return new PointF((float) lat, (float) lon);
    }

}
