/*
 * Report settings fetch: a Model call with no arguments returns an Observable whose payload is a
 * plain String. That String is passed to the View's success callback, or failure is reported.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseObjectBean;

import io.reactivex.rxjava3.core.Observable;

public interface JuBaoContract {
    interface View extends BaseView {
        //获取举报配置
        void getConfigureSuccess(BaseObjectBean<String> model);
        void getConfigureFail();

        void showLoading();

        void hideLoading();

        void showTip(String message);
    }

    interface Presenter {
        void getConfigure();
    }

    interface Model {
        Observable<BaseObjectBean<String>> getConfigure();
    }
}
