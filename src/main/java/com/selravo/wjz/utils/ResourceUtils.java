package com.selravo.wjz.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.ui.tint.TintUtils;

/**
 * Looks up drawables by the names the data stores (catalog icons, theme images) and sets view
 * backgrounds and tints.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    /** The id of the drawable with this name, or 0 when there is none. */
    public static int getDrawableId(String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        Context context = MyApplication.getInstance();
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /** The id of the image resource with this name (a drawable, else a mipmap), or 0. */
    public static int getResourceId(String name) {
        int id = getDrawableId(name);
        if (id == 0 && !TextUtils.isEmpty(name)) {
            Context context = MyApplication.getInstance();
            id = context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
        }
        return id;
    }

    public static void setBackground(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }

    /** Tints the view's background with the tint's colours (the pressed one while pressed). */
    public static void applyTint(View view, TintUtils.Tint tint) {
        if (view != null && tint != null) {
            ViewCompat.setBackgroundTintList(view, tint.toColorStateList());
        }
    }
}
