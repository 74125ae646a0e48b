/*
 * Registers or unregisters this client for push by opening a WebSocket to the push URL and waiting
 * up to ten seconds for it to open. It then sends one JSON SendMessage of type 1 or 2 with the
 * account's user code and a client token, and waits up to ten seconds for a reply with code 200
 * before closing. The calling thread blocks on two CountDownLatch fields that the WebSocket
 * callbacks count down, so open, reply, close and error events wake it. The connection, both
 * latches and the sequence counter are instance fields that each call replaces at its start.
 */
package hik.common.hi.core.server.client.msg.protocol;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.gxlog.GLog;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import hik.common.hi.core.function.msg.entity.HiPushAttribute;
import hik.common.hi.core.function.msg.protocol.IHiMessagePushProtocol;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.core.server.client.main.https.HttpsUtils;
import hik.common.hi.core.server.client.msg.entity.BasePushMessage;
import hik.common.hi.core.server.client.msg.entity.ResponseMessage;
import hik.common.hi.core.server.client.msg.entity.SendMessage;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;

public class HiMessagePushProtocol implements IHiMessagePushProtocol {
  private static final int WAITING_TIME = 10;
  private static final String TAG = "HiMessageUmengProtocol";
  private CountDownLatch mWebSocketOpenCDL = null;
  private CountDownLatch mWebSocketSendCDL = null;
  private WebSocketClient mWebSocketClient = null;
  private HiPushAttribute mPushAttribute = null;
  private Gson mGson = null;
  /**
   * Sequence counter, reset to 100 on each call; the request takes the current value and then
   * increments it.
   */
  private int mSeq = 100;
  /**
   * SSL parameters fetched once in the constructor and used for every https or wss connection.
   */
  private HttpsUtils.SSLParams mSSLParams;

  public HiMessagePushProtocol() {
    GsonBuilder builder = new GsonBuilder();
    builder.disableHtmlEscaping();
    mGson = builder.create();
    mSSLParams = HttpsUtils.getSSLParams();
  }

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
    public void onOpen(ServerHandshake serverHandshake) {
      // Wakes the caller waiting for the connection to open.
      if (mWebSocketOpenCDL != null && mWebSocketOpenCDL.getCount() > 0) {
        mWebSocketOpenCDL.countDown();
      }
      GLog.d(TAG, "Open success");
    }

    @Override
    public void onMessage(String s) {
      GLog.d(TAG, "received message = " + s);
      // Replies are parsed only while a request is pending. Only Code 200 releases the waiting
      // caller; other codes and unparsable text leave it waiting.
      if (mWebSocketSendCDL != null && mWebSocketSendCDL.getCount() > 0) {
        try {
          ResponseMessage responseMessage = mGson.fromJson(s,
              new TypeToken<ResponseMessage>() {
              }.getType());
          if (responseMessage.getCode() == 200) {
            mWebSocketSendCDL.countDown();
          }
        } catch (JsonSyntaxException e) {
          e.printStackTrace();
        }
      }
    }

    @Override
    public void onClose(int i, String s, boolean b) {
      GLog.d(TAG, "onClose");
      // Clears the shared field only if it still refers to this client, so a newer connection from
      // a later call is not dropped.
      if (mWebSocketClient == this) {
        mWebSocketClient = null;
      }
      // Releases whichever wait is pending so the caller does not sit out the full timeout. After
      // the open wait, the caller then finds the field null and returns false.
      if (mWebSocketOpenCDL != null && mWebSocketOpenCDL.getCount() > 0) {
        mWebSocketOpenCDL.countDown();
      }
      if (mWebSocketSendCDL != null && mWebSocketSendCDL.getCount() > 0) {
        mWebSocketSendCDL.countDown();
      }
    }

    @Override
    public void onError(Exception e) {
      GLog.d(TAG, "onError");
      // Same release as onClose, but the field is cleared only while a wait is pending.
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
  }

