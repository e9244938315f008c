/*
 * Loads the category list with an API call that takes no body. It returns the API's Observable of
 * GetCategoryListBean items unchanged, and nothing is cached here.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.eyeKill.GetCategoryListBean;
import com.bf.starling.mvp.contract.GetMcCategoryNameContract;
import com.bf.starling.mvp.net.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

/**
 * = 描述: 获取类名
 */

public class GetMcCategoryNameModel implements GetMcCategoryNameContract.Model {

    @Override
    public Observable<BaseArrayBean<GetCategoryListBean>> getCategoryList() {
        return RetrofitClient.getInstance().getApi().getCategoryList();
    }
}
