/*
 * Covers ModifyCmdActivity in three states: locked by default, unlocked by sharing, and already
 * editable through preferences. Each test builds a fresh activity. It then checks the saved
 * command through AppPreferences, along with the toast or dialog the modify button shows.
 */
package com.velvelio.bibiji.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.velvelio.bibiji.R;
import com.velvelio.bibiji.prefs.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ModifyCmdTest {

    private ModifyCmdActivity open() {
        ModifyCmdActivity activity = Robolectric.buildActivity(ModifyCmdActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Locked: the input is disabled and modify only hints to share; nothing is saved. */
    @Test
    public void lockedModifyOnlyHints() {
        ModifyCmdActivity activity = open();
        EditText input = (EditText) activity.findViewById(R.id.edit_cmd1);
        // A fresh activity shows the default command in a disabled input.
        assertEquals(AppPreferences.DEFAULT_COMMAND, input.getText().toString());
        assertFalse(input.isEnabled());
        // Text can still be set directly on a disabled EditText, so the click is tested with a
        // changed value that must not be saved.
        input.setText("芝麻开门");
        activity.findViewById(R.id.modify_btn).performClick();
        assertEquals(activity.getString(R.string.modify_share_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(AppPreferences.DEFAULT_COMMAND, AppPreferences.getCommand());
    }

    /** Share unlocks this screen at once; modify then asks, and confirming saves with the stop word. */
    @Test
    public void shareUnlocksAndDialogConfirms() {
        ModifyCmdActivity activity = open();
        activity.findViewById(R.id.share_btn).performClick();
        // Share starts the chooser, and the unlock happens without any returned result.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        // Advances looper time so work posted or delayed by the share click runs before the input
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        EditText input = (EditText) activity.findViewById(R.id.edit_cmd1);
        assertTrue(input.isEnabled());
        input.setText("芝麻开门");
        activity.findViewById(R.id.modify_btn).performClick();
        // After sharing, modify asks for confirmation through a dialog instead of saving at once.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirming saves the command; the stop word checked next is never typed in this test.
        dialog.findViewById(R.id.dialog_positive).performClick();
        assertEquals("芝麻开门", AppPreferences.getCommand());
        assertEquals("闭嘴", AppPreferences.getStopWord());
    }

    /** Editable: modify saves directly, but empty input is refused and nothing is saved. */
    @Test
    public void editableSavesDirectlyAndRefusesEmpty() {
        // Editing is allowed before the activity is built, so the screen opens already editable.
        AppPreferences.setEditable(org.robolectric.RuntimeEnvironment.getApplication(), true);
        ModifyCmdActivity activity = open();
        EditText input = (EditText) activity.findViewById(R.id.edit_cmd1);
        // Empty input is refused first, and the default command must still be stored afterwards.
        input.setText("");
        activity.findViewById(R.id.modify_btn).performClick();
        assertEquals(activity.getString(R.string.apply_dialog_invalid), ShadowToast.getTextOfLatestToast());
        assertEquals(AppPreferences.DEFAULT_COMMAND, AppPreferences.getCommand());
        input.setText("开灯");
        // With editing allowed, no dialog appears and the command is saved on the click itself.
        activity.findViewById(R.id.modify_btn).performClick();
        assertEquals("开灯", AppPreferences.getCommand());
    }
}
