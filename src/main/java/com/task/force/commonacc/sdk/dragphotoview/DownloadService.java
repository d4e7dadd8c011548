/*
 * IntentService that downloads one image per intent, taking the address from the "url" extra and
 * working on the service's worker thread. It saves the image into a DCIM/Camera folder, registers
 * it with the system image gallery, and posts a completion toast to the main thread. The file name
 * is the URL's last path segment with any query string removed. An uncreatable folder, an empty
 * name or an undeletable old file ends the work early with no toast. A failed transfer deletes the
 * partial file and also shows no toast.
 */
package com.task.force.commonacc.sdk.dragphotoview;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.Logger;

public class DownloadService extends IntentService {


    public DownloadService() {
        super("DownloadIntentService");
    }

    /**
     * The service itself, held as a Context for path lookups and the content resolver.
     */
    Context context = this;

    private void downloadImage(String targetUrl) {

        // The default path sits under the shared external storage root; from Android 10 it is
        // replaced by the app's own external files folder.
        String filePath = Environment.getExternalStorageDirectory() + File.separator
                + Environment.DIRECTORY_DCIM
                +File.separator+"Camera"+File.separator;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            filePath = context.getExternalFilesDir(Environment.DIRECTORY_DCIM) .getAbsolutePath() + File.separator
                    + "Camera"+File.separator;
        }

        Logger.getInstance().d("filePath ","filePath   "+filePath);

        File file = new File(filePath);
        // Returns quietly if the folder neither exists nor can be created.
        if (!file.exists() && !file.mkdirs()) {
            return;
        }
        String fileName = parseFileName(targetUrl);
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        // filePath already ends with a separator; java.io.File collapses the doubled one.
        File f = new File(filePath + File.separator + fileName);
        // An existing file of the same name is replaced; if it cannot be deleted, the download is
        // abandoned.
        if (f.exists() && !f.delete()) {
            return;
        }

        Logger.getInstance().d("filePath ","filePath2   "+f.getPath());

        InputStream is = null;
        OutputStream os = null;

        try {
            URL url = new URL(targetUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            is = conn.getInputStream();
            os = new FileOutputStream(f);
            // Copies the stream in 1024-byte chunks until read returns -1 at end of stream.
            byte[] bytes = new byte[1024];
            int length;
            while ((length = is.read(bytes)) != -1) {
                os.write(bytes, 0, length);
            }
            os.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure here, such as a malformed URL, an HTTP error or a write error, removes
            // the partial file and skips the gallery and toast steps.
            f.delete();
            return;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            // Adds the saved file to the system image gallery under its file name; a
            // FileNotFoundException is only logged, and the toast below still shows.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), f.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        try {
            // Below Android 4.4, a media-mounted broadcast for the parent folder asks the system
            // to rescan it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                String file2 = f.getParent();
                File file3 = new File(file2);
                Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file3
                        .getAbsoluteFile()));
                sendBroadcast(intent);
            }

            showToast(this,"下载完成",Toast.LENGTH_SHORT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: ".../img/b.jpg?w=1" is cut at '?' to ".../img/b.jpg", then after the last '/' to
     * "b.jpg". A URL ending in '/' yields "", which stops the download.
     */
    private String parseFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String fileName;
        int index = url.indexOf('?');
        if (index == -1) {
            fileName = url.substring(url.lastIndexOf('/') + 1);
        } else {
            String tempStr = url.substring(0, index);
            fileName = tempStr.substring(tempStr.lastIndexOf('/') + 1, index);
        }
        return fileName;
    }


    private void showToast(final IntentService service, final CharSequence message, final int duration) {
        // Posts to the main looper because onHandleIntent runs on a worker thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(service, message, duration).show();
            }
        });
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Intents are handled one at a time, in arrival order, on the service's worker thread.
        downloadImage(intent.getStringExtra("url"));
    }
}
