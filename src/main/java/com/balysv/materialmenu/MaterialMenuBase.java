package com.balysv.materialmenu;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.smartech.speaker.booster.R;

/**
 * Keeps a MaterialMenuDrawable and the icon state last set on it. Subclasses prepare the ActionBar
 * and supply its home and up views, and construction throws if either view is missing.
 */
public abstract class MaterialMenuBase {

	private MaterialMenuDrawable drawable;

	private MaterialMenuDrawable.IconState currentState =
			MaterialMenuDrawable.IconState.BURGER;

	/**
	 *  Instantiate new menu icon.
	 *
	 *  @param activity - {@link android.app.Activity}, used to create the drawable and find the ActionBar views.
	 *  @param strokeWidth - Stroke width of {@link com.balysv.materialmenu.MaterialMenuDrawable} - drawable
	 */
	public MaterialMenuBase(Activity activity, MaterialMenuDrawable.Stroke strokeWidth) {

		drawable = new MaterialMenuDrawable(activity, Color.WHITE, strokeWidth, 1, 800, 400);

		// This runs inside the base constructor, so subclass field initializers have not run yet
		// when it is called.
		setActionBarSettings(activity);

		View home = getActionBarHomeView(activity);
		View up = getActionBarUpView(activity);
		if (home == null || up == null) {
			throw new IllegalStateException("Could not find ActionBar views");
		}

		// Remove the home view's margins and give the up view the mm_up_arrow_margin left margin
		ViewGroup.MarginLayoutParams homeParams = (ViewGroup.MarginLayoutParams) home.getLayoutParams();
		homeParams.bottomMargin = 0;
		homeParams.topMargin = 0;
		homeParams.leftMargin = 0;
		home.setLayoutParams(homeParams);

		ViewGroup.MarginLayoutParams upParams = (ViewGroup.MarginLayoutParams) up.getLayoutParams();
		upParams.leftMargin = activity.getResources().getDimensionPixelSize(R.dimen.mm_up_arrow_margin);
		upParams.rightMargin = 0;
		up.setLayoutParams(upParams);
	}

	// Prepares the ActionBar before its views are looked up
	abstract protected void setActionBarSettings(Activity activity);

	// Returns the ActionBar home view
	abstract protected View getActionBarHomeView(Activity activity);

	// Returns the ActionBar up view
	abstract protected View getActionBarUpView(Activity activity);

	/**
	 *  Save the icon state.
	 *
	 *  @param state - bundle to store the icon state information
	 */
	public final void onSaveInstanceState(Bundle state) {
		// Saved by enum name, so renaming an IconState constant stops earlier bundles from
		// restoring.
		state.putString("material_menu_icon_state", currentState.name());
	}

	/**
	 *  Restore the icon state.
	 *
	 *  @param savedState - bundle with saved icon state information
	 */
	public final void syncState(Bundle savedState) {

		// Restore state
		if (savedState != null) {
			String stateName = savedState.getString("material_menu_icon_state");
			// A missing key falls back to BURGER, and an unknown name makes valueOf throw. A null
			// bundle leaves both the field and the drawable unchanged.
			currentState = MaterialMenuDrawable.IconState.valueOf(
					stateName == null ? MaterialMenuDrawable.IconState.BURGER.name() : stateName
			);

			drawable.setIconState(currentState);
		}

	}

	/**
	 *  Get {@link com.balysv.materialmenu.MaterialMenuDrawable} instance.
	 *
	 *  @return MaterialMenuDrawable instance
	 */
	public final MaterialMenuDrawable getDrawable() {
		return drawable;
	}

	/**
	 *  Manually set the transformation and its offset.
	 *
	 *  @param animationState - transformation to apply
	 *  @param progress - offset of the transformation
	 */
	public final void setTransformationOffset(MaterialMenuDrawable.AnimationState animationState, float progress) {
		// The field takes the state the drawable returns, so a later save records the manually set
		// offset.
		this.currentState = drawable.setTransformationOffset(animationState, progress);
	}

}
