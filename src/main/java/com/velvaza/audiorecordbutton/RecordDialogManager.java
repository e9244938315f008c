/*
 * Owns one record-status dialog shown on the static mActivity and switches it between the
 * recording, cancel and too-short looks. recording, wantToCancel, tooShort and updateVoiceLevel do
 * nothing unless the dialog is showing. Calls made after dismissDialog, or with no activity set,
 * are therefore ignored.
 */
package com.velvaza.audiorecordbutton;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 录音时的提示框：录音中（音量）、上滑取消、录音太短
 */
public class RecordDialogManager {
    /** 提示框所在的页面，由使用录音按钮的页面设置 */
    public static Activity mActivity;

    /**
     * Seven volume images; a level maps to index level - 1.
     */
    private static final int[] VOICE_LEVELS = {R.drawable.v1, R.drawable.v2, R.drawable.v3, R.drawable.v4,
            R.drawable.v5, R.drawable.v6, R.drawable.v7};

    private Dialog dialog;
    private ImageView ivRecord;
    private ImageView ivVoiceLevel;
    private TextView tvTip;

    public void showRecordingDialog() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // Any earlier dialog is dismissed first, so at most one exists at a time.
        dismissDialog();
        dialog = new Dialog(mActivity, R.style.Theme_AudioDialog);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_audio_record_button, null);
        dialog.setContentView(view);
        ivRecord = view.findViewById(R.id.iv_record);
        ivVoiceLevel = view.findViewById(R.id.iv_voice_level);
        tvTip = view.findViewById(R.id.tv_dialog_tip);
        dialog.show();
        // A new dialog always opens in the recording state.
        recording();
    }

    public void recording() {
        if (isShowing()) {
            ivRecord.setImageResource(R.drawable.recorder);
            ivVoiceLevel.setVisibility(View.VISIBLE);
            tvTip.setText(R.string.str_recorder_recording);
        }
    }

    public void wantToCancel() {
        if (isShowing()) {
            ivRecord.setImageResource(R.drawable.cancel);
            ivVoiceLevel.setVisibility(View.GONE);
            tvTip.setText(R.string.str_recorder_want_cancel);
        }
    }

    public void tooShort() {
        if (isShowing()) {
            ivRecord.setImageResource(R.drawable.voice_to_short);
            ivVoiceLevel.setVisibility(View.GONE);
            tvTip.setText(R.string.record_to_short);
        }
    }

    /** level 1..7 */
    public void updateVoiceLevel(int level) {
        if (isShowing()) {
            // Levels are clamped first: 9 becomes 7 and uses index 6, while 0 becomes 1 and uses
            // index 0.
            ivVoiceLevel.setImageResource(VOICE_LEVELS[Math.max(1, Math.min(level, 7)) - 1]);
        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // dialog is set to null even when it was not showing, so isShowing stays false until the
        // next showRecordingDialog.
        dialog = null;
    }

    private boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
