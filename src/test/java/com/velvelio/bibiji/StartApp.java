/*
 * Runs the app's real launch path in a single Robolectric pass with native graphics, so the screen
 * can be drawn into a bitmap. The splash activity's next intent is fed to a new MainActivity,
 * which is made visible so its decor view has a size. The view tree is then walked for text and
 * drawn. The server started first is stopped only at the very end.
 */
package com.velvelio.bibiji;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvelio.bibiji.ads.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import videoserver.VideoServer;

/**
 * The start command (not part of the test run; its name is outside surefire's test patterns):
 * starts the video server stand-in on the setting's port, launches SplashActivity with the launcher intent, follows it to MainActivity, prints the visible
 * texts and saves a screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 18080 is the same port the video tests use, and the server is listening before any
        // activity is built.
        VideoServer server = VideoServer.start(18080);
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("SplashActivity -> " + next.getComponent().getClassName());
        // visible() attaches the window, which gives the decor view a non-zero width and height;
        // createBitmap rejects zero sizes.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = main.getWindow().getDecorView();
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target", "start.png");
        // Creates the target directory when it does not exist yet; opening the FileOutputStream
        // would fail otherwise.
        png.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: " + png.getAbsolutePath());
        server.stop();
    }

    private static void printTexts(View view) {
        // Skips views that are not shown or have no on-screen area, together with their whole
        // subtree, so only visible text is printed.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty text views are skipped so the listing holds only lines that carry text.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
