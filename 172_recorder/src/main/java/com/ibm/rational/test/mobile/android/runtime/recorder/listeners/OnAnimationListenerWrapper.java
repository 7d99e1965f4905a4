/*
 * Keeps the recorder's listeners up to date with views that an animation brings in. install reads
 * the listener the application gave to the view's current animation and swaps in this wrapper.
 * After the application's listener handles onAnimationEnd, the wrapper sets up the listeners again
 * from the view's root.
 */
package com.ibm.rational.test.mobile.android.runtime.recorder.listeners;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import com.ibm.rational.test.mobile.android.runtime.recorder.EventManager;

/**
 * Sets up the recorder's listeners again when a view's animation ends (the views that it shows
 * can be listened to only then), and passes the animation's events to the application's
 * listener.
 */
public class OnAnimationListenerWrapper implements AnimationListener, IListenerWrapper {

	private static final String LISTENER_NAME = "mListener"; //$NON-NLS-1$

	/**
	 * Null when the animation had no listener, so each callback checks it first.
	 */
	private final AnimationListener wrappedListener;
	private final View view;

	private OnAnimationListenerWrapper(AnimationListener installedListener, View view) {
		wrappedListener = installedListener;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if (wrappedListener != null)
			wrappedListener.onAnimationStart(animation);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (wrappedListener != null)
			wrappedListener.onAnimationEnd(animation);
		// This runs after the application's listener, so views that listener adds at the end are
		// covered too.
		EventManager.setupListeners(view.getRootView());
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		if (wrappedListener != null)
			wrappedListener.onAnimationRepeat(animation);
	}

	/**
	 * Returns true whenever the view has an animation, even when checkIsInstallable leaves the
	 * current listener in place; false only when no animation is running.
	 */
	public static boolean install(View view) {
		Animation animation = view.getAnimation();
		if (animation == null)
			return false;
		Object installed = ViewListenerGetter.getInstalledListener(animation, LISTENER_NAME, Animation.class);
		if (ViewListenerGetter.checkIsInstallable(view, installed, true))
			animation.setAnimationListener(new OnAnimationListenerWrapper((AnimationListener) installed, view));
		return true;
	}
}
