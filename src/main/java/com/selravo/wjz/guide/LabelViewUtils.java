/*
 * Static helpers for a label-picking screen. They read and write the current user's label data as
 * JSON in a cache file, build the search panel and TagGroup views, keep one tag's selection in
 * step with a LabelView, and look up colours and dimensions. The cache path is built the same way
 * by getCachedLabels and saveCachedLabels from a hash of the current user's uid, so saved data is
 * read back from the same file.
 */
package com.selravo.wjz.guide;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.selravo.wjz.R;
import com.selravo.wjz.fragment.LabelFragment;
import com.selravo.wjz.model.api.LabelList;
import com.selravo.wjz.model.api.LabelName;
import com.selravo.wjz.model.api.LabelsList;
import com.selravo.wjz.model.api.UserInfo;
import com.selravo.wjz.mvp.view.LabelView;
import com.selravo.wjz.ui.view.TagGroup;
import com.selravo.wjz.utils.FileCache;
import com.selravo.wjz.utils.FileUtils;
import com.selravo.wjz.utils.HashUtils;
import com.selravo.wjz.utils.StringUtils;
import com.selravo.wjz.utils.UserManager;

import java.io.File;
import java.util.List;

public class LabelViewUtils {
    /**
     * 读取缓存的标签数据,没有用户信息或缓存时返回null
     */
    public static final LabelsList.LabelsData getCachedLabels(){
        // Stays null when there is no current user, when neither cache source has text, or when
        // the cached text is empty.
        LabelsList.LabelsData  labelsData = null;
        //先从文件缓存里拿标签
        UserInfo  userInfo = UserManager.getInstance().getUserInfo();
        if(userInfo != null){
            // Builds the file path from a hash of the uid, the same way saveCachedLabels does, so
            // the two always address the same file for a user.
            String uid = HashUtils.hash(userInfo.getUid() + "");
            String fileName = FileUtils.getInstance().getFilePath(7, uid);
            final File file = new File(fileName);
            if(file.exists()){
                labelsData = readLabelsFile(file);
            } else {
                // Used only when the per-user file is missing.
                String labelsStt = FileCache.getInstance().readText("");
                if(StringUtils.isNotEmpty(labelsStt)){
                    Gson gson = new Gson();
                    // Gson throws JsonSyntaxException on malformed text, and this method does not
                    // catch it.
                    labelsData = gson.fromJson(labelsStt, LabelsList.LabelsData.class);
                }
            }
        }
        return labelsData;
    }

    /**
     * 保存标签数据到当前用户的缓存文件(getCachedLabels读取的文件),没有用户信息时不保存
     */
    public static final void saveCachedLabels(LabelsList.LabelsData labelsData){
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if(userInfo != null){
            String uid = HashUtils.hash(userInfo.getUid() + "");
            File file = new File(FileUtils.getInstance().getFilePath(7, uid));
            // Stores the JSON as a String object; readLabelsFile casts readObject's result back to
            // String, so both sides must keep this form.
            FileCache.getInstance().saveObject(new Gson().toJson(labelsData), file);
        }
    }

    private static final LabelsList.LabelsData readLabelsFile(File file){
        LabelsList.LabelsData  labelsData = null;
        // Throws ClassCastException if the file holds anything other than a String.
        String labelsStr = (String) FileCache.getInstance().readObject(file);
        if (StringUtils.isNotEmpty(labelsStr)) {
            Gson gson = new Gson();
            labelsData = gson.fromJson(labelsStr, LabelsList.LabelsData.class);
        }
        return labelsData;
    }

