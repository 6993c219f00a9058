/*
 * A plain FrameLayout subclass with only a context constructor.
 */
package com.telvaria.sdk.image;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Holds the end page's action button.
 */
public class ButtonContainer extends FrameLayout {
    public ButtonContainer(Context context) {
        super(context);
    }
}
