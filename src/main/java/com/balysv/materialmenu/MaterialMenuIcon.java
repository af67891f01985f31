/*
 * Puts the menu drawable on the platform ActionBar: the base constructor first calls
 * setActionBarSettings, which enables the home button and makes the drawable its icon, then finds
 * the home and up views in the window's decor view.
 */
package com.balysv.materialmenu;

import android.app.ActionBar;
import android.app.Activity;
import android.view.View;

/**
 * The menu icon on the platform ActionBar: the home icon shows the MaterialMenuDrawable, beside
 * the up view.
 */
public class MaterialMenuIcon extends MaterialMenuBase {

	public MaterialMenuIcon(Activity activity, MaterialMenuDrawable.Stroke strokeWidth) {
		super(activity, strokeWidth);
	}

	@Override
	protected void setActionBarSettings(Activity activity) {
		ActionBar actionBar = activity.getActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		// getDrawable already returns the drawable here, because the base constructor builds it
		// before calling this method.
		actionBar.setIcon(getDrawable());
	}

	@Override
	protected View getActionBarHomeView(Activity activity) {
		return activity.getWindow().getDecorView().findViewById(android.R.id.home);
	}

	@Override
	protected View getActionBarUpView(Activity activity) {
		int upId = activity.getResources().getIdentifier("android:id/up", null, null);
		return activity.getWindow().getDecorView().findViewById(upId);
	}
}
