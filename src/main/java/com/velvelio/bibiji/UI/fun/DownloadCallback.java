package com.velvelio.bibiji.UI.fun;

import com.velvelio.bibiji.R;
import com.velvelio.utils.AppContext;
import com.velvelio.utils.ToastUtil;

import java.io.File;

/**
 * Ends an image download of ImageActivity: clears its downloading flag and tells the result.
 */
public class DownloadCallback {
    private final ImageActivity activity;

    public DownloadCallback(ImageActivity activity) {
        this.activity = activity;
    }

    /** Called on the main thread with the saved file, or null when the download failed. */
    public void onDownloaded(File file) {
        // The flag is cleared on success and failure alike, since a failed download also arrives
        // here, with null.
        activity.downloading = false;
        ToastUtil.show(AppContext.get(), file != null
                ? AppContext.get().getString(R.string.download_done, file.getPath())
                : AppContext.get().getString(R.string.download_failed));
    }
}
