/*
 * Response type whose static nested LabelsData carries two lists, label groups and liked labels,
 * each readable and replaceable through a getter and setter. Being static, LabelsData can be
 * created without an enclosing LabelsList, unlike LabelsBill.Data.
 */
package com.selravo.wjz.model.api;

import com.selravo.wjz.model.api.response.RespBase;

import java.util.ArrayList;

public class LabelsList extends RespBase {
   
    //用户标签群组列表
    public static class LabelsData extends BaseModel {
    	
    	private ArrayList<LabelGroups> label_group;
    	private ArrayList<LabelLike> label_like;
		
    	public ArrayList<LabelGroups> getLabel_group() {
			return label_group;
		}

		public void setLabel_group(ArrayList<LabelGroups> label_group) {
			this.label_group = label_group;
		}

		public ArrayList<LabelLike> getLabel_like() {
			return label_like;
		}

		public void setLabel_like(ArrayList<LabelLike> label_like) {
			this.label_like = label_like;
		}

		

	}
}
