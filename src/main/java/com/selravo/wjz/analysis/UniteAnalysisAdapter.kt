/*
 * Feeds an expandable list for an analysis screen: a totals header, a tab strip, a pie chart, and
 * expandable bill groups whose children are individual categories. setData replaces the group list
 * and caches the overall income and expense totals. The bill group rows use those totals to
 * compute their share. Each group type has its own holder, which inflates its layout lazily and
 * stores itself in the root view's tag, so recycled views are rebound instead of reinflated. Tab
 * selections are not handled here; they are pushed as sort values through a PublishSubject that
 * the owner subscribes to.
 */
package com.selravo.wjz.analysis

import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.nostra13.universalimageloader.core.ImageLoader
import com.selravo.wjz.R
import com.selravo.wjz.api.ImageUrlBuilder
import com.selravo.wjz.data.SortOrder
import com.selravo.wjz.data.UniteAnalysisRepository.BillGroupData
import com.selravo.wjz.data.UniteAnalysisRepository.PieData
import com.selravo.wjz.data.UniteAnalysisRepository.TabData
import com.selravo.wjz.data.UniteAnalysisRepository.TotalData
import com.selravo.wjz.data.UniteAnalysisRepository.UniteGroupModel
import com.selravo.wjz.guide.BillHelper
import com.selravo.wjz.model.database.UserCatelogNameIconCount
import com.selravo.wjz.ui.view.HorizontallyBarLayout
import com.selravo.wjz.ui.view.WPieChart
import com.selravo.wjz.ui.view.WTabLayout
import com.selravo.wjz.utils.ImageOptions
import com.selravo.wjz.utils.MoneyFormatter
import com.selravo.wjz.utils.StringUtils
import rx.subjects.PublishSubject

class UniteAnalysisAdapter(private val context: Context) : BaseExpandableListAdapter() {

    /**
     * Group rows in display order; setData expects the TOTAL entry to come first.
     */
    private val groups = ArrayList<UniteGroupModel>()
    /**
     * Must equal the number of distinct values getGroupType returns (0 to 3), or the list could
     * hand a view to a group of another type.
     */
    private val groupTypes = 4
    /**
     * A PublishSubject delivers only to subscribers present at emission time, so tab clicks made
     * before anyone subscribes are dropped.
     */
    private val tabSelectSubject = PublishSubject.create<Int>()
    /**
     * Overall expense and income totals, taken from the TOTAL group; BillGroupHolder divides each
     * group's cash by one of these.
     */
    private var totalCash: Double = 0.0
    private var totalIncome: Double = 0.0

    fun getTabSelectSubject(): PublishSubject<Int> {
        return tabSelectSubject
    }

