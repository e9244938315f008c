/*
 * Detail-screen model that posts JSON strings to releaseDetail and isBlack through
 * RetrofitClient's API and returns each Observable as is, with no caching or state.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.mine.ReleaseDetailBean;
import com.bf.starling.mvp.contract.PostCollectionDetailContract2;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostCollectionDetailModel2 implements PostCollectionDetailContract2.Model {
    @Override
    public Observable<BaseObjectBean<ReleaseDetailBean>> releaseDetail(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().releaseDetail(requestBody);
    }

    @Override
    public Observable<BaseObjectBean<Boolean>> isBlack(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        // The Boolean type argument means the value arrives boxed, and unboxing a null Boolean
        // throws a NullPointerException.
        return RetrofitClient.getInstance().getApi().isBlack(requestBody);
    }
}
