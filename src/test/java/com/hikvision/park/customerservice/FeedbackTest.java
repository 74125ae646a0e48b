/*
 * Logs in, types a message into FeedbackActivity, taps submit and waits for the feedback_success
 * toast that shows the server accepted it.
 */
package com.hikvision.park.customerservice;

import static com.hikvision.park.common.base.Screens.tap;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.hikvision.park.common.base.Screens;
import com.hikvision.park.customerservice.feedback.FeedbackActivity;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.Park;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** General feedback is sent and acknowledged. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void sendsFeedback() {
        Park.login("13800002901");
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.content_et)).setText("停车场入口指示不清楚");
        // tap asserts that the button is shown and has a size; it sends no click if the button is
        // disabled, which would make the toast wait fail.
        tap(activity.findViewById(R.id.submit_btn));
        assertTrue(Screens.waitFor(() -> activity.getString(R.string.feedback_success).equals(ShadowToast.getTextOfLatestToast())));
    }
}
