/*
 * Province, city and district list: the Presenter passes one string, the Model returns an
 * Observable of GetRegion items, and the View receives them or a failure call.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.getRegion.GetRegion;

import io.reactivex.rxjava3.core.Observable;

public interface GetRegionContract {
    interface View extends BaseView {
        //省市区列表
        void getRegionSuccess(BaseArrayBean<GetRegion> model);
        void getRegionFail();

        void showLoading();

        void hideLoading();

        void showTip(String message);
    }

    interface Presenter {
        void getRegion(String str);
    }

    interface Model {
        Observable<BaseArrayBean<GetRegion>> getRegion(String str);
    }
}
