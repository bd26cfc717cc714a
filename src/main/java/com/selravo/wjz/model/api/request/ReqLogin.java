package com.selravo.wjz.model.api.request;

import com.selravo.wjz.model.api.BaseModel;

/**
 * Login request: account (phone or e-mail) and password.
 */
public class ReqLogin extends BaseModel {
    private String account;
    private String passwd;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }
}
