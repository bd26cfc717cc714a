package com.selravo.wjz.model.view;

import android.databinding.BaseObservable;

import java.io.Serializable;

/**
 * Base of the view models that data binding watches; serializable, so one can ride in an intent.
 * T names the view model type and U its stored row type.
 */
public class BaseViewModel<T, U> extends BaseObservable implements Serializable {
}
