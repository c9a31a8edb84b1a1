// Stand-in for hedgehog RatingBar (com.hedgehog.ratingbar), which no registry serves: only the members the app calls.
package com.hedgehog.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of star ImageViews (5 by default). setStar shows a rating; a click on star i (while clickable)
 * sets the rating to i + 1 and reports it to the listener.
 */
public class RatingBar extends LinearLayout {

    public interface OnRatingChangeListener {
        void onRatingChange(float RatingCount);
    }

    private OnRatingChangeListener listener;
    private boolean starsClickable = true;
    private float star;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setStarCount(5);
    }

    public void setStarCount(int count) {
        removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView starView = new ImageView(getContext());
            final int value = i + 1;
            starView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!starsClickable) {
                        return;
                    }
                    setStar(value);
                    if (listener != null) {
                        listener.onRatingChange(value);
                    }
                }
            });
            addView(starView);
        }
        setStar(star);
    }

    /** Shows the rating: stars up to the rounded value are on. */
    public void setStar(float starCount) {
        star = starCount;
        int on = Math.round(starCount);
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(
                    i < on ? android.R.drawable.star_on : android.R.drawable.star_off);
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        starsClickable = clickable;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }
}
