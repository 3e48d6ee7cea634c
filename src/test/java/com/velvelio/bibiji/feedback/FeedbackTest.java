/*
 * Exercises FeedbackActivity and the FeedbackFragment it hosts. The tests cover sending a report
 * as an analytics event, refusing blank input, keeping one page across recreation, and the form's
 * hint, cancel and length limit. The activity field holds the instance under test and is set by
 * open() or by a controller. text(id) reads fields from that instance, so the field must be set
 * before any lookup.
 */
package com.velvelio.bibiji.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.umeng.analytics.MobclickAgent;
import com.velvelio.bibiji.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * Replaced after recreate, so text(id) reads from the current screen.
     */
    private FeedbackActivity activity;

    private EditText text(int id) {
        return (EditText) activity.findViewById(id);
    }

    private void open() {
        activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** OK sends "type:contact|content" as the analytics event, thanks the user and clears the field. */
    @Test
    public void okSendsReport() {
        open();
        // The spaces around the feedback are trimmed in the event that is sent.
        text(R.id.feedback).setText(" 很好用 ");
        text(R.id.email).setText("12345");
        activity.findViewById(R.id.btn_ok).performClick();
        // The event checked is the last one recorded; with the spinner left at its first type,
        // that type's label appears before the colon.
        assertEquals("event feed_back QQ:12345|很好用", MobclickAgent.EVENTS.get(MobclickAgent.EVENTS.size() - 1));
        assertEquals(activity.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.feedback).getText().toString());
        // The fragment is the first one held by the manager, and its submitting flag must be back
        // to false after the send.
        assertFalse(((FeedbackFragment) activity.getSupportFragmentManager().getFragments().get(0)).submitting);
    }

    /** Empty or blank feedback is refused; an empty contact is reported as unknown. */
    @Test
    public void emptyRefusedAndUnknownContact() {
        open();
        // Counting events before the click shows that a refused send records nothing.
        int events = MobclickAgent.EVENTS.size();
        text(R.id.feedback).setText("   ");
        activity.findViewById(R.id.btn_ok).performClick();
        assertEquals(activity.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(events, MobclickAgent.EVENTS.size());
        // No contact is entered here, so the event carries the unknown placeholder after the type
        // prefix.
        text(R.id.feedback).setText("hi");
        activity.findViewById(R.id.btn_ok).performClick();
        assertEquals("event feed_back QQ:未知|hi", MobclickAgent.EVENTS.get(MobclickAgent.EVENTS.size() - 1));
    }

    /** A recreated screen, as after a rotation, holds one content page with the typed text. */
    @Test
    public void recreatedKeepsOnePage() {
        ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class).setup();
        activity = controller.get();
        text(R.id.feedback).setText("旋转前写的意见");
        // recreate destroys the activity and rebuilds it from saved state; a single fragment
        // afterwards means the page was restored, not added a second time.
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertEquals("旋转前写的意见", text(R.id.feedback).getText().toString());
    }

    /** The contact hint follows the type; cancel clears both fields; the input stops at 140. */
    @Test
    public void hintCancelAndLimit() {
        open();
        Spinner spinner = (Spinner) activity.findViewById(R.id.spinner_contact);
        // Selections 2 and 3 choose the email type and the other-contact type; the hint changes
        // only once the looper runs the selection callback.
        spinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请留下您的邮箱（选填）", text(R.id.email).getHint().toString());
        spinner.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请留下您的其他联系方式（选填）", text(R.id.email).getHint().toString());
        text(R.id.email).setText("a@b.c");
        // A 200-character string of 'x' is cut to 140 by the field's own limit, not by code in the
        // test.
        text(R.id.feedback).setText(new String(new char[200]).replace('\0', 'x'));
        assertEquals(140, text(R.id.feedback).length());
        // Cancel empties both the feedback field and the contact field.
        activity.findViewById(R.id.btn_cancel).performClick();
        assertTrue(text(R.id.feedback).getText().toString().isEmpty());
        assertTrue(text(R.id.email).getText().toString().isEmpty());
    }
}