  /**
   * Builds the request: header with version 1 and the given type and seq, a Client block filled
   * from the push attribute, and the token inside Security.
   */
  private SendMessage getSendMessage(int type, int seq, String user, String[] componentSet, String token, @NonNull
      HiPushAttribute attribute) {
    SendMessage sendMessage = new SendMessage();
    sendMessage.setType(type);
    sendMessage.setSeq(seq);
    sendMessage.setVersion(1);
    BasePushMessage.Client client = new BasePushMessage.Client();
    client.setAttrs(new BasePushMessage.Attributes(attribute.getSecretKey(), attribute.getAppId(), attribute.getAppKey(),
        attribute.getDeviceToken(), attribute.getTimeOut()));
    client.setUser(user);
    client.setWay(attribute.getPushType().toString());
    client.setComponentSet(componentSet);
    sendMessage.setClient(client);
    sendMessage.setSecurity(new BasePushMessage.Security(token));
    return sendMessage;
  }

  private void closeWebSocket() {
    // Reads the field once into a local, since socket callbacks may null it between the check and
    // close.
    WebSocketClient webSocketClient = mWebSocketClient;
    if (webSocketClient == null) {
      return;
    }
    webSocketClient.close();
    mWebSocketClient = null;
  }

  /**
   * Returns true only when the socket opened, the account is logged in, a non-empty token was
   * obtained, the message was sent and the reply wait ended before timeout. Every other path
   * returns false, and the finally block closes the socket on all paths, including early returns.
   */
  private boolean sendPushMessage(boolean isRegister, HiPushAttribute attribute) {
    if (attribute == null) {
      return false;
    }
    try {
      mSeq = 100;
      mWebSocketOpenCDL = new CountDownLatch(1);
      String url = attribute.getPushUrl();
      // An invalid URL throws URISyntaxException, caught below.
      URI uri = new URI(url);
      mWebSocketClient = new WebSocketClientImp(uri);
      // For secure schemes, the connection uses a socket from the stored SSL factory.
      if (url.startsWith("https") || url.startsWith("wss")) {
        mWebSocketClient.setSocket(mSSLParams.sslSocketFactory.createSocket());
      }
      GLog.d(TAG, "start connect");
      mWebSocketClient.connect();
      // await returns false only on timeout. An open, close or error callback makes it return
      // true, so the null check below separates an open socket from a failed one.
      if (!mWebSocketOpenCDL.await(WAITING_TIME, TimeUnit.SECONDS)) {
        GLog.d(TAG, "open faild time out");
        closeWebSocket();
        return false;
      }
      WebSocketClient webSocketClient = mWebSocketClient;
      if (webSocketClient == null) {
        return false;
      }
      HiAccount account = HiCoreServerClient.getInstance().getAccountInfo();
      if (account == null || !account.isLogin()) {
        return false;
      }
      // Created before sending, because onMessage ignores replies while this latch is null.
      mWebSocketSendCDL = new CountDownLatch(1);
      String[] componentSet = HiCoreServerClient.getInstance().getComponentSets();
      // 1: 注册, 2: 注销
      int type;
      if (isRegister) {
        type = 1;
      } else {
        type = 2;
      }
      String token = HiCoreServerClient.getInstance().requestClientToken(false,false);
      if (TextUtils.isEmpty(token)) {
        return false;
      }
      // mSeq++ sends 100 and leaves the counter at 101.
      SendMessage sendMessage = getSendMessage(type, mSeq++, account.getUserIndexCode(), componentSet, token,
          attribute);
      GLog.d(TAG, "sendMessage type = " + sendMessage.getType() + ", seq = " + sendMessage.getSeq());
      GLog.d(TAG, "send register message");
      webSocketClient.send(mGson.toJson(sendMessage));
      boolean isSuccess = true;
      if (!mWebSocketSendCDL.await(WAITING_TIME, TimeUnit.SECONDS)) {
        GLog.d(TAG, "register faild time out");
        isSuccess = false;
      }
      closeWebSocket();
      return isSuccess;
    } catch (URISyntaxException | InterruptedException e) {
      // Restores the interrupt flag that await cleared when it threw.
      if (e instanceof InterruptedException) {
        Thread.currentThread().interrupt();
      }
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } catch (WebsocketNotConnectedException e) {
      e.printStackTrace();
    } finally {
      closeWebSocket();
    }
    return false;
  }

  @Override
  public boolean registerPush(HiPushAttribute attribute) {
    return sendPushMessage(true, attribute);
  }

  @Override
  public boolean unRegisterPush(HiPushAttribute attribute) {
    return sendPushMessage(false, attribute);
  }
}
