package com.selravo.wjz.mvp.presenter;

import android.databinding.ObservableField;

import com.selravo.wjz.model.view.BaseViewModel;

/**
 * 带有名称实体
 */
public class NamedViewModel extends BaseViewModel {
    /**
     * 名称
     */
    public final ObservableField<String> name = new ObservableField<>();

}
