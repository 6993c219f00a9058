package com.ixvoro.light.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class JumpButton extends Button {

    private ClickListener listener;

    public JumpButton(Context context) {
        super(context);
    }

    public JumpButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        // The listener runs after super.performClick has dispatched any OnClickListener, such as
        // the ad SDK's click handler, so its effects come last.
        boolean handled = super.performClick();
        if (listener != null) listener.onClick();
        return handled;
    }

    public void setClickListener(ClickListener listener) {
        this.listener = listener;
    }

    public interface ClickListener {
        void onClick();
    }
}
