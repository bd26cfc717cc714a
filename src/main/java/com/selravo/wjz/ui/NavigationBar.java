package com.selravo.wjz.ui;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.selravo.wjz.R;
import com.selravo.wjz.listener.OnItemSelectListener;

/**
 * The title bar of a screen, over the layout's toolbar (id common_toolbar): title, back icon,
 * menu items and an optional centre view. A menu item choice goes to the
 * {@link OnItemSelectListener} with the item's id, the back icon with -1. A screen whose layout
 * has no toolbar gets a bar that is not shown, so its calls still work.
 */
public class NavigationBar {

    private final Toolbar toolbar;
    private OnItemSelectListener listener;
    private View centerView;
    private int sheetIndex;

    public NavigationBar(Activity activity) {
        View view = activity.findViewById(R.id.common_toolbar);
        toolbar = view instanceof Toolbar ? (Toolbar) view : new Toolbar(activity);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelectListener(-1);
                }
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return listener != null && listener.onItemSelectListener(item.getItemId());
            }
        });
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    // ---- title ----

    public void setTitle(CharSequence title) {
        toolbar.setTitle(title);
    }

    public void setTitle(int titleRes) {
        toolbar.setTitle(titleRes);
    }

    public void setTitleRes(int titleRes) {
        toolbar.setTitle(titleRes);
    }

    public void setTitleText(CharSequence title) {
        toolbar.setTitle(title);
    }

    // ---- back icon ----

    public void setNavigationIcon(int iconRes) {
        toolbar.setNavigationIcon(iconRes);
    }

    public void setLeftIcon(int iconRes) {
        toolbar.setNavigationIcon(iconRes);
    }

    public void setBackIcon(int iconRes) {
        toolbar.setNavigationIcon(iconRes);
    }

    // ---- menu ----

    /** Replaces the menu with the given menu resources, in order. */
    public void setMenus(int[] menuRes) {
        clearMenu();
        inflateMenu(menuRes);
    }

    public void setMenu(int[] menuRes) {
        setMenus(menuRes);
    }

    public void setMenu(int menuRes) {
        setMenus(new int[]{menuRes});
    }

    public void setRightMenus(int[] menuRes) {
        setMenus(menuRes);
    }

    public void setRightMenu(int[] menuRes) {
        setMenus(menuRes);
    }

    /** Adds the items of the given menu resources to the menu shown. */
    public void inflateMenu(int[] menuRes) {
        if (menuRes == null) {
            return;
        }
        for (int res : menuRes) {
            toolbar.inflateMenu(res);
        }
    }

    public void clearMenu() {
        toolbar.getMenu().clear();
    }

    public MenuItem findMenuItem(int itemId) {
        Menu menu = toolbar.getMenu();
        return menu.findItem(itemId);
    }

    // ---- centre view ----

    /** Shows the view in the middle of the bar instead of the title. */
    public void setCenterView(View view) {
        setCenterView(view, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    /**
     * Shows the view in the middle of the bar. Embedded, it takes the title's place; otherwise it
     * is kept clear of the sides by margin on each side.
     */
    public void setCenterView(View view, int margin, boolean embedded) {
        if (centerView != null && centerView.getParent() == toolbar) {
            toolbar.removeView(centerView);
        }
        centerView = view;
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        Toolbar.LayoutParams params;
        if (embedded) {
            params = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            toolbar.setTitle(null);
        } else {
            params = new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            params.leftMargin = margin;
            params.rightMargin = margin;
        }
        toolbar.addView(view, params);
    }

    /** Takes the centre view (the head) out of the bar. */
    public void hideHeadView() {
        if (centerView != null && centerView.getParent() == toolbar) {
            toolbar.removeView(centerView);
        }
        centerView = null;
    }

    /** Keeps the centre of the bar clear of the given widths on the left and right. */
    public void setCenterPadding(int left, int right) {
        toolbar.setContentInsetsAbsolute(left, right);
    }

    /** The width taken on the left of the bar (the back icon's inset). */
    public int getLeftWidth() {
        return toolbar.getCurrentContentInsetLeft();
    }

    /** The width taken on the right of the bar (the menu's inset). */
    public int getRightWidth() {
        return toolbar.getCurrentContentInsetRight();
    }

    /** Remembers which of the user's sheets (by position) the bar shows. */
    public void setSheetIndex(int index) {
        this.sheetIndex = index;
    }

    public int getSheetIndex() {
        return sheetIndex;
    }

    public void setBackgroundColor(int color) {
        toolbar.setBackgroundColor(color);
    }
}
