/*
 * Creates a payment order on the cloud service and, depending on the pay type, hands it to
 * PaymentHelper, then reports the outcome to a PaymentListener. Instances come from Builder, which
 * fixes the request object, pay type and listener. pay() shows a cancelable loading dialog, renews
 * the subscription set and picks one order-creation call by the request's runtime class. Every
 * call shares PaymentOrderCallback, which records the order number and either starts PaymentHelper
 * or reports directly; PaymentHelper's outcome returns through onPaymentResult. Dismissing the
 * loading dialog disposes pending requests.
 */
package com.hikvision.park.common.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.cloud.api.CloudApi;
import com.cloud.api.bean.OrderBean;
import com.cloud.api.bean.PlateInfo;
import com.cloud.api.exception.ApiException;
import com.cloud.api.exception.NetworkException;
import com.hikvision.common.logging.PLog;
import com.hikvision.park.common.third.payment.EmptyPaymentRequest;
import com.hikvision.park.common.third.payment.IdListRequest;
import com.hikvision.park.common.third.payment.PayRecordRequest;
import com.hikvision.park.common.third.payment.PayTypeRequest;
import com.hikvision.park.common.third.payment.PaymentBase;
import com.hikvision.park.common.third.payment.PaymentHelper;
import com.hikvision.park.common.third.payment.PlateOrderRequest;
import com.hikvision.park.common.third.payment.PrepayRequest;
import com.hikvision.park.common.third.payment.wxpay.WxPayRequest;
import com.hikvision.park.taiyuan.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求支付过程控制器。
 * <p/>
 * 管理请求支付过程，调用云停后台[支付接口]，<br/>
 * 显示等待对话框。
 *
 */
public class PaymentController implements PaymentHelper.PaymentCallback {

    /**
     * Pay types 1 and 2 go through PaymentHelper, and 3 counts the created order as paid. Any
     * other value creates the order but tells the listener nothing. This value is sent with every
     * order request, separate from the request's own payType field.
     */
    private int payType;
    private PaymentListener listener;
    private LoadingDialog loadingDialog = null;
    /**
     * Activity，用于加载统一处理。
     */
    private Activity activity;
    /**
     * RxJava管理工具类，统一释放订阅。
     */
    private CompositeDisposable disposable;
    /**
     * 支付对象，需要提前缓存参数。
     */
    private PaymentBase payment;
    /**
     * 第三方支付各个渠道的统一处理类
     */
    private PaymentHelper paymentHelper;
    /**
     * REST API接口管理类
     */
    private final CloudApi api;
    /**
     * Set when an order is created and later handed to onPaySuccess, including from
     * onPaymentResult, so it must be set before PaymentHelper reports.
     */
    private String orderNo;

    /**
     * 支付请求回调。
     */
    public class PaymentOrderCallback implements BiConsumer<OrderBean, Throwable> {

        /**
         * Used as a BiConsumer subscriber, so exactly one of response and throwable is non-null.
         */
        @Override
        public void accept(OrderBean response, Throwable throwable) {
            if (throwable != null) {
                handlePayError(throwable);
            } else {
                orderNo = response.getOrderNo();
                if (payType == 1 || payType == 2) {
                    // An empty pay string cannot start PaymentHelper. It is reported with the
                    // generic failure code 16384, and the method returns after its own dismissal.
                    if (TextUtils.isEmpty(response.getPayOrderStr())) {
                        dismissLoading();
                        if (null != listener) {
                            listener.onPayFailed(16384, activity.getString(R.string.err_pay_fail));
                        }
                        return;
                    }
                    paymentHelper.startPayment(payType, response.getPayOrderStr());
                } else if (payType == 3) {
                    if (null != listener) {
                        listener.onPaySuccess(orderNo);
                    }
                }

            }
            // For types 1 and 2 the dialog closes right after startPayment, and the outcome
            // arrives later in onPaymentResult.
            dismissLoading();
        }

    }

    /**
     * Private so that instances come from Builder. It creates the first subscription set and
     * registers this object as PaymentHelper's callback.
     */
    private PaymentController(Activity activity) {
        this.activity = activity;
        api = CloudApi.buildRetrofit(activity);
        resetDisposable();

        paymentHelper = new PaymentHelper(activity);
        paymentHelper.setCallback(this);
    }

