/*
 * Abstract source of bitmaps for a cover flow, giving an item count, the bitmap at each position,
 * and registration of data set observers.
 */
package com.galmelix.client.thirdparty.view.imagecoverflow;

import android.database.DataSetObserver;
import android.graphics.Bitmap;

public abstract class CoverFlowBitmapAdapter {

	public abstract int getCount();

	public abstract Bitmap getBitmap(int position);

	public abstract void registerDataSetObserver(
			DataSetObserver dataSetObserver);

	public abstract void unregisterDataSetObserver(
			DataSetObserver dataSetObserver);
}
