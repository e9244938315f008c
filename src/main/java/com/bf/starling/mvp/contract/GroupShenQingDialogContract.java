/*
 * Applying to join a group: one group id string goes to the Model as an Observable request, and
 * the View gets an untyped BaseObjectBean or a failure call.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseObjectBean;

import io.reactivex.rxjava3.core.Observable;

public interface GroupShenQingDialogContract {
    interface View extends BaseView {
        //申请进群
        void applyGroupSuccess(BaseObjectBean model);
        void applyGroupFail();

        void showLoading();

        void hideLoading();

        void showTip(String message);
    }

    interface Presenter {
        void applyGroup(String qunId);
    }

    interface Model {
        Observable<BaseObjectBean> applyGroup(String qunId);
    }
}