    /**
     * 设置支付方式
     */
    private void setPayType(int payType) {
        this.payType = payType;
    }

    /**
     * 支付临停订单
     */
    private void payParkOrder(PlateOrderRequest request) {
        // Builds two parallel lists in which index i of each describes the same plate. The color
        // is sent as its string form, so color 1 becomes "1", and an empty plate list sends two
        // empty lists.
        List<String> plateNos = new ArrayList<>();
        List<String> plateColors = new ArrayList<>();
        for (PlateInfo plate : request.plates) {
            plateNos.add(plate.getPlateNo());
            plateColors.add(plate.getPlateColor().toString());
        }
        disposable.add(api.createBagOrder(request.recordId, plateNos, plateColors, request.status,
                request.orderNo, request.plateNo, request.payType, request.couponId, payType, request.remark)
                .subscribe(new PaymentOrderCallback()));
    }

    /**
     * 支付充电订单
     */
    private void payChargeOrder(IdListRequest request) {
        disposable.add(api.createBatchBillPayOrder(request.ids, payType, request.reason, request.type).subscribe(new PaymentOrderCallback()));
    }

    /**
     * 月卡充值
     */
    private void payMonthCard(PayRecordRequest request) {
        disposable.add(api.createBillPayOrder(request.orderNo, request.time, payType, request.message, request.status)
                .subscribe(new PaymentOrderCallback()));
    }

    /**
     * 存取车押金支付
     */
    private void payDeposit(PrepayRequest request) {
        disposable.add(api.createBookOrder(request.userId, request.plateNo, request.payType, request.count,
                payType, request.channel, request.tradeNo).subscribe(new PaymentOrderCallback()));
    }

    /**
     * 根据二维码充值
     *
     */
    private void payRecharge(PayTypeRequest request) {
        disposable.add((api.createCouponOrder(request.payType, payType))
                .subscribe(new PaymentOrderCallback()));
    }

    /**
     * 设置支付信息对象
     */
    private void setPaymentInfo(PaymentBase paymentInfo) {
        payment = paymentInfo;
    }

    /**
     * 优惠券支付
     */
    private void payWithCoupon(EmptyPaymentRequest request) {
        disposable.add(api.rechargeOrder(request.code, payType).subscribe(new PaymentOrderCallback()));
    }

    private void payWechat(WxPayRequest request) {
        disposable.add(api.createMerchantCouponOrder(request.payType, request.resultCode, payType).subscribe(new PaymentOrderCallback()));
    }


    /**
     * 处理请求支付异常
     */
    private void handlePayError(Throwable throwable) {
        // Starts from the generic failure code 16384. Server error 10042 maps to code 20480 with
        // the retry-later message, and other server errors pass their own message. Network and
        // other failures get local messages.
        int errorCode = 16384;
        String errorMsg;
        if (throwable instanceof ApiException) {
            ApiException exception = (ApiException) throwable;
            if (exception.getErrorCode() == 10042) {
                errorCode = 20480;
                errorMsg = activity.getString(R.string.retry_later_for_pay_repeat);
            } else {
                errorMsg = exception.getErrorMessage();
            }
        } else if (throwable instanceof NetworkException) {
            errorMsg = activity.getString(R.string.network_not_connected);
        } else {
            errorMsg = activity.getString(R.string.server_or_network_error);
        }
        PLog.e(throwable);
        if (listener != null) {
            listener.onPayFailed(errorCode, errorMsg);
        }
    }

    /**
     * 创建Disposable
     */
    private void resetDisposable() {
        if (null != disposable) {
            disposable.dispose();
        }
        disposable = new CompositeDisposable();
    }

