/*
 * Backs the user's own posts feed with two stateless calls: one lists PostNewsBean items and one
 * deletes a post. Both encode the caller's JSON string as a UTF-8 JSON body and return the API's
 * Observable unchanged.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.mine.PostNewsBean;
import com.bf.starling.mvp.contract.DynamicContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * = 描述: 我的动态
 */

public class DynamicModel implements DynamicContract.Model {

    @Override
    public Observable<BaseArrayBean<PostNewsBean>> getUserDynamicList(String requestString) {
        RequestBody addvertising = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), requestString);
        return RetrofitClient.getInstance().getApi().getUserDynamicList(addvertising);
    }

    @Override
    public Observable<BaseObjectBean> deleteMyDynamic(String requestString) {
        // The raw BaseObjectBean return type means no payload type is declared for the delete
        // reply.
        RequestBody addvertising = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), requestString);
        return RetrofitClient.getInstance().getApi().deleteMyDynamic(addvertising);
    }
}
