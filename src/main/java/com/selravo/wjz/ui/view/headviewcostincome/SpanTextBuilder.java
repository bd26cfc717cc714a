package com.selravo.wjz.ui.view.headviewcostincome;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;

/**
 * Builds the two-line texts of the header cells: a title line and a content line, each in its own
 * text appearance style.
 */
final class SpanTextBuilder {

    private SpanTextBuilder() {}

    static Spannable buildStyledText(Context context, String title, int titleStyle, String content, int contentStyle) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String first = title == null ? "" : title;
        builder.append(first);
        builder.setSpan(new TextAppearanceSpan(context, titleStyle), 0, first.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append('\n');
        int start = builder.length();
        builder.append(content == null ? "" : content);
        builder.setSpan(new TextAppearanceSpan(context, contentStyle), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
