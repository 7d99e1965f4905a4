/*
 * Replays a menu-item selection on an Android activity, choosing the item either by title or by a
 * one-based position taken from the step's parameters. performAction first searches the menu items
 * returned by SherlockPlaybackUtils and invokes a match through SherlockUtils. Failing that, it
 * searches the visible menu items and their submenus via findMatchingMenuItem and hands a match to
 * performMenuSelect. When neither search succeeds and no action mode is active, it opens the menu
 * with Action_menu and searches once more before throwing ATL_NO_ITEM_FOUND.
 */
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

public class Action_menuselected extends Action implements IAction{
	
	
	
	@Override
	public void performAction(Activity activity, Instrumentation ist, View view, DeviceParameter[] params) throws ActionException {
		// idx stays -1 in title mode and title stays null in position mode, so each later
		// comparison can only match on the criterion that was actually set.
		int idx = -1;
		String title=null;
		if (params.length >= 2){
			String KEY_MODE = "_mode_"; //$NON-NLS-1$
			DeviceParameter paramMode = AParam.findParamByName(params, KEY_MODE);
			// With no _mode_ parameter the default value selects by title; any other mode value
			// selects by position.
			String val = "AdapterView.ItemClickPosition.GroupObject"; //$NON-NLS-1$
			if (paramMode != null) {
				val = (String)ParamUtils.getParamValue(paramMode);
			}
			if (val.equals("AdapterView.ItemClickPosition.GroupObject")) { //$NON-NLS-1$
				DeviceParameter p = AParam.findParamByName(params, "title"); //$NON-NLS-1$
				if (p == null)
					throw new ActionException(DeviceTestLogEvent.TestLogStatus.ERROR,"ATL_MISSING_PARAMETER","title","menuselected"); //$NON-NLS-1$
				title = (String)ParamUtils.getParamValue(p);
			}
			else {
				DeviceParameter p = AParam.findParamByName(params, "Position"); //$NON-NLS-1$
				if (p == null)
					throw new ActionException(DeviceTestLogEvent.TestLogStatus.ERROR,"ATL_MISSING_PARAMETER","Position","menuselected"); //$NON-NLS-1$
				// Position is one-based: Position 3 gives idx 2, while Position 0 gives -1 and is
				// rejected on the next line.
				idx = ((Integer)ParamUtils.getParamValue(p)).intValue()-1;
				if(idx<0)
					throw new ActionException(DeviceTestLogEvent.TestLogStatus.ERROR,"ATL_POSITION_BAD_NUMBER"); //$NON-NLS-1$
			}
			
			ArrayList<Object> sherlocklist = SherlockPlaybackUtils.getVisibleMenuItems(this);
			if (sherlocklist != null && !sherlocklist.isEmpty()){
				CharSequence[] sherlockmenu_title = new CharSequence[1];
				int[] sherlockmenu_id = new int[1];
				for (int i=0; i<sherlocklist.size(); i++){
					Object sherlockmenu_item = sherlocklist.get(i);
					boolean foundFlag=false;
					// In position mode idx counts entries of the Sherlock list; a title is
					// compared only when getSherlockMenuItemFields reports that the item's fields
					// were read.
					if (idx !=-1 && idx == i)
						foundFlag = true;
					else if (SherlockUtils.getSherlockMenuItemFields(sherlockmenu_item, sherlockmenu_title, sherlockmenu_id) 
							&& title != null && sherlockmenu_title[0] != null && title.equals(sherlockmenu_title[0].toString()))
						foundFlag = true;
					if (foundFlag){
						// The first matching item ends the search, because invoking it either
						// returns or throws without trying later items.
						if(SherlockUtils.invokeMenu(activity, sherlockmenu_item))
							return;
						else
							throw new ActionException(DeviceTestLogEvent.TestLogStatus.ERROR,"ATL_NO_ITEM_FOUND");
					}
				}
			}
			
			final boolean[] isx = new boolean[1];
			// isx is filled by getActionMode as an out-parameter; whether an action mode is
			// returned decides how a found item is invoked later.
			Object menuList = ViewHierarchyUtils.getActionMode(activity, isx);
			Object ActionMode = menuList;
			Object item = findMatchingMenuItem(activity, title, idx);
			if(item!=null){
				performMenuSelect(ist,activity,item,ActionMode,isx[0]);
				return;
			}
			else{
				// The menu is opened and searched again only when no action mode is active; with
				// an action mode the method goes straight to the exception.
				if(ActionMode==null){
					//Try to open menu and check for item in menu
					SynchronizationPolicies.ignoreIdleEvents(true);
					try {
						new Action_menu().performAction(activity, ist, view, null);	//menuopen action
					} finally {
						SynchronizationPolicies.ignoreIdleEvents(false);
					}
					
					item = findMatchingMenuItem(activity, title, idx);
					if(item!=null){
						performMenuSelect(ist,activity,item,ActionMode,isx[0]);
						return;
					}
				}			
			}
			
			throw new ActionException(DeviceTestLogEvent.TestLogStatus.ERROR,"ATL_NO_ITEM_FOUND");
		}
		else{ 
			throw new ActionException(DeviceTestLogEvent.TestLogStatus.ERROR,"ATL_MISSING_ANY_PARAMETER","menuselected"); //$NON-NLS-1$
		}
	}



