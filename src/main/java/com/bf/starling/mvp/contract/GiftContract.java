/*
 * The gift panel makes three requests: listing gifts, reading the account balance and sending a
 * gift. Listing and balance take no arguments, while sending takes one parameter string. The Model
 * returns each as an Observable, with the balance as a String payload and a sent gift as a
 * SendGiftBean. Each request has its own success and failure callback on the View.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.livingChatRoom.GetGiftListBean;
import com.bf.starling.bean.livingChatRoom.SendGiftBean;

import io.reactivex.rxjava3.core.Observable;

public interface GiftContract {
    interface View extends BaseView {
        //获取礼物列表
        void getGiftListSuccess(BaseArrayBean<GetGiftListBean> model);
        void getGiftListFail();
        //获取账户余额
        void getBalanceSuccess(BaseObjectBean<String> model);
        void getBalanceFail();
        //赠送礼物
        void sendGiftSuccess(BaseObjectBean<SendGiftBean> model);
        void sendGiftFail();
        void showLoading();
        void hideLoading();
        void showTip(String message);
    }
    interface Presenter {
        void getGiftList();
        void getBalance();
        void sendGift(String param);
    }
    interface Model {
        Observable<BaseArrayBean<GetGiftListBean>> getGiftList();
        Observable<BaseObjectBean<String>> getBalance();
        Observable<BaseObjectBean<SendGiftBean>> sendGift(String params);
    }
}
