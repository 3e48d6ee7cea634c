/*
 * Drives MainActivity's settings page under Robolectric and checks each control against
 * AppPreferences, the online-config and update agents, and the intents the page starts. Each test
 * builds a fresh activity through open(), which also drains the main looper so work posted during
 * start-up has run before any view is read. Tests that change shared agent values restore them in
 * finally blocks, so later tests see the defaults again.
 */
package com.velvelio.bibiji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.update.UpdateAgent;
import com.velvelio.bibiji.cmd.ModifyCmdActivity;
import com.velvelio.bibiji.prefs.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Kept so a test can drive lifecycle steps, such as pause and resume, on the activity that
     * open() built last; each call to open() replaces it.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs tasks posted during setup; without this, views filled by posted work could still
        // show their initial state.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void nightModeTogglesAndPersists() {
        MainActivity main = open();
        main.findViewById(R.id.night_mode).performClick();
        assertTrue(AppPreferences.isNightMode(main));
        // The switch state is checked through the drawable resource its background was created
        // from, since the on state shows only in that image.
        assertEquals(R.drawable.main_switcher_on, shadowOf(main.findViewById(R.id.switcher).getBackground()).getCreatedFromResId());
        main.findViewById(R.id.night_mode).performClick();
        assertFalse(AppPreferences.isNightMode(main));
    }

    @Test
    public void versionAndQqContactLines() {
        MainActivity main = open();
        assertEquals("当前版本 1.0", ((TextView) main.findViewById(R.id.version)).getText().toString());
        assertEquals("QQ群：暂无", ((TextView) main.findViewById(R.id.qq_contact)).getText().toString());
        // Set before a second open(), so the new activity is built with the value present; the
        // first activity's line is not checked again.
        OnlineConfigAgent.getInstance().setConfigParam("qq_contact", "QQ群：12345");
        try {
            assertEquals("QQ群：12345", ((TextView) open().findViewById(R.id.qq_contact)).getText().toString());
        } finally {
            // Clearing the value to null in finally keeps it from leaking into other tests that
            // expect the default line.
            OnlineConfigAgent.getInstance().setConfigParam("qq_contact", null);
        }
    }

    @Test
    public void checkUpdateTellsTheAnswer() {
        MainActivity main = open();
        main.findViewById(R.id.check_update).performClick();
        // Idling lets any posted reply reach the toast before the latest toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        // With no latest version set, the check reports that the app is up to date; setting "2.0"
        // makes the same click report that version.
        UpdateAgent.setLatestVersion("2.0");
        try {
            main.findViewById(R.id.check_update).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("发现新版本 2.0", ShadowToast.getTextOfLatestToast());
        } finally {
            UpdateAgent.setLatestVersion(null);
        }
    }

    /** Share opens Android's chooser; the returned share unlocks editing. */
    @Test
    public void shareUsesChooserAndUnlocksEditing() {
        MainActivity main = open();
        main.findViewById(R.id.share).performClick();
        // The started intent is the chooser wrapper, and the actual send intent travels as its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(main.getString(R.string.share_text), send.getStringExtra(Intent.EXTRA_TEXT));
        // Editing is confirmed locked before the result arrives, so the later unlock is shown to
        // come from the returned result.
        assertFalse(AppPreferences.isCommandEditable(main));
        // A RESULT_CANCELED with no data is already enough to unlock editing.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertTrue(AppPreferences.isCommandEditable(main));
    }

    /** The command line opens the command screen and shows a new command on return. */
    @Test
    public void commandLineOpensEditorAndRefreshes() {
        MainActivity main = open();
        main.findViewById(R.id.custom_mode).performClick();
        assertEquals(ModifyCmdActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The command is changed directly in preferences instead of through the editor screen.
        AppPreferences.setCommand(main, "芝麻开门", "闭嘴");
        // A pause and resume is all it takes for the command text to show the new value, so the
        // page must reread it on resume.
        controller.pause().resume();
        assertEquals("芝麻开门", ((TextView) main.findViewById(R.id.text_cmd)).getText().toString());
    }
}
