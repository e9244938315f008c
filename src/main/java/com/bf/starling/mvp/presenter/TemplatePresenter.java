/*
 * Presenter with only its view type and a model created in the constructor; it declares no request
 * methods.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.mvp.contract.TemplateContract;
import com.bf.starling.mvp.model.TemplateModel;

public class TemplatePresenter extends BasePresenter<TemplateContract.View> implements TemplateContract.Presenter {
    private TemplateContract.Model model;

    public TemplatePresenter() {
        this.model = new TemplateModel();
    }

}