    protected void dismissLoading() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 支付结果回调处理
     */
    @Override
    public void onPaymentResult(int resultType, Object result) {
        // Dismisses the dialog first, then maps PaymentHelper's result type. 12288 is success with
        // the stored order number, 4096 gives the app-not-installed message, 8192 the cancel
        // message and 16384 the failure message. Any other type only closes the dialog.
        dismissLoading();
        if (resultType == 12288) {
            if (null != listener) {
                listener.onPaySuccess(orderNo);
            }
        } else if (resultType == 4096) {
            // For 4096 the result must be the Integer pay type. 1 and 2 pick the alipay or wxchat
            // string, and any other value leaves the name empty in the formatted message.
            int payType = (int) result;
            if (null != listener) {
                String payTypeStr = "";
                if (payType == 1) {
                    payTypeStr = activity.getString(R.string.alipay);
                } else if (payType == 2) {
                    payTypeStr = activity.getString(R.string.wxchat);
                }
                listener.onPayFailed(resultType, String.format(activity.getString(R.string.app_not_installed_format), payTypeStr));
            }
        } else if (resultType == 8192) {
            if (null != listener) {
                listener.onPayFailed(resultType, activity.getString(R.string.payment_cancel));
            }
        } else if (resultType == 16384) {
            if (null != listener) {
                String error = activity.getString(R.string.unknown_error);
                // PaymentHelper's own text is used only when it is a non-empty CharSequence;
                // otherwise the unknown-error text fills the format.
                if (result instanceof CharSequence && !TextUtils.isEmpty((CharSequence) result)) {
                    error = (String) result;
                }
                listener.onPayFailed(resultType, activity.getString(R.string.payment_fail_format, error));
            }
        }
    }

    /**
     * 支付过程回调监听。
     */
    public interface PaymentListener {
        /**
         * Receives 16384 or 20480 from order creation, and 4096, 8192 or 16384 from PaymentHelper;
         * onPaySuccess receives the created order number.
         */
        void onPayFailed(int code, String reason);

        void onPaySuccess(String orderNo);
    }

    /**
     * 设置监听
     */
    public void setListener(PaymentListener listener) {
        this.listener = listener;
    }

    /**
     * 显示加载对话框
     *
     * @param cancelable 指定加载动画对话框是否可取消。
     */
    protected void showLoading(final String msg, boolean cancelable) {
        // Any earlier dialog is closed first. The new dialog's dismiss listener disposes the
        // subscription set, so cancelling it drops the in-flight order request.
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
        loadingDialog = LoadingDialog.createLoadingWithAnim(activity, msg, cancelable, RelativeLayout.CENTER_IN_PARENT);
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (disposable != null) {
                    disposable.dispose();
                }
            }
        });
    }

    /**
     * 启动支付请求过程。
     */
    public void pay() {
        // Each call replaces the dialog and starts a fresh subscription set before sending.
        showLoading("", true);
        resetDisposable();

        // The first matching type wins. A null or unlisted payment sends nothing, and the loading
        // dialog stays open until the user cancels it.
        if (payment instanceof PlateOrderRequest) {// 停车费
            payParkOrder((PlateOrderRequest) payment);
        } else if (payment instanceof PrepayRequest) {// 存取车押金
            payDeposit((PrepayRequest) payment);
        } else if (payment instanceof PayTypeRequest) {// 充值
            payRecharge((PayTypeRequest) payment);
        } else if (payment instanceof EmptyPaymentRequest) {// 优惠券支付
            payWithCoupon((EmptyPaymentRequest) payment);
        } else if (payment instanceof PayRecordRequest) {// 月卡续费
            payMonthCard((PayRecordRequest) payment);
        } else if (payment instanceof IdListRequest) {// 微信支付充电订单
            payChargeOrder((IdListRequest) payment);
        } else if (payment instanceof WxPayRequest) {
            payWechat((WxPayRequest) payment);
        }
    }

    /**
     * 创建支付控制器建造者
     */
    public static class Builder {
        private PaymentBase payment;
        private PaymentListener listener;
        private int payType;
        private Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setPayType(int payType) {
            this.payType = payType;
            return this;
        }

        public Builder setListener(PaymentListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setPayment(PaymentBase payment) {
            this.payment = payment;
            return this;
        }

        /**
         * Copies the collected values into a new controller; unset values stay null or 0. A pay
         * type of 0 produces no listener callback after order creation.
         */
        public PaymentController build() {
            PaymentController controller = new PaymentController(activity);
            controller.setPaymentInfo(payment);
            controller.setPayType(payType);
            controller.setListener(listener);
            return controller;
        }
    }

}
