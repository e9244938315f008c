/*
 * Declares the Model, Presenter and View roles for topic search. searchTopic returns an array
 * wrapper of TopicListBean, and getTopicState returns a Boolean wrapper keyed by circleId. Each
 * Success callback receives exactly its call's wrapper type.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.home.TopicListBean;

import io.reactivex.rxjava3.core.Observable;

public interface SearchTopicContract {

    interface Model {
        Observable<BaseObjectBean<Boolean>> getTopicState(String circleId);

        Observable<BaseArrayBean<TopicListBean>> searchTopic(String keyword);
    }

    interface Presenter {
        void getTopicState(String circleId);

        void searchTopic(String keyword);
    }

    interface View extends BaseView {
        void getTopicStateFail();

        void getTopicStateSuccess(BaseObjectBean<Boolean> stepBean);

        @Override
        void hideLoading();

        void searchTopicFail();

        void searchTopicSuccess(BaseArrayBean<TopicListBean> stepBean);

        @Override
        void showLoading();

        @Override
        void showTip(String msg);
    }
}
