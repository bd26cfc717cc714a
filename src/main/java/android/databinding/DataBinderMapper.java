/*
 * Two parallel if-chains carry the mapping: getLayoutId turns a root view's tag string into a
 * layout resource id, and getDataBinder turns that id into a binding by calling the matching
 * class's static bind(view, component). Both chains list the same 15 layouts, so a tag that
 * resolves to an id always finds a binding branch. A layout added to one chain must be added to
 * the other. Unknown input gives a sentinel instead of an exception: 0 for the id and null for the
 * binding.
 */
package android.databinding;

import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.binding.BillDetailBinding;
import com.selravo.wjz.binding.DrawerViewBinding;
import com.selravo.wjz.binding.FamilyRecordItemBinding;
import com.selravo.wjz.binding.UserLikeViewBinding;
import com.selravo.wjz.binding.UserSheetItemBinding;
import com.selravo.wjz.binding.ActivityEditSheetBinding;
import com.selravo.wjz.binding.CurrencyItemBinding;
import com.selravo.wjz.binding.ItemBinding;
import com.selravo.wjz.binding.LayoutTopImageBottomTextBinding;
import com.selravo.wjz.binding.LoginViewBinding;
import com.selravo.wjz.binding.LayoutTopImageBottomTextWhitSelectBinding;
import com.selravo.wjz.binding.ScrollTitleBinding;
import com.selravo.wjz.binding.LoginViewBinding;
import com.selravo.wjz.binding.SheetItemBinding;
import com.selravo.wjz.databinding.UniteRecordBinding;
import com.selravo.wjz.databinding.UniteRecordTopBinding;

/**
 * Maps each bound layout to its hand-written binding class, as the data-binding compiler would.
 * DataBindingUtil asks it for the layout id behind a root's "layout/<name>_0" tag and then for a
 * binding of that layout.
 */
class DataBinderMapper {

    static final int TARGET_MIN_SDK = 16;

    public DataBinderMapper() {
    }

    /**
     * Branches compare against distinct resource ids, so their order does not affect which one
     * matches. The component is passed unchanged to bind, and no state of this mapper is read or
     * kept.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.drawer_view) {
            return DrawerViewBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.item_family_record) {
            return FamilyRecordItemBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.layout_user_like_view) {
            return UserLikeViewBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.layout_user_sheet_item) {
            return UserSheetItemBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.activity_edit_sheet) {
            return ActivityEditSheetBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.layout_currency_item) {
            return CurrencyItemBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.layout_user_catelog_manager_item) {
            // The binding class name does not follow the layout name here, so this branch is where
            // layout_user_catelog_manager_item is tied to ItemBinding.
            return ItemBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.layout_top_image_bottom_text_whit_select) {
            return LayoutTopImageBottomTextWhitSelectBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.layout_sheet_item) {
            return SheetItemBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.unite_record) {
            // UniteRecordBinding and UniteRecordTopBinding come from the
            // com.selravo.wjz.databinding package, while every other binding here comes from
            // com.selravo.wjz.binding.
            return UniteRecordBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.unite_record_top) {
            return UniteRecordTopBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.layout_scroll_title_view) {
            return ScrollTitleBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.bill_detail_content) {
            return BillDetailBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.layout_top_image_bottom_text) {
            return LayoutTopImageBottomTextBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.layout_login_view) {
            return LoginViewBinding.bind(view, bindingComponent);
        }
        // Any layout id not listed above, including 0 from an unmatched tag, falls through to
        // null.
        return null;
    }

    /**
     * No bound layout here has a merge root, so there is never a binding over several roots.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /**
     * The tag must equal "layout/" + layout name + "_0" exactly. For example,
     * "layout/unite_record_0" gives R.layout.unite_record, but "layout/unite_record_1" or
     * "Layout/unite_record_0" matches no branch.
     */
    int getLayoutId(String tag) {
        // A root view without a tag yields 0. Android resource ids are never 0, so 0 cannot be
        // mistaken for a real layout.
        if (tag == null) {
            return 0;
        }
        if ("layout/drawer_view_0".equals(tag)) {
            return R.layout.drawer_view;
        } else if ("layout/item_family_record_0".equals(tag)) {
            return R.layout.item_family_record;
        } else if ("layout/layout_user_like_view_0".equals(tag)) {
            return R.layout.layout_user_like_view;
        } else if ("layout/layout_user_sheet_item_0".equals(tag)) {
            return R.layout.layout_user_sheet_item;
        } else if ("layout/activity_edit_sheet_0".equals(tag)) {
            return R.layout.activity_edit_sheet;
        } else if ("layout/layout_currency_item_0".equals(tag)) {
            return R.layout.layout_currency_item;
        } else if ("layout/layout_user_catelog_manager_item_0".equals(tag)) {
            return R.layout.layout_user_catelog_manager_item;
        } else if ("layout/layout_top_image_bottom_text_whit_select_0".equals(tag)) {
            return R.layout.layout_top_image_bottom_text_whit_select;
        } else if ("layout/layout_sheet_item_0".equals(tag)) {
            return R.layout.layout_sheet_item;
        } else if ("layout/unite_record_0".equals(tag)) {
            return R.layout.unite_record;
        } else if ("layout/unite_record_top_0".equals(tag)) {
            return R.layout.unite_record_top;
        } else if ("layout/layout_scroll_title_view_0".equals(tag)) {
            return R.layout.layout_scroll_title_view;
        } else if ("layout/bill_detail_content_0".equals(tag)) {
            return R.layout.bill_detail_content;
        } else if ("layout/layout_top_image_bottom_text_0".equals(tag)) {
            return R.layout.layout_top_image_bottom_text;
        } else if ("layout/layout_login_view_0".equals(tag)) {
            return R.layout.layout_login_view;
        }
        // Unmatched tags return the same 0 as a null tag, so callers cannot tell the two cases
        // apart.
        return 0;
    }

    /**
     * The bindings number their variables each on their own (there is no shared BR class), so an
     * id has no single name. Only "_all" (0) is common to all of them.
     */
    String convertBrIdToString(int id) {
        // Only id 0 has a name. Any other id, for example 5, returns null.
        return id == 0 ? "_all" : null;
    }
}
