/*
 * Static wrappers over the JAnalytics SDK. The app initialises it once, then activities and
 * fragments report paired page start and end calls. Callers can also record count events, with an
 * optional sub-category, and purchase events carrying a pay-type name and an optional package ID.
 */
package com.hikvision.park.common.analytics;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.Currency;
import cn.jiguang.analytics.android.api.Event;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jiguang.analytics.android.api.PurchaseEvent;

public class AnalyticsHelper {

    /**
     * 获取支付类型名称
     *
     * @param payType 支付类型[1:支付宝 2:微信 3:余额 99:优惠券]
     * @return 支付类型名称
     */
    private static String getPayTypeName(int payType) {
        // Maps the four known pay-type codes to display names; any other code, such as 4, yields
        // null.
        String name;
        switch (payType) {
            case 1:
                name = "支付宝";
                break;
            case 2:
                name = "微信";
                break;
            case 3:
                name = "余额";
                break;
            case 99:
                name = "优惠券";
                break;
            default:
                name = null;
        }
        return name;
    }

    /**
     * 初始化极光统计分析
     */
    public static void initAnalytics(Context context, boolean debugMode) {
        // Debug mode is set before init; GlobalApplication calls this from its background task
        // with debug off.
        JAnalyticsInterface.setDebugMode(debugMode);
        JAnalyticsInterface.init(context);
    }

    /**
     * 页面显示统计
     */
    public static void recordPageStart(Context context, String pageName) {
        JAnalyticsInterface.onPageStart(context, pageName);
    }

    /**
     * 页面结束统计
     */
    public static void recordPageEnd(Context context, String pageName) {
        JAnalyticsInterface.onPageEnd(context, pageName);
    }

    /**
     * 事件统计
     */
    public static void recordEvent(Context context, String eventId) {
        Event event = new CountEvent(eventId);
        JAnalyticsInterface.onEvent(context, event);
    }

    /**
     * 子分类事件统计
     *
     * @param context    上下文
     * @param eventId    事件ID
     * @param childEvent 子分类事件
     */
    public static void recordChildEvent(Context context, String eventId, String childEvent) {
        Event event = new CountEvent(eventId);
        // A null or empty sub-category is left out, so the event is then the same as one from
        // recordEvent.
        if (!TextUtils.isEmpty(childEvent)) {
            event.addKeyValue("childEvent", childEvent);
        }
        JAnalyticsInterface.onEvent(context, event);
    }

    /**
     * 消费统计
     *
     * @param context   上下文
     * @param eventId   事件ID
     * @param orderId   订单ID
     * @param event     事件
     * @param payType   支付类型[1:支付宝 2:微信 3:余额 99:优惠券]
     * @param amount    付款金额
     * @param packageId 套餐ID
     * @param success   是否支付成功
     */
    public static void recordPurchase(Context context, String eventId, String orderId,
            String event, Integer payType, Integer amount, Integer packageId, boolean success) {
        // amount is divided by 100.0 before it is reported in CNY, so 1250 is sent as 12.5.
        Event purchaseEvent = new PurchaseEvent(eventId, orderId, amount / 100.0, success,
                Currency.CNY, event, 1);
        // payType is always attached, even when the code is unknown and its name is null.
        purchaseEvent.addKeyValue("payType", getPayTypeName(payType));
        // The package key is added only when a package ID is supplied.
        if (packageId != null) {
            purchaseEvent.addKeyValue("package", String.valueOf(packageId));
        }
        JAnalyticsInterface.onEvent(context, purchaseEvent);
    }

}
