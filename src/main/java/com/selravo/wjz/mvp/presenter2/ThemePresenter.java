/*
 * Builds the theme picker list in one RecyclerView: a four-column grid of color themes under a
 * header, then a header and two-column wide image themes. The presenter is the adapter callback,
 * so getItemCount, getItemType, onCreateViewHolder and onBindViewHolder map adapter positions onto
 * the model's normal and image theme lists. initSizes must run after the list has been laid out:
 * it measures the width, waits for the model's data, then builds or refreshes the adapter. Tapping
 * a theme opens the preview screen with the chosen item under the key "theme".
 */
package com.selravo.wjz.mvp.presenter2;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.setting.ThemePreviewActivity;
import com.selravo.wjz.activity.sheet.ThemeActivity;
import com.selravo.wjz.analysis.AdapterCallback;
import com.selravo.wjz.analysis.ItemListAdapter;
import com.selravo.wjz.analysis.ItemViewHolder;
import com.selravo.wjz.analysis.listener.ListItemListener;
import com.selravo.wjz.binding.LayoutTopImageBottomTextWhitSelectBinding;
import com.selravo.wjz.callback.ResultCallback;
import com.selravo.wjz.model.view.VThemeItem;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.presenter.ThemeViewModel;
import com.selravo.wjz.mvp.view.ImportView;
import com.selravo.wjz.utils.DrawableUtils;
import com.selravo.wjz.utils.Navigator;
import com.selravo.wjz.utils.ResourceUtils;
import com.selravo.wjz.utils.StringUtils;

import java.util.HashMap;

/**
 * @Description: 主题选择界面
 */
public class ThemePresenter extends BasePresenter<ImportView,ThemeViewModel> implements AdapterCallback<VThemeItem>{


    /**
     * Created once by setupRecycler; later calls only notify it.
     */
    private ItemListAdapter<VThemeItem> adapter;

    /**
     * Pixel sizes computed in initSizes from the list width; they stay 0 until then.
     */
    private int gridItemWidth;
    private int wideItemWidth;
    private int itemHeight;
    /**
     * Number of section headers (0, 1 or 2), recomputed on each getItemCount call and read by the
     * position arithmetic in binding, decoration and clicks.
     */
    private int headerCount;

    /**
     * Type 0, which getItemType returns for every other position, marks the wide image themes.
     */
    private final int TYPE_ITEM = 1;
    private final int TYPE_COLOR_HEADER = 2;
    private final int TYPE_SEX_HEADER = 3;


    protected Base getBaseActivity() {
        return getThemeActivity();
    }

    /**
     * The model is built from the activity's intent extras, so the view must already be a
     * ThemeActivity with its intent set.
     */
    public ThemePresenter(ImportView view) {
        super(view);
        setModel(new ThemeViewModel(getArguments()));
    }

    public void initSizes(){
        // getWidth returns 0 before layout, which would make every computed width zero or
        // negative.
        float rw = getView().getView(R.id.rlv_datalist).getWidth();
        final float sixteenDp = getThemeActivity().getResources().getDimension(R.dimen.sixteen_dp);
        // Four columns share the width minus five 16dp gaps, and two wide columns share it minus
        // three gaps; for example, width 1080 with 48px per 16dp gives 210 and 468.
        gridItemWidth =(int) (rw-sixteenDp*5)/4;
        wideItemWidth = (int)(rw-sixteenDp*3)/2;
        itemHeight = getThemeActivity().getResources().getDimensionPixelSize(R.dimen.eighty_dp);
        // The recycler is set up only after the model reports its data ready, with 16dp in pixels
        // as the padding.
        getModel().initDataFinish(new ResultCallback() {
            @Override
            public void onResult(Object data) {
                setupRecycler((int)sixteenDp);
            }
        },0);
    }

