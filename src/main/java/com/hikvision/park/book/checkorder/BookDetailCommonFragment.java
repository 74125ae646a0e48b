/*
 * Shows one booking order's berth, plate, hint text and a countdown to its end time, and runs the
 * cancel flow. Arguments "order" and "is_from_order_check" must be in the bundle before onCreate.
 * When a loaded order is in state 1, a CountDownTimer runs from end time minus server time; each
 * tick redraws the countdown and hides cancel once the remaining time is within the order's cancel
 * limit. When the timer finishes, or a loaded order is in any other state, the expiry listener
 * fires and the finished state is shown. Cancelling goes presenter.checkCancelable, then
 * showCancelPreview's dialog, then presenter.cancelOrder, which reloads the order back into
 * showOrderInfo.
 */
package com.hikvision.park.book.checkorder;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cloud.api.bean.BookOrderCancelPreviewInfo;
import com.cloud.api.bean.BookOrderInfo;
import com.hikvision.common.util.DateUtils;
import com.hikvision.common.util.TimeTransUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.analytics.AnalyticsHelper;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.dialog.OrderCancelPreviewDialog;
import com.hikvision.park.taiyuan.R;

public class BookDetailCommonFragment extends BaseMvpFragment<BookDetailPresenter> implements BookDetailView {

    /**
     * Fired both when the countdown finishes and whenever a loaded order is not in state 1.
     */
    public interface OnOrderExpiredListener {
        void onExpired();
    }

    Unbinder unbinder;

    @BindView(R.id.berth_no_tv)
    TextView mBerthNoTv;
    @BindView(R.id.plate_no_tv)
    TextView mPlateNoTv;
    @BindView(R.id.book_hint_tv)
    TextView mBookHintTv;
    @BindView(R.id.count_down_tv)
    TextView mCountDownTv;
    @BindView(R.id.cancel_btn)
    TextView mCancelBtn;
    @BindView(R.id.back_btn)
    Button mBackBtn;

    /**
     * True when embedded by the order-check screen: shows the hint, keeps cancel hidden, and lets
     * the finished state show the back button.
     */
    private boolean fromOrderCheck;

    /**
     * Starts as the argument order and is replaced by each showOrderInfo call; cancel, refresh and
     * tick logic all read it.
     */
    private BookOrderInfo orderInfo;

    private OrderCountDownTimer countDownTimer;

    private OnOrderExpiredListener callback;

    @OnClick(R.id.back_btn)
    public void onBackClicked() {
        getActivity().finish();
    }

    @OnClick(R.id.cancel_btn)
    public void onCancelBtnClicked() {
        AnalyticsHelper.recordEvent(getActivity(), "book_cancel_action");
        // Cancelling always starts with a server preview; the dialog appears only if the presenter
        // reports the order cancelable.
        presenter.checkCancelable(orderInfo.getOrderNo());
    }

    @Override
    public BookDetailPresenter createPresenter() {
        return new BookDetailPresenter();
    }

    @Override
    public boolean needsRefresh() {
        // Refetches the current order; the result returns through showOrderInfo.
        presenter.loadOrderInfo(orderInfo.getOrderNo());
        return true;
    }

