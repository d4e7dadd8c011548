/*
 * Serializable album record with a display name, a photo count kept as text, a cover image id and
 * the list of photo items. The activity fills it while reading the media store and passes it to
 * the next screen.
 */
package com.galmelix.client.thirdparty.view.photo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoAlbum implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String name;
	/**
	 * Kept as a decimal string, so each increment parses it and writes it back.
	 */
	private String count;
	/**
	 * Media store id of the cover image, used as the thumbnail lookup key.
	 */
	private int bitmap;
 	/**
 	 * Starts as an empty list, so callers can add items right after the no-argument constructor.
 	 */
 	private List<Item> bitList = new ArrayList<Item>();
	
	public PhotoAlbum() {
		
	}

	public List<Item> getBitList() {
		return bitList;
	}

	public int getBitmap() {
		return bitmap;
	}

	public String getCount() {
		return count;
	}

	public String getName() {
		return name;
	}

	public void setBitList(List<Item> bitList) {
		this.bitList = bitList;
	}

	public void setBitmap(int bitmap) {
		this.bitmap = bitmap;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {

		return "PhotoAlbum [name=" + name + ", count=" + count + ", bitmap="
				+ bitmap + ", bitList=" + bitList + "]";
	}

	public PhotoAlbum(String name, String count, int bitmap) {
		super();
		this.name = name;
		this.count = count;
		this.bitmap = bitmap;
	}
}
