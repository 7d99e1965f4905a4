/*
 * Finds ActionBarSherlock classes, methods and fields by reflection at run time and uses them to
 * inspect and drive an app's Sherlock action bar: its menu items, tabs, navigation spinner, home
 * item and click listeners. A lazy init() resolves these handles into static fields once and sets
 * sherlockLinked, and most public methods call it first. Those methods return null, false, -1 or 0
 * rather than throwing when the library is absent or a reflective call fails;
 * setSelectedNavigationItem and onMenuItemClick instead pass exceptions to the caller. Action bar
 * views are found by walking the window's view tree depth first and testing class names or
 * isInstance. The helpers at the end look up methods on each object's own runtime class per call
 * and do not depend on init().
 */
package com.ibm.rational.test.mobile.android.runtime.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.SpinnerAdapter;

import com.actionbarsherlock.view.MenuItem;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Util method to link to ActionBarSherlock
 */
public class SherlockUtils {
	
	public static final boolean SHERLOCK_TRACE = false;

	// Full name for ActionBarSherlock Compat class
	private static final String SHERLOCK_COMPAT_CLASS_NAME = "com.actionbarsherlock.internal.ActionBarSherlockCompat";
	
	// Set once some part of the library could be linked
	private static boolean initialized = false;

	// ActionBarSherlock "activity"
	private static Class<?> sherlockActivityClass;
	// ActionBarSherlock "getSupportActionBar()" method to get the base action bar 
	private static Method getSupportActionBarMethod;
	// ActionBarSherlock "getSherlock()" method to get the "compat" action bar
	private static Method getSherlock;
	
	// ActionBarSherlock "action bar"
	private static Class<?> sherlockActionBarClass;
	// ActionBarSherlock action bar method to get the number of navigation elements in the tabs + drop down navigation spinner
	private static Method getNavigationItemCount;
	// ActionBarSherlock action bar method to set the selected navigation element
	private static Method setSelectedNavigationItem;
	
	// ActionBarSherlock classes were found
	private static boolean sherlockLinked = false;
	// ActionBarSherlock "compat" class
	private static Class<?> sherlockCompatClass;
	// ActionBarSherlock MenuItem class
	private static Class<?> sherlockMenuItemClass;
	// ActionBarSherlock Compat "onMenuItemSelected()" method used to simulate the selection of the home (UP) item
	private static Method onMenuItemClickMethod;

	// ActionBarSherlock "action menu item" class
	private static Class<?> sherlockActionMenuItemClass;
	// ActionBarSherlock "action menu item" constructor
	private static Constructor<?> sherlockActionMenuItemConstructor;

	// ActionBarSherlock Action Bar class
	private static Class<?> actionBarViewImplClass;
	// ActionBarSherlock "action view" field (in ActionBarImpl) containing the view with navigation elements (TABs / drop down spinner)
	private static Field mActionViewField;
	
	// ActionBarSherlock ICS spinner class
	private static Class<?> icsAbsSpinnerClass;
	// ActionBarSherlock ICS spinner "getAdapter()" method
	private static Method getAdapterMethod;
	
	// ActionBarSherlock "action menu item view" class
	private static Class<?> actionMenuItemViewClass;
	// ActionBarSherlock "action menu item view" "getItemData()" method
	private static Method getItemDataMethod;
	// ActionBarSherlock "menu item" "getTitle()" method
	private static Method getMenuItemTitle;
	// ActionBarSherlock "menu item" "getItemId()" method
	private static Method getMenuItemId;
	
	// ActionBarSherlock Compat "Menu" field (menu items)
	private static Field mMenu;
	// ActionBarSherlock "Menu" class
	private static Class<?> sherlockMenuBuilderClass;
	// ActionBarSherlock "Menu" "size()" method
	private static Method getSize;
	// ActionBarSherlock "Menu" "getItem(int)" method
	private static Method getItem;
	
	// ActionBarSherlock "MenuItemImpl" class
	private static Class<?> sherlockMenuItemImplClass;
	// ActionBarSherlock "MenuItemImpl" "invoke()" method
	private static Method invoke;
	
