/*
 * Drives a place picker. The list starts with default items: a "not visible" entry of type -1,
 * then either the POI already chosen on the bill screen or, once a location fix arrives, a
 * location entry of type -2. Reverse geocoding around the search centre adds nearby places after
 * the defaults. A keyword search replaces the whole list with up to 50 Baidu nearby results within
 * 5000 m. showingDefaultItems decides whether nearby places get merged into the visible list and
 * how row types are reported. Tapping a row posts event 19 with that item and finishes the
 * activity.
 */
package com.selravo.wjz.mvp.presenter2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.ActivityStackManager;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.activity.bill.PoiActivity;
import com.selravo.wjz.model.api.MPoiInfo;
import com.selravo.wjz.observer.ObserverRegistry;
import com.selravo.wjz.location.LocationHelper;
import com.selravo.wjz.observer.EventObserver;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.presenter.PoiSearchViewModel;
import com.selravo.wjz.mvp.view.LoadingView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.view.Toaster;
import com.selravo.wjz.utils.PermissionUtils;
import com.selravo.wjz.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PoiPresenter extends BasePresenter<LoadingView, PoiSearchViewModel> implements EventObserver {
    private Context context;
    /**
     * Created in onStart; it renders getModel().getPoiList() directly, so any model change needs a
     * notifyDataSetChanged to show.
     */
    PoiAdapter adapter;//这个与显示密切相关所以写在表现层
    private PoiSearch poiSearch;
    /**
     * True only when the bill's POI was loaded as a default item; it stops position 1 from being
     * reported as the location row.
     */
    private boolean hasSelectedPoi;//默认的列表里有没有选中的
    /**
     * Becomes false when search results arrive, and true again when search() falls back to the
     * defaults.
     */
    boolean showingDefaultItems = true;//当前是否显示默认列表
    /**
     * Search results come back through this listener into onSearchResult.
     */
    OnGetPoiSearchResultListener resultListener = new PoiSearchResultListener(this);

    public PoiPresenter(LoadingView view) {
        super(view);
        setModel(new PoiSearchViewModel());
        // The view must be a PoiActivity; any other LoadingView makes this cast fail.
        this.context = (PoiActivity) view;
        loadInitialItems();//首先加载已存的poi和定位poi，但是关于定位的只是异步的请求，所以定位poi可能要等可以刷新一次
        poiSearch = PoiSearch.newInstance();//百度
        poiSearch.setOnGetPoiSearchResultListener(resultListener);
    }

    /**
     * 初始化页面时的加载逻辑
     */
    private void loadInitialItems() {
        // The "not visible" entry is always added first, so it sits at position 0 of the defaults.
        MPoiInfo definePoiInfo = new MPoiInfo();//初始化是一个“不显示”
        PoiInfo unDefinedPoiInfo = new PoiInfo();
        unDefinedPoiInfo.name = context.getString(R.string.address_is_not_visible);
        definePoiInfo.setPoiInfo(unDefinedPoiInfo);
        definePoiInfo.setType(-1);
        getModel().getDefaultItems().add(definePoiInfo);
        //从BillDetailsActivity取已选的POI
        MPoiInfo billPoi = getBillPoi();
        // A bill POI of type -1 is the "not visible" choice itself, so it is treated like no POI
        // and the first entry is marked selected.
        if (billPoi == null || (billPoi.getType() == -1)) {
            //没有流水POI,请求当前位置的POI。
            definePoiInfo.setSelected(true);
            BDLocation bdLocation = LocationHelper.getInstance().getLocation();
            if (bdLocation != null) {
                // A cached fix that has a city is used as the search centre right away; otherwise
                // a fresh fix is requested, and the centre stays unset until update() runs.
                if (StringUtils.isNotEmpty(bdLocation.getCity())) {
                    LatLng latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                    getModel().setLocation(latLng);//设置搜索中心
                    reverseGeocode(latLng);
                } else {
                    //没有城市信息，验证权限后重新定位
                    ensureLocationPermission();
                }
            } else {
                //没有定位结果，验证权限后重新定位
                ensureLocationPermission();
            }
        } else {
            //使用编辑条目的POI显示
            billPoi.setSelected(true);
            getModel().setLocation(billPoi.getPoiInfo().location);//设置搜索中心
            // The bill POI becomes the second default item, which is why hasSelectedPoi turns
            // position 1 into an ordinary row.
            getModel().getDefaultItems().add(billPoi);
            reverseGeocode(billPoi.getPoiInfo().location);
            hasSelectedPoi = true;//有选中的POI
        }
        // The visible list starts as the defaults. A location item added later in update() goes
        // only into the defaults and shows up once onNearbyPlaces rebuilds the list.
        getModel().getPoiList().addAll(getModel().getDefaultItems());
    }

    /**
     * 尝试获取用户在BillDetailsActivity中选择的POI
     */
    private MPoiInfo getBillPoi() {
        MPoiInfo billPoi = null;
        String className = BillDetailsActivity.class.getName();
        Activity activity = ActivityStackManager.getInstance().findActivity(className);
        if (activity != null) {
            // Reads the current POI from the bill screen's presenter, found on the activity stack;
            // if that screen is not open, null is returned.
            BillEditPresenter presenter = (BillEditPresenter) ((BillDetailsActivity) activity).getPresenter();
            if (presenter != null) {
                billPoi = presenter.getPoiInfo();
            }
        }
        return billPoi;
    }

    /**
     * 创建定位POI项
     */
    private MPoiInfo createLocationPoi(BDLocation bdLocation) {
        MPoiInfo autoPoiInfo = new MPoiInfo();
        PoiInfo poiInfo = new PoiInfo();
        poiInfo.city = bdLocation.getCity();
        poiInfo.name = bdLocation.getCity();
        poiInfo.address = bdLocation.getAddrStr();
        poiInfo.location = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
        // Type -2 marks the location row; its name is the city and its address is the full address
        // string.
        autoPoiInfo.setType(-2);
        autoPoiInfo.setPoiInfo(poiInfo);
        return autoPoiInfo;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The adapter and RecyclerView are wired here, so search results or nearby places that
        // arrive before onStart have no adapter to notify.
        adapter = new PoiAdapter();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        RecyclerView recyclerView = (RecyclerView) getView().getView(R.id.rlv_datalist);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 验证位置权限
     */
    private void ensureLocationPermission() {
        if (PermissionUtils.hasLocationPermission(context)) {
            startLocating();//具体的列表刷新逻辑还是待定位成功后进行的
        } else {
            // Request code 1 is matched by case 1 in handlePermissionResult, which starts locating
            // once permission is granted.
            PermissionUtils.requestPermission(context, 1);
        }
    }

    /**
     * 根据经纬度对象请求地址
     */
    private void reverseGeocode(LatLng latLng) {
        getView().showLoading(false);
        // The address callback ends in onNearbyPlaces, which hides the loading indicator again.
        LocationHelper.getInstance().requestAddress(latLng, new AddressResultListener(this));
    }

    /**
     * 根据参数搜索可以列表的POI，有结果时由于是异步的网络请求，所以通过resultListener设置加载结果
     */
    public void search(String keyword) {
        getModel().setKeyword(keyword);//更新搜索关键字
        // A search needs both a non-empty keyword and a centre. For example, typing a keyword
        // before any location has been set takes the else branch and shows the defaults again.
        if (StringUtils.isNotEmpty(keyword) && getModel().getLocation() != null) {
            // Asks for page 0 with 50 results per page inside a 5000 m radius; results arrive
            // asynchronously in onSearchResult.
            poiSearch.searchNearby((new PoiNearbySearchOption()).location(getModel().getLocation())
                    .keyword(keyword)
                    .pageNum(0)
                    .pageCapacity(50)
                    .radius(5000));//半径5000米
        } else {//其实就是原来的列表
            showingDefaultItems = true;
            getModel().resetSearch();//重置搜索
            // Only the default items are shown here; nearby places return only when onNearbyPlaces
            // runs again.
            getModel().setItems(getModel().getDefaultItems());
            adapter.notifyDataSetChanged();
        }
        // The no-data prompt is cleared on every search, and onSearchResult shows it again if the
        // results are empty.
        getView().setVisibility(R.id.tv_no_date_prompt, View.GONE);
    }

    /**
     * 后台开启定位
     */
    private void startLocating() {
        getView().showLoading(false);
        // Observer code 1 delivers location fixes to update(), which unregisters after the first
        // one, so each call handles a single fix.
        ObserverRegistry.register(this, 1);
    }

    /**
     * @param data 定位结果BDLocation
     */
    @Override
    public void update(Object data, int code) {
        BDLocation bdLocation = (BDLocation) data;
        // Without an address no location row is added and the loading indicator is hidden; the
        // observer is still unregistered below.
        if (bdLocation.hasAddr()) {
            getModel().getDefaultItems().add(createLocationPoi(bdLocation));
            LatLng latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            getModel().setLocation(latLng);//设置中心点
            reverseGeocode(latLng);
        } else {
            getView().hideLoading(true);
        }
        ObserverRegistry.unregister(this, 1);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (poiSearch != null) {
            poiSearch.destroy();
        }
        // Unregistering here covers the case where the activity stops before any fix arrives.
        ObserverRegistry.unregister(this, 1);
    }

    /**
     * 检测权限返回时的处理结果
     */
    public void handlePermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1://定位权限请求结果，授权后开启定位
                // An empty grantResults, as happens when the request is interrupted, is treated
                // the same as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLocating();
                } else {
                    Toaster.getInstance().show(context.getString(R.string.have_no_loaction_premission));
                }
                break;
            default:
                Toaster.getInstance().show(context.getString(R.string.have_no_loaction_premission));
                break;
        }

    }
    /**
     * Search results from PoiSearchResultListener: they replace the list; none shows the no-data
     * prompt.
     */
    void onSearchResult(List<PoiInfo> places) {
        getView().hideLoading(false);
        showingDefaultItems = false;
        // Search results replace the list rather than being appended to the defaults or to nearby
        // places.
        getModel().clearPoiList();
        if (places != null && !places.isEmpty()) {
            getModel().addPoiInfos(places);
        } else {
            getView().setVisibility(R.id.tv_no_date_prompt, View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Places around the search centre from AddressResultListener: while the default list shows,
     * they are listed after the default items.
     */
    void onNearbyPlaces(List<PoiInfo> places) {
        getView().hideLoading(false);
        if (places != null) {
            // Nearby places are stored even while search results are showing, but they are merged
            // into the visible list only while the defaults are displayed.
            getModel().addNearbyPoiInfos(places);
        }
        if (showingDefaultItems) {
            // The list is rebuilt as defaults followed by nearby places. For example, 2 default
            // items and 3 nearby places give 5 rows, with the nearby ones at positions 2 to 4.
            List<MPoiInfo> items = new ArrayList<>(getModel().getDefaultItems());
            items.addAll(getModel().getNearbyPoiList());
            getModel().setItems(items);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /********************************内部类*******************************/
    private class MyBackgroundColorSpan extends BackgroundColorSpan{

        public MyBackgroundColorSpan(int color) {
            super(color);
        }
        @Override
        public void updateDrawState(TextPaint textPaint) {
            super.updateDrawState(textPaint);
            // 重新设置画笔颜色
            textPaint.setColor(ContextCompat.getColor(context, R.color.red));
            // 是否设置下划线
            textPaint.setUnderlineText(false);
        }
    }

    class PoiAdapter extends RecyclerView.Adapter {
        /**
         * Top margin in pixels for every row except the first.
         */
        private int itemSpacing = context.getResources().getDimensionPixelSize(R.dimen.one_dp);

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            PoiViewHolder POIViewHolder = (PoiViewHolder) viewHolder;
            bindItem(POIViewHolder, i);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createItemView(viewGroup, i);
        }

        public PoiAdapter() {}

        public void bindItem(PoiViewHolder viewHolder, int i) {
            MPoiInfo info = getItem(i);
            String name = info.getPoiInfo().name;
            CharSequence displayName = name;
            int color;
            // Type 0 rows, the place results, get the keyword highlight and an optional address
            // line; type -1 and -2 rows show only a name.
            if (info.getType() == 0) {
                if (StringUtils.isNotEmpty(getModel().getKeyword())) {
                    // Case-sensitive search for the first occurrence. For example, the name "City
                    // Park Cafe" with the keyword "Park" gives index 5, so characters 5 to 9 are
                    // marked.
                    int isContainsby = info.getPoiInfo().name.indexOf(getModel().getKeyword());
                    if(isContainsby != -1){
                        //textview用span显示
                        SpannableString spannableString = new SpannableString(info.getPoiInfo().name);
                        //span:标记关键字所在的部分;参数：起始位置，终点位置，33即SPAN_EXCLUSIVE_EXCLUSIVE
                        spannableString.setSpan(new MyBackgroundColorSpan(0x000000),isContainsby,getModel().getKeyword().length()+isContainsby, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        displayName = spannableString;
                    }  else {
                        displayName = name;
                    }
                } else {
                    displayName = name;
                }
                color = ContextCompat.getColor(context, R.color.color_666666);
                if (StringUtils.isNotEmpty(info.getPoiInfo().address)) {
                    viewHolder.addressView.setVisibility(View.VISIBLE);
                    viewHolder.addressView.setText(info.getPoiInfo().address);
                } else {
                    viewHolder.addressView.setVisibility(View.GONE);
                }
            } else {
                viewHolder.addressView.setVisibility(View.GONE);
                if (info.getType() == -1) {//不显示
                    // The "not visible" row gets its own colour; every other non-place row uses
                    // the same grey as place rows.
                    color = ContextCompat.getColor(context, R.color.color_41a1db);
                } else {
                    color = ContextCompat.getColor(context, R.color.color_666666);
                }
            }
            viewHolder.nameView.setTextColor(color);
            viewHolder.nameView.setText(displayName);
            if (info.isSelected()) {//选中位置
                viewHolder.selectIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.selectIcon.setVisibility(View.GONE);
            }
            RecyclerView.LayoutParams rlp = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
            // Items are inflated without a parent, so they carry no layout params; fresh
            // MATCH_PARENT by WRAP_CONTENT params are created instead.
            if(rlp == null) {
                rlp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Margins are set on every bind, because recycled views may have held a different
            // position before.
            if(i == 0) {//第一条边距制零
                rlp.setMargins(0,0,0,0);
            } else {
                rlp.setMargins(0,itemSpacing,0,0);
            }
            viewHolder.itemView.setLayoutParams(rlp);
        }

        public PoiViewHolder createItemView(ViewGroup viewGroup, int i) {
            // With a null root the item layout's own root layout params are dropped, which is why
            // bindItem creates fallback params.
            View viewItem = LayoutInflater.from(context).inflate(R.layout.layout_poi_item, null);
            return new PoiViewHolder(viewItem);
        }

        private MPoiInfo getItem(int position) {
            return getModel().getPoiList().get(position);
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 reports -1 and position 1 reports -2 only while the defaults show and no
            // bill POI was loaded; otherwise position 1 falls through to 0. Every type inflates
            // the same layout.
            if(showingDefaultItems) {
                switch (position){
                    case 0:
                        return -1;//隐藏定位
                    case 1:
                        if(!hasSelectedPoi) {
                            return -2;//自动定位
                        }
                }

            }
            return 0;//搜索的POIItem
        }

        @Override
        public int getItemCount() {
            return getModel().getPoiList().size();
        }

        class PoiViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView nameView;
            TextView addressView;
            View selectIcon,itemView;

            public PoiViewHolder(View view) {
                super(view);
                itemView = view;
                nameView = (TextView) findView(R.id.tv_name);
                addressView = (TextView) findView(R.id.tv_address);
                selectIcon = findView(R.id.iv_select);
                itemView.setOnClickListener(this);
            }

            private <T extends View> T findView(int resId) {
                // Unchecked cast: the result takes whatever view type the caller assigns it to.
                return (T) itemView.findViewById(resId);
            }

            @Override
            public void onClick(View view) {
                MPoiInfo poiInfo = getItem(getAdapterPosition());
                // Event code 19 carries the chosen item to whoever listens on the EventBus; the
                // picker then closes.
                EventBus.getDefault().post(new EventMessage<>(19, poiInfo));
                getView().finishActivity();
            }
        }
    }
}
