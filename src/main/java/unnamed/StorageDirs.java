package unnamed;

import java.io.File;

import com.task.force.commonacc.sdk.CommonApplication;

/** Folders of the app's own storage. */
public class StorageDirs {

    /** The application's private files folder. */
    public static File getRootDir() {
        return CommonApplication.getInstance().getFilesDir();
    }
}
