/*
 * Media store on the test device, installed as a content provider under the media authority and
 * backed by an in-memory SQLite table. addPicture and addVideo write a file under the app's
 * external files folder, then insert its row through the content resolver, so it goes through this
 * provider's insert. Query, delete and update narrow the table by the collection named in the uri
 * path and by a trailing numeric id; openFile looks up the row's path and opens that file
 * read-only. install must run before any add, or the inserts have no provider to reach.
 */
package com.galmelix.art.cms;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The system's media store, as the host gives it to the app: one "files" table that the images,
 * video and files collections of authority "media" read from. Tests put pictures and videos on
 * the "device" with addPicture / addVideo.
 */
public class MediaStoreHost extends ContentProvider {
    /**
     * In-memory database created in onCreate; a new install starts with an empty table.
     */
    private SQLiteDatabase db;

    /** Installs an empty media store. */
    public static void install() {
        Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
    }

    /** Writes a w x h PNG into the album folder and registers it; returns the file. */
    public static File addPicture(String album, String name, int w, int h) throws IOException {
        File file = new File(dir(album), name);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The red part depends on the name's length: "a.png" (5 chars) gives 40 + 100 % 200 = 140,
        // and a 10-char name gives 40 + 200 % 200 = 40.
        bitmap.eraseColor(Color.rgb(40 + name.length() * 20 % 200, 120, 200));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        register(file, album, "image/png", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, 0, file.length());
        return file;
    }

    /**
     * Writes a few bytes standing for an MP4 video into the album folder and registers it with the
     * given size (a large video need not be written out to be listed as large).
     */
    public static File addVideo(String album, String name, long size, long durationMs) throws IOException {
        File file = new File(dir(album), name);
        // At most 4096 bytes are written, whatever size is registered; taking the minimum before
        // the int cast keeps a long size from overflowing.
        byte[] bytes = new byte[(int) Math.min(size, 4096)];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 31 + name.length());
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        register(file, album, "video/mp4", MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, durationMs, size);
        return file;
    }

    private static File dir(String album) {
        // Creates the album folder under the app's external files folder if it is not there yet.
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), album);
        dir.mkdirs();
        return dir;
    }

    private static void register(File file, String album, String mime, int mediaType, long duration, long size) {
        ContentValues v = new ContentValues();
        v.put("_data", file.getAbsolutePath());
        v.put("_display_name", file.getName());
        v.put("mime_type", mime);
        v.put("media_type", mediaType);
        v.put("_size", size);
        // The album name's hash serves as bucket id, so files added with the same album name share
        // one bucket.
        v.put("bucket_id", album.hashCode());
        v.put("bucket_display_name", album);
        // date_added is in seconds.
        v.put("date_added", System.currentTimeMillis() / 1000);
        v.put("date_modified", System.nanoTime());
        v.put("duration", duration);
        // Reaches this provider's insert, which appends the new row id to the uri.
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Files.getContentUri("external"), v);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // The columns match the keys register puts, so each added file becomes one row.
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                + " mime_type TEXT, media_type INTEGER, _size INTEGER, bucket_id INTEGER, bucket_display_name TEXT,"
                + " date_added INTEGER, date_modified INTEGER, duration INTEGER)");
        return true;
    }

    /** The collection a uri names, as a condition on the files table. */
    private static String where(Uri uri, String selection) {
        String path = uri.getPath();
        // Uses "1" as the always-true condition when there is no selection; a given selection is
        // wrapped in parentheses so that its ORs cannot bind to the ANDs added below.
        String where = selection == null || selection.isEmpty() ? "1" : "(" + selection + ")";
        // Image and video uris are narrowed by media type (1 and 3); a files uri gets no type
        // condition and sees every row.
        if (path.contains("/images/")) {
            where += " AND media_type=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        } else if (path.contains("/video/")) {
            where += " AND media_type=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        }
        String last = uri.getLastPathSegment();
        // A numeric last segment names one row: ".../images/media/7" becomes "1 AND media_type=1
        // AND _id=7".
        if (last != null && last.matches("\\d+")) {
            where += " AND _id=" + last;
        }
        return where;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Projection, arguments and sort order go to SQLite as given.
        return db.query("files", projection, where(uri, selection), args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // A failed insert returns −1 as the row id, which is then appended to the uri as is.
        return Uri.withAppendedPath(uri, String.valueOf(db.insert("files", null, values)));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // With an id in the uri this opens that row's file; without one it opens the file of the
        // first matching row.
        try (Cursor c = query(uri, new String[]{"_data"}, null, null, null)) {
            if (!c.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Deletes only the rows of the collection the uri names, by the same rules as query.
        return db.delete("files", where(uri, selection), args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("files", values, where(uri, selection), args);
    }
}
