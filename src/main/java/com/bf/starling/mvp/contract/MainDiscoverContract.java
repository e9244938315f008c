/*
 * Two requests run through this MVP contract: findCollect, which emits a list bean, and
 * bargaining. Each has a Model Observable, a void Presenter method and a Success/Fail pair on the
 * View.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.collect.FindCollectBean;
import com.bf.starling.bean.home.BargainingBean;

import io.reactivex.rxjava3.core.Observable;

public interface MainDiscoverContract {
    interface View extends BaseView {
//        发现的搜索功能
        void findCollectSuccess(BaseArrayBean<FindCollectBean> result);
        void findCollectFail();
//       缴纳擂台费
        void bargainingSuccess(BaseObjectBean<BargainingBean> result);
        void bargainingFail();

        @Override
        void showLoading();
        @Override
        void hideLoading();
        @Override
        void showTip(String msg);
    }

    interface Presenter {
//        发现的搜索功能
        void findCollect(String jsonArray);
//        缴纳擂台费
        void bargaining(String jsonArray);
    }

    interface Model {
        Observable<BaseArrayBean<FindCollectBean>> findCollect(String jsonArray);
        /**
         * This has the same signature as bargaining in MainContract, so both screens receive a
         * BaseObjectBean<BargainingBean> for it.
         */
        Observable<BaseObjectBean<BargainingBean>> bargaining(String jsonArray);
    }
}
