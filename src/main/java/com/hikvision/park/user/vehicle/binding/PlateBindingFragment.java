/*
 * Lets the user type a plate number on a custom plate keyboard and shows it on a swipeable board
 * of coloured plates. The fragment then sends the number, the page's colour and the auto-deduction
 * choice to the presenter. Colours arrive from the presenter through showPlateColors, which
 * installs the pager adapter. The radio group and the pager are kept in step, and each page change
 * clears the typed text and retunes the keyboard to the new colour. A complete plate enables the
 * add button. The presenter answers through onBindSuccess or showBindTip, and both lead to the
 * certification screen. A local broadcast closes the host activity, and in choose mode it hands
 * back the broadcast intent as the result.
 */
package com.hikvision.park.user.vehicle.binding;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;
import butterknife.OnTouch;
import butterknife.Unbinder;

import com.cloud.api.UserSession;
import com.cloud.api.bean.AppConfigInfo;
import com.cloud.api.bean.VehicleInfo;
import com.hikvision.common.util.DensityUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.AutoScalingTextView;
import com.hikvision.common.widget.PlateNumEditText;
import com.hikvision.park.common.analytics.AnalyticsHelper;
import com.hikvision.park.common.activity.CommonWebViewActivity;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.dialog.TipDialog;
import com.hikvision.park.common.util.NoticeUrlHelper;
import com.hikvision.park.common.util.PlateKeyboardHelper;
import com.hikvision.park.common.util.PlateNumUtils;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.vehicle.certification.PlateCertificationActivity;

import java.util.ArrayList;
import java.util.List;

