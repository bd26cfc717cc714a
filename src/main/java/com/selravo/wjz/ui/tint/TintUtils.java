package com.selravo.wjz.ui.tint;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.mvp.UserSheetController;

/**
 * The app's theme colours and the drawables painted with them. The theme follows the current
 * sheet: its background colour is the primary colour, and a darker shade of it is the secondary
 * (pressed, status) colour.
 */
public final class TintUtils {

    /** Used when a colour text cannot be read. */
    private static final int DEFAULT_COLOR = 0xFF5BBCE2;
    private static final int GRAY_COLOR = 0xFFDDDDDD;

    private TintUtils() {
    }

    // ---- theme colours ----

    public static long getThemeId() {
        return UserSheetController.getInstance().getThemeId();
    }

    public static long getTheme() {
        return getThemeId();
    }

    public static int getThemeColor() {
        return getColor(UserSheetController.getInstance().getBgColor());
    }

    public static int getPrimaryColor() {
        return getThemeColor();
    }

    public static int getTintColor() {
        return getThemeColor();
    }

    public static int getStartColor() {
        return getThemeColor();
    }

    public static int getNormalColor() {
        return getThemeColor();
    }

    public static int getFillColor() {
        return getThemeColor();
    }

    public static int getStatusBarColor() {
        return getThemeColor();
    }

    public static int getThemeDarkColor() {
        return darken(getThemeColor());
    }

    public static int getSecondaryColor() {
        return getThemeDarkColor();
    }

    public static int getAccentColor() {
        return getThemeDarkColor();
    }

    public static int getEndColor() {
        return getThemeDarkColor();
    }

    public static int getPressedColor() {
        return getThemeDarkColor();
    }

    public static int getStateColor() {
        return getThemeDarkColor();
    }

    public static int getTaskDescriptionColor() {
        return getThemeDarkColor();
    }

    public static int getGrayColor() {
        return GRAY_COLOR;
    }

    /** The colours a pull-to-refresh spinner cycles through, as colour resources. */
    public static int[] getColorSchemes() {
        return new int[]{R.color.theme_color_primary, R.color.color_41a1db, R.color.color_ff5a5b};
    }

    /** Reads a "#RRGGBB" colour text; an empty or unreadable text gives the default colour. */
    public static int getColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return DEFAULT_COLOR;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return DEFAULT_COLOR;
        }
    }

    public static int getTextPrimaryColor(String bgColor) {
        return getColor(bgColor);
    }

    public static int getIntervalColor(String bgColor) {
        return darken(getColor(bgColor));
    }

    public static int getBorderColor(String bgColor) {
        return darken(getColor(bgColor));
    }

    private static int darken(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.85f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    // ---- applying colours ----

    /**
     * Paints an open screen in the given colours: the status bar and the navigation bar in the
     * first, the task description (recent apps) in the second.
     */
    public static void applyTint(Activity activity, int statusBarColor, int taskDescriptionColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(statusBarColor);
            activity.setTaskDescription(new ActivityManager.TaskDescription(null, null, taskDescriptionColor | 0xFF000000));
        }
        // Base paints a screen before it makes its NavigationBar, so the toolbar is found by id.
        View bar = activity.findViewById(R.id.common_toolbar);
        if (bar != null) {
            bar.setBackgroundColor(statusBarColor);
        }
    }

    /** Tints a switch's thumb and track with the theme colour while it is on. */
    public static void tintSwitch(Context context, SwitchCompat switchCompat) {
        if (switchCompat == null) {
            return;
        }
        int[][] states = {{android.R.attr.state_checked}, {}};
        int themeColor = getThemeColor();
        ColorStateList thumb = new ColorStateList(states, new int[]{themeColor, 0xFFF1F1F1});
        ColorStateList track = new ColorStateList(states, new int[]{(themeColor & 0x00FFFFFF) | 0x80000000, 0x42000000});
        if (switchCompat.getThumbDrawable() != null) {
            Drawable thumbDrawable = DrawableCompat.wrap(switchCompat.getThumbDrawable());
            DrawableCompat.setTintList(thumbDrawable, thumb);
            switchCompat.setThumbDrawable(thumbDrawable);
        }
        if (switchCompat.getTrackDrawable() != null) {
            Drawable trackDrawable = DrawableCompat.wrap(switchCompat.getTrackDrawable());
            DrawableCompat.setTintList(trackDrawable, track);
            switchCompat.setTrackDrawable(trackDrawable);
        }
    }

    // ---- drawables ----

    /** A rounded rectangle in fillColor that turns pressedColor while pressed. */
    public static Drawable createRoundDrawable(int pressedColor, int fillColor, int radius) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, roundRect(pressedColor, radius));
        drawable.addState(new int[]{}, roundRect(fillColor, radius));
        return drawable;
    }

    /** A rounded rectangle in normalColor that turns pressedColor while pressed. */
    public static Drawable createSolidDrawable(int normalColor, int pressedColor, int radius) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, roundRect(pressedColor, radius));
        drawable.addState(new int[]{}, roundRect(normalColor, radius));
        return drawable;
    }

    /** An empty rounded rectangle outlined in color. */
    public static StrokeDrawable createStrokeDrawable(int color, int strokeWidth, int radius) {
        return new StrokeDrawable(color, strokeWidth, radius);
    }

    /** A rounded rectangle in fillColor outlined in strokeColor. */
    public static Drawable createRoundRectDrawable(int strokeColor, int fillColor, int strokeWidth, int radius) {
        GradientDrawable drawable = roundRect(fillColor, radius);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /** A cell in fillColor outlined in strokeColor, set in by spacing on every side. */
    public static Drawable createBorderBackground(int strokeColor, int fillColor, int strokeWidth, int spacing) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setStroke(strokeWidth, strokeColor);
        return new InsetDrawable(drawable, spacing);
    }

    /** A cell in fillColor framed by borderColor as wide as spacing. */
    public static Drawable createCoverBackground(int borderColor, int fillColor, int spacing) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setStroke(spacing, borderColor);
        return drawable;
    }

    private static GradientDrawable roundRect(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    // ---- tints for view backgrounds ----

    /** A background tint: normalColor, and pressedColor while pressed. */
    public static Tint createTint(int normalColor, int pressedColor) {
        return new Tint(normalColor, pressedColor);
    }

    public static Config newConfig() {
        return new Config();
    }

    /** Sets the config to the given colour, with its darker shade while pressed. */
    public static Config createTint(Config config, int color) {
        config.normalColor = color;
        config.pressedColor = darken(color);
        return config;
    }

    /** A background tint: a colour and the colour it takes while pressed. */
    public static class Tint {
        int normalColor;
        int pressedColor;

        Tint(int normalColor, int pressedColor) {
            this.normalColor = normalColor;
            this.pressedColor = pressedColor;
        }

        public int getNormalColor() {
            return normalColor;
        }

        public int getPressedColor() {
            return pressedColor;
        }

        public ColorStateList toColorStateList() {
            return new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}},
                    new int[]{pressedColor, normalColor});
        }
    }

    /** A tint built step by step: newConfig, then createTint(config, color). */
    public static class Config extends Tint {
        Config() {
            super(getThemeColor(), getThemeDarkColor());
        }
    }

    /** An empty rounded rectangle with a coloured outline. */
    public static class StrokeDrawable extends GradientDrawable {
        public StrokeDrawable(int color, int strokeWidth, int radius) {
            setColor(Color.TRANSPARENT);
            setStroke(strokeWidth, color);
            setCornerRadius(radius);
        }
    }
}
