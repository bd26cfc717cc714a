/*
 * Response wrapper whose data is a LabelAddAlways holding one label's id and name. That nested
 * class is non-static, so creating it needs an enclosing LabelSetAlways instance.
 */
package com.selravo.travel.api.model;

import com.selravo.wjz.model.api.BaseModel;

import com.selravo.wjz.model.api.response.RespBase;

public class LabelSetAlways extends RespBase   {

    private LabelAddAlways data;

    public LabelAddAlways getData() {
        return data;
    }

    public class LabelAddAlways extends BaseModel
    {
        private Long id;
        private String name;

        public String getName() {
            return name;
        }

        public Long getId(){
            return id;
        }
    }
}
