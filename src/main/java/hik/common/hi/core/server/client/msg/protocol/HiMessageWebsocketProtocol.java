/*
 * Opens a WebSocket to a push server, registers the logged-in account's component subscriptions,
 * acknowledges each pushed message and hands its payload to a callback as a string map. connect
 * and close block the calling thread on CountDownLatches, and each wait is capped at WAITING_TIME
 * seconds. The client's onOpen, onMessage, onClose and onError callbacks release those latches.
 * The inner client and the outer methods share mWebSocketClient, the latches, mIsRequestClosing
 * and mSeq. onClose clears the client field, so a later connect builds a fresh client. Register
 * and unregister requests carry the account's user index code and a client token obtained from
 * HiCoreServerClient.
 */
package hik.common.hi.core.server.client.msg.protocol;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.gxlog.GLog;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import hik.common.hi.core.function.msg.callback.OnHiWebSocketCallback;
import hik.common.hi.core.function.msg.protocol.IHiMessageWebSocketProtocol;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.core.server.client.main.https.HttpsUtils;
import hik.common.hi.core.server.client.msg.entity.BasePushMessage;
import hik.common.hi.core.server.client.msg.entity.ReceiveMessage;
import hik.common.hi.core.server.client.msg.entity.ResponseMessage;
import hik.common.hi.core.server.client.msg.entity.SendMessage;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;

/**
 * Description:WebSocket推送协议
 */
public class HiMessageWebsocketProtocol implements IHiMessageWebSocketProtocol {
    //定义打印Tag
    private static final String TAG = "HiMessageWebsocketProtocolDefault";

    //定义WebSocket推送消息回调
    private OnHiWebSocketCallback mReceiverCallback = null;
    //定义Json解析器
    private Gson mGson = null;
    //WebSocketClient
    private WebSocketClient mWebSocketClient = null;

    //定义信号量对象,用于实现超时时间控制
    private CountDownLatch mWebSocketOpenCDL = null;
    //定义信号量对象,用于实现超时时间控制
    private CountDownLatch mWebSocketSendCDL = null;
    //定义请求关闭标识
    private boolean mIsRequestClosing = false;

    //定义发送消息序号,默认100
    private int mSeq = 100;

    //网络请求超时时间，秒
    private static final int WAITING_TIME = 10;

    //https证书参数
    private HttpsUtils.SSLParams mSSLParams;

    /**
     * 构造函数
     */
    public HiMessageWebsocketProtocol() {
        GsonBuilder builder = new GsonBuilder();
        builder.disableHtmlEscaping();
        mGson = builder.create();
        // Fetched once per instance; connect uses it only for URLs starting with https or wss.
        mSSLParams = HttpsUtils.getSSLParams();
    }

    /**
     * 处理WebSocket推送消息
     */
    private class WebSocketClientImp extends WebSocketClient {
        public WebSocketClientImp(URI serverUri) {
            super(serverUri);
        }

        public WebSocketClientImp(URI serverUri, Draft draft) {
            super(serverUri, draft);
        }

        public WebSocketClientImp(URI serverUri, Draft draft, Map<String, String> headers, int connectTimeout) {
            super(serverUri, draft, headers, connectTimeout);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            GLog.d(TAG, "onClose  code = " + code);
            // The shared field is cleared only if it still points to this client, so a late close
            // from an old connection cannot drop a newer one.
            if (mWebSocketClient == this) {
                mWebSocketClient = null;
            }
            // Releasing both latches wakes a waiting connect or close at once instead of after the
            // full timeout; connect then finds mWebSocketClient null and reports failure.
            if (mWebSocketOpenCDL != null && mWebSocketOpenCDL.getCount() > 0) {
                mWebSocketOpenCDL.countDown();
            }
            if (mWebSocketSendCDL != null && mWebSocketSendCDL.getCount() > 0) {
                mWebSocketSendCDL.countDown();
            }
            // connectFailed is reported only for closes not started through closeWebSocket. The
            // flag is then reset so the next unexpected close is reported again.
            if (!mIsRequestClosing && mReceiverCallback != null) {
                mReceiverCallback.connectFailed();
            }
            mIsRequestClosing = false;
        }

        @Override
        public void onError(Exception ex) {
            GLog.d(TAG, "onError  ex = " + ex);
            // An error only marks the connection gone while an open or send wait is pending, so
            // the waiter sees the failure; at other times the field is left for onClose to clear.
            if (mWebSocketOpenCDL != null && mWebSocketOpenCDL.getCount() > 0) {
                if (mWebSocketClient == this) {
                    mWebSocketClient = null;
                }
                mWebSocketOpenCDL.countDown();
            }
            if (mWebSocketSendCDL != null && mWebSocketSendCDL.getCount() > 0) {
                if (mWebSocketClient == this) {
                    mWebSocketClient = null;
                }
                mWebSocketSendCDL.countDown();
            }
        }

