/*
 * Presenter for the loan entry screen, built on CostInputPresenter with a LoanModel. Each
 * onDataChanged creates a new CatelogAdapter and starts an AsyncTask. The task calls loadCatelogs
 * off the main thread and hands the list to the adapter on the main thread. loadCatelogs returns
 * null here, so subclasses supply the catalogs. isBorrow drives the entry's colour, direction and
 * pay-channel visibility and the wording of the reminder. addNotice opens NoticeAddActivity with
 * the stored alert or a prefilled one, and event 54 stores the alert and shows its time.
 */
package com.selravo.wjz.mvp.presenter2;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.other.NoticeAddActivity;
import com.selravo.wjz.binding.LoanContentBinding;
import com.selravo.wjz.dao.CountryExchangeCache;
import com.selravo.wjz.dao.UserMemberManager;
import com.selravo.wjz.greendao.CountryExchangeDb;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.model.api.UserAlertClass;
import com.selravo.wjz.model.view.VUserSheetCatelog;
import com.selravo.wjz.mvp.model.BillDetailModel;
import com.selravo.wjz.mvp.model.LoanModel;
import com.selravo.wjz.mvp.view.CostInputView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.NavigationBar;
import com.selravo.wjz.utils.DateUtils;
import com.selravo.wjz.utils.StringUtils;

import java.util.List;

public class LoanPresenter extends CostInputPresenter {

    private CatelogAdapter catelogAdapter;

    public LoanPresenter(CostInputView view) {
        super(view);
    }

    @Override
    void onDataChanged() {
        super.onDataChanged();
        // A fresh adapter is made on every data change; onPostExecute reads this field when it
        // runs, so results go to whichever adapter is current at that moment.
        catelogAdapter = new CatelogAdapter(getView(), showType);
        loadCatelogsAsync();
        // execute returns at once, so setupCatelogs runs before the catalogs arrive; they reach
        // the adapter later through setData.
        setupCatelogs();
    }


    private void loadCatelogsAsync() {
        AsyncTask<Void, Integer, List<VUserSheetCatelog>> task = new AsyncTask<Void, Integer, List<VUserSheetCatelog>>() {

            @Override
            protected List<VUserSheetCatelog> doInBackground(Void... params) {
                // Runs on a worker thread, so loadCatelogs overrides must not touch views;
                // onPostExecute runs back on the main thread.
                return loadInBackground(params);
            }

            protected List<VUserSheetCatelog> loadInBackground(Void[] params) {
                return loadCatelogs();
            }

            @Override
            protected void onPostExecute(List<VUserSheetCatelog> vUserSheetCatelogs) {
                showCatelogs(vUserSheetCatelogs);
            }

            protected void showCatelogs(List<VUserSheetCatelog> vUserSheetCatelogs) {
                catelogAdapter.setData(vUserSheetCatelogs);
            }
        };
        task.execute();
    }

    protected List<VUserSheetCatelog> loadCatelogs() {
        return null;
    }

    @Override
    protected BillDetailModel createModel() {
        return new LoanModel();
    }

    @Override
    public void hideSelector() {
        hideCatelogList();
        // Expands from the top of the adapter's view, or from 0 when the adapter has no view yet;
        // catelogAdapter is only set once onDataChanged has run.
        getView().expandAnimation(catelogAdapter.getView() == null ? 0 : catelogAdapter.getView().getTop());
    }

    @Override
    public void onStart() {
        super.onStart();
        // The rl_content layout must be a data-binding layout producing LoanContentBinding, which
        // receives this presenter and the model.
        LoanContentBinding loanContentBinding = (LoanContentBinding) DataBindingUtil.bind(getView().getView(R.id.rl_content));
        loanContentBinding.setPresenter(this);
        loanContentBinding.setModel(getModel());
    }

    @Override
    public void initNavigationBar(NavigationBar navbar, int navStyle) {
        navbar.setLeftIcon(R.drawable.ic_close_white);
        navbar.setTitle(R.string.create_fund);
    }

