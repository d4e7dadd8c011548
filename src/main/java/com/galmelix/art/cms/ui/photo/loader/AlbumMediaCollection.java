/*
 * Loads the media of one album through a LoaderManager and converts each cursor row into an
 * ImageItem for a callback. attach stores the activity weakly, together with its loader manager
 * and the callback. loadAlbum then restarts loader 2 with the album id in a Bundle. onCreateLoader
 * reads the id back and asks AlbumMediaLoader for the matching query, and onLoadFinished hands the
 * built list to the callback. detach destroys loader 2 and drops the callback.
 */
package com.galmelix.art.cms.ui.photo.loader;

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

    private LoaderManager mLoaderManager;
    private WeakReference<Context> contextRef;

    private AlbumMediaCollectionCallback callback;

    /**
     * The album id is one of AlbumLoader's fixed ids for all media or all videos, or else a bucket
     * id. onCreateLoader passes it unchanged to AlbumMediaLoader.createLoader.
     */
    public void loadAlbum(@Nullable String album) {
        Bundle args = new Bundle();
        args.putString(AlbumMediaLoader.ARG_ALBUM, album);
        // restartLoader replaces any existing loader 2, so the new album is loaded with these args.
        mLoaderManager.restartLoader(2, args, this);
    }

    public void attach(@NonNull FragmentActivity activity, @NonNull AlbumMediaCollectionCallback callback) {
        contextRef = new WeakReference<Context>(activity);
        mLoaderManager = activity.getSupportLoaderManager();
        this.callback = callback;
    }

    public void detach() {
        if (mLoaderManager != null) {
            mLoaderManager.destroyLoader(2);
        }
        callback = null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        // Rows keep the loader's newest-first order, and so does the list. The list is built anew
        // on every delivery and may be empty.
        ArrayList<ImageItem> items = new ArrayList<>();
        if (data.moveToFirst()) {
            do {
                long id = data.getLong(data.getColumnIndex(MediaStore.MediaColumns._ID));
                String mimeType = data.getString(data.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));
                String path = data.getString(data.getColumnIndex(MediaStore.MediaColumns.DATA));
                long size = data.getLong(data.getColumnIndex(MediaStore.MediaColumns.SIZE));
                long duration = data.getLong(data.getColumnIndex(MediaStore.MediaColumns.DURATION));

                Uri uri;
                // Each item's content Uri is built from its row id under the images or video
                // collection, chosen by MIME type, falling back to the generic files collection.
                // For an image with id 42, that gives the images content Uri with /42 appended.
                if (MimeTypes.isImage(mimeType)) {
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if (MimeTypes.isVideo(mimeType)) {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else {
                    uri = MediaStore.Files.getContentUri("external");
                }
                Uri itemUri = ContentUris.withAppendedId(uri, id);
                ImageItem imageItem = new ImageItem(path);
                imageItem.size = size;
                imageItem.setUriPath(itemUri.toString());
                imageItem.setVideo(MimeTypes.isVideo(mimeType));
                // The duration long is stored as its decimal string, which PickPictureViewHolder
                // parses back with Long.valueOf.
                imageItem.setDuration(String.valueOf(duration));
                items.add(imageItem);
            } while (data.moveToNext());
        }
        callback.onMediaLoaded(items);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Context context = contextRef.get();
        if (context == null) {
            return null;
        }
        String albumId = args.getString(AlbumMediaLoader.ARG_ALBUM);
        return AlbumMediaLoader.createLoader(context, albumId);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        callback.onReset();
    }

    public interface AlbumMediaCollectionCallback {
        void onMediaLoaded(ArrayList<ImageItem> items);

        void onReset();
    }
}
