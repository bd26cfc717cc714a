/*
 * Drives the account login screen: password login, OAuth registration, and an account field with a
 * suggestion list. onStart sets view visibility from login state and intent extras, registers with
 * ObserverRegistry for type 1 (undone in onStop), and fills the suggestion adapter from saved
 * account history. As the user types, accountWatcher filters saved accounts or offers mail domains
 * after an '@', and refreshSuggestions pushes the result into AccountAdapter, whose rows fill the
 * field or delete a saved account. A successful password login or OAuth registration saves the
 * user and ends on the main activity with the other activities finished.
 */
package com.selravo.wjz.mvp.presenter2;

import com.selravo.wjz.mvp.BasePresenter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.ActivityStackManager;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.launch.LoginActivity;
import com.selravo.wjz.model.HpUser;
import com.selravo.wjz.model.api.AuthModel;
import com.selravo.wjz.model.api.request.ReqLogin;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.mvp.presenter.RegisterPresenter;
import com.selravo.wjz.mvp.view.FinishStyleView;
import com.selravo.wjz.api.UserApi;
import com.selravo.wjz.net.callback.ApiCallback;
import com.selravo.wjz.observer.EventObserver;
import com.selravo.wjz.observer.ObserverRegistry;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.view.AutoCompleteEditText;
import com.selravo.wjz.utils.AccountHistory;
import com.selravo.wjz.utils.AnalyticsHelper;
import com.selravo.wjz.utils.Navigator;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.StringUtils;
import com.selravo.wjz.utils.UserManager;
import com.selravo.wjz.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WeixinLoginPresenter extends OAuthLoginPresenter<FinishStyleView, RegisterPresenter> implements EventObserver {
    public WeixinLoginPresenter(FinishStyleView view) {
        super(view);
        setModel(new RegisterPresenter());
    }

    /**
     * Created in onStart; toggleSuggestions, refreshSuggestions and accountWatcher all dereference
     * it, so they must not run before onStart.
     */
    private AccountAdapter suggestionAdapter;

    @Override
    protected void loginWith(AuthModel authModel, String cfg) {
        // The model builds the register request from the auth result and cfg; the response goes to
        // loginCallback, which routes success to handleWeixinRegister.
        UserApi.register(getModel().buildRegRequest(authModel, cfg), loginCallback, getActivity().hashCode());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop; while registered, update() reloads the model's
        // location on type 1 notifications.
        ObserverRegistry.register(this, 1);
        // The finish style follows the Direct_down extra, the same flag getDirection uses for the
        // transition.
        getView().setFinishStyle(isDirectDown());

        if (isWeixinInstalled()) {
            getView().setVisibility(R.id.btn_weixin_login, View.VISIBLE);
        } else {
            getView().setVisibility(R.id.btn_weixin_login, View.GONE);
        }

        if (UserManager.getInstance().isLoggedIn()) {
            getView().setVisibility(R.id.rl_other_login, View.GONE);
            getView().setVisibility(R.id.tv_forget_password, View.GONE);
            getView().setVisibility(R.id.iv_ic_back, View.VISIBLE);
        }

        AutoCompleteEditText autoCompleteTextView = (AutoCompleteEditText) getView().getView(R.id.et_account);
        EditText editText = (EditText) autoCompleteTextView.getViewById(R.id.acet_input);
        List<String> accountHistory = AccountHistory.getHistory();
        suggestionAdapter = new AccountAdapter(accountHistory);
        ListView suggestions = (ListView) getView().getView(R.id.lv_matcher_accounts);
        suggestions.setAdapter(suggestionAdapter);
        View rightView = autoCompleteTextView.getViewById(R.id.acet_right_view);
        // With history, the first saved entry prefills the field and the right view starts tagged
        // false, meaning the list is closed; its click goes to the host activity, which must be a
        // LoginActivity or the cast throws ClassCastException. Without history the right view is
        // hidden.
        if (accountHistory != null && accountHistory.size() > 0) {
            editText.setText(accountHistory.get(0));
            rightView.setTag(false);
            rightView.setOnClickListener((LoginActivity) getActivity());
        } else
            rightView.setVisibility(View.GONE);
        // The watcher is added after the prefill, so setting the first history entry does not
        // trigger a suggestion refresh.
        editText.addTextChangedListener(accountWatcher);

        Bundle bd = getBundle();
        if (bd != null) {
            // With finishOther set, EventMessage 30 is posted on the default EventBus for whatever
            // subscribers handle it.
            if (bd.getBoolean("finishOther")) {
                EventBus.getDefault().post(new EventMessage(30));
            }

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        ObserverRegistry.unregister(this, 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check lets onDestroy and unregisterEventBus both run, in either order,
        // without unregistering twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private ApiCallback loginCallback = new ApiCallback<RespTBase<HpUser>>() {
        @Override
        public void onResponse(RespTBase<HpUser> response) {
            getActivity().hideLoadingView(true);
            // Status "0000", ignoring case, is success; failure shows the server message as a
            // toast and logs the failure event.
            if ("0000".equalsIgnoreCase(response.getStatus())) {
                handleWeixinRegister(response.getData());
            } else {
                Toast.makeText(getActivity(), "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                AnalyticsHelper.onEvent(getActivity(), "weixin_reg_fail");
            }
        }
    };

    /**
     * forceShow true shows the given accounts with delete icons enabled (domain mode off) and
     * shows the right view; false clears and hides the list and ignores accounts. The right view's
     * tag records the choice for accountWatcher. Passing true with null shows the whole history,
     * because refreshSuggestions treats null as a reset.
     */
    public void toggleSuggestions(boolean forceShow, List<String> accounts) {
        View rightView = getView().getView(R.id.acet_right_view);
        if (forceShow) {
            suggestionAdapter.showingDomains = false;
            refreshSuggestions(accounts);
            ViewUtils.setViewVisible(rightView, true);
        } else {
            refreshSuggestions(new ArrayList<String>());
            ViewUtils.setViewVisible(rightView, false);
        }
        rightView.setTag(forceShow);
    }

    /**
     * Null restores every history entry and keeps the list visible; a non-null list replaces the
     * shown items, and an empty one hides the list. For example, two matches give two visible
     * rows, while an empty list gives zero rows and GONE.
     */
    private void refreshSuggestions(List<String> suggestions) {
        ListView acIndroducePlatform = (ListView) getView().getView(R.id.lv_matcher_accounts);
        int visibility = View.VISIBLE;
        if (suggestions == null)
            suggestionAdapter.resetItems();
        else {
            if (suggestions.size() == 0) {
                visibility = View.GONE;
            }
            suggestionAdapter.shownItems.clear();
            suggestionAdapter.addItems(suggestions);
        }
        suggestionAdapter.notifyDataSetChanged();
        acIndroducePlatform.setVisibility(visibility);
    }

    private TextWatcher accountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String input = s.toString();
            List<String> suggestions = new ArrayList<>();
            // after an '@' suggest mail domains, otherwise matching saved accounts
            if (input.contains("@")) {
                suggestionAdapter.showingDomains = true;
                String[] emails = getActivity().getResources().getStringArray(R.array.email_type_items);
                // Only the first '@' splits the input, so for "a@b@c" the typed domain part is
                // "b@c".
                int atIndex = input.indexOf("@");
                // When '@' is the last character every entry of the domain array is offered, e.g.
                // "bob@" gives "bob@" followed by each entry.
                if (atIndex == input.length() - 1) {
                    for (String emailSuggest : emails) {
                        suggestions.add(input + emailSuggest);
                    }
                } else {
                    // Otherwise only entries containing the typed part are kept, prefixed by
                    // everything up to and including '@': for "bob@gm" the header is "bob@", the
                    // filter "gm", and each matching entry yields "bob@" plus that entry.
                    String domainInput = input.substring(atIndex + 1, input.length());
                    String mailHeader = input.substring(0, atIndex + 1);
                    for (String emailSuggest : emails) {
                        if (emailSuggest.contains(domainInput)) {
                            suggestions.add(mailHeader + emailSuggest);
                        }
                    }
                }
            } else {
                suggestionAdapter.showingDomains = false;
                // Matching is a case-sensitive substring test against the full history; empty
                // input or a null history yields an empty list, which hides the suggestions.
                if (suggestionAdapter.allItems != null && StringUtils.isNotEmpty(input)) {
                    for (int i = 0; i < suggestionAdapter.allItems.size(); i++) {
                        String string = suggestionAdapter.allItems.get(i);
                        if (StringUtils.isNotEmpty(string) && string.contains(input))
                            suggestions.add(string);
                    }
                }
            }

            View rightView = getView().getView(R.id.acet_right_view);
            // If the right view is tagged as showing, typing hides it and resets the tag before
            // the filtered results replace the list.
            if (rightView.getTag() != null && (boolean) rightView.getTag()) {
                ViewUtils.setViewVisible(rightView, false);
                rightView.setTag(false);
            }
            refreshSuggestions(suggestions);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void update(Object data, int type) {
        // Only notifications of type 1, the type registered in onStart, reload the location; other
        // types are ignored.
        if (type == 1) {
            getModel().loadLocation();
        }
    }

    public Base.TransitionMode getDirection() {
        // BOTTOM when the Direct_down extra is true, RIGHT otherwise, including when the intent
        // has no extras.
        return isDirectDown() ? Base.TransitionMode.BOTTOM : Base.TransitionMode.RIGHT;
    }

    private boolean isDirectDown() {
        boolean directDown = false;
        Bundle bundle = getBundle();
        if (bundle != null)
            directDown = bundle.getBoolean("Direct_down", false);
        return directDown;
    }


    /** Extras of the intent that opened the login screen, or null. */
    private Bundle getBundle() {
        return getActivity().getIntent().getExtras();
    }

    public void loginWithAccount(final String account, final String psw) {
        ReqLogin reqLogin = UserManager.getInstance().getLoginRequest();
        // Nothing is sent and no message is shown unless the account is non-empty and the password
        // has at least 6 characters; a 5-character password returns silently. The account is
        // written onto the request from UserManager before the password check, so it is set even
        // when the call is skipped.
        if (StringUtils.isNotEmpty(account)) {
            reqLogin.setAccount(account);
            if (StringUtils.isNotEmpty(psw) && psw.length() >= 6) {
                reqLogin.setPasswd(psw);
                getActivity().showLoadingView(false);
                getView().hideInput();
                UserApi.login(reqLogin, new ApiCallback<RespTBase<HpUser>>() {
                    @Override
                    public void onResponse(RespTBase<HpUser> response) {
                        getActivity().hideLoadingView(true);
                        if ("0000".equalsIgnoreCase(response.getStatus())) {
                            AnalyticsHelper.onEvent(getActivity(), "reg_success");

                            //1、更新用户数据
                            if (response.getData().getBegin_of_month() != 0) {
                            }

                            // The returned user is stamped with the typed account and password
                            // before syncUserAndEnter saves this same object.
                            response.getData().getUser().setAccount(account);
                            response.getData().getUser().setPassword(psw);

                            // Refreshing is flagged before entering the main activity;
                            // handleWeixinRegister does the same on OAuth success.
                            UserSheetController.getInstance().setRefreshing(true);
                            syncUserAndEnter(response.getData());
                        } else {
                            getActivity().showToast(response.getMessage());
                        }
                    }
                }, getActivity().hashCode());
            }
        }
    }

    //同步并进入
    private void syncUserAndEnter(final HpUser data) {
        // A null user skips saving and navigation entirely, leaving the user on this screen.
        if (data != null) {
            // The user is saved before the task starts, so the background step reads the new login
            // state.
            UserManager.getInstance().saveUser(data, false);

            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] params) {
                    // In the background, an account PreferenceHelper already knows is saved again,
                    // while an unknown one turns auto-login off.
                    if (UserManager.getInstance().isLoggedIn()) {
                        PreferenceHelper helper = new PreferenceHelper(getActivity());
                        if (helper.hasAccount(UserManager.getInstance().getAccount()))
                            helper.save(UserManager.getInstance().getAccount());
                        else
                            UserManager.getInstance().setAutoLogin(false);
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    // onPostExecute runs on the main thread after the background step, so
                    // navigation waits for the preference update; main is opened only when absent,
                    // then the other activities are finished.
                    if (ActivityStackManager.getInstance().findActivity("com.selravo.wjz.activity.MainViewActivity") == null) {
                        Navigator.open(getActivity(), MainViewActivity.class);
                    }
                    ActivityStackManager.getInstance().finishAllExceptMain();
                }
            }.execute();
        }
    }

    private void handleWeixinRegister(HpUser data) {
        AnalyticsHelper.onEvent(getActivity(), "reg_success");

        UserManager.getInstance().saveUser(data, false);

        AuthModel authModel = getModel().getAuthModel();
        // Same credential handling as the register path in LoginChoicePresenter: a null OAuth type
        // throws NullPointerException in the String switch, and other types store no third-party
        // identity.
        switch (getModel().getOauthType()) {
            case "weixin":
                UserManager.getInstance().saveWeixinAuth(authModel.getOpenId(), authModel.getUnionId(), authModel.getName());
                break;
            case "qq":
                UserManager.getInstance().saveQqAuth(authModel.getOpenId(), authModel.getName());
                break;
        }

        UserSheetController.getInstance().setRefreshing(true);

        if (ActivityStackManager.getInstance().findActivity("com.selravo.wjz.activity.MainViewActivity") == null) {
            Navigator.open(getActivity(), MainViewActivity.class);
        }

        ActivityStackManager.getInstance().finishAllExceptMain();
    }

    /**
     * allItems is the history list passed in, kept as that same object so deletions here change it
     * before it is persisted. shownItems is what the ListView displays and stays empty until
     * refreshSuggestions fills it.
     */
    private class AccountAdapter extends BaseAdapter {
        /**
         * True while mail-domain completions are shown; rows then hide their delete icon.
         */
        private boolean showingDomains;
        private List<String> allItems;
        private List<String> shownItems = new ArrayList<>();

        public AccountAdapter(List<String> shownItems) {
            this.allItems = shownItems;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder = null;
            // Recycled rows reuse their ItemHolder from the tag; position is rewritten on every
            // bind so clicks act on the row's current item.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_left_text_right_image, parent, false);
                holder = new ItemHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            if (showingDomains)
                holder.deleteIcon.setVisibility(View.GONE);
            else
                holder.deleteIcon.setVisibility(View.VISIBLE);
            holder.position = position;
            holder.label.setText(shownItems.get(position));
            return convertView;
        }

        public void resetItems() {
            shownItems.clear();
            shownItems.addAll(allItems);
        }

        public void addItems(List<String> items) {
            shownItems.addAll(items);
        }

        @Override
        public Object getItem(int position) {
            return shownItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; items are looked up by position only.
            return 0;
        }

        @Override
        public int getCount() {
            return shownItems.size();
        }

        private class ItemHolder implements View.OnClickListener {
            View itemView;
            ImageView deleteIcon;
            TextView label;
            int position;

            /**
             * The row and its delete icon share this listener; onClick tells them apart by view
             * id.
             */
            public ItemHolder(View convertView) {
                itemView = convertView;
                itemView.setBackgroundResource(R.drawable.ripple_click_bg_white);
                itemView.setOnClickListener(this);
                label = ((TextView) findViewById(R.id.tv_left));
                deleteIcon = (ImageView) findViewById(R.id.iv_right);
                deleteIcon.setImageResource(R.drawable.clear);
                deleteIcon.setOnClickListener(this);
            }

            private <T extends View> T findViewById(int id) {
                return ((T) itemView.findViewById(id));
            }

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.iv_right) {
                    // The item is removed from the shown list by position, then the first equal
                    // non-empty entry in allItems is removed and the shortened history is saved.
                    String delItem = shownItems.remove(position);
                    for (int i = 0; i < allItems.size(); i++) {
                        if (StringUtils.isNotEmpty(allItems.get(i)) && allItems.get(i).equals(delItem)) {
                            allItems.remove(i);
                            AccountHistory.saveHistory(allItems);
                            notifyDataSetChanged();
                            break;
                        }
                    }
                    // Once no rows remain, the account field's right view is hidden.
                    if (shownItems.size() == 0) {
                        ((AutoCompleteEditText) WeixinLoginPresenter.this.getView().getView(R.id.et_account)).setViewVisibility(R.id.acet_right_view, View.GONE);
                    }
                } else {
                    String item = shownItems.get(position);
                    AutoCompleteEditText autoCompleteTextView = (AutoCompleteEditText) WeixinLoginPresenter.this.getView().getView(R.id.et_account);
                    // Setting the text fires accountWatcher, which repopulates matches; the toggle
                    // call after it clears and hides the list, so this order leaves the list
                    // closed with the cursor at the end.
                    autoCompleteTextView.getEditText().setText(item);
                    autoCompleteTextView.getEditText().setSelection(item.length());
                    toggleSuggestions(false, null);
                }
            }
        }
    }
}
