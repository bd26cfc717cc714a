package com.selravo.wjz.model.view;

import java.io.Serializable;
import java.util.List;

/**
 * A type chip of the bill search screen (all, category, pay channel, member, reimbursement): its
 * title, whether it is chosen, and the ids picked for it on the choose screen.
 */
public class SerchTypeModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String showName;
    private boolean choose;
    private List<Long> valueList;

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public List<Long> getValueList() {
        return valueList;
    }

    public void setValueList(List<Long> valueList) {
        this.valueList = valueList;
    }
}
