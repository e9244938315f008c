/*
 * Backs the discover screen with two independent calls: findCollect lists FindCollectBean entries
 * and bargaining returns one BargainingBean. Both turn the caller's JSON string into a UTF-8 JSON
 * body and return the API's Observable unchanged, keeping no state between calls.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.collect.FindCollectBean;
import com.bf.starling.bean.home.BargainingBean;
import com.bf.starling.mvp.contract.MainDiscoverContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MainDiscoverModel implements MainDiscoverContract.Model {

    @Override
    public Observable<BaseArrayBean<FindCollectBean>> findCollect(String requestString) {
        RequestBody addvertising = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), requestString);
        return RetrofitClient.getInstance().getApi().findCollect(addvertising);
    }

    @Override
    public Observable<BaseObjectBean<BargainingBean>> bargaining(String requestString) {
        RequestBody addvertising = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), requestString);
        // bargaining yields a single object, not a list, so callers read its data directly.
        return RetrofitClient.getInstance().getApi().bargaining(addvertising);
    }
}
