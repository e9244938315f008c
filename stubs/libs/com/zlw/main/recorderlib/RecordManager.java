// Stand-in for ZlwAudioRecorder's com.zlw.main.recorderlib.RecordManager: no microphone or LAME here, so stop() writes a silent file as long as the recording.
package com.zlw.main.recorderlib;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Files: MP3 = silent MPEG-1 Layer III frames (44.1 kHz, 32 kbit/s, mono); WAV/PCM = 16 kHz 16-bit mono silence. Listeners run on the main thread. */
public class RecordManager {
    private static final RecordManager INSTANCE = new RecordManager();
    private static final int PCM_BYTES_PER_MS = 32;
    private static final int MP3_FRAME_BYTES = 104;
    private static final double MP3_FRAME_MS = 1152 * 1000.0 / 44100;

    private Application application;
    private RecordConfig.RecordFormat format = RecordConfig.RecordFormat.WAV;
    private String recordDir;
    private RecordStateListener stateListener;
    private RecordResultListener resultListener;
    private long startedAt = -1;

    public static RecordManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, boolean showLog) {
        this.application = application;
    }

    public void changeFormat(RecordConfig.RecordFormat format) {
        this.format = format;
    }

    public void changeRecordDir(String recordDir) {
        this.recordDir = recordDir;
    }

    public void setRecordStateListener(RecordStateListener listener) {
        stateListener = listener;
    }

    public void setRecordResultListener(RecordResultListener listener) {
        resultListener = listener;
    }

    public void start() {
        if (startedAt >= 0) {
            return;
        }
        startedAt = System.currentTimeMillis();
        notifyState(RecordHelper.RecordState.RECORDING);
    }

    /**
     * The whole file is written on the calling thread before this returns, and only the listeners
     * are posted to the main looper. The library's stop ends its recording thread and delivers the
     * file later.
     */
    public void stop() {
        if (startedAt < 0) {
            return;
        }
        long ms = System.currentTimeMillis() - startedAt;
        startedAt = -1;
        notifyState(RecordHelper.RecordState.STOP);
        File dir = recordDir != null ? new File(recordDir) : application.getCacheDir();
        File file = new File(dir, "record_" + new SimpleDateFormat("yyyyMMdd_HH_mm_ss", Locale.ROOT).format(new Date())
                + format.getExtension());
        try {
            dir.mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                write(out, ms);
            }
        } catch (IOException e) {
            post(() -> {
                if (stateListener != null) {
                    stateListener.onError(e.toString());
                }
            });
            return;
        }
        notifyState(RecordHelper.RecordState.FINISH);
        post(() -> {
            if (resultListener != null) {
                resultListener.onResult(file);
            }
        });
    }

    private void write(OutputStream out, long ms) throws IOException {
        if (format == RecordConfig.RecordFormat.MP3) {
            byte[] frame = new byte[MP3_FRAME_BYTES];
            frame[0] = (byte) 0xFF;
            frame[1] = (byte) 0xFB;
            frame[2] = (byte) 0x50;
            frame[3] = (byte) 0xC0;
            for (long n = Math.max(1, Math.round(ms / MP3_FRAME_MS)); n > 0; n--) {
                out.write(frame);
            }
            return;
        }
        int dataBytes = (int) (ms * PCM_BYTES_PER_MS);
        if (format == RecordConfig.RecordFormat.WAV) {
            ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            header.put("RIFF".getBytes()).putInt(36 + dataBytes).put("WAVE".getBytes())
                    .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                    .putInt(16000).putInt(16000 * 2).putShort((short) 2).putShort((short) 16)
                    .put("data".getBytes()).putInt(dataBytes);
            out.write(header.array());
        }
        out.write(new byte[dataBytes]);
    }

    private void notifyState(RecordHelper.RecordState state) {
        post(() -> {
            if (stateListener != null) {
                stateListener.onStateChange(state);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
