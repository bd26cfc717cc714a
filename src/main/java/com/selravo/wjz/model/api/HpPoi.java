package com.selravo.wjz.model.api;

/**
 * One place of a POI reply's list; the list is read whole.
 */
public class HpPoi extends BaseModel {
}
