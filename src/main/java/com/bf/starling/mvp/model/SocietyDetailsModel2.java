/*
 * Backs the second group detail screen, which adds group editing and dissolving to the fetch,
 * leave and do-not-disturb calls. Every method turns the caller's JSON string into a UTF-8 JSON
 * request body without inspecting it. It forwards that body to the matching call on the API from
 * RetrofitClient. Results come back as Observables of the server's response wrapper. Nothing is
 * cached or shared between calls, so they need no set order.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.group.GetGroupInfoBean;
import com.bf.starling.mvp.contract.SocietyDetailsContract2;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SocietyDetailsModel2 implements SocietyDetailsContract2.Model {
    @Override
    public Observable<BaseObjectBean<GetGroupInfoBean>> getGroupInfo(String groupStr) {
        MediaType JSON = MediaType.parse("application/json;charset=UTF-8");
        //创建RequestBody对象，用来存储上传的参数
        RequestBody requestBody = RequestBody.create(JSON, groupStr);
        return RetrofitClient.getInstance().getApi().getGroupInfo(requestBody);
    }

    /**
     * The parameter is named str here, but it is handled like the others: the caller supplies the
     * whole update payload as JSON text.
     */
    @Override
    public Observable<BaseObjectBean> updateGroup(String str) {
        MediaType JSON = MediaType.parse("application/json;charset=UTF-8");
        //创建RequestBody对象，用来存储上传的参数
        RequestBody requestBody = RequestBody.create(JSON, str);
        return RetrofitClient.getInstance().getApi().updateGroup(requestBody);
    }
    @Override
    public Observable<BaseObjectBean> outGroup(String groupStr) {
        MediaType JSON = MediaType.parse("application/json;charset=UTF-8");
        //创建RequestBody对象，用来存储上传的参数
        RequestBody requestBody = RequestBody.create(JSON, groupStr);
        return RetrofitClient.getInstance().getApi().outGroup(requestBody);
    }

    @Override
    public Observable<BaseObjectBean> dissolutionGroup(String groupStr) {
        MediaType JSON = MediaType.parse("application/json;charset=UTF-8");
        //创建RequestBody对象，用来存储上传的参数
        RequestBody requestBody = RequestBody.create(JSON, groupStr);
        return RetrofitClient.getInstance().getApi().dissolutionGroup(requestBody);
    }

    @Override
    public Observable<BaseObjectBean> notDisturb(String groupStr) {
        MediaType JSON = MediaType.parse("application/json;charset=UTF-8");
        //创建RequestBody对象，用来存储上传的参数
        RequestBody requestBody = RequestBody.create(JSON, groupStr);
        return RetrofitClient.getInstance().getApi().notDisturb(requestBody);
    }
}
