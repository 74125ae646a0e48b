/*
 * Turns a stored Message2 into the Intent that opens its screen, and decides whether a message is
 * listed at all. createIntent switches on msgType: types that carry a JSON payload parse msgData
 * with the API's Gson and open a detail screen only when the fields it needs are present, and
 * otherwise open the user message list. Unknown types also fall back to the message list.
 * isDisplayable hides some types outright and hides payload types whose data is empty or exactly
 * "{}".
 */
package com.hikvision.park.common.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cloud.api.ApiServiceFactory;
import com.cloud.api.bean.BagOrderInfo;
import com.cloud.api.bean.Feedback;
import com.cloud.api.bean.HikLock;
import com.cloud.api.bean.ParkRecordInfo;
import com.google.gson.Gson;
import com.hikvision.park.adminlock.list.LockListActivity;
import com.hikvision.park.adminlock.share.shareinfo.ShareInfoActivity;
import com.hikvision.park.common.analytics.AnalyticsHelper;
import com.hikvision.park.common.third.greendao.model.Message2;
import com.hikvision.park.customerservice.reply.detail.FeedbackRecordDetailActivity;
import com.hikvision.park.invoice.hikinvoice.AdminInvoiceActivity;
import com.hikvision.park.monitor.MonitoredVehicleListActivity;
import com.hikvision.park.park.ParkRecordDetailActivity;
import com.hikvision.park.park.complain.ComplainDetailActivity;
import com.hikvision.park.user.bag.UserBagListActivity;
import com.hikvision.park.user.bag.detail.BagDetailActivity;
import com.hikvision.park.user.coupon.UserCouponListActivity;
import com.hikvision.park.user.message.MessageDetailActivity;
import com.hikvision.park.user.message.UserMessageListActivity;
import com.hikvision.park.user.park.pay.ParkingPayListActivity;
import com.hikvision.park.user.vehicle.list.PlateListActivity;

