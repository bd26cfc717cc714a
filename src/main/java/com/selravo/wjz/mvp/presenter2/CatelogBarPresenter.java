/*
 * Shows one horizontal bar for a member or category entry over a time range and keeps that bar
 * current. bindData stores the range and the entry, draws the bar and subscribes to a
 * PublishSubject. Each refresh() then pushes the current entry, which is re-queried on an io
 * thread and delivered back on the main thread to be redrawn. bindData must run before refresh,
 * because a PublishSubject drops items sent while nothing is subscribed. If the entry is missing
 * or has no records, the activity is finished instead of drawing.
 */
package com.selravo.wjz.mvp.presenter2;

import com.selravo.wjz.R;
import com.selravo.wjz.dao.MergeSheetDao;
import com.selravo.wjz.model.database.UserCatelogNameIconCount;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.presenter.SheetBaseViewModel;
import com.selravo.wjz.mvp.view.ExportView;
import com.selravo.wjz.ui.view.HorizontallyBarWithInfoLayout;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class CatelogBarPresenter extends BasePresenter<ExportView, SheetBaseViewModel> {

    HorizontallyBarWithInfoLayout barLayout;
    private PublishSubject<UserCatelogNameIconCount> subject;


    public CatelogBarPresenter(ExportView view) {
        super(view);
        subject = PublishSubject.create();
    }


    //重新查询count
    private UserCatelogNameIconCount queryCount(UserCatelogNameIconCount countInfo) {

        // The query returns a new object, so the type and color are read first and copied onto the
        // result. Types other than the four handled here are returned as given, with no query and
        // no total.
        UserCatelogNameIconCount.TYPE typed = countInfo.getType();
        int color = countInfo.getColor();
        if (UserCatelogNameIconCount.TYPE.MEMBER == typed) {
            countInfo = MergeSheetDao.getInstance().queryMemberCount(startTime, endTime,
                    0, countInfo.getMemberId(), countInfo.getIsCost(), "无成员");
        } else if (UserCatelogNameIconCount.TYPE.CATEGORY == typed) {
            countInfo = MergeSheetDao.getInstance().queryCatelogCount(startTime, endTime, 0, countInfo.getCatelogId(), countInfo.getIsCost(), "无类别");
        } else if (UserCatelogNameIconCount.TYPE.CATEGORY_USER == typed) {
            countInfo = MergeSheetDao.getInstance().queryCatelogUserCount(startTime, endTime, 0, countInfo.getCatelogId(), countInfo.getUId(), countInfo.getIsCost(), "无类别");
        } else if (UserCatelogNameIconCount.TYPE.USER_CATEGORY == typed) {
            countInfo = MergeSheetDao.getInstance().queryUserCatelogCount(startTime, endTime, 0, countInfo.getCatelogId(), countInfo.getUId(), countInfo.getIsCost(), "无用户");
        } else {
            return countInfo;
        }

        // For CATEGORY_USER the total is the sum for that entry's category; for the other types it
        // is the whole cash sum of the range on the same cost side. The bar later shows cash
        // divided by this total.
        if (countInfo != null) {
            countInfo.setType(typed);
            countInfo.setColor(color);
            if (countInfo.getType() == UserCatelogNameIconCount.TYPE.CATEGORY_USER) {
                countInfo.setTotalValue(queryTotalValue(startTime, endTime, countInfo.getCatelogId(), countInfo.getIsCost()));
            } else {
                countInfo.setTotalValue(queryCash(startTime, endTime, countInfo.getIsCost()));
            }
        }
        return countInfo;
    }

    /**
     * 查询给定时间段的现金流
     */
    private Double queryCash(long startTime, long endTime, boolean isCost) {
        return MergeSheetDao.getInstance().sumCash(0, startTime, endTime, isCost);
    }

    private Double queryTotalValue(long startTime, long endTime, long catelogId, boolean isCost) {
        return MergeSheetDao.getInstance().sumCashByCatelog(startTime, endTime, 0, -1, catelogId, -1, isCost);
    }

    /**
     * Written by bindData and then replaced by each re-query result.
     */
    UserCatelogNameIconCount catelogInfo;
    long startTime;
    long endTime;

    public void bindData(long startTime, long endTime, final UserCatelogNameIconCount catelogInfo) {
        this.catelogInfo = catelogInfo;
        this.startTime = startTime;
        this.endTime = endTime;

        barLayout = (HorizontallyBarWithInfoLayout) getView().getView(R.id.hbwil_item);

        updateView();

        // The query work runs on the io scheduler and the result is observed on the main thread,
        // because updateView touches views and may finish the activity.
        subject.observeOn(Schedulers.io()).map(new Func1<UserCatelogNameIconCount, UserCatelogNameIconCount>() {
            @Override
            public UserCatelogNameIconCount call(UserCatelogNameIconCount count) {
                return queryCount(count);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<UserCatelogNameIconCount>() {
            @Override
            public void call(UserCatelogNameIconCount userCatelogNameIconCount) {
                CatelogBarPresenter.this.catelogInfo = userCatelogNameIconCount;
                updateView();
            }
        });
    }

    public void refresh() {
        subject.onNext(catelogInfo);
    }

    public void updateView() {
        // A null re-query result or a zero count closes the activity, so an entry whose records
        // are gone is never drawn.
        if (catelogInfo == null || catelogInfo.getCount() == 0) {
            getActivity().finish();
            return;
        }
        barLayout.setColor(catelogInfo.getColor());
        String catelogIcon = catelogInfo.getCatelogIcon();
        // CATEGORY_USER entries pass the icon string, while the others pass getIconId(). The last
        // argument is a share of the total; for example, cash 30 against a total of 120 gives
        // 0.25.
        if (UserCatelogNameIconCount.TYPE.CATEGORY_USER == catelogInfo.getType()) {
            barLayout.setInfo(catelogIcon, catelogInfo.getCatelogName(),
                    catelogInfo.getCount() + getActivity().getString(R.string.num_pen), catelogInfo.getCash(), catelogInfo.getCash() / catelogInfo.getTotalValue());
        } else {
            barLayout.setInfo(catelogInfo.getIconId(), catelogInfo.getCatelogName(),
                    catelogInfo.getCount() + getActivity().getString(R.string.num_pen), catelogInfo.getCash(), catelogInfo.getCash() / catelogInfo.getTotalValue());
        }
    }

}
