/*
 * Makes one TextView per tag text and places the tags left to right, starting a new row when the
 * next tag would pass the right padding. onMeasure and onLayout run the same row-breaking walk
 * over the visible children: the first sizes the group and the second places each child at its
 * measured size, so the two must be changed together. Text size, padding and the init listener are
 * read only when setTags creates the tags, while the click listener is read at click time.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A group of label tags laid out in rows that wrap: each tag is a TextView with a rounded
 * border; a click on a tag goes to the {@link OnTagClickListener}, and a
 * {@link TagViewInitListener} may style each tag as it is made.
 */
public class TagGroup extends ViewGroup {

    /** Told when a tag is clicked. */
    public interface OnTagClickListener {
        void onTagClick(String tag);
    }

    /** Gives the colors of each tag as it is made. */
    public interface TagViewInitListener {
        void onTagViewInit(TextView tagView, TagViewStyle style);
    }

    /** The colors of one tag: its text, its fill and its border. */
    public static class TagViewStyle {
        /**
         * ARGB defaults, used when the init listener changes nothing.
         */
        private int textColor = 0xFF333333;
        private int contentColor = 0xFFFFFFFF;
        private int borderColor = 0xFFDDDDDD;

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        public void setContentColor(int contentColor) {
            this.contentColor = contentColor;
        }

        public void setBorderColor(int borderColor) {
            this.borderColor = borderColor;
        }

        public int getTextColor() {
            return textColor;
        }

        public int getContentColor() {
            return contentColor;
        }

        public int getBorderColor() {
            return borderColor;
        }
    }

    private int horizontalSpacing;
    private int verticalSpacing;
    private int tagPaddingHorizontal;
    private int tagPaddingVertical;
    private float textSize = 14f;
    private OnTagClickListener onTagClickListener;
    private TagViewInitListener tagViewInitListener;

    public TagGroup(Context context) {
        super(context);
    }

    /** Space between tags in a row and between rows, in pixels. */
    public void setSpacing(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        requestLayout();
    }

    /** Padding inside each tag, in pixels: left and right, top and bottom. */
    public void setTagPadding(int horizontal, int vertical) {
        // Neither this nor setTextSize touches existing tags; both apply to tags made by later
        // setTags calls.
        this.tagPaddingHorizontal = horizontal;
        this.tagPaddingVertical = vertical;
    }

    /** Text size of the tags, in pixels. */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void setTagViewInitListener(TagViewInitListener listener) {
        this.tagViewInitListener = listener;
    }

    /** Replaces the tags with one tag for each text. */
    public void setTags(String... tags) {
        removeAllViews();
        if (tags != null) {
            for (String tag : tags) {
                addView(createTagView(tag));
            }
        }
    }

    /** The tag at index, or null. */
    public TextView getTagAt(int index) {
        View child = getChildAt(index);
        // getChildAt gives null for an index out of range, and null fails the instanceof test, so
        // any bad index gives null.
        return child instanceof TextView ? (TextView) child : null;
    }

    private TextView createTagView(final String text) {
        TextView tagView = new TextView(getContext());
        tagView.setText(text);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tagView.setPadding(tagPaddingHorizontal, tagPaddingVertical, tagPaddingHorizontal, tagPaddingVertical);
        TagViewStyle style = new TagViewStyle();
        if (tagViewInitListener != null) {
            // The listener may edit style and the view itself; the style's colours are applied
            // after it returns, so a text colour set directly on tagView is replaced by the
            // style's.
            tagViewInitListener.onTagViewInit(tagView, style);
        }
        tagView.setTextColor(style.getTextColor());
        GradientDrawable background = new GradientDrawable();
        background.setColor(style.getContentColor());
        // The border is 1 pixel wide and the corner radius equals the text size in pixels.
        background.setStroke(1, style.getBorderColor());
        background.setCornerRadius(textSize);
        tagView.setBackground(background);
        tagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set after setTags.
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(text);
                }
            }
        });
        return tagView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit every tag stays on one row.
        int maxRight = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A row breaks only after its first tag, so a tag wider than the row sits alone on its
            // own row. Example: width 200, no padding, spacing 10 and tags 80 wide: the first ends
            // at 80, the second spans 90 to 170, and the third would end at 260, so it moves to
            // the next row.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + verticalSpacing;
                rowHeight = 0;
            }
            x += w;
            // widest records the right edge before the trailing spacing and includes the left
            // padding, since x starts there.
            widest = Math.max(widest, x);
            x += horizontalSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
        // The height ends at the bottom of the last row plus the bottom padding.
        int height = y + rowHeight + getPaddingBottom();
        // An exact width is taken as given; otherwise the width is the widest row plus the right
        // padding, capped by an AT_MOST limit.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : widest + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Here rows break against the laid-out width, and children keep their measured sizes.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + verticalSpacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + horizontalSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
