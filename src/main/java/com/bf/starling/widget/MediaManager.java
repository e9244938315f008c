/*
 * Plays audio files through one shared static MediaPlayer and keeps a paused flag beside it.
 * playSound resets or recreates the player, then prepares and starts the given path. The other
 * methods all act on that same player, and release nulls it so the next playSound builds a new
 * one.
 */
package com.bf.starling.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

public class MediaManager {

    /**
     * Set only by a pause() that took effect and cleared by resume, stop, reset or release; resume
     * depends on it because isPlaying() is false while paused.
     */
    private static boolean isPause;
    private static MediaPlayer mMediaPlayer;

    static {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
                    // Reset puts the player back to idle so the next playSound can set a new
                    // source; returning false lets the completion listener fire too.
                    mMediaPlayer.reset();
                    return false;
                }
            });
        }
    }

    // 播放音乐
    public static void playSound(Context context,String fileapth,MediaPlayer.OnCompletionListener onCompletionListener) {

        //没有播放器就新建一个，否则先重置
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
                    mMediaPlayer.reset();
                    return false;
                }
            });
        } else {
            // setDataSource needs the idle state, so any sound already playing is dropped here.
            mMediaPlayer.reset();
        }
        try {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(onCompletionListener);
            mMediaPlayer.setDataSource(fileapth);
            // prepare() blocks the calling thread until the file is ready, and any failure is only
            // printed.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            isPause = true;
        }
    }

    public static synchronized void stop() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
            isPause = false;
        }
    }

    public static synchronized void resume() {
        if (mMediaPlayer != null && isPause) {
            mMediaPlayer.start();
            isPause = false;
        }
    }

    public static boolean isPause() {
        return isPause;
    }

    public static void setPause(boolean isPause) {
        MediaManager.isPause = isPause;
    }

    // 释放资源
    public static void release() {

        if (mMediaPlayer != null) {
            isPause = false;
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
    public static synchronized void reset() {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            isPause = false;
        }
    }
    public static synchronized boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }
}