        @Override
        public void onMessage(String message) {
            GLog.d(TAG, "received message = " + message);
            // While a register or unregister answer is awaited, every frame is read as a
            // ResponseMessage. Only code 200 releases the latch; any other code lets the waiter
            // run to its timeout. Once the latch reaches zero, later frames take the push branch
            // below.
            if (mWebSocketSendCDL != null && mWebSocketSendCDL.getCount() > 0) {
                try {
                    ResponseMessage msg = mGson.fromJson(
                            message, new TypeToken<ResponseMessage>() {
                            }.getType());
                    if (msg.getCode() == 200) {
                        GLog.d(TAG, "send command success");
                        mWebSocketSendCDL.countDown();
                    }
                } catch (JsonSyntaxException e) {
                    GLog.d(TAG, "send command Json parse failed");
                    e.printStackTrace();
                }
            } else {
                try {
                    // A push is acknowledged with a ResponseMessage that echoes its type, seq and
                    // version. The acknowledgement is sent before the payload is checked, so
                    // pushes without a message body are acknowledged too.
                    ReceiveMessage msg = mGson.fromJson(
                            message, new TypeToken<ReceiveMessage>() {
                            }.getType());
                    GLog.d(TAG, "revice message and send response message");
                    mWebSocketClient.send(mGson.toJson(getResponseMessage(
                            msg.getType(), msg.getSeq(), msg.getVersion())));
                    GLog.d(TAG, "send response message success");
                    Map<String, Object> data = msg.getMessage();
                    if (data == null) {
                        return;
                    }
                    if (mReceiverCallback != null) {
                        GLog.d(TAG, "receive message dispatch message");
                        // Payload values are flattened with toString, and null values stay null.
                        // For example, Gson reads a JSON number 5 held as Object as a Double, so
                        // the callback receives "5.0".
                        Map<String, String> dataMsg = new HashMap<>();
                        Set<String> keySet = data.keySet();
                        for (String key : keySet) {
                            Object value = data.get(key);
                            dataMsg.put(key, value == null ? null : value.toString());
                        }
                        // 分发给回调
                        mReceiverCallback.receivedMessage(dataMsg);
                    }

                } catch (JsonSyntaxException e) {
                    GLog.d(TAG, "receive message Json parse failed");
                }
            }
        }

        @Override
        public void onOpen(ServerHandshake handshakedata) {
            // This releases the open wait in connect; a later close or error does not count it
            // down again because its count is already zero.
            if (mWebSocketOpenCDL != null && mWebSocketOpenCDL.getCount() > 0) {
                mWebSocketOpenCDL.countDown();
            }
            GLog.d(TAG, "Open success");
        }
    }

    /**
     * 关闭WebSocket链接
     */
    private void closeWebSocket() {
        // The flag is set before closing, so onClose treats the close as requested and skips
        // connectFailed.
        mIsRequestClosing = true;
        if (mWebSocketClient != null) {
            mWebSocketClient.close();
            mWebSocketClient = null;
        }
    }

    /**
     * 构建注册或者注销消息JSON对象
     *
     * @param messageType     注册或者注销
     * @param seq             请求序号
     * @param userIndexCode   平台指定ID
     * @param subscribeModels 订阅的组件集合
     * @param token           用户凭证
     * @return 注册或者注销消息
     */
    @NonNull
    private SendMessage getSendMessage(int messageType, int seq, String userIndexCode, String[] subscribeModels, String token) {
        //注册或者注销消息
        SendMessage sendMessage = new SendMessage();
        // connect passes type 1 for registering and close passes type 2 for unregistering; the
        // version is always 1.
        sendMessage.setType(messageType);
        sendMessage.setSeq(seq);
        sendMessage.setVersion(1);

        BasePushMessage.Client client = new BasePushMessage.Client();
        client.setUser(userIndexCode);
        client.setWay("websocket");
        client.setComponentSet(subscribeModels);
        sendMessage.setClient(client);

        sendMessage.setSecurity(new BasePushMessage.Security(token));
        return sendMessage;
    }

    /**
     * 构建发送给服务器的响应消息JSON对象
     *
     * @param messageType 收到消息的类型
     * @param seq         请求序号
     * @param version     收到消息的版本
     * @return 响应消息
     */
    @NonNull
    private ResponseMessage getResponseMessage(int messageType, int seq, int version) {
        // The acknowledgement uses code 200, the same code onMessage treats as success for this
        // side's own requests.
        ResponseMessage responseMsg = new ResponseMessage();
        responseMsg.setType(messageType);
        responseMsg.setSeq(seq);
        responseMsg.setVersion(version);
        responseMsg.setCode(200);
        responseMsg.setDescribe("OK");
        return responseMsg;
    }

