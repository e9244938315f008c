/*
 * Two requests with a Model Observable, a void Presenter method and a Success/Fail pair on the
 * View: conditionList loads options as BaseArrayBean<ConditionListBean> without any argument, and
 * saveCollection submits the request String and emits BaseObjectBean<String>.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.home.ConditionListBean;

import io.reactivex.rxjava3.core.Observable;

public interface PostCollectionContract {
    interface View extends BaseView {
//        获取鉴定师第二阶段 皮质端鉴定标签选项
        void conditionListSuccess(BaseArrayBean<ConditionListBean> result);
        void conditionListFail();
//        保存鉴定师第二阶段 藏品的皮质与成色鉴别信息（买家第二阶段鉴定症状）
        void saveCollectionSuccess(BaseObjectBean<String> result);
        void saveCollectionFail();

        @Override
        void showLoading();
        @Override
        void hideLoading();
        @Override
        void showTip(String msg);
    }

    interface Presenter {
//        获取鉴定师第二阶段 皮质端鉴定标签选项
        void conditionList();
//        保存鉴定师第二阶段 藏品的皮质与成色鉴别信息（买家第二阶段鉴定症状）
        void saveCollection(String jsonArray);
    }

    interface Model {
        Observable<BaseArrayBean<ConditionListBean>> conditionList();
        Observable<BaseObjectBean<String>> saveCollection(String jsonArray);
    }
}
