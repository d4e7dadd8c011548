/*
 * Builds the album list for the picker from MediaStore. The base query returns every matching
 * image or video row, newest first. createLoader picks its selection from the activity's static
 * private-photo and upload flags and the Android version. loadInBackground then groups those rows
 * by bucket id, counting items and taking each bucket's newest row as its preview. It returns a
 * merged cursor: an all-media row, a video row that has data only in private-photo mode, and one
 * row per bucket. AlbumCollection reads that cursor by the column names in FOLDER_PROJECTION.
 */
package com.galmelix.art.cms.ui.photo.loader;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

import com.galmelix.art.cms.R;
import com.galmelix.art.cms.ui.photo.SelectPictureNewCropActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.MimeTypes;

public class AlbumLoader extends CursorLoader {

    /**
     * Fixed ids for the synthetic rows. AlbumMediaLoader compares album ids against them to choose
     * its all-media and all-video queries.
     */
    public static final String ALBUM_ALL_ID = String.valueOf(-1);
    public static final String ALBUM_VIDEO_ID = String.valueOf(-2);
    /**
     * Columns of the raw per-item query. The first four match the first four of FOLDER_PROJECTION
     * in the same order, which is how loadInBackground can read item rows through
     * FOLDER_PROJECTION indexes.
     */
    private static final String[] ITEM_PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.DATE_ADDED};

    /**
     * Columns of every row returned by loadInBackground. The last two hold the preview Uri string
     * and the item count.
     */
    private static final String[] FOLDER_PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE,
            "uri",
            "count"};


    /**
     * Each selection below has one or two MEDIA_TYPE placeholders, filled from TYPES_IMAGE_VIDEO
     * or TYPES_IMAGE. The MIME exclusions are literal text, and all of these selections skip rows
     * of size 0.
     */
    private static final String SELECTION_IMAGE_VIDEO_NO_GIF_HEIC =
        "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
            + " OR "
            + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)"
            + " AND " + MediaStore.Files.FileColumns.MIME_TYPE + "!= '" + MimeTypes.GIF + "'" +
            " AND " + MediaStore.Files.FileColumns.MIME_TYPE + "!= '" + MimeTypes.HEIC + "'" +
            " AND " + MediaStore.MediaColumns.SIZE + ">0";

    private static final String SELECTION_IMAGE_VIDEO_NO_GIF =
        "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
            + " OR "
            + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)"
            + " AND " + MediaStore.Files.FileColumns.MIME_TYPE + "!= '" + MimeTypes.GIF + "'" +
            " AND " + MediaStore.MediaColumns.SIZE + ">0";

    private static final String SELECTION_IMAGE_VIDEO_NO_HEIC =
        "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
            + " OR "
            + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)"
            + " AND " + MediaStore.Files.FileColumns.MIME_TYPE + "!= '" + MimeTypes.HEIC + "'" +
            " AND " + MediaStore.MediaColumns.SIZE + ">0";

    private static final String SELECTION_IMAGE_VIDEO =
        "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
            + " OR "
            + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)"
            + " AND " + MediaStore.MediaColumns.SIZE + ">0";
    private static final String SELECTION_IMAGE_NO_GIF_HEIC =
            "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)" +
                    " AND " + MediaStore.Files.FileColumns.MIME_TYPE + "!= '" + MimeTypes.GIF + "'" +
                    " AND " + MediaStore.Files.FileColumns.MIME_TYPE + "!= '" + MimeTypes.HEIC + "'" +
                    " AND " + MediaStore.MediaColumns.SIZE + ">0";
    private static final String SELECTION_IMAGE_NO_GIF =
        "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)"
            + " AND " + MediaStore.Files.FileColumns.MIME_TYPE + "!= '" + MimeTypes.GIF + "'" +
            " AND " + MediaStore.MediaColumns.SIZE + ">0";
    /**
     * Leaves out HEIC but keeps GIF. Every matched row comes back, so loadInBackground counts
     * each item in its bucket.
     */
    private static final String SELECTION_IMAGE_GROUPED =
        "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)"
            + " AND " + MediaStore.MediaColumns.SIZE + ">0"
            + " AND " + MediaStore.Files.FileColumns.MIME_TYPE + "!= '" + MimeTypes.HEIC + "'";
    private static final String SELECTION_IMAGE =
        "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)"
            + " AND " + MediaStore.MediaColumns.SIZE + ">0";

    private static final String[] TYPES_IMAGE_VIDEO = new String[]{
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
    private static final String[] TYPES_IMAGE = new String[]{
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)};

    private static final Uri FILES_URI = MediaStore.Files.getContentUri("external");

    /**
     * Sorting by modification date, newest first, makes the first row seen for a bucket its
     * preview, and the first row overall the all-media preview.
     */
    private AlbumLoader(Context context, String selection, String[] selectionArgs) {
        super(context, FILES_URI, ITEM_PROJECTION, selection, selectionArgs,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
    }

    private static boolean isBelowAndroid10() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }
    /**
     * 构建单个图片/视频的 Uri
     */
    private static Uri buildItemUri(Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
        String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));
        Uri contentUri;

        if (MimeTypes.isImage(mimeType)) {
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (MimeTypes.isVideo(mimeType)) {
            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else {
            contentUri = MediaStore.Files.getContentUri("external");
        }
        // Example: an image row with id 42 gives the images content Uri with /42 appended.
        return ContentUris.withAppendedId(contentUri, id);
    }

    /**
     * 视频总数
     */
    private long countVideos() {
        // Counts every row of the video collection with COUNT(*) aliased to the count column name.
        // Unlike the grouped query, it applies no size or MIME filter.
        Cursor countCursor = getContext().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{"COUNT(*) AS " + FOLDER_PROJECTION[5]},
                null,
                null,
                null);

        long count = 0;
        if (countCursor.moveToFirst()) {
            count = countCursor.getLong(countCursor.getColumnIndex(FOLDER_PROJECTION[5]));
        }
        countCursor.close();
        return count;
    }

    /**
     * 最近的一条视频
     */
    private Uri latestMediaUri() {
        // Rows are ordered newest first, so only the first video row is read.
        Cursor cursor = getContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Files.FileColumns._ID, MediaStore.MediaColumns.MIME_TYPE},
                null,
                null,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC");

        if (cursor.moveToFirst()) {
            Uri uri = buildItemUri(cursor);
            cursor.close();
            return uri;
        }
        cursor.close();

        return null;
    }


    /**
     * Picks a selection from three inputs. Private-photo mode adds videos, the upload flow keeps
     * GIF, and below Android 10 HEIC is excluded too. For example, private-photo mode in the
     * upload flow on Android 9 uses the image-and-video selection without HEIC.
     */
    public static CursorLoader createLoader(Context context) {
        String selection;
        String[] selectionArgs;
        // True below Android 10. In every branch it adds the HEIC exclusion; whether GIF is
        // excluded depends on the upload flow instead.
        boolean filterGif = isBelowAndroid10();
        if (SelectPictureNewCropActivity.isPrivatePhotoMode) {
            // 图片视频
            if (SelectPictureNewCropActivity.isUploadFlow) {
                selection = filterGif ? SELECTION_IMAGE_VIDEO_NO_HEIC : SELECTION_IMAGE_VIDEO;
            } else {
                selection = filterGif ? SELECTION_IMAGE_VIDEO_NO_GIF_HEIC : SELECTION_IMAGE_VIDEO_NO_GIF;
            }
            selectionArgs = TYPES_IMAGE_VIDEO;
        } else { // 仅图片
            if (SelectPictureNewCropActivity.isUploadFlow) {
                selection = filterGif ? SELECTION_IMAGE_GROUPED : SELECTION_IMAGE;
            } else {
                selection = filterGif ? SELECTION_IMAGE_NO_GIF_HEIC : SELECTION_IMAGE_NO_GIF;
            }
            selectionArgs = TYPES_IMAGE;
        }
        return new AlbumLoader(context, selection, selectionArgs);
    }

    @Override
    public Cursor loadInBackground() {
        Cursor albums = super.loadInBackground();

        MatrixCursor allAlbum = new MatrixCursor(FOLDER_PROJECTION);
        MatrixCursor videoAlbum = new MatrixCursor(FOLDER_PROJECTION);

        Uri firstImg = null;
        final Uri latestVideo = latestMediaUri();

        List<Integer> albumCursorPositions = new ArrayList<>();
        Map<Long, Long> albumCountMap = new HashMap<>();

        int position = 0;
        if (albums != null) {
            // First pass: counts rows per bucket id and records the cursor position of the first
            // row seen for each bucket. Example: buckets A, B, A at positions 0, 1, 2 give counts
            // A=2, B=1 and positions [0, 1].
            while (albums.moveToNext()) {
                long albumId = albums.getLong(albums.getColumnIndex(FOLDER_PROJECTION[1]));

                Long count = albumCountMap.get(albumId);
                if (count == null) {
                    count = 1L;
                    albumCursorPositions.add(position);
                } else {
                    count += 1;
                }
                albumCountMap.put(albumId, count);

                position += 1;
            }
        }
        // The newest item overall becomes the preview of the all-media row. With no rows it stays
        // null.
        if (albums.moveToFirst()) {
            firstImg = buildItemUri(albums);
        }

        // 每个相册取第一条记录
        MatrixCursor noGroupAlbums = new MatrixCursor(FOLDER_PROJECTION);
        int allAlbumCount = 0;
        // Second pass: revisits each bucket's first row, which is its newest item, and writes one
        // folder row in the order of those positions. Buckets therefore appear ordered by their
        // newest item. The all-media count is the sum of the bucket counts, 3 in the example
        // above.
        for (Integer cursorPosition : albumCursorPositions) {
            albums.moveToPosition(cursorPosition);

            long albumId = albums.getLong(albums.getColumnIndex(FOLDER_PROJECTION[1]));
            long itemId = albums.getLong(albums.getColumnIndex(FOLDER_PROJECTION[0]));
            String albumName = albums.getString(albums.getColumnIndex(FOLDER_PROJECTION[2]));
            String mimeType = albums.getString(albums.getColumnIndex(FOLDER_PROJECTION[3]));
            Uri uri = buildItemUri(albums);
            long albumCount = albumCountMap.get(albumId);

            noGroupAlbums.addRow(new String[]{
                    Long.toString(itemId),
                    Long.toString(albumId),
                    albumName,
                    mimeType,
                    uri.toString(),
                    String.valueOf(albumCount)});

            allAlbumCount += albumCount;
        }
        // The source cursor is closed here because only the matrix cursors are returned.
        albums.close();
        // 全部专辑
        allAlbum.addRow(new String[]{
                ALBUM_ALL_ID,
                ALBUM_ALL_ID,
                SelectPictureNewCropActivity.allPicTitle,
                null,
                firstImg == null ? null : firstImg.toString(),
                String.valueOf(allAlbumCount)});

        // Outside private-photo mode the video cursor stays empty, so the merged cursor goes
        // straight from the all-media row to the buckets.
        if (SelectPictureNewCropActivity.isPrivatePhotoMode) {
            // 视频专辑
            videoAlbum.addRow(new String[]{
                    ALBUM_VIDEO_ID,
                    ALBUM_VIDEO_ID,
                    getContext().getString(R.string.pick_video_all),
                    null,
                    latestVideo == null ? null : latestVideo.toString(),
                    String.valueOf(countVideos())});
        }


        return new MergeCursor(new Cursor[]{allAlbum, videoAlbum, noGroupAlbums});
    }
    /**
     * Left empty so MediaStore changes do not start a new background load while this loader is
     * active. The album list stays as first loaded.
     */
    @Override
    public void onContentChanged() {

    }
}
