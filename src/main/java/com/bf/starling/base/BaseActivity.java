package com.bf.starling.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bf.starling.widget.LoadingDialog;

/**
 * Base for screens. onCreate stores this activity as mActivity and mContext, sets the layout from
 * getLayoutId, then calls initImmersionBar, initView and onClick in that order, so views exist
 * before listeners are attached. toast ignores a null message. showProgress creates one loading
 * dialog on first use and reuses it. It shows the dialog only when it is not already visible and
 * the activity is not finishing. hideProgress dismisses it if visible, and onDestroy calls
 * hideProgress before super.onDestroy so the dialog is not left attached to a destroyed window.
 */
public abstract class BaseActivity extends AppCompatActivity {
    public Activity mActivity;
    public Context mContext;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mContext = this;
        setContentView(getLayoutId());
        initImmersionBar();
        initView();
        onClick();
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void onClick();

    /** 沉浸式状态栏，子类按需设置 */
    public void initImmersionBar() {
    }

    /** msg 为 null 时不提示 */
    public void toast(String msg) {
        if (msg != null) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showProgress() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.Builder(mContext).setMessage("加载中...").create();
        }
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hideProgress() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        super.onDestroy();
    }
}
