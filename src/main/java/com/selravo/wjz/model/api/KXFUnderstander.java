/*
 * Produces the final recognized text from a recognition result. It returns the ready-made text
 * when present and otherwise rebuilds the text from the nested word lists.
 */
package com.selravo.wjz.model.api;

import com.selravo.wjz.common.Logger;
import com.selravo.wjz.utils.StringUtils;

import java.util.List;

/**
 * 通过科学飞接口解析出来的声音需要这个类定义的元素
 */

public class KXFUnderstander extends BaseModel {
    private final String TAG = "KXFUnderstander";
    private String text;
    private List<KXFWord> ws;

    public String getContent() {
        String result = null;
        if (StringUtils.isEmpty(text)) {
            Logger.log(TAG, "讯飞识别结果：text为空，使用拼接字符！！！！");
            final StringBuilder rst = new StringBuilder();
            for (int i = 0, size = ws.size(); i < size; i++) {
                for (int j = 0; j < ws.get(i).getCw().size(); j++) {
                    String word = ws.get(i).getCw().get(j).getW();
                    // Drops words that StringUtils.isChinese rejects, and also drops the
                    // full-width stop 。 even when it is accepted, so that mark never enters the
                    // joined text.
                    if (StringUtils.isChinese(word) && !word.equals("。")) {
                        rst.append(word);
                    }
                }
            }
            result = rst.toString();
        } else {
            Logger.log(TAG, "讯飞识别结果：使用text");
            result = text;
        }

        return result;
    }
}
