/*
 * Plays steps on an ActionBarSherlock bar through SherlockUtils: reads the menu's items, goes
 * home, or selects a navigation entry by position or by tab title. Failures come back as
 * ActionException values, null meaning success. Any Throwable from the bar's calls becomes an
 * ATL_EXCEPTION error that carries its stack trace as text.
 */
package com.ibm.rational.test.mobile.android.runtime.playback.engine;

import android.app.Activity;

import com.ibm.rational.test.lt.core.moeb.dynamicfinding.ParamUtils;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent.TestLogStatus;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceParameter;
import com.ibm.rational.test.mobile.android.runtime.playback.engine.actions.Action;
import com.ibm.rational.test.mobile.android.runtime.playback.engine.actions.ActionException;
import com.ibm.rational.test.mobile.android.runtime.service.ServiceUtils;
import com.ibm.rational.test.mobile.android.runtime.util.SherlockUtils;

import java.util.ArrayList;

/**
 * The playback's actions on an ActionBarSherlock action bar. A failure is returned, not thrown,
 * null meaning success.
 */
public final class SherlockPlaybackUtils {

	private SherlockPlaybackUtils() {
	}

	/** The items of the Sherlock menu of the action's activity; null without Sherlock. */
	public static ArrayList<Object> getVisibleMenuItems(Action action) {
		Activity activity = action.getActivity();
		return activity == null ? null : SherlockUtils.getMenuItemList(activity);
	}

	public static ActionException performNavigateHome(Action action, Activity activity, Object sherlockActionBarView) {
		try {
			SherlockUtils.onMenuItemClick(activity, sherlockActionBarView);
			return null;
		} catch (Throwable e) {
			return new ActionException(TestLogStatus.ERROR, "ATL_EXCEPTION", ServiceUtils.exceptionToString(e)); //$NON-NLS-1$
		}
	}

	/** Selects the navigation entry at the position (0-based), or the tab whose title the parameter gives. */
	public static ActionException performNavigateTo(Action action, Activity activity, Object sherlockActionBarView,
			boolean usePosition, int position, DeviceParameter title) {
		Object actionBar = SherlockUtils.getSupportActionBar(activity);
		int count = SherlockUtils.getNavigationItemCount(actionBar);
		if (!usePosition) {
			Object wanted = ParamUtils.getParamValue(title);
			// Searches by title: position starts at -1 and the loop stops at the first tab whose
			// name equals the parameter's value as text. With tabs "Home" and "News" and the title
			// "News", position becomes 1.
			position = -1;
			for (int i = 0; i < count && position == -1; i++)
				if (wanted != null && wanted.toString().equals(SherlockUtils.getTabName(SherlockUtils.getSherlockTabAt(actionBar, i))))
					position = i;
			// No tab matched, or the title had no value: this is a FAILURE, while a bad position
			// below is an ERROR.
			if (position == -1)
				return new ActionException(TestLogStatus.FAILURE, "ATL_NO_ITEM_FOUND"); //$NON-NLS-1$
		}
		// Only a given position can be out of range here. With 3 entries, 3 is too high, -1 is a
		// bad number, and 0 to 2 are selected.
		if (position < 0)
			return new ActionException(TestLogStatus.ERROR, "ATL_POSITION_BAD_NUMBER"); //$NON-NLS-1$
		if (position >= count)
			return new ActionException(TestLogStatus.ERROR, "ATL_ITEM_POSITION_TOO_HIGH"); //$NON-NLS-1$
		try {
			SherlockUtils.setSelectedNavigationItem(actionBar, position);
			return null;
		} catch (Throwable e) {
			return new ActionException(TestLogStatus.ERROR, "ATL_EXCEPTION", ServiceUtils.exceptionToString(e)); //$NON-NLS-1$
		}
	}
}
