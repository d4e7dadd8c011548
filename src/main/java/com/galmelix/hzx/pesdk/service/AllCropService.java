/*
 * Copies the crop aspect ratio of one template picture onto every other picture in a batch. The
 * intent carries the edit-bean array, the source paths and the template index. One pool task per
 * other slot fills in an empty bean from its source image if needed, then writes a crop rectangle
 * centred on the image. The tasks change the shared array in place. The handler thread waits on
 * the futures in order, broadcasts progress under ALL_CROP, and ends with a finish broadcast that
 * carries the updated array.
 */
package com.galmelix.hzx.pesdk.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.galmelix.hzx.pesdk.bean.PicEditBean;
import com.galmelix.hzx.pesdk.utils.BitmapUtils;
import com.galmelix.hzx.pesdk.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 设置所有照片裁剪大小
 */
public class AllCropService extends IntentService {
	public static final String ALL_CROP = "ALL_CROP";
	/**
	 * Pool size is twice the core count plus one, for example 9 threads on a 4-core device.
	 */
	private ExecutorService fixedThreadExecutor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2 + 1);

	public AllCropService() {
		super("AllCropService");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// shutdown lets tasks already queued run to completion but accepts no new ones.
		fixedThreadExecutor.shutdown();
	}

	@Override
	protected void onHandleIntent(@Nullable Intent intent) {

		// pos picks the template slot and defaults to 0.
		int cropId = intent.getIntExtra("pos", 0);
		final Parcelable[] picEditBeans = intent.getParcelableArrayExtra("picEditBeans");
		final List<String> srcImages = (List<String>) intent.getSerializableExtra("srcImages");
		final PicEditBean cropBean = (PicEditBean) picEditBeans[cropId];
		List<Future> futures = new ArrayList<>();
		for (int i = 0; i < picEditBeans.length; i++) {
			// An identity check, so it skips the template slot and any other slot holding that
			// same object.
			if (picEditBeans[i] == cropBean) {
				continue;
			}
			final int index = i;
			Future future = fixedThreadExecutor.submit(new Runnable() {
				@Override
				public void run() {
					PicEditBean bean = (PicEditBean) picEditBeans[index];
					// An empty slot gets a new bean whose original, enhance and result paths all
					// point at a copy of the source decoded at the device maximum size.
					if (bean == null) {
						int maxSize = BitmapUtils.getMaxSize(AllCropService.this);
						Bitmap bitmap = BitmapUtils.getBitmapWithMaxSize(srcImages.get(index), maxSize, AllCropService.this);
						String path = FileUtil.saveBitmap(getApplicationContext(), bitmap, true);
						// The width is read before recycle releases the pixels.
						int originWidth = bitmap.getWidth();
						bitmap.recycle();
						bean = new PicEditBean();
						bean.setOriginalPath(path);
						bean.setEnhancePath(path);
						bean.setResultPath(path);
						bean.setOriginWidth(originWidth);
						picEditBeans[index] = bean;
					}

					double rate = 0;
					// rate is the template crop's width divided by its height; a template with no
					// positive width leaves rate at 0 and the task ends without touching the crop.
					if (cropBean.getRight() - cropBean.getLeft() > 0) {
						rate = (cropBean.getRight() - cropBean.getLeft()) * 1.0d / (cropBean.getBottom() - cropBean.getTop());
					}
					if (rate == 0) {
						return;
					}

					int[] bitmapWH = FileUtil.getBitmapWH(bean.getResultPath());
					double wh = 1.0 * bitmapWH[0] / bitmapWH[1];
					// The image is narrower than the template ratio, so the full width is kept and
					// height is cut: 3000x4000 with rate 1.0 gives width 3000, height 3000, top
					// 2000-1500=500.
					if (wh < rate) {
						int width = bitmapWH[0];
						int height = (int) (width / rate);
						int top = bitmapWH[1] / 2 - height / 2;

						// Flips are reset to 1 and rotation to 0, so earlier flip or rotate edits
						// on this picture are dropped.
						bean.setFlipX(1);
						bean.setFlipY(1);
						bean.setRotate(0);
						bean.setLeft(0);
						bean.setRight(width);
						bean.setTop(top);
						bean.setBottom(top + height);
						bean.setRateType(cropBean.getRateType());
					} else {
						// The image is wider than or equal to the ratio, so the full height is
						// kept: 4000x3000 with rate 1.0 gives width 3000, left 2000-1500=500,
						// right 3500.
						int height = bitmapWH[1];
						int width = (int) (height * rate);
						int left = bitmapWH[0] / 2 - width / 2;

						bean.setFlipX(1);
						bean.setFlipY(1);
						bean.setRotate(0);
						bean.setLeft(left);
						bean.setRight(width + left);
						bean.setTop(0);
						bean.setBottom(height);
						bean.setRateType(cropBean.getRateType());
					}

				}
			});
			futures.add(future);
		}

		int finish = 0;
		// Progress is broadcast before waiting, so progress n means task n is being waited on, not
		// that it has finished.
		for (Future future : futures) {
			finish++;

			try {
				Intent intent1 = new Intent(ALL_CROP);
				intent1.putExtra("all", futures.size());
				intent1.putExtra("progress", finish);
				sendBroadcast(intent1);
				// An exception inside a task comes out here as ExecutionException and is only
				// printed, so the loop goes on.
				future.get();
			} catch (ExecutionException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		System.gc();
		Intent intent1 = new Intent(ALL_CROP);
		intent1.putExtra("finish", 1);
		// Sends the same array the tasks filled, so slots that were empty now hold the newly
		// created beans.
		intent1.putExtra("picEditBeans", picEditBeans);
		sendBroadcast(intent1);
	}
}
