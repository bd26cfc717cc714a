package com.selravo.wjz.mvp.presenter2;

import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.model.api.BankCard;
import com.selravo.wjz.model.api.HpBankCards;
import com.selravo.wjz.mvp.ActivityPresenter;
import com.selravo.wjz.mvp.presenter.SheetBaseViewModel;
import com.selravo.wjz.mvp.view.ScreenControlView;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the bank card page (BankManagerFragment): keeps which kind of card the page's
 * debit/credit toggle shows (btn_left debit, btn_right credit) and the user's cards of both
 * kinds as last loaded.
 */
public class BankCardPresenter extends ActivityPresenter<ScreenControlView, SheetBaseViewModel> {

    public static final int TYPE_DEBIT = 0;
    public static final int TYPE_CREDIT = 1;

    private int cardType = TYPE_DEBIT;
    private HpBankCards cards;

    public BankCardPresenter(ScreenControlView view) {
        super(view);
    }

    /** Switches the shown kind when a toggle button is clicked; other clicks change nothing. */
    public void handleClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_left) {
            cardType = TYPE_DEBIT;
        } else if (id == R.id.btn_right) {
            cardType = TYPE_CREDIT;
        }
    }

    /** Menu clicks of the page; none is handled here, so the base handles them. */
    public boolean handleMenuItem(int itemId) {
        return false;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCards(HpBankCards cards) {
        this.cards = cards;
    }

    /** The cards of the shown kind (empty before any are loaded). */
    public List<BankCard> getShownCards() {
        if (cards == null) {
            return new ArrayList<>();
        }
        List<BankCard> list = cardType == TYPE_CREDIT ? cards.getBankcard_list_credit() : cards.getBankcard_list_debit();
        return list == null ? new ArrayList<BankCard>() : list;
    }
}
