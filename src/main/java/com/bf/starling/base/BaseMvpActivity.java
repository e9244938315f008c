/*
 * Activity base for MVP screens: it adds an AutoDispose converter that ends subscriptions on
 * ON_DESTROY and detaches the presenter when the activity is destroyed.
 */
package com.bf.starling.base;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.AutoDisposeConverter;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity implements BaseView {
    /** 子类在 initView 里赋值；标为非空，子类以 XPresenter? 作类型参数时也可直接调用 */
    @NonNull
    public P mPresenter;

    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    @Override
    protected void onDestroy() {
        // mPresenter is only set by subclasses, so it may still be null here.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
