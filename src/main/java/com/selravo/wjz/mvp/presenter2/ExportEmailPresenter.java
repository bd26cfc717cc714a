/*
 * Lets the user type the address that exported bills are sent to, with suggestions listed under
 * the input. An inner adapter also acts as the TextWatcher. Once the text contains '@', it matches
 * configured mail domains; otherwise it matches past accounts that contain '@'. Tapping a
 * suggestion fills the input. Confirming starts a user sync through Navigator, and when onSyncData
 * is called the export request goes to the address then in the input, closing the screen on the
 * server's reply.
 */
package com.selravo.wjz.mvp.presenter2;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.adapter.AdapterCallback;
import com.selravo.wjz.adapter.BaseListAdapter;
import com.selravo.wjz.adapter.BaseViewHolder;
import com.selravo.wjz.analysis.listener.ListItemListener;
import com.selravo.wjz.net.callback.ApiCallback;
import com.selravo.wjz.api.UserApi;
import com.selravo.wjz.model.api.UserPassport;
import com.selravo.wjz.common.task.SyncTask;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.mvp.view.LimitInputView;
import com.selravo.wjz.ui.NavigationBar;
import com.selravo.wjz.utils.AccountHistory;
import com.selravo.wjz.utils.Navigator;
import com.selravo.wjz.utils.StringUtils;
import com.selravo.wjz.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 导出邮箱填写
 */

public class ExportEmailPresenter extends LimitInputPresenter implements AdapterCallback<String>, UserSheetController.OnSyncDataListener{

    /**
     * Created in onStart. Its item list is the suggestion list that onCreateViewHolder and
     * onBindViewHolder display.
     */
    private EmailSuggestionAdapter adapter;

    public ExportEmailPresenter(LimitInputView view) {
        super(view);
    }

    @Override
    public void onStart() {
        super.onStart();

        getView().getEditText().setLimitCount(0);
        getView().getEditText().setHint(getBaseActivity().getString(R.string.please_input_your_email));

        // The list gets a fixed height from the one_hundres_ten_dp dimension and is appended as
        // the last child of ll_root.
        final int height = getBaseActivity().getResources().getDimensionPixelSize(R.dimen.one_hundres_ten_dp);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseActivity());

        adapter = new EmailSuggestionAdapter();
        RecyclerView emailListView = new RecyclerView(getBaseActivity());
        emailListView.setAdapter(adapter);
        emailListView.setLayoutParams(params);
        emailListView.setLayoutManager(layoutManager);

        LinearLayout linearLayout= (LinearLayout) getView().getView(R.id.ll_root);
        linearLayout.addView(emailListView);

        // Set after the earlier hint, so this is the hint the input keeps.
        getView().getEditText().setHint(R.string.please_input_email);

        if(UserManager.getInstance().getUser()!=null){
            UserPassport passport = UserManager.getInstance().getUser().getUserPassport();
            String email = passport != null ? passport.getEmail() : null;
            if(StringUtils.isNotEmpty(email)){
                // The flag is raised before filling the field, and the adapter skips the next text
                // change it receives, then clears the flag.
                adapter.suppressed = true;
                getView().getEditText().setText(email);
            }
        }


