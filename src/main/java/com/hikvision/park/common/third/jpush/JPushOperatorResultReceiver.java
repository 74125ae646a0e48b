/*
 * Receives the asynchronous results of the alias and tag calls made by JPushManager and logs each
 * one. On two specific error codes it reissues the same call, choosing which call from the
 * sequence number it was made with.
 */
package com.hikvision.park.common.third.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.hikvision.common.logging.PLog;

/**
 * JPUSH 信息操作结果接收器
 */
public class JPushOperatorResultReceiver extends JPushMessageReceiver {

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        int sequence = jPushMessage.getSequence();
        int errorCode = jPushMessage.getErrorCode();
        if (errorCode == 0) {
            PLog.i("JPush alia operate success, seq : " + sequence);
        } else {
            PLog.e("JPush alia operate fail, seq : " + sequence + ", error code : " + errorCode);
            // Only these two codes trigger a retry; any other failure is only logged.
            if (errorCode == 6002 || errorCode == 6014) {
                PLog.i("Retry alia operator now");
                // 1003 is JPushManager's setAlias and 1004 is its deleteAlias; any other sequence
                // is not retried.
                switch (sequence) {
                    case 1003 :
                        // The retry reuses the alias carried back in the result and keeps the same
                        // sequence, so a further failure comes back here.
                        JPushInterface.setAlias(context, sequence, jPushMessage.getAlias());
                        break;
                    case 1004 :
                        JPushInterface.deleteAlias(context, sequence);
                        break;
                }
            }
        }
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        int sequence = jPushMessage.getSequence();
        int errorCode = jPushMessage.getErrorCode();
        if (errorCode == 0) {
            PLog.i("JPush tag operate success, seq : " + sequence);
        } else {
            PLog.e("JPush tag operate fail, seq : " + sequence + ", error code : " + errorCode);
            if (errorCode == 6002 || errorCode == 6014) {
                PLog.i("Retry tag operator now");
                // 1001 reissues setTags with the tags from the result, and 1002 reissues
                // cleanTags.
                switch (sequence) {
                    case 1001 :
                        JPushInterface.setTags(context, sequence, jPushMessage.getTags());
                        break;
                    case 1002 :
                        JPushInterface.cleanTags(context, sequence);
                        break;
                }
            }
        }
    }
}
