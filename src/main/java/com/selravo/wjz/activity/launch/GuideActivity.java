/*
 * Shows a first-run guide as a full-screen pager over four drawable images, with no navigation bar
 * and a fade transition. Opening it at once stores true under "guide_no_first". The button to the
 * main view is visible only while the last page is selected. Tapping it starts RecommendActivity
 * and closes the guide.
 */
package com.selravo.wjz.activity.launch;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.BaseActivity;
import com.selravo.wjz.ui.view.CirclePageIndicator;
import com.selravo.wjz.utils.Navigator;
import com.selravo.wjz.utils.PreferenceHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GuideActivity extends BaseActivity {

    /**
     * Page order and count come from this array, and both getCount and the last-page check read
     * its length.
     */
    private int[] images = new int[]{
            R.drawable.guide_p1,
            R.drawable.guide_p2,
            R.drawable.guide_p3,
            R.drawable.guide_p4
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_guide_view;
    }

    @Override
    protected boolean needCreateNavigationBar() {
        return false;
    }

    @Override
    protected Base.TransitionMode getOverridePendingTransitionMode() {
        return Base.TransitionMode.FADE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // The flag is written as soon as the guide opens, before the user reaches the last page.
        new PreferenceHelper(this).put("guide_no_first", true);
        ViewPager viewPager = (ViewPager) findViewById(R.id.guide_viewPager);
        viewPager.setAdapter(new GuidePagerAdapter());
        // The limit equals the page count (4), so every page stays attached once created instead
        // of being torn down and rebuilt while swiping.
        viewPager.setOffscreenPageLimit(images.length);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With four images the button shows only at position 3. onPageSelected fires only
                // on changes, so the button's state on the first page comes from the layout.
                if (position == images.length - 1) {
                    findViewById(R.id.btn_to_mainview).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.btn_to_mainview).setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.guide_indicator);
        // The indicator is bound to the same pager, so its dots follow the pages.
        indicator.setViewPager(viewPager);
        ((TextView) findViewById(R.id.btn_to_mainview)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.startActivity(GuideActivity.this, RecommendActivity.class);
                // Finishing removes the guide from the stack once RecommendActivity has been
                // started.
                finish();
            }
        });
    }

    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view itself serves as the key object, which is why isViewFromObject
            // compares the view with it and destroyItem can remove it directly.
            return createPageView(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View v, Object object) {
            return v.equals(object);
        }

        @Override
        public int getCount() {
            return images.length;
        }

        public View createPageView(ViewGroup container, int position) {
            int resId = images[position];
            FrameLayout frameLayout = (FrameLayout) getLayoutInflater().inflate(R.layout.item_pager_image, container, false);
            final ImageView imageView = (ImageView) frameLayout.findViewById(R.id.iv_view_pager_img);
            ImageLoader.getInstance().displayImage("drawable://" + resId, imageView);
            container.addView(frameLayout);
            return frameLayout;
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, so restoreState has nothing to read.
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }
    }
}
