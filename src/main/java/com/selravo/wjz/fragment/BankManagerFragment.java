/*
 * Manages the bank card screen: a navigation bar holding a debit/credit toggle, a no-network
 * banner, and a BankCardPresenter that receives menu and click events. onInitData reads the tint
 * colour, registers for network events under code 2, shows or hides the banner and builds the
 * presenter. setupMenu inflates the toggle once through createTitleView. A click recolours the
 * chosen button in the tint colour and the other in white before the presenter sees it. Network
 * updates flip networkConnected, which isEnabled hands back through the ScreenControlView
 * interface.
 */
package com.selravo.wjz.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.mvp.presenter2.BankCardPresenter;
import com.selravo.wjz.mvp.view.ScreenControlView;
import com.selravo.wjz.observer.EventObserver;
import com.selravo.wjz.observer.ObserverRegistry;
import com.selravo.wjz.ui.NavigationBar;
import com.selravo.wjz.ui.tint.TintUtils;
import com.selravo.wjz.utils.NetworkUtil;

public class BankManagerFragment extends BaseFragment implements View.OnClickListener, EventObserver, ScreenControlView
{
    /**
     * Last known network state: it starts false, is set in onInitData and update, and is read only
     * by isEnabled.
     */
    private boolean networkConnected = false;
    private View toggleView;
    private TextView debitButton;
    private TextView creditButton;
    private BankCardPresenter presenter;
    /**
     * Tint colour currently applied to the selected toggle button; onFragmentShow compares the
     * live tint against it to detect a skin change.
     */
    private int textColor;


    @Override
    protected void onInitData()
    {
        //初始化皮肤颜色
        textColor = TintUtils.getTintColor();

        //注册网络监听
        ObserverRegistry.register(this, 2);

        // A network type of -1 counts as offline and any other value as connected; update applies
        // the same rule to later events.
        if (NetworkUtil.getNetworkType(activity) == -1)
        {
            networkConnected = false;
            getView(R.id.tv_no_wifi).setVisibility(View.VISIBLE);
        } else
        {
            getView(R.id.tv_no_wifi).setVisibility(View.GONE);
            networkConnected = true;
        }

        // The presenter gets this fragment as its ScreenControlView, so it can reach the
        // visibility, swipe, click and isEnabled methods below.
        presenter = new BankCardPresenter(this);
        attachPresenter(presenter);
    }

    @Override
    protected void onFragmentShow()
    {
        int color = TintUtils.getTintColor();
        // Only a changed tint triggers a recolour, so showing the fragment again with the same
        // skin does no view work.
        if (textColor != color)
        {
            textColor = color;
            updateTextColor();
        }
    }

    @Override
    public void setupMenu(NavigationBar navigationBar, int type)
    {
        navigationBar.clearMenu();
        navigationBar.setTitle(getString(R.string.my_bank_card));
        // The toggle gets a fixed width of forty_dp, and the same width is added to the right
        // padding below, so the centred title leaves room for it.
        int width = getResources().getDimensionPixelSize(R.dimen.forty_dp);
        navigationBar.setCenterView(createTitleView(), width, true);
        navigationBar.setMenu(R.menu.menu_add);
        navigationBar.setCenterPadding(navigationBar.getLeftWidth(), navigationBar.getRightWidth() + width);
    }

    @Override
    public boolean onItemSelectListener(int itemId)
    {
        // Menu items are handled entirely by the presenter, and its boolean is returned unchanged.
        return presenter.handleMenuItem(itemId);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            // Debit selected: debit takes the tint colour and credit turns white. The right-button
            // case is the mirror image.
            case R.id.btn_left:
                debitButton.setSelected(true);
                creditButton.setSelected(false);

                debitButton.setTextColor(textColor);
                creditButton.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.btn_right:
                debitButton.setSelected(false);
                creditButton.setSelected(true);

                debitButton.setTextColor(getResources().getColor(R.color.white));
                creditButton.setTextColor(textColor);

                break;
            default:
                break;
        }

        // Runs for every click, including ids not matched above, and always after the selection
        // state has been updated.
        presenter.handleClick(view);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        ObserverRegistry.unregister(this, 2);
    }

    /**
     * Recolours only the selected button, since the unselected one keeps the white set in onClick.
     * For example, if debit is selected and the tint changes from blue to green, only debit turns
     * green.
     */
    private void updateTextColor()
    {
        if (debitButton.isSelected())
        {
            debitButton.setTextColor(textColor);
        } else
        {
            creditButton.setTextColor(textColor);
        }
    }

    private View createTitleView()
    {
        // The toggle is inflated once and cached, so later setupMenu calls reuse the same view and
        // listeners. Debit starts selected.
        if (toggleView == null)
        {
            toggleView = LayoutInflater.from(activity).inflate(R.layout.select_two_title_view, null);
            debitButton = (TextView) (toggleView.findViewById(R.id.btn_left));
            creditButton = (TextView) (toggleView.findViewById(R.id.btn_right));
            debitButton.setTextColor(TintUtils.getTintColor());
            String leftStr = getString(R.string.debit_card);
            String rightStr = getString(R.string.credit_card);
            debitButton.setText(leftStr);
            debitButton.setSelected(true);
            creditButton.setText(rightStr);
            debitButton.setOnClickListener(this);
            creditButton.setOnClickListener(this);

            //适配长度
            if (leftStr.length() != rightStr.length())
            {
                // When the labels differ in length, both buttons get one fixed width taken from
                // the longer label. For labels of 3 and 4 characters, a 42 px text size and 48 px
                // spacing, width = 4 * 42 + 48 = 216 px. Labels of equal length keep the layout's
                // own sizes.
                int textSize = getResources().getDimensionPixelSize(R.dimen.fourteen_sp);
                int space = getResources().getDimensionPixelSize(R.dimen.sixteen_dp);
                int width = leftStr.length() > rightStr.length() ? leftStr.length() : rightStr.length();
                width = width * textSize + space;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                debitButton.setLayoutParams(layoutParams);
                // Both buttons share one LayoutParams instance.
                creditButton.setLayoutParams(layoutParams);
            }
        }
        return toggleView;
    }


    @Override
    public void update(Object object, int what)
    {
        // The event object's string form must parse as an integer, or parseInt throws
        // NumberFormatException. As in onInitData, -1 means offline.
        if (Integer.parseInt(String.valueOf(object)) == -1)
        {
            networkConnected = false;
            setLayoutSize(R.id.tv_no_wifi, View.VISIBLE);
        } else
        {
            networkConnected = true;
            setLayoutSize(R.id.tv_no_wifi, View.GONE);
        }
    }

    @Override
    public Context getContext()
    {
        return activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id)
    {
        // Looks ids up across the whole activity, not only inside this fragment's root view.
        return (T) activity.findViewById(id);
    }

    @Override
    public void setLayoutSize(int id, int visibility)
    {
        View view = getView(id);
        // Changes only visibility, and does nothing when the view is missing or already has the
        // requested visibility.
        if (view != null && view.getVisibility() != visibility)
        {
            view.setVisibility(visibility);
        }
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_bank_manager;
    }

    @Override
    public void setSwipeEnabled(boolean enabled)
    {
        enableSwipe(enabled);
    }

    @Override
    public void setClickable(boolean clickable)
    {
        enableClick(clickable);
    }

    @Override
    public boolean isEnabled()
    {
        // Reports the tracked network state, not whether any view is enabled.
        return networkConnected;
    }
}
