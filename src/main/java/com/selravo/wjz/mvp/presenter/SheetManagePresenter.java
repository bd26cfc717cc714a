/*
 * Summarises stored sheets for a management screen. The constructor starts a background query for
 * two groups, local data (uid 0) and the current user's cloud data. The results are bound into two
 * observable SheetSummaryItem objects on the main thread. deleteAllSheets deletes every uid 0
 * sheet in the background and reports the count through the callback.
 */
package com.selravo.wjz.mvp.presenter;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.os.AsyncTask;

import com.selravo.wjz.R;
import com.selravo.wjz.callback.ResultCallback;
import com.selravo.wjz.dao.MergeSheetDao;
import com.selravo.wjz.dao.SheetDao;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.api.UserInfo;
import com.selravo.wjz.model.database.MergeSheetInfo;
import com.selravo.wjz.utils.DateUtils;
import com.selravo.wjz.utils.UserManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SheetManagePresenter extends SheetBaseViewModel {

    private Context context;
    public SheetManagePresenter(Context context) {
        this.context = context;
        loadSheetInfo();
    }
    /**
     * A non-static inner class, so bind can use the outer context for string resources; the view
     * binds to each observable field.
     */
    public class SheetSummaryItem extends BaseObservable implements Serializable {

        public ObservableInt iconRes = new ObservableInt();

        public ObservableField<String> title = new ObservableField();
        public ObservableField<String> sheetCount = new ObservableField();
        public ObservableField<String> billCount = new ObservableField();
        public ObservableField<String> timeRange = new ObservableField();
        public ObservableBoolean isTimeRangeShow = new ObservableBoolean();


        public SheetSummaryItem() {
            isTimeRangeShow.set(false);
        }

        /**
         * Formats the sheet and bill counts, and the start and end dates as yyyy-MM-dd only when
         * there are bills. uid 0 gets the local-data title; any other uid gets the cloud title
         * with the current user's nick. Returns this for chaining.
         */
        public SheetSummaryItem bind(MergeSheetInfo sheet){
            String startTime = DateUtils.format(sheet.getStartTime(),"yyyy-MM-dd");
            String endTime = DateUtils.format(sheet.getEndTime(),"yyyy-MM-dd");
            sheetCount.set(String.format(context.getString(R.string.format_sheet_count),
                    sheet.getSheetCount()+""));
            billCount.set(String.format(context.getString(R.string.format_bill_count),
                    sheet.getBillCount()+""));
            if(sheet.getBillCount() != 0){
                isTimeRangeShow.set(true);
                timeRange.set(String.format(context.getString(R.string.format_bill_time_range),
                        startTime,
                        endTime));
            }else{
                isTimeRangeShow.set(false);
            }
            if(sheet.getUid() == 0){
                title.set(context.getString(R.string.loc_data));
            }else{
                // Any non-zero uid bound here needs a logged-in user, since the nick is read
                // directly from the returned UserInfo.
                UserInfo userInfo = UserManager.getInstance().getUserInfo();
                title.set(String.format(context.getString(R.string.cloud_data),userInfo.getNick()));
            }
            return this;
        }

    }

    /**
     * Filled only after the background query finishes; until then both items hold empty values
     * with the time range hidden.
     */
    public  SheetSummaryItem locationInfo = new SheetSummaryItem();
    public  SheetSummaryItem cloudInfo = new SheetSummaryItem();


    public void loadSheetInfo() {
        new AsyncTask<Void, Object, Object>() {
            @Override
            protected Object doInBackground(Void... voids) {
                return loadSheets(voids);
            }

            @Override
            protected void onPostExecute(Object mergeSheetInfos) {
                applySheets((List<MergeSheetInfo>) mergeSheetInfos);
            }

            // Queries uid 0 first and the current uid second; applySheets binds index 0 as local
            // and index 1 as cloud.
            protected List<MergeSheetInfo> loadSheets(Void... voids) {
                List<Long> uids = new ArrayList<>();
                uids.add(0L);
                uids.add(UserManager.getInstance().getUid());
                return MergeSheetDao.getInstance().queryMergeSheetInfo(uids);
            }

            protected void applySheets(List<MergeSheetInfo> sheetInfos){
                // With fewer than two results nothing is bound, so both summaries stay empty.
                if(sheetInfos == null || sheetInfos.size() <= 1){
                    return;
                }
                locationInfo.bind(sheetInfos.get(0));
                cloudInfo.bind(sheetInfos.get(1));
            }

        }.execute();
    }

    public void deleteAllSheets(final ResultCallback<Integer> resultCallback) {
        new AsyncTask<Void, Object, Object>() {
            @Override
            protected Object doInBackground(Void... voids) {
                return deleteAll(voids);
            }

            @Override
            protected void onPostExecute(Object sheets) {
                deliverResult((Integer) sheets);
            }

            // Deletes the sheets of uid 0 one by one. count goes up before each delete call, so it
            // equals the number of sheets found.
            protected Integer deleteAll(Void... voids) {
                List<UserSheetDb> userSheets = SheetDao.getInstance().querySheets(0L);
                int count = 0;
                for (UserSheetDb userSheet : userSheets) {
                    count++;
                    SheetDao.getInstance().deleteSheet(userSheet.getId());
                }
                return count;
            }

            // Called from onPostExecute, so the callback runs on the main thread.
            protected void deliverResult(Integer result){
                resultCallback.onResult(result);
            }

        }.execute();
    }
}