    @Override
    public boolean connect(String url) {
        // A null or empty URL fails without touching any state.
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // An existing client counts as connected, and its URL is not compared, so a call with a
        // different URL keeps the old connection.
        if (mWebSocketClient != null) {
            return true;
        }

        // The sequence number restarts for each new connection: the register request gets 100, and
        // a later unregister gets 101.
        mSeq = 100;
        mWebSocketOpenCDL = new CountDownLatch(1);
        try {
            URI uri = new URI(url);
            mWebSocketClient = new WebSocketClientImp(uri);
            // For https or wss the socket comes from the SSL factory; for other schemes no socket
            // is set here.
            if (url.startsWith("https") ||
                    url.startsWith("wss")) {
                mWebSocketClient.setSocket(mSSLParams.sslSocketFactory.createSocket());
            }
            mWebSocketClient.connect();

            GLog.d(TAG, "start connect");
            // A false result means none of onOpen, onClose or onError fired within the timeout.
            if (!mWebSocketOpenCDL.await(WAITING_TIME, TimeUnit.SECONDS)) {
                GLog.d(TAG, "open faild time out");
                closeWebSocket();
                return false;
            }

            // A null client here means onClose or onError released the latch, so registration is
            // skipped and the final return gives false.
            if (mWebSocketClient != null) {
                HiAccount accountInfo = HiCoreServerClient.getInstance().getAccountInfo();
                if (accountInfo == null || !accountInfo.isLogin()) {
                    GLog.d(TAG, "accountInfo is null");
                    closeWebSocket();
                    return false;
                }

                // The latch is created before the register frame goes out, so the server's answer
                // counts down this latch rather than an already finished one.
                mWebSocketSendCDL = new CountDownLatch(1);
                String[] subscribeModels = HiCoreServerClient.getInstance().getComponentSets();

                String token = HiCoreServerClient.getInstance().requestClientToken(false, false);
                if (TextUtils.isEmpty(token)) {
                    GLog.d(TAG, "get client token failed");
                    closeWebSocket();
                    return false;
                }

                SendMessage registerMsg = getSendMessage(
                        1, mSeq++, accountInfo.getUserIndexCode(), subscribeModels, token);
                // A local copy is taken because onClose can null the field between the check and
                // the send.
                WebSocketClient client = mWebSocketClient;
                if (client == null) {
                    GLog.d(TAG, "connection closed");
                    return false;
                }
                client.send(mGson.toJson(registerMsg));
                GLog.d(TAG, "send register");
                // On timeout the client is closed and the field nulled, so connect returns false;
                // on success the field stays set and connect returns true.
                if (!mWebSocketSendCDL.await(WAITING_TIME, TimeUnit.SECONDS)) {
                    GLog.d(TAG, "register faild time out");
                    closeWebSocket();
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            // This restores the interrupt status that await cleared.
            Thread.currentThread().interrupt();
            closeWebSocket();
            return false;
        } catch (WebsocketNotConnectedException e) {
            e.printStackTrace();
            return false;
        } catch (URISyntaxException e) {
            // The URI failed before any client was assigned, and the field was null on entry, so
            // the final return gives false.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // createSocket failed after the client was assigned but before connect, so the unused
            // client is dropped.
            mWebSocketClient = null;
        }
        return mWebSocketClient != null;
    }

    @Override
    public void close() {
        // Nothing is sent or closed when no connection exists.
        if (mWebSocketClient == null) {
            return;
        }
        try {
            HiAccount accountInfo = HiCoreServerClient.getInstance().getAccountInfo();
            // Without a logged-in account the socket is closed with no unregister request.
            if (accountInfo == null || !accountInfo.isLogin()) {
                GLog.d(TAG, "accountInfo is null");
                closeWebSocket();
                return;
            }
            mWebSocketSendCDL = new CountDownLatch(1);

            //取消注册固定传入acsphone
            String[] subscribeModels = {"acsphone"};

            String token = HiCoreServerClient.getInstance().requestClientToken(false, false);
            if (TextUtils.isEmpty(token)) {
                GLog.d(TAG, "get client token failed");
                closeWebSocket();
                return;
            }
            SendMessage unRegisterMsg = getSendMessage(
                    2, mSeq++, accountInfo.getUserIndexCode(), subscribeModels, token);
            // A local copy is taken because the server may close the connection while the token is
            // being fetched.
            WebSocketClient client = mWebSocketClient;
            if (client == null) {
                return;
            }
            client.send(mGson.toJson(unRegisterMsg));
            // A timeout is only logged; the socket is closed either way.
            if (!mWebSocketSendCDL.await(WAITING_TIME, TimeUnit.SECONDS)) {
                GLog.d(TAG, "unRegister faild time out");
            }

            // The field may already be null if the server closed the connection after answering.
            if (mWebSocketClient != null) {
                closeWebSocket();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (WebsocketNotConnectedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setHiWebSocketCallback(OnHiWebSocketCallback onHiCoreWebSocketCallback) {
        // A null callback is accepted; every use of it checks for null.
        mReceiverCallback = onHiCoreWebSocketCallback;
    }
}
