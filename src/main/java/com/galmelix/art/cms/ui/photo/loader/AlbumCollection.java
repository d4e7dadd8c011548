/*
 * Drives the folder list load through a LoaderManager and turns the result cursor into ImageFolder
 * objects for a callback. attach must come first: it supplies the activity, its loader manager and
 * the callback. startLoading then starts loader 1, whose cursor comes from AlbumLoader. detach
 * destroys that loader and drops the callback. The activity is held weakly, and each loader
 * callback returns early once it has been collected.
 */
package com.galmelix.art.cms.ui.photo.loader;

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
    private LoaderManager loaderManager;
    private AlbumCollectionCallback callback;
    private WeakReference<Context> contextRef;
    /**
     * Set on the first delivered cursor and cleared when a new loader is created. This means a
     * loader's result is turned into folders only once, even if the cursor is delivered again.
     */
    private boolean loaded;

    public void startLoading() {
        loaderManager.initLoader(1, null, this);
    }

    public void attach(FragmentActivity activity, AlbumCollectionCallback callback) {
        contextRef = new WeakReference<Context>(activity);
        loaderManager = activity.getSupportLoaderManager();
        this.callback = callback;
    }

    public void detach() {
        if (loaderManager != null) {
            loaderManager.destroyLoader(1);
        }
        callback = null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        if (!loaded) {
            loaded = true;
            List<ImageFolder> folders = new ArrayList<>();
            if (data.moveToFirst()) {
                do {
                    // The column names match AlbumLoader's folder projection, whose rows carry a
                    // preview Uri string and an item count per bucket.
                    String imgPath = data.getString(data.getColumnIndex("uri"));
                    // A null Uri string, as in the all-media row when no items exist, is parsed as
                    // an empty string instead.
                    Uri uri = Uri.parse(imgPath != null ? imgPath : "");
                    String bucketId = data.getString(data.getColumnIndex("bucket_id"));
                    String displayName = data.getString(data.getColumnIndex("bucket_display_name"));
                    long count = data.getLong(data.getColumnIndex("count"));
                    ImageFolder folder = new ImageFolder();
                    folder.setFirstImagePath(imgPath);
                    folder.setmSnapUri(uri);
                    folder.setDir(displayName);
                    folder.setBucketId(bucketId);
                    folder.setCount(count);
                    folders.add(folder);
                } while (data.moveToNext());
            }
            callback.onFoldersLoaded(folders);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Context context = contextRef.get();
        if (context == null) {
            return null;
        }
        loaded = false;
        return AlbumLoader.createLoader(context);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        callback.onReset();
    }

    public interface AlbumCollectionCallback {
        void onFoldersLoaded(List<ImageFolder> folders);

        void onReset();
    }
}
