/*
 * A release detail page uses two requests: releaseDetail emits BaseObjectBean<ReleaseDetailBean>
 * and isBlack emits BaseObjectBean<Boolean>. Each runs through a Model Observable, a void
 * Presenter method and a Success/Fail pair on the View.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.mine.ReleaseDetailBean;

import io.reactivex.rxjava3.core.Observable;

public interface PostCollectionDetailContract2 {
    interface View extends BaseView {
//        发布 - 发布吧词条信息查询
        void releaseDetailSuccess(BaseObjectBean<ReleaseDetailBean> result);
        void releaseDetailFail();
//        判断是否在用户的黑名单中
        void isBlackSuccess(BaseObjectBean<Boolean> result);
        void isBlackFail();

        @Override
        void showLoading();
        @Override
        void hideLoading();
        @Override
        void showTip(String msg);
    }

    interface Presenter {
//        发布 - 发布吧词条信息查询
        void releaseDetail(String jsonArray);
//        判断是否在用户的黑名单中
        void isBlack(String jsonArray);
    }

    interface Model {
        Observable<BaseObjectBean<ReleaseDetailBean>> releaseDetail(String jsonArray);
        /**
         * Boolean is boxed, so unboxing a null isBlack payload throws NullPointerException.
         */
        Observable<BaseObjectBean<Boolean>> isBlack(String jsonArray);
    }
}
