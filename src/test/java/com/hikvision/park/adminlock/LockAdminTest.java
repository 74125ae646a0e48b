/*
 * Drives the lock-admin screens under Robolectric against the ParkingServer. One test adds lock
 * HL0002 through the add screen and follows it into the list and the detail. The other adds HL0003
 * through the API and walks the share settings, share by phone, the beneficiary list and back to
 * the settings. Robolectric does not launch a started screen, so each next screen is built from
 * the intent shadowOf reports. Each step is checked on screen and, through a CloudApi built on the
 * application, on the server.
 */
package com.hikvision.park.adminlock;

import static com.hikvision.park.common.base.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.CloudApi;
import com.hikvision.park.adminlock.add.AddLockActivity;
import com.hikvision.park.adminlock.add.ConfirmAddLockFragment;
import com.hikvision.park.adminlock.detail.LockDetailActivity;
import com.hikvision.park.adminlock.list.LockListActivity;
import com.hikvision.park.adminlock.share.ShareHomepageActivity;
import com.hikvision.park.adminlock.share.sharebyphone.ShareByPhoneActivity;
import com.hikvision.park.adminlock.share.shareinfo.ShareInfoFragment;
import com.hikvision.park.adminlock.share.sharesetting.ShareSettingActivity;
import com.hikvision.park.adminlock.share.sharesetting.ShareSettingFragment;
import com.hikvision.park.common.base.Screens;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.Park;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A lock is added by its code and found in the list and its detail; its owner shares it through the share screens. */
@RunWith(RobolectricTestRunner.class)
public class LockAdminTest {

    @Test
    public void addsAndListsLock() {
        Park.login("13800003101");

        // Type the lock's code, name it, confirm; the share prompt is declined
        AddLockActivity add = Robolectric.buildActivity(AddLockActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.code_et)).setText("HL0002");
        // The first confirm looks the code up; the confirm fragment counts as ready only once it
        // shows the same code, so the alias typed next goes into that fragment.
        tap(add.findViewById(R.id.confirm_btn));
        assertTrue(Screens.waitFor(() -> Screens.find(add.getSupportFragmentManager(), ConfirmAddLockFragment.class) != null
                && "HL0002".equals(((TextView) add.findViewById(R.id.lock_number_tv)).getText().toString())));
        ((EditText) add.findViewById(R.id.lock_alias_et)).setText("我的车库");
        tap(add.findViewById(R.id.confirm_add_lock_btn));
        // The confirm fragment is fetched after the tap because its child manager hosts the share
        // prompt dialog tapped below.
        ConfirmAddLockFragment confirm = Screens.find(add.getSupportFragmentManager(), ConfirmAddLockFragment.class);
        assertTrue(Screens.waitFor(() -> Screens.find(confirm.getChildFragmentManager(), ConfirmDialog.class) != null));
        // Declining the share prompt still completes the add, which the finishing check on the add
        // screen proves.
        tap(((DialogFragment) Screens.find(confirm.getChildFragmentManager(), ConfirmDialog.class))
                .getDialog().findViewById(R.id.negative_btn));
        assertTrue(add.isFinishing());

        // The list shows it; a tap opens its detail
        LockListActivity list = Robolectric.buildActivity(LockListActivity.class).setup().get();
        RecyclerView locks = list.findViewById(R.id.lock_list_recycler_view);
        assertTrue(Screens.waitFor(() -> locks.getAdapter().getItemCount() >= 1));
        TextView alias = Park.row(locks, 0).findViewById(R.id.lock_alias_tv);
        assertEquals("我的车库", alias.getText().toString());
        // Tapping the row only records the started intent; building the detail from that intent
        // checks that the row passes along what the detail needs to show HL0002.
        tap(Park.row(locks, 0));
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(LockDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        LockDetailActivity detail = Robolectric.buildActivity(LockDetailActivity.class, detailIntent).setup().get();
        assertTrue(Screens.waitFor(() -> "HL0002".equals(((TextView) detail.findViewById(R.id.lock_number_tv)).getText().toString())));
    }

