/*
 * Contract for a topic screen with two separate requests keyed by an id: a list of TopicListBean
 * entries and a Boolean state. Each has its own Model Observable and its own View Success/Fail
 * pair.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.home.TopicListBean;

import io.reactivex.rxjava3.core.Observable;

public interface TopicContract {
    interface Model {
        Observable<BaseArrayBean<TopicListBean>> getTopicList(String id);

        /**
         * The state arrives wrapped as BaseObjectBean<Boolean>, so a boxed value, not a primitive,
         * reaches getTopicStateSuccess.
         */
        Observable<BaseObjectBean<Boolean>>  getTopicState(String id);
    }

    interface View extends BaseView {
        void showLoading();

        void hideLoading();

        void showTip(String msg);

        void getTopicListSuccess( BaseArrayBean<TopicListBean> result);

        void getTopicListFail();

        void getTopicStateSuccess(BaseObjectBean<Boolean> result);

        void getTopicStateFail();
    }

    interface Presenter {
        void getTopicList(String id);

        void getTopicState(String id);
    }

}
