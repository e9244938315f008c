/*
 * Fragment base for MVP screens, like the dialog base but without window styling. It inflates
 * getLayoutId, runs initView and then onClick after the view exists, backs BaseView with a lazily
 * created loading dialog and toasts, and ties subscriptions to ON_DESTROY. Destruction hides the
 * loading dialog and detaches the presenter that subclasses create in initView.
 */
package com.bf.starling.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.bf.starling.widget.LoadingDialog;

import autodispose2.AutoDispose;
import autodispose2.AutoDisposeConverter;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

public abstract class BaseMvpFragment<P extends BasePresenter> extends Fragment implements BaseView {
    /** 子类在 initView 里赋值；标为非空，子类以 XPresenter? 作类型参数时也可直接调用 */
    @NonNull
    public P mPresenter;
    public Activity mActivity;
    public Context mContext;
    private LoadingDialog loadingDialog;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        // requireActivity throws when the host has no activity, so this base works only in
        // fragments hosted by an activity.
        mActivity = requireActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs before onClick, so click handlers can use what initView set up, including
        // mPresenter.
        initView();
        onClick();
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void onClick();

    /** msg 为 null 时不提示 */
    public void toast(String msg) {
        if (mContext != null && msg != null) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showProgress() {
        // Built with mContext on first use and then reused; a second show while it is visible is
        // skipped.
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
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    @Override
    public void onDestroy() {
        // Hiding the loading dialog first keeps it from outliving the fragment, and detaching
        // clears the presenter's view, so isViewAttached reports false afterwards.
        hideProgress();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
