/*
 * A ScrollView that passes every scroll-position change to one optional listener after the base
 * class has handled it.
 */
package com.selravo.wjz.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
	
	/**
     * 滚动监听
     */
	public interface OnScrollChangeListener {
		void onScrollChanged2(int l, int t, int oldl, int oldt);
	}
	private OnScrollChangeListener scrollListener;
    
	
	public MyScrollView(Context context) {
		this(context, null);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyleRes) {
		super(context, attrs, defStyleRes);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if(scrollListener!=null){
			// Forwards the new and old horizontal and vertical offsets unchanged.
			scrollListener.onScrollChanged2(l, t, oldl, oldt);
		}
	}
	
	 /**
     * 注册滚动监听
     */
    public void setOnScrollChangeListener(OnScrollChangeListener listener){
        // Replaces any earlier listener; passing null stops the callbacks.
        scrollListener = listener;
    }
    
    
	
	
}
