/*
 * Custom view that draws five stars side by side for a score. loadStars reads the full, half and
 * empty drawables once, sizes them all to the full star's intrinsic size and sets 3dp spacing.
 * onDraw translates the canvas to each slot and draws one star per slot. setScore uses
 * postInvalidate, so it can be called off the UI thread.
 */
package com.ixvoro.light.ad;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.ixvoro.light.util.DisplayUtils;
import com.game.mineclearance.R;

public class RatingView extends View {

    private int starSpacing;

    private int starHeight;
    private int starWidth;

    private Drawable fullStar;
    private Drawable halfStar;
    private Drawable emptyStar;

    private float score = 0;

    private int totalWidth;

    public RatingView(Context context) {
        super(context);
        loadStars(context);
    }

    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadStars(context);
    }

    private void loadStars(Context context) {
        Resources resources = getResources();
        fullStar = resources.getDrawable(R.drawable.fb_ad_rating_full);
        halfStar = resources.getDrawable(R.drawable.fb_ad_rating_half);
        emptyStar = resources.getDrawable(R.drawable.fb_ad_rating_blank);
        starSpacing = DisplayUtils.dpToPx(context, 3.0F);
        starHeight = fullStar.getIntrinsicHeight();
        starWidth = fullStar.getIntrinsicWidth();
        fullStar.setBounds(0, 0, starWidth, starHeight);
        halfStar.setBounds(0, 0, starWidth, starHeight);
        emptyStar.setBounds(0, 0, starWidth, starHeight);
        totalWidth = (starWidth + starSpacing) * 5;
    }

    private void drawStar(Canvas canvas, int position) {
        // Saving and restoring to this count undoes the translate, so each star is offset from the
        // origin rather than from the previous star.
        int state = canvas.save();
        canvas.translate((starWidth + starSpacing) * position, 0);
        // Star i is empty when score is at most i, half when score is at most i + 0.5, and full
        // otherwise; for example, a score of 2.5 draws full, full, half, empty, empty.
        float difference = score - position;
        if (difference <= 0) {
            emptyStar.draw(canvas);
        } else if (difference <= 0.5f) {
            halfStar.draw(canvas);
        } else {
            fullStar.draw(canvas);
        }
        canvas.restoreToCount(state);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < 5; i++) {
            drawStar(canvas, i);
        }
    }

    public void setScore(float score) {
        this.score = score;
        postInvalidate();
    }

}
