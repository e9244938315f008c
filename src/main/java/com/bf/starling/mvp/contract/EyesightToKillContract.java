/*
 * Starting an EyeKill private chat: the Presenter sends one string, and the Model returns an
 * Observable of a BaseObjectBean holding a CreateEyeKillBean. The View receives that bean or a
 * failure call.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.eyeKill.CreateEyeKillBean;

import io.reactivex.rxjava3.core.Observable;

public interface EyesightToKillContract {
    interface View extends BaseView {
        //发起眼杀私聊
        void createEyeKillSuccess(BaseObjectBean<CreateEyeKillBean> model);
        void createEyeKillFail();

        void showLoading();

        void hideLoading();

        void showTip(String message);
    }

    interface Presenter {
        void createEyeKill(String str);
    }

    interface Model {
        Observable<BaseObjectBean<CreateEyeKillBean>> createEyeKill(String str);
    }
}
