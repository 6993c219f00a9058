/*
 * Shows the static help layout from `activity_question`, with the title bar removed before the
 * content is set.
 */
package com.ixvoro.mineclearance.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.game.mineclearance.R;

public class QuestionActivity extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_question);
	}

}