	// ActionBarSherlock Tab class 
	private static Class<?> sherlockTabImplClass;
	// ActionBarSherlock "Tab" "getText()" method
	private static Method getTabName;
	// ActionBarSherlock "ActionBar" "getTabAt(int)" method
	private static Method getTabAtMethod;
	
	// ActionBarSherlock Menu Item Wrapper class
	private static Class<?> sherlockMenuItemWrapperClass;

	// ActionBarSherlock "ActionBarView" class
	private static Class<?> sherlockActionBarViewClass;
	// ActionBarSherlock "ActionBarView" "mOptionsMenu" field (menu buttons)
	private static Field mOptionsMenuField;
	
	// ActionBarSherlock "MenuItemImpl" "mClickListener" field
	private static Field sherlockMenuItemImplClickListenerField;
	// ActionBarSherlock "MenuItemWrapper" "mMenuItemClickListener" field
	private static Field sherlockMenuItemWrapperClickListenerField;
	// ActionBarSherlock "ActionMenuItem" "mClickListener" field
	private static Field sherlockActionMenuItemClickListenerField;
	
	/**
	 * Resolves every reflective handle on the first call and caches it in the static fields. The
	 * two try blocks are independent: the first covers only SherlockActivity's getSupportActionBar
	 * and getSherlock, the second everything else, so one can fail while the other succeeds. A
	 * block that throws part way keeps the handles it assigned before the failure and leaves the
	 * rest null, so sherlockLinked being true does not mean every handle is set. If both blocks
	 * fail, initialized stays false and the lookup runs again on the next call.
	 */
	private static boolean init() {
		if ( initialized == false ) {
			boolean partialInit1 = false;
			boolean partialInit2 = false;
			
			try {
				sherlockActivityClass = Class.forName("com.actionbarsherlock.app.SherlockActivity");
				getSupportActionBarMethod = sherlockActivityClass.getDeclaredMethod("getSupportActionBar"); 
				// setAccessible lets invoke reach these methods even when they are not public;
				// handles taken without it can only call public members.
				getSupportActionBarMethod.setAccessible(true);
				getSherlock = sherlockActivityClass.getDeclaredMethod("getSherlock"); 
				getSherlock.setAccessible(true);
				
				partialInit1 = true;
			}
			catch (Throwable e1) {
			}
			try {
				sherlockActionBarClass = Class.forName("com.actionbarsherlock.app.ActionBar");
				getNavigationItemCount = sherlockActionBarClass.getDeclaredMethod("getNavigationItemCount");
				getNavigationItemCount.setAccessible(true);
				// Integer.TYPE selects the overload taking a primitive int; a lookup with
				// Integer.class would not match it.
				setSelectedNavigationItem = sherlockActionBarClass.getDeclaredMethod("setSelectedNavigationItem", Integer.TYPE);
				setSelectedNavigationItem.setAccessible(true);

				sherlockCompatClass = Class.forName(SHERLOCK_COMPAT_CLASS_NAME);
				sherlockMenuItemClass = Class.forName("com.actionbarsherlock.view.MenuItem");
				// getMethod, unlike getDeclaredMethod, also finds a public onMenuItemSelected
				// inherited from a superclass or interface of the compat class.
				onMenuItemClickMethod = sherlockCompatClass.getMethod("onMenuItemSelected", Integer.TYPE, sherlockMenuItemClass);

				sherlockActionMenuItemClass = Class.forName("com.actionbarsherlock.internal.view.menu.ActionMenuItem");
				// The parameter list must match a public constructor exactly, otherwise
				// NoSuchMethodException ends this block and every handle assigned after this line
				// stays null.
				sherlockActionMenuItemConstructor = sherlockActionMenuItemClass.getConstructor(new Class[] {Context.class,int.class,int.class,int.class,int.class,CharSequence.class});

				actionBarViewImplClass = Class.forName("com.actionbarsherlock.internal.app.ActionBarImpl");
				mActionViewField = actionBarViewImplClass.getDeclaredField("mActionView");
				mActionViewField.setAccessible(true);
				
				icsAbsSpinnerClass = Class.forName("com.actionbarsherlock.internal.widget.IcsAbsSpinner");
				getAdapterMethod = icsAbsSpinnerClass.getDeclaredMethod("getAdapter");

				actionMenuItemViewClass = Class.forName("com.actionbarsherlock.internal.view.menu.ActionMenuItemView");
				getItemDataMethod = actionMenuItemViewClass.getDeclaredMethod("getItemData");
				getMenuItemTitle = sherlockMenuItemClass.getDeclaredMethod("getTitle"); 
				getMenuItemId = sherlockMenuItemClass.getDeclaredMethod("getItemId"); 

				mMenu = sherlockCompatClass.getDeclaredField("mMenu");
				mMenu.setAccessible(true);
				sherlockMenuBuilderClass = Class.forName("com.actionbarsherlock.view.Menu");
				getSize = sherlockMenuBuilderClass.getDeclaredMethod("size");
				getItem = sherlockMenuBuilderClass.getDeclaredMethod("getItem", Integer.TYPE);
				
				sherlockMenuItemImplClass = Class.forName("com.actionbarsherlock.internal.view.menu.MenuItemImpl");
				invoke = sherlockMenuItemImplClass.getDeclaredMethod("invoke");
				
				sherlockTabImplClass = Class.forName("com.actionbarsherlock.app.ActionBar$Tab");
				getTabName = sherlockTabImplClass.getDeclaredMethod("getText");
				getTabName.setAccessible(true);
				getTabAtMethod = sherlockActionBarClass.getDeclaredMethod("getTabAt", Integer.TYPE);
				getTabAtMethod.setAccessible(true);

				sherlockMenuItemWrapperClass = Class.forName("com.actionbarsherlock.internal.view.menu.MenuItemWrapper");

				sherlockActionBarViewClass = Class.forName("com.actionbarsherlock.internal.widget.ActionBarView");
				mOptionsMenuField = sherlockActionBarViewClass.getDeclaredField("mOptionsMenu");
				mOptionsMenuField.setAccessible(true);

				sherlockMenuItemImplClickListenerField = sherlockMenuItemImplClass.getDeclaredField("mClickListener");
				sherlockMenuItemImplClickListenerField.setAccessible(true);
				sherlockMenuItemWrapperClickListenerField = sherlockMenuItemWrapperClass.getDeclaredField("mMenuItemClickListener");
				sherlockMenuItemWrapperClickListenerField.setAccessible(true);
				sherlockActionMenuItemClickListenerField = sherlockActionMenuItemClass.getDeclaredField("mClickListener");
				sherlockActionMenuItemClickListenerField.setAccessible(true);
				
				partialInit2 = true;
			}
			catch (Throwable e1) {
			}
			
			// Either block succeeding is enough, so callers null-check or catch around handles
			// that may come from the block that failed.
			if ( partialInit1 || partialInit2 ) {
				// We consider that we can use some of the method of the library
				initialized = true;
				sherlockLinked = true;
			}
		}
		
		return initialized;
	}
	
