/*
 * Builds a CursorLoader over the external MediaStore files table that returns images or videos,
 * either from all albums or from one bucket, newest first by modification date. The static create
 * method picks one of four selection strings and its arguments from the album id and media type.
 * It then hands them to the private constructor, which adds a fixed projection and sort order.
 */
package com.galmelix.art.cms.service.loader;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

import unnamed.MimeTypes;

public class AlbumMediaLoader extends CursorLoader {

	private static final Uri contentUri = MediaStore.Files.getContentUri("external");
	private static final String[] projection ={"_id", "_data", "_display_name", "mime_type", "_size", "duration"};
	/**
	 * The single placeholder takes the media type value; the allowed mime types are inlined as
	 * quoted literals, and rows with a size of zero are excluded.
	 */
	private static final String imageSelection = "(media_type=?) AND (" + "mime_type= '" + MimeTypes.BMP + "' OR "
			+ "mime_type= '" + MimeTypes.GIF + "' OR " + "mime_type= '" + MimeTypes.JPEG + "' OR "
			+ "mime_type= '" + MimeTypes.PNG + "') AND " + "_size>0";
	private static final String videoSelection = "(media_type=?) AND (" + "mime_type= '" + MimeTypes.MP4 + "' OR "
			+ "mime_type= '" + MimeTypes.MKV + "') AND _size>0";

	/**
	 * Holds the image media type value, used to fill the one placeholder of imageSelection.
	 */
	private static final String[] defaultArgs =
			{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)};
	/**
	 * Two placeholders: the media type first, then the bucket id, matching the argument order
	 * built in create.
	 */
	private static final String videoBucketSelection =
			"(media_type=?) AND (" + "mime_type= '" + MimeTypes.MKV + "' OR " + "mime_type= '" + MimeTypes.MP4 + "' OR "
					+ "mime_type= '" + MimeTypes.PNG + "') AND " + " bucket_id=? AND _size>0";

	private static final String imageBucketSelection =
			"(media_type=?) AND (" + "mime_type= '" + MimeTypes.GIF + "' OR " + "mime_type= '" + MimeTypes.BMP + "' OR "
					+ "mime_type= '" + MimeTypes.JPEG + "' OR mime_type= '" + MimeTypes.PNG + "') "
					+ "AND " + " bucket_id=?" + " AND _size>0";

	private AlbumMediaLoader(Context context, String selection, String[] args) {
		super(context, contentUri, projection, selection, args, MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
	}

	@Override
	public void onContentChanged() {
		// content changes are ignored so the loader is not reloaded
	}

	private static String[] singleArg(int arg) {
		return new String[]{String.valueOf(arg)};
	}

	/**
	 * Creates a loader for images (mediaType 1) or videos, either of all albums or of the given bucket.
	 */
	public static CursorLoader create(Context context, String albumId, int mediaType) {

		String thisSelection;
		String[] thisArgs;
		// A null albumId, as loadMedia allows, loads all albums.
		if (albumId == null || albumId.equals(AlbumLoader.ALL_ID)) {
			// Any mediaType other than 1 falls through to the video branch; for example, 2 still
			// selects videoSelection.
			if (mediaType == 1) {
				thisSelection = imageSelection;
				thisArgs = defaultArgs;
			} else {
				thisSelection = videoSelection;
				// Fills the media_type placeholder with 3, the MediaStore video media type value.
				thisArgs = singleArg(3);
			}
		} else {
			if (mediaType == 1) {
				thisSelection = imageBucketSelection;
				// The argument order must follow the placeholders: media type first, then the
				// album id as bucket_id.
				thisArgs = new String[]{String.valueOf(1), albumId};
			} else {
				thisSelection = videoBucketSelection;
				thisArgs = new String[]{String.valueOf(3), albumId};
			}
		}

		return new AlbumMediaLoader(context, thisSelection, thisArgs);
	}

}
