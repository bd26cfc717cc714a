package com.selravo.wjz.mvp.presenter;

import android.databinding.ObservableField;

import com.selravo.wjz.model.view.BaseViewModel2;

/**
 * 带有名称实体
 */
public class NamedViewModel extends BaseViewModel2 {
    /**
     * 名称
     */
    public final ObservableField<String> name = new ObservableField<>();

}
