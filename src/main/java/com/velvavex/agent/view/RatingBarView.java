/*
 * Shows a horizontal row of star images and lets a tap set the rating. The constructor reads size,
 * count, drawables and the editable flag from XML attributes, then builds that many stars. Each
 * star gets a click handler that sets the rating to the tapped position and reports it, with the
 * tag, to the listener. setRating repaints the row: stars before the rating get the selected
 * drawable, and the rest get the normal one.
 */
package com.velvavex.agent.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvavex.agent.R;

/**
 * 自定义星级选择器
 *
 */
public class RatingBarView extends LinearLayout {
    private Drawable normalDrawable,selectedDrawable;
    private float starSize;
    private int starCount;
    private int rating;
    private boolean editable;
    private Object tag;
    private OnRatingListener listener;
    private boolean clickable = true;

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        // Attributes are read by index: 4 size (default 20), 1 count (default 5), 2 normal
        // drawable, 3 selected drawable, 0 editable (default true).
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatingBarView);
        starSize = a.getDimension(4, 20);
        starCount = a.getInteger(1, 5);
        normalDrawable = a.getDrawable(2);
        selectedDrawable = a.getDrawable(3);
        editable = a.getBoolean(0, true);
        a.recycle();
        for (int i = 0; i < starCount; i++) {
            ImageView iv = createStar(context,attrs);
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickable&& editable) {
                        // Tapping the third star, at index 2, gives rating 3; both the clickable
                        // and editable flags must be set for the tap to count.
                        rating = indexOfChild(v) + 1;
                        setRating(rating, true);
                        if (listener != null)
                            listener.onRatingChanged(tag, rating);
                    }
                }
            });
            addView(iv);
        }
    }

    private ImageView createStar(Context context,AttributeSet attrs) {
        ImageView iv = new ImageView(context);
        iv.setLayoutParams(new ViewGroup.LayoutParams(Math.round(starSize), Math.round(starSize)));
        iv.setPadding(10, 0, 0, 0);
        iv.setImageDrawable(normalDrawable);
        iv.setMaxWidth(10);
        iv.setMaxHeight(10);
        return iv;
    }

    public int getRating() {
        return rating;
    }

    public void setRatingTag(Object tag) {
        this.tag = tag;
    }

    public void setOnRatingListener(OnRatingListener l) {
        this.listener = l;
    }

    /**
     * 设置星级
     * @param rating 星级
     * @param animated 是否触发动画
     */
    public void setRating(int rating, boolean animated) {
        // Out-of-range values are clamped: 7 with five stars becomes 5, and -1 becomes 0. A rating
        // of 3 then marks stars 0 to 2 as selected and resets 3 and 4 to normal.
        if (rating > starCount) rating = starCount;
        if (rating < 0) rating = 0;
        for(int i=0; i<rating; i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(selectedDrawable);

            if(animated) {
                // Each selected star is scaled horizontally from zero width to full, with height
                // unchanged, over the system's short animation time.
                ScaleAnimation anim = new ScaleAnimation(0, 1, 1, 1);
                anim.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
                getChildAt(i).startAnimation(anim);
            }
        }
        for(int i=starCount-1; i>=rating; i--)
            ((ImageView)getChildAt(i)).setImageDrawable(normalDrawable);
    }

    public void setStarCount(int starCount) {
        // Only stores the value; stars built in the constructor are not added or removed, yet
        // setRating loops up to this count.
        this.starCount = starCount;
    }

    public void setNormalDrawable(Drawable normalDrawable) {
        this.normalDrawable = normalDrawable;
    }

    public void setSelectedDrawable(Drawable selectedDrawable) {
        this.selectedDrawable = selectedDrawable;
    }

    public void setStarSize(float starSize) {
        this.starSize = starSize;
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public interface OnRatingListener {
        void onRatingChanged(Object tag, int rating);
    }

}
