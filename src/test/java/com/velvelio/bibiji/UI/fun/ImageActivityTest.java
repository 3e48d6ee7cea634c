/*
 * Exercises ImageActivity's load and download paths using a real PNG file on disk. Loading and
 * saving finish off the main thread, so each test polls with waitFor, which sleeps and drains the
 * main looper between checks until a condition holds or about five seconds pass. The activity's
 * downloading flag is the handshake: it turns true on a click and false once the save ends,
 * whether it succeeded or failed.
 */
package com.velvelio.bibiji.UI.fun;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.velvelio.bibiji.R;
import com.velvelio.bibiji.common.DownloadDirs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ImageActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A file:// image is shown, and the download button saves it into the download directory. */
    @Test
    public void showsImageAndSavesItToDownloadDir() throws Exception {
        File source = new File(app.getCacheDir(), "picture.png");
        FileOutputStream out = new FileOutputStream(source);
        // An 8x8 bitmap encoded as PNG gives a small, valid image file whose bytes can be compared
        // after saving.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // A plain host activity lets ImageActivity.start run and its started intent be captured,
        // so the activity under test is built from the exact intent start produces.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImageActivity.start(host, Uri.fromFile(source).toString());
        final ImageActivity activity = Robolectric.buildActivity(ImageActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        final ImageView content = (ImageView) activity.findViewById(R.id.icon_content);
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return content.getDrawable() != null; }
        });

        activity.findViewById(R.id.icon_download).performClick();
        // Read right after the click, before any waiting, which shows the flag is set
        // synchronously.
        assertTrue(activity.downloading);
        waitUntilDownloaded(activity);
        // The saved copy keeps the source file name inside the download directory.
        File saved = new File(DownloadDirs.getDownloadDir(), "picture.png");
        // Byte-for-byte equality with the source means the saved file matches the original
        // exactly.
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(saved.toPath()));
        assertEquals(app.getString(R.string.download_done, saved.getPath()), ShadowToast.getTextOfLatestToast());
    }

    /** Without a URL nothing is shown, and a download fails but lets the button work again. */
    @Test
    public void noUrlLeavesViewEmptyAndDownloadFails() throws Exception {
        // Built with no intent, so there is no URL to load.
        ImageActivity activity = Robolectric.buildActivity(ImageActivity.class).setup().get();
        activity.findViewById(R.id.icon_download).performClick();
        // Waiting is still needed here, because a failure is reported through the same flag and
        // toast path as a success.
        waitUntilDownloaded(activity);
        assertNull(((ImageView) activity.findViewById(R.id.icon_content)).getDrawable());
        assertEquals(app.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
    }

    private static void waitUntilDownloaded(final ImageActivity activity) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return !activity.downloading; }
        });
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 100 rounds of a 50 ms sleep plus a looper drain, so roughly five seconds pass
        // before giving up.
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The final check turns a timeout into a test failure instead of letting the test carry
        // on.
        assertTrue(done.call());
    }
}
