package com.hikvision.park.adminlock;

import static com.hikvision.park.common.base.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.CloudApi;
import com.hikvision.park.adminlock.add.AddLockActivity;
import com.hikvision.park.adminlock.add.ConfirmAddLockFragment;
import com.hikvision.park.adminlock.detail.LockDetailActivity;
import com.hikvision.park.adminlock.list.LockListActivity;
import com.hikvision.park.adminlock.share.sharebyphone.ShareByPhoneActivity;
import com.hikvision.park.common.base.Screens;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.Park;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J31-J33: a lock is added by its code, found in the list and its detail, and shared with another user by phone. */
@RunWith(RobolectricTestRunner.class)
public class LockAdminTest {

    @Test
    public void addsListsAndSharesLock() {
        String friend = "13800003100";
        Park.login(friend);
        Park.login("13800003101");

        // J31: type the lock's code, name it, confirm; the share prompt is declined
        AddLockActivity add = Robolectric.buildActivity(AddLockActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.code_et)).setText("HL0002");
        tap(add.findViewById(R.id.confirm_btn));
        assertTrue(Screens.waitFor(() -> Screens.find(add.getSupportFragmentManager(), ConfirmAddLockFragment.class) != null
                && "HL0002".equals(((TextView) add.findViewById(R.id.lock_number_tv)).getText().toString())));
        ((EditText) add.findViewById(R.id.lock_alias_et)).setText("我的车库");
        tap(add.findViewById(R.id.confirm_add_lock_btn));
        ConfirmAddLockFragment confirm = Screens.find(add.getSupportFragmentManager(), ConfirmAddLockFragment.class);
        assertTrue(Screens.waitFor(() -> Screens.find(confirm.getChildFragmentManager(), ConfirmDialog.class) != null));
        tap(((DialogFragment) Screens.find(confirm.getChildFragmentManager(), ConfirmDialog.class))
                .getDialog().findViewById(R.id.negative_btn));
        assertTrue(add.isFinishing());

        // J32: the list shows it; a tap opens its detail
        LockListActivity list = Robolectric.buildActivity(LockListActivity.class).setup().get();
        RecyclerView locks = list.findViewById(R.id.lock_list_recycler_view);
        assertTrue(Screens.waitFor(() -> locks.getAdapter().getItemCount() >= 1));
        TextView alias = Park.row(locks, 0).findViewById(R.id.lock_alias_tv);
        assertEquals("我的车库", alias.getText().toString());
        tap(Park.row(locks, 0));
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(LockDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        LockDetailActivity detail = Robolectric.buildActivity(LockDetailActivity.class, detailIntent).setup().get();
        assertTrue(Screens.waitFor(() -> "HL0002".equals(((TextView) detail.findViewById(R.id.lock_number_tv)).getText().toString())));

        // J33: with sharing on, the lock is shared by phone number
        Screens.await(CloudApi.buildRetrofit(RuntimeEnvironment.getApplication()).submitRefund("HL0002", 3, 1, ""));
        Bundle bundle = new Bundle();
        bundle.putSerializable("hik_lock", Screens.await(CloudApi.buildRetrofit(RuntimeEnvironment.getApplication()).getHikLock("HL0002")));
        ShareByPhoneActivity share = Robolectric.buildActivity(ShareByPhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareByPhoneActivity.class).putExtra("bundle", bundle)).setup().get();
        ((EditText) share.findViewById(R.id.phone_number_et)).setText(friend);
        tap(share.findViewById(R.id.ensure_btn));
        assertTrue(Screens.waitFor(() -> share.getString(R.string.add_lock_beneficiary_by_phone_success)
                .equals(ShadowToast.getTextOfLatestToast())));
    }
}
