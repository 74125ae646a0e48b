/*
 * Callbacks the message list presenter drives: personal and public lists are shown once, then
 * redrawn in place or marked finished, plus hooks to open a mini program, start an intent and
 * toggle the notification tip.
 */
package com.hikvision.park.user.message;

import android.content.Intent;

import com.hikvision.common.generic.ModifierData;
import com.hikvision.park.common.third.greendao.model.Message2;

import java.util.List;

/**
 * 消息列表页面
 *
 */
interface MessageListView {

    void showPersonalMessages(List<ModifierData<Message2, Boolean>> messages);

    void notifyPersonalDataChanged();

    void showPersonalNoMore();

    void showPublicMessages(List<Message2> messages);

    void notifyPublicDataChanged();

    void showPublicNoMore();

    void launchMiniProgram(String username, String path);

    void launchIntent(Intent intent);

    void setNotificationTipVisible(boolean visible);
}
