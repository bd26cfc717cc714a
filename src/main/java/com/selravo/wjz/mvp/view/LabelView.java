package com.selravo.wjz.mvp.view;

import com.selravo.wjz.fragment.LabelFragment.LabelGroup;
import com.selravo.wjz.model.api.LabelList;
import com.selravo.wjz.mvp.ViewFinder;
import com.selravo.wjz.ui.view.TagGroup;

import java.util.List;

/**
 * Most calls address a TagImageView by an int id, but addTags takes its id as a String, so the two
 * kinds of id are not interchangeable. Visibility, selection state and isFreeInput are all passed
 * as ints, not booleans.
 */
public interface LabelView extends ViewFinder {

    /**
     * 设置图标下的名字
     *
     * @param id      TagImageView下的TextView的ID
     * @param tagName 图标的名字
     */
    void setTagName(int id, String tagName);

    /**
     * 设置label信息
     *
     * @param id        TagImageView ID
     * @param tagName   标签名称
     * @param imageUrl  图片url
     */
    void setTagInfo(int id, String tagName, String imageUrl);

    /**
     * 改变TagImageView的可见性
     *
     * @param id          TagImageView ID
     * @param visible     是否可见
     */
    void setTagState(int id, int visible, int backRes, boolean isTagDefaultSelected);

    /**
     * 设置Label列表
     *
     * @param labelList      标签列表
     * @param labelAisleList label分类列表
     */
    void setLabelList(LabelList labelList, List<LabelGroup> labelAisleList);

    /**
     * 根据标签加载图片
     *
     * @param id       TagImageView的ID
     * @param pos      标签的position
     */
    void setTagPosition(int id,int pos);

    /**
     * 根据数据改变TagImageView的图片
     *
     * @param visible  infoText的可见性
     * @param eventId  TagImageView的ID
     */
    void setTagRange(int visible, int eventId, int imageRes, int backRes, int selectedState);

    /**************************
     * TagImageView的点击事件
     **************************/

    /**
     * 设置TagGroup默认选中的图标
     *
     * @param id  TagImageView的ID
     */
    void setSelectedTag(int id, int isFreeInput);

    /**
     * 添加tags中的tag图标
     *
     * @param id TagImageView的ID
     * @param tags  图标名
     */
    void addTags(String id, String...tags);

    /**
     * 设置图片背景色
     */
    void setTagColor(int id,int tagColor);

    /**
     * 为TagGroup设置监听器
     *
     * @param viewStyle 监听器
     */
    void setOnTagClickListener(TagGroup.TagViewStyle viewStyle);

    /**
     *  添加一个弹出选中组的监听器
     *   @param viewStyle 监听器
     */
    void addTagListener(TagGroup.TagViewStyle viewStyle);

    /**
     * 移除弹出选中组的事件
     * @param viewStyle 监听器
     */
    void removeTagListener(TagGroup.TagViewStyle viewStyle);

    /**
     * 清空tags内容
     */
    void clearTags();

    /**
     * Takes no parameters, so it acts on all tags at once, unlike the id-based setters.
     */
    void refreshTags();

    /**
     * 为TagImageView设置大小
     */
    void setTagSize(int id,int width);
}
