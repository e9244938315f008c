/*
 * Plays audio through one static MediaPlayer. playAudio releases any current player before
 * preparing a new one asynchronously, so starting another clip stops the previous one. Completion,
 * error and setup failure each release the player before notifying the listener, which must not be
 * null.
 */
package com.velvaza.audiorecordbutton;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * 语音播放（同一时间只播放一条）
 */
public class AudioPlayManager {
    private static MediaPlayer mediaPlayer;
    private static boolean isPause;

    public interface OnPlayAudioListener {
        void onPlay();

        void onComplete();

        void onError(String message);
    }

    /** 播放本地文件或网络地址 */
    public static void playAudio(Context context, String path, OnPlayAudioListener listener) {
        release();
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(mp -> {
            mp.start();
            listener.onPlay();
        });
        player.setOnCompletionListener(mp -> {
            release();
            listener.onComplete();
        });
        player.setOnErrorListener((mp, what, extra) -> {
            release();
            listener.onError("播放失败");
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        try {
            player.setDataSource(context, Uri.parse(path));
            player.prepareAsync();
        } catch (Exception e) {
            release();
            listener.onError("播放失败");
        }
    }

    public static void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPause = true;
        }
    }

    public static void resume() {
        // Restarts only after a pause() that actually paused; release clears the flag.
        if (mediaPlayer != null && isPause) {
            mediaPlayer.start();
            isPause = false;
        }
    }

    public static void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPause = false;
    }
}
