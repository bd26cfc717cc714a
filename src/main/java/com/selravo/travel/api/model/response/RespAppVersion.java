/*
 * Response wrapper holding one AppVersion payload in a package-private field read through getData.
 */
package com.selravo.travel.api.model.response;

import com.selravo.wjz.model.api.response.RespBase;

import com.selravo.wjz.model.api.AppVersion;

public class RespAppVersion extends RespBase {
    AppVersion data;

    public AppVersion getData() {
        return data;
    }
}
