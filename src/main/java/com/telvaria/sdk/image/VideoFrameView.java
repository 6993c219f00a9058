/*
 * A FrameLayout holding one full-size ImageView, which callers fill through setFrameDrawable or
 * reach directly through getImageView.
 */
package com.telvaria.sdk.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A frame showing one picture of the video, a placeholder until the real one arrives.
 */
public class VideoFrameView extends FrameLayout {
    private final ImageView imageView;

    public VideoFrameView(Context context) {
        super(context);
        imageView = new ImageView(context);
        // CENTER_CROP fills the whole frame and cuts off whatever does not fit, keeping the
        // picture's aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setFrameDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    public ImageView getImageView() {
        return imageView;
    }
}
