/*
 * Lists the device's photo albums in a grid and opens the photo picker for the chosen album. In
 * onCreate it reads the picker limit from the intent, loads every external image row from the
 * media store, and groups the rows by bucket into PhotoAlbum objects. A tap sends the album at
 * that grid position, together with the limit, to PhotoActivity.
 */
package com.galmelix.client.thirdparty.view.photo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.galmelix.client.thirdparty.R;
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;
import com.boedata.analytics.android.sdk.BoeDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PhotoAlbumActivity extends Activity {

	public static int sharedState;

	private GridView albumGridView;
	private List<PhotoAlbum> albums;
	/**
	 * Defaults to 9. It is replaced by the launching intent's "max" extra and passed on unchanged
	 * to PhotoActivity.
	 */
	private int maxCount = 9;
	
	/**
	 * loadAlbums reads these columns by index 3 to 7, so reordering this array changes which
	 * values it reads.
	 */
	private static final String[] projection = { Media.DISPLAY_NAME,
		Media.LATITUDE, Media.LONGITUDE, Media._ID, Media.BUCKET_ID,
		Media.BUCKET_DISPLAY_NAME, Media.DATA, Media.DATE_MODIFIED  };

	private List<PhotoAlbum> loadAlbums() {

		List<PhotoAlbum> result = new ArrayList<PhotoAlbum>();
		// Sorted newest first, so the first row seen for each bucket is its most recently modified
		// photo and becomes the album's name source and cover id.
		Cursor cursor = getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
				projection, null, null, Media.DATE_MODIFIED + " desc");
		// Bucket id to album. The first row of a bucket creates the album with a count of "1", and
		// later rows increment it.
		Map<String, Object> caches = new HashMap<String, Object>();

		while (cursor.moveToNext()) {
			
			final String intId = cursor.getString(3);
			final String bucket_id = cursor.getString(4);
			final String name = cursor.getString(5);
			final String photoPath = cursor.getString(6);
			final String dateModified = cursor.getString(7);
			
			// group photos into albums by bucket id
			if (!caches.containsKey(bucket_id)) {
				PhotoAlbum album = new PhotoAlbum();
				album.setName(name);
				album.setBitmap(Integer.parseInt(intId));
				album.setCount("1");
				album.getBitList().add(
						new Item(Integer.valueOf(intId).intValue(), photoPath,
								 dateModified));
				caches.put(bucket_id, album);
			} else {
				PhotoAlbum album = (PhotoAlbum) caches.get(bucket_id);
				// For example, "4" is parsed, incremented, and stored back as "5".
				album.setCount(String.valueOf((Integer.parseInt(album.getCount()) + 1)));
				album.getBitList().add(
						new Item(Integer.valueOf(intId).intValue(), photoPath,
								dateModified));
			}
		}
		cursor.close();

		// Albums come out in HashMap key order, not by date, and this list order is the grid
		// order.
		Iterator<String> iterator = caches.keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			result.add((PhotoAlbum) caches.get(key));
		}
		return result;
	}

	OnItemClickListener itemClickListener = new OnItemClickListener() {

		@Override
		@BoeDataInstrumented
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			Intent intent = new Intent(PhotoAlbumActivity.this,
					PhotoActivity.class);
			// The adapter was built on this same list, so the grid position indexes the album that
			// was shown.
			intent.putExtra("album", (Serializable) albums.get(position));
			intent.putExtra("max", (int) maxCount);
			
			PhotoAlbumActivity.this.startActivity(intent);
			
			BoeDataAutoTrackHelper.trackListView(parent, view, position);
		}
	};

	public void cancel(View view) {

		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.muti_list_album);
		maxCount = getIntent().getIntExtra("max", 9);
		
		ActivityRegistry.register(this, "PhotoAlbumActivity");
		albumGridView = super.findViewById(R.id.album_gridview);
		// The query runs on the main thread here, before the adapter is created.
		albums = loadAlbums();
		albumGridView.setAdapter(new PhotoAlbumAdapter(albums, this));
		albumGridView.setOnItemClickListener(itemClickListener);
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		System.gc();
	}

}
