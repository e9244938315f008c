// Stand-in for ZlwAudioRecorder's com.zlw.main.recorderlib.recorder.RecordHelper (its recorder states).
package com.zlw.main.recorderlib.recorder;

public class RecordHelper {
    public enum RecordState { IDLE, RECORDING, STOP, FINISH }
}
