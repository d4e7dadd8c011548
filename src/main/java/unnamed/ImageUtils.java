/*
 * Helpers for picking, capturing, cropping and saving images on Android. Pick, crop and capture
 * start system activities for a result, and getUriFromIntent turns a picked item into a file Uri
 * through the MediaStore DATA column. saveBitmapAsync runs the save pipeline on a new thread.
 * decodeSampledBitmap downsamples from the Uri, and the EXIF rotation is applied either from the
 * content stream or, inside saveBitmap, from the file path. saveBitmap then writes a JPEG at
 * clamped quality and recycles the bitmap, and progress returns to the Callback through a Handler.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageUtils {

  /**
   * 生成图片的文件名
   */
  public static String createImageFileName() {
    // The timestamp goes down to milliseconds, so names only repeat for calls made within the same
    // millisecond.
    String timeStamp=new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
    return timeStamp+ ".jpg";
  }

  /**
   * Bitmap 按需加载
   */
  private static Bitmap decodeSampledBitmap(Context context, Uri uri, int reqWidth, int reqHeight) throws FileNotFoundException {
    // Decodes in two passes: the first reads only the size, and the second decodes with a sample
    // size so the result stays near the requested size.
    Bitmap bitmap;

    // First decode with inJustDecodeBounds=true to check dimensions
    final BitmapFactory.Options options = new BitmapFactory.Options();
    // The bounds-only pass fills outWidth and outHeight without allocating pixels.
    options.inJustDecodeBounds = true;
    InputStream inputStream = context.getContentResolver().openInputStream(uri);
    try {
      BitmapFactory.decodeStream(inputStream, null, options);
    } finally {
      closeQuietly(inputStream);
    }

    // Calculate inSampleSize
    int widthBitmap = (int) Math.ceil((float) options.outWidth / reqWidth);
    int heightBitmap = (int) Math.ceil((float) options.outHeight / reqHeight);

    // Sampling applies only when both ratios exceed 1; for 800x3000 against 1000x1000 the width
    // ratio is 1, so the image decodes at full size.
    if (widthBitmap > 1 && heightBitmap > 1) {
      if (widthBitmap >= heightBitmap) {
        options.inSampleSize = widthBitmap;
      } else {
        options.inSampleSize = heightBitmap;
      }
    }

    // Decode bitmap with inSampleSize set
    options.inJustDecodeBounds = false;
    // The bounds pass consumed the first stream, so the Uri is opened again for the real decode.
    InputStream secondStream = context.getContentResolver().openInputStream(uri);
    try {
      bitmap = BitmapFactory.decodeStream(secondStream, null, options);
    } finally {
      closeQuietly(secondStream);
    }

    return bitmap;
  }

  /**
   * Close errors are only printed, so cleanup in finally blocks cannot replace the method's
   * result.
   */
  private static void closeQuietly(InputStream stream) {
    if (stream != null) {
      try {
        stream.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * ExifInterface's InputStream constructor exists from API 24, so older devices report 0, as do
   * streams that cannot be opened or read.
   */
  private static int getExifRotation(Context context, Uri uri) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
      return 0;
    }
    InputStream stream = null;
    try {
      stream = context.getContentResolver().openInputStream(uri);
      if (stream != null) {
        return getExifRotation(new ExifInterface(stream));
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      closeQuietly(stream);
    }
    return 0;
  }

  /**
   * 根据 uri 获取 路径
   */
  public static Uri getUriFromIntent(Context context, Intent data) {
    // Reads the picked item's file path from the DATA column; a null intent, null data, a null
    // path or any query exception gives null.
    if (data == null) {
      return null;
    }
    Uri pathUri = null;
    Uri originalUri = data.getData();
    if (originalUri != null) {
      String[] filePathColumn = {MediaStore.Images.Media.DATA};
      Cursor cursor = null;
      try {
        ContentResolver contentResolver = context.getContentResolver();
        cursor = contentResolver.query(originalUri, filePathColumn, null, null, null);
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        String filePath = cursor.getString(columnIndex);
        if (filePath != null) {
          pathUri = Uri.fromFile(new File(filePath));
        }
      } catch (Exception e) {
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
    }
    return pathUri;
  }

  /**
   * 裁剪图片
   */
  public static void startCrop(Activity activity, Uri sourceUri, Uri desUri, int width, int height, int requestCode) {
    // 裁剪信息存放的类
    Intent intent = new Intent("com.android.camera.action.CROP");
    // Asks a system crop activity for a square 1:1 crop scaled to width x height. The JPEG is
    // written to desUri rather than returned in the intent, and the result arrives in
    // onActivityResult under requestCode.
    intent.setDataAndType(sourceUri, "image/*");
    intent.putExtra("crop", "true");
    // aspectX aspectY 是宽高的比例
    intent.putExtra("aspectX", 1);
    intent.putExtra("aspectY", 1);
    // outputX outputY 是裁剪图片宽高
    intent.putExtra("scale", true);
    //增加属性scaleUpIfNeeded，值为true：如果发现剪切的图片过小就进行放大，如果发现剪切的图片过大就进行压缩。
    intent.putExtra("scaleUpIfNeeded", true);
    intent.putExtra("outputX", width);
    intent.putExtra("outputY", height);
    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.name());
    intent.putExtra("noFaceDetection", true); // no face detection
    intent.putExtra("return-data", false);
    intent.putExtra(MediaStore.EXTRA_OUTPUT, desUri);
    activity.startActivityForResult(intent, requestCode);
  }

  /**
   * 获取图片
   */
  public static void pickImage(Activity activity, int requestCode) {
    // The chosen image's Uri comes back as the result intent's data, which getUriFromIntent can
    // read.
    Intent intent = new Intent(Intent.ACTION_PICK,
        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    activity.startActivityForResult(intent, requestCode);
  }

  /**
   * File-path variant; a file that cannot be read reports 0.
   */
  public static int getExifRotation(String path) {
    try {
      return getExifRotation(new ExifInterface(path));
    } catch (IOException e) {
      e.printStackTrace();
    }
    return 0;
  }

  private static int getExifRotation(ExifInterface exif) {
    // Only the three pure rotations map to degrees; normal, missing, flipped and transposed
    // orientations all give 0.
    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
    switch (orientation) {
      case ExifInterface.ORIENTATION_ROTATE_90:
        return 90;
      case ExifInterface.ORIENTATION_ROTATE_180:
        return 180;
      case ExifInterface.ORIENTATION_ROTATE_270:
        return 270;
    }
    return 0;
  }

  /**
   * Returns a new, filtered, rotated bitmap; the input is not recycled here, and null passes
   * through unchanged.
   */
  private static Bitmap rotateBitmap(Bitmap bitmap, int rotate) {
    if (bitmap != null) {
      Matrix m = new Matrix();
      m.postRotate(rotate);
      bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }
    return bitmap;
  }

  /**
   * @param sourcePath      资源文件路径
   * @param destinationPath 目标文件路径
   * @param quality         压缩质量，限制在 30 到 100 之间
   * @param isCameraPic     是否是拍照的图片
   */
  public static boolean saveBitmap(String sourcePath, String destinationPath, int quality, Bitmap targetBitmap,
                                   boolean isCameraPic) {
    // Camera pictures are first rotated by the EXIF of sourcePath, then written as JPEG to
    // destinationPath, creating the file if needed; true means the stream flushed without an
    // exception.
    BufferedOutputStream bos = null;
    int rotate = 0;
    try {
      if (isCameraPic) {
        rotate = getExifRotation(sourcePath);
        targetBitmap = rotateBitmap(targetBitmap, rotate);
      }
      File desFile = new File(destinationPath);
      if (!desFile.exists()) {
        desFile.createNewFile();
      }
      bos = new BufferedOutputStream(new FileOutputStream(desFile));
      // Quality is clamped to 30..100, so 10 becomes 30 and 120 becomes 100.
      if (quality < 30) {
        quality = 30;
      }
      if (quality > 100) {
        quality = 100;
      }
      targetBitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
      bos.flush();
      return true;
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        if (bos != null) {
          bos.close();
        }
        // The bitmap is recycled on success and on failure alike, so callers must not use it after
        // this call.
        targetBitmap.recycle();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return false;
  }

  /**
   * 调用系统相机拍照
   */
  public static Uri takePhoto(Activity activity, String filePath, String fileName, int requestCode) {
    // The output file is filePath + fileName joined as plain strings, so filePath must end with a
    // separator; an empty name gets a timestamped one.
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    if (TextUtils.isEmpty(fileName)) {//生成带时间戳的文件名防止重复
      fileName = createImageFileName();
    }

    File dir = new File(filePath);
    if (!dir.exists()) {
      dir.mkdirs();
    }

    Uri path=Uri.fromFile(new File(filePath + fileName));
    Uri mPhotoUri;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      mPhotoUri= FileProvider.getUriForFile(activity, "com.example.client.fileprovider",new File(filePath + fileName));
    } else {
      mPhotoUri=Uri.fromFile(new File(filePath + fileName));
    }
    intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
    activity.startActivityForResult(intent, requestCode);
    // The returned Uri is where the camera writes the photo, so callers keep it to find the image
    // once the result arrives.
    return mPhotoUri;
  }

  /**
   * 子线程中处理图片
   *
   * @param source      源文件路径
   * @param destination 目标文件路径
   * @param desPicWidth 目标图片宽度
   * @param desPicHight 目标图片高度
   * @param targetSize  压缩质量
   */
  public static void saveBitmapAsync(final Context context, final Uri source, final String destination, final int desPicWidth, final int desPicHight, final int targetSize, final Callback callback, final boolean isCamera) {
    // The Handler binds to the calling thread's looper, so this must run on a thread that has one,
    // normally the main thread; codes 100, 200 and 404 mean start, success and failure.
    @SuppressLint("HandlerLeak")
    final Handler handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        switch (msg.what) {
          case 100:
            if (callback != null) {
              callback.onStart();
            }
            break;
          case 200:
            if (callback != null) {
              callback.onSuccess(destination);
            }
            break;
          case 404:
            if (callback != null) {
              callback.onFailure();
            }
            break;
        }
      }
    };

    new Thread(new Runnable() {
      @Override
      public void run() {
        handler.sendEmptyMessage(100);
        try {
          Bitmap resultBitmap = decodeSampledBitmap(context, source, desPicWidth, desPicHight);
          if (resultBitmap != null) {
            // Content Uris give no file path for EXIF, so they are rotated here from the stream;
            // file Uris are rotated inside saveBitmap from source.getPath().
            boolean isContentUri = ContentResolver.SCHEME_CONTENT.equals(source.getScheme());
            if (isCamera && isContentUri) {
              resultBitmap = rotateBitmap(resultBitmap, getExifRotation(context, source));
            }
            // targetSize serves as JPEG quality, so saveBitmap clamps it to 30..100.
            boolean isSuccess = saveBitmap(source.getPath(), destination, targetSize, resultBitmap, isCamera && !isContentUri);
            if (isSuccess) {
              handler.sendEmptyMessage(200);
            } else {
              handler.sendEmptyMessage(404);
            }
          } else {
            handler.sendEmptyMessage(404);
          }
        } catch (Exception e) {
          // Any open or decode failure, such as a missing file, ends in onFailure.
          handler.sendEmptyMessage(404);
          e.printStackTrace();
        }
      }
    }).start();
  }

  /**
   * Callbacks run on the handler's thread: onStart comes first, followed by one of onSuccess with
   * the destination path or onFailure.
   */
  public interface Callback {
    void onStart();

    void onSuccess(String path);

    void onFailure();
  }
}
