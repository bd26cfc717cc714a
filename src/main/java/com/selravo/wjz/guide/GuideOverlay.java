/*
 * Shows one-time tips over an Activity. Each guide is one bit in an int mask stored under
 * "guide_value", and a tip is built only when the caller's payload adds a bit that is not yet set.
 * A built tip is a TextView inside a full-window RelativeLayout that is added to the window's
 * decor view. The TextView is placed by one of the GRAVIATE_* modes relative to an anchor's screen
 * position, bounces in a looping animation, and the updated mask is saved at once. Tapping
 * anywhere on the overlay calls dismiss(), which detaches it and reports the anchor, offset and
 * payload to an optional listener. The static helpers build a new instance for each call, so each
 * call reads the stored mask afresh.
 */
package com.selravo.wjz.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.common.Logger;
import com.selravo.wjz.listener.DialogController;
import com.selravo.wjz.utils.DeviceInfo;
import com.selravo.wjz.utils.PreferenceHelper;

public class GuideOverlay implements View.OnClickListener, DialogController {
    /**
     * Each GUIDE_* constant is a distinct single bit, covering 1 through 1<<30 with no repeats
     * even though they are not declared in order, so that any set of them fits in one int; bit 31
     * is the only bit of the int left unused.
     */
    public static final int GUIDE_VOICE_RECORD = 1;
    public static final int GUIDE_TEXT_RECORD = 2;
    public static final int GUIDE_HANDWORK_RECORD = 4;
    public static final int GUIDE_LABEL_CHOOSE = 8;
    public static final int GUIDE_SELECT_REIMBURSING  = 16;
    public static final int GUIDE_CREATE_A_TRAVEL = 32;
    public static final int GUIDE_A_CATEGROY = 64;
    public static final int GUIDE_BILL_DETAIL = 128;
    public static final int GUIDE_CAN_NOT_EDIT = 256;
    public static final int GUIDE_CHECK_UNITE_REPORT = 512;
    public static final int GUIDE_RECORD_BYGONE_DAYS = 1024;
    public static final int GUIDE_EXPAND_MENU = 2048;
    public static final int GUIDE_CLICK_TO_QUERY_BILLS = 4096;
    public static final int GUIDE_CHANGE_CURRENCY = 1<<14;
    public static final int GUIDE_CHANGE_CATEGORY = 1<<13;
    public static final int GUIDE_LONG_CLICK_TO_DELETE_OR_FINISH_A_LEND_MONEY = 1<<29;
    public static final int GUIDE_LONG_CLICK_TO_DELETE_OR_FINISH_TRAVEL = 1<<18;
    public static final int GUIDE_LONG_CLICK_TO_EDIT_SHEET = 1<<15;
    public static final int GUIDE_LONG_CLICK_TO_EDIT_SHEET_AGAIN = 1<<16;
    public static final int GUIDE_LONG_CLICK_TO_DELETE_BILL = 1<<28;
    public static final int GUIDE_LONG_CLICK_TO_DELETE_INVESTMENT = 1<<21;
    public static final int GUIDE_POI_SET_GONE = 1<<19;

    public static final int GUIDE_IS_OTHER_INCOME_COST = 1<<22;
    public static final int GUIDE_CREATE_A_INVESTMENT = 1<<20;
    public static final int GUIDE_CREATE_A_LEND_MONEY = 1 <<23;

    public static final int GUIDE_DISCERN_CATEGORY_WHEN_SMART_RECORD_AND_CONTAIN = 1 << 17;

    public static final int GUIDE_FINISH_THIS_LEND_MONEY = 1<<30;

    public static final int GUIDE_TEXT_RECORD2_TEN_HAND = 1<<25;

    public static final int GUIDE_TEXT_RECORD2_TEN_HAND2 = 1<<26;

    public static final int GUIDE_TEXT_RECORD2_TEN_HAND_TO_VOICE = 1<<27;

    public static final int GUIDE_YAO_YI_YAO = 1<<24;

