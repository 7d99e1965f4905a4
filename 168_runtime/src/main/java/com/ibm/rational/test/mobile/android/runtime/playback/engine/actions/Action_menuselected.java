package com.ibm.rational.test.mobile.android.runtime.playback.engine.actions;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import com.ibm.rational.test.lt.core.moeb.dynamicfinding.ParamUtils;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceParameter;
import com.ibm.rational.test.mobile.android.runtime.playback.engine.AParam;
import com.ibm.rational.test.mobile.android.runtime.playback.engine.IAction;
import com.ibm.rational.test.mobile.android.runtime.playback.engine.SherlockPlaybackUtils;
import com.ibm.rational.test.mobile.android.runtime.playback.engine.SynchronizationPolicies;
import com.ibm.rational.test.mobile.android.runtime.util.SherlockUtils;
import com.ibm.rational.test.mobile.android.runtime.util.ViewHierarchyUtils;

import java.util.ArrayList;

/**
 * Invoke a menu item.
 */
public class Action_menuselected extends Action implements IAction {
	
	/**
	 * Run the action.
	 * 
	 * @param activity the activity.
	 * @param instrumentation a pointer to the instrumentation object.
	 * @param view the window view.
	 * @param params the action parameters.
	 * @throws ActionException If an error occurs.
	 */
	@Override
	public void performAction(Activity activity, Instrumentation instrumentation, View view, DeviceParameter[] params) throws ActionException {
		// At least two parameters are required, even though only "_mode_" and "title" or
		// "Position" are read.
		if(params.length >= 2) {
			DeviceParameter paramRef = AParam.findParamByName(params, "_mode_");
			String mode = null;
			if(paramRef != null)
				mode = (String) ParamUtils.getParamValue(paramRef);
			else
				mode = "AdapterView.ItemClickPosition.GroupObject";

			String title = null;
			int position = -1;
			// Only one selector is set: title stays null in position mode, and position stays -1
			// in title mode.
			if(mode.equals("AdapterView.ItemClickPosition.GroupObject")) {
				paramRef = AParam.findParamByName(params, "title");
				if(paramRef == null)
					throw new ActionException(DeviceTestLogEvent.TestLogStatus.ERROR, "ATL_MISSING_PARAMETER", "title", "menuselected"); //$NON-NLS-1$ //$NON-NLS-2$
				else
					title = (String) ParamUtils.getParamValue(paramRef);
			}
			else {
				paramRef = AParam.findParamByName(params, "Position");
				if(paramRef == null)
					throw new ActionException(DeviceTestLogEvent.TestLogStatus.ERROR, "ATL_MISSING_PARAMETER", "Position", "menuselected"); //$NON-NLS-1$ //$NON-NLS-2$
				else {
					// Position is 1-based in the script, so 1 selects index 0. A value of 0 or
					// less is rejected.
					position = ((Integer) ParamUtils.getParamValue(paramRef)).intValue() - 1;
					if(position < 0)
						throw new ActionException(DeviceTestLogEvent.TestLogStatus.ERROR, "ATL_POSITION_BAD_NUMBER"); //$NON-NLS-1$
				}
			}

			/*
			 * Try the SherlockActionBarView menuList
			 */
			ArrayList<Object> sherlockMenuList = SherlockPlaybackUtils.getVisibleMenuItems(this);
			if (sherlockMenuList != null && !sherlockMenuList.isEmpty())
			{
				// These out arrays are reused for every item and are overwritten by each lookup.
				CharSequence[] menutitle = new CharSequence[1];
				int [] menuid = new int [1];
				for (int i=0; i< sherlockMenuList.size(); i++ ) 
				{
					Object item = sherlockMenuList.get(i);
					boolean found = false;
					if (position != -1 && position == i) {
						found =  true;
					} else {
						if (SherlockUtils.getSherlockMenuItemFields(item,
								menutitle, menuid)) {
							if (title != null && menutitle[0] != null && title.equals(menutitle[0].toString())){
						
								found = true;
							}
						}
					}
					if (found)
					{
						// The first matching Sherlock item decides the outcome. If invoking it
						// fails, the standard menu is not tried.
						if (SherlockUtils.invokeMenu(activity, item)) {
							return;
						} else {
							throw new ActionException(
									DeviceTestLogEvent.TestLogStatus.ERROR, "ATL_NO_ITEM_FOUND");
						}
					}
				}
			}

			/*
			 * Try the ActionBarView menuList
			 */
			boolean[] supportMode = new boolean[1];
			// The action mode is looked up first, so that the item is sent to the action mode menu
			// whenever one is active.
			Object actionMode = ViewHierarchyUtils.getActionMode(activity, supportMode);
			Object obj = findMatchingMenuItem(activity, title, position);
			if(obj != null) {
				performMenuSelect(instrumentation, activity, obj, actionMode, supportMode[0]);
				return;
			}
			else
				if(actionMode == null) {
					SynchronizationPolicies.ignoreIdleEvents(true);
					try {
						new Action_menu().performAction(activity, instrumentation, view, null);
					} finally {
						SynchronizationPolicies.ignoreIdleEvents(false);
					}
					
					obj = findMatchingMenuItem(activity, title, position);
					if(obj != null) {
						performMenuSelect(instrumentation, activity, obj, actionMode, supportMode[0]);
						return;
					}
				}
			
			throw new ActionException(DeviceTestLogEvent.TestLogStatus.ERROR, "ATL_NO_ITEM_FOUND"); //$NON-NLS-1$
		}
		else
			throw new ActionException(DeviceTestLogEvent.TestLogStatus.ERROR, "ATL_MISSING_ANY_PARAMETER", "menuselected"); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * Find in the menu list of an activity, according to the index or the title, the corresponding menu item object.
	 * 
	 * @param activity  the activity
	 * @param title the title of the menu item.
	 * @param position the index of the menu item.
	 * @return the menu item object or null if not found.
	 */
	private Object findMatchingMenuItem(Activity activity, String title, int position) {
		ArrayList<Object> menuList = ViewHierarchyUtils.getVisibleMenuItems(activity);
		if(menuList != null && !menuList.isEmpty()) {
			for(int i=0; i<menuList.size(); i++) {
				Object obj = menuList.get(i);
				CharSequence[] itemTitle = new CharSequence[1];
				/*
				 * Does the item title equal the title or is the index equal to the position
				 */
				if(obj instanceof MenuItem)
				{
					MenuItem item = (MenuItem) obj;
					itemTitle[0] = item.getTitle();
				} else
				{
					int [] itemId = new int[1];
					// Items that are not MenuItem have their title read through SherlockUtils.
					// Their submenus are not searched.
					SherlockUtils.getSherlockMenuItemFields(obj, itemTitle, itemId);
				}
				// A position is compared with the index in the top-level list. A submenu is
				// checked with its own index j before the next top-level item, so a submenu item
				// can win over a later top-level item at the same index.
				if((title != null && itemTitle[0] != null && title.equals(itemTitle[0].toString())) || (position != -1 && position == i)) {
					return obj;
				}
				/*
				 * If this item is a submenu, does one of its items title equal the title or is the index equal to the position
				 */
				if (obj instanceof MenuItem)
				{
					MenuItem item = (MenuItem) obj;
					if(item.hasSubMenu()) {
						SubMenu submenuList = item.getSubMenu();
						for(int j=0; j<submenuList.size(); j++) {
							MenuItem submenuitem = submenuList.getItem(j);
							if((title != null && submenuitem.getTitle() != null && title.equals(submenuitem.getTitle().toString())) || (position != -1 && position == j)) {
								return submenuitem;
							}
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Select a menu item from the action mode or the menu bar.
	 * 
	 * @param i instrumentation.
	 * @param activity the activity.
	 * @param item the menu item to select.
	 * @param actionMode non null to use the action mode menu.
     * @param supportMode true if it is ActionMode found from support.v7 package
	 * @throws ActionException If an argument is null or there is no current activity.
	 */
	private void performMenuSelect(Instrumentation i, Activity activity, Object item, Object actionMode, boolean supportMode) throws ActionException {
		if(i != null && activity != null && item != null) {
			// The item is dispatched to the current activity, not to the activity passed in.
			Activity tempActivity = ViewHierarchyUtils.getCurrentActivity();
			if(tempActivity == null)
				throw new ActionException(DeviceTestLogEvent.TestLogStatus.FAILURE, "ATL_NO_ITEM_FOUND"); //$NON-NLS-1$
			
			if(actionMode == null)
				ViewHierarchyUtils.invokeMenu(i, tempActivity, item);
		    else
                ViewHierarchyUtils.invokeActionModeMenu(actionMode, tempActivity, item, supportMode);
		}
		else
			throw new ActionException(DeviceTestLogEvent.TestLogStatus.ERROR, "ATL_NO_ITEM_FOUND"); //$NON-NLS-1$
	}
}
