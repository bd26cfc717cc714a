/*
 * Splits bank cards into a credit list and a debit list, each with a getter and a setter. The
 * setters store the given list reference, so later changes to that list show through.
 */
package com.selravo.wjz.model.api;

import java.util.List;

public class HpBankCards extends TypedBaseModel {
    List<BankCard> bankcard_list_credit;

    public List<BankCard> getBankcard_list_credit() {
        return bankcard_list_credit;
    }

    public void setBankcard_list_credit(List<BankCard> bankcard_list_credit) {
        this.bankcard_list_credit = bankcard_list_credit;
    }

    public List<BankCard> getBankcard_list_debit() {
        return bankcard_list_debit;
    }

    public void setBankcard_list_debit(List<BankCard> bankcard_list_debit) {
        this.bankcard_list_debit = bankcard_list_debit;
    }

    /**
     * The debit list is declared after its accessors and is null until set.
     */
    List<BankCard> bankcard_list_debit;
}
