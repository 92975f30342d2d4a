/*
 * Shows a horizontal row of star images whose rating can be whole or, in Half step mode,
 * fractional, with a half drawable for the partly filled star. The constructor reads layout values
 * and drawables from XML, builds the stars with a click handler each, and applies the initial
 * rating. A tap picks the new rating from the current one and from the tapped star's drawable.
 * setRating notifies the listener and then repaints every star.
 */
package com.velvavex.agent.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvavex.agent.R;

import java.math.BigDecimal;

/**
 * 星级评分，自定义
 *
 */
public class RatingBarView2 extends LinearLayout {
    private Drawable normalDrawable,selectedDrawable,halfDrawable;
    private float starSize;
    private int starCount;
    private float rating;
    private OnRatingChangeListener listener;
    private float spacing;
    private RatingStep stepType;
    private boolean clickable;

    /**
     * 按步设置
     */
    public static enum RatingStep {
        /**
         * Half allows half-star steps on taps, while Full allows only whole numbers; the int codes
         * match the XML step attribute.
         */
        Half(0), Full(1);
        int step;
        RatingStep(int step) {
            this.step = step;
        }
        public static RatingStep fromStep(int step) {
            for(RatingStep s : values()) {
                if(s.step==step) return s;
            }
            // Any code other than 0 or 1 fails here, which aborts the constructor.
            throw new IllegalArgumentException();
        }
    }

    public RatingBarView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        // Attributes are read by index: 5 size (default 30), 6 spacing (10), 7 initial rating (1),
        // 8 step code (1, Full), 1 count (5), 2 to 4 the normal, selected and half drawables, and
        // 0 clickable (true).
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);
        starSize = a.getDimension(5, 30);
        spacing = a.getDimension(6, 10);
        rating = a.getFloat(7, 1);
        stepType = RatingStep.fromStep(a.getInt(8, 1));
        starCount = a.getInteger(1, 5);
        normalDrawable = a.getDrawable(2);
        selectedDrawable = a.getDrawable(3);
        halfDrawable = a.getDrawable(4);
        clickable = a.getBoolean(0, true);
        a.recycle();
        for (int i = 0; i < starCount; i++) {
            ImageView iv = createStar();
            iv.setImageDrawable(normalDrawable);
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickable) {
                        int ir = (int)rating;
                        // BigDecimal on the float's decimal string gives the exact fractional
                        // part. For a whole rating ir is lowered, so ir is the index of the last
                        // lit star: 3.0 and 2.5 both give 2.
                        if (new BigDecimal(Float.toString(rating)).subtract(new BigDecimal(Integer.toString(ir))).floatValue() == 0) ir--;
                        // Tapping a star past that one sets a whole rating up to the tapped star;
                        // tapping one before it also sets a whole rating, which lowers the rating.
                        if (indexOfChild(v) > ir) setRating(indexOfChild(v)+1);
                        else if (indexOfChild(v) == ir) {
                            // When the tap is on the last lit star, Full mode changes nothing. In
                            // Half mode a half star becomes full and a full one becomes half, e.g.
                            // 3.0 goes to 2.5 and back to 3.0, with the drawable's constant state
                            // used to tell them apart.
                            if (stepType == RatingStep.Full) return;
                            if (iv.getDrawable().getCurrent().getConstantState().equals(halfDrawable.getConstantState()))
                                setRating(indexOfChild(v) + 1);
                            else setRating(indexOfChild(v) + 0.5f);
                        } else setRating(indexOfChild(v) + 1f);
                    }
                }
            });
            addView(iv);
        }
        setRating(rating);
    }

    /**
     * 创建一颗星
     */
    private ImageView createStar() {
        ImageView iv = new ImageView(getContext());
        LayoutParams params = new LayoutParams(Math.round(starSize), Math.round(starSize));
        // The right margin spaces the stars apart, and the last star gets it too.
        params.setMargins(0, 0, Math.round(spacing), 0);
        iv.setLayoutParams(params);
        iv.setAdjustViewBounds(true);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setImageDrawable(normalDrawable);
        iv.setMinimumWidth(10);
        iv.setMaxHeight(10);


        return iv;
    }

    /**
     * 设置星级监听
     */
    public void setOnRatingListener(OnRatingChangeListener l) {
        this.listener = l;
    }

    /**
     * 设置星级
     * @param rating 星级
     */
    public void setRating(float rating) {
        // The listener hears the new value before the field and images change, and it is called
        // even when the value is unchanged.
        if(listener!=null) listener.onRatingChanged(rating);
        this.rating = rating;
        int _rating = (int)rating;
        // Example: 2.3 gives _rating 2 and a fraction of 0.3, so stars 0 and 1 are selected and
        // star 2 gets the half drawable; any nonzero fraction shows as a half.
        float _ratingHalf = new BigDecimal(Float.toString(rating)).subtract(new BigDecimal(Integer.toString((int) rating))).floatValue();

        for(int i=0; i<_rating; i++)
            ((ImageView) getChildAt(i)).setImageDrawable(selectedDrawable);

        for(int i=_rating; i<starCount; i++)
            ((ImageView)getChildAt(i)).setImageDrawable(normalDrawable);

        if(_ratingHalf>0) {
            ((ImageView) getChildAt(_rating)).setImageDrawable(halfDrawable);
        }
    }

    public void setNormalDrawable(Drawable normalDrawable) {
        // Only stores the drawable; stars already shown keep their image until the next setRating.
        this.normalDrawable = normalDrawable;
    }

    public void setSelectedDrawable(Drawable selectedDrawable) {
        this.selectedDrawable = selectedDrawable;
    }

    public void setHalfDrawable(Drawable halfDrawable) {
        this.halfDrawable = halfDrawable;
    }

    public void setStarSize(float starSize) {
        // Only stores the size; stars built in the constructor keep their layout size.
        this.starSize = starSize;
    }

    public void setStepType(RatingStep stepType) {
        this.stepType = stepType;
    }

    @Override
    public void setClickable(boolean clickable) {
        // Only the flag read by the click handlers is changed; the superclass is not called.
        this.clickable = clickable;
    }

    /**
     * 星级变化监听
     */
    public interface OnRatingChangeListener {
        void onRatingChanged(float rating);
    }

}
