/*
 * Wires the fragment's annotated views and handlers. The constructor looks up each required view
 * in the inflated root, casts it into the fragment's field and attaches a listener that forwards
 * to the matching fragment method. Each view that receives a listener is also kept here, so unbind
 * can detach it. unbind nulls the fragment's fields, removes those listeners and may run only
 * once; a second call throws IllegalStateException.
 */
package com.hikvision.park.user.vehicle.binding;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hikvision.common.widget.PlateNumEditText;
import com.hikvision.park.taiyuan.R;

public class PlateBindingFragment_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind, which uses null to detect a repeated call.
     */
    private PlateBindingFragment target;
    private View plateBoardView;
    private View plateNumView;
    private View addBtnView;
    private View noticeImgView;
    private View chkImgView;
    /**
     * Kept so that exactly this instance can be removed later, since a ViewPager can hold several
     * page listeners.
     */
    private ViewPager.OnPageChangeListener plateBoardPageChangeListener;
    private View parentLayoutView;

    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public PlateBindingFragment_ViewBinding(final PlateBindingFragment target, View source) {
        this.target = target;
        View view;
        // findRequiredView throws, naming the field and method given here, when the id is absent
        // from the layout.
        view = Utils.findRequiredView(source, R.id.plate_board_view_pager, "field 'mPlateBoardViewPager' " +
                "and method 'onPlateBoardViewPageChanged'");
        target.mPlateBoardViewPager = Utils.castView(view, R.id.plate_board_view_pager, "field " +
                "'mPlateBoardViewPager'", ViewPager.class);
        plateBoardView = view;
        // Only page selections reach the fragment; scroll callbacks are ignored.
        plateBoardPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                target.onPlateBoardViewPageChanged(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        ((ViewPager) view).addOnPageChangeListener(plateBoardPageChangeListener);
        view = Utils.findRequiredView(source, R.id.plate_num_et, "field 'mPlateNumEt' and method " +
                "'onViewTouched'");
        target.mPlateNumEt = Utils.castView(view, R.id.plate_num_et, "field 'mPlateNumEt'", PlateNumEditText
                .class);
        plateNumView = view;
        // onViewTouched always returns true, so the field's own touch handling never runs and the
        // system keyboard is not raised by touch.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return target.onViewTouched(view, motionEvent);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_btn, "field 'mAddBtn' and method 'onAddButtonClicked'");
        target.mAddBtn = Utils.castView(view, R.id.add_btn, "field 'mAddBtn'", Button.class);
        addBtnView = view;
        // The debouncing listener ignores repeat clicks until its reset runs on the main thread,
        // so a double tap on add does not normally send two bind requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onAddButtonClicked();
            }
        });
        // These two views get fields but no listener, so unbind only nulls them.
        target.mPlateTypeNameRg = Utils.findRequiredViewAsType(source, R.id.plate_type_name_rg, "field " +
                "'mPlateTypeNameRg'", RadioGroup.class);
        target.mBalanceAutoDeductionLl = Utils.findRequiredViewAsType(source, R.id
                .balance_auto_deduction_layout, "field 'mBalanceAutoDeductionLl'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.balance_deduction_notice_img, "field " +
                "'mBalanceDeductionNoticeIv' and method 'onBalanceDeductionNoticeImgClicked'");
        target.mBalanceDeductionNoticeIv = Utils.castView(view, R.id.balance_deduction_notice_img,
                "field 'mBalanceDeductionNoticeIv'", ImageView.class);
        noticeImgView = view;
        // Forwards taps on the notice icon, with the same debouncing as the add button.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBalanceDeductionNoticeImgClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.balance_deduction_chk_img, "field " +
                "'mBalanceDeductionChkIv' and method 'onDeductionChkImgClicked'");
        target.mBalanceDeductionChkIv = Utils.castView(view, R.id.balance_deduction_chk_img, "field " +
                "'mBalanceDeductionChkIv'", ImageView.class);
        chkImgView = view;
        // Each tap on the checkbox image goes to the fragment, which flips its tag between 1 and
        // 2.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onDeductionChkImgClicked();
            }
        });
        // This layout gets a listener but no field in the fragment, so only its listener is
        // cleared in unbind.
        view = Utils.findRequiredView(source, R.id.viewpager_parent_layout, "method 'onViewTouched'");
        parentLayoutView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return target.onViewTouched(view, motionEvent);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        PlateBindingFragment target = this.target;
        // A second unbind fails here, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPlateBoardViewPager = null;
        target.mPlateNumEt = null;
        target.mAddBtn = null;
        target.mPlateTypeNameRg = null;
        target.mBalanceAutoDeductionLl = null;
        target.mBalanceDeductionNoticeIv = null;
        target.mBalanceDeductionChkIv = null;

        ((ViewPager) plateBoardView).removeOnPageChangeListener(plateBoardPageChangeListener);
        plateBoardPageChangeListener = null;
        plateBoardView = null;
        // Clearing the touch and click listeners stops these views from calling into the fragment
        // after unbinding.
        plateNumView.setOnTouchListener(null);
        plateNumView = null;
        addBtnView.setOnClickListener(null);
        addBtnView = null;
        noticeImgView.setOnClickListener(null);
        noticeImgView = null;
        chkImgView.setOnClickListener(null);
        chkImgView = null;
        parentLayoutView.setOnTouchListener(null);
        parentLayoutView = null;
    }
}
