/*
 * Shows the bill drafts passed to the screen, one row each, and saves them as bills of the current
 * sheet. The constructor copies the drafts from the launch intent into drafts. That list is the
 * one state shared by the adapter's rows, delete and save, so a removed draft is neither shown nor
 * saved. onAttach asks the view to install the adapter. Tapping a row asks the view for a dialog
 * about that row. save hands each remaining draft to TaskService and then closes the screen.
 */
package com.selravo.travel.mvp.presenter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravo.travel.R;
import com.selravo.travel.mvp.view.BillAddListView;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.common.task.BillSaveTask;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.model.api.HpText2BillData;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.mvp.presenter.SheetBaseViewModel;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.MoneyFormatter;
import com.selravo.wjz.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The bill drafts given under "datas" (as a sentence with several bills parses), one row each: a
 * row can be deleted, and save stores the rest in the current sheet.
 */
public class BillAddListPresenter extends BasePresenter<BillAddListView, SheetBaseViewModel> {

    private final List<HpText2BillData> drafts = new ArrayList<>();
    private final DraftAdapter adapter = new DraftAdapter();

    @SuppressWarnings("unchecked")
    public BillAddListPresenter(BillAddListView view) {
        super(view);
        // The activity must already exist when the presenter is built; with no "datas" extra the
        // list stays empty, so no rows show and save stores nothing.
        List<HpText2BillData> given = (List<HpText2BillData>) getActivity().getIntent().getSerializableExtra("datas");
        if (given != null) {
            drafts.addAll(given);
        }
    }

    /** The screen has this presenter now: its list gets the drafts. */
    @Override
    public void onAttach() {
        getView().recycleViewSetAdapter();
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    /**
     * position must lie in 0 to size-1, or the removal throws IndexOutOfBoundsException.
     */
    public void delete(int position) {
        drafts.remove(position);
    }

    /** Stores every draft left as a bill of the current sheet and closes the screen. */
    public void save() {
        // Read once, so every bill from one save shares the same created and updated time.
        long now = System.currentTimeMillis();
        for (HpText2BillData draft : drafts) {
            UserBillDb bill = new UserBillDb();
            bill.setId(AppUtils.generateId());
            bill.setUid(UserManager.getInstance().getUid());
            bill.setUser_sheet_id(UserSheetController.getInstance().getCurrentSheetId());
            bill.setCash(draft.getCash());
            // A draft with no time, such as cash_time 0, is dated at the save itself.
            bill.setCash_time(draft.getCash_time() > 0 ? draft.getCash_time() : now);
            bill.setContent(draft.getContent());
            bill.setCatelog1(draft.getCatelog1());
            bill.setDirection((short) 0);
            bill.setExchange(1);
            bill.setStatus(1);
            bill.setCreated(now);
            bill.setUpdated(now);
            // Each bill goes to the service in its own intent, so the storing runs there and
            // finishActivity below does not wait for it.
            Intent intent = new Intent(getActivity(), TaskService.class);
            intent.putExtra("task_type", new BillSaveTask(bill, 0));
            getActivity().startService(intent);
        }
        getView().finishActivity();
    }

    private class DraftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bill_add_list, parent, false);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            HpText2BillData draft = drafts.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tv_bill_content)).setText(draft.getContent());
            ((TextView) holder.itemView.findViewById(R.id.tv_bill_cash)).setText(MoneyFormatter.format(draft.getCash()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's place at tap time, which stays right
                    // after rows above it are deleted; it is -1 while the row is being removed.
                    getView().showMaterialDialog(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return drafts.size();
        }
    }
}
