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
        // The listener runs before super.performClick dispatches any OnClickListener, so its
        // effects happen first.
        if (listener != null) listener.onClick();
        return super.performClick();
    }

    public void setClickListener(ClickListener listener) {
        this.listener = listener;
    }

    public interface ClickListener {
        void onClick();
    }
}
