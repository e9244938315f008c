/*
 * Group join applications can be listed, cleared or acted on, each by a single string named qunId.
 * Listing yields ApplyListBean items, while clearing and acting yield untyped BaseObjectBean. All
 * three come as Observables from the Model, with matched success and failure callbacks on the
 * View.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.group.ApplyListBean;

import io.reactivex.rxjava3.core.Observable;

public interface GroupShenQingContract {
    interface View extends BaseView {
        //群申请列表
        void applyListSuccess(BaseArrayBean<ApplyListBean> model);
        void applyListFail();

        //清空申请
        void clearApplySuccess(BaseObjectBean model);
        void clearApplyFail();

        //申请操作
        void applyOperationSuccess(BaseObjectBean model);
        void applyOperationFail();

        void showLoading();

        void hideLoading();

        void showTip(String message);
    }

    interface Presenter {
        void applyList(String qunId);
        void clearApply(String qunId);
        void applyOperation(String qunId);
    }

    interface Model {
        Observable<BaseArrayBean<ApplyListBean>> applyList(String qunId);
        Observable<BaseObjectBean> clearApply(String qunId);
        Observable<BaseObjectBean> applyOperation(String qunId);
    }
}
