/*
 * myRecentContacts (a list), delContacts (a Boolean) and getUnreadMessageCount each run through a
 * Model Observable, a void Presenter method and a Success/Fail pair on the View.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.message.MyRecentContactsBean;

import io.reactivex.rxjava3.core.Observable;

public interface MessageContract {
    interface View extends BaseView {
//        查询我的本地聊天联系人列表(包含群、点对点聊天)
        void myRecentContactsSuccess(BaseArrayBean<MyRecentContactsBean> result);
        void myRecentContactsFail();
//        删除指定的联系人列表
        void delContactsSuccess(BaseObjectBean<Boolean> result);
        void delContactsFail();
//        获取未读消息数量
        void getUnreadMessageCountSuccess(BaseObjectBean<String> result);
        void getUnreadMessageCountFail();

        @Override
        void showLoading();
        @Override
        void hideLoading();
        @Override
        void showTip(String msg);
    }

    interface Presenter {
//        查询我的本地聊天联系人列表(包含群、点对点聊天)
        void myRecentContacts(String jsonArray);
//        删除指定的联系人列表
        void delContacts(String jsonArray);
//        获取未读消息数量
        void getUnreadMessageCount();
    }

    interface Model {
        Observable<BaseArrayBean<MyRecentContactsBean>> myRecentContacts(String jsonArray);
        Observable<BaseObjectBean<Boolean>> delContacts(String jsonArray);
        /**
         * Takes no argument and emits the count as BaseObjectBean<String> rather than a number, so
         * any arithmetic on it needs a parse on the receiving side.
         */
        Observable<BaseObjectBean<String>> getUnreadMessageCount();
    }
}