    private void setupRecycler(final int padding){

        // Only the first call builds the layout manager, decoration and adapter; later calls
        // refresh the data, so decorations are not added twice.
        if(adapter == null) {
            adapter = new ItemListAdapter<>(getModel().getThemeItems(),this);
            GridLayoutManager layoutManager = new GridLayoutManager(getThemeActivity(),4);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup(){

                @Override
                public int getSpanSize(int position) {
                    // Positions that are neither items nor headers (the image themes) take two of
                    // the four spans; headers take the full row and color items take one.
                    int spanCount = 2;
                    switch (getItemType(position)){
                        case TYPE_ITEM:
                            spanCount = 1;
                            break;
                        case TYPE_COLOR_HEADER:
                        case TYPE_SEX_HEADER:
                            spanCount = 4;
                            break;
                    }
                    return spanCount;
                }
            });

            RecyclerView recyclerView = ((RecyclerView)getView().getView(R.id.rlv_datalist));
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int position = parent.getChildAdapterPosition(view);
                    switch (getItemType(position)) {
                        case TYPE_ITEM:
                            // Color items start after the single header at position 0.
                            int posInList = position-1;
                            applyItemOffset(posInList,4,outRect,padding);
                            break;
                        case TYPE_COLOR_HEADER:
                        case TYPE_SEX_HEADER:
                            outRect.set(0, 0, 0, 0);
                            break;
                        default:
                            // Subtracts the color list and the headers. For example, with 8 color
                            // themes, position 10 is image index 0.
                            posInList = position -getModel().getNormalThemes().size()-headerCount;
                            applyItemOffset(posInList,2,outRect,padding);
                            break;
                    }
                }
            });

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }else{
            adapter.notifyDataChanged();
        }

    }


    private void applyItemOffset(int position, int spanCount, Rect outRect, int padding) {
        // Offsets are 70% of the padding in integer math, so padding 48 gives 33. Only the first
        // row gets a top offset, every call sets left and bottom, and none sets right.
        int bottomPadding = padding *7/10;
        if (position < spanCount) {
            outRect.top = bottomPadding;
        }
        outRect.left = bottomPadding;
        outRect.bottom = bottomPadding;
    }


    @Override
    public void onBindViewHolder(ItemViewHolder<VThemeItem> holder, final int position) {
        switch (getItemType(position)) {
            case TYPE_ITEM:
                // Color themes start at adapter position 1, after the color header.
                VThemeItem item = getModel().getNormalThemes().get(position - 1);
                ((ThemeItemViewHolder) holder).getBinding().setVariable(7, item);
                // Color items are square, with gridItemWidth on each side.
                bindImage(gridItemWidth, gridItemWidth, holder, item,TYPE_ITEM);
                break;
            case 0:
                // Image positions are offset by headerCount, which getItemCount must already have
                // set.
                item = getModel().getThemeItems().get(position - headerCount);
                ((ThemeItemViewHolder) holder).getBinding().setVariable(7, item);
                bindImage(wideItemWidth, itemHeight, holder, item,0);
                break;
            case TYPE_COLOR_HEADER:
            case TYPE_SEX_HEADER:
                // Headers return early so they never receive a click listener.
                return;
        }
        // The listener stores both position and type, because the type decides which list the
        // click reads.
        holder.itemView.setOnClickListener(new ThemeClickListener(position, getItemType(position)));
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutTopImageBottomTextWhitSelectBinding binding;
        View view;
        switch (viewType) {
            case TYPE_COLOR_HEADER:
                // Header rows are plain TextViews created in code, not inflated.
                view = createHeaderView(getThemeActivity().getString(R.string.color_theme));
                return new HeaderViewHolder(view);
            case TYPE_SEX_HEADER:
                view = createHeaderView(getThemeActivity().getString(R.string.sex_theme));
                return new HeaderViewHolder(view);
        }
        // Every other view type uses the inflated, data-bound layout, and the holder keeps the
        // binding for onBindViewHolder.
        view = LayoutInflater.from(getThemeActivity()).inflate(R.layout.layout_top_image_bottom_text_whit_select, viewGroup, false);
        binding = (LayoutTopImageBottomTextWhitSelectBinding) DataBindingUtil.bind(view);
        return new ThemeItemViewHolder(view,binding,viewHolderListener);
    }

    @Override
    public int getItemType(int position) {
        // With both lists and 8 color themes, position 0 is the color header, 1 to 8 are color
        // items, 9 is the image header, and 10 onward are type 0. With only image themes, position
        // 0 is the image header and the rest are type 0.
        int type = 0;
        if(getModel().getNormalThemes().size() > 0 && getModel().getImageThemes().size() > 0){
            if(position == 0){
                type = TYPE_COLOR_HEADER;
            }else if(position < getModel().getNormalThemes().size()+1){
                type = TYPE_ITEM;
            }else if(position == getModel().getNormalThemes().size()+1){
                type = TYPE_SEX_HEADER;
            }
        }else if(getModel().getNormalThemes().size() > 0){
            if(position == 0){
                type = TYPE_COLOR_HEADER;
            }else if(position < getModel().getNormalThemes().size()+1){
                type = TYPE_ITEM;
            }
        }else if(getModel().getImageThemes().size() > 0){
            if(position == 0){
                type = TYPE_SEX_HEADER;
            }
        }
        return type;
    }

    @Override
    public int getItemCount() {
        // Reset before counting so that repeated calls do not accumulate.
        headerCount = 0;
        if(getModel().getNormalThemes().size() > 0){
            headerCount+=1;
        }
        if(getModel().getImageThemes().size() > 0){
            headerCount+=1;
        }
        // The total is the header rows plus the size of getThemeItems.
        return headerCount + getModel().getThemeItems().size();
    }


    private Bundle getArguments(){
        return getThemeActivity().getIntent().getExtras();
    }

    protected ThemeActivity getThemeActivity(){
        return (ThemeActivity)getView();
    }


    private TextView createHeaderView(String headerText){
        int tenDp2px = getThemeActivity().getResources().getDimensionPixelSize(R.dimen.ten_dp);
        int twentyDp2px = getThemeActivity().getResources().getDimensionPixelSize(R.dimen.twenty_dp);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving a full-width row as tall as its
        // text.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(-1, -2);
        TextView textView = new TextView(getThemeActivity());
        textView.setBackgroundColor(ContextCompat.getColor(getThemeActivity(), R.color.color_f8f8f8));
        textView.setLayoutParams(params);
        textView.setPadding(twentyDp2px, tenDp2px, 0, tenDp2px);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(headerText);
        textView.setTextColor(ContextCompat.getColor(getThemeActivity(), R.color.color_999999));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
        return textView;
    }


    private void bindImage(int width,int height,ItemViewHolder<VThemeItem> holder,VThemeItem item,int represent_type){
        ImageView imageView1 = (ImageView)holder.findView(R.id.iv_image);
        ViewGroup.LayoutParams lp = imageView1.getLayoutParams();
        lp.width = width;
        lp.height = height;
        imageView1.setLayoutParams(lp);
        imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
        // Only wide items with a cover name show the cover as a background; color items always get
        // a tinted icon, even if they have a cover.
        if(StringUtils.isNotEmpty(item.getTheme_img_cover()) && represent_type != TYPE_ITEM){
            // The drawable is cleared so a recycled holder does not show a previous item's tinted
            // icon over the cover.
            imageView1.setImageDrawable(null);
            imageView1.setBackgroundResource(ResourceUtils.getDrawableId(item.getTheme_img_cover()));
            ImageView imageView2 = (ImageView)holder.findView(R.id.imageView);
            int fiveDp2px = getThemeActivity().getResources().getDimensionPixelSize(R.dimen.five_dp);
            imageView2.setPadding(0, 0, fiveDp2px, fiveDp2px);
        }else{
            // Background and padding are reset because holders are recycled between the two image
            // styles.
            imageView1.setBackgroundResource(0);
            ((ImageView)holder.findView(R.id.imageView)).setPadding(0, 0, 0, 0);
            // Color.parseColor throws IllegalArgumentException when the theme color string cannot
            // be parsed.
            imageView1.setImageDrawable(DrawableUtils.tintDrawable(ContextCompat.getDrawable(getThemeActivity(), R.drawable.ic_theme_color), Color.parseColor(item.getTheme_color())));
        }

    }

    /**
     * Passed to each item holder; a long click is consumed by returning true, and a plain click
     * does nothing here because taps are handled by ThemeClickListener.
     */
    private ListItemListener<VThemeItem> viewHolderListener = new ListItemListener<VThemeItem>() {
        @Override
        public boolean onItemLongClick(ViewGroup viewGroup, View view, VThemeItem vThemeItem, int position) {
            return handleItemLongClick(viewGroup, view,vThemeItem, position);
        }

        @Override
        public void onItemClick(ViewGroup viewGroup, View view, VThemeItem vThemeItem, int position) {
            handleItemClick(viewGroup, view,vThemeItem, position);
        }

        void handleItemClick(ViewGroup viewGroup, View view, VThemeItem vThemeItem, int position){

        }

        boolean handleItemLongClick(ViewGroup viewGroup, View view, VThemeItem vThemeItem, int position){
            return true;
        }
    };


    /**
     * Resolves the tapped item from the adapter position captured at bind time.
     */
    private class ThemeClickListener implements View.OnClickListener {
        int position;
        int sectionType;

        public ThemeClickListener(int position, int sectionType) {
            this.position = position;
            this.sectionType = sectionType;
        }

        public void onClick(View view) {
            VThemeItem item ;
            if (this.sectionType == TYPE_ITEM) {
                int positionInList = this.position - 1;
                item = getModel().getNormalThemes().get(positionInList);
            } else {
                // For example, with 8 color themes and 2 headers, position 10 maps to image index
                // 0.
                int positionInList = this.position - headerCount - getModel().getNormalThemes().size();
                item = getModel().getImageThemes().get(positionInList);
            }
            HashMap<String, Object> arguments = new HashMap<>();
            arguments.put("theme",item);
            // The item is passed to the preview screen under the key "theme".
            Navigator.open(getThemeActivity(), ThemePreviewActivity.class, arguments);
        }
    }



    private class HeaderViewHolder extends ItemViewHolder<VThemeItem> {

        public HeaderViewHolder(View itemView) {
            // Headers get no item listener.
            super(itemView, getModel().getThemeItems(),null);
        }

    }


    private class ThemeItemViewHolder extends ItemViewHolder<VThemeItem> {

        private View rootView;
        /**
         * Kept so onBindViewHolder can set the item on the bound layout.
         */
        private ViewDataBinding binding;

        public ThemeItemViewHolder(View itemView,ViewDataBinding binding, ListItemListener<VThemeItem> itemListener) {
            super(itemView, getModel().getThemeItems(),itemListener);
            this.rootView = itemView;
            this.binding = binding;
        }

        public ViewDataBinding getBinding() {
            return this.binding;
        }
    }


}
