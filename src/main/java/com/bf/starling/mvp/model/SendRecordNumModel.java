/*
 * Requests auction record count information; the call takes no arguments, so no request body is
 * built, and the API's Observable is returned unchanged.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.collect.AuctionRecordCountInfoBean;
import com.bf.starling.mvp.contract.SendRecordNumContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

public class SendRecordNumModel implements SendRecordNumContract.Model{
    @Override
    public Observable<BaseObjectBean<AuctionRecordCountInfoBean>> auctionRecordCountInfo() {
        return RetrofitClient.getInstance().getApi().auctionRecordCountInfo();
    }
}
