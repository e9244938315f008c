/*
 * Base for MVP dialog fragments: it inflates the subclass layout, calls initView and then onClick
 * once the view exists, and styles the dialog window in onStart from gravity, width and animation
 * fields that subclasses set beforehand. It also implements BaseView with a lazily built loading
 * dialog and short toasts, and ties subscriptions to ON_DESTROY through AutoDispose. On destroy it
 * hides the loading dialog and detaches the presenter, which subclasses create and attach in
 * initView.
 */
package com.bf.starling.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;

import com.bf.starling.widget.LoadingDialog;

import autodispose2.AutoDispose;
import autodispose2.AutoDisposeConverter;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

public abstract class BaseDialogFragment<P extends BasePresenter> extends DialogFragment implements BaseView {
    /** 子类在 initView 里赋值；标为非空，子类以 XPresenter? 作类型参数时也可直接调用 */
    @NonNull
    public P mPresenter;
    /**
     * Set in onAttach; toast skips silently while it is still null.
     */
    public Context mContext;
    private LoadingDialog loadingDialog;
    /**
     * Window defaults are centered with wrap-content width, and a styleAnim of 0 keeps the
     * window's own animation.
     */
    private int gravity = Gravity.CENTER;
    private int styleAnim;
    private int width = WindowManager.LayoutParams.WRAP_CONTENT;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title style leaves only the inflated layout in the dialog.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs before onClick, so click handlers can rely on fields and the presenter set
        // up in initView.
        initView();
        onClick();
    }

    /** 子类在 super.onStart() 之前设置位置、动画和宽度 */
    @Override
    public void onStart() {
        super.onStart();
        // With no dialog there is no window, and the styling is skipped.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = gravity;
            params.width = width;
            if (styleAnim != 0) {
                params.windowAnimations = styleAnim;
            }
            window.setAttributes(params);
        }
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void onClick();

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setStyleAnim(int styleAnim) {
        this.styleAnim = styleAnim;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /** msg 为 null 时不提示 */
    public void toast(String msg) {
        if (mContext != null && msg != null) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showProgress() {
        // The loading dialog is built once and reused, and the isShowing check keeps repeated
        // showLoading calls from showing it twice.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.Builder(mContext).setMessage("加载中...").create();
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideProgress() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showLoading() {
        showProgress();
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public void showTip(String msg) {
        toast(msg);
    }

    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    @Override
    public void onDestroy() {
        // Dismiss the loading dialog and detach the presenter before super.onDestroy, so later
        // presenter callbacks find no view.
        hideProgress();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
