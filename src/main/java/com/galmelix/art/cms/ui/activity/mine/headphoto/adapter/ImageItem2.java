/*
 * Describes one media file by path, with its pixel size read lazily from the file, plus crop, sort
 * and selection fields set by callers. getWidth and getHeight both call parseSize, which fills
 * width and height once from image bounds or video metadata and falls back to "1" on failure.
 * Equality and hashing use only path, and compareTo orders items by dateModified, newest first.
 */
package com.galmelix.art.cms.ui.activity.mine.headphoto.adapter;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.Serializable;
import java.math.BigDecimal;

public class ImageItem2 implements Serializable, Comparable {
    private static final long serialVersionUID = 1L;
    public String path;
    public String originPath;
    public int res;
    /**
     * -1 marks an unknown size; only the four-argument constructor sets it.
     */
    public long size = -1L;
    public boolean isChecked = false;
    /**
     * Stored as strings. An empty value means not yet read, so the next getter call makes
     * parseSize read the file.
     */
    private String width = "", height = "";
    private String dateModified;
    public int tempPos = -1;
    private int clickPos;
    private int sortNum;
    /**
     * Crop rectangle, read and written through setCropX/getCropX, setCropY/getCorpY,
     * setCropWidth/getCropWidth and setCorpHeight/getCorpHeight.
     */
    private int cropX, CorpY, cropWidth, corpHeight;
    private boolean isVideo = false;
    private String duration;
    private boolean play = false;
    private boolean showMist;

    /**
     * Does nothing once both width and height are non-empty, so only the first getter call touches
     * the file.
     */
    private void parseSize() {
        if (TextUtils.isEmpty(width) || TextUtils.isEmpty(height)) {
            if (isVideo) {
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                try {
                    media.setDataSource(path);
                    // extractMetadata can return null when a key is missing. TextUtils.isEmpty
                    // treats null as empty, so the next getter call reads again.
                    width = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    height = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                } catch (Exception e) {
                    // "1" is not empty, so a failed read is not retried on later calls.
                    width = "1";
                    height = "1";
                } finally {
                    try {
                        // Release runs in finally, so the retriever is freed on both success and
                        // failure; exceptions from release itself are ignored.
                        media.release();
                    } catch (Exception ignored) {
                    }
                }
            } else {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Reads only the header to get outWidth and outHeight, without allocating the
                    // bitmap's pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    height = String.valueOf(options.outHeight);
                    width = String.valueOf(options.outWidth);
                } catch (Exception e) {
                    width = "1";
                    height = "1";
                }
            }

        }
    }

    /**
     * Resource-backed item: path stays null, so hashCode is 0 and equals matches any other item
     * with a null path.
     */
    public ImageItem2(int res) {
        super();
        this.res = res;
    }

    public ImageItem2(String path) {
        super();
        this.path = path;
        originPath = path;
    }

    /**
     * Preset non-empty width and height make parseSize skip reading the file.
     */
    public ImageItem2(String path, String width, String height) {
        super();
        this.path = path;
        originPath = path;
        this.width = width;
        this.height = height;
    }

    public ImageItem2(String path, String width, String height, int size) {
        super();
        this.path = path;
        originPath = path;
        this.width = width;
        this.height = height;
        this.size = size;
    }

    public String getWidth() {
        parseSize();
        return width;
    }


    public String getHeight() {
        parseSize();
        return height;
    }

    public String getDateModified() {
        return dateModified;
    }

    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }

    public int getTempPos() {
        return tempPos;
    }

    public void setTempPos(int tempPos) {
        this.tempPos = tempPos;
    }

    public String getOriginPath() {
        return originPath;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    /**
     * Compares the other item's dateModified to this one's as decimals, so larger values sort
     * first. For example, this "100" against other "200" returns 1, which places this item after.
     * If either value is empty the result is 0, and a non-numeric value makes BigDecimal throw
     * NumberFormatException.
     */
    @Override
    public int compareTo(Object another) {
        String objDateModified = ((ImageItem2) another).getDateModified();
        if (TextUtils.isEmpty(objDateModified)|| TextUtils.isEmpty(this.dateModified))
            return 0;
        return new BigDecimal(objDateModified).compareTo(new BigDecimal(this.dateModified));
    }

    public int getClickPos() {
        return clickPos;
    }

    public void setClickPos(int clickPos) {
        this.clickPos = clickPos;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public void setCropX(int cropX) {
        this.cropX = cropX;
    }

    public int getCorpY() {
        return CorpY;
    }

    public void setCropY(int cropY) {
        CorpY = cropY;
    }

    public int getCropWidth() {
        return cropWidth;
    }

    public void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
    }

    public int getCropX() {
        return cropX;
    }

    public int getCorpHeight() {
        return corpHeight;
    }

    public void setCorpHeight(int corpHeight) {
        this.corpHeight = corpHeight;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    public boolean isShowMist() {
        return showMist;
    }

    public void setShowMist(boolean showMist) {
        this.showMist = showMist;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class, so a subclass instance never equals an ImageItem2.
        if (o == null || ImageItem2.class != o.getClass()) return false;
        ImageItem2 imageItem = (ImageItem2) o;
        // TextUtils.equals treats two null paths as equal, which matches hashCode returning 0 for
        // null.
        return TextUtils.equals(path, imageItem.path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
