package com.balysv.materialmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the material-menu library's MaterialMenuDrawable, which no registry here serves,
 * with only what this app calls. It draws three bars in a 40dp box that morph from a burger at
 * offset 0 to a left arrow at 1 and back to a burger at 2. It does not animate by itself, so the
 * durations are unused.
 */
public class MaterialMenuDrawable extends Drawable {

	public enum IconState { BURGER, ARROW }

	public enum AnimationState { BURGER_ARROW }

	public enum Stroke {
		THIN(2);

		final int dips;

		Stroke(int dips) {
			this.dips = dips;
		}
	}

	private static final int SIZE = 40;
	// Each bar as x1, y1, x2, y2 in dp: the burger, then the arrow
	private static final float[][] BURGER = { { 10, 14, 30, 14 }, { 10, 20, 30, 20 }, { 10, 26, 30, 26 } };
	private static final float[][] ARROW = { { 10, 20, 20, 10 }, { 10, 20, 30, 20 }, { 10, 20, 20, 30 } };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float dip;
	private float offset;

	public MaterialMenuDrawable(Context context, int color, Stroke stroke, int scale,
			int transformDuration, int pressedCircleDuration) {
		dip = context.getResources().getDisplayMetrics().density * scale;
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke.dips * dip);
	}

	public void setIconState(IconState state) {
		offset = state == IconState.ARROW ? 1 : 0;
		invalidateSelf();
	}

	/** Sets the morph's offset, 0 to 2, and returns the state the icon is nearest to. */
	public IconState setTransformationOffset(AnimationState animationState, float value) {
		offset = value;
		invalidateSelf();
		return Math.abs(offset - 1) < 0.5f ? IconState.ARROW : IconState.BURGER;
	}

	@Override
	public void draw(Canvas canvas) {
		float t = offset <= 1 ? offset : 2 - offset;
		Rect bounds = getBounds();
		for (int i = 0; i < 3; i++) {
			float[] p = new float[4];
			for (int j = 0; j < 4; j++) {
				p[j] = (BURGER[i][j] + (ARROW[i][j] - BURGER[i][j]) * t) * dip;
			}
			canvas.drawLine(bounds.left + p[0], bounds.top + p[1], bounds.left + p[2], bounds.top + p[3], paint);
		}
	}

	@Override
	public int getIntrinsicWidth() {
		return (int) (SIZE * dip);
	}

	@Override
	public int getIntrinsicHeight() {
		return (int) (SIZE * dip);
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
