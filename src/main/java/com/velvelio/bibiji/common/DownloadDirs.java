package com.velvelio.bibiji.common;

import android.content.Context;
import android.os.Environment;

import com.velvelio.utils.AppContext;

import java.io.File;

/**
 * Where downloaded files are saved: the app's external downloads folder, or one under its internal
 * files when no external storage is mounted.
 */
public class DownloadDirs {

    public static File getDownloadDir() {
        Context context = AppContext.get();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir gives null without external storage. The internal folder may not
        // exist yet, but download() calls mkdirs.
        return dir != null ? dir : new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
    }
}
