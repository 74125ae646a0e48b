/*
 * Keeps one process-wide push connection alive, preferring a push platform and falling back to a
 * WebSocket when the platform's site cannot be reached. open() validates the push attribute,
 * registers a connectivity receiver and starts a single-thread pool plus a HandlerThread. Every
 * connect attempt is the same runnable, which either tears the link down when closed or runs
 * openPushService. Failed registrations and WebSocket connect failures schedule a retry on the
 * handler after mWaitingTime seconds, while network changes cancel pending retries and reconnect
 * at once. mIsOpen is read from the pool, handler and receiver threads and decides at each step
 * whether to go on or undo a connection just made.
 */
package hik.common.hi.core.function.msg.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.gxlog.GLog;

import hik.common.hi.core.function.msg.callback.OnHiMessagePushManagerCallback;
import hik.common.hi.core.function.msg.callback.OnHiWebSocketCallback;
import hik.common.hi.core.function.msg.entity.HiPushAttribute;
import hik.common.hi.core.function.msg.entity.HiPushType;
import hik.common.hi.core.function.msg.protocol.IHiMessagePushProtocol;
import hik.common.hi.core.function.msg.protocol.IHiMessageWebSocketProtocol;
import hik.common.hi.core.function.utils.NetStatusUtil;
import hik.common.hi.framework.manager.HiErrorManager;
import hik.common.hi.framework.manager.HiModuleManager;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/***
 * MessagePushManage  设备推送服务管理类，接收推送消息，判断连接状态
 */
public class HiMessagePushManager {

    private static final int WAITING_TIME_FOREVER = -1;
    /**
     * Retry delay in seconds. Each scheduled retry waits mWaitingTime * 1000 ms, which is 10000 ms
     * with this default.
     */
    private static final int WAITING_TIME_DEFAULT = 10;
    private static final String TAG = "HiMessagePushManager";
    /**
     * Probe target for UMENG. openPushService treats any HTTP reply from it as proof that the
     * platform is reachable.
     */
    private static final String UM_URL = "http://push.umeng.com";
    /**
     * Probe target for FCM. It is non-final so SetFcmUrl can change it, and each connect attempt
     * reads it afresh.
     */
    private static String FCM_URL = "https://console.firebase.google.com";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile HiMessagePushManager mSingleInstance =null;
    /**
     * Both implementations come from HiModuleManager in the constructor and either may be null.
     * open() refuses to start when the one needed by the current fallback setting is missing.
     */
    private IHiMessagePushProtocol mMessagePushProtocol = null;
    private IHiMessageWebSocketProtocol mMessageWebSocketProtocol = null;
    private int mWaitingTime = WAITING_TIME_DEFAULT;
    private HiPushAttribute mPushAttribute = null;
    private Thread mConnectMessageServiceThread = null;
    /**
     * True between open() and close(). The connect task, the retries and the receiver all check
     * it, so work started before close() stops or undoes itself.
     */
    private volatile boolean mIsOpen = false;
    /**
     * These two flags record which channel is up. closePushService releases the platform channel
     * first and the WebSocket only when the platform is not marked connected.
     */
    private volatile boolean mIsPushPlatformConnected = false;
    private volatile boolean mIsWebSocketConnected = false;
    private NetBroadcastReceiver mNetBroadcastReceiver = null;
    /**
     * A single worker runs every connect attempt in order, so a teardown and a reconnect never
     * overlap.
     */
    private ExecutorService mSingleThreadPool = null;
    private HandlerThread mLoopThread = null;
    /**
     * Runs on mLoopThread and is used only to delay retries. Its posted runnables just hand the
     * connect task to the pool.
     */
    private Handler mHandler = null;
    private boolean mAllowAlternateConnect = true;
    private OnHiMessagePushManagerCallback mHiMessagePushManagerCallback = null;
    /**
     * The type passed to messagePushOpen. It holds the platform type while registering and
     * WEBSOCKET after a fallback.
     */
    private HiPushType mCurrentPushType = null;