        // The watcher is attached only after any prefill.
        getView().getEditText().addTextChangedListener(adapter);
    }

    @Override
    public BaseViewHolder<String> onCreateViewHolder(ViewGroup parent, int viewType) {

        // Each row reuses a left-text/right-image layout with the image hidden, and row clicks go
        // to itemListener.
        View view = LayoutInflater.from(getBaseActivity()).inflate(R.layout.layout_left_text_right_image, parent, false);
        view.setBackgroundResource(R.drawable.ripple_click_bg_white);
        view.findViewById(R.id.iv_right).setVisibility(View.GONE);
        return new BaseViewHolder<>(view, adapter.getItems(), itemListener);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<String> holder, int position) {
        holder.getTextView(R.id.tv_left).setText(adapter.getItems().get(position));
    }

    @Override
    public boolean onMenuItemClick(int menuItemId) {
        // Returns true for every item. Empty input and input without '@' only show a toast;
        // containing '@' is the only format check.
        if (menuItemId == R.id.action_sure) {
            String email = getInputText();
            if (StringUtils.isEmpty(email)) {
                getBaseActivity().showToast(getBaseActivity().getString(R.string.please_input_email));
                return true;
            } else if (!email.contains("@")) {
                getBaseActivity().showToast(getBaseActivity().getString(R.string.please_input_right_format_of_email));
            } else {
                getView().hideInput();
                getBaseActivity().showLoadingView(true);
                /*同步成功后发送*/
                final SyncTask syncTask = new SyncTask(SyncTask.TASK_TYPE_SYNC_ABOUT_USER, 6);
                Navigator.startSync(getBaseActivity(), syncTask);
            }
        }
        return true;
    }

    @Override
    public void onSyncData(RespTBase<RespSyncData> respTBase, int oper) {
        // The input is read again here, so the address is whatever the field holds when the sync
        // answers. The loading view shown in onMenuItemClick is hidden only in this callback, and
        // respTBase and oper are not inspected.
        UserApi.exportBill(getInputText(), 0L, new ApiCallback<RespBase>() {
            @Override
            public void onResponse(RespBase respBase) {
                getBaseActivity().hideLoadingView(true);
                getBaseActivity().showToast(respBase.getMessage());
                getBaseActivity().finish();
            }
        }, getBaseActivity().hashCode());
    }


    private class EmailSuggestionAdapter extends BaseListAdapter<String> implements TextWatcher {

        /**
         * Domain endings from R.array.email_type_items, loaded the first time the text contains
         * '@'.
         */
        private List<String> suggestions;

        /**
         * Past accounts containing '@', loaded once from AccountHistory on the first non-empty
         * input without '@'.
         */
        private List<String> domainCache;

        /**
         * When true, the next onTextChanged call is skipped and resets the flag. This keeps text
         * set from code from rebuilding the list.
         */
        boolean suppressed = false;

        public EmailSuggestionAdapter() {
            super(new ArrayList<String>(), ExportEmailPresenter.this);

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!suppressed) {
                if (s != null) {
                    String keywords = s.toString();
                    List<String> sources = new ArrayList<>();
                    if (keywords.contains("@")) {
                        if (suggestions == null) {
                            suggestions = new ArrayList<>();
                            for (String type : getBaseActivity().getResources().getStringArray(R.array.email_type_items)) {
                                suggestions.add(type);
                            }
                        }

                        // Only the first '@' is used to split the text.
                        int index = keywords.indexOf("@");
                        // With nothing after '@', every domain is offered, for example "abc@" plus
                        // each entry.
                        if (index == keywords.length() - 1) {
                            //类似于abc@
                            for (String suggestion : suggestions) {
                                sources.add(keywords + suggestion);
                            }
                        } else {
                            // Otherwise the part after '@' filters the domains by substring. For
                            // "abc@gm", kw is "gm" and head is "abc@", so each entry containing
                            // "gm" is offered after "abc@".
                            String kw = keywords.substring(index + 1, keywords.length());
                            String head = keywords.substring(0, index + 1);
                            for (String suggestion : suggestions) {
                                if (suggestion.contains(kw)) {
                                    sources.add(head + suggestion);
                                }
                            }
                        }
                    } else if (StringUtils.isNotEmpty(keywords)) {
                        if (domainCache == null) {
                            domainCache = new ArrayList<>();
                            List<String> cache = AccountHistory.getAccounts();
                            if (cache != null) {
                                // Drops entries without '@' in place from the list returned by
                                // getAccounts.
                                for (int index = 0; index < cache.size(); index++) {
                                    String history = cache.get(index);
                                    if (!history.contains("@")) {
                                        cache.remove(index);
                                        // the next entry moved into this slot
                                        index--;
                                    }
                                }

                                if (cache != null)
                                    domainCache.addAll(cache);
                            }
                        }

                        // Offers each stored account that contains the typed text anywhere.
                        for (int index = 0; index < domainCache.size(); index++) {
                            String e = domainCache.get(index);
                            if (e.contains(keywords)) {
                                sources.add(e);
                            }
                        }
                    }

                    // Empty text leaves sources empty, which clears the shown list.
                    getItems().clear();
                    getItems().addAll(sources);
                    notifyDataSetChanged();
                }
            } else {
                suppressed = false;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    private ListItemListener<String> itemListener = new ListItemListener<String>() {
        @Override
        public void onItemClick(ViewGroup parent, View itemView, String source, int position) {
            selectSuggestion(parent, itemView, source, position);
        }


        @Override
        public boolean onItemLongClick(ViewGroup parent, View itemView, String source, int position) {
            return false;
        }


        public void selectSuggestion(ViewGroup parent, View itemView, String suggestion, int index) {
            // The flag stops the setText below from rebuilding suggestions. The cursor then moves
            // to the end and the list is emptied.
            adapter.suppressed = true;
            getView().getEditText().setText(suggestion);
            getView().getEditText().setSelection(suggestion.length());
            adapter.getItems().clear();
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void setupNavigationBar(NavigationBar navigationBar, int post) {
        navigationBar.setLeftIcon(R.drawable.ic_back_white);
        navigationBar.setTitle(R.string.export_bills);
        // onMenuItemClick acts on R.id.action_sure from this right-hand menu.
        navigationBar.setRightMenus(new int[]{R.menu.menu_sure});
    }
}
