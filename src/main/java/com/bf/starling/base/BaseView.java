/*
 * Callbacks a presenter drives on its screen: loading state, tip messages and disposal bound to
 * the lifecycle.
 */
package com.bf.starling.base;

import autodispose2.AutoDisposeConverter;

public interface BaseView {
    void showLoading();

    void hideLoading();

    void showTip(String msg);

    /**
     * 绑定生命周期，页面销毁时解除订阅
     */
    <T> AutoDisposeConverter<T> bindAutoDispose();
}
