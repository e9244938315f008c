/*
 * Fetches one configuration value as a String from the API's getConfigure call.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.mvp.contract.JuBaoContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

/**
 * = 描述: 举报
 */

public class JuBaoModel implements JuBaoContract.Model {

    @Override
    public Observable<BaseObjectBean<String>> getConfigure() {
        // The key is hard-coded, so this model can only read that one configuration entry.
        return RetrofitClient.getInstance().getApi().getConfigure("report");
    }
}