    /**
     * Starts closed with fallback allowed. Without a WebSocket implementation no callback is
     * installed, and open() then refuses to start while fallback is allowed.
     */
    private HiMessagePushManager() {
        mIsOpen = false;
        mIsWebSocketConnected =false;
        mIsPushPlatformConnected = false;
        mAllowAlternateConnect = true;
        mMessagePushProtocol = (IHiMessagePushProtocol) HiModuleManager.getInstance()
                .getNewObjectWithInterface(IHiMessagePushProtocol.class);
        mMessageWebSocketProtocol = (IHiMessageWebSocketProtocol)HiModuleManager.getInstance()
                .getNewObjectWithInterface(IHiMessageWebSocketProtocol.class);

        if(mMessageWebSocketProtocol == null){
            return;
        }

        mMessageWebSocketProtocol.setHiWebSocketCallback(new OnHiWebSocketCallback() {

            @Override
            public void connectFailed() {
                // Ignored after close(). Otherwise any pending retry is cancelled and one new
                // attempt is scheduled mWaitingTime seconds later, so repeated failures never
                // stack timers.
                if (!mIsOpen){
                    return;
                }
                GLog.d(TAG, "WebSocket connectFailed failed");
                // Read once into a local because close() may set mHandler to null from another
                // thread.
                Handler handler = mHandler;
                if(handler != null){
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The pool may already be null or shut down by close(). In either case
                            // the retry is dropped quietly.
                            ExecutorService pool = mSingleThreadPool;
                            if (pool == null){
                                return;
                            }
                            try {
                                pool.execute(getConnectRunnable());
                            } catch (RejectedExecutionException e) {
                                GLog.d(TAG, "connect pool already shut down");
                            }
                        }
                    }, mWaitingTime * 1000);
                }
            }

