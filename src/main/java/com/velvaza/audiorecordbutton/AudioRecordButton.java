/*
 * Hold-to-talk button built on MediaRecorder. A press starts an AAC recording into a timestamped
 * .m4a file and opens the record dialog. Moving more than 50 pixels above the button switches to
 * cancel mode, and lifting the finger stops the recording. The listener receives the file path and
 * elapsed milliseconds, or recordError if recording could not start.
 */
package com.velvaza.audiorecordbutton;

import android.app.Activity;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

import java.io.File;

/**
 * 按住说话按钮：按下开始录音，上滑松开取消，松开结束并回调录音文件与时长（毫秒）
 */
public class AudioRecordButton extends AppCompatButton {
    /**
     * Pixels above the view's top edge, in touch coordinates, beyond which a release cancels.
     */
    private static final int CANCEL_DISTANCE = 50;
    private static final long LEVEL_INTERVAL = 100;

    public interface OnRecordingListener {
        void recordFinish(String audioFilePath, long recordTime);

        void recordError(String message);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final RecordDialogManager dialogManager = new RecordDialogManager();
    private OnRecordingListener recordingListener;
    private String cacheDir;
    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    private boolean isRecording;
    private boolean wantToCancel;

    private final Runnable levelUpdater = new Runnable() {
        @Override
        public void run() {
            if (isRecording && recorder != null) {
                // getMaxAmplitude gives 0 to 32767, which is mapped onto 1..7: 0 gives 1, 16384
                // gives 7*16384/32768 + 1 = 4, and 32767 gives 6 + 1 = 7.
                dialogManager.updateVoiceLevel(7 * recorder.getMaxAmplitude() / 32768 + 1);
                // Reschedules itself every 100 ms until isRecording turns false or stopRecord
                // removes it.
                handler.postDelayed(this, LEVEL_INTERVAL);
            }
        }
    };

    public AudioRecordButton(Context context) {
        this(context, null);
    }

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.press_record);
    }

    /** @param cacheDir 录音文件保存目录 */
    public void init(String cacheDir, Activity activity) {
        this.cacheDir = cacheDir;
        // The activity is kept in a static field shared by every button, and the latest init wins;
        // without it the dialog is skipped but recording still works.
        RecordDialogManager.mActivity = activity;
    }

    public void setRecordingListener(OnRecordingListener listener) {
        this.recordingListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecord();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isRecording) {
                    // getY is relative to the button, so it goes negative above its top edge; -60
                    // is past the 50-pixel limit. The text and dialog change only when this state
                    // flips.
                    boolean cancel = event.getY() < -CANCEL_DISTANCE;
                    if (cancel != wantToCancel) {
                        wantToCancel = cancel;
                        setText(cancel ? R.string.release_cancel : R.string.release_end);
                        if (cancel) {
                            dialogManager.wantToCancel();
                        } else {
                            dialogManager.recording();
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A system ACTION_CANCEL also discards the recording.
                stopRecord(wantToCancel || event.getAction() == MotionEvent.ACTION_CANCEL);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void startRecord() {
        if (isRecording) {
            return;
        }
        // Without init, files go to the app's cache directory.
        File dir = new File(cacheDir == null ? getContext().getCacheDir().getPath() : cacheDir);
        dir.mkdirs();
        filePath = new File(dir, System.currentTimeMillis() + ".m4a").getPath();
        try {
            // MediaRecorder needs this order: source, format, encoder, output file, prepare, then
            // start.
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            releaseRecorder();
            if (recordingListener != null) {
                recordingListener.recordError(String.valueOf(e.getMessage()));
            }
            return;
        }
        // isRecording is set only after start succeeds, so after a failed start, stopRecord does
        // nothing.
        isRecording = true;
        wantToCancel = false;
        startTime = SystemClock.elapsedRealtime();
        setText(R.string.release_end);
        dialogManager.showRecordingDialog();
        handler.postDelayed(levelUpdater, LEVEL_INTERVAL);
    }

    private void stopRecord(boolean cancel) {
        if (!isRecording) {
            return;
        }
        isRecording = false;
        wantToCancel = false;
        handler.removeCallbacks(levelUpdater);
        // Example: a start at elapsed time 5,000 ms and a release at 7,350 ms gives 2,350 ms.
        long recordTime = SystemClock.elapsedRealtime() - startTime;
        boolean ok = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            ok = false; // 录音太短时 stop 会失败
        }
        releaseRecorder();
        setText(R.string.press_record);
        dialogManager.dismissDialog();
        // A cancelled take is deleted silently. A failed stop also deletes the file but still
        // calls recordFinish with time 0, so a zero time marks that case.
        if (cancel || !ok) {
            new File(filePath).delete();
            if (!cancel && recordingListener != null) {
                recordingListener.recordFinish(filePath, 0);
            }
            return;
        }
        if (recordingListener != null) {
            recordingListener.recordFinish(filePath, recordTime);
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
