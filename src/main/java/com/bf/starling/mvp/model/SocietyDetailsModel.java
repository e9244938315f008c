/*
 * Serves the group detail screen's network calls. Each method takes a JSON string already built by
 * the caller and wraps it unchanged as a request body. It then hands that body to the matching
 * call on the API from RetrofitClient and returns that Observable. The class keeps no fields, so
 * the four methods can be called in any order.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.group.GetGroupInfoBean;
import com.bf.starling.mvp.contract.SocietyDetailsContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SocietyDetailsModel implements SocietyDetailsContract.Model {
    @Override
    public Observable<BaseObjectBean<GetGroupInfoBean>> getGroupInfo(String groupStr) {
        // The charset in this media type is the one OkHttp uses to turn the string into bytes, so
        // the JSON text is sent as UTF-8.
        MediaType JSON = MediaType.parse("application/json;charset=UTF-8");
        //创建RequestBody对象，用来存储上传的参数
        RequestBody requestBody = RequestBody.create(JSON, groupStr);
        return RetrofitClient.getInstance().getApi().getGroupInfo(requestBody);
    }

    @Override
    public Observable<BaseObjectBean> outGroup(String groupStr) {
        MediaType JSON = MediaType.parse("application/json;charset=UTF-8");
        //创建RequestBody对象，用来存储上传的参数
        RequestBody requestBody = RequestBody.create(JSON, groupStr);
        return RetrofitClient.getInstance().getApi().outGroup(requestBody);
    }

    @Override
    public Observable<BaseObjectBean> addGroupUser(String groupStr) {
        MediaType JSON = MediaType.parse("application/json;charset=UTF-8");
        //创建RequestBody对象，用来存储上传的参数
        RequestBody requestBody = RequestBody.create(JSON, groupStr);
        // The join request is served by the API's applyGroup call, which is not named like this
        // method.
        return RetrofitClient.getInstance().getApi().applyGroup(requestBody);
    }

    @Override
    public Observable<BaseObjectBean> notDisturb(String groupStr) {
        MediaType JSON = MediaType.parse("application/json;charset=UTF-8");
        //创建RequestBody对象，用来存储上传的参数
        RequestBody requestBody = RequestBody.create(JSON, groupStr);
        return RetrofitClient.getInstance().getApi().notDisturb(requestBody);
    }
}