public class MessageIntentFactory {
    /**
     * fromNotification is only forwarded for type 1001. Malformed JSON in msgData is not caught
     * here, so Gson's exception reaches the caller.
     */
    public static Intent createIntent(Context context, Message2 message, boolean fromNotification) {
        Intent intent;
        Gson gson = ApiServiceFactory.createGson();
        switch (message.getMsgType()) {
            case 8001:
                Feedback feedback = null;
                // Empty data skips parsing and leaves feedback null, which leads to the message
                // list.
                if (!TextUtils.isEmpty(message.getMsgData())) {
                    feedback = gson.fromJson(message.getMsgData(), Feedback.class);
                }
                if (feedback == null || feedback.getRecordId() == null) {
                    intent = new Intent(context, UserMessageListActivity.class);
                } else {
                    intent = new Intent(context, FeedbackRecordDetailActivity.class);
                    intent.putExtra("record_id", feedback.getRecordId());
                    // Records an analytics child event for the feedback details screen with a
                    // fixed label.
                    AnalyticsHelper.recordChildEvent(context,
                            "customer_feedback_details", "\u6d88\u606f\u5165\u53e3");

                }
                break;
            case 6001:
            case 5002:
            case 5003:
            case 4001:
            case 4002:
            case 4004:
                ParkRecordInfo recordInfo = null;
                if (!TextUtils.isEmpty(message.getMsgData())) {
                    recordInfo = gson.fromJson(message.getMsgData(), ParkRecordInfo.class);
                }
                // A record is usable when it has a non-empty uniqueId or a positive recordId, plus
                // a parkId. Example: an empty uniqueId with recordId 0 opens the message list,
                // while a set uniqueId and parkId open the detail screen even with recordId 0.
                if (recordInfo != null
                        && (!TextUtils.isEmpty(recordInfo.getUniqueId())
                        || (recordInfo.getRecordId() > 0))
                        && recordInfo.getParkId() != null) {
                    Bundle bundle = new Bundle();
                    // 6001 opens ComplainDetailActivity without record_id; the other types open
                    // ParkRecordDetailActivity with record_id, and only 5002 records an analytics
                    // event.
                    if(message.getMsgType()==6001){
                        intent = new Intent(context, ComplainDetailActivity.class);
                        AnalyticsHelper.recordChildEvent(context,
                                "bill_complain_details", "\u6d88\u606f\u5165\u53e3");
                    }else{
                        intent = new Intent(context, ParkRecordDetailActivity.class);
                        if(message.getMsgType()==5002){
                            AnalyticsHelper.recordChildEvent(context,
                                    "bill_details_parking", "\u6d88\u606f\u5165\u53e3");
                        }
                        bundle.putLong("record_id", recordInfo.getRecordId());
                    }
                    // unique_id and park_id go into the Bundle for both screens, and the Bundle is
                    // sent under the "bundle" extra.
                    bundle.putString("unique_id", recordInfo.getUniqueId());
                    bundle.putLong("park_id", recordInfo.getParkId());
                    intent.putExtra("bundle", bundle);
                } else {
                    intent = new Intent(context, UserMessageListActivity.class);
                }
                break;
            case 2001:
            case 2002:
            case 2004:
                intent = new Intent(context, UserBagListActivity.class);
                break;
            case 2003:
                BagOrderInfo bagOrderInfo = null;
                if (!TextUtils.isEmpty(message.getMsgData())) {
                    bagOrderInfo = gson.fromJson(message.getMsgData(), BagOrderInfo.class);
                }
                if (bagOrderInfo != null) {
                    // The detail screen needs isIndependent equal to 1, a package type and a
                    // non-empty bagId; a parsed order missing any of these opens the bag list,
                    // while unparsed data opens the message list.
                    if (bagOrderInfo.getIsIndependent() == 1
                            && bagOrderInfo.getPackageType() != null
                            && !TextUtils.isEmpty(bagOrderInfo.getBagId())) {
                        intent = new Intent(context, BagDetailActivity.class);
                        Bundle bundle = new Bundle();
                        // The whole parsed order is passed as a Serializable inside the bundle.
                        bundle.putSerializable("bagOrderInfo", bagOrderInfo);
                        intent.putExtra("bundle", bundle);
                    } else {
                        intent = new Intent(context, UserBagListActivity.class);
                    }
                } else {
                    intent = new Intent(context, UserMessageListActivity.class);
                }
                break;
            case 3001:
            case 3002:
            case 3003:
                intent = new Intent(context, UserCouponListActivity.class);
                break;
            case 4003:
                intent = new Intent(context, ParkingPayListActivity.class);
                break;
            case 1001:
                intent = new Intent(context, MessageDetailActivity.class);
                // The whole message goes to the detail screen, together with whether it was opened
                // from a notification.
                intent.putExtra("message", message);
                intent.putExtra("notification_flag", fromNotification);
                break;
            case 10001:
                HikLock hikLock = null;
                if (!TextUtils.isEmpty(message.getMsgData())) {
                    hikLock = gson.fromJson(message.getMsgData(), HikLock.class);
                }
                // The share screen needs a non-empty lock code; otherwise the message list opens.
                if (hikLock == null || TextUtils.isEmpty(hikLock.getLockCode())) {
                    intent = new Intent(context, UserMessageListActivity.class);
                } else {
                    intent = new Intent(context, ShareInfoActivity.class);
                    intent.putExtra("lock_code", hikLock.getLockCode());
                }
                break;
            case 7002:
                intent = new Intent(context, AdminInvoiceActivity.class);
                break;
            case 10006:
                intent = new Intent(context, LockListActivity.class);
                break;
            case 11001:
                intent = new Intent(context, MonitoredVehicleListActivity.class);
                break;
            case 13001:
            case 13002:
                intent = new Intent(context, PlateListActivity.class);
                break;
            // Any type not listed above opens the message list.
            default:
                intent = new Intent(context, UserMessageListActivity.class);

        }
        return intent;
    }

    /**
     * Returns false for a fixed set of hidden types and for payload types without data; every
     * other type, including unknown ones, is displayed.
     */
    public static boolean isDisplayable(Message2 msg) {
        int msgType = msg.getMsgType();
        String msgData = msg.getMsgData();

        // message types that are never displayed
        if (msgType == 5001 ||
                msgType == 7001 ||
                msgType == 9001 ||
                msgType == 10002 ||
                msgType == 10003 ||
                msgType == 10004 ||
                msgType == 10005 ||
                msgType == 7002) {
            return false;
        }

        // message types that are only displayed when they carry data
        if ((msgType == 2003
                || msgType == 4001
                || msgType == 4002
                || msgType == 5002
                || msgType == 5003
                || msgType == 6001
                || msgType == 4004
                || msgType == 8001
                || msgType == 10001) &&
                (TextUtils.isEmpty(msgData)
                        || TextUtils.equals("{}", msgData))
                ) {
            // Only an empty string or exactly "{}" counts as no data, so "{ }" still shows.
            // Example: type 4001 with "{}" is hidden, while type 4003 with "{}" is shown.
            return false;
        }
        return true;
    }
}
