/*
 * Hosts the bill page for one book (a travel child book, an investment child book or a plain
 * sheet) and serves as the BillEditView for a HomepageBillPresenter that does the loading. The
 * presenter is created in onCreate. loadData and onInitData both restore the book from the
 * fragment arguments, attach the presenter and refresh it. setBillId switches to another sheet
 * template, and date ranges, hide calls and type 6 events send the presenter down its onPause2
 * path. setupMenu and onItemSelectListener build the navigation bar from whichever child book is
 * set, and example books block modify and share actions.
 */
package com.selravo.wjz.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.bill.BillSerchActivity;
import com.selravo.wjz.activity.investment.InvestmentAddModifyActivity;
import com.selravo.wjz.activity.travel.TravelShareActivity;
import com.selravo.wjz.activity.travel.TravelSheetChildAddActivity;
import com.selravo.wjz.common.Logger;
import com.selravo.wjz.dao.SheetTempleteCache;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.api.BillQueryReq;
import com.selravo.wjz.model.database.InvestmentCostIncomeClass;
import com.selravo.wjz.model.database.TravelSheetChildModel;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.mvp.presenter.home.HomepageBillPresenter;
import com.selravo.wjz.mvp.view.BillEditView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.NavigationBar;
import com.selravo.wjz.ui.view.dialog.PopupDialog;
import com.selravo.wjz.ui.view.headviewcostincome.LayoutCostIncome;
import com.selravo.wjz.utils.Navigator;
import com.selravo.wjz.utils.UserManager;

public class SheetChildFragment extends BaseFragment implements BillEditView
{

    /**
     * Travel and investment child books come from the arguments or from events. setupMenu and
     * checkPermission test the travel book before the investment one.
     */
    private TravelSheetChildModel travelChild;
    private InvestmentCostIncomeClass investmentChild;
    /**
     * Id returned by getBookId; setBillId resets it to 0 when switching sheets.
     */
    private long childId;
    /**
     * Optional query taken from the arguments. When it is present, setupMenu leaves the bar empty
     * and setDateRange edits it in place.
     */
    private BillQueryReq billQuery;
    private PopupDialog menuHelper;
    private LayoutCostIncome costIncomeView;
    private int tabIndex;
    private HomepageBillPresenter presenter;
    /**
     * Set once a load has attached and refreshed the presenter. setDateRange pauses the presenter
     * only after that.
     */
    private boolean dataLoaded;
    /**
     * Construction time, used by onResume to log setup time once; it is set to 0 after logging.
     */
    private long startTime = System.currentTimeMillis();

