/*
 * Keeps one OkHttp WebSocket chat connection for the logged-in user. connect opens the socket to
 * the init bean's chat URL. The listener replies to server pings and answers an "init" message
 * with an sdk_bind_user registration. On a successful bind it starts a repeating pong timer, and
 * it marks unread chat when a message comes from others. The listener clears the connection flags,
 * and a close or failure reconnects after one second unless disconnect has cleared
 * shouldReconnect. release cancels the timer, closes the socket, shuts down the client's
 * dispatcher threads and drops the singleton, so the next getInstance builds a fresh client.
 */
package com.a.sdk.manager;

import a.a.sdk.okhttp3.OkHttpClient;
import a.a.sdk.okhttp3.Request;
import a.a.sdk.okhttp3.Response;
import a.a.sdk.okhttp3.WebSocket;
import a.a.sdk.okhttp3.WebSocketListener;

import android.util.Log;

import com.a.sdk.SDK;
import com.a.sdk.config.SDKParams;
import com.a.sdk.ui.dialog.floatwindow.ChatFloatManager;
import com.a.sdk.utils.Logs;
import com.a.sdk.utils.rxjava.PublicRxTimer;

import java.net.URL;

import org.json.JSONObject;

/**
 * WebSocket连接管理器
 * OkHttp 版本
 */
public class WebSocketIM {
    private static final String TAG = "WebSocketIM";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile WebSocketIM instance;
    /**
     * Exists only from a successful bind until a close, a rebind or release cancels it.
     */
    private PublicRxTimer publicRxTimer;

    private WebSocket webSocket;
    private OkHttpClient client;
    /**
     * isConnected holds from onOpen until closing, closed or failure. isConnecting blocks
     * duplicate connect calls while a handshake is pending.
     */
    private boolean isConnected = false;
    private boolean isConnecting = false;
    /**
     * Set false only by disconnect; each connect turns it back on.
     */
    private boolean shouldReconnect = true;

    private WebSocketIM() {
        // 构造OkHttp客户端
        client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .build();
    }

    public static WebSocketIM getInstance() {
        if (instance == null) {
            synchronized (WebSocketIM.class) {
                if (instance == null) {
                    instance = new WebSocketIM();
                }
            }
        }
        return instance;
    }

    /**
     * 连接WebSocket服务器
     */
    public synchronized void connect() {
        // Without a user there is nothing to bind, because bind sends the user's uid and token.
        if (SDK.getInstance().getUser() == null) {
            Log.w(TAG, "no login");
            return;
        }
        // A reconnect that slept through release() finds the client gone and stops.
        if (client == null) {
            return;
        }
        if (isConnecting || isConnected) {
            Logs.i(TAG, "连接已存在或正在连接中");
            return;
        }
        isConnecting = true;
        // Re-arms reconnecting, which an earlier disconnect may have turned off.
        shouldReconnect = true;

        // 构造请求
        Request request = new Request.Builder()
                .url(SDK.getInstance().getInitBean().getChatUrl())
                .build();

        // 创建WebSocket连接
        webSocket = client.newWebSocket(request, webSocketListener);
    }

    /**
     * 断开WebSocket连接
     */
    private synchronized void disconnect() {
        // Cleared before closing so that the onClosed callback's tryReconnect returns instead of
        // reopening. 1000 is the WebSocket normal-closure code.
        shouldReconnect = false;
        if (webSocket != null) {
            webSocket.close(1000, "normal close");
            webSocket = null;
        }
        isConnected = false;
    }

    /**
     * 释放资源（彻底结束）
     */
    public synchronized void release() {
        Logs.i(TAG, "release");
        cancelRxTimer();
        disconnect();
        if (client != null) {
            // Shuts down the dispatcher's thread pool, after which this client is not used again;
            // nulling it makes any later connect on this object return.
            client.dispatcher().executorService().shutdown(); // 关闭线程池
            client = null;
        }
        // The old object stays reachable from callbacks already queued, but getInstance will build
        // a new one.
        instance = null;
    }

