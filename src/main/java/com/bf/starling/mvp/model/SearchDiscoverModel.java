/*
 * Runs the discovery search and the bargaining request made from its results. Each method wraps
 * the caller's JSON string as a UTF-8 JSON body and forwards it through the shared API client,
 * returning the Observable as is.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.collect.FindCollectBean;
import com.bf.starling.bean.home.BargainingBean;
import com.bf.starling.mvp.contract.SearchDiscoverContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SearchDiscoverModel implements SearchDiscoverContract.Model {
    @Override
    public Observable<BaseArrayBean<FindCollectBean>> searchCollect(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().searchCollect(requestBody);
    }

    /**
     * Calls the same bargaining endpoint as PrivateLetterDetailModel, so both screens receive the
     * same BargainingBean response.
     */
    @Override
    public Observable<BaseObjectBean<BargainingBean>> bargaining(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().bargaining(requestBody);
    }
}
