/*
 * Response wrapper whose data holds two lists: label groups, each with its own LabelList entries,
 * and a flat list of LabelLike entries.
 */
package com.selravo.travel.api.model;

import com.selravo.wjz.model.api.LabelGroups;

import com.selravo.wjz.model.api.LabelLike;

import com.selravo.wjz.model.api.BaseModel;

import com.selravo.wjz.model.api.response.RespBase;

import java.util.ArrayList;

public class LabelsList extends RespBase {
	private LabelsData data;

	public LabelsData getData() {
		return data;
	}

	/**
	 * Unlike the inner data classes of LabelsBill and LabelSetAlways, this one is static and has
	 * setters, so it can be created and filled without an enclosing LabelsList.
	 */
	public static class LabelsData extends BaseModel{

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