    /**
     * Placement modes for the switch in buildTip, compared by equality rather than combined as
     * bits; any other value falls to the default case.
     */
    public static final int GRAVIATE_LEFT_VIEW_BOTTOM = 1;
    public static final int GRAVIATE_BOTTOM_CENTER_HORIZONTAL_VIEW_TOP = 2;
    public static final int GRAVIATE_BOTTOM_RIGHT_VIEW_TOP = 3;
    public static final int GRAVIATE_RIGHT_VIEW_BOTTOM = 4;
    public static final int GRAVIATE_BOTTOM_LEFT_VIEW_TOP = 5;
    public static final int GRAVIATE_CENTER_VIEW_BOTTOM = 6;
    public static final int GRAVIATE_BOTTOM_RIGHT_VIEW_TOP_INSIDE = 7;
    public static final int GRAVIATE_CENTER_VIEW_TOP = 8;
    public static final int GRAVIATE_VIEW_LEFT_MARGIN_BOTTOM = 9;
    public static final int GRAVIATE_VIEW_RIGHT_MARGIN_BOTTOM = 10;
    public static final int GRAVIATE_VIEW_RIGHT_MARGIN_TOP = 11;
    private final String logTag  = "GuideManager";
    private FrameLayout decorView;
    private RelativeLayout overlayLayout;
    private boolean dismissed;
    /**
     * Set on the AnimatorSet, so each of the two bounce halves lasts this many milliseconds.
     */
    private final long ANIM_DURATION = 300;
    private Context context;
    private TextView tipView;
    private View anchorView;
    private OnGuideDismissListener listener;
    /**
     * Set by buildTip and later reported to the listener as its viewHeight argument.
     */
    private int offset;
    /**
     * Persisted mask of the guides already shown, read in the constructor and widened with each
     * new payload.
     */
    private int guideFlags;
    /**
     * Static, so it is shared by every instance; each show call resets it to false before
     * deciding.
     */
    private static boolean shown;
    /**
     * Kept only so dismiss() can hand it back to the listener.
     */
    private long payload;
    /**
     * The context must be an Activity whose window decor view is a FrameLayout, because of the
     * casts below; any other context throws ClassCastException.
     */
    public GuideOverlay(Context context){
        this.context = context;
        PreferenceHelper preferenceHelper = new PreferenceHelper(context);
        guideFlags = preferenceHelper.get("guide_value",0);
        boolean showGuide = preferenceHelper.get("show_guide",true);
        if(!showGuide){
            // When show_guide is false, the voice and text guides count as seen. These bits are
            // saved to guide_value here.
            guideFlags = guideFlags|GUIDE_VOICE_RECORD;
            guideFlags = guideFlags | GUIDE_TEXT_RECORD;
            preferenceHelper.put("guide_value",guideFlags);
            preferenceHelper.remove("show_guide");
        }
        decorView = (FrameLayout) ((Activity)context).getWindow().getDecorView();
        overlayLayout = new RelativeLayout(context);
        // -1 is MATCH_PARENT in both directions, so the overlay covers the whole window and the
        // click listener catches a tap anywhere on it.
        overlayLayout.setLayoutParams(new ViewGroup.LayoutParams(-1,-1));
        overlayLayout.setOnClickListener(this);
    }

