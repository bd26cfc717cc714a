/*
 * Shows a list of currency exchanges from CurrencyChooseModel and lets the user pick one. The
 * constructor reads the "currency" and "show_prompt" extras from the launching intent and passes
 * the currency to the model. onStart attaches an adapter over the model's exchange list, then asks
 * the model to load its data and refreshes the adapter when the callback fires. The presenter is
 * the adapter's data listener, so it inflates and binds every row. A row click posts an EventBus
 * message of type 65 carrying that exchange when it is not already selected, and closes the screen
 * in either case.
 */
package com.selravo.wjz.mvp.presenter2;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.bill.ChooseCurrencyActivity;
import com.selravo.wjz.analysis.AdapterDataListener;
import com.selravo.wjz.analysis.RecyclerAdapter;
import com.selravo.wjz.analysis.ViewHolder;
import com.selravo.wjz.analysis.listener.ListItemListener;
import com.selravo.wjz.binding.CurrencyItemBinding;
import com.selravo.wjz.callback.ResultCallback;
import com.selravo.wjz.model.view.VCountryExchange;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.model.CurrencyChooseModel;
import com.selravo.wjz.mvp.view.FinishableView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class CurrencyChoosePresenter extends BasePresenter<FinishableView, CurrencyChooseModel> implements AdapterDataListener {

    private Context context;
    private RecyclerAdapter<VCountryExchange> adapter;
    private boolean showPrompt;

    public CurrencyChoosePresenter(FinishableView view) {
        super(view);
        setModel(new CurrencyChooseModel());
        // Both this cast and the Activity cast below require the view to be a
        // ChooseCurrencyActivity; any other FinishableView fails with a ClassCastException.
        context = (ChooseCurrencyActivity) view;
        Bundle bundle = ((Activity) view).getIntent().getExtras();
        // With no extras, showPrompt stays false and the model's currency is never set.
        if (bundle != null) {
            String currency = bundle.getString("currency");
            showPrompt = bundle.getBoolean("show_prompt");
            getModel().setCurrency(currency);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        setupList();
        // setupList must run first, because the load callback calls notifyDataChanged on the
        // adapter it creates.
        getModel().initDataFinish(new ResultCallback() {
            @Override
            public void onResult(Object data) {
                adapter.notifyDataChanged();
            }
        }, 0);
    }

    private void setupList() {
        RecyclerView recyclerView = (RecyclerView) getView().getView(R.id.rlv_datalist);
        // The adapter is given the model's exchange list and this presenter as its listener, so
        // onCreateViewHolder and onBindViewHolder below are called back for each row.
        adapter = new RecyclerAdapter<>(getModel().getExchanges(), this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VCountryExchange exchange = getModel().getExchange(position);
        String currency =  exchange.getCurrency();
        if (StringUtils.isNotEmpty(currency))
            currency = currency + "";

        // The label fills the currency_show format with code plus name as the first argument and
        // the symbol as the second. It is stored in the row's observable currency_content so the
        // binding can display it.
        String text = String.format(context.getString(R.string.currency_show), currency + exchange.getCurrency_name(), exchange.getCurrency_symbol());
        exchange.currency_content.set(text);
        holder.getBinding().setVariable(7, exchange);
        // executePendingBindings applies the binding at once, so the bound values are in place
        // before the TextView is adjusted directly below.
        holder.getBinding().executePendingBindings();

        TextView itemView = (TextView) holder.findView(R.id.tv_name);
        itemView.setText(String.format(context.getString(R.string.currency_show), currency + exchange.getCurrency_name(), exchange.getCurrency_symbol()));
        // Rows are recycled, so the else branch puts back the grey colour; otherwise a reused
        // holder would keep the highlight of a previously selected row.
        if (exchange.isSelected.get()) {
            itemView.setTextColor(ContextCompat.getColor(context, R.color.color_41a1db));
            // When the screen was opened with show_prompt false, the selected row's tv_click_set
            // label is blanked.
            if (!showPrompt) {
                TextView currencySet = (TextView) holder.findView(R.id.tv_click_set);
                currencySet.setText("");
            }

        } else {
            itemView.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_currency_item, parent, false);
        CurrencyItemBinding binding = (CurrencyItemBinding) DataBindingUtil.bind(view);
        // The holder receives the same exchange list and the click listener, which is how
        // onItemClick gets the data item for the tapped position.
        return new ViewHolder<>(view, binding, getModel().getExchanges(), itemClickListener);
    }

    private ListItemListener itemClickListener = new ListItemListener<VCountryExchange>() {
        @Override
        public boolean onItemLongClick(ViewGroup recycler, View item, VCountryExchange data, int position) {
            // Returning false leaves long presses unconsumed.
            return false;
        }

        @Override
        public void onItemClick(ViewGroup recycler, View item, VCountryExchange data, int position) {
            selectExchange(recycler, item, data, position);
        }

        // Picking the currency that is already selected posts nothing, but the screen still
        // finishes.
        public void selectExchange(ViewGroup recycler, View item, VCountryExchange data, int position) {
            if (!data.isSelected.get()) {
                EventBus.getDefault().post(new EventMessage(65, data));
            }
            getView().finishActivity();
        }
    };
}
