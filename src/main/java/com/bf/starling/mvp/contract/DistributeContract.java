/*
 * The View declares only loading and tip callbacks, and the Presenter and Model declare no
 * methods.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;

public interface DistributeContract {
    interface View extends BaseView {
        void showLoading();

        void hideLoading();

        void showTip(String message);
    }

    interface Presenter {

    }

    interface Model {

    }
}
