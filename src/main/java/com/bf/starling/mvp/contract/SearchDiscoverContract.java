/*
 * Declares the Model, Presenter and View roles for a search screen. searchCollect takes a keyword
 * and emits a list wrapper of FindCollectBean, and bargaining takes a goodsId and emits a
 * BargainingBean wrapper. Each call has a same-named Presenter trigger and a Success/Fail pair on
 * the View.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.collect.FindCollectBean;
import com.bf.starling.bean.home.BargainingBean;

import io.reactivex.rxjava3.core.Observable;

public interface SearchDiscoverContract {

    interface Model {
        Observable<BaseObjectBean<BargainingBean>> bargaining(String goodsId);

        Observable<BaseArrayBean<FindCollectBean>> searchCollect(String keyword);
    }

    interface Presenter {
        void bargaining(String goodsId);

        void searchCollect(String keyword);
    }

    interface View extends BaseView {
        void bargainingFail();

        void bargainingSuccess(BaseObjectBean<BargainingBean> stepBean);

        @Override
        void hideLoading();

        void searchCollectFail();

        void searchCollectSuccess(BaseArrayBean<FindCollectBean> stepBean);

        @Override
        void showLoading();

        @Override
        void showTip(String msg);
    }
}
