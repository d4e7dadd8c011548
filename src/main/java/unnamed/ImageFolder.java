package unnamed;

import android.net.Uri;

import com.galmelix.art.cms.bean.bo.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One album of the device's pictures, as the album loaders build it: its directory (or bucket
 * name), display name, bucket id, cover, item count and, once loaded, its images.
 */
public class ImageFolder {
    /** The folder's media; filled when the folder is first opened. */
    public List<ImageItem> images = new ArrayList<>();
    private String dir;
    private String name;
    private String firstImagePath;
    private String bucketId;
    private long count;
    private Uri mSnapUri;

    public String getDir() {
        return dir;
    }

    /** The name shown is the last segment of the directory. */
    public void setDir(String dir) {
        this.dir = dir;
        this.name = dir == null ? null : dir.substring(dir.lastIndexOf('/') + 1);
    }

    public String getName() {
        return name;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public String getBucketId() {
        return bucketId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public Uri getmSnapUri() {
        return mSnapUri;
    }

    public void setmSnapUri(Uri mSnapUri) {
        this.mSnapUri = mSnapUri;
    }
}
