/*
 * Once the decor view has been laid out, the VThemeItem extra is read, the name and preview are
 * filled in, and the use button is wired to useTheme. useTheme reloads the theme from ThemeCache
 * by its id, posts it on EventBus when it is found, and finishes the screen either way. The item
 * field is set once here and read later by the click.
 */
package com.selravo.wjz.activity.setting;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.dao.ThemeCache;
import com.selravo.wjz.greendao.ThemeDb;
import com.selravo.wjz.model.view.VThemeItem;
import com.selravo.wjz.mvp.ViewFinder;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.NavigationBar;
import com.selravo.wjz.utils.ResourceUtils;
import com.selravo.wjz.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Preview of one theme (the "theme" extra, a VThemeItem from the theme list): its colour or
 * cover image and its name. Choosing it posts event 41 with the stored theme, which the sheet
 * editor applies.
 */
public class ThemePreviewActivity extends BaseSwipeBackActivity implements ViewFinder {
    private VThemeItem theme;

    @Override
    protected int getContentView() {
        return R.layout.activity_theme_preview;
    }

    @Override
    protected void initAfterDecorViewPost() {
        super.initAfterDecorViewPost();
        theme = (VThemeItem) getIntent().getSerializableExtra("theme");
        // Without the extra the screen stays empty and the button gets no listener, so useTheme
        // never runs with a null theme.
        if (theme == null) {
            return;
        }
        ((TextView) getView(R.id.tv_name)).setText(theme.getName());
        ImageView preview = getView(R.id.iv_image);
        // A cover image takes priority over the colour. The cover string is a drawable name that
        // is turned into a resource id. A theme with neither leaves the preview as laid out.
        if (StringUtils.isNotEmpty(theme.getTheme_img_cover())) {
            preview.setImageResource(ResourceUtils.getDrawableId(theme.getTheme_img_cover()));
        } else if (StringUtils.isNotEmpty(theme.getTheme_color())) {
            // The colour must be in a form Color.parseColor accepts, such as #RRGGBB; otherwise
            // the call throws.
            preview.setBackgroundColor(Color.parseColor(theme.getTheme_color()));
        }
        getView(R.id.btn_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useTheme();
            }
        });
    }

    private void useTheme() {
        // The stored ThemeDb is posted, not the serialized item. An id missing from the cache
        // posts nothing, but the screen still closes.
        ThemeDb themeDb = ThemeCache.getInstance().findById(theme.getId());
        if (themeDb != null) {
            EventBus.getDefault().post(new EventMessage<>(41, themeDb));
        }
        finish();
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int type) {
        navigationBar.setNavigationIcon(R.drawable.ic_back_white);
        navigationBar.setTitle(getString(R.string.theme_preview));
    }

    /**
     * T is taken from the caller's expected type, so a wrong view type fails with a
     * ClassCastException at the call site.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }
}
