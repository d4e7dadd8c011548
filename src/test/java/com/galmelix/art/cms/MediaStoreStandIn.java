/*
 * Serves the media store's content authority inside Robolectric tests from one in-memory SQLite
 * table of files. install registers the provider under MediaStore.AUTHORITY, and Robolectric runs
 * onCreate, which builds the table. addPicture then inserts image rows derived from real files on
 * disk. query hands the caller's projection, selection, arguments and order straight to SQLite,
 * narrowed by the media type the URI names. The provider's own insert, delete and update throw, so
 * rows enter only through addPicture.
 */
package com.galmelix.art.cms;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;

/**
 * What the system's media store does for the album pickers: one table of files, queried with the
 * app's own projection, selection and order. Register it with {@link #install()}, then add
 * pictures with {@link #addPicture}.
 */
public class MediaStoreStandIn extends ContentProvider {
    /**
     * Created in onCreate, so addPicture and query work only on an instance that install has set
     * up.
     */
    private SQLiteDatabase db;

    public static MediaStoreStandIn install() {
        return Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so each installed provider starts empty and
        // keeps nothing between tests.
        db = SQLiteDatabase.create(null);
        // Column names follow the media store's own, so the app's projections, selections and sort
        // orders run against this table unchanged.
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, mime_type TEXT,"
                + " _size INTEGER, duration INTEGER, media_type INTEGER, bucket_id INTEGER, bucket_display_name TEXT,"
                + " date_added INTEGER, date_modified INTEGER)");
        return true;
    }

    /** A picture file in the album (bucket) of its folder. */
    public void addPicture(String path, String mimeType) {
        File file = new File(path);
        ContentValues v = new ContentValues();
        v.put("_data", path);
        v.put("_display_name", file.getName());
        v.put("mime_type", mimeType);
        v.put("_size", file.length());
        v.put("duration", 0);
        v.put("media_type", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        // Files in the same folder get the same bucket id and so form one album. The path must
        // have a parent, or getParent returns null and this line throws.
        v.put("bucket_id", file.getParent().hashCode());
        v.put("bucket_display_name", file.getParentFile().getName());
        // File times are in milliseconds and media store dates in seconds, so the value is divided
        // by 1000; a missing file gives 0.
        v.put("date_added", file.lastModified() / 1000);
        v.put("date_modified", file.lastModified() / 1000);
        db.insert("files", null, v);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // With no selection, "1" matches every row. The selection is parenthesised so the appended
        // AND covers all of it: "a OR b" becomes "(a OR b) AND media_type = …".
        String where = selection == null ? "1" : "(" + selection + ")";
        // Image URIs carry an "images" path segment and video URIs a "video" segment; any other
        // URI, such as the files one, gets no media-type filter.
        if (uri.getPathSegments().contains("images")) {
            where += " AND media_type = " + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        } else if (uri.getPathSegments().contains("video")) {
            where += " AND media_type = " + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        }
        return db.query("files", projection, where, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
