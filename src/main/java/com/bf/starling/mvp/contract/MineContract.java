/*
 * User info loads through getUserInfo. The Model returns an Observable of
 * BaseObjectBean<GetUserInfoBean>, and the View gets getUserInfoSuccess with that bean or
 * getUserInfoFail. The same getUserInfo signature appears in two other contracts.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.mine.GetUserInfoBean;

import io.reactivex.rxjava3.core.Observable;

public interface MineContract {
    interface View extends BaseView {
//        获取个人信息
        void getUserInfoSuccess(BaseObjectBean<GetUserInfoBean> result);
        void getUserInfoFail();

        @Override
        void showLoading();
        @Override
        void hideLoading();
        @Override
        void showTip(String msg);
    }

    interface Presenter {
//        获取个人信息
        void getUserInfo(String jsonArray);
    }

    interface Model {
        Observable<BaseObjectBean<GetUserInfoBean>> getUserInfo(String jsonArray);
    }
}
