package com.selravo.wjz.model.api;

/**
 * One bank card of a reply's card lists; the lists are read whole.
 */
public class BankCard extends BaseModel {
}
