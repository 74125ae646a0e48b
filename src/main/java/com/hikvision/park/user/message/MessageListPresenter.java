/*
 * Keeps two separately paged lists of the current user's stored messages, pay messages (any type
 * other than 1001) and notices (type 1001), read from the local greenDAO database 21 rows at a
 * time. A refresh method sets currentMode, clears its list and loads the newest rows. loadMore
 * then picks the matching load method from currentMode and the shared hasMore flag. The 21st row
 * only tells whether more rows exist. Click and delete actions also use currentMode to choose the
 * list that a position indexes, so a refresh must have set the mode before either is used.
 */
package com.hikvision.park.user.message;

import android.content.Intent;
import android.os.Handler;

import androidx.core.app.NotificationManagerCompat;

import com.hikvision.common.generic.ModifierData;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.constant.CommonConstants;
import com.hikvision.park.common.third.greendao.DatabaseManager;
import com.hikvision.park.common.third.greendao.MessageDao;
import com.hikvision.park.common.third.greendao.model.Message2;
import com.hikvision.park.common.util.MessageIntentFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * currentMode and hasMore are shared by both lists. hasMore therefore describes whichever list was
 * refreshed or loaded last, and switching modes relies on the refresh call resetting it.
 */
public class MessageListPresenter extends BasePresenter<MessageListView> implements MessageListContract {
    /**
     * 缴费消息列表
     */
    private List<ModifierData<Message2, Boolean>> payItems = new ArrayList<>();

    /**
     * 公告消息列表
     */
    private List<Message2> noticeItems = new ArrayList<>();

    /**
     * 当前的消息类型，通过该值区分加载数据的条件
     */
    private int currentMode = CommonConstants.TYPE_ONE;

    /**
     * 标识是否有更多消息
     */
    private boolean hasMore = false;

    /**
     * Set in attachView or on demand by messageDao(), and cleared in detachView after closeAll.
     */
    private DatabaseManager greenDaoHelper;

    /**
     * 将消息实体集合转为ModifierData集合
     *
     * @param messages message实体集合
     * @return 通过ModifierData对message实体进行包裹,用来标识该消息是否是可展示状态的消息
     */
    private List<ModifierData<Message2, Boolean>> toModifierList(List<Message2> messages) {
        // The local list shadows the payItems field, so the field is untouched and callers append
        // the returned list themselves. Each mod flag is the MessageIntentFactory.isDisplayable
        // result, which onMessageClicked checks before it responds to a pay message.
        List<ModifierData<Message2, Boolean>> payItems = new ArrayList<>();
        for (Message2 data : messages) {
            ModifierData<Message2, Boolean> item = new ModifierData<>(data, MessageIntentFactory.isDisplayable(data));
            payItems.add(item);
        }
        return payItems;
    }


    /**
     * Counts the loaded pay messages whose time equals the given time.
     */
    private int countSameTime(Object msgTime) {
        // Supplies the row offset for loadPayMessages. Items with a null time are never counted,
        // and every call scans the whole loaded list.
        int count = 0;
        for (ModifierData<Message2, Boolean> item : payItems) {
            Object time = item.getData().getMsgTime();
            if (time != null && time.equals(msgTime)) {
                count++;
            }
        }
        return count;
    }

    /**
     * 标记消息已读
     */
    private void markAsRead(Message2 data) {
        // Only an unread message (state 0) is changed and written back, so clicking an
        // already-read message causes no database write.
        if (data.getMsgState() == 0) {
            data.setMsgState(1);
            messageDao().update(data);
        }
    }

    /**
     * Reacquires the DatabaseManager when detachView has nulled it, so queries made after a detach
     * still get a session.
     */
    private MessageDao messageDao() {
        if (greenDaoHelper == null) {
            greenDaoHelper = DatabaseManager.getInstance(getContext());
        }
        return greenDaoHelper.getSession().getMessageDao();
    }

