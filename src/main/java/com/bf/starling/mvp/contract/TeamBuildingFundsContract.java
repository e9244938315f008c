/*
 * Contract for a fund screen that loads two things for an id: a single GetCapitalBean object and a
 * list of GetCapitalListBean entries. The two requests are separate methods with their own
 * Success/Fail callbacks, and nothing in the contract orders them, so either can complete first.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.friend.GetCapitalBean;
import com.bf.starling.bean.friend.GetCapitalListBean;

import io.reactivex.rxjava3.core.Observable;

public interface TeamBuildingFundsContract {
    interface Model {
        Observable<BaseObjectBean<GetCapitalBean>> getCapital(String id);

        Observable<BaseArrayBean<GetCapitalListBean>> getCapitalList(String id);
    }

    interface View extends BaseView {
        void showLoading();

        void hideLoading();

        void showTip(String msg);

        void getCapitalSuccess( BaseObjectBean<GetCapitalBean> result);
        void getCapitalFail();

        void getCapitalListSuccess( BaseArrayBean<GetCapitalListBean> result);
        void getCapitalListFail();
    }

    interface Presenter {
        void getCapital(String id);

        void getCapitalList(String id);
    }

}
