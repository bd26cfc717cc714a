/*
 * Loads all themes from ThemeCache in the background and marks as selected the one whose id
 * matches the theme_id extra. It splits them into themes with a header image and plain ones. On
 * the main thread both observable lists are refilled, and themeItems is rebuilt as the plain
 * themes followed by the image themes. The callback then gets null, so callers read the lists
 * through the getters.
 */
package com.selravo.wjz.mvp.presenter;

import android.databinding.ObservableArrayList;
import android.os.AsyncTask;
import android.os.Bundle;

import com.selravo.wjz.callback.ResultCallback;
import com.selravo.wjz.dao.ThemeCache;
import com.selravo.wjz.greendao.ThemeDb;
import com.selravo.wjz.model.view.VThemeItem;
import com.selravo.wjz.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题
 */
public class ThemeViewModel extends SheetBaseViewModel {
    private ObservableArrayList<VThemeItem> themeItems = new ObservableArrayList<>();
    private ObservableArrayList<VThemeItem> normalThemes = new ObservableArrayList<>();
    private ObservableArrayList<VThemeItem> imageThemes = new ObservableArrayList<>();
    private long themeId;

    public ThemeViewModel(Bundle extras) {
        // A missing theme_id gives 0, which selects a theme only if one has id 0.
        themeId = extras.getLong("theme_id");
    }

    @Override
    public void initDataFinish(final ResultCallback callback, int subscriberTag) {
        // Emptied at once on the calling thread, so these lists stay blank while the load runs.
        normalThemes.clear();
        imageThemes.clear();

        new AsyncTask<Void, Void, Void>() {
            // The background step fills only these task-local lists; the observable lists are
            // changed only in onPostExecute on the main thread.
            private final List<VThemeItem> loadedNormal = new ArrayList<>();
            private final List<VThemeItem> loadedImage = new ArrayList<>();

            @Override
            protected Void doInBackground(Void... params) {
                loadThemes();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                applyThemes();
            }

            /**
             * 从数据库中加载主题
             */
            protected void loadThemes() {
                List<ThemeDb> themes = ThemeCache.getInstance().loadAllThemes();
                for (ThemeDb theme : themes) {
                    VThemeItem themeItem = new VThemeItem().assignment(theme);
                    if (themeItem.getId() == themeId) {
                        themeItem.isSelected.set(true);
                    }
                    // A non-empty theme_img_head puts the theme in the image group. Example: cache
                    // order A (no image), B (image), C (no image) ends as themeItems A, C, B.
                    if (StringUtils.isNotEmpty(themeItem.getTheme_img_head())) {
                        loadedImage.add(themeItem);
                    } else {
                        loadedNormal.add(themeItem);
                    }
                }
            }

            /**
             * 将创建的主题应用到model
             */
            protected void applyThemes() {
                normalThemes.clear();
                normalThemes.addAll(loadedNormal);
                imageThemes.clear();
                imageThemes.addAll(loadedImage);

                themeItems.clear();
                themeItems.addAll(normalThemes);
                themeItems.addAll(imageThemes);

                callback.onResult(null);
            }
        }.execute();
    }

    public ObservableArrayList<VThemeItem> getThemeItems() {
        return themeItems;
    }

    public ObservableArrayList<VThemeItem> getNormalThemes() {
        return normalThemes;
    }

    public ObservableArrayList<VThemeItem> getImageThemes() {
        return imageThemes;
    }
}
