/*
 * Adapter that shows one grid cell per album, with a rotated micro thumbnail and a "name ( count
 * )" label. Each cell's thumbnail is fetched once from the media store and then reused from a
 * cache keyed by position.
 */
package com.galmelix.client.thirdparty.view.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmelix.client.thirdparty.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class will display all the photoAlbums in the phone
 * 
 */
public class PhotoAlbumAdapter extends BaseAdapter {

	private Context context;
	private List<PhotoAlbum> albums;
	/**
	 * A single holder field is reassigned on every getView call, and only the holder stored in
	 * each cell's tag belongs to that cell.
	 */
	private ViewHolder viewHolder;
	/**
	 * Keyed by the position as a string, so a cached bitmap stays valid only while the album list
	 * keeps its order.
	 */
	private Map<String, Bitmap> thumbnailCache = new HashMap<String, Bitmap>();

	public PhotoAlbumAdapter(List<PhotoAlbum> albums, Context context) {

		this.albums = albums;
		this.context = context;
	}

	@Override
	public int getCount() {

		return albums.size();
	}

	@Override
	public Object getItem(int position) {

		return albums.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The position also serves as the row id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Inflates a cell only when no recycled view is given, and stores its views in the tag so
		// they are looked up only once.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.muti_list_album_item, null);
			viewHolder = new ViewHolder();
			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.photoalbum_item_image);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.photoalbum_item_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		int idx = position;
		// On a cache miss, the album's cover id is used to fetch a micro thumbnail, which is then
		// rotated by the EXIF angle of the album's first photo. loadAlbums always adds one item
		// before an album is stored, so get(0) has an item to read.
		if (thumbnailCache.get(idx + "") == null) {
			Bitmap _thumbnail = MediaStore.Images.Thumbnails.getThumbnail(
					context.getContentResolver(),
					albums.get(position).getBitmap(),
					MediaStore.Images.Thumbnails.MICRO_KIND, null);
			// rotate the thumbnail by the orientation of the album's first photo
			Bitmap _rotate = ImageUtils.rotateBitmap(
					_thumbnail,
					ImageUtils.readPictureDegree(albums.get(position)
							.getBitList().get(0).getPhotoPath()));
			viewHolder.image.setImageBitmap(_rotate);
			thumbnailCache.put(idx + "", _rotate);
		} else {
			viewHolder.image.setImageBitmap(thumbnailCache.get(idx + ""));
		}

		// For example, an album named "Camera" with 12 photos is shown as "Camera ( 12 )".
		viewHolder.name.setText(albums.get(position).getName() + " ( "
				+ albums.get(position).getCount() + " )");

		return convertView;
	}

	static class ViewHolder {

		ImageView image;
		TextView name;
	}

}
