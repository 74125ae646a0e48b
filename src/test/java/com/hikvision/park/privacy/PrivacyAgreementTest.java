/*
 * Opens the main screen while logged out, passing a privacy policy version extra. It waits for the
 * agreement dialog and checks its two linked titles, or recreates the activity first. Tapping
 * agree must store the passed version in preferences. The second test also checks that recreation
 * leaves exactly one agreement dialog.
 */
package com.hikvision.park.privacy;

import static com.hikvision.park.common.base.Screens.tap;
import static com.hikvision.park.common.base.Screens.app;
import static com.hikvision.park.common.base.Screens.find;
import static com.hikvision.park.common.base.Screens.loggedOut;
import static com.hikvision.park.common.base.Screens.server;
import static com.hikvision.park.common.base.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.hikvision.common.util.SPUtils;
import com.hikvision.park.common.dialog.AgreementDialog;
import com.hikvision.park.main.MainActivity;
import com.hikvision.park.main.RealTabHost;
import com.hikvision.park.taiyuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * A newer privacy policy version handed to the main screen (as the splash does) is accepted in
 * the agreement dialog and recorded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class PrivacyAgreementTest {

    @Test
    public void agreeingRecordsThePolicyVersion() {
        // Starts the stub server. The next call makes sure no user is logged in.
        server();
        loggedOut();
        // The version extra is what the dialog records on agreement.
        Intent intent = new Intent(app(), MainActivity.class).putExtra("privacy_policy_version", 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> find(main.getSupportFragmentManager(), AgreementDialog.class) != null));
        View dialog = find(main.getSupportFragmentManager(), AgreementDialog.class).requireView();
        Spanned content = (Spanned) ((TextView) dialog.findViewById(R.id.tv_content)).getText();
        // Expects at least two clickable spans, with the terms link first and the privacy policy
        // second.
        ClickableSpan[] links = content.getSpans(0, content.length(), ClickableSpan.class);
        assertEquals("《服务条款》", content.subSequence(content.getSpanStart(links[0]), content.getSpanEnd(links[0])).toString());
        assertEquals("《隐私政策》", content.subSequence(content.getSpanStart(links[1]), content.getSpanEnd(links[1])).toString());
        tap(dialog.findViewById(R.id.btn_agree));
        // The stored version equals the extra, 3 here.
        assertEquals(3, SPUtils.get(app(), "PRIVACY_POLICY_VERSION", 0));
    }

    @Test
    public void agreementSurvivesRotation() {
        server();
        loggedOut();
        Intent intent = new Intent(app(), MainActivity.class).putExtra("privacy_policy_version", 4);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        assertTrue(waitFor(() -> find(controller.get().getSupportFragmentManager(), AgreementDialog.class) != null));
        // recreate rebuilds the activity as a rotation would. The restored dialog must not be
        // joined by a second one.
        MainActivity main = controller.recreate().get();
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof AgreementDialog).count());
        tap(find(main.getSupportFragmentManager(), AgreementDialog.class).requireView().findViewById(R.id.btn_agree));
        // Version 4 from this test's intent is stored, which shows that agreeing in the restored
        // dialog still records the passed version.
        assertEquals(4, SPUtils.get(app(), "PRIVACY_POLICY_VERSION", 0));
    }
}
