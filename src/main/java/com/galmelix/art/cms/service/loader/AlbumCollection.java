/*
 * Turns AlbumLoader's album cursor into ImageFolder objects for a callback, using loader id 1 in
 * the bound activity's LoaderManager. Calls go bind, then startLoading, then unbind; bind stores
 * the context reference, LoaderManager and callback the other methods read.
 */
package com.galmelix.art.cms.service.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.ImageFolder;

public class AlbumCollection implements LoaderManager.LoaderCallbacks<Cursor> {

    private WeakReference<Context> contextRef;
    private LoaderManager loaderManager;
    private Callback callback;
    /**
     * Set by the first onLoadFinished after each onCreateLoader, so a later redelivery of the same
     * result, as initLoader gives when loader 1 already exists, is dropped instead of reaching the
     * callback twice.
     */
    private boolean loaded;
    /**
     * Passed to AlbumLoader.createLoader, where 1 selects images and any other value videos.
     */
    private int mediaType = 1;

    public AlbumCollection(int mediaType) {
        this.mediaType = mediaType;
    }

    public void startLoading() {
        loaderManager.initLoader(1, null, this);
    }

    /**
     * After called {@link #bind}, must call {@link #unbind} to release reference.
     *
     * @param activity Hosted by activity
     * @param callback Album loaded callback
     */
    public void bind(FragmentActivity activity, Callback callback) {
        contextRef = new WeakReference<Context>(activity);
        loaderManager = activity.getSupportLoaderManager();
        this.callback = callback;
    }

    public void unbind() {
        if (loaderManager != null) {
            // destroyLoader runs before the callback is cleared, so a reset notification it
            // triggers still finds a callback.
            loaderManager.destroyLoader(1);
        }
        callback = null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The activity is held weakly; once it has been collected, results are dropped.
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        if (loaded) {
            return;
        }
        loaded = true;
        List<ImageFolder> folders = new ArrayList<>();
        if (data.moveToFirst()) {
            do {
                // Columns match AlbumLoader's output, with uri and count computed there. The All
                // row has bucket_id "-1" and a null uri when nothing matched; that parses to an
                // empty Uri while the path stays null.
                String uri = data.getString(data.getColumnIndex("uri"));
                Uri snapUri = Uri.parse(uri != null ? uri : "");
                String bucketId = data.getString(data.getColumnIndex("bucket_id"));
                String dir = data.getString(data.getColumnIndex("bucket_display_name"));
                long count = data.getLong(data.getColumnIndex("count"));
                ImageFolder folder = new ImageFolder();
                folder.setFirstImagePath(uri);
                folder.setmSnapUri(snapUri);
                folder.setDir(dir);
                folder.setBucketId(bucketId);
                folder.setCount(count);
                folders.add(folder);
            } while (data.moveToNext());
        }
        callback.onAlbumsLoaded(folders);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Context context = contextRef.get();
        if (context == null) {
            return null;
        }

        loaded = false;
        return AlbumLoader.createLoader(context, mediaType);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        callback.onAlbumsEmpty();
    }

    public interface Callback {

        void onAlbumsEmpty();

        void onAlbumsLoaded(List<ImageFolder> folders);
    }
}
