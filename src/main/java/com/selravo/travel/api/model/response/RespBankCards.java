/*
 * Response wrapper whose payload groups bank cards into a credit list and a debit list inside the
 * nested Bulider holder. Both the wrapper and the holder have setters, so a response can be
 * assembled in code as well as read.
 */
package com.selravo.travel.api.model.response;

import com.selravo.wjz.model.api.response.RespBase;

import com.selravo.wjz.model.api.BankCard;

import java.util.List;

public class RespBankCards extends RespBase {

    Bulider data;

    public Bulider getData() {
        return data;
    }

    public void setData(Bulider data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an enclosing RespBankCards instance.
     */
    public static  class Bulider {
        List<BankCard> bankcard_list_credit;
        List<BankCard> bankcard_list_debit;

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
    }
}
