/*
 * A thumbnail tile with a picture and a cancel icon. Construction inflates the layout, wires both
 * images to onClick, and measures the natural size of the cancel icon, which getCancleValue
 * returns. setPath records a path and loads it with Universal Image Loader, and clicks report that
 * path to the listener.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravo.travel.R;
import com.selravo.wjz.utils.ImageOptions;

public class ViewPicSelect extends RelativeLayout implements View.OnClickListener {

    private ImageView cancelView;
    private ImageView picView;
    private int measuredHeight;
    private int measuredWidth;
    private String path;

    public interface ImageActionListener {
        void onImageClick(String path);

        void onCancelClick(String path);
    }

    public ViewPicSelect(Context context) {
        this(context, null);
    }

    public ViewPicSelect(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_selectpic, this);
        bindViews();
        measureViews();
    }

    private void measureViews() {
        // Unspecified specs let the icon measure at its own content size, which is available
        // before the tile is laid out.
        int ws = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int hs = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        cancelView.measure(ws, hs);
        measuredHeight = cancelView.getMeasuredHeight();
        measuredWidth = cancelView.getMeasuredWidth();
    }

    private void bindViews() {
        cancelView = (ImageView) findViewById(R.id.iv_cancel);
        picView = (ImageView) findViewById(R.id.iv_pic);
        picView.setScaleType(ImageView.ScaleType.CENTER_CROP);


        picView.setOnClickListener(this);

        cancelView.setOnClickListener(this);
    }

    public ImageActionListener listener;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                // Both clicks are ignored until a listener and a path have been set.
                if (listener != null && path != null) {
                    listener.onCancelClick(path);
                }
                break;
            case R.id.iv_pic:
                if (listener != null && path != null) {
                    listener.onImageClick(path);
                }
                break;
        }
    }

    public void setOnImageClickListener(ImageActionListener listener) {
        this.listener = listener;
    }

    public void setPath(String path) {
        this.path = path;
        ImageLoader.getInstance().displayImage(path, picView, ImageOptions.getDisplayOptions());
    }

    public int[] getCancleValue() {
        // The height comes first, followed by the width.
        return new int[]{measuredHeight, measuredWidth};
    }
}
