/*
 * Runs a WebSocket link for a bound room whose endpoint carries a "t" prefix, and bridges it to
 * EventBus through the EbSocketReceiveMessage2 and EbSocketSeedMessage2 events. Binding reads
 * "groupChatId" and the user id, builds the URI and connects. Each successful open starts a
 * 30-second JSON ping loop on a Timer. Incoming frames other than "pong" go out as receive events,
 * and send events are written to the socket. A close with a code other than 1000 on the client
 * that is still current triggers a background reconnect. onDestroy unregisters from EventBus and
 * then clears the client and the timer through closeWebsocket.
 */
package com.bf.starling.server;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.bf.starling.constant.AppConstants;
import com.bf.starling.utils.UserUtils;

import io.rong.imkit.picture.tools.ToastUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class EyesightToKillSocketService extends Service {
    private static final String TAG = ">>>>>>>>>>>SService";

    private WebSocketClient mWebSocketClient = null;
    /**
     * Overwritten by onBind, so it only matters if webSocketConnect is called before binding.
     */
    private String mWebSocketHost = "ws://socket.auction.example/websocket/t17_34";

    /**
     * Ping scheduler shared with the client callbacks; null when no heartbeat is active.
     */
    private Timer mTimer;
    private int mAppraisalId;

    public EyesightToKillSocketService() {
        Log.i(TAG, "SocketService()");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Needed for userEventBus to receive EbSocketSeedMessage2; onDestroy undoes it.
        EventBus.getDefault().register(this);
        Log.i(TAG, "onCreate");
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "onBind");
        // For groupChatId 5 and user id 9 the URI becomes WEBSOCKET_URL + "/websocket/t5_9"; with
        // no extra, 1 is used.
        mAppraisalId = intent.getIntExtra("groupChatId", 1);
        mWebSocketHost = AppConstants.WEBSOCKET_URL + "/websocket/t" + mAppraisalId + "_" + UserUtils.getUserId();
        Log.i(TAG, "webSocket host:" + mWebSocketHost);
        // Each bind opens a fresh connection, closing the previous client.
        webSocketConnect();

        return new MyBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand webSocketConnect");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistration comes first so that no send event reaches a socket being closed.
        EventBus.getDefault().unregister(this);
        closeWebsocket();
        Log.i(TAG, "onDestroy11");
    }

    public void webSocketConnect() {
        try {
            // The old client closes asynchronously; since the field is then another client, its
            // onClose identity check fails and it does not reconnect.
            if (mWebSocketClient != null) {
                mWebSocketClient.close();
                mWebSocketClient = null;
            }
            mWebSocketClient = new WebSocketClient(new URI(mWebSocketHost)) {
                @Override
                public void onOpen(ServerHandshake handshakedata) {
                    Log.i(TAG, "webSocketClientSignIn - onOpen");
                    // Clears the timer from an earlier connection before creating a new one,
                    // keeping a single ping loop.
                    if (mTimer != null) {
                        mTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                mTimer.cancel();
                            }
                        }, 0);
                        mTimer.cancel();
                        mTimer.purge();
                        mTimer = null;
                    }
                    mTimer = new Timer();
                    // First ping goes out immediately (delay 0), then every 30000 ms; sendMessage
                    // runs on the Timer thread.
                    mTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            try {
                                // 每 30s 发送一次心跳
                                String message = "{\"type\":\"ping\"}";
                                sendMessage(message);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 0, 30000);
                }

                @Override
                public void onMessage(String message) {
                    Log.i(TAG, "webSocketClientSignIn - onMessage: " + message);
                    // Only an exact "pong" reply is swallowed; every other frame becomes an
                    // EbSocketReceiveMessage2 posted from the socket thread.
                    if (!message.equals("pong")) {  // 接受心跳回执
                        EventBus.getDefault().post(new EbSocketReceiveMessage2(message));
                    }
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    Log.i(TAG, "webSocketClientSignIn - onClose code： " + code + " reason: " + reason);
                    // Reconnects only when the closure was not normal (1000) and this client is
                    // still the current one.
                    if (code != 1000 && mWebSocketClient == this) {
                        reconnectWs();
                    }
                }

                @Override
                public void onError(Exception ex) {
                    Log.i(TAG, "webSocketClientSignIn - onError:" + ex.getMessage());
                }
            };
            // Non-blocking: the handshake and onOpen happen later on the client's thread.
            mWebSocketClient.connect();
            // 延长连接丢失检测的超时时间
            mWebSocketClient.setConnectionLostTimeout(110 * 1000);
        } catch (URISyntaxException e) {
            Log.i(TAG, "webSocketClientSignIn - URISyntaxException:" + e.getMessage());
            e.printStackTrace();
            // With an invalid URI nothing is connected; closeWebsocket still cancels a leftover
            // ping timer.
            closeWebsocket();
        }
    }

    // 断网重连
    private void reconnectWs() {
        // A separate thread is used because reconnectBlocking waits until the new connection
        // completes.
        new Thread() {
            @Override
            public void run() {
                try {
                    // reconnectBlocking 会阻塞等待重连完成
                    mWebSocketClient.reconnectBlocking();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    // 断开 socket
    public void closeWebsocket() {
        if (mWebSocketClient != null) {
            // Nulling the field before close() makes this client stale, so its onClose does not
            // reconnect, and later sends hit the null branch.
            WebSocketClient client = mWebSocketClient;
            mWebSocketClient = null;
            client.close();
        }
        //关闭定时ping
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public void sendMessage(String messageStr) {
        // No client: a toast is shown and the message is lost.
        if (mWebSocketClient == null) {
            ToastUtils.s(getApplicationContext(), "出现数据错误");
            Log.i(TAG, "socket null，消息发送失败：" + messageStr);
            return;
        }

        // When the socket is not open, a new connect is started and the message is dropped rather
        // than retried.
        if (!(mWebSocketClient.isOpen())) {
            ToastUtils.s(getApplicationContext(), "出现数据错误");
            try {
                webSocketConnect();
            } catch (Exception e) {
                Log.i(TAG, "socket已断开，消息发送失败：" + e);
            }
            Log.i(TAG, "socket已断开，消息发送失败：" + messageStr);
        } else {
            Log.i(TAG, "seedMsg:" + messageStr);
            mWebSocketClient.send(messageStr);
        }
    }

    /**
     * 收到发送消息事件后通过 socket 发送
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userEventBus(EbSocketSeedMessage2 seedMessage) {
        // Null or empty content is skipped, so no toast or reconnect is triggered for it.
        String content = seedMessage.getMessage();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        sendMessage(content);
    }

    /**
     * Lets a bound component reach this service instance and call its public methods.
     */
    public class MyBinder extends Binder {
        public EyesightToKillSocketService getService() {
            return EyesightToKillSocketService.this;
        }
    }


}
