/*
 * Returns recognized text. getContent uses the text field when it is not empty. Otherwise it
 * rebuilds the text by walking each KXFWord in ws and appending each of its words, skipping empty
 * ones and the full stop.
 */
package com.selravo.travel.api.model;

import com.selravo.wjz.model.api.KXFWord;

import com.selravo.wjz.model.api.BaseModel;

import com.selravo.wjz.common.Logger;
import com.selravo.wjz.utils.StringUtils;

import java.util.List;

/**
 * 理解结果
 */
public class KXFUnderstander extends BaseModel {
	private final String TAG = "KXFUnderstander";

	private String text;

	private List<KXFWord> ws;

	public String getContent(){
		String value;
		if(StringUtils.isEmpty(text)) {
			Logger.info(TAG, "讯飞识别结果：text为空，使用拼接字符！！！！");
			StringBuilder content = new StringBuilder();
			// Rebuilding needs ws and every cw list to be non-null; an empty ws yields an empty
			// string.
			int size = ws.size();
			for(int i=0;i<size;i++) {
				for(int j=0;j<ws.get(i).getCw().size();j++) {
					String w = ws.get(i).getCw().get(j).getW();
					// Example: the words 我, 花了 and 。 give 我花了. Every 。 is dropped wherever it
					// appears, while the other words that pass hasContent are kept.
					if(StringUtils.hasContent(w) && !w.equals("。"))
						content.append(w);
				}
			}
            value = content.toString();
		} else {
            value = text;
			Logger.info(TAG, "讯飞识别结果：使用text");
		}
        return  value;
	}
	
	
}
