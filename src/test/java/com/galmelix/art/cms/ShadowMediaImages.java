package com.galmelix.art.cms;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * What Android does for MediaStore.Images.Media.getBitmap on a file URI: decodes the picture in
 * the file (Robolectric's own shadow hands back a blank bitmap). Needs native graphics.
 */
@Implements(MediaStore.Images.Media.class)
public class ShadowMediaImages {

    @Implementation
    protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
        try (InputStream in = new FileInputStream(url.getPath())) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
