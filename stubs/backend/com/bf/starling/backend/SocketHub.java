/*
 * Stand-in for the Starling backend's websockets (part of the backend stand-in, see BackendServer):
 * /websocket/{groupId}_{userId} (live auction of a society, AuctionDetailSocketService) and
 * /websocket/t{eyeKillId}_{userId} (eyesight-to-kill game, EyesightToKillSocketService).
 * A room is "{groupId}" or "t{eyeKillId}". {"type":"ping"} is answered with the bare text "pong" (the services drop it).
 * Other messages go to the room kind's handler (set by the auction / eyesight-to-kill areas); with no handler,
 * an auction room relays the message to the room's other members, and an eyesight-to-kill room only logs it:
 * its players parse every message as a SocketEyeKill state with a numeric type, which only the game can produce.
 */
package com.bf.starling.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public final class SocketHub extends WebSocketServer {
    private static final Pattern PATH = Pattern.compile("^/websocket/(t?\\d+)_(\\d+)$");

    public record Peer(String room, int userId) { }

    /** Handles a message (not a ping) that a member of a room sent; runs with the store locked. */
    public interface RoomHandler {
        void onMessage(Peer from, JsonObject message);

        /** A member joined the room (its socket opened); runs with the store locked. */
        default void onJoin(Peer peer) { }
    }

    public volatile RoomHandler auctionHandler, eyeKillHandler;
    private final BackendServer server;
    private final Map<String, Set<WebSocket>> rooms = new ConcurrentHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception startError;

    SocketHub(BackendServer server, InetSocketAddress address) {
        super(address);
        this.server = server;
        setReuseAddr(true);
    }

    void startAndWait() throws Exception {
        start();
        if (!started.await(10, TimeUnit.SECONDS) || startError != null) {
            throw startError != null ? startError : new IllegalStateException("websocket server did not start");
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        Matcher m = PATH.matcher(handshake.getResourceDescriptor());
        // closed with 1000: the app's services reconnect on any other close code
        if (!m.matches()) {
            conn.close(1000, "unknown socket path " + handshake.getResourceDescriptor());
            return;
        }
        int userId = Integer.parseInt(m.group(2));
        synchronized (server.store) {
            if (!server.store.users.containsKey(userId)) {
                conn.close(1000, "unknown user " + userId);
                return;
            }
        }
        Peer peer = new Peer(m.group(1), userId);
        conn.setAttachment(peer);
        rooms.computeIfAbsent(peer.room(), k -> ConcurrentHashMap.newKeySet()).add(conn);
        BackendServer.log("socket open: room " + peer.room() + " user " + userId);
        RoomHandler handler = peer.room().startsWith("t") ? eyeKillHandler : auctionHandler;
        if (handler != null) {
            synchronized (server.store) {
                handler.onJoin(peer);
            }
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Peer peer = conn.getAttachment();
        if (peer != null) rooms.getOrDefault(peer.room(), Set.of()).remove(conn);
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        Peer peer = conn.getAttachment();
        if (peer == null) return;
        JsonObject msg;
        try {
            msg = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            BackendServer.log("socket room " + peer.room() + ": not a JSON object: " + text);
            return;
        }
        String type = msg.has("type") && !msg.get("type").isJsonNull() ? msg.get("type").getAsString() : "";
        if (type.equals("ping")) {
            conn.send("pong");
            return;
        }
        boolean eyeKill = peer.room().startsWith("t");
        RoomHandler handler = eyeKill ? eyeKillHandler : auctionHandler;
        if (handler != null) {
            synchronized (server.store) {
                handler.onMessage(peer, msg);
            }
        } else if (!eyeKill) {
            sendToRoom(peer.room(), text, conn);
        } else {
            BackendServer.log("socket room " + peer.room() + ": no eyesight-to-kill game yet for " + text);
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            startError = ex;
            started.countDown();
        }
        BackendServer.log("socket error: " + ex);
    }

    /** Sends the text to every member of the room but {@code except} (may be null). */
    public void sendToRoom(String room, String text, WebSocket except) {
        for (WebSocket c : new ArrayList<>(rooms.getOrDefault(room, Set.of()))) if (c != except && c.isOpen()) c.send(text);
    }

    /** Sends the text to one user's connections in the room. */
    public void sendToUser(String room, int userId, String text) {
        for (WebSocket c : new ArrayList<>(rooms.getOrDefault(room, Set.of()))) {
            if (c.isOpen() && ((Peer) c.getAttachment()).userId() == userId) c.send(text);
        }
    }

    /** The users connected to the room. */
    public List<Integer> members(String room) {
        List<Integer> out = new ArrayList<>();
        for (WebSocket c : rooms.getOrDefault(room, Set.of())) out.add(((Peer) c.getAttachment()).userId());
        return out;
    }
}
