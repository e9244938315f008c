/*
 * Searches groups by sending the caller's JSON string as a UTF-8 JSON body and returning the API's
 * Observable of a GetGroupListBean list, without added threading or error handling.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.home.GetGroupListBean;
import com.bf.starling.mvp.contract.SearchSocietyContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SearchSocietyModel implements SearchSocietyContract.Model {
    @Override
    public Observable<BaseArrayBean<GetGroupListBean>> searchGroup(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().searchGroup(requestBody);
    }


}