	private Object findMatchingMenuItem(Activity activity, String title, int idx) {
		ArrayList<Object> menuList = ViewHierarchyUtils.getVisibleMenuItems(activity);
		if (menuList != null && !menuList.isEmpty()) {
			for (int i=0; i < menuList.size(); i++) {				
				Object item = menuList.get(i);		
				CharSequence[] cstitle = new CharSequence[1];
				
				if (item instanceof MenuItem) {
					MenuItem javaItem = (MenuItem) item;
					cstitle[0] = javaItem.getTitle();
				}
				else {
					int[] sherlockmenu_id = new int[1]; // Don't use this field for now
					SherlockUtils.getSherlockMenuItemFields(item, cstitle, sherlockmenu_id) ;	
				}
					
				
				// An item matches by title or by its index in the visible list; only native
				// MenuItems that fail both tests are then checked for submenus.
				if((title != null && cstitle[0] != null && title.equals(cstitle[0].toString())) || (idx != -1 && idx == i)) {					
					return item;
				}
				else {
					if(item instanceof MenuItem) {
						MenuItem javaItem = (MenuItem) item;
						if (javaItem.hasSubMenu()) {
							SubMenu subMenuList = javaItem.getSubMenu();
							for (int subMenuidx=0; subMenuidx < subMenuList.size(); subMenuidx++) {
								MenuItem subMenuItem  = subMenuList.getItem(subMenuidx);
								// Submenu entries are compared by their own index within the
								// submenu: with idx 1, if item 0 has a submenu, its second entry
								// is returned before top-level item 1 is reached.
								if((title != null && subMenuItem.getTitle() != null && title.equals(subMenuItem.getTitle().toString())) || (idx != -1 && idx == subMenuidx)) {
									return subMenuItem;
								}
							}
						}
					}				
				}
			}
		}
		return null;
	}
	
	private void performMenuSelect(Instrumentation ist, Activity activity, Object item, Object ActionMode, boolean isx) throws ActionException {
		if (ist != null && activity != null && item != null) {
			// The activity argument is replaced by the current activity; a null current activity
			// is reported as FAILURE rather than ERROR.
			activity = ViewHierarchyUtils.getCurrentActivity();
			if (activity == null) 
				throw new ActionException(DeviceTestLogEvent.TestLogStatus.FAILURE,"ATL_NO_ITEM_FOUND");
			// Without an action mode the item is invoked through the instrumentation; otherwise it
			// is invoked on the action mode together with the isx flag.
			if(ActionMode==null)
				ViewHierarchyUtils.invokeMenu(ist, activity, item);
			else
				ViewHierarchyUtils.invokeActionModeMenu(ActionMode,activity, item,isx);
		}
		else
			throw new ActionException(DeviceTestLogEvent.TestLogStatus.ERROR,"ATL_NO_ITEM_FOUND");
	}
}