            @Override
            public void receivedMessage(Map<String, String> pushMessage) {
                GLog.d(TAG, " WebSocket receivedMessage = " + pushMessage.toString());
                HiModuleManager.getInstance().receiveRemoteNotification(false,pushMessage);
            }
        });
    }

    /**
     * Changes the FCM probe target for the whole process. The change applies from the next connect
     * attempt.
     */
    public static void SetFcmUrl(String fcmUrl){
        FCM_URL = fcmUrl;
    }

    /**
     * Returns true whenever the manager is closed, telling the connect task to stop, and false
     * while open so the task goes on to openPushService. When closed it releases at most one
     * channel per call, with the platform taking priority over the WebSocket. The connected flag
     * is cleared even when no protocol object exists.
     */
    private boolean closePushService() {
        if (!mIsOpen && mIsPushPlatformConnected ) {
            GLog.d(TAG, "unregister message push");
            if (mMessagePushProtocol != null) {
                mMessagePushProtocol.unRegisterPush(mPushAttribute);
                // The close callback is only reported when one is registered.
                if (mHiMessagePushManagerCallback != null) {
                    mHiMessagePushManagerCallback.messagePushClose();
                }
            }
            mIsPushPlatformConnected = false;
            return true;
        } else if (!mIsOpen && mIsWebSocketConnected){
            GLog.d(TAG, "unregister websocket message push");

            if(mMessageWebSocketProtocol != null){
                mMessageWebSocketProtocol.close();
                // Same here: the close callback is only reported when one is registered.
                if (mHiMessagePushManagerCallback != null) {
                    mHiMessagePushManagerCallback.messagePushClose();
                }
            }
            mIsWebSocketConnected = false;
            return true;
        }
        // Closed with nothing connected: there is nothing to release, but the caller must still
        // stop.
        if(!mIsOpen) {
            return true;
        }
        return false;
    }

    /**
     * Builds the task that closes the push service when closed, otherwise (re)opens it.
     * @return Runnable
     */
    @NonNull
    private Runnable getConnectRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                GLog.d(TAG, "ConnectThread  start");
                // A closed manager is only torn down. An open one always attempts a connect, even
                // when a channel is already marked connected.
                if(closePushService()== true) {
                    return;
                }
                openPushService();
            }
        };
    }

    public static String getFcmUrl(){
        return FCM_URL;
    }

    /**
     * The lock is taken only while the instance is still null. The second null check stops two
     * racing threads from both constructing one.
     */
    public static HiMessagePushManager getInstance() {
        if (mSingleInstance == null) {
            synchronized (HiMessagePushManager.class) {
                if (mSingleInstance == null) {
                    mSingleInstance = new HiMessagePushManager();
                }
            }
        }
        return mSingleInstance;
    }

    /**
     * A WEBSOCKET attribute needs no appId or device token. Every other type needs both to be
     * non-empty, and a failure records error 101 under hi.core.msg.
     */
    private boolean isPushAttributeValid(){
        if(mPushAttribute == null){
            GLog.d(TAG, "PushAttribute is null");
            return false;
        }

        if(mPushAttribute.getPushType() == HiPushType.WEBSOCKET){
            return true;
        }

        if(TextUtils.isEmpty(mPushAttribute.getAppId())){
            GLog.d(TAG, "appId can not be null");
            HiErrorManager.setLastError("hi.core.msg", 101, "appId can not be null");
            return false;
        }

        if(TextUtils.isEmpty(mPushAttribute.getDeviceToken())){
            GLog.d(TAG, "deviceToken can not be null");
            HiErrorManager.setLastError("hi.core.msg", 101, "deviceToken can not be null");
            return false;
        }
        return true;

    }

    /**
     * Runs on the pool thread. With a platform protocol present it first probes the UMENG or FCM
     * site with a 5 s connect timeout. If the site answers, it registers with the platform and
     * returns, scheduling a retry on failure. If no probe ran or the probe failed, it falls back
     * to the WebSocket at the attribute's push URL when allowed. On success it reports
     * messagePushOpen, unless close() ran meanwhile, in which case the fresh connection is
     * released again.
     */
    private void openPushService() {
        boolean isNetworkConnectivity =false;
        if (mMessagePushProtocol != null) {
            // Only UMENG and FCM are probed. Any other type, WEBSOCKET included, leaves
            // isNetworkConnectivity false and goes straight to the fallback.
            if (mPushAttribute.getPushType() == HiPushType.UMENG) {
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                clientBuilder.connectTimeout(5L, TimeUnit.SECONDS);
                OkHttpClient httpClient = clientBuilder.build();
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(UM_URL);
                Call call = httpClient.newCall(requestBuilder.build());
                try {
                    // Any HTTP response counts as reachable, whatever its status code, and only an
                    // IOException such as a timeout marks the platform unreachable. The response
                    // is closed at once because only reachability matters.
                    call.execute().close();
                    GLog.d(TAG, "network can connect UMENG push website");
                    isNetworkConnectivity = true;
                } catch (IOException e) {
                    GLog.d(TAG, "network can not connect UMENG push website");
                    e.printStackTrace();
                }

            } else if (mPushAttribute.getPushType() == HiPushType.FCM) {
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                clientBuilder.connectTimeout(5L, TimeUnit.SECONDS);
                OkHttpClient httpClient = clientBuilder.build();
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(FCM_URL);
                Call call = httpClient.newCall(requestBuilder.build());
                try {
                    call.execute().close();
                    GLog.d(TAG, "network can connect FCM push website");
                    isNetworkConnectivity = true;
                } catch (IOException e) {
                    GLog.d(TAG, "network can not connect FCM push website");
                    e.printStackTrace();
                }
            }
            // The probe can block for up to the connect timeout, so close() may have run in the
            // meantime.
            if (!mIsOpen) {
                return;
            }
            if(isNetworkConnectivity) {
                mCurrentPushType = mPushAttribute.getPushType();
                // Cleared before registering, so isReceivedAvaliable does not report the platform
                // while this attempt is in progress.
                mIsPushPlatformConnected = false;
                GLog.d(TAG, "current push type is " + mCurrentPushType);
                GLog.d(TAG, "start register message push");
                if (mMessagePushProtocol.registerPush(mPushAttribute)) {
                    GLog.d(TAG, "register message push success");
                    mIsPushPlatformConnected = true;
                    // close() ran during registerPush and found the platform not yet connected, so
                    // the registration just made is undone here.
                    if (!mIsOpen) {
                        closePushService();
                        return;
                    }
                    if (mHiMessagePushManagerCallback == null) {
                        return;
                    }
                    mHiMessagePushManagerCallback.messagePushOpen(mCurrentPushType);
                } else {
                    // A failed registration is retried on the platform after mWaitingTime seconds.
                    // It does not fall back to the WebSocket, because the site answered.
                    GLog.d(TAG, "register message push failed");
                    mIsPushPlatformConnected = false;
                    Handler handler = mHandler;
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ExecutorService pool = mSingleThreadPool;
                                if (pool == null) {
                                    return;
                                }
                                try {
                                    pool.execute(getConnectRunnable());
                                } catch (RejectedExecutionException e) {
                                    GLog.d(TAG, "connect pool already shut down");
                                }
                            }
                        }, mWaitingTime * 1000);
                    }
                }
                // A reachable platform ends the attempt here, whether registration succeeded or
                // not.
                return;
            }
        }
        if (!mIsOpen) {
            return;
        }
        mIsWebSocketConnected = false;

        // Without fallback no retry is scheduled, so only a later network change starts a new
        // attempt.
        if(!mAllowAlternateConnect){
            GLog.d(TAG, "can not change to websocket push");
            return ;
        }
        mCurrentPushType = HiPushType.WEBSOCKET;
        GLog.d(TAG, "current push type is " + mCurrentPushType);
        GLog.d(TAG, "start register websocket message push");
        // Later failures reported through connectFailed schedule retries in the same way as a
        // failed connect.
        if(mMessageWebSocketProtocol.connect(mPushAttribute.getPushUrl())){
            GLog.d(TAG, "register websocket message push success");
            mIsWebSocketConnected = true;
            // As with the platform path, a close() that ran during connect is honoured by closing
            // the new socket.
            if (!mIsOpen) {
                closePushService();
                return;
            }
            if (mHiMessagePushManagerCallback == null) {
                return;
            }
            mHiMessagePushManagerCallback.messagePushOpen(mCurrentPushType);
        }else{
            GLog.d(TAG, "register websocket message push failed");
            // A failed connect schedules one retry after mWaitingTime seconds, replacing any
            // pending one.
            mIsWebSocketConnected = false;
            Handler handler = mHandler;
            if(handler != null){
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ExecutorService pool = mSingleThreadPool;
                        if (pool == null){
                            return ;
                        }
                        try {
                            pool.execute(getConnectRunnable());
                        } catch (RejectedExecutionException e) {
                            GLog.d(TAG, "connect pool already shut down");
                        }
                    }
                }, mWaitingTime * 1000);
            }
        }
        return;
    }

    /**
     * Does nothing when already closed. mIsOpen is cleared before the threads stop, so any task
     * still running sees it and backs out. Pending retries are then cancelled, the loop thread
     * quits and shutdownNow interrupts the running attempt. closePushService finally runs on the
     * caller's thread and, because mIsOpen is now false, releases the connected channel.
     */
    public void close() {
        GLog.i(TAG, "close MessagePush");
        if (!mIsOpen) {
            return;
        }

        if (mNetBroadcastReceiver != null) {
            try {
                HiModuleManager.getInstance().getApplicationContext()
                        .unregisterReceiver(mNetBroadcastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mNetBroadcastReceiver = null;
            }
        }
        mIsOpen = false;
        if (mSingleThreadPool != null) {
            // mHandler and mLoopThread are created together with the pool in open(), so they are
            // set here whenever the pool is.
            mHandler.removeCallbacksAndMessages(null);
            mLoopThread.quit();
            mHandler = null;
            mLoopThread = null;
            mSingleThreadPool.shutdownNow();
            mSingleThreadPool = null;
        }
        closePushService();
    }

    public boolean isAllowAlternateConnect() {
        return mAllowAlternateConnect;
    }

     /**
      * True while either the platform registration or the WebSocket is marked connected.
      */
     public boolean isReceivedAvaliable(){
        return mIsPushPlatformConnected || mIsWebSocketConnected;
     }

    /**
     * Returns true at once if already open. Otherwise it validates the attribute and checks that
     * the needed protocol exists: the WebSocket one when fallback is allowed, the platform one
     * otherwise. It records error 101 when a check fails. It then registers the connectivity
     * receiver, creates the loop thread, handler and pool, and queues the first connect attempt.
     * The connection is made asynchronously, so true means started, not connected.
     */
    public boolean open() {
        GLog.i(TAG, "open MessagePush");
        if (mIsOpen) {
            GLog.d(TAG, "MessagePush has open");
            return true;
        }

        if(!isPushAttributeValid()){
            GLog.e(TAG, "PushAttribute is invalid");
            return false;
        }

        if(mAllowAlternateConnect && mMessageWebSocketProtocol == null){
            GLog.e(TAG, "websocket push protocol don't implemented");
            HiErrorManager.setLastError("hi.core.msg", 101,
                    "websocket push protocol don't implemented");
            return false;
        }

        if((!mAllowAlternateConnect) && mMessagePushProtocol == null){
            GLog.e(TAG, "message push protocol don't implemented");
            HiErrorManager.setLastError("hi.core.msg", 101,
                    "message push protocol don't implemented");
            return false;
        }

        // close() unregisters and clears the receiver, so it is rebuilt on each open that follows
        // a close.
        if (mNetBroadcastReceiver == null) {
            mNetBroadcastReceiver = new NetBroadcastReceiver();
            // 保证程序第一次启动的时候会主动查一次网，之后的改变就需要靠广播了
            if (NetStatusUtil.isNetConnectivity()) {
                mNetBroadcastReceiver.mIsFirstConnected = true;
            } else {
                GLog.e(TAG, "can not connect network");
            }
            // Every network change, up or down, cancels pending retries and queues an immediate
            // connect attempt, which probes the platform again.
            mNetBroadcastReceiver.setOnNetConnectChangeEvent(new OnNetConnectChangeEvent() {
                @Override
                public void onNetChange(boolean isConnect) {
                    if(!mIsOpen){
                        return;
                    }
                    GLog.d(TAG, "onNetChange --->current connect status is " + isConnect);
                    if (mSingleThreadPool != null) {
                        if(mHandler != null){
                            mHandler.removeCallbacksAndMessages(null);
                        }
                        mSingleThreadPool.execute(getConnectRunnable());
                    }
                }
            });
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            HiModuleManager.getInstance().getApplicationContext()
                    .registerReceiver(mNetBroadcastReceiver, intentFilter);
        }
        // Set before the first task is queued, because that task stops at once if the manager is
        // closed.
        mIsOpen = true;
        mLoopThread = new HandlerThread("LoopThread");
        mLoopThread.start();
        mHandler = new Handler(mLoopThread.getLooper());
        // One worker with a queue of 1024 and AbortPolicy. A full queue or a shut-down pool throws
        // RejectedExecutionException, which the retry runnables catch.
        mSingleThreadPool = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(1024),
                new ThreadPoolExecutor.AbortPolicy());

        mSingleThreadPool.execute(getConnectRunnable());
        GLog.i(TAG, "open MessagePush success");
        return true;
    }

    /**
     * Takes effect on the next connect attempt. open() checks the protocol required by this
     * setting only when starting.
     */
    public void setAllowAlternateConnect(boolean allowAlternateConnect) {
        mAllowAlternateConnect = allowAlternateConnect;
    }

    public void setHiMessagePushManagerCallback(
            OnHiMessagePushManagerCallback HiMessagePushManagerCallback) {
        mHiMessagePushManagerCallback = HiMessagePushManagerCallback;
    }

    /**
     * A null attribute leaves mCurrentPushType unchanged and makes open() fail validation. The
     * attribute is read on every attempt, so a change applies at the next reconnect.
     */
    public void setPushAttribute(HiPushAttribute pushAttribute) {
        mPushAttribute = pushAttribute;
        if(mPushAttribute == null){
            return ;
        }
        mCurrentPushType = mPushAttribute.getPushType();
    }

    /**
     * Bridge from the receiver to the manager. isConnect is true when the network is reported up.
     */
    private interface OnNetConnectChangeEvent {
        void onNetChange(boolean isConnect);
    }

    /**
     * Turns CONNECTIVITY_ACTION broadcasts into onNetChange events. It reports each change to
     * connected once and reports every disconnected broadcast.
     */
    private class NetBroadcastReceiver extends BroadcastReceiver {

        /**
         * Starts true so that the first broadcast seen with the network up is skipped, since
         * open() has already queued a connect attempt.
         */
        public volatile boolean mIsFirstConnected = true;
        private OnNetConnectChangeEvent mNetConnectChangeEvent;
        /**
         * Set after a connected event has been reported, so further connected broadcasts are
         * ignored until a disconnect resets it.
         */
        private boolean mIsUpdated = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            // 这个监听wifi的打开与关闭，以及wifi的连接无法与网络的连接建立
            final String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                GLog.d(TAG, "receive CONNECTIVITY_ACTION Broadcast");
                // Trace: the first broadcast with the network up is skipped. A later "down" sends
                // onNetChange(false) and resets mIsUpdated, the next "up" sends onNetChange(true),
                // and another "up" sends nothing.
                if (mIsFirstConnected && NetStatusUtil.isNetConnectivity()) {
                    mIsFirstConnected = false;
                    return;
                }
                mIsFirstConnected = false;
                if (!mIsUpdated && NetStatusUtil.isNetConnectivity()) {
                    mIsUpdated = true;
                    if (mNetConnectChangeEvent != null) {
                        mNetConnectChangeEvent.onNetChange(true);
                    }
                } else if (! NetStatusUtil.isNetConnectivity()){
                    mIsUpdated = false;
                    if (mNetConnectChangeEvent != null) {
                        mNetConnectChangeEvent.onNetChange(false);
                    }
                }
            }
        }

        public void setOnNetConnectChangeEvent(OnNetConnectChangeEvent event) {
            mNetConnectChangeEvent = event;
        }
    }
}
