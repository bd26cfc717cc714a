/*
 * LoanPresenter variant that loads its catalogs from CatalogDao for the current sheet, filtered by
 * borrow or lend, wraps each one as a VUserSheetCatelog and reports show type 3. It also resolves
 * the entered member name to a member id within the current sheet.
 */
package com.selravo.wjz.mvp.presenter2;

import com.selravo.wjz.dao.CatalogDao;
import com.selravo.wjz.dao.UserMemberManager;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.model.view.VUserSheetCatelog;
import com.selravo.wjz.mvp.model.LoanModel;
import com.selravo.wjz.mvp.view.CostInputView;
import com.selravo.wjz.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class UserSheetCatalogPresenter extends LoanPresenter {

    public UserSheetCatalogPresenter(CostInputView view) {
        super(view);
    }

    @Override
    void loadMember() {
        super.loadMember();
        // The id is set only when a name is entered and a member with that name exists in the
        // sheet; otherwise user_member_id keeps its earlier value.
        if (StringUtils.isNotEmpty(((LoanModel) getModel()).user_member.get())){
            UserMemberDb memberDb = UserMemberManager.getInstance().findMemberByNameInSheet(getCurrentSheetId(),((LoanModel) getModel()).user_member.get());
            if (memberDb!=null){
                ((LoanModel) getModel()).user_member_id.set(memberDb.getId());
            }
        }
    }

    @Override
    protected List<VUserSheetCatelog> loadCatelogs() {
        // Called from LoanPresenter's AsyncTask on a worker thread; the list depends on isBorrow
        // at the time it runs, and an empty result gives an empty list.
        List<UserSheetCatalogDb> list= CatalogDao.getInstance().listCatalogs(getCurrentSheetId(),isBorrow);
        List<VUserSheetCatelog> catelogs = new ArrayList<>();
        for (UserSheetCatalogDb c : list){
            catelogs.add(new VUserSheetCatelog().assignment(c));
        }
        return catelogs;
    }

    @Override
    public int getShowType() {
        return 3;
    }
}
