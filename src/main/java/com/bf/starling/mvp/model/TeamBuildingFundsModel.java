/*
 * Gives the team building funds screen two requests to the API from RetrofitClient: one for a
 * single capital object and one for a list of capital records. Both take the caller's JSON string
 * and wrap it unchanged as a UTF-8 JSON request body. Each returns the API's Observable, and the
 * class holds no state.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.friend.GetCapitalBean;
import com.bf.starling.bean.friend.GetCapitalListBean;
import com.bf.starling.mvp.contract.TeamBuildingFundsContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class TeamBuildingFundsModel implements TeamBuildingFundsContract.Model {
    @Override
    public Observable<BaseObjectBean<GetCapitalBean>> getCapital(String jsonStr) {
        //创建RequestBody对象，用来存储上传的参数
        MediaType JSON = MediaType.parse("application/json;charset=UTF-8");
        //创建RequestBody对象，用来存储上传的参数
        RequestBody requestBody = RequestBody.create(JSON, jsonStr);
        return RetrofitClient.getInstance().getApi().getCapital(requestBody);
    }

    @Override
    public Observable<BaseArrayBean<GetCapitalListBean>> getCapitalList(String jsonStr) {
        //创建RequestBody对象，用来存储上传的参数
        MediaType JSON = MediaType.parse("application/json;charset=UTF-8");
        //创建RequestBody对象，用来存储上传的参数
        RequestBody requestBody = RequestBody.create(JSON, jsonStr);
        // The list call returns BaseArrayBean rather than BaseObjectBean, matching an array
        // response.
        return RetrofitClient.getInstance().getApi().getCapitalList(requestBody);
    }
}
