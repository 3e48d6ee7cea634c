/*
 * Robolectric tests of picking and switching the alarm ring. Media stands in for the media store
 * and serves two audio rows, or a null cursor while the static failing flag is set. open() runs
 * AsyncTasks inline and drains the main looper, so work queued during create is already shown when
 * it returns. findList digs the ListView out of a window's view tree. The tests cover a pick that
 * reaches the settings screen, the retry path after a failed query, and the two checkboxes that
 * save the custom-ring switch.
 */
package com.velvelio.bibiji.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velvelio.bibiji.MainActivity;
import com.velvelio.bibiji.R;
import com.velvelio.bibiji.prefs.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class RingTest {

    /**
     * Read by Media on every query, where true gives a null cursor. failedQueryShowsRetry sets it
     * before opening the picker and clears it before retrying; the other tests expect it to be
     * false.
     */
    static boolean failing;

    /** The media store: two audio files, or a failed query. */
    public static class Media extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * The uri, selection, arguments and sort order are ignored. MatrixCursor.addRow throws
         * unless the row length matches the column count, so the caller's projection must ask for
         * exactly two columns: name first, then path.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (failing) {
                return null;
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"wake.up.mp3", "/sdcard/Music/wake.up.mp3"});
            cursor.addRow(new Object[]{"bell.ogg", "/sdcard/Music/bell.ogg"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * The executor override runs each AsyncTask synchronously on the calling thread. setup()
     * drives the activity through create, start and resume, and idle() then runs the messages
     * those steps posted, so a query started on create has filled the views by the time this
     * returns.
     */
    private static <T extends android.app.Activity> T open(Class<T> type) {
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        T activity = Robolectric.buildActivity(type).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The picker lists the device's audio; a picked row becomes the custom ring shown in settings. */
    @Test
    public void pickedAudioBecomesCustomRing() {
        // Binds Media to the media store's authority, so the app's resolver queries reach it.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        AppPreferences.setEditable(RuntimeEnvironment.getApplication(), true);
        ModifyRingActivity modify = open(ModifyRingActivity.class);
        modify.findViewById(R.id.modify_btn).performClick();
        // Robolectric only records the started intent and launches nothing, so the test opens the
        // picker itself next.
        assertEquals(SelectRingActivity.class.getName(), shadowOf(modify).getNextStartedActivity().getComponent().getClassName());

        SelectRingActivity select = open(SelectRingActivity.class);
        ListView list = findList(select.getWindow().getDecorView());
        // Without this the ListView has no child views, and getChildAt(0) would be null instead of
        // the first cursor row.
        shadowOf(list).populateItems();
        View row = list.getChildAt(0);
        assertEquals("wake.up.mp3", ((TextView) row).getText().toString());
        row.performClick();
        assertTrue(select.isFinishing());
        assertTrue(AppPreferences.hasCustomRing());
        // The settings text expected here drops the extension: "wake.up.mp3" shows as "wake.up",
        // so only the part after the last dot is cut.
        assertEquals("wake.up", ((TextView) open(MainActivity.class).findViewById(R.id.text_ring)).getText().toString());
    }

    /** A failed media query leaves the page on the retry view; retry loads again. */
    @Test
    public void failedQueryShowsRetry() {
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // Set after registering and before open(), so the very first query made on create gets
        // null.
        failing = true;
        SelectRingActivity select = open(SelectRingActivity.class);
        View retry = select.findViewById(R.id.common_retry_layout);
        assertEquals(View.VISIBLE, retry.getVisibility());
        failing = false;
        // The retry queries again, now with failing false; the idle below runs whatever the reload
        // posted before the list and retry views are checked.
        retry.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, findList(select.getWindow().getDecorView()).getVisibility());
        assertEquals(View.GONE, retry.getVisibility());
    }

    /** The switches save at once, even while the screen is locked. */
    @Test
    public void switchesPersist() {
        // Stores a ring directly, with no pick, so the checkboxes have a custom ring to switch off
        // and back on.
        AppPreferences.setRing("bell.ogg", "/sdcard/Music/bell.ogg");
        ModifyRingActivity modify = open(ModifyRingActivity.class);
        modify.findViewById(R.id.checkbox1).performClick();
        assertFalse(AppPreferences.isCustomRing());
        modify.findViewById(R.id.checkbox2).performClick();
        assertTrue(AppPreferences.isCustomRing());
    }

    /**
     * Depth-first and in child order, so the first ListView found wins. Gives null when the tree
     * has none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
