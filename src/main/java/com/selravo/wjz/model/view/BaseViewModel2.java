/*
 * Adds no members to BaseModel; subclasses pass themselves and their row type.
 */
package com.selravo.wjz.model.view;

import com.selravo.wjz.model.api.BaseModel;

public class BaseViewModel2<T, U> extends BaseModel {

}