    /**
     * 加载更多缴费消息
     *
     */
    private void loadPayMessages() {
        // With nothing loaded there is no last item to take a cursor from, so refreshPayMessages
        // must have filled the list first.
        if (payItems.isEmpty()) {
            return;
        }
        // Keyset paging: the query takes items not newer than the last shown one, skips those with
        // the same MsgTime that are already shown, and asks for 21 rows.
        Object cursorTime = payItems.get(payItems.size() - 1).getData().getMsgTime();
        // Example: the list ends with two items timed T. The query returns rows with time ≤ T,
        // newest first, and skips 2, so the first row returned is the first one not yet shown at
        // time T, or else the newest older row.
        List<Message2> messages = messageDao().queryBuilder().where(
                MessageDao.Properties.UserId.eq(sessionHelper.getUserId()),
                MessageDao.Properties.MsgType.notEq(1001),
                MessageDao.Properties.MsgTime.le(cursorTime))
                .orderDesc(MessageDao.Properties.MsgTime).limit(21).offset(countSameTime(cursorTime)).list();
        // If the view detached while the query ran, the results are dropped and payItems and
        // hasMore stay as they were.
        if (getView() == null) {
            return;
        }
        if (messages != null && !messages.isEmpty()) {
            // 需要超过20才有更多
            hasMore = messages.size() > 20;
            if (hasMore) {
                // 第21条数据只用于判断是否有更多，不展示
                messages.remove(20);
            }
            // Rows are wrapped with their displayable flag before being appended to the end, after
            // the existing items.
            payItems.addAll(toModifierList(messages));
            // The view is notified on a later pass of this thread's message queue rather than
            // during the current call.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    getView().notifyPersonalDataChanged();
                }
            });
        } else {
            // The no-more footer is shown only when the query returns nothing. A short non-empty
            // page just clears hasMore through the size check above.
            hasMore = false;
            getView().showPersonalNoMore();
        }
    }

    /**
     * 加载更多公告消息
     */
    private void loadNoticeMessages() {
        if (noticeItems.isEmpty()) {
            return;
        }
        // Works like loadPayMessages, but the cursor time is a String and the same-time count is
        // done inline over noticeItems instead of through countSameTime.
        String cursorTime = noticeItems.get(noticeItems.size() - 1).getMsgTime();
        int shown = 0;
        for (Message2 item : noticeItems) {
            if (cursorTime != null && cursorTime.equals(item.getMsgTime())) {
                shown++;
            }
        }
        // The only differences from the pay query are MsgType equal to 1001 and the notice list
        // used for the cursor and offset.
        List<Message2> messages = messageDao().queryBuilder().where(
                MessageDao.Properties.UserId.eq(sessionHelper.getUserId()),
                MessageDao.Properties.MsgType.eq(1001),
                MessageDao.Properties.MsgTime.le(cursorTime))
                .orderDesc(MessageDao.Properties.MsgTime).limit(21).offset(shown).list();
        if (getView() == null) {
            return;
        }
        if (messages != null && !messages.isEmpty()) {
            hasMore = messages.size() > 20;
            if (hasMore) {
                messages.remove(20);
            }
            noticeItems.addAll(messages);
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    getView().notifyPublicDataChanged();
                }
            });
        } else {
            hasMore = false;
            getView().showPublicNoMore();
        }
    }

    @Override
    protected void detachView() {
        super.detachView();
        // Closes the database connections and drops the reference, so attachView or messageDao()
        // obtains a fresh instance afterwards.
        greenDaoHelper.closeAll();
        greenDaoHelper = null;
    }

    /**
     * 删除消息列表中的消息
     *
     * @param position 删除消息所在的位置
     */
    public void deleteMessage(int position) {
        Message2 data;
        // position must index the list of the current mode: noticeItems in TYPE_TWO, payItems
        // otherwise.
        if (currentMode == CommonConstants.TYPE_TWO) {
            data = noticeItems.get(position);
            noticeItems.remove(position);
            getView().notifyPublicDataChanged();
        } else {
            data = payItems.get(position).getData();
            payItems.remove(position);
            getView().notifyPersonalDataChanged();
        }
        // The row is deleted after the in-memory list and the view are updated, using the entity
        // taken out before its removal.
        messageDao().delete(data);
    }

    @Override
    protected void attachView(MessageListView view) {
        super.attachView(view);
        // Reacquires the manager when it was cleared or is no longer open, for example after an
        // earlier detach.
        if (greenDaoHelper == null || !greenDaoHelper.isOpen()) {
            greenDaoHelper = DatabaseManager.getInstance(getContext());
        }
    }

    /**
     * 当某个消息被点击时，标记为已读，
     * 并根据消息类型跳转到对应的小程序页面或者详情界面
     */
    public void onMessageClicked(int position) {
        Message2 data;
        if (currentMode == CommonConstants.TYPE_TWO) {
            data = noticeItems.get(position);
        } else { // 不可展示的缴费消息不响应点击
            // A pay message whose mod flag is false is neither marked read nor opened.
            if (!payItems.get(position).getMod()) {
                return;
            }
            data = payItems.get(position).getData();
        }
        // 点击才更新消息已读状态
        markAsRead(data);
        // 需要特殊处理的消息类型
        switch (data.getMsgType()) {
            // These three message types open fixed mini program pages. Every other type, notices
            // included, goes through the default branch.
            case 11002:
                getView().launchMiniProgram("YOUR_WECHAT_MINI_PROGRAM_ID", "pages/offlinePark/offlinePark");
                break;
            case 11003:
                getView().launchMiniProgram("YOUR_WECHAT_MINI_PROGRAM_ID", "pages/magnetism/index");
                break;
            case 11004:
                getView().launchMiniProgram("YOUR_WECHAT_MINI_PROGRAM_ID", "pages/operate/index");
                break;
            default:
                // The intent is built from the clicked message, with false as the third argument.
                Intent intent = MessageIntentFactory.createIntent(getContext(), data, false);
                getView().launchIntent(intent);
                break;
        }
    }

    /**
     * 如果用户未打开通知栏，则在界面上显示提示
     */
    public void checkNotificationTip() {
        NotificationManagerCompat manager = NotificationManagerCompat.from(getContext());
        // The tip depends on two things: the system-level notification permission, and a stored
        // flag (default false) recording that the user closed the tip.
        boolean enable = manager.areNotificationsEnabled();
        // 记录用户是否点击了关闭
        boolean isUserClose = (Boolean) SPUtils.get(getContext(),
                "NOTIFICATION_ENABLE_TIP_CLOSE_FLAG", false);
        // 如果未打开通知栏并且没有点击关闭，则显示
        if (!enable && !isUserClose) {
            getView().setNotificationTipVisible(true);
        } else {
            getView().setNotificationTipVisible(false);
        }
    }

    /**
     * 刷新获取缴费信息
     */
    public void refreshPayMessages() {
        // Resets paging: the mode switches to pay messages and earlier pages are discarded before
        // the newest 21 rows are fetched.
        currentMode = CommonConstants.TYPE_ONE;
        payItems.clear();
        List<Message2> messages = messageDao().queryBuilder().where(
                            MessageDao.Properties.UserId.eq(sessionHelper.getUserId()),
                            MessageDao.Properties.MsgType.notEq(1001))
                .orderDesc(MessageDao.Properties.MsgTime).limit(21)
                .list();
        // A null result is treated as no rows. An empty list passes through with hasMore false.
        if (messages != null) {
            hasMore = messages.size() > 20;
            // 去除超过的元素
            if (hasMore) {
                messages.remove(20);
            }
            payItems.addAll(toModifierList(messages));
        } else {
            hasMore = false;
        }
        if (getView() != null) {
            // Later pages are appended to payItems and reported through notifyPersonalDataChanged,
            // not through another call to this method.
            getView().showPersonalMessages(payItems);
            if (!hasMore) {
                getView().showPersonalNoMore();
            }
        }
    }

    /**
     * 刷新获取通告信息
     */
    public void refreshNoticeMessages() {
        // The same reset as refreshPayMessages, applied to notices with MsgType equal to 1001 and
        // the public view callbacks.
        currentMode = CommonConstants.TYPE_TWO;
        noticeItems.clear();
        List<Message2> messages = messageDao().queryBuilder().where(
                MessageDao.Properties.UserId.eq(sessionHelper.getUserId()),
                MessageDao.Properties.MsgType.eq(1001))
                .orderDesc(MessageDao.Properties.MsgTime).limit(21)
                .list();
        if (messages != null) {
            hasMore = messages.size() > 20;
            if (hasMore) {
                // 去除超过的元素
                messages.remove(20);
            }
            noticeItems.addAll(messages);
        } else {
            hasMore = false;
        }
        if (getView() != null) {
            getView().showPublicMessages(noticeItems);
            if (!hasMore) {
                getView().showPublicNoMore();
            }
        }
    }

    public void loadMore() {
        // Dispatches on the mode set by the last refresh. When hasMore is false, no query runs and
        // the matching no-more footer is shown instead.
        if (currentMode == CommonConstants.TYPE_ONE) {
            if (hasMore) {
                loadPayMessages();
            } else {
                getView().showPersonalNoMore();
            }
        } else if (hasMore) {
            loadNoticeMessages();
        } else {
            getView().showPublicNoMore();
        }
    }
}
