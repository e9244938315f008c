/*
 * A user's posted dynamics: one request fetches the list as PostNewsBean items and another deletes
 * an entry, each with a success and failure callback on the View. Both Model methods take a single
 * string and return an RxJava Observable.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.mine.PostNewsBean;

import io.reactivex.rxjava3.core.Observable;

public interface DynamicContract {
    interface View extends BaseView {
        //获取用户发布的动态列表
        void getUserDynamicListSuccess(BaseArrayBean<PostNewsBean> model);
        void getUserDynamicListFail();

        //删除我的动态
        void deleteMyDynamicSuccess(BaseObjectBean model);
        void deleteMyDynamicFail();

        void showLoading();

        void hideLoading();

        void showTip(String message);
    }

    interface Presenter {
        void getUserDynamicList(String params);

        void deleteMyDynamic(String params);
    }

    interface Model {
        Observable<BaseArrayBean<PostNewsBean>> getUserDynamicList(String uid);
        Observable<BaseObjectBean> deleteMyDynamic(String uid);
    }
}
