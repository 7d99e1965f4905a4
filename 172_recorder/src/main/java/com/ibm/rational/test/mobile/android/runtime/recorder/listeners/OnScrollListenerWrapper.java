/*
 * Wraps a list's scroll listener and records one scroll each time a scroll the user started comes
 * to rest, using the position that the last onScroll call reported. onScroll caches that position
 * and onScrollStateChanged decides when to record; both pass everything to the application's
 * listener when there is one.
 */
package com.ibm.rational.test.mobile.android.runtime.recorder.listeners;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.ibm.rational.test.mobile.android.runtime.recorder.ActivityRecorderMonitor;

/**
 * Records where the user scrolls a list to, once the scrolling stops, then passes the scroll
 * events to the application's listener.
 */
public class OnScrollListenerWrapper extends AbstractWrapper implements OnScrollListener, IListenerWrapper {

	private static final String LISTENER_NAME = "mOnScrollListener"; //$NON-NLS-1$

	private final OnScrollListener wrappedListener;
	/**
	 * Set when the user starts a touch scroll and cleared at the next idle state, so a fling that
	 * follows the touch is still included and a scroll the program makes is not recorded.
	 */
	private boolean userScroll;
	private int firstVisibleItem, visibleItemCount, totalItemCount;

	private OnScrollListenerWrapper(OnScrollListener installedListener) {
		wrappedListener = installedListener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			userScroll = true;
		} else if (scrollState == SCROLL_STATE_IDLE && userScroll) {
			userScroll = false;
			if (startEvent()) {
				// Example: a list of 50 items resting with item 10 first and 8 items visible
				// records 10, 8 and 50.
				ActivityRecorderMonitor.getActionRecorder().ScrollView(view, wrappedListener != null, firstVisibleItem, visibleItemCount, totalItemCount);
				stopEvent();
			}
		}
		if (wrappedListener != null)
			wrappedListener.onScrollStateChanged(view, scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
		this.totalItemCount = totalItemCount;
		if (wrappedListener != null)
			wrappedListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	public static boolean install(View view) {
		if (!(view instanceof AbsListView))
			return false;
		Object installed = ViewListenerGetter.getInstalledListener(view, LISTENER_NAME, AbsListView.class);
		if (ViewListenerGetter.checkIsInstallable(view, installed, true))
			ViewListenerGetter.setListener(view, LISTENER_NAME, AbsListView.class, new OnScrollListenerWrapper((OnScrollListener) installed));
		return true;
	}
}
