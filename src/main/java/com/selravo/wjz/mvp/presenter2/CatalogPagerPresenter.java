/*
 * Builds the bill screen's category picker as a ViewPager of ViewPagers. The outer pager on
 * vp_catelog holds up to two inner pagers, one for expense categories and then one for income, and
 * each inner page is a five-column grid. The model loads categories asynchronously, and its
 * callback returns a row count that sets the outer pager's height and catalogHeight. Catalog
 * additions and removals arrive through onCatalogChanged and are applied to the matching grid
 * through item notifications; an addition can grow the pager by one row. Selecting an outer page
 * moves the tab underline and rebinds the dot indicator to that inner pager.
 */
package com.selravo.wjz.mvp.presenter2;

import android.databinding.DataBindingUtil;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.analysis.AdapterDataListener;
import com.selravo.wjz.analysis.RecyclerAdapter;
import com.selravo.wjz.analysis.ViewHolder;
import com.selravo.wjz.analysis.listener.ListItemListener;
import com.selravo.wjz.binding.LayoutTopImageBottomTextBinding;
import com.selravo.wjz.callback.ResultCallback;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.guide.BillHelper;
import com.selravo.wjz.guide.GuideHelper;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.model.view.VUserSheetCatelog;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.UserSheetController.OnCatalogChangedListener;
import com.selravo.wjz.mvp.UserSheetController.OnSyncDataListener;
import com.selravo.wjz.mvp.model.CatalogPagerModel;
import com.selravo.wjz.mvp.view.CostInputView;
import com.selravo.wjz.ui.tint.TintUtils;
import com.selravo.wjz.ui.view.CirclePageIndicator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CatalogPagerPresenter extends BasePresenter<CostInputView,CatalogPagerModel> implements OnSyncDataListener,
        OnCatalogChangedListener {

    /**
     * Inner pagers in outer-page order, so pagers.get(position) matches the outer position; this
     * list is rebuilt on every load.
     */
    private List<ViewPager> pagers;
    /**
     * Passed into every grid ViewHolder, so taps on a category reach whoever created this
     * presenter.
     */
    private ListItemListener<VUserSheetCatelog> catalogListener;//ca分类的监听
    /**
     * When true, the outer pager moves to its second page after loading.
     */
    private boolean openIncomeTab;

    @Override
    protected Base getActivity() {
        return getBillActivity();
    }

    public CatalogPagerPresenter(CostInputView costInputView, CatalogPagerModel model, ListItemListener<VUserSheetCatelog> catalogListener, boolean openIncomeTab) {
        super(costInputView);
        this.openIncomeTab = openIncomeTab;
        setModel(model);
        this.catalogListener = catalogListener;
        // itemSize must be set before loadCatalogs, because the load callback and the grid cells
        // size themselves from it.
        itemSize = getBillActivity().getResources().getDimensionPixelSize(R.dimen.eighty_dp);
        loadCatalogs();
    }

    public int getCatalogHeight() {
        return catalogHeight;
    }

    @Override
    public void onSyncData(RespTBase<RespSyncData> respTBase, int syncInterval) {
        // Reloads only while both category lists have fewer than two entries, and never for sync
        // interval 5.
        if (getModel().getExpenseCatalogs().size() < 2 && getModel().getIncomeCatalogs().size() < 2 && syncInterval != 5) {
            loadCatalogs();
        }
    }

    private int pageCount;
    private int catalogHeight;
    private void loadCatalogs() {
        getModel().initDataFinish(new ResultCallback() {
            @Override
            public void onResult(Object result) {
                // The result is cast to int and used as the number of item rows; the pager height
                // below is that many item heights.
                pageCount = (int) result;
                pagers = new ArrayList<ViewPager>();
                // An empty list gets no pager. With no expense categories, the income pager
                // becomes index 0.
                if(getModel().getExpenseCatalogs().size() > 0) {
                    pagers.add(createPager(getModel().getExpenseCatalogs()));
                }
                if(getModel().getIncomeCatalogs().size() > 0) {
                    pagers.add(createPager(getModel().getIncomeCatalogs()));
                }
                if(pagers.size() > 0) {
                    bindIndicator(pagers.get(0));
                }
                PagerListAdapter adapter = new PagerListAdapter(pagers);
                ViewPager pager = ((ViewPager) getView().getView(R.id.vp_catelog));
                // Clearing old views and removing the listener before re-adding it keeps repeated
                // loads from leaving stale inner pagers or stacking duplicate listeners.
                pager.removeAllViews();
                pager.removeOnPageChangeListener(pageChangeListener);
                pager.addOnPageChangeListener(pageChangeListener);
                ViewGroup.LayoutParams lp = pager.getLayoutParams();
                // Example: 3 rows give a pager height of 3 × itemSize, and catalogHeight adds the
                // twenty_five_dp dimension on top of that.
                lp.height = pageCount * itemSize;
                catalogHeight = lp.height + getBillActivity().getResources().getDimensionPixelSize(R.dimen.twenty_five_dp);
                pager.setLayoutParams(lp);
                pager.setAdapter(adapter);
                // Page 1 exists only when both lists were non-empty; otherwise setCurrentItem just
                // stays on the only page.
                if(openIncomeTab) {
                    pager.setCurrentItem(1);
                }
            }
        },0);
    }

    /**
     * Called on every page selection, so the dots always follow the current inner pager; the
     * colours are set again each time.
     */
    private void bindIndicator(ViewPager pager) {
        CirclePageIndicator indicator = (CirclePageIndicator) getView().getView(R.id.cpi_indicate);
        indicator.setViewPager(pager);
        indicator.setPageColor(ContextCompat.getColor(getBillActivity(), R.color.color_d9d9d9));
        indicator.setFillColor(ContextCompat.getColor(getBillActivity(), R.color.color_666666));
    }

    private ViewPager createPager(LinkedHashMap<Integer, List<VUserSheetCatelog>> data){
        // Each inner pager gets its own adapter over the model's map from page index to that
        // page's category list.
        CatalogPageAdapter adapter = new CatalogPageAdapter(data);
        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
        ViewPager pager = new ViewPager(getBillActivity());
        pager.setLayoutParams(params);
        pager.setAdapter(adapter);
        return pager;
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener(){

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Forwards the swipe fraction to the view while the pager is moving; a zero pixel
            // offset, when resting on a page, is skipped.
            if(positionOffsetPixels != 0){
                getView().setTranslationX(positionOffset);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The position indexes pagers, so the indicator follows the selected inner pager.
            // Position 1 styles the income tab as selected and moves the v_scroll underline under
            // tv_income; any other position selects tv_cash.
            bindIndicator(pagers.get(position));
            float x;
            if(position == 1) {
                getView().setCategoryStyle(-1, TintUtils.getThemeColor(), true);
                x = getView().getView(R.id.tv_income).getLeft();
            } else {
                getView().setCategoryStyle(TintUtils.getThemeColor(), -1, false);
                x = getView().getView(R.id.tv_cash).getLeft();
            }
            getView().getView(R.id.v_scroll).setTranslationX(x);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public void onCatalogChanged(UserSheetCatalogDb catalog, int type) {
        // Type 1 is handled as an addition and type 3 as a removal; every other type is ignored.
        if(type == 1) {
            onCatalogAdded(catalog);
        } else if(type == 3) {
            onCatalogRemoved(catalog);
        }
    }

    private void onCatalogAdded(UserSheetCatalogDb catalog){
        // Each entry maps an inner page index to the item position of the new catalog on that
        // page.
        Map<Integer, Integer> posMap = getModel().getAddedPositions(catalog);
        for (Map.Entry<Integer, Integer> entry : posMap.entrySet()){
            ViewPager pager;
            // Income catalogs use the second inner pager, and all others use the first.
            if(catalog.getIsincome().shortValue() == 1){
                pager = pagers.get(1);
            } else {
                pager = pagers.get(0);
            }
            pager.getAdapter().startUpdate(pager);
            // The grid used is the one tagged with the page index the catalog was added to.
            RecyclerView rv = findGrid(pager, entry.getKey());
            CatalogPageAdapter adapter = (CatalogPageAdapter) pager.getAdapter();
            if(rv != null && rv.getAdapter() != null && adapter != null){
                final int pos = entry.getValue();
                // Position 14 is the fifteenth cell, the end of the third five-column row. It
                // shows the array guide at the cell's screen location, refreshes the item and the
                // page adapter, and skips the insert and row-growth steps.
                if(pos == 14) {
                    final String name = catalog.getName();
                    View itemView = rv.getLayoutManager().findViewByPosition(pos);
                    if(itemView != null) {
                        int[] location = new int[2];
                        itemView.getLocationOnScreen(location);
                        GuideHelper.showSmartRecordGuideArray(getBillActivity(), itemView, location, itemView.getHeight(), name);
                    }
                    rv.getAdapter().notifyItemChanged(pos);
                    adapter.notifyDataSetChanged();
                    continue;
                }
                rv.getAdapter().notifyItemInserted(pos);
                // A position that ends a row may add a row of height. Example: pos 9 gives count
                // 2; with pageCount 1, pageCount becomes 2 and both the pager and catalogHeight
                // grow by itemSize. Once pageCount is 3, nothing grows.
                if((pos % 5) == 4) {
                    int count = (pos + 1) / 5;
                    if(count >= pageCount && pageCount < 3) {
                        pageCount = (pos + 1) / 5;
                        catalogHeight += itemSize;
                        ViewPager vp = ((ViewPager) getView().getView(R.id.vp_catelog));
                        ViewGroup.LayoutParams lp = vp.getLayoutParams();
                        lp.height += itemSize;
                        vp.setLayoutParams(lp);
                    }
                }
                final String name = catalog.getName();
                // The cell is looked up right after the insert notification and can still be null
                // before layout, in which case no guide is shown; otherwise the guide is posted so
                // that it runs after the cell is laid out.
                final View itemView = rv.getLayoutManager().findViewByPosition(pos);
                if(itemView != null) {
                    itemView.post(new Runnable() {
                        @Override
                        public void run() {
                            GuideHelper.showSmartRecordGuide(getBillActivity(), itemView, name, pos);
                        }
                    });
                }
            }
        }
    }

    /**
     * Grids carry their page index as a tag, set in createGrid. Only pages currently attached to
     * the pager are searched, so a detached page gives null and that entry is skipped.
     */
    private RecyclerView findGrid(ViewPager pager, int page) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            Object tag = child.getTag();
            if (tag instanceof Integer && (Integer) tag == page) {
                return (RecyclerView) child;
            }
        }
        return null;
    }

    private int itemSize;
    private void onCatalogRemoved(UserSheetCatalogDb catalog){
        // Each entry's page and every attached page after it get a full rebind, because those
        // pages hold items that follow the removed one.
        Map<Integer, Integer> posMap = getModel().getRemovedPositions(catalog);
        for (Map.Entry<Integer, Integer> entry : posMap.entrySet()){
            // The income pager is always the last one in the list.
            ViewPager pager = pagers.get(catalog.getIsincome() == 1 ? pagers.size() - 1 : 0);
            // Notifying the inner adapter lets it re-query page positions before the grids are
            // rebound.
            pager.getAdapter().notifyDataSetChanged();
            int size = pager.getChildCount();
            for(int i = 0; i < size; i++){
                RecyclerView rv = (RecyclerView) pager.getChildAt(i);
                int key = (int) rv.getTag();
                if(key >= entry.getKey()){
                    rv.getAdapter().notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * The outer adapter's pages are the prebuilt inner pagers. A pager is added only when it has
     * no parent, so instantiating one that is already attached does not add it twice.
     */
    private class PagerListAdapter extends PagerAdapter{

        private List<ViewPager> pagerList;

        public PagerListAdapter(List<ViewPager> pagerList) {
            this.pagerList = pagerList;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ViewPager pager = pagerList.get(position);
            if(pager.getParent() == null){
                container.addView(pager);
            }
            return pager;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pagerList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    private class CatalogPageAdapter extends PagerAdapter{
        /**
         * The page count last seen. The first getItemPosition call after the map size changes
         * returns POSITION_NONE and stores the new size, and later calls return
         * POSITION_UNCHANGED.
         */
        private int pageNum;
        private LinkedHashMap<Integer, List<VUserSheetCatelog>> map;
        public CatalogPageAdapter(LinkedHashMap<Integer, List<VUserSheetCatelog>> map) {
            this.map = map;
            pageNum = map.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // While the size still matches pageNum, only this page's view is removed; otherwise
            // the container is emptied.
            if(getCount() == pageNum){
                container.removeView((View) object);
            } else {
                container.removeAllViews();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RecyclerView rv = createGrid(position);
            container.addView(rv);
            return rv;
        }

        @Override
        public int getItemPosition(Object object) {
            if(getCount() == pageNum){
                return POSITION_UNCHANGED;
            } else {
                pageNum = getCount();
                return POSITION_NONE;
            }
        }

        /**
         * Builds one page's grid from map.get(position) with five cells per row, and tags it with
         * the position so findGrid and onCatalogRemoved can find it.
         */
        public RecyclerView createGrid(int position){
            List<VUserSheetCatelog> catelogs = map.get(position);
            AdapterDataListener adapter = new CatalogGridAdapter(catelogs);
            RecyclerAdapter padapter  = new RecyclerAdapter(catelogs, adapter);
            RecyclerView.LayoutManager lm = new GridLayoutManager(getBillActivity(), 5);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            RecyclerView rv = new RecyclerView(getBillActivity());
            rv.setLayoutParams(params);
            rv.setAdapter(padapter);
            rv.setTag(position);
            rv.setLayoutManager(lm);
            return rv;
        }

        @Override
        public int getCount() {
            return map.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        private class CatalogGridAdapter implements AdapterDataListener {
            private List<VUserSheetCatelog> catelogs;

            public CatalogGridAdapter(List<VUserSheetCatelog> catelogs) {
                this.catelogs = catelogs;
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                VUserSheetCatelog catelog = catelogs.get(position);
                holder.getBinding().setVariable(7, catelog);
                // Pending bindings are executed immediately, and then the icon is set from the
                // catalog's icon code.
                holder.getBinding().executePendingBindings();
                ImageView image = (ImageView) holder.findView(R.id.iv_top_image);
                image.setImageResource(BillHelper.getCatalogIconRes(catelog.getIcon_code()));
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(getBillActivity()).inflate(R.layout.layout_top_image_bottom_text, parent, false);
                ViewGroup.LayoutParams params = view.getLayoutParams();
                // Each cell is forced to an itemSize square, the same unit the pager height is
                // computed from.
                params.width = itemSize;
                params.height = itemSize;
                view.setLayoutParams(params);
                LayoutTopImageBottomTextBinding binding = DataBindingUtil.bind(view);
                return new ViewHolder(view, binding, catelogs, catalogListener);
            }
        }
    }


    /**
     * The view is cast to BillDetailsActivity, so this presenter needs that activity as its view.
     */
    protected BillDetailsActivity getBillActivity(){
        return (BillDetailsActivity) getView();
    }
}
