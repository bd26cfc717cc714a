package com.selravo.travel.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravo.travel.api.request.ApiAbstractCallback;
import com.selravo.travel.api.request.ApiClient;
import com.selravo.wjz.R;
import com.selravo.wjz.fragment.BaseFragment;
import com.selravo.wjz.model.api.HpUserSheetShare;

import java.util.ArrayList;
import java.util.List;

/**
 * The joint-ledger list FamilyAccountActivity hosts: the share records the server keeps for the
 * user (ApiClient.getUniteRecord, all history), one row per record with the member's nickname.
 * It loads once its view exists and it is visible (isFragmentVisible), and again on loadData.
 */
public class FamilyAccountFragment extends BaseFragment {

    /** Set by the host when it shows the fragment; loading waits for it. */
    public boolean isFragmentVisible;

    private final List<HpUserSheetShare> shares = new ArrayList<>();
    private ShareAdapter adapter;
    private TextView emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_family_account;
    }

    @Override
    protected void onInitData() {
        RecyclerView list = (RecyclerView) rootView.findViewById(R.id.rl_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ShareAdapter();
        list.setAdapter(adapter);
        emptyView = (TextView) rootView.findViewById(R.id.tv_family_empty);
        if (isFragmentVisible) {
            loadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isFragmentVisible = isVisibleToUser;
    }

    /** Asks the server for the user's joint-ledger records and shows them. */
    @Override
    public void loadData() {
        ApiClient.getUniteRecord("", "all", new ApiAbstractCallback<List<HpUserSheetShare>>() {
            @Override
            public void onSuccess(String key, List<HpUserSheetShare> result) {
                if (!isAdded()) {
                    return;
                }
                shares.clear();
                if (result != null) {
                    shares.addAll(result);
                }
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(shares.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(String key, int status, String error) {
                if (isAdded()) {
                    showToast(error);
                }
            }
        }, hashCode());
    }

    /** Rows of item_family_record: the nickname of each record. */
    private class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            final TextView name;

            Holder(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.tv_name);
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_family_record, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            holder.name.setText(shares.get(position).getUser_nick());
        }

        @Override
        public int getItemCount() {
            return shares.size();
        }
    }
}
