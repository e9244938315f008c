/*
 * Dialog base that turns off cancelling in onCreate, after the parent's no-title setup, so only an
 * explicit dismiss closes it.
 */
package com.bf.starling.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * 点外部和返回键都不能关闭的弹窗
 */
public abstract class BaseDialogNoCancelFragment<P extends BasePresenter> extends BaseDialogFragment<P> {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }
}
