/*
 * Shows a swipeable set of four full-screen guide images with a dot indicator and an enter button.
 * onCreate hands off to init, which records the "guide_no_first" preference as true, wires the
 * ViewPager to the inner adapter, and binds the indicator to the same pager. The adapter builds
 * each page by inflating a frame and loading the page's drawable through the shared ImageLoader.
 */
package com.selravo.travel.activity.launch;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravo.travel.R;
import com.selravo.travel.activity.BaseActivity;
import com.selravo.travel.ui.view.CirclePageIndicator;
import com.selravo.travel.utils.PreferenceStore;

public class GuideActivity extends BaseActivity {
    /**
     * Drawable resources, one per page; the adapter's page count and the pager's offscreen limit
     * both come from this array's length.
     */
    int[] images = new int[]{R.drawable.guide_p1, R.drawable.guide_p2, R.drawable.guide_p3, R.drawable.guide_p4};
    private ImageLoader imageLoader;

    TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs after super.onCreate because it looks up views from the layout named by
        // getContentView.
        init();
    }

    private void init() {
        (new PreferenceStore(this)).put("guide_no_first", true);
        imageLoader = ImageLoader.getInstance();

        final ViewPager viewPager = (ViewPager) findViewById(R.id.guide_viewPager);
        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) findViewById(R.id.guide_indicator);
        textView = (TextView) findViewById(R.id.btn_to_mainview);
        viewPager.setAdapter(new ImagePagerAdapter());
        // With the limit equal to the page count (4), every page stays instantiated once created,
        // so destroyItem seldom runs.
        viewPager.setOffscreenPageLimit(images.length);
        textView.setOnClickListener(new GuideEnterListener(this));

        viewPager.addOnPageChangeListener(new GuidePageChangeListener(this));

        // The indicator is bound last, after the pager already has its adapter.
        circlePageIndicator.setViewPager(viewPager);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_guide_view;
    }

    @Override
    protected boolean needCreateNavigitionBar() {
        return false;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.FADE;
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated frame itself as the page key, so identity with
            // the view is the test.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            return createImageView(view, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Undoes the addView done in createImageView.
            container.removeView((View) object);
        }

        public View createImageView(ViewGroup parent, final int position) {
            final int imageRes = images[position];

            // Inflated with attachToRoot false and then added by hand, so the frame is returned
            // rather than the parent.
            FrameLayout frameLayout = (FrameLayout) getLayoutInflater().inflate(R.layout.item_pager_image, parent, false);
            final ImageView imageView = (ImageView) frameLayout.findViewById(R.id.iv_view_pager_img);

            imageLoader.displayImage("drawable://" + imageRes, imageView);

            parent.addView(frameLayout);
            return frameLayout;
        }
    }
}
