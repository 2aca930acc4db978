package com.welvimex.photolab;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Invalidates the given view on every animation frame without keeping it alive.
 */
@SuppressLint("NewApi")
public class InvalidateViewOnUpdate implements ValueAnimator.AnimatorUpdateListener {
	/**
	 * Weak so a running animator does not keep a detached view, and its activity, from being
	 * garbage collected.
	 */
	private final WeakReference<View> viewRef;

	public InvalidateViewOnUpdate(View v) {
		viewRef = new WeakReference<View>(v);
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// Once the view has been collected, each later frame does nothing instead of failing.
		View v = viewRef.get();
		if (v != null) {
			v.invalidate();
		}
	}
}
