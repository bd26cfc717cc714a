/*
 * Shows the bills behind one chart entry. The launching intent's extras supply a begin time, an
 * end time and an optional UserCatelogNameIconCount, which are turned into a BillQueryReq for an
 * embedded SheetChildFragment, and the presenter is bound to the same inputs. The navigation bar
 * is captured in updateNavigationBarStyle, and onCreate sets its title to the category name if the
 * bar was already captured. EventBus codes 6 and 17 rebroadcast the entry as code 311 and refresh
 * the presenter. On destroy the fragment is refreshed and code 21 is posted.
 */
package com.selravo.wjz.activity.other

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.selravo.wjz.R
import com.selravo.wjz.activity.Base
import com.selravo.wjz.activity.BaseSwipeBackActivity
import com.selravo.wjz.common.Logger
import com.selravo.wjz.fragment.SheetChildFragment
import com.selravo.wjz.model.api.BillQueryReq
import com.selravo.wjz.model.database.UserCatelogNameIconCount
import com.selravo.wjz.mvp.presenter2.CatelogBarPresenter
import com.selravo.wjz.mvp.view.ExportView
import com.selravo.wjz.other.EventMessage
import com.selravo.wjz.guide.ShareHelper
import com.selravo.wjz.ui.NavigationBar
import com.selravo.wjz.utils.StringUtils
import com.selravo.wjz.utils.UserManager
import org.greenrobot.eventbus.EventBus

class ChartChildActivity : BaseSwipeBackActivity(), ExportView {

    var mNavigationBar: NavigationBar? = null
    var mBeginTime: Long = 0
    var mEndTime: Long = 0
    /**
     * Built when the activity object is created, with the activity passed in as its view, so it
     * exists before onCreate runs.
     */
    var mPresenter: CatelogBarPresenter = CatelogBarPresenter(this)
    var userCatelogNameIconCount: UserCatelogNameIconCount? = null

    /**
     * Default instance that is used only if the fragment manager does not hold one already;
     * loadBillFragment may replace it with the restored instance.
     */
    private var fragment = SheetChildFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent

        val bundle = intent.extras
        if (bundle != null) {
            mBeginTime = bundle.getLong("begin_time")
            mEndTime = bundle.getLong("end_time")

            // A missing key leaves this null, and the request then filters only by the time range.
            userCatelogNameIconCount = bundle["label_type"] as UserCatelogNameIconCount?
            val billQueryReq = BillQueryReq()
            billQueryReq.begin = mBeginTime
            billQueryReq.end = mEndTime

            if (userCatelogNameIconCount != null) {
                val uidList = ArrayList<Long>()
                // A uId of zero or below falls back to the logged-in user's uid, so the uid list
                // always has exactly one entry.
                if (userCatelogNameIconCount!!.uId > 0) {
                    uidList.add(userCatelogNameIconCount!!.uId)
                } else {
                    uidList.add(UserManager.getInstance().getUid())
                }
                billQueryReq.uidlist = uidList

                // Category filtering needs an id above 0, but the member check below accepts 0, so
                // memberId 0 filters while catelogId 0 does not.
                if (userCatelogNameIconCount!!.catelogId > 0) {
                    val cateLogList = ArrayList<Long>()
                    cateLogList.add(userCatelogNameIconCount!!.catelogId)
                    billQueryReq.cateloglist = cateLogList
                }
                if (userCatelogNameIconCount!!.memberId >= 0) {
                    val memberList = ArrayList<Long>()
                    memberList.add(userCatelogNameIconCount!!.memberId)
                    billQueryReq.memberlist = memberList
                }
                // isCost true gives income 0, and false gives income 1.
                if (userCatelogNameIconCount!!.isCost) {
                    billQueryReq.income = 0
                } else {
                    billQueryReq.income = 1
                }

            }
            // Runs only when extras exist; an intent without extras adds no fragment.
            loadBillFragment(billQueryReq)
        }
        if (userCatelogNameIconCount != null && StringUtils.isNotEmpty(userCatelogNameIconCount!!.getCatelogName())) {
            mNavigationBar?.setTitle(userCatelogNameIconCount!!.getCatelogName())
        }

        // Without extras this binds times of 0 and a null entry.
        mPresenter.bindData(mBeginTime, mEndTime, userCatelogNameIconCount)
        setPresenter(mPresenter)

        Logger.log(TAG, "mBeginTime $mBeginTime mEndTime $mEndTime")
    }

    private fun loadBillFragment(billQueryReq: BillQueryReq) {
        // After recreation the manager already holds the fragment. It is reused and the method
        // returns early, so no second copy is added and its earlier arguments are kept; showHeader
        // is still set on whichever instance is used.
        val restored = supportFragmentManager.findFragmentById(R.id.fragment_content_id) as SheetChildFragment?
        fragment = restored ?: fragment
        fragment.showHeader = false
        if (restored != null) {
            return
        }

        val bundle = Bundle()
        bundle.putSerializable("billQueryReq", billQueryReq)
        fragment.arguments = bundle

        fragment.userVisibleHint = true
        supportFragmentManager.beginTransaction().add(R.id.fragment_content_id, fragment).commit()
    }

    override fun getOverridePendingTransitionMode(): Base.TransitionMode {
        return Base.TransitionMode.RIGHT
    }

    override fun toggleOverridePendingTransition(): Boolean {
        return true
    }

    override fun getContentView(): Int {
        return R.layout.activity_chart_child
    }

    override fun <T : View> getView(viewId: Int): T {
        return findViewById(viewId) as T
    }

    override fun isApplyEventBus(): Boolean {
        return true
    }

    override fun onDestroy() {
        // The fragment refresh runs before event 21 is posted and before the base teardown.
        fragment.refreshData()
        EventBus.getDefault().post(EventMessage<Any>(21))
        super.onDestroy()
    }

    override fun updateNavigationBarStyle(navigationBar: NavigationBar, styleId: Int) {
        this.mNavigationBar = navigationBar
        navigationBar.setTitleRes(R.string.app_name)
        navigationBar.setLeftIcon(R.drawable.ic_back_white)

        val menuRes = intArrayOf(R.menu.menu_share)
        navigationBar.setRightMenu(menuRes)
    }

    override fun onEventMainThread(eventCenter: EventMessage<*>) {
        when (eventCenter.getEventCode()) {
            // Code 311 carries the current entry, which may be null.
            6, 17 -> {
                EventBus.getDefault().post(EventMessage(311, userCatelogNameIconCount))
                mPresenter.refresh()
            }
        }
    }

    override fun onItemSelectListener(menuId: Int) : Boolean{
        when (menuId) {
            R.id.action_notice_share -> {
                // Shares the ll_content layout itself as a view.
                val ll = findViewById(R.id.ll_content) as LinearLayout
                ShareHelper.shareView(this, ll)
                return true
            }
        }
        return super.onItemSelectListener(menuId)
    }
}