    /**
     * Replaces all groups, reads the totals from the first element, which must be TotalData, and
     * then refreshes. An empty list or a different first type throws before notifyDataSetChanged,
     * after the group list has already been replaced.
     */
    fun setData(data: MutableList<UniteGroupModel>) {
        groups.clear()
        groups.addAll(data)
        val total = data[0].data as TotalData
        totalCash = total.cash
        totalIncome = total.income
        // Totals are set before the refresh so that rebound bill groups compute percentages
        // against the new totals.
        notifyDataSetChanged()
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    /**
     * Only bill groups have children. As a side effect, the child's totalValue is overwritten with
     * its group's cash each time it is fetched.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): UserCatelogNameIconCount {
        val group = groups[groupPosition]

        if (group.type != UniteGroupModel.ChartType.BILL_GROUP) {
            throw IllegalArgumentException("the group has no child, groupPosition is $groupPosition ")
        }

        val data = group.data as BillGroupData
        val child = data.bills[childPosition]
        child.totalValue = data.cash

        return child
    }

    /**
     * Non-bill groups report zero children, so they never expand into rows.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        val group = groups[groupPosition]

        if (group.type != UniteGroupModel.ChartType.BILL_GROUP) {
            return 0
        }

        return (groups[groupPosition].data as BillGroupData).bills.size
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Derived as group squared plus child; for group 3, child 2 that is 9 + 2 = 11.
        // hasStableIds returns false, so the list does not rely on these ids to keep rows.
        return (groupPosition * groupPosition).toLong() + childPosition
    }

    override fun getGroup(groupPosition: Int): Any {
        return groups[groupPosition]
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {

        val group = groups[groupPosition]

        if (group.type != UniteGroupModel.ChartType.BILL_GROUP) {
            throw IllegalArgumentException("the group has no child, groupPosition is $groupPosition ")
        }

        // Reuses the holder stored in the recycled view's tag. Otherwise a new holder inflates its
        // layout on first access to a view, which happens during bind.
        val holder = convertView?.tag as? BillChildHolder ?: BillChildHolder(context)

        val data = group.data as BillGroupData

        // Child percentages are taken against the group's own cash, not the overall totals.
        holder.bind(context, data.bills[childPosition], data.cash)

        return holder.view
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {

        // A recycled view's holder is reused as is, which works because getGroupType makes the
        // list pass back views of the same type. The when covers every ChartType, so a new type
        // needs a holder here, a number in getGroupType and a larger groupTypes.
        val holder = convertView?.tag as? GroupHolder ?: when (groups[groupPosition].type) {
            UniteGroupModel.ChartType.TOTAL -> {
                TotalGroupHolder(context)
            }

            UniteGroupModel.ChartType.TAB -> {
                TabGroupHolder(context)
            }

            UniteGroupModel.ChartType.PIE -> {
                PieGroupHolder(context)
            }

            UniteGroupModel.ChartType.BILL_GROUP -> {
                BillGroupHolder(context)
            }
        }

        // Each holder casts the model's data to its own data class, so a mismatched holder would
        // fail with a cast error.
        holder.bind(groups[groupPosition], isExpanded)

        return holder.view
    }

    override fun getGroupCount(): Int {
        return groups.size
    }

    override fun getGroupType(groupPosition: Int): Int {
        // Each ChartType maps to a fixed view type index that must stay below getGroupTypeCount.
        return when (groups[groupPosition].type) {
            UniteGroupModel.ChartType.TOTAL -> {
                0
            }
            UniteGroupModel.ChartType.TAB -> {
                1
            }
            UniteGroupModel.ChartType.PIE -> {
                2
            }
            UniteGroupModel.ChartType.BILL_GROUP -> {
                3
            }
        }
    }

    override fun getGroupTypeCount(): Int {
        return groupTypes
    }

    /**
     * Inner so it can read the adapter's cached totals.
     */
    inner class BillGroupHolder(val context: Context) : UniteAnalysisAdapter.GroupHolder {

        /**
         * The tag is set at inflation so getGroupView can recover this holder from a recycled
         * view.
         */
        override val view: View by lazy {
            val root = LayoutInflater.from(context).inflate(R.layout.layout_group_item_unite_bill, null)
            root.tag = this
            root
        }

        val ivHead: ImageView by lazy {
            view.findViewById(R.id.iv_head) as ImageView
        }

        val tvName: TextView by lazy {
            view.findViewById(R.id.tv_name) as TextView
        }

        val tvType: TextView by lazy {
            view.findViewById(R.id.tv_type) as TextView
        }

        val tvValue: TextView by lazy {
            view.findViewById(R.id.tv_value) as TextView
        }

        val tvPercent: TextView by lazy {
            view.findViewById(R.id.tv_percent) as TextView
        }

        val llBar: ProgressBar by lazy {
            view.findViewById(R.id.ll_bar) as ProgressBar
        }

        val ivArrow: ImageView by lazy {
            view.findViewById(R.id.iv_arrow) as ImageView
        }

        override fun bind(model: UniteGroupModel, expand: Boolean) {
            val data = model.data as BillGroupData

            // Category groups use a bundled drawable; if no resource matches, the image view keeps
            // whatever it showed before. Other group types load the icon code as a 200 by 200
            // remote image.
            if (data.type === BillGroupData.BillGroupType.CATEGORY) {
                val catalogIconRes = BillHelper.getCatalogIconRes(data.iconCode)
                if (catalogIconRes > 0) {
                    ivHead.setImageResource(catalogIconRes)
                }
            } else {
                val url = ImageUrlBuilder.buildSizedPathWithHeight("http://images.example/", data.iconCode, 200, 200)
                ImageLoader.getInstance().displayImage(url, ivHead, ImageOptions.defaultOptions())
            }

            var percent = 0.0

            // share of the group in the matching overall total
            val total = if (data.isIncome) {
                totalIncome
            } else {
                totalCash
            }

            // A zero total leaves percent at 0 instead of dividing by zero.
            if (total > 0) {
                percent = data.cash / total
            }

            tvName.text = data.name
            // Shown as the count followed by a localized suffix string.
            tvType.text = "" + data.count + context.getString(R.string.num_pen)
            tvValue.text = MoneyFormatter.format(data.cash)
            // Shares under one percent show as <1%; for example, cash 30 against a total of 4000
            // gives 0.0075.
            tvPercent.text = if (percent >= 0.01) StringUtils.formatPercent(percent) else "<1%"
            // The arrow reflects the expanded state passed in by the list.
            ivArrow.setImageResource(if (expand) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down)
            updateProgress(percent, data.color)
        }

        private fun updateProgress(progress: Double, color: Int) {
            // Converts the fraction to 0–100 and truncates, so 0.256 gives 25. A floor of 1 keeps
            // a sliver visible even for zero or tiny shares.
            llBar.progress = Math.max((progress * 100).toInt(), 1)
            // Progress tinting needs API 21; on older devices the bar keeps its default drawable
            // color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                llBar.progressTintList = ColorStateList.valueOf(color)
            }
        }
    }

