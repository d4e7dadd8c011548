/*
 * Builds an album list from MediaStore's external Files table. createLoader picks the image or
 * video filter; the base CursorLoader then fetches MEDIA_PROJECTION rows newest-modified first.
 * loadInBackground groups those rows by bucket and returns a MergeCursor in ALBUM_PROJECTION
 * layout: one All row, then one row per bucket. buildItemUri turns a row's id and MIME type into a
 * content URI.
 */
package com.galmelix.art.cms.service.loader;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.MimeTypes;

public class AlbumLoader extends CursorLoader {
    /**
     * Placed in both the _ID and bucket_id columns of the All row.
     */
    public static final String ALL_ID = String.valueOf(-1);
    private static final Uri EXTERNAL_URI = MediaStore.Files.getContentUri("external");
    /**
     * Static, so shared by every instance: createLoader overwrites it and loadInBackground reads
     * it later for the All label, which therefore follows the most recent createLoader call.
     */
    private static int mediaType = 1;

    /**
     * Output columns of loadInBackground; uri and count are not MediaStore columns but values
     * computed per album.
     */
    private static final String[] ALBUM_PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.BUCKET_ID,
            MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Files.FileColumns.MIME_TYPE,
            "uri",
            "count"
    };

    private static final String[] MEDIA_PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.BUCKET_ID,
            MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.MediaColumns.DATE_ADDED,
    };

    /**
     * MEDIA_TYPE is bound from VIDEO_ARGS, the MIME types are inlined, and SIZE > 0 keeps
     * zero-byte entries out.
     */
    private static final String VIDEO_SELECTION =
            "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?) AND (" +
                    MediaStore.Files.FileColumns.MIME_TYPE + "= '" + MimeTypes.MKV + "' OR " +
                    MediaStore.Files.FileColumns.MIME_TYPE + "= '" + MimeTypes.MP4 + "') AND " +
                    MediaStore.MediaColumns.SIZE + ">0";
    private static final String IMAGE_SELECTION =
            "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?) AND (" +
                    MediaStore.Files.FileColumns.MIME_TYPE + "= '" + MimeTypes.BMP + "' OR " +
                    MediaStore.Files.FileColumns.MIME_TYPE + "= '" + MimeTypes.GIF + "' OR " +
                    MediaStore.Files.FileColumns.MIME_TYPE + "= '" + MimeTypes.JPEG + "' OR " +
                    MediaStore.Files.FileColumns.MIME_TYPE + "= '" + MimeTypes.PNG + "') AND " +
                    MediaStore.MediaColumns.SIZE + ">0";
    private static final String[] VIDEO_ARGS = {String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
    private static final String[] IMAGE_ARGS = {String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)};

    /**
     * Sorting by DATE_MODIFIED descending puts each bucket's newest item first, which
     * loadInBackground relies on for each album's URI and the All row's URI.
     */
    private AlbumLoader(Context context, String selection, String[] selectionArgs) {
        super(context, EXTERNAL_URI, MEDIA_PROJECTION, selection, selectionArgs,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
    }

    /**
     * With this override the loader does not reload when MediaStore changes; a new result needs a
     * new or restarted loader.
     */
    @Override
    public void onContentChanged() {
        // content changes are ignored
    }

    /**
     * The cursor must sit on a row with _ID and MIME_TYPE columns. Images map to the Images
     * collection, videos to Video, anything else to Files; an image with id 42 becomes the Images
     * external content URI with /42 appended.
     */
    private static Uri buildItemUri(Cursor cursor) {
        long fileID = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
        String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));
        Uri contentUri;
        if (MimeTypes.isImage(mimeType)) {
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (MimeTypes.isVideo(mimeType)) {
            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else {
            contentUri = MediaStore.Files.getContentUri("external");
        }
        return ContentUris.withAppendedId(contentUri, fileID);
    }

    /**
     * Queries the Video table newest-modified first and returns the first row's URI, or null for a
     * null or empty cursor; the cursor is closed on both paths.
     */
    private Uri queryLatestUri() {
        ContentResolver contentResolver = getContext().getContentResolver();
        Cursor cursor = contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Files.FileColumns._ID,
                        MediaStore.Files.FileColumns.MIME_TYPE},
                null,
                null,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return null;
        }
        if (cursor.moveToFirst()) {
            Uri uri = buildItemUri(cursor);
            cursor.close();
            return uri;
        }
        cursor.close();
        return null;
    }


    /**
     * Any mediaType other than 1 selects the video filter, so 2 and unexpected values alike give
     * videos.
     */
    public static CursorLoader createLoader(Context context, int mediaType) {
        String selection;
        String[] selectionArgs;
        AlbumLoader.mediaType = mediaType;
        if (AlbumLoader.mediaType == 1) {
            selection = IMAGE_SELECTION;
            selectionArgs = IMAGE_ARGS;
        } else {
            selection = VIDEO_SELECTION;
            selectionArgs = VIDEO_ARGS;
        }
        return new AlbumLoader(context, selection, selectionArgs);
    }

    @Override
    public Cursor loadInBackground() {
        Cursor allMedia = super.loadInBackground();
        MatrixCursor allAlbum = new MatrixCursor(ALBUM_PROJECTION);
        MatrixCursor emptyAlbum = new MatrixCursor(ALBUM_PROJECTION);

        queryLatestUri();

        // Group by bucket id
        List<Integer> bucketPositions = new ArrayList<>();
        // Example: buckets in cursor order A, B, A, C, B give bucketPositions [0, 1, 3] and counts
        // A=2, B=2, C=1, and allCount later sums to 5.
        Map<Long, Long> bucketIdToCount = new HashMap<>(); // value is bucket count
        if (allMedia != null) {
            int position = 0;
            while (allMedia.moveToNext()) {
                long bucketId = allMedia.getLong(allMedia.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID));

                Long count = bucketIdToCount.get(bucketId);
                if (count == null) {
                    count = 1L;
                    bucketPositions.add(position); // record bucket's first appear position
                } else {
                    count += 1;
                }
                bucketIdToCount.put(bucketId, count);

                ++position;
            }
        }


        Uri latestUri = null;
        // The counting pass leaves the cursor past the end; moving back to the first row gives the
        // newest item overall for the All row.
        if (allMedia != null && allMedia.moveToFirst()) {
            latestUri = buildItemUri(allMedia);
        }


        // Query Album
        MatrixCursor matrixCursor = new MatrixCursor(ALBUM_PROJECTION);
        int allCount = 0;
        // When allMedia is null no positions were recorded, so this loop never touches the cursor.
        for (Integer firstPos : bucketPositions) {
            allMedia.moveToPosition(firstPos);
            long bucketId = allMedia.getLong(allMedia.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID));
            long firstFileId = allMedia.getLong(allMedia.getColumnIndex(MediaStore.Files.FileColumns._ID));
            String dir = allMedia.getString(allMedia.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME));
            String mimeType = allMedia.getString(allMedia.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));
            Uri firstFileUri = buildItemUri(allMedia); // build one real uri for complete path
            long count = bucketIdToCount.get(bucketId);
            matrixCursor.addRow(new String[]{
                    Long.toString(firstFileId), Long.toString(bucketId),
                    dir, mimeType, firstFileUri.toString(), String.valueOf(count)
            });
            allCount += count;
        }

        // Add "All" item
        String allAlbumName = AlbumLoader.mediaType == 2 ? "所有视频" : "所有图片";
        allAlbum.addRow(new String[]{
                ALL_ID, ALL_ID,
                allAlbumName,
                null, latestUri != null ? latestUri.toString() : null, String.valueOf(allCount)
        });

        if (allMedia != null) {
            allMedia.close();
        }

        // All comes first, then emptyAlbum, which receives no rows, then buckets in order of first
        // appearance, that is, by each bucket's newest item.
        return new MergeCursor(new Cursor[]{allAlbum, emptyAlbum, matrixCursor});
    }


}