    public static final View createSearchView(Context context, Toolbar toolbar, FrameLayout frameLayout, View.OnClickListener chooseClickListener){
        int []location = new int[2];
        toolbar.getLocationOnScreen(location);
        // Takes the toolbar's screen y but the frame's own height, so the result is the space
        // below the toolbar only when the frame starts at the top of the screen; for example
        // 1920-(72+168)=1680.
        int height = frameLayout.getHeight() - (location[1] + toolbar.getHeight());

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, height);
        // Pinning to the bottom with that height makes the panel fill exactly the area under the
        // toolbar.
        layoutParams.gravity = Gravity.BOTTOM;
        // Inflated without a parent, so the layout params are set by hand on the next line.
        View searchView = LayoutInflater.from(context).inflate(R.layout.activity_label_search_view,null);
        searchView.setLayoutParams(layoutParams);
        searchView.findViewById(R.id.ll_choose_label).setOnClickListener(chooseClickListener);
        return searchView;
    }

    /**
     * 新建一个TagGroup
     * @param lsn 设置监听器
     */
    public static final TagGroup createTagGroup(Context context, TagGroup.OnTagClickListener lsn, TagGroup.TagViewInitListener style){
        // Uses the ten_dp size for spacing in both directions and the ten_dp and six_dp sizes for
        // the padding inside each tag; the group gets sixteen_dp left padding, fifteen_dp vertical
        // padding and no right padding.
        TagGroup tagGroup = new TagGroup(context);
        int horizontalSpacing = getDimenPixels(context, R.dimen.ten_dp);
        int verticalSpacing =  getDimenPixels(context, R.dimen.ten_dp);
        int rowSpacing =  getDimenPixels(context, R.dimen.six_dp);
        tagGroup.setSpacing(horizontalSpacing, horizontalSpacing);
        tagGroup.setTagPadding(verticalSpacing, rowSpacing);
        LinearLayout.LayoutParams layoutParams = createTagLayoutParams(context);
        tagGroup.setLayoutParams(layoutParams);
        int padding = getDimenPixels(context, R.dimen.sixteen_dp);
        int paddingVertical = getDimenPixels(context, R.dimen.fifteen_dp);
        tagGroup.setPadding(padding, paddingVertical, 0, paddingVertical);
        tagGroup.setOnTagClickListener(lsn);
        // The font size is passed as a pixel value taken from a dimension resource.
        tagGroup.setTextSize(getDimenPixels(context, R.dimen.fourteen_sp));
        tagGroup.setTagViewInitListener(style);
        tagGroup.setBackgroundColor(context.getResources().getColor(R.color.color_f8f8f8));
        return tagGroup;
    }

    /**
     * 选择标签,搜索框显示的标签选择结果和中间标签列表选择结果联动
     * @param labelGroups 标签列表数据
     * @param labelName 选中的标签名称
     * @param isSelected 选中状态,true为选中
     */
    public static final void updateLabelSelection(LabelView labelfragment, List<LabelFragment.LabelGroup> labelGroups, String labelName, boolean isSelected){
        // Only the first item whose name matches is updated, and the method then returns. Labels
        // in the liked-labels group are skipped, so a copy of the same name there keeps its old
        // state.
        int size = labelGroups.size();
        for(int i=0;i<size;i++){
            LabelFragment.LabelGroup group = labelGroups.get(i);
            int size2 = group.labels.size();
            // The cast means labelfragment must really be a LabelFragment, or this throws
            // ClassCastException.
            if(group.cName.equals(LabelViewUtils.getLikeLabelHint(((LabelFragment)labelfragment).getContext()))){
                continue;
            }
            for(int j=0;j<size2;j++){
                LabelFragment.LabelItem item = group.labels.get(j);
                if(item.name.equals(labelName)){
                    item.isSelected = isSelected;
                    // A LabelList tag with a positive uid gives type 1 and any other uid gives 0;
                    // a LabelName tag gives 0; any other tag keeps its previous type.
                    if(item.tag instanceof LabelList){
                        long uid = ((LabelList)item.tag).getUid();
                        if(uid > 0){
                            item.type = 1;
                        } else {
                            item.type = 0;
                        }
                    } else if(item.tag instanceof LabelName){
                        item.type = 0;
                    }
                    // Passes the group and item indices so the view updates the matching tag.
                    labelfragment.setTagState(i, j, item.type, item.isSelected);
                    return;
                }
            }
        }
    }

    /**
     * 在TagGroup中将标签名称为text的标签删除
     */
    public static final void removeTagByText(TagGroup tagGroup, String text){
        // Removes only the first tag with this text; the loop must stop there because removal
        // shifts later indices and makes count stale.
        int count = tagGroup.getChildCount();
        for(int i=0;i<count;i++){
            if(tagGroup.getTagAt(i).getText().toString().equals(text)){
                tagGroup.removeViewAt(i);
                break;
            }
        }
    }

    /**
     * TagGroup没有标签时,TagGroup从parent中移除
     */
    public static final void removeEmptyTagGroup(LabelView labelView, TagGroup tagGroup){
        if(tagGroup != null && tagGroup.getChildCount() == 0){
            if(tagGroup.getParent() != null){
                // Assumes the group's parent is the fragment_content LinearLayout of this
                // LabelView.
                LinearLayout contentLayout = (LinearLayout)labelView.getView(R.id.fragment_content);
                contentLayout.removeView(tagGroup);
            }
        }
    }

    /**
     * @param textColor 标签文字颜色
     * @param putAgentColor 标签背景颜色
     * @param titleColor 标签边框颜色
     */
    public static final void setTagColors(TagGroup.TagViewStyle tagViewStyle, int textColor, int putAgentColor, int titleColor){
        tagViewStyle.setTextColor(textColor);
        tagViewStyle.setContentColor(putAgentColor);
        tagViewStyle.setBorderColor(titleColor);
    }

    /**
     * 灰色
     */
    public static final int getGrayColor(Context context){
        return ContextCompat.getColor(context, R.color.color_999999);
    }
    /**
     * 淡灰色
     */
    public static final int getLightGrayColor(Context context){
        return ContextCompat.getColor(context, R.color.color_f2f2f2);
    }

    /**
     * 白色
     */
    public static final int getWhiteColor(Context context){
        return ContextCompat.getColor(context, R.color.white);
    }


    /**
     * 关闭搜索标签View
     */
    public static final void closeSearchView(Context context, FrameLayout frameLayout, LabelView labelView, View searchView){
        //设置没有找到标签提示不可见
        labelView.setTagSize(R.id.tv_no_data, View.GONE);
        //隐藏键盘
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Must run while searchView is still attached, because a detached view has no window
        // token; HIDE_NOT_ALWAYS leaves a keyboard that was opened with SHOW_FORCED on screen.
        inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        //移除搜索View
        frameLayout.removeView(searchView);
    }

    /**
     * 设置搜索标签列表显示或者隐藏
     */
    public static final void setSearchVisibility(LabelView labelView, View searchView, int visibility){
        //设置搜索标签列表的可见性
        View searchLayout = searchView.findViewById(R.id.lv_search_label);
        // The no-result hint is set to the opposite of the list's visibility, so exactly one of
        // the two is visible after this call.
        searchLayout.setVisibility(visibility);
        //列表可见时隐藏没有找到标签提示,否则显示
        labelView.setTagSize(R.id.tv_no_data, visibility == View.VISIBLE ? View.GONE:View.VISIBLE);

    }

    /**
     * 获取点赞标签分组名称
     */
    private static final String getLikeLabelHint(Context context){
        // Compared with group names in updateLabelSelection to skip the liked-labels group.
        return context.getString(R.string.label_like_label);
    }

    private static final int getDimenPixels(Context context, int value){
        return context.getResources().getDimensionPixelSize(value);
    }

    private static final LinearLayout.LayoutParams createTagLayoutParams(Context context){
         return new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

}
