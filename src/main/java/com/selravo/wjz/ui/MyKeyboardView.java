/*
 * A keyboard view that redraws one key, chosen by styleIndex, with its own state-dependent
 * background on top of the normal drawing. The constructor reads the index, the background and a
 * stroke colour from XML attributes. setKeyColors can later replace the index and background with
 * plain colours, and onDraw reads both on every draw.
 */
package com.selravo.wjz.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import com.selravo.wjz.R;

public class MyKeyboardView extends KeyboardView {
	/**
	 * Drawing after super places the custom background over that key. styleIndex must be a valid
	 * index into the current keyboard's key list. save and restore keep the translations from
	 * affecting later drawing.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The key at styleIndex is drawn again with keyBackground, then its icon or label on top.
		if (keyBackground != null) {
			Keyboard.Key key = getKeyboard().getKeys().get(styleIndex);
			canvas.save();
			canvas.translate(key.x + getPaddingLeft(), key.y + getPaddingTop());
			// Copying the key's drawable state makes the pressed entry show while the key is held.
			keyBackground.setState(key.getCurrentDrawableState());
			keyBackground.setBounds(0, 0, key.width, key.height);
			keyBackground.draw(canvas);
			if (key.icon != null) {
				// This centres the icon; for example, a key 120 wide with a 48-wide icon shifts it
				// 36 to the right.
				canvas.translate((key.width - key.icon.getIntrinsicWidth()) / 2, (key.height - key.icon.getIntrinsicHeight()) / 2);
				key.icon.draw(canvas);
			} else if (key.label != null) {
				// The baseline centres the text vertically: height 100, text size 40 and descent
				// 10 give (100+40-10)/2 = 65. x is the key centre because labelPaint is
				// centre-aligned.
				canvas.drawText(key.label.toString(), key.width / 2, (key.height + labelPaint.getTextSize() - labelPaint.descent()) / 2, labelPaint);
			}
			canvas.restore();
		}
	}
	
	

	private Paint strokePaint;
	private Paint labelPaint;
	private int strokeColor;
	private int styleIndex;
	/**
	 * When null, onDraw adds nothing to the base drawing.
	 */
	private StateListDrawable keyBackground;
	
	public MyKeyboardView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public MyKeyboardView(Context context, AttributeSet attrs, int defStyleRes) {
		super(context, attrs, defStyleRes);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyKeyboardView);
		// Indexes 0 to 2 follow the attribute order in R.styleable.MyKeyboardView, and styleIndex
		// defaults to the first key.
		styleIndex = a.getInt(0, 0);
		
         // The attribute must be a StateListDrawable or absent (null); any other drawable type
         // fails this cast.
         keyBackground = (StateListDrawable) a.getDrawable(1);
		strokeColor = a.getColor(2, Color.GRAY);// 描边颜色
		a.recycle();
        strokePaint = new Paint();
        strokePaint.setColor(strokeColor);
        //画笔样式：描边
        strokePaint.setStyle(Paint.Style.STROKE);
        // A label is drawn again in the key text size and colour the keyboard draws it with.
        TypedArray k = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.keyTextSize, android.R.attr.keyTextColor});
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(k.getDimension(0, 0));
        labelPaint.setColor(k.getColor(1, 0));
        k.recycle();
	}
	

    /**
     * The two colour arguments are used directly as colour values to build ColorDrawables.
     */
    public void setKeyColors(int index,int colorNormalId,int colorPressedId){
    	styleIndex = index;
    	
    	ColorDrawable normalColor = new ColorDrawable(colorNormalId);
    	// DST_IN scales the drawn colour by the filter colour's alpha, so an opaque colour is
    	// drawn unchanged.
    	normalColor.setColorFilter(colorNormalId, PorterDuff.Mode.DST_IN);
    	Drawable mNormalColor = normalColor;
    	
    	ColorDrawable pressedColor = new ColorDrawable(colorPressedId);
    	pressedColor.setColorFilter(colorPressedId, PorterDuff.Mode.DST_IN);
    	Drawable mPressedColor = pressedColor;
    	
    	keyBackground = new StateListDrawable();
    	// This entry matches whenever the key is pressed.
    	int[] pressedState = new int[]{android.R.attr.state_pressed};
    	keyBackground.addState(pressedState, mPressedColor);//按下时
    	// The pressed entry must be added first, because a StateListDrawable uses the first
    	// matching entry and the empty state set matches every state.
    	keyBackground.addState(new int[]{}, mNormalColor);// 默认
		
    	// Triggers a redraw so onDraw picks up the new index and background.
    	this.invalidate();
    }

    
    
}
