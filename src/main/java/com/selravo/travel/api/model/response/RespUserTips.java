/*
 * Response whose payload is the inner UserBillTipData, a non-static class holding one content
 * string read via getContent.
 */
package com.selravo.travel.api.model.response;

import com.selravo.wjz.model.api.response.RespBase;

public class RespUserTips extends RespBase {

    private UserBillTipData data;

    public UserBillTipData getData() {
        return data;
    }
    public class UserBillTipData{
        private String content;
        public String getContent(){
            return  content;
        }
    }

}
