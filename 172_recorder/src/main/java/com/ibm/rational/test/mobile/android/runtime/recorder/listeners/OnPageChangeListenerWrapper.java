/*
 * Wraps a view pager's page change listener so that, when a swipe settles on another page, the
 * move is recorded with its direction before the change reaches the application's listener.
 * install writes the wrapper into the pager's listener field and gives it the pager and its
 * current page, which the wrapper keeps as the page of its last record. The selection and scroll
 * callbacks only forward; the record is made when the scroll state changes to idle.
 */
package com.ibm.rational.test.mobile.android.runtime.recorder.listeners;

import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;

import com.ibm.rational.test.mobile.android.runtime.recorder.ActivityRecorderMonitor;

/**
 * Records the page that the user swipes a view pager to, then passes the page changes to the
 * application's listener.
 */
public class OnPageChangeListenerWrapper extends AbstractWrapper implements OnPageChangeListener, IListenerWrapper {

	private static final String LISTENER_NAME = "mOnPageChangeListener"; //$NON-NLS-1$

	private final OnPageChangeListener wrappedListener;
	/**
	 * Page last recorded, compared with the pager's page when scrolling stops. Example: from page
	 * 2 the user swipes to 3, so 3 > 2 marks a forward move and 3 is kept.
	 */
	private int currentPage;

	private OnPageChangeListenerWrapper(OnPageChangeListener installedListener, int currentPage) {
		wrappedListener = installedListener;
		this.currentPage = currentPage;
	}

	@Override
	public void onPageSelected(int position) {
		if (wrappedListener != null)
			wrappedListener.onPageSelected(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (wrappedListener != null)
			wrappedListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// A swipe that ends back on the recorded page records nothing.
		if (state == ViewPager.SCROLL_STATE_IDLE && pager != null && pager.getCurrentItem() != currentPage && startEvent()) {
			int page = pager.getCurrentItem();
			ActivityRecorderMonitor.getActionRecorder().pageChangeViewPager(pager, wrappedListener != null, page, page > currentPage);
			currentPage = page;
			stopEvent();
		}
		if (wrappedListener != null)
			wrappedListener.onPageScrollStateChanged(state);
	}

	private ViewPager pager;

	public static boolean install(View view) {
		if (!(view instanceof ViewPager))
			return false;
		Object installed = ViewListenerGetter.getInstalledListener(view, LISTENER_NAME, ViewPager.class);
		if (ViewListenerGetter.checkIsInstallable(view, installed, true)) {
			OnPageChangeListenerWrapper wrapper = new OnPageChangeListenerWrapper((OnPageChangeListener) installed, ((ViewPager) view).getCurrentItem());
			wrapper.pager = (ViewPager) view;
			ViewListenerGetter.setListener(view, LISTENER_NAME, ViewPager.class, wrapper);
		}
		return true;
	}
}
