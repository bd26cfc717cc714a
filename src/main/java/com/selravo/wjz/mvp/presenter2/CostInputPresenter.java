package com.selravo.wjz.mvp.presenter2;

import android.os.Bundle;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.dao.UserMemberManager;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.mvp.model.BillEditViewModel;
import com.selravo.wjz.mvp.view.CostInputView;
import com.selravo.wjz.ui.NavigationBar;
import com.selravo.wjz.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Bill input screen for the special bill kinds (search result bills, loans, sheet catalogs):
 * the editable bill screen of BillEditPresenter plus a direction (isBorrow: money comes in),
 * the sheet's members loaded on start and a catalog list that shows or hides. Subclasses pick
 * the members, the catalogs and the picture hint.
 */
public class CostInputPresenter extends BillEditPresenter {

    /** True when the bill brings money in (a borrowed loan or an income). */
    protected boolean isBorrow;
    /** How the catalogs are shown: see {@link #getShowType()}. */
    protected int showType;
    private List<UserMemberDb> members = new ArrayList<>();

    public CostInputPresenter(CostInputView view) {
        super(view);
        Bundle extras = getActivity().getIntent().getExtras();
        isBorrow = extras != null ? extras.getBoolean("is_borrow", isIncome) : isIncome;
        showType = getShowType();
    }

    @Override
    public void onStart() {
        super.onStart();
        setupData();
    }

    /** Fills the screen from the data: catalogs, members, direction and picture hint. */
    void setupData() {
        onDataChanged();
        loadMember();
        updateDirection();
        setupImageHint();
    }

    /** Called when the screen's data is (re)loaded; subclasses load their catalogs here. */
    void onDataChanged() {
    }

    /** Redraws the bill's views from the model. */
    void updateViews() {
        refresh();
    }

    /**
     * Loads the members the member dialog offers; a member named on the bill that is one of
     * them becomes the bill's member.
     */
    void loadMember() {
        members = loadMembers();
        String name = ((BillEditViewModel) getModel()).user_member.get();
        if (StringUtils.isNotEmpty(name) && members != null) {
            for (UserMemberDb member : members) {
                if (name.equals(member.getName())) {
                    ((BillEditViewModel) getModel()).user_member_id.set(member.getId());
                    break;
                }
            }
        }
    }

    protected List<UserMemberDb> loadMembers() {
        return UserMemberManager.getInstance().listSheetMembersUsed(getCurrentSheetId());
    }

    public List<UserMemberDb> getMembers() {
        return members;
    }

    /** 0 shows the sheet's catalog pager; 3 the catalogs of a sheet with home_show 3. */
    public int getShowType() {
        return 0;
    }

    /** True when the screen was opened from a bill operation (see subclasses). */
    public boolean isFromBillOperate() {
        return false;
    }

    /** 1 the bill input page; 2 the bill search page. */
    public int getPageType() {
        return 1;
    }

    public void setupToolbar(NavigationBar toolbar, int titleResId) {
        toolbar.setTitleRes(titleResId);
    }

    public void initNavigationBar(NavigationBar navbar, int navStyle) {
        navbar.setLeftIcon(R.drawable.ic_back_white);
    }

    /** Direction styling: money in (isBorrow) or out. */
    protected void updateDirection() {
        if (isBorrow) {
            setupBorrowView();
        } else {
            setupLendView();
        }
    }

    /** Shows the income side of the title. */
    protected void setupBorrowView() {
        getView().setCurrentItem(1);
    }

    /** Shows the expense side of the title. */
    protected void setupLendView() {
        getView().setCurrentItem(0);
    }

    protected void setupImageHint() {
        getView().setHint(R.id.tv_image, getActivity().getString(R.string.upload_picture_or_take_photo));
    }

    /** Shows the catalog list. */
    protected void setupCatelogs() {
        getView().setVisible(R.id.ll_catelog_list, View.VISIBLE);
    }

    /** Hides the catalog list, as when the amount or another row is edited. */
    protected void hideCatelogList() {
        getView().setVisible(R.id.ll_catelog_list, View.GONE);
    }

    public void hideSelector() {
        hideCatelogList();
    }

    /** Opens the reminder editor for this bill; only loans have one. */
    public void addNotice() {
    }
}
