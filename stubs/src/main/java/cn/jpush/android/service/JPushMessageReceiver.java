/*
 * Stand-in for JPush's JPushMessageReceiver: receives the answers that the JPushInterface stand-in
 * broadcasts ("cn.jpush.android.intent.RECEIVE_MESSAGE") and hands them to the app's overrides.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Dispatches only alias and tag results; the real receiver also delivers messages, notifications
 * and other operation results.
 */
public class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ArrayList<String> tags = intent.getStringArrayListExtra("tags");
        JPushMessage message = new JPushMessage(intent.getIntExtra("sequence", 0),
                intent.getIntExtra("errorCode", 0), intent.getStringExtra("alias"),
                tags == null ? null : new LinkedHashSet<>(tags));
        if ("alias".equals(intent.getStringExtra("operation"))) {
            onAliasOperatorResult(context, message);
        } else if ("tags".equals(intent.getStringExtra("operation"))) {
            onTagOperatorResult(context, message);
        }
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
    }
}
