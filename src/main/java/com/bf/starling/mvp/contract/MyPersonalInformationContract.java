/*
 * Reading and updating user info each run through a Model Observable, a void Presenter method and
 * a Success/Fail pair on the View.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.UserInfo;
import com.bf.starling.bean.mine.GetUserInfoBean;

import io.reactivex.rxjava3.core.Observable;

public interface MyPersonalInformationContract {
    interface View extends BaseView {
//        获取用户信息
        void getUserInfoSuccess(BaseObjectBean<GetUserInfoBean> result);
        void getUserInfoFail();
//        更新用户信息
        void updUserInfoSuccess(BaseObjectBean<UserInfo> result);
        void updUserInfoFail();

        @Override
        void showLoading();
        @Override
        void hideLoading();
        @Override
        void showTip(String msg);
    }

    interface Presenter {
//        获取用户信息
        void getUserInfo(String jsonArray);
//        更新用户信息
        void updUserInfo(String jsonArray);
    }

    interface Model {
        Observable<BaseObjectBean<GetUserInfoBean>> getUserInfo(String jsonArray);
        /**
         * The update emits BaseObjectBean<UserInfo>, the type LoginContract's login calls emit,
         * not the GetUserInfoBean that getUserInfo returns.
         */
        Observable<BaseObjectBean<UserInfo>> updUserInfo(String jsonArray);
    }
}
