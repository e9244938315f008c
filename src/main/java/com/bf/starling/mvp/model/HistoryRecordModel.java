/*
 * Manages a list of saved items: releaseCollection lists ReleaseCollectionBean entries and
 * deleteCollection removes entries. Both encode the caller's JSON string as a UTF-8 JSON body and
 * return the API's Observable. No cache is kept, so after a delete the list must be fetched again
 * to show the change.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.mine.ReleaseCollectionBean;
import com.bf.starling.mvp.contract.HistoryRecordContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * = 描述: 历史记录
 */

public class HistoryRecordModel implements HistoryRecordContract.Model {

    @Override
    public Observable<BaseArrayBean<ReleaseCollectionBean>> releaseCollection(String requestString) {
        RequestBody addvertising = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), requestString);
        return RetrofitClient.getInstance().getApi().releaseCollection(addvertising);
    }

    @Override
    public Observable<BaseObjectBean> deleteCollection(String requestString) {
        RequestBody addvertising = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), requestString);
        return RetrofitClient.getInstance().getApi().deleteCollection(addvertising);
    }
}
