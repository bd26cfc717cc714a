package com.selravo.wjz.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.selravo.wjz.utils.MoneyFormatter;

/**
 * Category row of a bar chart: the category icon, its name (title), the bill count and amount
 * (value) and a bar filled to the category's share of the total.
 */
public class HorizontallyBarWithInfoLayout extends HorizontallyBarLayout {

    private final ImageView iconView;

    public HorizontallyBarWithInfoLayout(Context context) {
        this(context, null);
    }

    public HorizontallyBarWithInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconView = new ImageView(context);
        addView(iconView, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * A category whose icon is a named drawable (user categories).
     */
    public void setInfo(String iconName, String name, String count, double cash, double share) {
        int id = iconName == null ? 0
                : getResources().getIdentifier(iconName, "drawable", getContext().getPackageName());
        setInfo(id, name, count, cash, share);
    }

    /**
     * A category with an icon resource id (0 for none).
     */
    public void setInfo(int iconId, String name, String count, double cash, double share) {
        if (iconId != 0) {
            iconView.setImageResource(iconId);
        } else {
            iconView.setImageDrawable(null);
        }
        setTitle(name);
        setValue(count + " " + MoneyFormatter.format(cash));
        setProgress(share);
    }
}
