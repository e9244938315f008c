/*
 * Countdown for a button: each tick disables it and shows the whole seconds left, and finishing
 * re-enables it; the caller must call start().
 */
package com.bf.starling.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮倒计时：计时中不可点击并显示剩余秒数，结束后恢复
 */
public class TimeCount extends CountDownTimer {
    private final TextView btn;

    public TimeCount(long millisInFuture, long countDownInterval, TextView btn) {
        super(millisInFuture, countDownInterval);
        this.btn = btn;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        btn.setClickable(false);
        // Integer division truncates, so 59,990 ms shows "59s".
        btn.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        btn.setClickable(true);
        btn.setText("重新获取");
    }
}
