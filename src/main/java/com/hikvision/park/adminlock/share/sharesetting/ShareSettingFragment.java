/*
 * Shows and edits one lock's sharing settings: an end-of-validity date, a share limit from 1 to
 * 100, and an on/off toggle. Each resume asks ShareSettingPresenter to load the state, and the
 * presenter answers through the ShareSettingView callbacks, which fill the texts, icon and
 * colours. While sharing is off, the two pickers only fill in their text, and the user's later
 * toggle sends those values. While sharing is on, every pick is saved at once. Enabling goes
 * straight to a save, disabling first asks for confirmation, and a first successful enable
 * replaces this fragment with the share-code page.
 */
package com.hikvision.park.adminlock.share.sharesetting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cloud.api.bean.HikLock;
import com.cloud.api.bean.HikLockConfigureInfo;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.adminlock.share.sharecode.ShareCodeFragment;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.taiyuan.R;

import e.b.a.i_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ShareSettingFragment extends BaseMvpFragment<ShareSettingPresenter>
        implements ShareSettingView {

    private i_2 datePicker;
    private e.b.a.a genderPicker;

    private TextView endValidDateTv;
    private TextView shareLimitTv;
    private LinearLayout settingLayout;
    private TextView shareStateChkTv;

    /**
     * Taken from the "hik_lock" argument in onCreate and passed to the presenter, which changes
     * its share state after each save.
     */
    private HikLock hikLock;

    /**
     * Local copy of the share state, set only by the presenter callbacks. It decides whether picks
     * are saved at once, and the activity reads it through isShareEnabled.
     */
    private boolean shareEnabled = false;
    /**
     * Holds the picker's options "1" to "100". The picker reports an index into this list.
     */
    List<String> shareLimitOptions = new ArrayList<>();

    private void initDatePicker() {
        Calendar startDate = Calendar.getInstance();
        //设置时间范围
        Calendar minDate = (Calendar)startDate.clone();
        // Sets only the year, month and day fields to today's, so today is the earliest selectable
        // date.
        minDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DATE));
        Calendar maxDate = (Calendar)startDate.clone();
        // Calendar months start at zero, so month 11 makes the upper bound the last day of
        // December 2099.
        maxDate.set(2099, 11, 31);
        //设置默认日期
        Calendar defaultDate = (Calendar)minDate.clone();

        i_2.a dateBuilder = new i_2.a(getActivity(), new i_2.b() {
            @Override
            public void a(Date date, View v) {//选中事件回调
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                // With sharing off, the date is only shown; saveShareState later reads it back
                // from this text. With sharing on, it is saved together with the current limit
                // text.
                if (!shareEnabled) {
                    endValidDateTv.setText(format.format(date));
                } else {
                    // The date is formatted as "yyyy-MM-dd" both for display and for the saved
                    // value, so the two always match.
                    presenter.saveShareConfig(true, shareLimitTv.getText().toString().trim(),
                            format.format(date), hikLock.getLockCode());
                }
            }
        });
        dateBuilder.a(defaultDate);
        dateBuilder.a(minDate, maxDate);
        // The custom layout must contain confirm_btn and cancel_btn, or findViewById returns null
        // and setting their listeners fails.
        dateBuilder.a(R.layout.pickerview_year_month_day_layout, new e.b.a.k.a() {
            @Override
            public void a(View v) {
                TextView btnConfirm = (TextView) v.findViewById(R.id.confirm_btn);
                TextView btnCancel = (TextView) v.findViewById(R.id.cancel_btn);

                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        datePicker.m();
                        datePicker.b();
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        datePicker.b();
                    }
                });
            }
        });
        //年月日时分秒 的显示与否
        boolean[] type = {true, true, true, false, false, false};
        dateBuilder.a(type);

        dateBuilder.b(true);
        dateBuilder.a(false);
        dateBuilder.b(0);
        dateBuilder.a(24);
        dateBuilder.c(false);

        datePicker = dateBuilder.a();
        datePicker.a(defaultDate);
    }

    private void initGenderPicker() {
        //条件选择器
        e.b.a.a.a_2 pickerBuilder = new e.b.a.a.a_2(getActivity(), new e.b.a.a.b() {
            @Override
            public void a(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String shareLimitStr = shareLimitOptions.get(options1);
                // With sharing on, the chosen limit is saved right away together with the date
                // currently shown. For example, index 4 saves "5".
                if (!shareEnabled) {
                    shareLimitTv.setText(shareLimitStr);
                } else {
                    presenter.saveShareConfig(true, shareLimitStr,
                            endValidDateTv.getText().toString().trim(), hikLock.getLockCode());
                }
            }
        });
        pickerBuilder.a(R.layout.pickerview_gender_layout, new e.b.a.k.a() {
            @Override
            public void a(View v) {
                TextView btnConfirm = (TextView) v.findViewById(R.id.confirm_btn);
                TextView btnCancel = (TextView) v.findViewById(R.id.cancel_btn);

                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        genderPicker.m();
                        genderPicker.b();
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        genderPicker.b();
                    }
                });
            }
        });
        pickerBuilder.b(0);
        pickerBuilder.a(24);
        pickerBuilder.a(false);

        genderPicker = pickerBuilder.a();
        // Clearing first keeps the list at exactly 100 entries if onCreateView runs again on the
        // same fragment instance.
        shareLimitOptions.clear();
        // The loop runs i from 1 to 100, so index 0 maps to "1" and index 99 maps to "100".
        for (int i = 1; i < 101; i++) {
            shareLimitOptions.add(String.valueOf(i));
        }
        genderPicker.a(shareLimitOptions);
    }

    private void updateShareStateIcon(boolean checked) {
        shareStateChkTv.setCompoundDrawablesWithIntrinsicBounds(checked
                ? R.drawable.chk_on : R.drawable.chk_off, 0, 0, 0);
    }

    /**
     * Sends whatever the two texts currently hold. When enabling, the presenter rejects an empty
     * date or limit before any request is made.
     */
    private void saveShareState(boolean enable) {
        presenter.saveShareConfig(enable, shareLimitTv.getText().toString().trim(),
                endValidDateTv.getText().toString().trim(), hikLock.getLockCode());
    }

    @Override
    public void showShareLimitNull() {
        ToastUtils.showShortToast(getActivity(), R.string.share_limit_null, false);
    }

    @Override
    public void showSetShareSuccess() {
        ToastUtils.showShortToast(getActivity(),
                R.string.set_lock_share_configuration_success, true);
    }

    @Override
    public void showShareDisabled() {
        // The settings layout is also shown while sharing is off, so a date and limit can be
        // picked before enabling.
        shareEnabled = false;
        settingLayout.setVisibility(View.VISIBLE);
        updateShareStateIcon(false);
        updateTextColors(shareEnabled);
    }

    @Override
    public void enableShare() {
        // Enabling needs no confirmation; the save goes out immediately with the current texts.
        saveShareState(true);
    }

    @Override
    public void showCloseShareConfirm() {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setButtonTexts(getString(R.string.cancel), getString(R.string.confirm));
        confirmDialog.setContent(getString(R.string.confirm_close_share));
        confirmDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm(boolean isConfirm) {
                // A cancelled dialog leaves the state untouched; only confirmation sends the
                // disabling save.
                if (isConfirm) {
                    saveShareState(false);
                }
            }
        });
        confirmDialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void showShareCodePage() {
        // Uses the activity's fragment manager because ui_container belongs to the activity
        // layout.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("lock_code", hikLock.getLockCode());
        Fragment shareCodeFragment = new ShareCodeFragment();
        shareCodeFragment.setArguments(bundle);
        transaction.replace(R.id.ui_container, shareCodeFragment);
        // Putting the transaction on the back stack lets back return to this settings page.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public ShareSettingPresenter createPresenter() {
        return new ShareSettingPresenter();
    }

    @Override
    public boolean needsRefresh() {
        return false;
    }

    public boolean isShareEnabled() {
        return shareEnabled;
    }

    @Override
    public void showShareConfig(HikLockConfigureInfo hikLockConfigureInfo) {
        // Only the initial load uses this callback; it is the one that makes the hidden layout
        // visible with the loaded values.
        shareEnabled = true;
        settingLayout.setVisibility(View.VISIBLE);
        endValidDateTv.setText(hikLockConfigureInfo.getEndValidDate());
        shareLimitTv.setText(String.valueOf(hikLockConfigureInfo.getShareLimit()));
        updateShareStateIcon(true);
        updateTextColors(shareEnabled);
    }

    @Override
    public void showShareConfigWithState(boolean enable, HikLockConfigureInfo hikLockConfigureInfo) {
        // Runs after a save and leaves the layout's visibility as it was, since the layout is
        // already showing by then.
        shareEnabled = enable;
        updateShareStateIcon(enable);
        updateTextColors(enable);
        endValidDateTv.setText(hikLockConfigureInfo.getEndValidDate());
        shareLimitTv.setText(String.valueOf(hikLockConfigureInfo.getShareLimit()));
    }

    /**
     * Both texts turn black while sharing is on and pale while it is off; the second expression is
     * the same rule written with its condition negated.
     */
    private void updateTextColors(boolean enable) {
        endValidDateTv.setTextColor(getResources().getColor(
                enable ? com.hikvision.common.R.color.txt_black_color : com.hikvision.common.R.color.shallow_black));
        shareLimitTv.setTextColor(getResources().getColor(
                !enable ? com.hikvision.common.R.color.shallow_black : com.hikvision.common.R.color.txt_black_color));
    }

    @Override
    public void showEndValidDateNull() {
        ToastUtils.showShortToast(getActivity(), R.string.end_valid_date_null, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // A missing bundle or lock fails fast, because the pickers, saves and share-code page all
        // need the lock code.
        if (bundle != null) {
            hikLock = (HikLock) bundle.getSerializable("hik_lock");
            if (hikLock == null) {
                throw new RuntimeException("HikLock is null！");
            }
        } else {
            throw new RuntimeException("bundle is null！");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_setting, container, false);
        settingLayout = (LinearLayout) view.findViewById(R.id.share_setting_layout);
        // Stays hidden until the presenter reports either an enabled or a disabled state.
        settingLayout.setVisibility(View.GONE);
        endValidDateTv = (TextView) view.findViewById(R.id.lock_end_valid_date_tv);
        endValidDateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker.k();
            }
        });
        shareLimitTv = (TextView) view.findViewById(R.id.lock_share_limit_tv);
        shareLimitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                genderPicker.k();
            }
        });
        shareStateChkTv = (TextView) view.findViewById(R.id.share_state_chk_tv);
        shareStateChkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the opposite of the current state. The presenter then routes it to
                // enableShare or to showCloseShareConfirm.
                presenter.onShareToggle(!shareEnabled);
            }
        });
        // Starts in the off state until the loaded state arrives.
        updateShareStateIcon(false);

        initDatePicker();
        initGenderPicker();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.lock_share_setting));
        // Reloads on every resume, so a share state changed by a save is read again. Disabled
        // locks skip the network request entirely.
        presenter.loadShareState(hikLock);
    }
}