    @Override
    public void onEventMainThread(EventMessage eventMsg) {
        switch (eventMsg.getType()) {
            case 54:
                UserAlertClass userAlertClass = (UserAlertClass) eventMsg.getData();
                getModel().setUserAlert(userAlertClass);

                // begin_time is in seconds; the 1000L literal keeps the multiplication in long, so
                // 3,000,000 seconds becomes 3,000,000,000 ms instead of overflowing int.
                String apply_remind = DateUtils.formatDate(userAlertClass.getBegin_time() * 1000L, "yyyy年M月d日 HH:mm");
                getView().setText(R.id.tv_set_remind, apply_remind);
                break;
            default:
                super.onEventMainThread(eventMsg);
                break;
        }
    }

    @Override
    public void addNotice() {

        // An alert already set through event 54 is reused as it is. Otherwise a one-time alert is
        // built, and it only gets a name when a member is entered: the borrow-from or lend-to
        // format, then the amount and the currency name. Without a member, the alert has no name.
        UserAlertClass userAlertClass = getModel().getUserAlert();
        if (userAlertClass == null) {
            userAlertClass = new UserAlertClass();
            userAlertClass.setCircle("one");
            if (StringUtils.isNotEmpty(((LoanModel) getModel()).user_member.get())) {
                String remind_name;
                if (isBorrow) {
                    remind_name = String.format(getActivity().getString(R.string.format_borrow_from), ((LoanModel) getModel()).user_member.get());
                } else {
                    remind_name = String.format(getActivity().getString(R.string.format_borrow_to), ((LoanModel) getModel()).user_member.get());
                }
                String currency = getModel().getCurrency();

                // The lookup result is dereferenced below, so the model's currency must exist in
                // CountryExchangeCache.
                CountryExchangeDb countryExchangeDb = CountryExchangeCache.getInstance().findByCurrency(currency);
                // In the sheet's own currency the name uses getCash; in any other currency it uses
                // the model's ammount field.
                if (currency.equals(getCurrentUserSheet().getCurrency())) {
                    userAlertClass.setName(remind_name + getModel().getCash() + countryExchangeDb.getCurrency_name());
                } else {
                    userAlertClass.setName(remind_name + String.valueOf(((LoanModel) getModel()).ammount.get()) + countryExchangeDb.getCurrency_name());
                }
            }
        }

        Intent intent = new Intent(getActivity(), NoticeAddActivity.class);
        intent.putExtra("userAlert", userAlertClass);
        intent.putExtra("is_send_notice", true);
        getActivity().startActivity(intent);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Null before the first onDataChanged, hence the check.
        if (catelogAdapter != null)
            catelogAdapter.release();
    }

    @Override
    protected void updateDirection() {

        int color = R.color.theme_red_color;
        // Borrowing sets direction 1, hides the pay channel and uses color_40c1aa. Lending sets
        // direction 0, shows the pay channel and uses the red theme colour. The chosen colour is
        // then applied to the amount and unit texts.
        if (isBorrow) {
            color = R.color.color_40c1aa;
            ((LoanModel) getModel()).direction.set((short) 1);
            ((LoanModel) getModel()).isPayChannelVisible.set(false);
            setupBorrowView();
        } else {
            color = R.color.theme_red_color;
            ((LoanModel) getModel()).direction.set((short) 0);
            ((LoanModel) getModel()).isPayChannelVisible.set(true);
            setupLendView();
        }
        getView().setViewTextColor(R.id.et_cost, color);
        getView().setViewTextColor(R.id.tv_current_unit, color);
    }

    @Override
    protected void setupImageHint() {
        getView().setHint(R.id.tv_image, getActivity().getString(R.string.upload_receipt_for_a_loan));
    }

    @Override
    protected List<UserMemberDb> loadMembers() {
        // Only active members of the current sheet are offered.
        return UserMemberManager.getInstance().listActiveMembers(getCurrentSheetId());
    }
}
