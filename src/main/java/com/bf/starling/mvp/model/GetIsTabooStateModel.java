/*
 * Reads the taboo state with an API call that takes no body. It returns the API's Observable of
 * GetIsTabooStateBean without adding schedulers or mapping.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.group.GetIsTabooStateBean;
import com.bf.starling.mvp.contract.GetIsTabooStateContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

/**
 * = 描述: 获取禁言状态
 */

public class GetIsTabooStateModel implements GetIsTabooStateContract.Model {

    @Override
    public Observable<BaseObjectBean<GetIsTabooStateBean>> getIsTabooState() {
        // There are no parameters, so nothing is encoded.
        return RetrofitClient.getInstance().getApi().getIsTabooState();
    }
}
