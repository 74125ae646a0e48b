/*
 * Shows and controls one parking lock, passed in as the serialized "hik_lock" argument. onResume
 * asks the presenter to connect and onPause releases the connection, so the lock is connected only
 * while the screen is in the foreground. The presenter answers through the ControlLockView
 * methods, which switch between the connecting/failure layout and the connected layout and set up
 * the toggle button. Lock type 1 gets the Bluetooth icons and texts; any other type gets the
 * ZigBee ones.
 */
package com.hikvision.park.controllock;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cloud.api.bean.HikLock;
import com.hikvision.common.util.SpanStringUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.dialog.ZigBeeLockStateCheckDialog;
import com.hikvision.park.common.lock.LockController;
import com.hikvision.park.common.lock.zigbee.ZigbeeLockStatus;
import com.hikvision.park.taiyuan.R;

public class ControlLockFragment extends BaseMvpFragment<ControlLockPresenter> implements ControlLockView {

    /**
     * Set in onCreate from the arguments and never null afterwards, because onCreate throws
     * otherwise.
     */
    private HikLock lock;
    private RelativeLayout connectLayout;
    private RelativeLayout connectSuccessLayout;
    private ImageView connectStateImage;
    private TextView connectStateHint;
    private ImageButton lockUpOrDownButton;
    private TextView lockStateText;
    private ImageView lockStateBackground;
    private ImageView lockOnlineStateImage;

    @Override
    public void showOpenBluetoothTip() {
        ToastUtils.showShortToast(getActivity(), R.string.open_bt, false);
    }

    @Override
    public ControlLockPresenter createPresenter() {
        return new ControlLockPresenter();
    }

    @Override
    public boolean needsRefresh() {
        // The presenter builds its lock controller in setLock, and connect and toggleLock use that
        // controller, so this call must have run before onResume calls connect. The method always
        // returns false.
        presenter.setLock(lock);
        return false;
    }

    @Override
    public void showLockStateDialog(HikLock lock, int targetState) {
        // The dialog checks this.lock against targetState, which is 1 after a lock request and 2
        // after an unlock request; its result either shows the new state or shows the error text.
        ZigBeeLockStateCheckDialog zigBeeDialog = new ZigBeeLockStateCheckDialog(getContext(), this.lock, targetState);
        zigBeeDialog.setStateListener(new ZigBeeLockStateCheckDialog.ZigbeeStateListener() {
            @Override
            public void onStateChecked(ZigbeeLockStatus status) {
                if (status.isOperationValid()) {
                    showLockState(status);
                } else {
                    showConnectError(status.getErrorResId());
                }
            }

        });
        zigBeeDialog.show();
    }

