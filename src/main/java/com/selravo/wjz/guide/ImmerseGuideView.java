/*
 * Wraps an inflated guide layout holding a guide text and a press indicator, and lines these up
 * with target views on screen. updateGuideFlags decides, separately from the view, whether a guide
 * is new, using the same "guide_value" bit mask and the same show_guide handling as GuideOverlay.
 * The caller attaches getGuideLayout() to a view tree; setTouchTargets and alignPressView then
 * post their measuring so that it runs after the views have a layout.
 */
package com.selravo.wjz.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.ui.view.CustomTouchRelativeLayout;
import com.selravo.wjz.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class ImmerseGuideView {
    private Context context;
    private CustomTouchRelativeLayout guideLayout;

    /**
     * Static and set only when updateGuideFlags records a new bit; nothing in this class resets
     * it.
     */
    private static boolean guideShown = false;

    public static boolean isGuideShown(){
        return guideShown;
    }

    public ImmerseGuideView(Context context){
        this.context = context;
        // Inflated without a parent, so the caller must attach it before anything can be measured.
        guideLayout = (CustomTouchRelativeLayout)(LayoutInflater.from(context).inflate(R.layout.layout_immerse_guide_view, null));
    }

    /**
     * Returns true and persists the widened mask only when guideFlag adds a bit: with stored 0b011
     * and guideFlag 4, 0b111 is saved and true is returned, while guideFlag 1 returns false and
     * writes nothing.
     */
    public static final boolean updateGuideFlags(Context context, int guideFlag){
        boolean result = false;
        PreferenceHelper preferenceHelper = new PreferenceHelper(context);
        int guideFlags = preferenceHelper.get("guide_value",0);
        boolean showGuide = preferenceHelper.get("show_guide",true);
        int currentGuideFlags;
        // When show_guide is false, the voice and text guide bits count as already seen, and they
        // are saved before the new flag is tested.
        if(!showGuide){
            guideFlags = guideFlags|GuideOverlay.GUIDE_VOICE_RECORD;
            guideFlags = guideFlags | GuideOverlay.GUIDE_TEXT_RECORD;
            preferenceHelper.remove("show_guide");
            preferenceHelper.put("guide_value",guideFlags);
            currentGuideFlags = guideFlags | guideFlag;
        } else {
            currentGuideFlags = guideFlags | guideFlag;
        }

        if(guideFlags != currentGuideFlags){
            preferenceHelper.put("guide_value",currentGuideFlags);
            guideShown = true;
            result = true;
        }

        return result;
    }

    public void setGuideTextRes(int res){
        setGuideText(context.getString(res));
    }
    public void setGuideText(String guideText){
        ((TextView)guideLayout.findViewById(R.id.tv_guide)).setText(guideText);
    }

    public void setGuideBackground(int res){
        ((TextView)guideLayout.findViewById(R.id.tv_guide)).setBackgroundResource(res);
    }

    public View getGuideLayout() {
        return guideLayout;
    }

    /**
     * Each target becomes a [left, top, right, bottom] rectangle in screen coordinates. The list
     * is shared by all posted runnables and passed again after each one runs, so once every post
     * has run the layout holds one rectangle per view.
     */
    public void setTouchTargets(View... views){
        final List<int[]> touchPixels = new ArrayList<int[]>();
        for(final View view : views) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    int[] touchBoundary = new int[4];
                    touchBoundary[0] = location[0];
                    touchBoundary[1] = location[1];
                    touchBoundary[2] = location[0] + view.getWidth();
                    touchBoundary[3] = location[1] + view.getHeight();
                    touchPixels.add(touchBoundary);
                    guideLayout.setTouchPixels(touchPixels);
                }
            });
        }
    }


    /**
     * 将guide的press_img对准到target上
     * @param target 引导目标view,引导点必须在target内
     * @param alignVertical true,press_img在竖直方向对准target; false,press_img在水平方向对准target中间
     * @param alignText 是否同时对准引导文字
     * @param offset press_img离target上边界距离,为0时取target高度的一半,前提alignVertical为true
     */
    public void alignPressView(final View target, final boolean alignVertical, final boolean alignText, final int offset){
        // The target is measured now, not posted, so it must already be laid out when this is
        // called; only the press view's position waits for a post.
        final int[] targetLocation = new int[2];
        target.getLocationOnScreen(targetLocation);
        final View pressView = guideLayout.findViewById(R.id.cwv_press);
        pressView.post(new Runnable() {
            @Override
            public void run() {
                int[] pressViewLocation = new int[2];
                pressView.getLocationOnScreen(pressViewLocation);
                if(alignVertical){
                    // 将按压圆圈在竖直方向对准目标
                    int snapToTargetBottom = offset;
                    if(snapToTargetBottom == 0){
                        snapToTargetBottom = target.getHeight()/2;
                    }
                    // Example: target top 800, height 100 and offset 0 give a snap of 50; a press
                    // view with top 260 and height 80 has its centre at 300, so the translation is
                    // 800-300+50=550 and its centre lands at 850, the middle of the target.
                    pressView.setTranslationY(targetLocation[1] - (pressViewLocation[1] + pressView.getHeight()/2) + snapToTargetBottom);

                    if(alignText){
                        // 将引导文字放在目标view的上面
                        int[] guideViewLocation = new int[2];
                        View tvGuide = guideLayout.findViewById(R.id.tv_guide);
                        tvGuide.getLocationOnScreen(guideViewLocation);
                        // Moves the guide text so its bottom edge sits on the target's top edge.
                        tvGuide.setTranslationY(targetLocation[1] - (guideViewLocation[1] + tvGuide.getHeight()));
                    }
                }else {
                    // 将引导文字右边缘与目标view右边缘对齐
                    if(alignText){
                        int[] guideViewLocation = new int[2];
                        View tvGuide = guideLayout.findViewById(R.id.tv_guide);
                        tvGuide.getLocationOnScreen(guideViewLocation);
                        // Moves the guide text so its right edge lines up with the target's right
                        // edge.
                        tvGuide.setTranslationX(targetLocation[0] + target.getWidth() - (guideViewLocation[0] + tvGuide.getWidth()));
                    }

                    //默认按压在target居中位置
                    pressView.setTranslationX(targetLocation[0]+target.getWidth()/2 - (pressViewLocation[0]+pressView.getWidth()/2));

                }
            }
        });
    }
}
