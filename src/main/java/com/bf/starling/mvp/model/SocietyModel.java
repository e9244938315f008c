/*
 * Fetches the group list for the society screen by wrapping the caller's JSON query string in a
 * UTF-8 JSON request body and passing it to the API from RetrofitClient.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.home.GetGroupListBean;
import com.bf.starling.mvp.contract.SocietyContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SocietyModel implements SocietyContract.Model {
    @Override
    public Observable<BaseArrayBean<GetGroupListBean>> getGroupList(String groupStr) {

        //创建RequestBody对象，用来存储上传的参数
        //用类型MediaType.parse()来创建RequestBody对象

        MediaType JSON = MediaType.parse("application/json;charset=UTF-8");
        //创建RequestBody对象，用来存储上传的参数
        RequestBody requestBody = RequestBody.create(JSON, groupStr);
        // The list arrives inside BaseArrayBean, the array form of the response wrapper.
        return RetrofitClient.getInstance().getApi().getGroupList(requestBody);

    }

}
