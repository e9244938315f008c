// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.GSYVideoManager: the one current player and the full-window copy.
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/** Not in the library: setCurrentPlayer / setFullWindowPlayer, called by the player. */
public class GSYVideoManager {
    private static GSYBaseVideoPlayer current;
    private static GSYBaseVideoPlayer fullWindow;

    public static void setCurrentPlayer(GSYBaseVideoPlayer player) {
        if (current != null && current != player) {
            current.release();
        }
        current = player;
    }

    public static void setFullWindowPlayer(GSYBaseVideoPlayer player) {
        removeFullWindow();
        fullWindow = player;
    }

    public static void onPause() {
        if (current != null) {
            current.onVideoPause();
        }
    }

    public static void onResume() {
        if (current != null) {
            current.onVideoResume();
        }
    }

    public static void releaseAllVideos() {
        if (current != null) {
            current.release();
            current = null;
        }
        removeFullWindow();
    }

    /** true if the context's activity showed a full-window player, which is now closed */
    public static boolean backFromWindowFull(Context context) {
        if (fullWindow == null || fullWindow.getContext() != context) {
            return false;
        }
        fullWindow.release();
        removeFullWindow();
        return true;
    }

    private static void removeFullWindow() {
        if (fullWindow != null && fullWindow.getParent() instanceof ViewGroup) {
            ((ViewGroup) fullWindow.getParent()).removeView(fullWindow);
        }
        if (current == fullWindow) {
            current = null;
        }
        fullWindow = null;
    }
}
