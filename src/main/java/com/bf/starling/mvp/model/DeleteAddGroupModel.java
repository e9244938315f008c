/*
 * Serves the group-member screen: each of its three methods wraps a caller-built JSON string as an
 * OkHttp request body and passes it to the matching call on the API from RetrofitClient. The
 * method returns that call's Observable without changing it. No state is kept between calls, so
 * they can be used in any order.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.friend.MyFriendListsBean;
import com.bf.starling.mvp.contract.DeleteAddGroupContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class DeleteAddGroupModel implements DeleteAddGroupContract.Model {

    @Override
    public Observable<BaseArrayBean<MyFriendListsBean>> getGroupUserList(String requestString) {
        // The string is sent as-is with a UTF-8 JSON content type, and nothing here checks that it
        // is valid JSON.
        RequestBody addvertising = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), requestString);
        return RetrofitClient.getInstance().getApi().getGroupUserList(addvertising);
    }

    @Override
    public Observable<BaseObjectBean> outGroup(String requestString) {
        RequestBody addvertising = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), requestString);
        return RetrofitClient.getInstance().getApi().outGroup(addvertising);
    }

    @Override
    public Observable<BaseObjectBean> addGroupUser(String requestString) {
        RequestBody addvertising = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), requestString);
        return RetrofitClient.getInstance().getApi().addGroupUser(addvertising);
    }
}
