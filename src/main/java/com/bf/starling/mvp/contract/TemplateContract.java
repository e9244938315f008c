/*
 * Bare MVP contract skeleton: an empty Model and Presenter, and a View with only loading and tip
 * methods.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;

public interface TemplateContract {
    interface Model {

    }

    interface View extends BaseView {
        void showLoading();

        void hideLoading();

        void showTip(String msg);
    }

    interface Presenter {

    }

}
