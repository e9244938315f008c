/*
 * Variant of the group details contract that adds dissolving and updating the group alongside
 * do-not-disturb, group info and leaving. Each operation appears once in Model, once in Presenter
 * and as a Success/Fail pair in View. Only getGroupInfo returns a typed GetGroupInfoBean.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.group.GetGroupInfoBean;

import io.reactivex.rxjava3.core.Observable;

public interface SocietyDetailsContract2 {
    interface Model {
        Observable<BaseObjectBean> notDisturb(String id);

        Observable<BaseObjectBean<GetGroupInfoBean>> getGroupInfo(String id);

        Observable<BaseObjectBean> dissolutionGroup(String id);

        Observable<BaseObjectBean> updateGroup(String id);

        Observable<BaseObjectBean> outGroup(String id);
    }

    interface View extends BaseView {
        void showLoading();

        void hideLoading();

        void showTip(String msg);

        void notDisturbSuccess(BaseObjectBean result);

        void notDisturbFail();

        void getGroupInfoSuccess(BaseObjectBean<GetGroupInfoBean> result);

        void getGroupInfoFail();

        void dissolutionGroupSuccess(BaseObjectBean result);

        void dissolutionGroupFail();

        void updateGroupSuccess(BaseObjectBean result);

        void updateGroupFail();

        void outGroupSuccess(BaseObjectBean result);

        void outGroupFail();
    }

    interface Presenter {
        void notDisturb(String id);

        void getGroupInfo(String id);

        /**
         * The Presenter names these parameters groupId and body, while the matching Model methods
         * name them id. All are plain strings, so a value can be passed straight through.
         */
        void dissolutionGroup(String groupId);

        void updateGroup(String body);

        void outGroup(String id);
        
    }

}
