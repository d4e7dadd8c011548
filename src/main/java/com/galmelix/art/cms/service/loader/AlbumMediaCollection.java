/*
 * Loads the items of one album through AlbumMediaLoader under loader id 2 and hands them to a
 * callback as ImageItem objects. bind must come first, since loadMedia and the callbacks use the
 * LoaderManager, context and callback it stores. Each loadMedia restarts the loader with a new
 * bucket id, and unbind destroys it and drops the callback. There is no loaded flag as in
 * AlbumCollection, so every delivered result reaches onMediaLoaded.
 */
package com.galmelix.art.cms.service.loader;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.galmelix.art.cms.bean.bo.ImageItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.MimeTypes;

public class AlbumMediaCollection implements LoaderManager.LoaderCallbacks<Cursor> {

    private WeakReference<Context> contextRef;
    private LoaderManager loaderManager;
    private Callback callback;
    /**
     * Forwarded unchanged to AlbumMediaLoader.create.
     */
    private int mediaType = 1;

    public AlbumMediaCollection(int mediaType) {
        this.mediaType = mediaType;
    }


    /**
     * bucketId may be null and reaches onCreateLoader under "args_album". If loader 2 already
     * exists, restartLoader replaces it with one built from these args, so this bucket's results
     * come back.
     */
    public void loadMedia(@Nullable String bucketId) {
        Bundle args = new Bundle();
        args.putString("args_album", bucketId);
        // Throws if bind has not run, as loaderManager is still null.
        loaderManager.restartLoader(2, args, this);
    }


    /**
     * After called {@link #bind}, must call {@link #unbind} to release reference.
     *
     * @param activity Hosted by activity
     * @param callback Album media loaded callback
     */
    public void bind(@NonNull FragmentActivity activity, @NonNull Callback callback) {
        contextRef = new WeakReference<Context>(activity);
        loaderManager = activity.getSupportLoaderManager();
        this.callback = callback;
    }

    public void unbind() {
        if (loaderManager != null) {
            loaderManager.destroyLoader(2);
        }
        callback = null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        ArrayList<ImageItem> list = new ArrayList<>();
        if (data.moveToFirst()) {
            do {
                // Each row must provide _ID, MIME_TYPE, DATA, SIZE and DURATION columns.
                long id = data.getLong(data.getColumnIndex(MediaStore.Files.FileColumns._ID));
                String mimeType = data.getString(data.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));
                String imagePath = data.getString(data.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                long size = data.getLong(data.getColumnIndex(MediaStore.Files.FileColumns.SIZE));
                long duration = data.getLong(data.getColumnIndex(MediaStore.Video.Media.DURATION));
                Uri uri;
                // Same MIME-based choice as AlbumLoader.buildItemUri: an image with id 42 gets the
                // Images external content URI with /42 appended, a video the Video one, anything
                // else the Files one.
                if (MimeTypes.isImage(mimeType)) {
                    uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                } else if (MimeTypes.isVideo(mimeType)) {
                    uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                } else {
                    uri = ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), id);
                }

                ImageItem imageItem = new ImageItem(imagePath);
                imageItem.size = size;

                imageItem.setUriPath(uri.toString());
                imageItem.setVideo(MimeTypes.isVideo(mimeType));
                // Duration is kept as text, so 15000 becomes "15000"; the video flag is computed
                // from the MIME type, not from the chosen URI.
                imageItem.setDuration(String.valueOf(duration));

                list.add(imageItem);

            } while (data.moveToNext());
        }
        callback.onMediaLoaded(list);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Context context = contextRef.get();
        if (context == null) {
            return null;
        }
        // args is the Bundle built by loadMedia, so the bucket id may be null here.
        String bucketId = args.getString("args_album");
        return AlbumMediaLoader.create(context, bucketId, mediaType);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        // Sent when the loader is reset, including by destroyLoader in unbind, which runs before
        // callback is cleared.
        callback.onMediaEmpty();
    }


    public interface Callback {
        void onMediaLoaded(ArrayList<ImageItem> result);

        void onMediaEmpty();
    }
}
