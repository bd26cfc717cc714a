/*
 * Shows sheet templates in a three-column grid and creates a new account sheet from the one the
 * user taps. onStart shows a loading view, builds the grid with cell sizes taken from the list
 * width, and loads templates through the model unless UserSheetController has already started;
 * onRefresh reloads them. A tap marks the template selected, starts a SheetCreateTask and shows a
 * loading view. onUserSheetChanged with status 1 then closes the screen and opens either the sheet
 * editor or, on first launch as user 0, the main screen. The model, adapter and item listener
 * share one template list, whose isSelected flags block a second creation.
 */
package com.selravo.wjz.mvp.presenter2;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.sheet.AddSheetActivity;
import com.selravo.wjz.activity.sheet.EditSheetActivity;
import com.selravo.wjz.analysis.AdapterDataListener;
import com.selravo.wjz.analysis.RecyclerAdapter;
import com.selravo.wjz.analysis.ViewHolder;
import com.selravo.wjz.analysis.listener.ListItemListener;
import com.selravo.wjz.callback.ResultCallback;
import com.selravo.wjz.common.task.SheetCreateTask;
import com.selravo.wjz.dao.SheetDao;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.view.VSheetTemplete;
import com.selravo.wjz.mvp.ActivityPresenter;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.mvp.ViewFinder;
import com.selravo.wjz.mvp.presenter.SheetTemplateViewModel;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.tint.TintBackgroundListener;
import com.selravo.wjz.ui.tint.TintRelativeLayout;
import com.selravo.wjz.ui.tint.TintUtils;
import com.selravo.wjz.utils.AnalyticsHelper;
import com.selravo.wjz.utils.FileUtils;
import com.selravo.wjz.utils.ImageOptions;
import com.selravo.wjz.utils.Navigator;
import com.selravo.wjz.utils.StringUtils;
import com.selravo.wjz.utils.UserManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddSheetPresenter
        extends ActivityPresenter<ViewFinder,SheetTemplateViewModel>
        implements AdapterDataListener,
        UserSheetController.OnRefreshListener,UserSheetController.OnUserSheetChangedListener {

    @Override
    public Base getActivity() {
        return getAddSheetActivity();
    }

    public AddSheetPresenter(ViewFinder view) {
        super(view);
        // The model is built from the launching intent's extras; the first-launch flag it reports
        // decides where onUserSheetChanged goes.
        setModel(new SheetTemplateViewModel(getAddSheetActivity().getIntent().getExtras()));
        // Inset in pixels for the tinted cover background of every cell.
        tintPadding = getAddSheetActivity().getResources().getDimensionPixelSize(R.dimen.four_dp);
    }

    @Override
    public void onStart() {
        super.onStart();
        // setupGrid hides this loading view again once the adapter is attached, and the load
        // callback hides it as well.
        getAddSheetActivity().showLoadingView(true, getAddSheetActivity().getString(R.string.initing_data));
        setupGrid();
        // Templates are fetched here only when the controller has not started; otherwise the grid
        // shows whatever the model already holds.
        if(!UserSheetController.getInstance().isStarted()) {
            loadTemplates();
        }
    }

    private RecyclerAdapter<VSheetTemplete> sheetAdapter;

    /**
     * Left and right margin of each cell in pixels, also subtracted twice from the column width.
     */
    private float itemWidthPadding;

    /**
     * Bottom margin of each cell, read from a 20 dp dimension.
     */
    private float itemMarginBottom;
    private void setupGrid(){
        sheetAdapter = new RecyclerAdapter<VSheetTemplete>(getModel().getTemplates(),this);
        spanCount = 3;
        GridLayoutManager glm = new GridLayoutManager(getAddSheetActivity(), spanCount);
        RecyclerView recyclerView = ((RecyclerView) getView().getView(R.id.rl_list));
        itemWidthPadding = getAddSheetActivity().getResources().getDimension(R.dimen.eight_dp);
        itemMarginBottom = getAddSheetActivity().getResources().getDimension(R.dimen.twenty_dp);
        // Each column's share of the list width, minus an 8 dp margin on each side; the height is
        // that width divided by 0.8. Example: a 1080 px list with 24 px padding gives 360 - 48 =
        // 312 px wide and 390 px tall.
        itemWidth = recyclerView.getWidth()/spanCount - 2*itemWidthPadding;
        itemHeight = itemWidth/0.8f;
        recyclerView.setLayoutManager(glm);
        recyclerView.setAdapter(sheetAdapter);
        getAddSheetActivity().hideLoadingView(true);
    }

    private float itemWidth;
    private float itemHeight;
    private int spanCount;

    private void loadTemplates(){
        getModel().initDataFinish(new ResultCallback() {
            @Override
            public void onResult(Object result) {
                // The callback may arrive after the activity is gone, so the activity is checked
                // before the loading state or the adapter is touched.
                if(getAddSheetActivity() != null) {
                    getAddSheetActivity().hideLoadingView(true);
                    sheetAdapter.notifyDataSetChanged();
                }
            }
        },0);
    }

    @Override
    public void onRefresh() {
        loadTemplates();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getAddSheetActivity())
                .inflate(R.layout.layout_sheet_item, parent,false);
        // The inflated cell gets the fixed size computed in setupGrid; the cast to
        // RecyclerView.LayoutParams relies on inflating with the RecyclerView as parent.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        lp.width = (int) itemWidth;
        lp.height = (int) itemHeight;
        view.setLayoutParams(lp);
        return new ViewHolder<>(view, DataBindingUtil.bind(view),
                getModel().getTemplates(),itemListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final VSheetTemplete itemData = getModel().getTemplates().get(position);
        // Hands the template to the cell's data binding and applies it at once, so the bound views
        // are current before the cover is drawn.
        holder.getBinding().setVariable(5,itemData);
        holder.getBinding().executePendingBindings();
        View view = holder.getItemView();
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Margins are reapplied on every bind, so recycled cells keep the same spacing.
        lp.setMargins((int)itemWidthPadding, 0, (int)itemWidthPadding,(int)itemMarginBottom);
        view.setLayoutParams(lp);
        TintRelativeLayout tintRelativeLayout = (TintRelativeLayout) holder.findViewById(R.id.rl_cover);
        // With a non-empty bg_color the cover gets a solid drawable in that color with the 4 dp
        // inset; an empty color returns null.
        tintRelativeLayout.setTintBackgroundListener(new TintBackgroundListener() {
            @Override
            public Drawable getDrawable() {
                return StringUtils.isNotEmpty(itemData.getBg_color())?TintUtils.createSolidDrawable(
                        TintUtils.getColor(itemData.getBg_color()),Color.parseColor(itemData.getBg_color()),
                        tintPadding):null;
            }
        });
        tintRelativeLayout.setTintBackground(tintRelativeLayout.getDrawable());
        // The cover image path is built by FileUtils from type 1 and the template's bg_image, then
        // loaded with default options.
        String url = FileUtils.getInstance().getImagePath(
                1, itemData.getBg_image());
        ImageLoader.getInstance().displayImage(url, (ImageView) holder.findViewById(R.id.iv_cover),
                ImageOptions.getDefault());
    }

    public AddSheetActivity getAddSheetActivity(){
        return (AddSheetActivity) getView();
    }

    private ListItemListener<VSheetTemplete> itemListener = new
            ListItemListener<VSheetTemplete>() {

                @Override
                public void onItemClick(ViewGroup parent, View view, VSheetTemplete o, int position) {
                    selectTemplate(parent, view, o, position);
                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View view, VSheetTemplete o, int position) {
                    return true;
                }

                public void selectTemplate(ViewGroup parent, View view, VSheetTemplete o, int pos){
                    // Creation is refused once the user has 15 or more sheets, and the toast
                    // reports the same limit.
                    if(SheetDao.getInstance().countSheets(UserManager.getInstance().getUid()) < 15) {
                        // a sheet is already being created from another template
                        for(VSheetTemplete itData: getModel().getTemplates()){
                            if(itData.isSelected.get()){
                                return;
                            }
                        }
                        o.isSelected.set(true);
                        // The is_first extra marks creation from the guest path: it is tracked,
                        // and the controller is told that initialization is under way.
                        if(getAddSheetActivity().getIntent().getBooleanExtra("is_first",false)) {
                            AnalyticsHelper.track(getAddSheetActivity(), "guest_create_sheet");
                            UserSheetController.getInstance().setInitializing(true);
                        }
                        // EventMessage 48 is posted before the task starts; the template is copied
                        // into a new SheetTempleteDb for the task.
                        EventBus.getDefault().post(new EventMessage(48));
                        Navigator.startTask(getAddSheetActivity(), new SheetCreateTask(new SheetTempleteDb().assignment(o)));
                        getAddSheetActivity().showLoadingView(false, getAddSheetActivity().getString(R.string.creating_sheet));
                    } else {
                        String msg = String.format(getAddSheetActivity().getString(R.string.format_can_create_sheets_at_most),"15");
                        getAddSheetActivity().showToast(msg);
                    }
                }
            };

    private int tintPadding;


    @Override
    public void onUserSheetChanged(UserSheetDb sheet, int status) {
        // Only status 1 is handled; any other status leaves the loading view showing.
        if(status == 1){
            getAddSheetActivity().hideLoadingView(true);
            getAddSheetActivity().finish();
            // Outside first launch, the new sheet is passed to EditSheetActivity. On first launch,
            // the main screen is opened only when the user id is 0; otherwise finishing is the
            // only step.
            if(!getModel().isFirstLaunch()){
                Intent intent = new Intent(getAddSheetActivity(),
                        EditSheetActivity.class);
                intent.putExtra("user_sheet", sheet);
                getAddSheetActivity().startActivity(intent);
            } else {
                if(UserManager.getInstance().getUid() == 0L) {
                    Navigator.startActivity(getAddSheetActivity(), MainViewActivity.class);
                }
            }
        }
    }

    @Override
    public void onUserSheetListChanged(List<UserSheetDb> sheets, int status) {

    }


}
