/*
 * Groups a list of KXFChinaWord entries; KXFUnderstander reads every entry of cw in order.
 */
package com.selravo.wjz.model.api;

import java.util.List;

/**
 * 通过科学飞接口解析出来的声音需要这个类定义的元素
 */

public class KXFWord extends BaseModel{

    private List<KXFChinaWord> cw;

    public List<KXFChinaWord> getCw() {
        return cw;
    }

}
