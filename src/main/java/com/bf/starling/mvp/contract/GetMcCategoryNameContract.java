/*
 * Category list loading: a Model call with no arguments returns an Observable of a
 * GetCategoryListBean array. The View gets that array in its success callback or receives a
 * failure call.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.eyeKill.GetCategoryListBean;

import io.reactivex.rxjava3.core.Observable;

public interface GetMcCategoryNameContract {
    interface View extends BaseView {
        //获取声身博领域列表
        void getCategoryListSuccess(BaseArrayBean<GetCategoryListBean> model);
        void getCategoryListFail();

        void showLoading();

        void hideLoading();

        void showTip(String message);
    }

    interface Presenter {
        void getCategoryList();
    }

    interface Model {
        Observable<BaseArrayBean<GetCategoryListBean>> getCategoryList();
    }
}
