/*
 * Composite view that inflates the starts_layout resource once, when it is built, and adds it as
 * its only child. Both constructors reach initLayout, because the one-argument form delegates to
 * the two-argument one.
 */
package com.ixvoro.light.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.game.mineclearance.R;

public class StarsView extends LinearLayout{

	private LinearLayout starsLayout;
	
	public StarsView(Context context) {
        this(context, null);
    }
    public StarsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
	}
    
    private void initLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root's own layout parameters are dropped and the
        // next line supplies MATCH_PARENT in both directions.
        starsLayout = (LinearLayout) inflater.inflate(R.layout.starts_layout, null);
        addView(starsLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
