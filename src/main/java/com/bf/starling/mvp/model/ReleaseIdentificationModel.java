/*
 * Backs the screen that submits an item for appraisal: it loads expert information and the expert
 * list, then posts the appraisal. The two expert queries take no arguments and send no body, while
 * addAppraisal wraps its JSON string as a UTF-8 JSON body. All three return the API's Observable
 * unchanged.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.releaseIdentification.AddAppraisalBean;
import com.bf.starling.bean.releaseIdentification.GetAdminExpertInfoBean;
import com.bf.starling.mvp.contract.ReleaseIdentificationContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ReleaseIdentificationModel implements ReleaseIdentificationContract.Model {
    @Override
    public Observable<BaseObjectBean<GetAdminExpertInfoBean>> getAdminExpertInfo() {
        return RetrofitClient.getInstance().getApi().getAdminExpertInfo();
    }

    /**
     * Same element type as getAdminExpertInfo, but wrapped in BaseArrayBean to carry a list.
     */
    @Override
    public Observable<BaseArrayBean<GetAdminExpertInfoBean>> getAdminExpertList() {
        return RetrofitClient.getInstance().getApi().getAdminExpertList();
    }

    @Override
    public Observable<BaseObjectBean<AddAppraisalBean>> addAppraisal(String jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return RetrofitClient.getInstance().getApi().addAppraisal(requestBody);
    }
}
