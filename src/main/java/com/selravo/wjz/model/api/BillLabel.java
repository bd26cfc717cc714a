/*
 * Carries one label string, read through its getter and never set here.
 */
package com.selravo.wjz.model.api;

public class BillLabel extends BaseModel{
    private String label;

    public String getLabel() {
        return label;
    }
}
