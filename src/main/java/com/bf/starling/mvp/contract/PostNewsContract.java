/*
 * One post request: postNews on the Model returns an Observable of a raw BaseObjectBean, the void
 * Presenter method takes the request String, and the View gets postNewsSuccess or postNewsFail.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseObjectBean;

import io.reactivex.rxjava3.core.Observable;

/**
 * 发布-发布吧-圈子-添加规则（发布圈子-圈子交流规则、发布规则）
 */
public interface PostNewsContract {
    interface View extends BaseView {
//        新增词条，并且统计帖子总数（亮点、自定义两种规则共用）
        void postNewsSuccess(BaseObjectBean result);
        void postNewsFail();

        @Override
        void showLoading();
        @Override
        void hideLoading();
        @Override
        void showTip(String msg);
    }

    interface Presenter {
//        新增词条，并且统计帖子总数（亮点、自定义两种规则共用）
        void postNews(String jsonArray);
    }

    interface Model {
        Observable<BaseObjectBean> postNews(String jsonArray);
    }
}
