/*
 * A saved-content history screen: releaseCollection loads ReleaseCollectionBean items for a string
 * type, and deleteCollection removes one entry by collection id. Both Model methods return
 * Observables, and each request has its own success and failure callback on the View.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.mine.ReleaseCollectionBean;

import io.reactivex.rxjava3.core.Observable;

public interface HistoryRecordContract {
    interface View extends BaseView {
        //获取我发布的动态收藏的内容
        void releaseCollectionSuccess(BaseArrayBean<ReleaseCollectionBean> model);
        void releaseCollectionFail();

        //删除浏览记录
        void deleteCollectionSuccess(BaseObjectBean model);
        void deleteCollectionFail();
        void showLoading();

        void hideLoading();

        void showTip(String message);
    }

    interface Presenter {
        void releaseCollection(String type);

        void deleteCollection(String collectionId);
    }

    interface Model {
        Observable<BaseArrayBean<ReleaseCollectionBean>> releaseCollection(String type);

        Observable<BaseObjectBean> deleteCollection(String collectionId);
    }
}