    boolean showHeader = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Created before any load, so the later null checks only matter for calls made before
        // onCreate.
        presenter = new HomepageBillPresenter(this);
    }

    @Override
    public void loadData()
    {
        super.loadData();

        // Same sequence as onInitData: state is restored first, so the presenter's delegate is
        // chosen before refresh.
        restoreState(getArguments());
        attachPresenter(presenter);
        presenter.refresh();
        dataLoaded = true;
    }

    public void restoreBillQuery(Bundle args)
    {
        if (args != null)
            billQuery = (BillQueryReq) args.getSerializable("billQueryReq");
    }

    @Override
    public void restoreState(Bundle args)
    {
        // Nothing is restored without arguments or while the current sheet id is 0, and the fields
        // then keep their previous values.
        if (args != null && UserSheetController.getInstance().getCurrentSheetId() != 0)
        {
            travelChild = (TravelSheetChildModel) args.getSerializable("User_sheet_child_obj");
            investmentChild = (InvestmentCostIncomeClass) args.getSerializable("User_sheet_child_invsettemt");
            billQuery = (BillQueryReq) args.getSerializable("billQueryReq");

            if (this.travelChild != null)
            {
                this.childId = travelChild.getSheet_child_id();
            }
            // If both child objects are present, the investment id wins because it is assigned
            // last.
            if (investmentChild != null)
            {
                this.childId = investmentChild.getUser_sheet_child_id();
            }

            // A missing home-show value falls back to 0 when choosing the presenter delegate.
            int homeShow = args.getInt("sheet_temp_home_show", 0);
            presenter.createDelegate(homeShow);
        }
    }

    @Override
    public Bundle getArguments2()
    {
        return getArguments();
    }

    /**
     * Returns true when the current child book is an example, meaning the caller must stop, and
     * shows a toast only if showError is set. A missing or non-example book returns false.
     */
    @Override
    public boolean checkPermission(boolean showError)
    {
        //账户为体验账户，直接退出
        if (travelChild != null && travelChild.isExample())
        {
            if (showError)
            {
                showToast(getString(R.string.text_is_example_new));
            }
            return true;
        }
        if(investmentChild != null && investmentChild.isExample())
        {
            if (showError)
            {
                showToast(getString(R.string.text_is_example_new));
            }
            return true;
        }
        return false;
    }

    @Override
    public TravelSheetChildModel getTravelSheetModel()
    {
        return travelChild;
    }

    @Override
    public InvestmentCostIncomeClass getInvestmentModel(){return investmentChild;}

    @Override
    protected void onInitData()
    {
        restoreState(getArguments());
        attachPresenter(presenter);
        presenter.refresh();
        dataLoaded = true;
    }

    @Override
    public void setBillId(long billId)
    {
        // Clears the previous book, so getBookId returns 0 and the page type restarts at 0. A
        // billId with no cached template gives type 0.
        childId = 0;
        tabIndex = 0;
        travelChild = null;
        investmentChild = null;
        SheetTempleteDb sheetTemplete = SheetTempleteCache.getInstance().getById(billId);
        int type = sheetTemplete == null ? 0 : sheetTemplete.getHome_show();
        // the tab shown again restores its delegate from the arguments, so they follow the sheet
        getArguments().putInt("sheet_temp_home_show", type);
        presenter.createDelegate(type);
        presenter.refresh();
    }

    /**
     * Updates the existing query in place; with no query the range is dropped. The presenter is
     * paused only after a load, so an earlier call changes nothing else.
     */
    public void setDateRange(long startTime, long endTime)
    {
        if (billQuery != null)
        {
            billQuery.setBegin(startTime);
            billQuery.setEnd(endTime);
        }

        if (presenter != null)
        {
            if (dataLoaded)
            {
                presenter.onPause2();
            }
        }
    }

    @Override
    public LayoutCostIncome getCostIncomeView()
    {
        // Created lazily on first use and reused afterwards.
        if(costIncomeView == null)
        {
            initCostIncomeView();
        }
        return costIncomeView;
    }

    public void setShowHeader(boolean show)
    {
        showHeader = show;
    }

    @Override
    public boolean getShowHeader()
    {
        return showHeader;
    }

    @Override
    public long getBookId()
    {
        return childId;
    }

    @Override
    public BillQueryReq getQueryRequest()
    {
        return billQuery;
    }

    @Override
    public int getPageType()
    {
        return tabIndex;
    }

    @Override
    public void setBillType(int type)
    {
        this.tabIndex = type;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Logs the time since construction only on the first resume, because later resumes see
        // startTime as 0.
        if (startTime != 0)
        {
            Logger.debug(tag, "AccountFragment初始化耗时：" + (System.currentTimeMillis() - startTime));
            startTime = 0;
        }
    }

    @Override
    protected void onFragmentShow()
    {
        // With the view already created, a show reloads everything through loadData; otherwise it
        // only resumes the presenter.
        if (viewCreated)
        {
            loadData();
        } else if (presenter != null)
        {
            presenter.onResume();
        }
    }

    @Override
    protected void onFragmentHide()
    {
        if (presenter != null)
        {
            presenter.onPause2();
        }
    }

    private void initCostIncomeView()
    {
        if(costIncomeView == null)
        {
            costIncomeView = new LayoutCostIncome(getBaseActivity());
        }
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_account_type;
    }

    @Override
    protected boolean isEventEnabled()
    {
        return true;
    }

    @Override
    public void onEventMainThread(EventMessage event)
    {
        // Type 302 replaces the travel book with the event data, type 313 replaces the investment
        // book, and type 6 pauses the presenter; other types are ignored. The casts throw
        // ClassCastException if the data has a different type.
        if (302 == event.getType())
        {
            travelChild = (TravelSheetChildModel) event.getData();
        } else if(313 == event.getType())
        {
            investmentChild = (InvestmentCostIncomeClass) event.getData();
        }else if (6 == event.getType())
        {
            presenter.onPause2();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (presenter != null)
        {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public Base getBaseActivity()
    {
        return activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id)
    {
        // Looks ids up only inside this fragment's root view.
        return (T) rootView.findViewById(id);
    }

    public boolean isRefreshing()
    {
        if (presenter != null)
        {
           // Answers from the presenter's top overlay state; both this method and isLoadingMore
           // return false while there is no presenter.
           return presenter.hasTopOverlay();
        }
        return false;
    }

    public boolean isLoadingMore()
    {
        if (presenter != null)
        {
          return presenter.isActivityManagerShown();
        }

        return false;
    }

    @Override
    public boolean isFromEdit()
    {
        if (menuHelper != null)
        {
            // True only while menuHelper exists and is showing.
            return menuHelper.isShowing();
        }
        return false;
    }

    @Override
    public void setBillName(String name)
    {
        getBaseActivity().getNavigationBar().setTitle(name);
    }

    @Override
    public void setupMenu(NavigationBar navigationBar, int type)
    {
        // The bar is always cleared, but nothing else is added while a query request is present.
        navigationBar.clearMenu();

        if (getQueryRequest() == null)
        {
            // With an empty cost-income map only the padding is set. Otherwise the view goes in
            // the centre at sixty_dp, embedded only for type 3, and a non-zero sheet index is
            // passed on.
            if (getCostIncomeView().getMapView().size() == 0)
            {
                navigationBar.setCenterPadding(navigationBar.getLeftWidth(), navigationBar.getRightWidth());
            } else
            {
                int width = getResources().getDimensionPixelSize(R.dimen.sixty_dp);
                boolean shouldEmbedded = type == 3;
                navigationBar.setCenterView(getCostIncomeView(), width, shouldEmbedded);

                int index = UserSheetController.getInstance().getCurrentSheetIndex();
                if (index != 0)
                {
                    navigationBar.setSheetIndex(index);
                }
            }

            // The title falls back to the app name when there is no current sheet. A child book
            // below overrides both the title and the menu.
            UserSheetDb sheet = UserSheetController.getInstance().getCurrentSheet();
            if (sheet != null)
            {
                navigationBar.setTitle(sheet.getName());
            } else
            {
                navigationBar.setTitleRes(R.string.app_name);
            }

            //设置右侧菜单项

            if (travelChild != null)
            {
                //设置标题
                navigationBar.setMenu(R.menu.menu_travel_child);
                navigationBar.setTitle(travelChild.getName());
                // The modify item is hidden when the travel book's uid differs from the logged-in
                // user's uid.
                if (travelChild.getUid() != UserManager.getInstance().getUid())
                {
                    navigationBar.findMenuItem(R.id.action_travel_modify).setVisible(false);
                }
            }else if(investmentChild != null)
            {
                navigationBar.setMenu(R.menu.menu_investmentmodel_child);
                navigationBar.setTitle(investmentChild.getName());
            }else
            {
                navigationBar.setMenu(R.menu.menu_search);
            }
        }
    }

    @Override
    public boolean onItemSelectListener(int itemId)
    {
        switch (itemId)
        {
            case R.id.action_search:
                Navigator.start(activity, BillSerchActivity.class);
                return true;

            //编辑旅行账本信息
            case R.id.action_travel_modify:
                // For example books the toast is shown and the break reaches the final return
                // true, so the item counts as handled without opening anything.
                if (travelChild != null && travelChild.isExample())
                {
                    showToast(getString(R.string.text_is_example_new));
                    break;
                }
                Navigator.start(activity, TravelSheetChildAddActivity.class,
                        "User_sheet_child_obj", travelChild);
                return true;
            case R.id.action_travel_share:
                if (travelChild != null && travelChild.isExample())
                {
                    showToast(getString(R.string.text_is_example_new));
                    break;
                }
                shareTravel();
                return true;
            case R.id.action_investment_modify:
                if(investmentChild != null && investmentChild.isExample())
                {
                    showToast(getString(R.string.text_is_example_new));
                    break;
                }
                Navigator.start(activity, InvestmentAddModifyActivity.class, "User_sheet_child_invsettemt", investmentChild);
                return true;
            default:
                // Unknown ids are handed to the base class.
                return super.onItemSelectListener(itemId);
        }
        return true;
    }


    private void shareTravel()
    {
        // Sharing does nothing when no travel book is set.
        if (travelChild != null)
        {
            Navigator.start(activity, TravelShareActivity.class, "User_sheet_child_obj", travelChild);
        }
    }

    public void refreshData()
    {
        if(presenter != null)
        {
            // Reloads through the presenter directly, without restoring anything from the
            // arguments.
            presenter.reload();
        }
    }
}
