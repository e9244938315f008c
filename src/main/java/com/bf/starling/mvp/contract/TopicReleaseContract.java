/*
 * Contract for creating a topic from a string body. Presenter.createTopic maps to
 * Model.createTopic, whose Observable emits a BaseObjectBean holding a CreateTopicBean2. That
 * result goes to the View's createTopicSuccess, with createTopicFail as the alternative.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.message.CreateTopicBean2;

import io.reactivex.rxjava3.core.Observable;

public interface TopicReleaseContract {
    interface Model {
        Observable<BaseObjectBean<CreateTopicBean2>> createTopic(String body);
    }

    interface View extends BaseView {
        void showLoading();

        void hideLoading();

        void showTip(String msg);

        void createTopicSuccess(BaseObjectBean<CreateTopicBean2> result);

        void createTopicFail();
    }

    interface Presenter {
        void createTopic(String body);
    }

}