    /**
     * 尝试重连
     */
    private void tryReconnect() {
        if (!shouldReconnect) {
            return;
        }
        try {
            // Runs on the OkHttp callback thread, which this sleep blocks for one second before
            // connect is retried.
            Thread.sleep(1000); // 间隔1秒重连
            Logs.i(TAG, "Attempting to reconnect...");
            connect();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送消息到服务器
     */
    public synchronized void sendMessage(String message) {
        // Both checks are needed: webSocket is set as soon as connect runs, but isConnected turns
        // true only after the handshake.
        if (webSocket != null && isConnected) {
            // 消息内容可能含有token，不写入日志
            Logs.i(TAG, "sendMessage");
            webSocket.send(message);
        } else {
            Log.e(TAG, "WebSocket is not connected, cannot send message");
        }
    }

    /**
     * WebSocket状态监听器
     */
    private final WebSocketListener webSocketListener = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            Logs.i(TAG, "WebSocket connected");
            isConnecting = false;
            isConnected = true;
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            Logs.i(TAG, "Received text message: " + text);
            try {
                JSONObject jsonObject = new JSONObject(text);
                String type = jsonObject.optString("type");
                if ("ping".equals(type)) {
                    // Each server ping gets an immediate pong.
                    sendMessage(new JSONObject().put("type", "pong").toString());
                } else if ("init".equals(type)) {
                    bind(jsonObject);
                } else if ("sdk_bind_user".equals(type)) {
                    if (jsonObject.optBoolean("result", false)) {
                        timingPing();
                    } else {
                        // A refused bind ends everything through release; because disconnect
                        // clears shouldReconnect, the close that follows does not reconnect.
                        release();
                    }
                } else if ("say".equals(type)) {
                    // Only messages whose from_type is "others" raise the unread marker.
                    if ("others".equals(jsonObject.optString("from_type"))) {
                        ChatFloatManager.getInstance().updateUnReadMsg();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            Logs.i(TAG, "WebSocket closing: " + code + " / " + reason);
            // Flags drop as soon as the peer starts closing, so sendMessage stops before onClosed
            // arrives.
            isConnecting = false;
            isConnected = false;
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            Logs.i(TAG, "WebSocket closed: " + code + " / " + reason);
            isConnecting = false;
            isConnected = false;
            // Stops the pong timer so nothing is sent on the dead socket, then reconnects if still
            // allowed.
            cancelRxTimer();
            tryReconnect();
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            Log.e(TAG, "WebSocket error: " + t.getMessage());
            isConnecting = false;
            isConnected = false;
            tryReconnect();
        }
    };

    private void bind(JSONObject jsonObject) {
        try {
            String plat = new URL(SDKParams.getInstance().getServerUrl()).getHost();
            // client_id is taken from the server's init message; the other fields come from the
            // current role and user.
            JSONObject pingObj = new JSONObject()
                    .put("type", "sdk_bind_user")
                    .put("seq", SDK.getInstance().getGameRoleData().getServer_id())
                    .put("appid", SDKParams.getInstance(SDK.getInstance().getActivity()).getAppId())
                    .put("role_id", SDK.getInstance().getGameRoleData().getRole_id())
                    .put("uid", SDK.getInstance().getUser().getUid())
                    .put("plat", plat)
                    .put("token", SDK.getInstance().getUser().getToken())
                    .put("client_id", jsonObject.optString("client_id"))
                    .put("system", "Android");
            sendMessage(pingObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building the bind, such as a malformed server URL, tears the
            // connection down for good rather than leaving an unbound socket.
            release();
        }
    }

    private void timingPing() {
        // Cancelling first means a repeated bind success replaces the timer instead of running
        // two.
        cancelRxTimer();
        publicRxTimer = new PublicRxTimer();
        // Each tick sends the same pong message used to answer server pings.
        publicRxTimer.interval(50_000, new PublicRxTimer.RxAction() {
            @Override
            public void onNext(long number) {
                try {
                    JSONObject pingObj = new JSONObject()
                            .put("type", "pong")
                    ;
                    sendMessage(pingObj.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void cancelRxTimer() {
        // Nulling the field makes repeated calls from onClosed, timingPing and release harmless.
        if (publicRxTimer != null) {
            publicRxTimer.cancel();
            publicRxTimer = null;
        }
    }

}