    @Override
    public void showLockState(final LockController.LockStatus status) {
        // A valid state means the lock answered, so the online icon is set here.
        lockOnlineStateImage.setImageResource(lock.getLockType() == 1 ?
                R.drawable.ic_bt_lock_online : R.drawable.ic_zigbee_lock_online);
        connectLayout.setVisibility(View.GONE);
        connectSuccessLayout.setVisibility(View.VISIBLE);
        // A locked status selects the 'up' button, text and background; an unlocked status selects
        // the 'down' ones.
        if (status.isLocked()) {
            lockUpOrDownButton.setImageResource(R.drawable.ic_lock_up_btn);
            lockStateText.setText(getString(R.string.lock_state_from_up_to_down));
            lockStateBackground.setImageResource(R.drawable.ic_lock_up_state);
        } else {
            //锁球是放下的
            lockUpOrDownButton.setImageResource(R.drawable.ic_lock_down_btn);
            lockStateText.setText(getString(R.string.lock_state_from_down_to_up));
            lockStateBackground.setImageResource(R.drawable.ic_lock_down_state);
        }
        // The listener is replaced on each call and captures this status, so a tap always asks for
        // the opposite of the state last shown: a locked status leads to toggleLock(false), which
        // unlocks.
        lockUpOrDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //锁球是落下的则抬起,否则落下
                presenter.toggleLock(!status.isLocked());
            }
        });
    }

    @Override
    public void showConnectError(int errorResId) {
        // Shows the failure layout with the given message; showConnectHint turns the text after
        // the first full-width comma into a retry link.
        connectLayout.setVisibility(View.VISIBLE);
        connectSuccessLayout.setVisibility(View.GONE);
        connectStateImage.setImageResource(R.drawable.ic_lock_connect_fail);
        showConnectHint(getString(errorResId));
        lockOnlineStateImage.setImageResource(lock.getLockType() == 1 ?
                R.drawable.ic_bt_lock_offline : R.drawable.ic_zigbee_lock_offline);
    }

    @Override
    public void showConnecting() {
        connectLayout.setVisibility(View.VISIBLE);
        connectSuccessLayout.setVisibility(View.GONE);
        connectStateImage.setImageResource(R.drawable.ic_lock_connecting);
        connectStateHint.setText(getString(R.string.lock_connecting));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null) {
            // A missing bundle or lock fails here at once, so all later code can read lock without
            // null checks.
            throw new RuntimeException("bundle is null!");
        }
        lock = (HikLock) bundle.getSerializable("hik_lock");
        if (lock == null) {
            throw new RuntimeException("Lock is null!");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_control_lock, container, false);
        TextView lockAliasOrBerthNoTv = root.findViewById(R.id.lock_alias_or_berth_number_tv);
        // Type 1 shows the alias and address; other types show the berth number and parking name.
        lockAliasOrBerthNoTv.setText(lock.getLockType() == 1 ? lock.getLockAlias() : lock.getBerthNo());
        TextView lockAddressOrParkingNameTv = root.findViewById(R.id.lock_address_or_parking_name_tv);
        lockAddressOrParkingNameTv.setText(lock.getLockType() == 1 ? lock.getLockAddr() : lock.getParkingName());
        connectLayout = root.findViewById(R.id.lock_connect_layout);
        connectSuccessLayout = root.findViewById(R.id.lock_connect_success_layout);
        connectStateImage = root.findViewById(R.id.connect_state_img);
        connectStateHint = root.findViewById(R.id.connect_state_hint_tv);
        lockUpOrDownButton = root.findViewById(R.id.lock_up_or_down_btn);
        lockStateText = root.findViewById(R.id.lock_state_tv);
        lockStateBackground = root.findViewById(R.id.lock_state_background_img);
        lockOnlineStateImage = root.findViewById(R.id.lock_online_state_img);
        // Starts with the offline icon; showLockState switches it to online.
        lockOnlineStateImage.setImageResource(lock.getLockType() == 1 ?
                R.drawable.ic_bt_lock_offline : R.drawable.ic_zigbee_lock_offline);
        return root;
    }

    private void showConnectHint(String hint) {
        SpannableString spannableString = new SpannableString(hint.toString());
        // Splits at the first full-width comma: the text up to and including it is black, and the
        // rest is accent-coloured and clickable. For a 5-character hint with the comma at index 2,
        // index is 3, so black covers 0 to 3 and the link covers 3 to 5. With no comma, indexOf
        // gives -1, index is 0 and the whole hint becomes the link.
        int index = hint.indexOf("，") + 1;
        SpanStringUtils.setColorSpan(spannableString, getResources().getColor(com.hikvision.common.R.color.txt_black_color), 0, index);
        SpanStringUtils.setColorSpan(spannableString, getResources().getColor(R.color.colorAccent), index, hint.length());

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // The retry passes true so that, for a Bluetooth lock with Bluetooth off, the
                // presenter also shows the turn-on tip.
                presenter.connect(lock, lock.getLockType(), true);
            }
        }, index, hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        connectStateHint.setText(spannableString);
        // A ClickableSpan receives taps only when the TextView has a LinkMovementMethod.
        connectStateHint.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Disconnects when the screen leaves the foreground; onResume connects again.
        presenter.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.parking_lock));
        // Passes false, so an automatic connect with Bluetooth off shows the failure state but no
        // Bluetooth tip.
        presenter.connect(lock, lock.getLockType(), false);
    }

    @Override
    public void showConnectTimeout() {
        // Both a timeout and Bluetooth being off end up here.
        showConnectFailure();
    }

    private void showConnectFailure() {
        connectLayout.setVisibility(View.VISIBLE);
        connectSuccessLayout.setVisibility(View.GONE);
        connectStateImage.setImageResource(R.drawable.ic_lock_connect_fail);
        // Unlike showConnectError, this picks the message by lock type.
        showConnectHint(getString(lock.getLockType() == 1 ?
                R.string.connect_bt_lock_time_out : R.string.zigbee_connect_error));
        lockOnlineStateImage.setImageResource(lock.getLockType() == 1 ?
                R.drawable.ic_bt_lock_offline : R.drawable.ic_zigbee_lock_offline);
    }
}
