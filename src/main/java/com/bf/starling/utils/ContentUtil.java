package com.bf.starling.utils;

/**
 * 全局共享状态
 */
public class ContentUtil {
    /** 通话类型：0 语音，1 视频 */
    public static int voip;
    /** 是否由本机发起了通话（挂断后要发通话记录） */
    public static boolean voipType;
    /** 通话对方的用户 id */
    public static int voipUserId;
    /** 通话时长 */
    public static String voipTime;
    /** 打开中的单聊页面个数 */
    public static int isDanLiao;
    /** 眼力杀：悬赏是否已支付 */
    public static boolean type;
    /** 角标数 */
    public static int jiaoBiaoNum;
}
