package com.velvelio.bibiji.helper;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.velvelio.bibiji.UI.fun.DownloadCallback;
import com.velvelio.utils.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Image display and download through Universal-Image-Loader, which is initialised at app start.
 */
public class ImageLoader {

    public static void display(ImageView imageView, String url) {
        // Needs the loader set up by StartupInitializer first.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView);
    }

    /**
     * Saves the image at url into dir under its last path segment, off the main thread. The
     * callback gets the file on the main thread, or null when the download failed.
     */
    public static void download(String url, File dir, DownloadCallback callback) {
        // AsyncTask.execute runs tasks one after another on a shared background thread.
        new DownloadTask(dir, callback).execute(url);
    }

    private static class DownloadTask extends AsyncTask<String, Void, File> {
        private final File dir;
        private final DownloadCallback callback;

        DownloadTask(File dir, DownloadCallback callback) {
            this.dir = dir;
            this.callback = callback;
        }

        @Override
        protected File doInBackground(String... urls) {
            String url = urls[0];
            try {
                InputStream in = new BaseImageDownloader(AppContext.get()).getStream(url, null);
                // A URL with no last segment, such as one ending in "/", falls back to its
                // hashCode, which can be negative.
                String name = Uri.parse(url).getLastPathSegment();
                // The result of mkdirs is ignored. A folder that is missing makes FileOutputStream
                // throw, which ends in null.
                dir.mkdirs();
                File file = new File(dir, TextUtils.isEmpty(name) ? String.valueOf(url.hashCode()) : name);
                // A file of the same name is overwritten.
                OutputStream out = new FileOutputStream(file);
                try {
                    IoUtils.copyStream(in, out, null);
                } finally {
                    IoUtils.closeSilently(in);
                    out.close();
                }
                return file;
            } catch (Exception e) {
                // Any failure, including a bad URL, reaches the callback as null.
                return null;
            }
        }

        @Override
        protected void onPostExecute(File file) {
            // Runs on the main thread, as DownloadCallback expects.
            callback.onDownloaded(file);
        }
    }
}