    /**
     * Inner so the listener can push into the adapter's subject.
     */
    inner class TabGroupHolder(val context: Context) : UniteAnalysisAdapter.GroupHolder {
        override val view: View by lazy {
            val root = LayoutInflater.from(context).inflate(R.layout.layout_group_item_unite_tab, null)
            root.tag = this
            root
        }

        val tab: WTabLayout by lazy {
            view.findViewById(R.id.tlTypeTitle) as WTabLayout
        }

        override fun bind(model: UniteGroupModel, expand: Boolean) {
            // Rebuilds the tabs from the model, with its selected index, on every bind.
            tab.setupTabs((model.data as TabData).titles, (model.data as TabData).selected)
            // The listener is replaced on every bind, so it always closes over the model currently
            // bound rather than one from the view's earlier use.
            tab.setOnTabSelectedListener(object : WTabLayout.OnTabSelectedListener {
                // emits the sort type matching the selected tab
                override fun onTabSelected(selected: Int) {
                    // Index 0 maps to the first tab's sort order and any other index to the
                    // second, chosen separately for income and expense.
                    if ((model.data as TabData).isIncome) {
                        if (selected == 0) {
                            getTabSelectSubject().onNext(SortOrder.incomeFirstTab())
                        } else {
                            getTabSelectSubject().onNext(SortOrder.incomeSecondTab())
                        }
                    } else {
                        if (selected == 0) {
                            getTabSelectSubject().onNext(SortOrder.expenseFirstTab())
                        } else {
                            getTabSelectSubject().onNext(SortOrder.expenseSecondTab())
                        }
                    }
                }
            })
        }
    }

    /**
     * Nested rather than inner because it reads nothing from the adapter.
     */
    class PieGroupHolder(val context: Context) : UniteAnalysisAdapter.GroupHolder {

        override val view: View by lazy {
            val root = LayoutInflater.from(context).inflate(R.layout.layout_group_item_unite_pie, null)
            root.tag = this
            root
        }

        val pieChart: WPieChart by lazy {
            view.findViewById(R.id.pc_unite_out) as WPieChart
        }

        override fun bind(data: UniteGroupModel, expand: Boolean) {
            val pieData = data.data as PieData

            // Called on every bind, before the new center text and data are applied, because the
            // same chart may be rebound to another pie group.
            pieChart.reset()

            // Cost charts label the center with the total cost in the red style; otherwise it
            // shows the total income in the green style.
            val center = if (pieData.isCost) {
                StringUtils.buildStyledAmount(context, context.resources.getString(R.string.total_cost), pieData.total,
                        R.style.chart_center_txt_red_style)
            } else {
                StringUtils.buildStyledAmount(context, context.resources.getString(R.string.total_income), pieData.total,
                        R.style.chart_center_txt_green_style)
            }

            pieChart.setCenterText(center)
            pieChart.setChartData(pieData.values, pieData.colors, pieData.isCost, pieData.percents, pieData.total)
        }
    }

    class TotalGroupHolder(val context: Context) : UniteAnalysisAdapter.GroupHolder {

        override val view: View by lazy {
            val root = LayoutInflater.from(context).inflate(R.layout.layout_group_item_unite_total, null)
            root.tag = this
            root
        }

