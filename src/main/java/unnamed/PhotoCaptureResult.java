package unnamed;

/**
 * A photo just taken or cropped: its file, size (as strings, like ImageItem's), orientation
 * ("1" landscape, "2" otherwise), the copy made in the camera album, and whether the picker
 * should select it.
 */
public class PhotoCaptureResult {
    private String path;
    private String tempUrl;
    private String width;
    private String height;
    private String plates;
    private String albumPath;
    private boolean needRefresh;

    public PhotoCaptureResult() {
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTempUrl(String tempUrl) {
        this.tempUrl = tempUrl;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setPlates(String plates) {
        this.plates = plates;
    }

    public String getAlbumPath() {
        return albumPath;
    }

    public void setAlbumPath(String albumPath) {
        this.albumPath = albumPath;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }
}
