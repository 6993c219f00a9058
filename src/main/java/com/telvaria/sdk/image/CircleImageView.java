/*
 * Draws an ImageView's content inside the largest circle that fits the view, centred in it, and
 * then optionally draws a white stroke along that circle's edge. The clip path is rebuilt on every
 * draw, so the circle follows any change in size.
 */
package com.telvaria.sdk.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.ImageView;

/**
 * An image clipped to a circle, with a white ring unless the border is turned off.
 */
public class CircleImageView extends ImageView {
    private final Path clip = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Changed through setBorderEnabled, which calls invalidate so the ring appears or disappears
     * on the next draw.
     */
    private boolean borderEnabled = true;

    public CircleImageView(Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        // The stroke width is 2 dp turned into pixels, for example 4 px at density 2.
        borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setBorderEnabled(boolean enabled) {
        borderEnabled = enabled;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shorter side sets the radius, for example a 100 x 80 view gives radius 40 centred at
        // (50, 40).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // save and restore keep the circular clip on the image only, so the border below is drawn
        // without the clip.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        if (borderEnabled) {
            // Moving the ring in by half the stroke width keeps the whole stroke inside the
            // circle, for example radius 40 with a 4 px stroke is drawn at 38.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - borderPaint.getStrokeWidth() / 2, borderPaint);
        }
    }
}
