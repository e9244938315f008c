/*
 * Contract for a group details screen: toggling do-not-disturb, loading group info, leaving the
 * group and adding a group user, each keyed by one id string. Every Presenter method matches a
 * Model method and a View Success/Fail pair by name.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.group.GetGroupInfoBean;

import io.reactivex.rxjava3.core.Observable;

public interface SocietyDetailsContract {
    interface Model {
        /**
         * Only getGroupInfo carries a typed GetGroupInfoBean payload. The other three results are
         * raw BaseObjectBean, so their callbacks get no typed data.
         */
        Observable<BaseObjectBean> notDisturb(String id);

        Observable<BaseObjectBean<GetGroupInfoBean>> getGroupInfo(String id);

        Observable<BaseObjectBean> outGroup(String id);

        Observable<BaseObjectBean> addGroupUser(String id);
    }

    interface View extends BaseView {
        void showLoading();

        void hideLoading();

        void showTip(String msg);

        void notDisturbSuccess(BaseObjectBean result);

        void notDisturbFail();

        void getGroupInfoSuccess(BaseObjectBean<GetGroupInfoBean> result);

        void getGroupInfoFail();

        void outGroupSuccess(BaseObjectBean result);

        void outGroupFail();

        void addGroupUserSuccess(BaseObjectBean result);

        void addGroupUserFail();
    }

    interface Presenter {
        void notDisturb(String id);

        void getGroupInfo(String id);

        void outGroup(String id);

        void addGroupUser(String id);
    }

}