    @Test
    public void sharesLockThroughItsScreens() {
        // The friend logs in before the owner, so the owner's login comes last; the friend's
        // number is the one later typed into the share-by-phone screen and found in the
        // beneficiary list.
        String friend = "13800003110";
        Park.login(friend);
        Park.login("13800003111");
        // The lock is looked up by code and then added through the API, not the add screen, so the
        // screens below start from a lock the server already holds.
        CloudApi api = CloudApi.buildRetrofit(RuntimeEnvironment.getApplication());
        Screens.await(api.getLockInfoByCode("HL0003"));
        Screens.await(api.addLock("HL0003", 1, "", "车库"));

        // Sharing starts off, so the detail's share row opens the settings
        ShareSettingActivity setting = Robolectric.buildActivity(ShareSettingActivity.class, openShare()).setup().get();
        assertTrue(Screens.waitFor(() -> setting.findViewById(R.id.share_setting_layout).isShown()));
        // a limit and an end date are picked and sharing goes on: the share code and its QR show
        for (int id : new int[] {R.id.lock_share_limit_tv, R.id.lock_end_valid_date_tv}) {
            // Each field opens a dialog, found as the latest one shown, and its confirm button is
            // tapped without changing anything; the limit then reads "1".
            tap(setting.findViewById(id));
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn));
        }
        assertEquals("1", ((TextView) setting.findViewById(R.id.lock_share_limit_tv)).getText().toString());
        tap(setting.findViewById(R.id.share_state_chk_tv));
        assertTrue(Screens.waitFor(() -> setting.findViewById(R.id.share_code_tv) != null
                && ((ImageView) setting.findViewById(R.id.share_qrcode_img)).getDrawable() != null));
        String code = ((TextView) setting.findViewById(R.id.share_code_tv)).getText().toString();
        // Share state 1 on the server is the on state; the final wait expects 2 once sharing is
        // switched off.
        assertEquals(1, (int) Screens.await(api.getLockConfig("HL0003")).getShareState());
        // The copy button must put the share code read just above on the clipboard.
        tap(setting.findViewById(R.id.copy_share_qrcode_btn));
        assertEquals(code, ((ClipboardManager) setting.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        // now on, the share row opens the share homepage: a user is added by phone, listed and removed
        ShareHomepageActivity home = Robolectric.buildActivity(ShareHomepageActivity.class, openShare()).setup().get();
        tap(home.findViewById(R.id.share_by_phone_btn));
        ShareByPhoneActivity share = Robolectric.buildActivity(ShareByPhoneActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) share.findViewById(R.id.phone_number_et)).setText(friend);
        tap(share.findViewById(R.id.ensure_btn));
        // Success is read from the latest toast and matched against the app's own string.
        assertTrue(Screens.waitFor(() -> share.getString(R.string.add_lock_beneficiary_by_phone_success)
                .equals(ShadowToast.getTextOfLatestToast())));
        tap(home.findViewById(R.id.share_info_btn));
        assertTrue(Screens.waitFor(() -> home.findViewById(R.id.beneficiary_list_title_layout).isShown()));
        RecyclerView users = home.findViewById(R.id.beneficiary_list_recycler_view);
        // endsWith is used because the name text carries more than the number; only its end must
        // be the friend's phone.
        assertTrue(((TextView) Park.row(users, 0).findViewById(R.id.beneficiary_name_tv)).getText().toString().endsWith(friend));
        // A long press raises a removal confirmation in the ShareInfoFragment's child manager; its
        // positive button removes the user.
        Park.row(users, 0).performLongClick();
        ShareInfoFragment info = Screens.find(home.getSupportFragmentManager(), ShareInfoFragment.class);
        assertTrue(Screens.waitFor(() -> Screens.find(info.getChildFragmentManager(), ConfirmDialog.class) != null));
        tap(((DialogFragment) Screens.find(info.getChildFragmentManager(), ConfirmDialog.class)).getDialog().findViewById(R.id.positive_btn));
        // The list heading hides once the list is empty, and the server then reports no
        // beneficiaries for HL0003.
        assertTrue(Screens.waitFor(() -> !home.findViewById(R.id.beneficiary_list_title_layout).isShown()));
        assertEquals(0, Screens.await(api.getBeneficiaryShare("HL0003")).getList().size());

        // back on the settings, sharing is switched off after a confirmation
        setting.onBackPressed();
        assertTrue(Screens.waitFor(() -> setting.findViewById(R.id.share_state_chk_tv) != null
                && setting.findViewById(R.id.share_state_chk_tv).isShown()));
        tap(setting.findViewById(R.id.share_state_chk_tv));
        ShareSettingFragment settings = Screens.find(setting.getSupportFragmentManager(), ShareSettingFragment.class);
        assertTrue(Screens.waitFor(() -> Screens.find(settings.getChildFragmentManager(), ConfirmDialog.class) != null));
        tap(((DialogFragment) Screens.find(settings.getChildFragmentManager(), ConfirmDialog.class)).getDialog().findViewById(R.id.positive_btn));
        // Screens.await runs inside the wait, so the server is asked again on each check until it
        // reports state 2.
        assertTrue(Screens.waitFor(() -> Screens.await(api.getLockConfig("HL0003")).getShareState() == 2));
    }

    /** Opens HL0003's detail and taps its share row; returns the screen it starts. */
    private static Intent openShare() {
        // The detail reads the lock code from a bundle under "hik_lock_code" in the "bundle"
        // extra; the share row is tapped only once it is shown.
        Bundle bundle = new Bundle();
        bundle.putString("hik_lock_code", "HL0003");
        LockDetailActivity detail = Robolectric.buildActivity(LockDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LockDetailActivity.class).putExtra("bundle", bundle)).setup().get();
        assertTrue(Screens.waitFor(() -> detail.findViewById(R.id.share_lock_layout).isShown()));
        tap(detail.findViewById(R.id.share_lock_layout));
        Intent next = shadowOf(detail).getNextStartedActivity();
        // A null intent means the tap started no screen; the message says so instead of leaving a
        // later NullPointerException.
        assertNotNull("the share row opens no screen", next);
        return next;
    }
}
