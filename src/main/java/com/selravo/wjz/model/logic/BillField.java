package com.selravo.wjz.model.logic;

/**
 * The bill fields a sheet template switches on, parsed with Gson from the template's
 * bill_field JSON. bill2text is 1 when the template records by voice/text as well as by hand.
 */
public class BillField {

    private int bill2text;

    public int getBill2text() {
        return bill2text;
    }

    public void setBill2text(int bill2text) {
        this.bill2text = bill2text;
    }
}
