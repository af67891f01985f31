package com.balysv.materialmenu;

import android.app.ActionBar;
import android.app.Activity;
import android.view.View;

/**
 * The menu icon on the platform ActionBar: the home icon shows the MaterialMenuDrawable, beside
 * the up view.
 */
public class TBFBcNGU extends stSYsybE {

	public TBFBcNGU(Activity activity, MaterialMenuDrawable.Stroke strokeWidth) {
		super(activity, strokeWidth);
	}

	@Override
	protected void ___3(Activity activity) {
		ActionBar actionBar = activity.getActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(___2());
	}

	@Override
	protected View $(Activity activity) {
		return activity.getWindow().getDecorView().findViewById(android.R.id.home);
	}

	@Override
	protected View _$(Activity activity) {
		int upId = activity.getResources().getIdentifier("android:id/up", null, null);
		return activity.getWindow().getDecorView().findViewById(upId);
	}
}