        val incomeBar: HorizontallyBarLayout by lazy {
            view.findViewById(R.id.gbl_unite_in) as HorizontallyBarLayout
        }

        val outBar: HorizontallyBarLayout by lazy {
            view.findViewById(R.id.gbl_unite_out) as HorizontallyBarLayout
        }

        val balanceBar: HorizontallyBarLayout by lazy {
            view.findViewById(R.id.gbl_unite_balance) as HorizontallyBarLayout
        }

        /**
         * Income and expense bars use fixed colors, while the balance color comes from the data.
         * Progress values are passed on as given, with no scaling here.
         */
        override fun bind(model: UniteGroupModel, expand: Boolean) {
            val data = model.data as TotalData
            incomeBar.setColor(ContextCompat.getColor(context, R.color.color_40c1aa))
            incomeBar.setTitle(context.resources.getString(R.string.income))
            incomeBar.setValue(MoneyFormatter.format(data.income))
            incomeBar.setProgress(data.incomeProgress)

            outBar.setColor(ContextCompat.getColor(context, R.color.color_ff5a5b))
            outBar.setTitle(context.resources.getString(R.string.cash))
            outBar.setValue(MoneyFormatter.format(data.cash))
            outBar.setProgress(data.cashProgress)

            balanceBar.setColor(ContextCompat.getColor(context, data.balanceColor))
            balanceBar.setTitle(context.resources.getString(R.string.last))
            balanceBar.setValue(MoneyFormatter.format(data.balance))
            balanceBar.setProgress(data.balanceProgress)
        }
    }

    interface GroupHolder {

        val view: View

        fun bind(model: UniteGroupModel, expand: Boolean)
    }

    /**
     * Child rows have a single view kind, so one holder class serves all of them.
     */
    class BillChildHolder(val context: Context) {

        val view: View by lazy {
            val root = LayoutInflater.from(context).inflate(R.layout.layout_child_item_unite_bill, null)
            root.tag = this
            // The background is applied once when the view is inflated, not on each bind.
            root.background = ContextCompat.getDrawable(root.context, R.color.color_f8f8f8)
            root
        }

        val ivHead: ImageView by lazy {
            view.findViewById(R.id.iv_head) as ImageView
        }

        val tvName: TextView by lazy {
            view.findViewById(R.id.tv_name) as TextView
        }

        val tvType: TextView by lazy {
            view.findViewById(R.id.tv_type) as TextView
        }

        val tvValue: TextView by lazy {
            view.findViewById(R.id.tv_value) as TextView
        }

        val tvPercent: TextView by lazy {
            view.findViewById(R.id.tv_percent) as TextView
        }

        val llBar: ProgressBar by lazy {
            view.findViewById(R.id.ll_bar) as ProgressBar
        }

        fun bind(context: Context, child: UserCatelogNameIconCount, total: Double) {
            // A non-empty icon that is not local is loaded remotely. An empty or local icon is
            // looked up as a bundled drawable, and the image stays unchanged if none is found.
            if (!TextUtils.isEmpty(child.catelogIcon) && !StringUtils.isLocalIcon(child.catelogIcon)) {
                val url = ImageUrlBuilder.buildSizedPathWithHeight("http://images.example/", child.catelogIcon, 200, 200)
                ImageLoader.getInstance().displayImage(url, ivHead, ImageOptions.defaultOptions())
            } else {
                val catalogIconRes = BillHelper.getCatalogIconRes(child.catelogIcon)
                if (catalogIconRes > 0) {
                    ivHead.setImageResource(catalogIconRes)
                }
            }

            var percent = 0.0

            // The share is relative to the parent group's cash. A zero total gives 0, which shows
            // as <1% with a one-unit bar.
            if (total > 0) {
                percent = child.cash / total
            }

            tvName.text = child.catelogName
            tvType.text = "" + child.count + context.getString(R.string.num_pen)
            tvValue.text = MoneyFormatter.format(child.cash)
            tvPercent.text = if (percent >= 0.01) StringUtils.formatPercent(percent) else "<1%"
            updateProgress(percent, child.color)
        }

        private fun updateProgress(progress: Double, color: Int) {
            // Same scaling and floor as the group bar: 0.5 gives 50, and 0.003 gives 1.
            llBar.progress = Math.max((progress * 100).toInt(), 1)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                llBar.progressTintList = ColorStateList.valueOf(color)
            }
        }
    }
}
