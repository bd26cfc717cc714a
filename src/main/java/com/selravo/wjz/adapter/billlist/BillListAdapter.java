/*
 * Turns a flat list of rows into RecyclerView rows: an optional chart placeholder, day section
 * headers and bills, with one of four layouts picked for each row from its type and from how much
 * a bill has to show. Rows either belong to the caller or, in own-rows mode, are rebuilt by
 * setData from an ordered map of sections to bills, and tapping a header flips that section's
 * expanded flag and reports it to the toggle listener. Binding reads state that refresh sets: the
 * current ledger id, the current user id and a uid-to-name map. Until a positive ledger id is
 * loaded, bills show the unknown category. getItemViewType returns layout resource ids, which
 * onCreateViewHolder inflates directly and the holder uses to choose which child views to look up.
 */
package com.selravo.wjz.adapter.billlist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravo.wjz.R;
import com.selravo.wjz.billlist.BillItemListener;
import com.selravo.wjz.billlist.SectionToggleListener;
import com.selravo.wjz.api.ImageUrlBuilder;
import com.selravo.wjz.dao.SheetMemberDao;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.guide.BillHelper;
import com.selravo.wjz.model.api.UserBill;
import com.selravo.wjz.model.view.ChartHeaderItem;
import com.selravo.wjz.model.view.SectionUserBill;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.utils.CatalogCache;
import com.selravo.wjz.utils.ImageOptions;
import com.selravo.wjz.utils.MoneyFormatter;
import com.selravo.wjz.utils.StringUtils;
import com.selravo.wjz.utils.UserManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillListAdapter extends RecyclerView.Adapter<BillListAdapter.BillViewHolder>
{
    private final Context context;
    private final BillItemListener itemListener;
    private final SectionToggleListener sectionToggleListener;
    /**
     * Flat row list read by getItemViewType and onBindViewHolder: a ChartHeaderItem at index 0
     * when the chart is shown, then SectionUserBill headers and UserBill rows. With the
     * four-argument constructor this is the caller's own list, so the caller's changes appear
     * after a notify.
     */
    private ArrayList<Object> items;

    /**
     * When set, this view is reused as the chart row instead of inflating the chart layout; only
     * position 0 is ever the chart row, so one view is enough.
     */
    private View headerView;//占位：图表
    /**
     * Zero or less means not loaded: bindCategory then shows the unknown icon and reloads the id
     * from UserSheetController.
     */
    private long ledgerId;//账本id
    /**
     * Compared with each bill's uid: a bill from another user never gets the compact layout and
     * shows that user's name.
     */
    private long currentUid;
    /**
     * Starts empty and is replaced by refresh only when the ledger id is positive, so other users'
     * names show as a blank until then.
     */
    private HashMap<Long, String> uidNameMap = new HashMap<>();
    /**
     * When true, position 0 is the chart row and the header divider logic treats position 1 as the
     * first section.
     */
    private boolean chartShown;


    public boolean isChartShown()
    {
        return chartShown;
    }

    public void setChartShown(boolean chartShown)
    {
        this.chartShown = chartShown;
    }

    public void setHeaderView(View headerView)
    {
        this.headerView = headerView;
    }

    /**
     * Caller-owned mode: ownRows stays false, so setShowHeader and header taps never rebuild
     * items, and the caller places the chart row itself. currentUid is read once here and again on
     * each refresh.
     */
    public BillListAdapter( Context context, ArrayList<Object> items,
                            BillItemListener bil, SectionToggleListener sectionToggleListener) {
        this.context = context;
        this.itemListener = bil;
        this.sectionToggleListener = sectionToggleListener;
        this.items = items;
        this.currentUid = UserManager.getInstance().getUid();
    }

    /**
     * Adapter that keeps its own rows, filled by setData from the sections and their bills, and
     * is set on the given list. Tapping a section header collapses or expands its bills.
     */
    public BillListAdapter(Context context, RecyclerView recyclerView, BillItemListener bil) {
        this(context, new ArrayList<Object>(), bil, new SectionToggleListener() {
            @Override
            public void onSectionToggled(SectionUserBill section, boolean expanded) {
            }
        });
        // Set after the delegated constructor runs, so only adapters built through this
        // constructor rebuild rows from billMap on toggles and header changes.
        this.ownRows = true;
        // The list is attached with no rows; nothing shows until setData is called.
        recyclerView.setAdapter(this);
    }

    /**
     * True only for adapters made with the RecyclerView constructor.
     */
    private boolean ownRows;
    /**
     * The last map given to setData, kept so header taps and setShowHeader can rebuild rows; null
     * after reset.
     */
    private LinkedHashMap<SectionUserBill, List<UserBill>> billMap;

    public ArrayList<Object> getItems() {
        return items;
    }

    /**
     * Rebuilds the rows from the sections and their bills: the chart placeholder when the chart
     * is shown, then each section followed by its bills unless the section is collapsed.
     */
    public void setData(LinkedHashMap<SectionUserBill, List<UserBill>> map) {
        this.billMap = map;
        // Clears the same list object rather than replacing it, so a list returned earlier by
        // getItems stays the live one.
        items.clear();
        if (chartShown) {
            // Has to be added first, because getItemViewType maps position 0 to the chart layout
            // whenever chartShown is true, whatever object sits there.
            items.add(new ChartHeaderItem());
        }
        if (map != null) {
            for (Map.Entry<SectionUserBill, List<UserBill>> entry : map.entrySet()) {
                items.add(entry.getKey());
                // A null bill list is treated like a collapsed section. Example: with the chart
                // shown, section A expanded with 2 bills and section B collapsed with 3 give 1 + 1
                // + 2 + 1 = 5 rows.
                if (entry.getKey().isExpanded() && entry.getValue() != null) {
                    items.addAll(entry.getValue());
                }
            }
        }
        // A full refresh, because a toggle can add or remove any number of rows.
        notifyDataSetChanged();
    }

    /**
     * Only stores the view; it adds no row and leaves chartShown unchanged.
     */
    public void addHeaderView(View headerView) {
        setHeaderView(headerView);
    }

    /**
     * Shows or hides the chart row at the top.
     */
    public void setShowHeader(boolean show) {
        setChartShown(show);
        // For caller-owned rows only the flag changes, so the caller has to add or remove the
        // chart item. After reset, billMap is null and the rebuild leaves only the chart row or
        // nothing.
        if (ownRows) {
            setData(billMap);
        }
    }

    public void refreshView() {
        notifyDataSetChanged();
    }

    /**
     * Forgets the sections shown; the rows change with the next setData. The home list calls
     * this off the main thread, where the list must not be touched.
     */
    public void reset() {
        billMap = null;
    }

    /**
     * Reloads the ledger id and user id, then member names and catalogs for a positive ledger. It
     * doesn't notify, so refreshView is needed to rebind rows already on screen.
     */
    public void refresh(){
        refreshLedgerId();

        currentUid = UserManager.getInstance().getUid();
        if( ledgerId > 0 ){
            uidNameMap = SheetMemberDao.getInstance().getUidNameMap();
            CatalogCache.load(ledgerId);
        }
    }

    public void refreshLedgerId(){
        ledgerId = UserSheetController.getInstance().getCurrentSheetId();
    }

    private boolean isSectionItem(int position) {
        return items.get(position) instanceof SectionUserBill;
    }

    @Override
    public BillViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // viewType is a layout resource id from getItemViewType, so it can be inflated as is.
        if( viewType == R.layout.adapter_item_home_chart_view ){
            // Reuses the supplied chart view; without one, the chart layout itself is inflated.
            if( headerView != null ){
                return new BillViewHolder(headerView, viewType);
            }
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate( viewType, parent, false);
        return new BillViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(BillViewHolder sh, int position) {
        // The chart holder never looks up bottomLine, so it is null there. On the last row the
        // line is hidden, and it is set to visible elsewhere so recycled holders don't keep a
        // hidden line.
        if( sh.bottomLine != null ){
            if( position == getItemCount() - 1 ){
                sh.bottomLine.setVisibility(View.GONE);
            }else {
                sh.bottomLine.setVisibility(View.VISIBLE);
            }
        }
        switch (sh.layoutId)
        {
            // Compact layout: isPlainItem picks it only for a bill with no content, remark or
            // picture, owned by the current user and in the default currency, so only category,
            // amount and flags need binding.
            case R.layout.item_account_adapter_view_center:
            {
                final UserBill bill = (UserBill) items.get(position);

                // Listeners are set on each bind because holders are recycled, and each closure
                // has to capture the bill now at this position.
                sh.rootView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        itemListener.onItemClick(bill);
                    }
                });
                sh.rootView.setOnLongClickListener(new View.OnLongClickListener()
                {
                    @Override
                    public boolean onLongClick(View v)
                    {
                        itemListener.onItemLongClick(bill);
                        // Returning true consumes the long press, so onItemClick is not also
                        // delivered when the finger lifts.
                        return true;
                    }
                });

                bindCategory(sh, bill);

                String currency = UserSheetController.getInstance().getCurrency();
                String currencySymbol = UserSheetController.getInstance().getCurrencySymbol(currency);
                // No foreign-amount branch here: compact rows are always in the default currency.
                sh.amountText.setText(currencySymbol + MoneyFormatter.format(bill.getCash().doubleValue()));

                //报销相关
                bindReimbursement(sh, bill);

                bindAmountColor(sh, bill);

                bindExample(sh, bill);
            }
            break;
            // Full layout, used for every bill that isPlainItem rejects; each optional part is
            // shown or hidden explicitly so recycled holders don't keep old content.
            case R.layout.item_account_adapter_view:
            {
                final UserBill bill = (UserBill) items.get(position);

                sh.rootView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        itemListener.onItemClick(bill);
                    }
                });
                sh.rootView.setOnLongClickListener(new View.OnLongClickListener()
                {
                    @Override
                    public boolean onLongClick(View v)
                    {
                        itemListener.onItemLongClick(bill);
                        return true;
                    }
                });

                bindCategory(sh, bill);

                if( StringUtils.isNotEmpty(bill.getContent()) )
                {
                    sh.contentText.setVisibility(View.VISIBLE);
                    sh.contentText.setText(bill.getContent());
                }else{
                    sh.contentText.setVisibility(View.GONE);
                }

                if( StringUtils.isNotEmpty(bill.getRemark()) )
                {
                    sh.remarkText.setVisibility(View.VISIBLE);
                    sh.remarkText.setText(bill.getRemark());
                }else{
                    sh.remarkText.setVisibility(View.GONE);
                }

                String currency = UserSheetController.getInstance().getCurrency();
                String currencySymbol = UserSheetController.getInstance().getCurrencySymbol(currency);
                // A default-currency bill shows only cash. Otherwise the main amount shows
                // getAmmount with the bill's own currency symbol, and the second line shows cash
                // with the ledger's currency symbol.
                if( BillHelper.isDefaultCurrency( bill.getCurrency() ) )
                {
                    sh.foreignAmountText.setVisibility(View.GONE);
                    sh.amountText.setText(currencySymbol + MoneyFormatter.format(bill.getCash().doubleValue()));
                }else{
                    sh.foreignAmountText.setVisibility(View.VISIBLE);
                    String foreignCurrencySymbol = UserSheetController.getInstance().getCurrencySymbol(bill.getCurrency());
                    sh.foreignAmountText.setText(currencySymbol + MoneyFormatter.format(bill.getCash().doubleValue()));
                    sh.amountText.setText(foreignCurrencySymbol + MoneyFormatter.format(bill.getAmmount().doubleValue()));
                }

                //报销相关
                bindReimbursement(sh, bill);

                bindAmountColor(sh, bill);

                bindExample(sh, bill);

                // Cleared first so a recycled holder doesn't show the previous bill's picture
                // while the new one loads.
                sh.picImage.setImageDrawable(null);
                if( StringUtils.isNotEmpty( bill.getPic() ) )
                {
                    sh.picIcon.setVisibility(View.VISIBLE);
                    sh.picImage.setVisibility(View.VISIBLE);
                    String pic = bill.getPic();
                    // pic holds comma-separated entries and only the first is shown; for "a,b" the
                    // row loads "a".
                    String picUrl = pic.split(",")[0];

                    File file = new File( picUrl.replace("file://", "") );
                    if( file.exists() ){
                        ImageLoader.getInstance().displayImage( picUrl, sh.picImage, ImageOptions.getRoundedOptions(context.getResources().getDimensionPixelSize( R.dimen.eight_dp )));
                    }else{
                        picUrl = ImageUrlBuilder.buildCdnUrl(context, picUrl, context.getResources().getDimensionPixelSize(R.dimen.one_hundred_twenty_dp));
                        ImageLoader.getInstance().displayImage( picUrl, sh.picImage, ImageOptions.getRoundedOptions(context.getResources().getDimensionPixelSize( R.dimen.eight_dp )));
                    }


                }else{
                    sh.picIcon.setVisibility(View.GONE);
                    sh.picImage.setVisibility(View.GONE);
                }

                // Other users' bills show their name from uidNameMap; a missing or empty name
                // becomes a single space instead of hiding the label.
                if( currentUid == bill.getUid() ){
                    sh.otherUserText.setVisibility(View.GONE);
                }else{
                    sh.otherUserText.setVisibility(View.VISIBLE);
                    String name = uidNameMap.get(bill.getUid());
                    if( StringUtils.isEmpty(name) ){
                        name = " ";
                    }
                    sh.otherUserText.setText(name);
                }

            }
            break;
            // Section header: the top line and bottom divider depend on where the header sits; the
            // date, the summary and the expand toggle come from the section.
            case R.layout.item_account_adapter_yestoday_top:
            {
                final SectionUserBill section = (SectionUserBill) items.get(position);
                // The first section (position 1 under the chart, 0 without) hides its top line. A
                // header in the last row shows the bottom divider. With the chart and a single
                // section, the position-1 branch wins, so both stay hidden.
                if( chartShown ){
                    if( position == 1 ){
                        sh.topLine.setVisibility(View.GONE);
                        sh.bottomDivider.setVisibility(View.GONE);
                    }else if( position == items.size() - 1 ){
                        sh.topLine.setVisibility(View.VISIBLE);
                        sh.bottomDivider.setVisibility(View.VISIBLE);
                    }else {
                        sh.topLine.setVisibility(View.VISIBLE);
                        sh.bottomDivider.setVisibility(View.GONE);
                    }
                }else{
                    if( position == 0 ){
                        sh.topLine.setVisibility(View.GONE);
                        // Without the chart, a lone header is both first and last, so it hides the
                        // top line but keeps the bottom divider.
                        if( items.size() == 1 ){
                            sh.bottomDivider.setVisibility(View.VISIBLE);
                        }else {
                            sh.bottomDivider.setVisibility(View.GONE);
                        }
                    }else if( position == items.size() - 1 ){
                        sh.topLine.setVisibility(View.VISIBLE);
                        sh.bottomDivider.setVisibility(View.VISIBLE);
                    }else {
                        sh.topLine.setVisibility(View.VISIBLE);
                        sh.bottomDivider.setVisibility(View.GONE);
                    }
                }
                sh.dateText.setText(section.getOnlyShowYearMonthDayAndBottomWeek(context));
                String currency = UserSheetController.getInstance().getCurrency();
                String currencySymbol = UserSheetController.getInstance().getCurrencySymbol(currency);
                sh.summaryText.setText(section.getCostAndIncomeForSearchResult(context, currencySymbol));
                sh.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the section's own flag, which setData reads when it rebuilds. For
                        // caller-owned rows nothing here changes the rows, so the listener has to.
                        section.setExpanded(!section.isExpanded);
                        sectionToggleListener.onSectionToggled(section, section.isExpanded());
                        if (ownRows) {
                            setData(billMap);
                        }
                    }
                });
            }
            break;
            default:
                break;
        }
    }

    /**
     * The marker is visible only for an example bill that is not a child-sheet example; every
     * other case hides it, which also resets recycled holders.
     */
    private void bindExample(BillViewHolder sh, UserBill bill)
    {
        if( bill.isExample() )
        {
            if(bill.isChildShhetExample()){//子表中来的示例不显示标识
                sh.exampleIcon.setVisibility( View.GONE );
            }else{
                sh.exampleIcon.setVisibility( View.VISIBLE );
            }
        }else{
            sh.exampleIcon.setVisibility( View.GONE );
        }
    }

    /**
     * An allow value of 1 shows the tag. A had value of 1 picks the have_reimbursing text in
     * 40c1aa, and null or any other value picks need_reimbursing in ff5a5b.
     */
    private void bindReimbursement(BillViewHolder sh, UserBill bill)
    {
        if( bill.getBaoxiao_allow() == 1 )
        {
            sh.reimburseText.setVisibility(View.VISIBLE);
            // getBaoxiao_had is compared as a boxed value, so the null check keeps the comparison
            // from unboxing null and throwing.
            if( bill.getBaoxiao_had() != null && bill.getBaoxiao_had() == 1 ){
                sh.reimburseText.setText(R.string.have_reimbursing);
                sh.reimburseText.setTextColor( android.support.v4.content.ContextCompat.getColor(context, R.color.color_40c1aa));
                sh.reimburseText.setBackgroundResource(R.drawable.shape_bg_baoxiao_40c1aa_radio);
            }else{
                sh.reimburseText.setText(R.string.need_reimbursing);
                sh.reimburseText.setTextColor( android.support.v4.content.ContextCompat.getColor(context, R.color.color_ff5a5b));
                sh.reimburseText.setBackgroundResource(R.drawable.shape_bg_baoxiao_ff5a5b_radio);
            }
        }else{
            sh.reimburseText.setVisibility(View.GONE);
        }
    }

    /**
     * Direction 1 colours the amount color_40c1aa; every other direction uses theme_red_color.
     */
    private void bindAmountColor(BillViewHolder sh, UserBill bill)
    {
        if( bill.getDirection() == 1 ){
            sh.amountText.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.color_40c1aa));
        }else{
            sh.amountText.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.theme_red_color));
        }
    }

    /**
     * Looks up the bill's first-level catalog in the current ledger. A missing ledger, catalog id,
     * record, name or icon code each falls back to the unknown icon or a blank name.
     */
    private void bindCategory(BillViewHolder sh, UserBill bill)
    {
        if( ledgerId > 0 && bill.getCatelog1() != null )
        {
            UserSheetCatalogDb catalogDb = BillHelper.findCatalog( ledgerId, bill.getCatelog1() );
            if( catalogDb == null ){
                sh.categoryIcon.setImageResource(R.drawable.ic_catelog_unkown);
                sh.categoryText.setText(" ");
            }else{
                if( StringUtils.isNotEmpty( catalogDb.getName() ) ){
                    sh.categoryText.setText( catalogDb.getName() + "" );
                }else{
                    sh.categoryText.setText(" ");
                }

                if( StringUtils.isNotEmpty( catalogDb.getIcon_code() ) ){
                    int resourceId = BillHelper.getCatalogIconRes( catalogDb.getIcon_code() );
                    sh.categoryIcon.setImageResource( resourceId );
                }else{
                    sh.categoryIcon.setImageResource(R.drawable.ic_catelog_unkown);
                }
            }
        }else{
            // Reloads the ledger id so later binds can find categories; this row keeps the
            // fallback until it is bound again.
            refreshLedgerId();
            sh.categoryIcon.setImageResource(R.drawable.ic_catelog_unkown);
            sh.categoryText.setText(" ");
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The order of checks matters: with the chart on, position 0 is always the chart row.
        // After that come section headers, then bills, split by isPlainItem between the compact
        // and full layouts.
        return position == 0&& isChartShown()? R.layout.adapter_item_home_chart_view :
                isSectionItem(position) ? R.layout.item_account_adapter_yestoday_top :(
                isPlainItem(position)? R.layout.item_account_adapter_view_center:
                        R.layout.item_account_adapter_view);
    }

    /**
     * 是否是只有类别、金额两行的记录
     */
    private boolean isPlainItem(int position) {
        // Each empty branch rules the bill out of the compact layout, and only a bill that passes
        // every check reaches true. Example: a default-currency bill by the current user with just
        // a remark goes to the full layout.
        boolean result = false;
        if( items.get(position) instanceof UserBill ){

            UserBill bill = (UserBill) items.get(position);
            if( StringUtils.isNotEmpty( bill.getContent() ) ){

            }else if( StringUtils.isNotEmpty( bill.getRemark() ) ){

            }else if( StringUtils.isNotEmpty( bill.getPic() ) ){

            }else if( currentUid != bill.getUid() ){

            }else if( !BillHelper.isDefaultCurrency( bill.getCurrency() ) ){

            }else{
                result = true;
            }
        }
        return result;
    }

    /**
     * Holds the child views of whichever of three row layouts it was built with; fields for the
     * other layouts stay null, so binding code has to switch on layoutId.
     */
    protected class BillViewHolder extends RecyclerView.ViewHolder {
        int layoutId;
        View rootView;

        //拥有类别、子类别、金额、外币金额、备注、图片、其他用户
        ImageView categoryIcon, picIcon, picImage, exampleIcon;
        TextView categoryText, contentText, otherUserText, remarkText, amountText, foreignAmountText;
        TextView reimburseText;//报销
        View bottomLine;

        //拥有：分类
        RelativeLayout dateLayout;
        TextView dateText;
        TextView summaryText;
        View topLine;
        View bottomDivider;

        public BillViewHolder(View view, int layoutId) {
            super(view);
            // Chart holders leave layoutId at 0 and look up nothing, so onBindViewHolder's switch
            // falls through to default for them.
            if( layoutId != R.layout.adapter_item_home_chart_view ){
                this.layoutId = layoutId;
                this.rootView = view;

                if( layoutId == R.layout.item_account_adapter_view ){
                    categoryIcon = (ImageView) itemView.findViewById(R.id.iv_account_item_fuleiimg);
                    picIcon = (ImageView) itemView.findViewById(R.id.iv_pic_id);
                    picImage = (ImageView) itemView.findViewById(R.id.iv_pic_path_id);
                    categoryText = (TextView) itemView.findViewById(R.id.item_account_fulei);
                    contentText = (TextView) itemView.findViewById(R.id.item_account_zilei);
                    otherUserText = (TextView) itemView.findViewById(R.id.tv_other_user_id);
                    remarkText = (TextView) itemView.findViewById(R.id.tv_remark_id);
                    amountText = (TextView) itemView.findViewById(R.id.tv_account_jine);
                    foreignAmountText = (TextView) itemView.findViewById(R.id.tv_foreign_cash);
                    reimburseText = (TextView) itemView.findViewById(R.id.item_account_baoxiao);
                    bottomLine = itemView.findViewById(R.id.item_view_v_bottom_line);
                    exampleIcon = (ImageView) itemView.findViewById(R.id.iv_user_billlist_item_example);
                }else if( layoutId == R.layout.item_account_adapter_view_center ){
                    categoryIcon = (ImageView) itemView.findViewById(R.id.iv_account_item_fuleiimg);
                    categoryText = (TextView) itemView.findViewById(R.id.item_account_fulei);
                    amountText = (TextView) itemView.findViewById(R.id.tv_account_jine);
                    reimburseText = (TextView) itemView.findViewById(R.id.item_account_baoxiao);
                    bottomLine = itemView.findViewById(R.id.item_view_v_bottom_line);
                    exampleIcon = (ImageView) itemView.findViewById(R.id.iv_user_billlist_item_example);
                }else{
                    dateLayout = (RelativeLayout) itemView.findViewById(R.id.item_date_relative_father_view_id);
                    dateText = (TextView) itemView.findViewById(R.id.item_account_riqi);
                    // The header's summary reuses the tv_account_jine id that the bill layouts use
                    // for the amount.
                    summaryText = (TextView) itemView.findViewById(R.id.tv_account_jine);

                    topLine = itemView.findViewById(R.id.view_top_line_id);
                    bottomDivider = itemView.findViewById(R.id.view_bottom_line_id);
                    bottomLine = itemView.findViewById(R.id.item_view_v_bottom_line);
                }
            }
        }

    }
}