	public static boolean isSherlockLinked() {
		init();
		
		return sherlockLinked;
	}
	
	public static boolean invokeMenu(Activity activity, final Object menuItem) {
		init();
		// A one-element array is used because the anonymous Runnable can only capture effectively
		// final locals; the runnable writes the outcome into it and the caller reads it back after
		// syncExecInUiThread returns.
		final boolean[] ret = new boolean[]{false};
		
		if ( sherlockLinked ) {
			if ( (menuItem == null) || (activity == null) ) {
				return ret[0];
			}
			
			ViewHierarchyUtils.syncExecInUiThread(activity, new Runnable() {
				@Override
				public void run() {
					try {
						// Calls MenuItemImpl.invoke() on the item; if the item is not a
						// MenuItemImpl, or invoke is null because the second init block failed,
						// the exception is swallowed and false is returned.
						invoke.invoke(menuItem);
						ret[0] = true;
					}
					catch ( Throwable e1 ) {
					}
				}
			});
		}
		
		return ret[0];
		
	}
	
	/**
	 * Compares the exact class name, so a subclass of ActionBarSherlockCompat gives false, as does
	 * a null argument.
	 */
	public static boolean isInCompatMode(Object sherlockActionBarView) {
		init();
		boolean ret = false;
		
		if ( sherlockLinked ) {
			if ( (sherlockActionBarView != null) && (sherlockActionBarView.getClass().getName().equals(SHERLOCK_COMPAT_CLASS_NAME) == true) ) {
				ret = true;
			}
		}
		
		return ret;
	}
	