    @Override
    public void showOrderInfo(BookOrderInfo orderInfo) {
        this.orderInfo = orderInfo;
        if (this.orderInfo.getOrderState() == 1) {
            // End and current time arrive as strings and are treated as milliseconds, using the
            // server's current time rather than the device clock; e.g. end 90000 and now 30000
            // give 60000.
            int timeLeft = (int) (Long.valueOf(this.orderInfo.getEndTime()) - Long.valueOf(this.orderInfo.getCurrSystemTime()));
            // Stops an earlier timer so a reload never leaves two timers ticking.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // Adds one interval: with 60000 left the timer runs 61000 ms, ticking every 1000 ms.
            countDownTimer = new OrderCountDownTimer(timeLeft + 1000, 1000);
            countDownTimer.start();
        } else {
            // The countdown text is hidden only when a timer existed.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
                mCountDownTv.setVisibility(View.GONE);
            }
            // Runs on every load that finds the order out of state 1, so repeated reloads notify
            // again.
            if (callback != null) {
                callback.onExpired();
            }
            showFinishedState();
        }
    }

    public void setCallback(OnOrderExpiredListener callback) {
        this.callback = callback;
    }

    /**
     * Changes nothing on screen unless fromOrderCheck; then the hint switches to the finished text
     * with the order's end time.
     */
    private void showFinishedState() {
        if (fromOrderCheck) {
            mCountDownTv.setVisibility(View.GONE);
            mBookHintTv.setText(getString(R.string.book_finish_hint,
                    DateUtils.timeStampToTime(Long.valueOf(orderInfo.getEndTime()))));
            mBackBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showCancelPreview(BookOrderCancelPreviewInfo preview) {
        OrderCancelPreviewDialog dialog = new OrderCancelPreviewDialog();
        Bundle bundle = new Bundle();
        // Passes the preview's refundable deposit and explanation to the dialog as arguments.
        bundle.putInt("refundable_deposit", preview.getRefundableDeposit());
        bundle.putString("explain", preview.getExplain());
        dialog.setArguments(bundle);
        dialog.setConfirmListener(confirm -> {
            if (confirm) {
                // Sends the preview's cancel time with the order number only when the user
                // confirms.
                presenter.cancelOrder(orderInfo.getOrderNo(), preview.getCancelTime());
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void showCancelSuccess() {
        ToastUtils.showShortToast(getActivity(), R.string.book_order_canceled, true);
    }

    @Override
    public void showCannotCancel() {
        ToastUtils.showShortToast(getActivity(), R.string.order_can_not_be_canceled, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Arguments must be present and hold a serializable "order"; a missing bundle throws here.
        orderInfo = (BookOrderInfo) bundle.getSerializable("order");
        fromOrderCheck = bundle.getBoolean("is_from_order_check");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_detail_common, container, false);
        unbinder = ButterKnife.bind(this, view);
        mBerthNoTv.setText(getString(R.string.berth_number,
                orderInfo.getLock() == null ? getString(R.string.no_lock_berth) : orderInfo.getLock().getBerthNo()));
        mPlateNoTv.setText(orderInfo.getPlateNo());
        mBookHintTv.setVisibility(fromOrderCheck ? View.VISIBLE : View.GONE);
        mBookHintTv.setText(getString(R.string.book_success_hint,
                DateUtils.timeStampToTime(Long.valueOf(orderInfo.getEndTime()))));
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        mCancelBtn.setVisibility(fromOrderCheck ? View.INVISIBLE : View.VISIBLE);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stays hidden until the next tick makes it visible again.
        mCountDownTv.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer is only cancelled here; a new one starts only through showOrderInfo.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Inner class, so it reads the fragment's callback, orderInfo, flag and views directly.
     */
    class OrderCountDownTimer extends CountDownTimer {

        public OrderCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (callback != null) {
                callback.onExpired();
            }
            showFinishedState();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The cast applies before the division: 61000 becomes 61 seconds for the formatter.
            mCountDownTv.setText(TimeTransUtils.transSecondsToHourColonMin((int) millisUntilFinished / 1000));
            mCountDownTv.setVisibility(View.VISIBLE);
            // Cancel is visible only outside order check and while the order can still be
            // cancelled.
            mCancelBtn.setVisibility(!fromOrderCheck && isCancelableAt(orderInfo, millisUntilFinished) ?
                    View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * The limit is in seconds and timeLeft in milliseconds: a limit of 300 allows cancelling while
     * more than 300000 ms remain; exactly 300000 does not.
     */
    private boolean isCancelableAt(BookOrderInfo orderInfo, long timeLeft) {
        return timeLeft > orderInfo.getCancelTimeLimit() * 1000L;
    }
}
