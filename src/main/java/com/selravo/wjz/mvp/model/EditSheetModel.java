package com.selravo.wjz.mvp.model;

import android.databinding.ObservableField;
import android.databinding.ObservableInt;

import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.mvp.presenter.SheetBaseViewModel;
import com.selravo.wjz.utils.DateUtils;

/**
 * The sheet being edited and the values the edit screen shows and changes: name, theme, currency
 * and the day its month begins. The sheet itself changes only through createUserSheet.
 */
public class EditSheetModel extends SheetBaseViewModel {
    private final UserSheetDb sheet;
    public final ObservableField<String> name = new ObservableField<>();
    public final ObservableField<String> themeName = new ObservableField<>();
    public final ObservableField<String> themeColor = new ObservableField<>();
    public final ObservableField<String> currency = new ObservableField<>();
    public final ObservableField<String> currencyText = new ObservableField<>();
    public final ObservableInt begin_of_month = new ObservableInt();
    public final ObservableField<String> beginOfMonthText = new ObservableField<>();
    private long themeId;

    public EditSheetModel(UserSheetDb sheet) {
        this.sheet = sheet;
        name.set(sheet.getName());
        themeColor.set(sheet.getBg_color());
        themeId = sheet.getTheme_id() == null ? 0 : sheet.getTheme_id();
        currency.set(sheet.getCurrency());
        currencyText.set(sheet.getCurrency());
        begin_of_month.set(sheet.getBegin_of_month());
    }

    public UserSheetDb getSheet() {
        return sheet;
    }

    /**
     * The id of the edited sheet, not of the current one.
     */
    @Override
    public long getSheetId() {
        return sheet.getId();
    }

    public String getCurrency() {
        return currency.get();
    }

    public void setCurrency(String code, String text) {
        currency.set(code);
        currencyText.set(text);
    }

    /**
     * Shows the currency code again after currency was reset.
     */
    public void notifyCurrencyChanged() {
        currencyText.set(currency.get());
    }

    public long getThemeId() {
        return themeId;
    }

    public void setThemeId(long themeId) {
        this.themeId = themeId;
    }

    public void setThemeName(String themeName) {
        this.themeName.set(themeName);
    }

    public void setThemeColor(String themeColor) {
        this.themeColor.set(themeColor);
    }

    public void setSheetName(String sheetName) {
        name.set(sheetName);
    }

    public void setBeginOfMonthText(String text) {
        beginOfMonthText.set(text);
    }

    /**
     * True when the name, theme or month start differs from the stored sheet. A new currency is
     * written on its own when it is chosen.
     */
    public boolean isChanged() {
        long sheetThemeId = sheet.getTheme_id() == null ? 0 : sheet.getTheme_id();
        return !String.valueOf(name.get()).equals(sheet.getName())
                || themeId != sheetThemeId
                || begin_of_month.get() != sheet.getBegin_of_month();
    }

    /**
     * A copy of the sheet with the edited values, marked changed for the next sync.
     */
    public UserSheetDb createUserSheet() {
        UserSheetDb copy = new UserSheetDb(sheet.getId(), name.get(), sheet.getUid(),
                sheet.getSheet_templete_id(), themeColor.get(), sheet.getBg_image(),
                sheet.getCreated(), DateUtils.getCurrentTime(true), sheet.getSort_order(),
                sheet.getStatus(), sheet.getSyncstatus(), begin_of_month.get(), currency.get(),
                themeId);
        if (copy.getSyncstatus() == 9) {
            copy.setSyncstatus(1);
        }
        return copy;
    }
}