public class PlateBindingFragment extends BaseMvpFragment<PlateBindingPresenter> implements
        PlateBindingView, PlateNumEditText.PlateNumChangeListener {

    @BindView(R.id.plate_board_view_pager)
    ViewPager mPlateBoardViewPager;
    @BindView(R.id.plate_num_et)
    PlateNumEditText mPlateNumEt;
    @BindView(R.id.add_btn)
    Button mAddBtn;
    @BindView(R.id.plate_type_name_rg)
    RadioGroup mPlateTypeNameRg;
    @BindView(R.id.balance_auto_deduction_layout)
    LinearLayout mBalanceAutoDeductionLl;
    @BindView(R.id.balance_deduction_notice_img)
    ImageView mBalanceDeductionNoticeIv;
    @BindView(R.id.balance_deduction_chk_img)
    ImageView mBalanceDeductionChkIv;

    /**
     * Colour codes in page order; a page index modulo this list's size picks the colour, and
     * showPlateColors replaces the whole list.
     */
    private List<Integer> plateColors = new ArrayList<>();
    private Unbinder unbinder;
    /**
     * Built lazily by toggleKeyboard; page changes only update it once it exists.
     */
    private PlateKeyboardHelper keyboardHelper;
    /**
     * The radio button currently drawn at the larger text size, kept so it can be shrunk back when
     * another button is checked.
     */
    private RadioButton selectedRadio;
    /**
     * Read from the arguments; when true, the close broadcast's intent becomes the activity result
     * with RESULT_OK.
     */
    private boolean chooseMode = false;
    /**
     * Read from the arguments; when true, the skip menu is shown and the up arrow is hidden.
     */
    private boolean isFirstLogin = false;
    /**
     * Colour code of the current page, passed to the keyboard and to plate formatting; it stays 1
     * until a page is selected.
     */
    private int plateColor = 1;

    /**
     * Finishes the host activity when the "com.close.activity" local broadcast arrives; it sets a
     * result first only in choose mode.
     */
    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (chooseMode) {
                requireActivity().setResult(Activity.RESULT_OK, intent);
            }
            requireActivity().finish();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            chooseMode = bundle.getBoolean("choose_mode", false);
            isFirstLogin = bundle.getBoolean("is_first_login", false);
        }
        // The skip menu exists only on first login.
        setHasOptionsMenu(isFirstLogin);
        // Registered once per fragment creation; onDestroyView unregisters it.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(closeReceiver,
                new IntentFilter("com.close.activity"));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Drops items the activity added, so skip is the only item.
        menu.clear();
        inflater.inflate(R.menu.skip, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Short-circuit: only the skip item is handled, and skip always returns true; any other
        // item reports unhandled.
        return item.getItemId() == R.id.skip && skip();
    }

    private boolean skip() {
        // Skipping acts like a back press, leaving without binding a plate.
        requireActivity().onBackPressed();
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_plate_binding, container, false);
        unbinder = ButterKnife.bind(this, root);

        // A touch on the root outside the views that handle their own touches hides the plate
        // keyboard and consumes the event.
        root.setOnTouchListener((v, event) -> {
            toggleKeyboard(false);
            return true;
        });

        // Keeps two pages on each side attached, so neighbouring plate text views can still be
        // found by tag and cleared.
        mPlateBoardViewPager.setOffscreenPageLimit(2);
        mPlateBoardViewPager.setPageMargin(DensityUtils.dp2px(getResources(), 16));
        // Keeps buttons and pages in step. The checked button grows to 14 and the previous one
        // shrinks to 12. The calls between this listener and the page listener stop once both
        // agree, because re-checking the same button or re-selecting the same page fires nothing.
        mPlateTypeNameRg.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton radioButton = root.findViewById(checkedId);
            if (radioButton.isChecked()) {
                if (selectedRadio != null && selectedRadio != radioButton) {
                    selectedRadio.setTextSize(12);
                }
                radioButton.setTextSize(14);
                selectedRadio = radioButton;
                // Each button's tag must be a numeric string equal to its page index;
                // Integer.valueOf throws for anything else.
                mPlateBoardViewPager.setCurrentItem(Integer.valueOf((String) radioButton.getTag()));
            } else {
                radioButton.setTextSize(12);
            }
        });
        // Pre-checks blue_plate_rb so one button starts enlarged; before an adapter is set, the
        // pager ignores the resulting page move.
        mPlateTypeNameRg.check(R.id.blue_plate_rb);
        mPlateNumEt.setPlateNumChangeListener(this);

        UserSession userSession = UserSession.getInstance(getActivity());
        AppConfigInfo appConfigInfo = userSession.getAppConfigInfo();
        // The deduction option is shown, switched on, only when the app config enables both
        // balance and deduction. Otherwise it is hidden with tag 2, so the add button always finds
        // a tag to send.
        if (appConfigInfo != null && appConfigInfo.getBalanceEnable() == 1 && appConfigInfo.getDeductionEnable() == 1) {
            mBalanceDeductionChkIv.setImageResource(R.drawable.chk_on);
            // The tag holds the deduction state sent to the presenter: 1 means on, 2 means off.
            mBalanceDeductionChkIv.setTag(1);
            mBalanceAutoDeductionLl.setVisibility(View.VISIBLE);
        } else {
            mBalanceDeductionChkIv.setTag(2);
            mBalanceAutoDeductionLl.setVisibility(View.GONE);
        }

        return root;
    }

    @Override
    public void onResume() {
        setToolbarTitle(getString(R.string.add_vehicle));
        super.onResume();
        // On first login the up arrow is hidden, leaving skip as the way out.
        if (isFirstLogin && actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    /**
     * Consumes every touch on both views. An up event on the plate field opens the plate keyboard.
     * Touches on the pager's parent are forwarded to the pager, so swipes outside the pager itself
     * still turn pages.
     */
    @OnTouch({R.id.plate_num_et, R.id.viewpager_parent_layout})
    public boolean onViewTouched(View view, MotionEvent event) {
        switch (view.getId()) {
            case R.id.plate_num_et:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    toggleKeyboard(true);
                }
                break;
            case R.id.viewpager_parent_layout:
                mPlateBoardViewPager.dispatchTouchEvent(event);
                break;
            default:
                break;

        }
        return true;
    }

    @OnPageChange(value = R.id.plate_board_view_pager)
    public void onPlateBoardViewPageChanged(int position) {
        // The modulo maps the position into the colour list; with the presenter's list [2, 1, 5,
        // 4, 3], position 2 gives colour 5.
        plateColor = plateColors.get(position % plateColors.size());
        // Checks the radio child at the same index, so the group's children must follow the colour
        // list's order.
        mPlateTypeNameRg.check(mPlateTypeNameRg.getChildAt(position % plateColors.size()).getId());

        // Changing colour discards the typed number, both here and on the neighbouring plates, so
        // only the current page can show input.
        mPlateNumEt.setText("");
        clearAdjacentPlateText();

        if (keyboardHelper != null) {
            // Refreshes the keyboard for the new colour, but only after toggleKeyboard has created
            // it.
            keyboardHelper.show(true, plateColor);
        }
    }

    /**
     * Blanks the plate text on the pages left and right of the current one, wrapping at both ends.
     * With five colours: current 0 clears 4 and 1, current 4 clears 3 and 0, and current 2 clears
     * 1 and 3.
     */
    private void clearAdjacentPlateText() {
        int currentItem = mPlateBoardViewPager.getCurrentItem();
        int currentPosition = currentItem % plateColors.size();
        int leftPosition;
        int rightPosition;

        if (currentPosition == 0) {
            leftPosition = plateColors.size() - 1;
            rightPosition = 1;
        } else if (currentPosition == plateColors.size() - 1) {
            leftPosition = currentPosition - 1;
            rightPosition = 0;
        } else {
            leftPosition = currentPosition - 1;
            rightPosition = currentPosition + 1;
        }

        //清除左侧车牌
        AutoScalingTextView leftPlateTv = mPlateBoardViewPager.findViewWithTag(leftPosition);
        if (leftPlateTv != null) {
            leftPlateTv.setScalingText("");
        }
        //清除右侧车牌
        AutoScalingTextView rightPlateTv = mPlateBoardViewPager.findViewWithTag(rightPosition);
        if (rightPlateTv != null) {
            rightPlateTv.setScalingText("");
        }
    }

    @OnClick({R.id.add_btn})
    public void onAddButtonClicked() {
        // The colour is taken from the pager position at click time, not from plateColor, though
        // both follow the same page.
        int position = mPlateBoardViewPager.getCurrentItem();
        int color = plateColors.get(position % plateColors.size());
        AnalyticsHelper.recordChildEvent(getActivity(), "plate_color",
                PlateNumUtils.getPlateColorName(getActivity(), color));
        // The number is sent as typed, because the presenter upper-cases it; the tag cast yields
        // the deduction state 1 or 2.
        presenter.bindPlate(mPlateNumEt.getText().toString(), color, (Integer) mBalanceDeductionChkIv.getTag());
    }

    @Override
    public void showPlateColors(List<Integer> colors) {
        // The adapter receives this same list reference, so the pager count and every modulo
        // lookup use one list.
        plateColors = colors;
        mPlateBoardViewPager.setAdapter(new PlateViewPagerAdapter(plateColors));
        // Starts on page 1; with the presenter's list that page is colour 1, matching the default
        // plateColor.
        mPlateBoardViewPager.setCurrentItem(1);
    }

    @Override
    public PlateBindingPresenter createPresenter() {
        return new PlateBindingPresenter();
    }

    @Override
    public void onBindSuccess(VehicleInfo vehicleInfo, boolean isBalanceAutoEnable) {
        // The flag picks the toast that says auto-deduction was switched on.
        if (isBalanceAutoEnable) {
            ToastUtils.showShortToast(getActivity(), R.string.plate_bind_success_with_deduction_opening, true);
        } else {
            ToastUtils.showShortToast(getActivity(), R.string.plate_bind_success, true);
        }
        navigateToCertification(vehicleInfo);
    }

    @Override
    public void showBindTip(String msg, VehicleInfo vehicleInfo) {
        TipDialog tipDialog = new TipDialog();
        // The dialog cannot be cancelled, so its confirm button is the only exit, and it continues
        // to certification.
        tipDialog.makeNotCancelable();
        Bundle bundle = new Bundle();
        bundle.putString("tip_content", msg);
        bundle.putString("button_text", getString(R.string.determine));
        tipDialog.setArguments(bundle);
        tipDialog.setConfirmListener(new TipDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                navigateToCertification(vehicleInfo);
            }
        });
        tipDialog.show(getChildFragmentManager(), null);
    }

    /**
     * Opens certification with the bound vehicle and a flag marking entry from binding; this
     * activity is not finished here.
     */
    private void navigateToCertification(VehicleInfo vehicleInfo) {
        Intent intent = new Intent(requireActivity(), PlateCertificationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("vehicleInfo", vehicleInfo);
        bundle.putBoolean("isFromPlateBinding", true);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 切换显示键盘
     */
    private void toggleKeyboard(boolean isShowKeyboard) {
        // Built on first call, which onViewCreated triggers. The system keyboard is disabled for
        // the field, so only the plate keyboard appears.
        if (keyboardHelper == null) {
            keyboardHelper = new PlateKeyboardHelper(getActivity(), mPlateNumEt, 1);
            keyboardHelper.disableSystemKeyboard();
        }
        if (isShowKeyboard) {
            // Passes the current colour so the keyboard matches the selected plate type.
            keyboardHelper.show(false, plateColor);
        } else {
            keyboardHelper.hideKeyboard();
        }
    }

    @Override
    public void OnPlateNumChanged(String text, boolean completePlate) {
        updatePlateText(text);
        if (completePlate) {
            mAddBtn.setEnabled(true);
            toggleKeyboard(false);
        } else {
            mAddBtn.setEnabled(false);
        }
    }

    /**
     * 更新viewpager中车牌号显示
     */
    private void updatePlateText(String plateText) {
        // Finds the current page's text view by its position tag and formats the text with the
        // page colour; if that view isn't attached, nothing is shown.
        int currentItem = mPlateBoardViewPager.getCurrentItem();
        int currentPosition = currentItem % plateColors.size();
        AutoScalingTextView currentPlateTv = mPlateBoardViewPager
                .findViewWithTag(currentPosition);
        if (currentPlateTv != null) {
            plateText = PlateNumUtils.formatPlateNumberWithType(getResources(), plateText, plateColor);
            currentPlateTv.setScalingText(plateText);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Opens the plate keyboard as soon as the view exists.
        toggleKeyboard(true);
    }

    @Override
    public boolean needsRefresh() {
        // Requests the colour list, which returns through showPlateColors; this method always
        // returns false.
        presenter.initPlateColors();
        return false;
    }

    @OnClick({R.id.balance_deduction_notice_img})
    public void onBalanceDeductionNoticeImgClicked() {
        // Opens the balance deduction notice in the shared web view under its own title.
        Intent intent = new Intent(getActivity(), CommonWebViewActivity.class);
        intent.putExtra("web_url",
                NoticeUrlHelper.getNoticeUrl(4, 0L));
        intent.putExtra("web_title", getString(R.string.balance_deduction_notice));
        startActivity(intent);
    }

    @OnClick({R.id.balance_deduction_chk_img})
    public void onDeductionChkImgClicked() {
        // Flips the tag and image between 1 (chk_on) and 2 (chk_off); any tag other than 1 becomes
        // 1.
        if ((Integer) mBalanceDeductionChkIv.getTag() == 1) {
            mBalanceDeductionChkIv.setImageResource(R.drawable.chk_off);
            mBalanceDeductionChkIv.setTag(2);
        } else {
            mBalanceDeductionChkIv.setImageResource(R.drawable.chk_on);
            mBalanceDeductionChkIv.setTag(1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields and detaches their listeners before the close receiver
        // is removed.
        unbinder.unbind();
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(closeReceiver);
    }
}
