/*
 * Creates a DistributeModel when constructed and holds it for the DistributeContract view; the
 * class adds no request methods of its own.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.mvp.contract.DistributeContract;
import com.bf.starling.mvp.model.DistributeModel;

public class DistributePresenter extends BasePresenter<DistributeContract.View> implements DistributeContract.Presenter {
    private DistributeContract.Model model;
    public DistributePresenter() {
        model = new DistributeModel();
    }
}