	/**
	 * Returns null when the library is not linked, the activity is null, or reading the menu
	 * fails; returns an empty list when no menu object can be found. Items are the raw Sherlock
	 * menu items in menu order, read through the cached size() and getItem(int) handles.
	 */
	public static ArrayList<Object> getMenuItemList(Activity activity) {
		init();
		ArrayList<Object> ret = null;
		
		if ( sherlockLinked ) {
			if ( activity == null ) {
				return ret;
			}
			
			Object menuBuilder = null;
			ret = new ArrayList<Object>();
			
			// First try in action bar native
			Object sherlockActionBarView = getSherlockActionBarView(activity);
			// For a SherlockActivity, getSherlock() yields the compat object whose mMenu field
			// holds the menu builder.
			if ( (sherlockActionBarView != null) ) {
				// Sherlock-compat 
				try {
					menuBuilder = mMenu.get( sherlockActionBarView);
				}
				catch ( Throwable e1 ) {
					menuBuilder = null;
				}
			}
			// Not in action bar native - try as menu button
			else if ( (sherlockActivityClass != null) && (sherlockActivityClass.isInstance(activity)== false) ||  (sherlockActivityClass == null) ) {
				// Not a sherlock activity or sherlock not found => finds the view
				View sherlockActionBarViewWidget = getSherlockActionBarViewWidget(activity);
				// mOptionsMenuField is null if the second init block failed before reaching it,
				// and then no menu is read.
				if ( (mOptionsMenuField != null) && (sherlockActionBarViewWidget != null) ) {
					// Sherlock like "internal.widget"
					try {
						menuBuilder = mOptionsMenuField.get( sherlockActionBarViewWidget );
					}
					catch ( Throwable e1 ) {
					}
				}
				
			}
			
			if ( menuBuilder != null ) {
				try {
					int size = (Integer)getSize.invoke(menuBuilder);
					for ( int i = 0 ; i < size ; i++ ) {
						ret.add(getItem.invoke(menuBuilder, i));
					}
				}
				catch ( Throwable e1 ) {
					// Any failure discards the items collected so far instead of returning a
					// partial list.
					ret = null;
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * Returns null while sherlockActionBarViewClass is unset, which also keeps the recursive
	 * overload from calling isInstance on a null class.
	 */
	private static View getSherlockActionBarViewWidget(Activity activity) {
		View ret = null;
		if ( (activity != null) && (sherlockActionBarViewClass != null) ) {
			// return the subView that is ActionBarView typed 
			return getSherlockActionBarViewWidget(activity.getWindow().getDecorView().getRootView());
		}
		return ret;
	}
	
	/**
	 * Recursive method to find the view that is of Type ActionBarView
	 */
	private static View getSherlockActionBarViewWidget(View view) {
		View ret = null;
		if ( view == null ) {
			return ret;
		}
		else if ( sherlockActionBarViewClass.isInstance(view) ) {
			ret = view;
		}
		else if ( view instanceof ViewGroup ){
			ViewGroup v = (ViewGroup)view;
			int size = v.getChildCount();
			// Depth first in child order: the first ActionBarView-typed view found is returned and
			// the remaining siblings are not visited.
			for ( int i = 0 ; i < size ; i++ ) {
				ret = getSherlockActionBarViewWidget(v.getChildAt(i)); 
				if ( ret != null )  {
					return ret;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Chains getSherlockNavigationSpinner and getSherlockSpinnerAdapter; a null at any step gives
	 * a null adapter.
	 */
	public static SpinnerAdapter getActionBarNavigationSpinnerAdapter(Activity activity) {
		init();
		SpinnerAdapter ret = null;
		if ( sherlockLinked ) {
			View navigationSpinner = null;
			
			if ( activity == null ) {
				return ret;
			}
			
			navigationSpinner = getSherlockNavigationSpinner(activity);
			ret = getSherlockSpinnerAdapter(navigationSpinner);
		}
		
		return ret;
	}
	
	public static View getSherlockNavigationSpinner(Activity activity) {
		init();
		View navigationSpinner = null;

		if ( sherlockLinked ) {
			if ( activity == null ) {
				return navigationSpinner;
			}
			
			// getSupportActionBar gives null for a non-Sherlock activity, and each later step
			// passes null through, so the spinner is then null.
			Object actionBar = getSupportActionBar(activity);
			ViewGroup actionBarView = getActionBarView(actionBar);
			// Searches the view held in ActionBarImpl.mActionView for the IcsSpinner used for
			// drop-down navigation.
			navigationSpinner = getChildSherlockSpinner(actionBarView);
		}
		
		return navigationSpinner;
	}
	
	/**
	 * Returns the adapter of an ICS spinner
	 */
	private static SpinnerAdapter getSherlockSpinnerAdapter(View spinner) {
		SpinnerAdapter ret = null;
		init();
		
		if ( sherlockLinked ) {
			if ( spinner == null ) {
				return ret;
			}
			try { 
				// getAdapterMethod was not made accessible, so a non-public getAdapter would throw
				// here and leave the result null.
				ret = (SpinnerAdapter)getAdapterMethod.invoke(spinner);
			}
			catch ( Throwable e1 ) {
			}
		}
		return ret;
	}
	
	private static ViewGroup getActionBarView(Object actionBar) {
		ViewGroup ret = null;
		init();
		
		if ( sherlockLinked ) {
			if ( actionBar == null ) {
				return ret;
			}
			try {	
				// An actionBar that is not an ActionBarImpl makes get throw
				// IllegalArgumentException, which leaves the result null.
				ret = (ViewGroup) mActionViewField.get(actionBar);
			}
			catch ( Throwable e1 ) {
			}
		}
		return ret;
	}
	
	/**
	 * Returns the text of an ActionBarSherlock tab
	 */
	public static String getTabName(Object tab) {
		String name = null;
		
		// Unlike most methods here it does not call init(), so it returns null until some other
		// method has run init and set sherlockLinked.
		if ( sherlockLinked ) {
			if ( tab == null ) {
				return name;
			}
			try {
				// Sherlock	
				name = ((CharSequence)getTabName.invoke(tab)).toString();
			}
			catch ( Throwable e ) {
			}
		}
		
		return name;
	}
	
	public static Object getSherlockTabAt(Object actionBar, int position) {
		Object tab = null;
		
		// Also skips init(), so it depends on an earlier call having set sherlockLinked. A
		// negative position returns null without a call; an Exception from getTabAt, such as for a
		// position past the end, also yields null.
		if ( sherlockLinked ) {
			if ( actionBar == null || position < 0 ) {
				return null;
			}
			try {
				tab = getTabAtMethod.invoke(actionBar, position);
			} 
			catch (Exception e) {
			}
		}
		
		return tab;
	}
	
	/**
	 * Matches the exact class name rather than using isInstance, so it needs no loaded spinner
	 * class but does not match subclasses; the search is depth first and returns the first match.
	 */
	private static View getChildSherlockSpinner(View view) {
		// view = actionBarView find the child element that to a Sherlock Spinner (NavigationSpinner)
		if ( view == null ) {
			return null;
		}
		else if ( (view.getClass().getName()).equals("com.actionbarsherlock.internal.widget.IcsSpinner") ) {
			return view;
		}
		else if ( view instanceof ViewGroup ){
			ViewGroup v = (ViewGroup)view;
			int size = v.getChildCount();
			for ( int i = 0 ; i < size ; i++ ) {
				View result = getChildSherlockSpinner(v.getChildAt(i)); 
				if ( result != null )  {
					return result;
				}
			}
		}
		return null;
	}

	
	/**
	 * These is* checks compare the view's exact runtime class name, need no init(), and return
	 * false for null.
	 */
	public static boolean isSherlockTab(View v) {
		boolean res = false;
		
		if ( v != null ) {
			res = (v.getClass().getName()).equals("com.actionbarsherlock.internal.widget.ScrollingTabContainerView$TabView");
		}
		return res;
	}
	public static boolean isSherlockMenuButton(View v) {
		boolean res = false;
		
		if ( v != null ) {
			res = (v.getClass().getName()).equals("com.actionbarsherlock.internal.view.menu.ActionMenuPresenter$OverflowMenuButton");
		}
		return res;
	}
	public static boolean isSherlockNavigationSpinner(View v) {
		boolean res = false;
		
		if ( v != null ) {
			res = (v.getClass().getName()).equals("com.actionbarsherlock.internal.widget.IcsSpinner");
		}
		return res;
	}
	public static boolean isSherlockNavigationList(AdapterView<?> v) {
		boolean res = false;
		
		if ( v != null ) {
			res = (v.getClass().getName()).equals("com.actionbarsherlock.internal.widget.IcsListPopupWindow$DropDownListView");
		}
		return res;
	}
	
	public static boolean isSherlockHomeButton(View v) {
		boolean res = false;
		
		if ( v != null ) {
			res = (v.getClass().getName()).equals("com.actionbarsherlock.internal.widget.ActionBarView$HomeView");
		}
		return res;
	}
	
	/**
	 * Integration of SherlockActivity
	 */
	public static boolean isASherlockActivity(Activity activity) {
		init();
		boolean ret = false;
		
		if ( sherlockLinked ) {
			if ( activity == null ) {
				return ret;
			}
			if ( sherlockActivityClass != null ) {
				try {
					// cast throws ClassCastException when the activity is not a SherlockActivity,
					// which leaves ret false.
					sherlockActivityClass.cast(activity);
					ret = true;
				}
				catch (Exception e ) {
				}
			}
		}
		
		return ret;
	}
	
	public static Object getSherlockActionBarView(Activity activity) {
		init();
		
		Object ret = null;
		
		if ( sherlockLinked ) {
			// isInstance is false for null, so a null activity returns null without calling
			// getSherlock.
			if ( (sherlockActivityClass != null) && (sherlockActivityClass.isInstance(activity)) && (getSherlock != null) ) {
				try {
					ret = getSherlock.invoke(activity);
				}
				catch (Throwable e1) {
				}
			}
		}
		return ret;
	}
	
	/**
	 * Returns ActionBarImpl
	 */
	public static Object getSupportActionBar(Activity activity) {
		init();
		
		Object ret = null;
		
		if ( sherlockLinked ) {
			// The activity is not checked here: invoke throws for a null or non-Sherlock activity,
			// and the result stays null.
			if ( getSupportActionBarMethod != null ) {
				try {
					ret = getSupportActionBarMethod.invoke(activity);
				}
				catch (Throwable e1) {
				}
			}
		}
		
		return ret;
	}
	
	public static int getNavigationItemCount(Object supportActionBar) {
		init();
		
		// -1 marks not linked, a null bar or a failed call, kept apart from a real count of 0.
		int ret = -1;
		
		if ( sherlockLinked ) {
			if ( supportActionBar == null ) {
				return ret;
			}
			
			try {
				ret = (Integer)getNavigationItemCount.invoke(supportActionBar);
			}
			catch (Throwable e1) {
			}
		}
		
		return ret;
	}
	
	public static void setSelectedNavigationItem(Object supportActionBar, int i) throws Throwable {
		init();
		
		if ( sherlockLinked ) {
			// Exceptions from invoke, including an InvocationTargetException wrapping the action
			// bar's own failure, reach the caller; when the library is not linked the call does
			// nothing.
			setSelectedNavigationItem.invoke(supportActionBar, i);
		}
	}
	
	public static void onMenuItemClick(Activity activity, Object sherlockActionBarView) throws Throwable {
		init();
		
		if ( sherlockLinked ) {
			// Builds a Sherlock ActionMenuItem carrying android.R.id.home, so that
			// onMenuItemSelected handles it as the home (up) item.
			Object sherlockActionMenuItem = sherlockActionMenuItemConstructor.newInstance(activity, 0, android.R.id.home, 0, 0, "");
			// FEATURE_OPTIONS_PANEL is passed as the feature id; sherlockActionBarView must be the
			// compat object returned by getSherlockActionBarView, otherwise invoke throws to the
			// caller.
			onMenuItemClickMethod.invoke(sherlockActionBarView, Window.FEATURE_OPTIONS_PANEL, sherlockActionMenuItem);
		}
	}

	public static boolean isActionMenuItemView(Object o) {
		boolean res = false;
		
		// Exact class-name comparison, so subclasses and null give false.
		if ( (o != null) && ((o.getClass().getName()).equals("com.actionbarsherlock.internal.view.menu.ActionMenuItemView") == true) ) {
			res = true;
		}
		return res;
	}
	
	/**
	 * Reads the title and id of the menu item of an ActionMenuItemView
	 */
	public static boolean getSherlockMenuItemFields(View.OnClickListener l,CharSequence[] title, int[] id) {
		boolean res = false;
		init();
		
		if ( sherlockLinked ) {
			// title and id are one-element out-parameters; any other length, or a null argument,
			// returns false before anything is written.
			if ( (l == null) || (title == null || title.length != 1) || (id==null || id.length != 1) ) {
				return res;
			}
			
			try {
				// The listener is expected to be the ActionMenuItemView itself, since getItemData
				// is invoked on it. If getItemId fails after getTitle succeeded, title[0] is
				// already written although false is returned.
				Object itemData = getItemDataMethod.invoke(l);
				title[0] = (CharSequence)getMenuItemTitle.invoke(itemData);
				id[0] = (Integer)getMenuItemId.invoke(itemData);
				res = true;
			}
			catch ( Throwable e1 ) {
			}
		}
		return res;
	}
	
	/**
	 * Same as the overload above, but o is the menu item itself, so there is no getItemData step.
	 */
	public static boolean getSherlockMenuItemFields(Object o,CharSequence[] title, int[] id) {
		boolean res = false;
		init();
		
		if ( sherlockLinked ) {
			if ( (o == null) || (title == null || title.length != 1) || (id==null || id.length != 1) ) {
				return res;
			}
			
			try {
				title[0] = (CharSequence)getMenuItemTitle.invoke(o);
				id[0] = (Integer)getMenuItemId.invoke(o);
				res = true;
			}
			catch ( Throwable e1 ) {
			}
		}
		return res;
	}
	
	/**
	 * Reads the click-listener field of whichever of MenuItemImpl, MenuItemWrapper or
	 * ActionMenuItem the item is, checked in that order; a failed read falls through to the next
	 * check, and null means no match, no listener or not linked.
	 */
	public static MenuItem.OnMenuItemClickListener getMenuItemListener( MenuItem item ) {
		init();
		
		if ( (item == null) || (sherlockLinked == false) ) {
			return null;
		}
		
		if ( (sherlockMenuItemImplClass != null) && (sherlockMenuItemImplClickListenerField != null) && (sherlockMenuItemImplClass.isInstance(item) == true) ) {
			try {
				return (MenuItem.OnMenuItemClickListener)sherlockMenuItemImplClickListenerField.get(item);
			}
			catch ( Throwable t  ) {
			}
		}
		if ( (sherlockMenuItemWrapperClass != null) && (sherlockMenuItemWrapperClickListenerField != null) && (sherlockMenuItemWrapperClass.isInstance(item) == true) ) {
			try {
				return (MenuItem.OnMenuItemClickListener)sherlockMenuItemWrapperClickListenerField.get(item);
			}
			catch ( Throwable t  ) {
			}
		}
		if ( (sherlockActionMenuItemClass != null) && (sherlockActionMenuItemClickListenerField != null) && (sherlockActionMenuItemClass.isInstance(item) == true) ) {
			try {
				return (MenuItem.OnMenuItemClickListener)sherlockActionMenuItemClickListenerField.get(item);
			}
			catch ( Throwable t  ) {
			}
		}

		return null;
	}
	
	/**
	 * Writes the listener into the same field getMenuItemListener reads, trying the three classes
	 * in the same order and stopping after the first successful write; an item of none of them is
	 * left unchanged.
	 */
	public static void setMenuItemListener( MenuItem item, MenuItem.OnMenuItemClickListener listener ) {
		init();

		if ( (item == null) || (sherlockLinked == false) ) {
			return;
		}

		if ( (sherlockMenuItemImplClass != null) && (sherlockMenuItemImplClickListenerField != null) && (sherlockMenuItemImplClass.isInstance(item) == true) ) {
			try {
				sherlockMenuItemImplClickListenerField.set(item,listener);
				return;
			}
			catch ( Throwable t ) {
			}
		}
		if ( (sherlockMenuItemWrapperClass != null) && (sherlockMenuItemWrapperClickListenerField != null) && (sherlockMenuItemWrapperClass.isInstance(item) == true) ) {
			try {
				sherlockMenuItemWrapperClickListenerField.set(item,listener);
				return;
			}
			catch ( Throwable t  ) {
			}
		}
		if ( (sherlockActionMenuItemClass != null) && (sherlockActionMenuItemClickListenerField != null) && (sherlockActionMenuItemClass.isInstance(item) == true) ) {
			try {
				sherlockActionMenuItemClickListenerField.set(item,listener);
			}
			catch ( Throwable t  ) {
			}
		}
	}
	

	/**
	 * The Sherlock views of the action bar whose clicks are recorded as the bar's own actions (a
	 * tab, the overflow button, the navigation spinner, the home button), not as clicks.
	 */
	public static boolean isRecordedAsGlobalAction(View v) {
		return isSherlockTab(v) || isSherlockMenuButton(v) || isSherlockNavigationSpinner(v) || isSherlockHomeButton(v);
	}

	/** A view of ActionBarSherlock's action bar (the bar, its container, its action mode bar). */
	public static boolean isSherlockActionBar(View v) {
		// The prefix also matches nested classes such as ActionBarView$HomeView, so the home
		// button view passes this test too.
		return v != null && v.getClass().getName().startsWith("com.actionbarsherlock.internal.widget.ActionBar");
	}

	/** The id of the close button of Sherlock's action modes, in the application's resources; 0 without Sherlock. */
	public static int getActionModeCloseButtonId() {
		try {
			// R$id is looked up on every call rather than cached; a missing class or field, or any
			// other failure, returns 0.
			return Class.forName("com.actionbarsherlock.R$id").getField("abs__action_mode_close_button").getInt(null);
		} catch (Throwable e) {
			return 0;
		}
	}

	public static boolean hasSubMenu(Object menuItem) {
		Object res = invokeMenuMethod(menuItem, "hasSubMenu");
		// false when the call fails or returns anything other than a Boolean.
		return res instanceof Boolean && (Boolean) res;
	}

	public static Object getSubMenu(Object menuItem) {
		return invokeMenuMethod(menuItem, "getSubMenu");
	}

	public static int getMenuSize(Object menu) {
		Object res = invokeMenuMethod(menu, "size");
		// 0 both for an empty menu and for a failed call, so callers cannot tell them apart.
		return res instanceof Integer ? (Integer) res : 0;
	}

	/** The item at the index of a Sherlock menu; null if there is none. */
	public static Object getMenuItem(Object menu, int index) {
		try {
			// Looks up getItem on the menu's own runtime class on each call instead of using the
			// cached handle, so it works without init(); a null menu, or an index for which
			// getItem throws, yields null.
			return menu.getClass().getMethod("getItem", int.class).invoke(menu, index);
		} catch (Throwable e) {
			return null;
		}
	}

	/** Calls a public method without arguments of a Sherlock menu or item; null if it fails. */
	private static Object invokeMenuMethod(Object o, String name) {
		try {
			// getMethod finds only public methods, inherited ones included; a null object throws
			// NullPointerException, which is caught and turned into null.
			return o.getClass().getMethod(name).invoke(o);
		} catch (Throwable e) {
			return null;
		}
	}
}
