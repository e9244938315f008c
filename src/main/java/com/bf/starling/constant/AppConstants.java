/*
 * Holds the server and WebSocket base addresses, read from system properties when the class loads,
 * with loopback defaults. The fields are not final. It also defines the reply codes 0 for success
 * and 401 for expired login.
 */
package com.bf.starling.constant;

public class AppConstants {
    /** 后台地址（无结尾斜杠），可用系统属性 starling.server.url 指定 */
    public static String SERVER_URL = System.getProperty("starling.server.url", "http://127.0.0.1:8086");
    /** WebSocket 地址（无结尾斜杠），可用系统属性 starling.websocket.url 指定 */
    public static String WEBSOCKET_URL = System.getProperty("starling.websocket.url", "ws://127.0.0.1:8087");

    /** 接口返回码：成功 */
    public static final int SUCCESS = 0;
    /** 接口返回码：登录失效 */
    public static final int LOGOUT = 401;
}
