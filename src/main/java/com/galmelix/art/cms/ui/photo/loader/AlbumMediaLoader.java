/*
 * Builds the MediaStore query for the items of one album, newest first. createLoader treats the id
 * it receives as one of three kinds of album: the all-media id, the all-video id from AlbumLoader,
 * or a bucket id. Within each kind, the activity's private-photo and upload flags and the Android
 * version decide which media types and MIME types are kept. The resulting cursor carries the
 * columns AlbumMediaCollection reads to build ImageItem objects.
 */
package com.galmelix.art.cms.ui.photo.loader;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

import com.galmelix.art.cms.ui.photo.SelectPictureNewCropActivity;

import unnamed.MimeTypes;

public class AlbumMediaLoader extends CursorLoader {
    /**
     * DATA, SIZE and DURATION are read by AlbumMediaCollection for the item path, size and
     * duration.
     */
    private static final String[] PROJECTION = {
        MediaStore.MediaColumns._ID,
        MediaStore.MediaColumns.DATA,
        MediaStore.MediaColumns.DISPLAY_NAME,
        MediaStore.MediaColumns.MIME_TYPE,
        MediaStore.MediaColumns.SIZE,
        MediaStore.MediaColumns.DURATION
    };
    /**
     * Newest first by modification date, the same order AlbumLoader uses for its bucket previews.
     */
    private static final String ORDER_BY = MediaStore.MediaColumns.DATE_MODIFIED + " DESC";
    /**
     * Selections without a bucket, used for the all-media album. Like AlbumLoader's, they use
     * MEDIA_TYPE placeholders and literal MIME exclusions, and skip rows of size 0.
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

    private static final String[] TYPES_IMAGE_VIDEO = new String[]{
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
    private static final String[] TYPES_IMAGE = new String[]{
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)};

    /**
     * Bucket selections add a BUCKET_ID placeholder after the media type placeholders. Since the
     * MIME exclusions are literals, the arguments are always the media types followed by the
     * bucket id, in that order.
     */
    private static final String SELECTION_BUCKET_IMAGE_VIDEO_NO_GIF_HEIC =
        "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
            + " OR "
            + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)"
            + " AND " + MediaStore.Files.FileColumns.MIME_TYPE + "!= '" + MimeTypes.GIF + "'" +
            " AND "
            + " " + MediaStore.Files.FileColumns.BUCKET_ID + "=?" +
            " AND " + MediaStore.Files.FileColumns.MIME_TYPE + "!= '" + MimeTypes.HEIC + "'" +
            " AND " + MediaStore.MediaColumns.SIZE + ">0";

    private static final String SELECTION_BUCKET_IMAGE_VIDEO_NO_GIF =
        "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
            + " OR "
            + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)"
            + " AND " + MediaStore.Files.FileColumns.MIME_TYPE + "!= '" + MimeTypes.GIF + "'" +
            " AND "
            + " " + MediaStore.Files.FileColumns.BUCKET_ID + "=?" +
            " AND " + MediaStore.MediaColumns.SIZE + ">0";

    private static final String SELECTION_BUCKET_IMAGE_VIDEO_NO_HEIC =
        "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
            + " OR "
            + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)"
            + " AND "
            + " " + MediaStore.Files.FileColumns.BUCKET_ID + "=?" +
            " AND " + MediaStore.Files.FileColumns.MIME_TYPE + "!= '" + MimeTypes.HEIC + "'" +
            " AND " + MediaStore.MediaColumns.SIZE + ">0";

    private static final String SELECTION_BUCKET_IMAGE_VIDEO =
        "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
            + " OR "
            + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)"
            + " AND "
            + " " + MediaStore.Files.FileColumns.BUCKET_ID + "=?" +
            " AND " + MediaStore.MediaColumns.SIZE + ">0";

    private static final String SELECTION_BUCKET_IMAGE_NO_HEIC =
            "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)" +
                    " AND " +
                    " " + MediaStore.Files.FileColumns.BUCKET_ID + "=?" +
                    " AND " + MediaStore.Files.FileColumns.MIME_TYPE + "!= '" + MimeTypes.HEIC + "'" +
                    " AND " + MediaStore.MediaColumns.SIZE + ">0";

    private static final String SELECTION_BUCKET_IMAGE =
            "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)" +
                    " AND " +
                    " " + MediaStore.Files.FileColumns.BUCKET_ID + "=?" +
                    " AND " + MediaStore.MediaColumns.SIZE + ">0";

    private static final String SELECTION_BUCKET_IMAGE_NO_GIF_HEIC =
            "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)" +
                    " AND " + MediaStore.Files.FileColumns.MIME_TYPE + "!= '" + MimeTypes.GIF + "'" +
                    " AND " +
                    " " + MediaStore.Files.FileColumns.BUCKET_ID + "=?" +
                    " AND " + MediaStore.Files.FileColumns.MIME_TYPE + "!= '" + MimeTypes.HEIC + "'" +
                    " AND " + MediaStore.MediaColumns.SIZE + ">0";

    private static final String SELECTION_BUCKET_IMAGE_NO_GIF =
        "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)"
            + " AND " + MediaStore.Files.FileColumns.MIME_TYPE + "!= '" + MimeTypes.GIF + "'" +
            " AND "
            + " " + MediaStore.Files.FileColumns.BUCKET_ID + "=?" +
            " AND " + MediaStore.MediaColumns.SIZE + ">0";
    /**
     * Bundle key under which AlbumMediaCollection passes the album id to onCreateLoader.
     */
    public static final String ARG_ALBUM = "args_album";


    private static final Uri FILES_URI = MediaStore.Files.getContentUri("external");

    private AlbumMediaLoader(Context context, String selection, String[] selectionArgs) {
        super(context, FILES_URI, PROJECTION, selection, selectionArgs, ORDER_BY);
    }

    private static boolean isBelowAndroid10() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }
    /**
     * Arguments for the image-and-video bucket selections: image type, video type, then the bucket
     * id, matching the placeholder order. For bucket 123 this gives the image type string, the
     * video type string and "123".
     */
    private static String[] bucketArgs(String bucketId) {
        return new String[]{
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO),
                bucketId};
    }

    /**
     * Wraps one media type as the only argument of a one-placeholder selection.
     */
    private static String[] typeArgs(int type) {
        return new String[]{String.valueOf(type)};
    }

    /**
     * The album id is compared with equals, so it must be non-null. Any id other than the two
     * fixed ones is treated as a bucket id.
     */
    public static CursorLoader createLoader(Context context, String album) {
        String selection;
        String[] selectionArgs;

        // True below Android 10, where the all-media and bucket selections also exclude HEIC.
        boolean filterGif = isBelowAndroid10();
        if (album.equals(AlbumLoader.ALBUM_ALL_ID)) {
            // All-media album: the upload flow keeps GIF and other flows drop it. Example: outside
            // the upload flow on Android 11, the selection drops GIF but keeps HEIC.
            if (SelectPictureNewCropActivity.isUploadFlow) {
                if (filterGif) {
                    selection = SELECTION_IMAGE_VIDEO_NO_HEIC;
                } else {
                    selection = SELECTION_IMAGE_VIDEO;
                }
            } else {
                if (filterGif) {
                    selection = SELECTION_IMAGE_VIDEO_NO_GIF_HEIC;
                } else {
                    selection = SELECTION_IMAGE_VIDEO_NO_GIF;
                }
            }
            selectionArgs = SelectPictureNewCropActivity.isPrivatePhotoMode ? TYPES_IMAGE_VIDEO : TYPES_IMAGE;
        } else if (album.equals(AlbumLoader.ALBUM_VIDEO_ID)) {
            // 视频专辑
            selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?" + " AND " + MediaStore.MediaColumns.SIZE + ">0";
            selectionArgs = typeArgs(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
        } else { // 单一专辑
            // Bucket album: private-photo mode keeps videos and uses the three-argument form;
            // image-only mode passes the image type and the bucket id.
            if (SelectPictureNewCropActivity.isPrivatePhotoMode) {
                // 包含视频类型
                if (SelectPictureNewCropActivity.isUploadFlow) {
                    // In both bucket branches, the upload flow keeps GIF and other flows drop it,
                    // and below Android 10 HEIC is dropped as well.
                    if (filterGif) {
                        selection = SELECTION_BUCKET_IMAGE_VIDEO_NO_HEIC;
                    } else {
                        selection = SELECTION_BUCKET_IMAGE_VIDEO;
                    }
                } else {
                    if (filterGif) {
                        selection = SELECTION_BUCKET_IMAGE_VIDEO_NO_GIF_HEIC;
                    } else {
                        selection = SELECTION_BUCKET_IMAGE_VIDEO_NO_GIF;
                    }
                }
                selectionArgs = bucketArgs(album);
            } else {
                // 仅包含图片类型
                if (SelectPictureNewCropActivity.isUploadFlow) {
                    if (filterGif) {
                        selection = SELECTION_BUCKET_IMAGE_NO_HEIC;
                    } else {
                        selection = SELECTION_BUCKET_IMAGE;
                    }
                } else {
                    if (filterGif) {
                        selection = SELECTION_BUCKET_IMAGE_NO_GIF_HEIC;
                    } else {
                        selection = SELECTION_BUCKET_IMAGE_NO_GIF;
                    }
                }
                selectionArgs = new String[]{
                        String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                        album};
            }
        }
        return new AlbumMediaLoader(context, selection, selectionArgs);
    }

    /**
     * Empty so MediaStore changes do not reload the album while the loader is active. The items
     * stay as first loaded until loadAlbum restarts the loader.
     */
    @Override
    public void onContentChanged() {
        // do nothing in this CursorLoader
    }
}