    /**
     * Restarts the finished bounce so that the tip keeps moving for as long as it is on screen.
     */
    private AnimatorListenerAdapter loopListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(final Animator animation) {
            if (!dismissed && tipView != null && tipView.getWindowToken() != null) {
                // Replays the bounce after a 300 ms pause until dismiss() sets dismissed or the tip leaves the window.
                animation.setStartDelay(300);
                animation.start();
            }
        }
    };
    /**
     * The caller gives the position and offset directly instead of having them measured from the
     * anchor; l is still stored because the VIEW_*_MARGIN modes read its width and the listener
     * receives it.
     */
    public boolean showAtLocation(final View l, int[] location, int offset, int graviate, int bg, final int payload, int margin, String message){
        this.payload  = payload;
        // Example: stored mask 0b101 with payload 2 gives 0b111, which differs, so the tip is
        // shown; payload 4 gives 0b101 again, so nothing happens. A payload of 0 never shows
        // anything, and a payload with several bits shows the tip if any of those bits is new.
        final int currentGuideFlags = guideFlags | payload;
        shown = false;
      // 该引导标识位未记录过时才显示
      if(guideFlags != currentGuideFlags){
          anchorView = l;
          guideFlags = currentGuideFlags;

          layoutTip(location, graviate, offset, bg, margin, message);
          shown = true;
       }
       return shown;
    }
    /**
     * Measures the anchor itself and uses its height as the offset, so the *_VIEW_BOTTOM modes put
     * the tip's top edge at the anchor's bottom edge. Returns whether a tip was built.
     */
    public boolean showAtAnchor(final View l, int gravite, int bg, final int payload, int margin, String message){
        this.payload  = payload;
        final int currentGuideFlags = guideFlags | payload;
        shown = false;
        if(guideFlags != currentGuideFlags){
            shown = true;
            guideFlags = currentGuideFlags;
            anchorView = l;
                    final int[] location = new int[2];
                    l.getLocationOnScreen(location);

                    layoutTip(location, gravite,l.getHeight(), bg, margin, message);
        }

        return shown;
    }

    /**
     * tipOffset goes into buildTip's gravity parameter, so it sets the text alignment inside the
     * tip, for example Gravity.LEFT; the anchor's height is still the vertical offset.
     */
    public boolean showAtAnchorWithOffset(final View l, int gravite,int tipOffset, int bg, final int payload, int margin, String message){
        this.payload  = payload;
        final int currentGuideFlags = guideFlags | payload;
        shown = false;
        if(guideFlags != currentGuideFlags){
            shown = true;
            guideFlags = currentGuideFlags;
            anchorView = l;
            final int[] location = new int[2];
            l.getLocationOnScreen(location);

            buildTip(location, gravite,tipOffset, l.getHeight(), bg, margin, message);
        }

        return shown;
    }

    /**
     * Shows the tip with its text centred inside the bubble.
     */
    private void layoutTip(final int[] location, int graviate,int offset, int bg, int margin, String message) {
        buildTip(location, graviate,Gravity.CENTER, offset, bg, margin, message);
    }

    /**
     * location holds screen coordinates, x then y. Top margins of location[1]+offset put the tip
     * below that y, while ALIGN_PARENT_BOTTOM with a bottom margin of decorHeight-location[1]
     * makes the tip end at that y.
     */
    private void buildTip(final int[] location,int graviate,int gravity, int offset, int bg, int margin, String message) {
        this.offset = offset;
        RelativeLayout.LayoutParams tipParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tipView = new TextView(context);
        tipView.setGravity(gravity);
        tipView.setTextColor(Color.WHITE);
        tipView.setTextSize(14);
        tipView.setText(message);
        tipView.setBackgroundResource(bg);
        switch (graviate) {
            case GRAVIATE_RIGHT_VIEW_BOTTOM:
                tipParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                tipParams.setMargins(0, location[1] + offset, margin, 0);
                break;
            case GRAVIATE_BOTTOM_RIGHT_VIEW_TOP:
                tipParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                tipParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // Example: decor height 1920 and anchor top 1500 give a bottom margin of 420, so
                // the tip's bottom edge sits at y=1500, directly above the anchor.
                tipParams.setMargins(0, 0, margin, decorView.getHeight() - location[1]);
                break;
            case GRAVIATE_BOTTOM_CENTER_HORIZONTAL_VIEW_TOP:
                tipParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                tipParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                tipParams.setMargins(0, 0, 0, decorView.getHeight() - location[1]);
                break;
            case GRAVIATE_LEFT_VIEW_BOTTOM:
                tipParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                tipParams.setMargins(margin, location[1] + offset, 0, 0);
                break;
            case GRAVIATE_BOTTOM_LEFT_VIEW_TOP:
                tipParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                tipParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                tipParams.setMargins(margin, 0, 0, decorView.getHeight() - location[1]);
                break;
            case  GRAVIATE_CENTER_VIEW_BOTTOM:
            {
                tipParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                tipParams.setMargins(margin,  location[1]+offset,0, 0);
                break;
            }
            case GRAVIATE_CENTER_VIEW_TOP: {
                tipParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                tipParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                tipParams.setMargins(margin, 0, 0, decorView.getHeight() - location[1]);
                break;
            }
            case GRAVIATE_BOTTOM_RIGHT_VIEW_TOP_INSIDE: {
                tipParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                tipParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                // Ignores location and uses offset as a height to centre against: decor height
                // 1920 and offset 120 give a top margin of 900.
                tipParams.setMargins(0, (decorView.getHeight() - offset)/2, 0, 0);
                Logger.log("evenlog","loaction[1]"+location[1]);
                Logger.log("evenlog","viewHeight"+offset);
                Logger.log("evenlog","mRootView.getHeight()"+decorView.getHeight());
                break;
            }
            case GRAVIATE_VIEW_LEFT_MARGIN_BOTTOM: {
                // Starts the tip a quarter of the way across the anchor, and below it by offset.
                tipParams.setMargins(location[0]+anchorView.getWidth()/4,  location[1]+offset,0, 0);
                break;
            }
            case GRAVIATE_VIEW_RIGHT_MARGIN_BOTTOM: {
                // Ends the tip three quarters of the way across the anchor: screen width 1080,
                // anchor x 600 and width 200 give a right margin of 1080-(600+150)=330.
                int rightMargin = DeviceInfo.getScreenWidth(context) - (int)(location[0] + anchorView.getWidth()*0.75);
                tipParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                tipParams.setMargins(0, location[1]+offset, rightMargin, 0);
                break;
            }
            case GRAVIATE_VIEW_RIGHT_MARGIN_TOP: {
                // Lines up the tip's right edge with the anchor's right edge and sets its top
                // offset pixels above the anchor's top.
                int rightMargin = DeviceInfo.getScreenWidth(context) - (location[0] + anchorView.getWidth());
                tipParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                tipParams.setMargins(0, location[1]-offset, rightMargin, 0);
                break;
            }
            // With no rules or margins the tip stays at the overlay's top-left corner.
            default:
        }

        tipView.setLayoutParams(tipParams);


        overlayLayout.addView(tipView);
        // The tip is added to the overlay before the overlay is attached, so both are laid out in
        // the same pass.
        decorView.addView(overlayLayout);

        //下->上 两段竖直平移动画,结束后循环播放
        int moveValue = context.getResources().getDimensionPixelSize(R.dimen.eight_dp);
        // The tip has not been laid out yet, so getBottom() is still 0 here and the bounce runs
        // from 0 down by moveValue and back again.
        Animator outViewScaleDown1 = ObjectAnimator.ofFloat(tipView, "translationY", new float[]{tipView.getBottom(), tipView.getBottom() + moveValue});
        outViewScaleDown1.setInterpolator(new AccelerateInterpolator());

        Animator inViewScaleUp2 = ObjectAnimator.ofFloat(tipView, "translationY", new float[]{(tipView.getBottom() + moveValue), tipView.getBottom()});
        inViewScaleUp2.setInterpolator(new DecelerateInterpolator());
        AnimatorSet tipLayoutAnimatorSet = new AnimatorSet();
        tipLayoutAnimatorSet.setDuration(ANIM_DURATION);
        // Plays the downward half first and then the upward half.
        tipLayoutAnimatorSet.play(inViewScaleUp2).after(outViewScaleDown1);
        tipLayoutAnimatorSet.addListener(loopListener);
        // The first run waits 100 ms; loopListener sets a 300 ms delay for each later run.
        tipLayoutAnimatorSet.setStartDelay(100);
        tipLayoutAnimatorSet.start();

        PreferenceHelper preferenceHelper = new PreferenceHelper(context);
        // The mask is saved as soon as the tip is shown, not on dismissal, so the guide counts as
        // seen even if the user never taps it.
        preferenceHelper.put("guide_value",guideFlags);
       
    }
    public void setListener(OnGuideDismissListener listener){
        this.listener = listener;
    }
    @Override
    public void onClick(View v) {
       dismiss();
    }

    @Override
    public void onShow() {

    }

    @Override
    public void dismiss() {
        // Setting this first stops loopListener from restarting the bounce after the views are
        // removed.
        dismissed = true;
        overlayLayout.removeAllViews();
        decorView.removeView(overlayLayout);
        if(listener != null){
            // Reports the offset stored by buildTip, which for showAtAnchor is the anchor's
            // height.
            listener.onDismiss(anchorView, offset, payload);
        }
    }

    /**
     * Returns true only if this payload added a new bit and a tip was shown.
     */
    public static boolean showGuide(Activity activity, View anchor, int gravite, int bgRes, int payload, int margin, String tip){
        return showGuideWithListener(activity, anchor, gravite, bgRes, payload, margin, tip, null);
    }
    public static boolean showGuideAtLocation(Activity activity, View anchor, int[] loaction,int offset, int graviate, int bgRes, int payload, int margin, String tip){
        return new GuideOverlay(activity).showAtLocation(anchor, loaction,offset,graviate, bgRes, payload, margin, tip);
    }

    public static boolean showGuideWithListener(Activity activity, View anchor, int gravite, int bgRes, int payload, int margin, String tip, OnGuideDismissListener listener){
        GuideOverlay guideOverlay = new  GuideOverlay(activity);
        guideOverlay.setListener(listener);
        return guideOverlay.showAtAnchor(anchor,gravite, bgRes, payload, margin, tip);
    }
    /**
     * graverLocation reaches buildTip as the tip's text gravity.
     */
    public static boolean showGuideWithOffsetAndListener(Activity activity, View anchor, int gravite,int graverLocation, int bgRes, int payload, int margin, String tip, OnGuideDismissListener listener){
        GuideOverlay guideOverlay = new  GuideOverlay(activity);
        guideOverlay.setListener(listener);
        return guideOverlay.showAtAnchorWithOffset(anchor,gravite,graverLocation, bgRes, payload, margin, tip);
    }

    /**
     * Called from dismiss() with the anchor, the stored offset and the payload of the last show
     * call.
     */
    public interface OnGuideDismissListener{
        void onDismiss(View anchor, int viewHeight, long payload);
    }
}
