/*
 * Replays a navigation selection on an activity's action bar, choosing an entry either by its
 * title or by a one-based position taken from the step parameters. performAction picks one of
 * three routes: a SherlockUtils compat action bar handed to SherlockPlaybackUtils, a
 * list-navigation Spinner found in the native action bar view, or the native action bar tabs read
 * by reflection. The static initializer resolves the hidden tab classes, fields and select method
 * once per class load, and the tab helpers all depend on those shared static handles. On the
 * spinner and tab routes an index is resolved first, then moveTo checks it against the item count
 * and makes the selection on the UI thread.
 */
package com.ibm.rational.test.mobile.android.runtime.playback.engine.actions;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Instrumentation;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.ibm.rational.test.lt.core.moeb.dynamicfinding.ParamUtils;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent.TestLogStatus;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceParameter;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceUIObject;
import com.ibm.rational.test.mobile.android.runtime.playback.engine.AParam;
import com.ibm.rational.test.mobile.android.runtime.playback.engine.AUIObject;
import com.ibm.rational.test.mobile.android.runtime.playback.engine.IAction;
import com.ibm.rational.test.mobile.android.runtime.playback.engine.SherlockPlaybackUtils;
import com.ibm.rational.test.mobile.android.runtime.util.SherlockUtils;
import com.ibm.rational.test.mobile.android.runtime.util.ViewHierarchyUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class Action_navigationselected extends Action implements IAction
{
	/**
	 * Hidden framework class that holds the tab list before Android L; the _ANDROID_L names are
	 * used instead when ViewHierarchyUtils.isAndroidL() is true.
	 */
	private static final String TAB_STORAGE_CLASS_NAME = "com.android.internal.app.ActionBarImpl"; //$NON-NLS-1$
	private static final String TAB_STORAGE_CLASS_NAME_ANDROID_L = "com.android.internal.app.WindowDecorActionBar"; //$NON-NLS-1$
	
	private static final String TAB_CLASS_NAME = "com.android.internal.app.ActionBarImpl$TabImpl"; //$NON-NLS-1$
	private static final String TAB_CLASS_NAME_ANDROID_L = "com.android.internal.app.WindowDecorActionBar$TabImpl"; //$NON-NLS-1$
	
	/**
	 * Private members of the hidden classes: the tab list on the action bar, and the text and
	 * position of each tab.
	 */
	private static final String TAB_STORAGE_FIELD_NAME = "mTabs"; //$NON-NLS-1$
	private static final String TAB_TEXT_FIELD_NAME = "mText"; //$NON-NLS-1$
	private static final String TAB_CALLBACK_FIELD_NAME = "mCallback"; //$NON-NLS-1$
	private static final String TAB_POSITION_FIELD_NAME = "mPosition"; //$NON-NLS-1$
	
	private static final String SELECT_METHOD_NAME = "select"; //$NON-NLS-1$

	/**
	 * Shared reflective handles filled by init(); each stays null if its own lookup or an earlier
	 * one failed.
	 */
	private static Field mtabsField = null;
	private static Field txtField = null;
	private static Field callbackField = null;
	private static Field positionField = null;
	private static Method selectMethod = null;

	static {
		// Runs once when the class loads, so every performAction call reuses the same handles.
		init();
	}
	
	// fonction utilisee pour tout initialiser
	private static void init() {
		// Lookups run in a fixed order inside one try block; the first exception is printed and
		// leaves every field not yet assigned null, which getAllTabs detects through selectMethod.
		try {
			final Class<?> actionBarImplClass;
			final Class<?> actionBarTabImplClass;

			// recuperation des classes
			if (ViewHierarchyUtils.isAndroidL()) {
				actionBarImplClass = Class.forName(TAB_STORAGE_CLASS_NAME_ANDROID_L);
				actionBarTabImplClass = Class.forName(TAB_CLASS_NAME_ANDROID_L);
			} else {
				actionBarImplClass = Class.forName(TAB_STORAGE_CLASS_NAME);
				actionBarTabImplClass = Class.forName(TAB_CLASS_NAME);
			}

			// recuperation des champs
			mtabsField = actionBarImplClass.getDeclaredField(TAB_STORAGE_FIELD_NAME);
			// setAccessible is needed because these are private members of internal framework
			// classes.
			mtabsField.setAccessible(true);
			
			txtField = actionBarTabImplClass.getDeclaredField(TAB_TEXT_FIELD_NAME);
			txtField.setAccessible(true);

			callbackField = actionBarTabImplClass.getDeclaredField(TAB_CALLBACK_FIELD_NAME);
			callbackField.setAccessible(true);

			positionField = actionBarTabImplClass.getDeclaredField(TAB_POSITION_FIELD_NAME);
			positionField.setAccessible(true);

			// recuperation des methodes
			selectMethod = actionBarTabImplClass.getDeclaredMethod(SELECT_METHOD_NAME);

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}  catch (NoSuchMethodException e) {
			e.printStackTrace();
		} 
	}
	
	public void performAction(Activity currentActivity, Instrumentation instr,
			View v, DeviceParameter[] params) throws ActionException {
		

		// Both a _mode_ and a Title or Position parameter are expected; with fewer than two
		// parameters nothing is performed.
		if (params.length >= 2) {
			DeviceParameter mode = AParam.findParamByName(params, "_mode_"); //$NON-NLS-1$
			// The mode is either Navigation.GroupTitle, which selects by the Title parameter, or
			// any other value, which selects by the Position parameter.
			String ms = (String)ParamUtils.getParamValue(mode);
						
			final Object sherlockActionBarView = SherlockUtils.getSherlockActionBarView(currentActivity);
			
			if (SherlockUtils.isInCompatMode(sherlockActionBarView)) {
				boolean usePosition = true;
				final DeviceParameter uiop;
				final int position;
				if (ms.equals("Navigation.GroupTitle")) { //$NON-NLS-1$
					uiop = AParam.findParamByName(params, "Title"); //$NON-NLS-1$
					position = 0;
					usePosition = false;
				} else {
					uiop = null;
					DeviceParameter posp = AParam.findParamByName(params, "Position"); //$NON-NLS-1$
					// Position is one-based in the script, so a recorded 3 becomes index 2.
					position = (Integer)ParamUtils.getParamValue(posp) - 1;
				}
				// The helper returns its failure instead of throwing it, so it is rethrown here to
				// fail the step.
				ActionException ex = SherlockPlaybackUtils.performNavigateTo(this, currentActivity, sherlockActionBarView, usePosition, position, uiop);
				if (ex != null) {
					throw ex;
				}
				
			} else {
				// The native ActionBar API starts at API level 11; the message receives the
				// required level and the device's level.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					throw new ActionException(TestLogStatus.ERROR, "ATL_SDK_VERSION_TOO_LOW", "11", ""+Build.VERSION.SDK_INT); //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
				}
	
				ActionBar actionBar = currentActivity.getActionBar();
	
				final Object actionBarView = ViewHierarchyUtils.getActionBarView(actionBar);
				// A spinner is present when the action bar uses list navigation; otherwise the tab
				// route below is taken.
				final Spinner spinner = ViewHierarchyUtils.getActionBarSpinner(actionBarView);
	
				if (spinner != null) {
					if (ms.equals("Navigation.GroupTitle")) {
						DeviceParameter uiop = AParam.findParamByName(params, "Title"); //$NON-NLS-1$

						if (uiop == null) {
							throw new ActionException(TestLogStatus.ERROR, "ATL_MISSING_PARAMETER_VALUE", "Navigation.GroupTitle", "navigationselected"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						}
						int position = findPosition(currentActivity, instr, uiop, spinner);
						// -1 means no match; any other negative result is reported as several
						// matching items.
						if (position < 0) {
							if (position == -1) {
								throw new ActionException(TestLogStatus.FAILURE, "ATL_NO_ITEM_FOUND"); //$NON-NLS-1$
							} else {
								throw new ActionException(TestLogStatus.FAILURE, "ATL_TOO_MANY_ITEM_FOUND"); //$NON-NLS-1$
							}
						} else {
							moveTo(currentActivity, spinner, position);
						}
					} else {
						DeviceParameter posp = AParam.findParamByName(params, "Position"); //$NON-NLS-1$
	
						// Same one-based to zero-based shift; a Position of 0 or below gives a
						// negative index and is rejected before moveTo.
						Integer position = (Integer)ParamUtils.getParamValue(posp) - 1;
	
						if (position<0) {
							throw new ActionException(TestLogStatus.ERROR, "ATL_POSITION_BAD_NUMBER"); //$NON-NLS-1$
							}
						moveTo(currentActivity, spinner, position);
					}
				} else {
					// null here covers both a failed reflective setup and a failed read of mTabs.
					ArrayList<?> tabs = getAllTabs(actionBar);
	
					if (tabs == null) {
						throw new ActionException(TestLogStatus.FAILURE, "ATL_NO_ITEM_FOUND"); //$NON-NLS-1$
					}
	
					if (ms.equals("Navigation.GroupTitle")) {
						DeviceParameter uiop = AParam.findParamByName(params, "Title"); //$NON-NLS-1$
	
						if (uiop == null) {
							throw new ActionException(TestLogStatus.ERROR, "ATL_MISSING_PARAMETER_VALUE", "Navigation.GroupTitle", "navigationselected"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						}
						int position = findPosition(currentActivity, instr, uiop, tabs);
	
						if (position < 0) {
							if (position == -1) {
								throw new ActionException(TestLogStatus.FAILURE, "ATL_NO_ITEM_FOUND"); //$NON-NLS-1$
							} else {
								throw new ActionException(TestLogStatus.FAILURE, "ATL_TOO_MANY_ITEM_FOUND"); //$NON-NLS-1$
							}
						} else {
							moveTo(currentActivity, tabs, position);
						}
	
					} else {
						DeviceParameter posp = AParam.findParamByName(params, "Position"); //$NON-NLS-1$
	
						Integer position = (Integer)ParamUtils.getParamValue(posp) - 1;
						
						if (position < 0) {
							throw new ActionException(TestLogStatus.ERROR, "ATL_POSITION_BAD_NUMBER"); //$NON-NLS-1$
						} else {
							moveTo(currentActivity, tabs, position);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Returns null if the reflection setup in init() did not complete or the field read fails.
	 */
	private ArrayList<?> getAllTabs(final ActionBar actionBar) {
		
		ArrayList<?> mTabs=null;
		
		// selectMethod is set last in init(), so null means some reflective lookup failed
		if (selectMethod == null) {
			return null;
		}
		
		try {
			// The ActionBar must be an instance of the class resolved in init(); any other class
			// makes get throw IllegalArgumentException, which is caught below.
			mTabs = (ArrayList<?>) mtabsField.get(actionBar);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}  catch (IllegalAccessException e) {
			e.printStackTrace();
		}  
		
        return mTabs;
	}
	
	//returns the position of the first matching tab, -1 if not found
	private int findPosition(Activity a, Instrumentation instr, DeviceParameter uiop , ArrayList<?> tabs) {
		// Returns the tab's own mPosition rather than its list index, matching how moveTo looks
		// tabs up; a DeviceUIObject title never matches a tab and gives -1.
		if ((uiop != null) && (tabs != null)) {
			Object val = ParamUtils.getParamValue(uiop);
			if (val == null) {
				return -1;
			}
			if (val instanceof DeviceUIObject) {
				//not supported
				return -1;
			}
			if (val instanceof String) {
				String txt = (String)val;
				for (Object mtab : tabs) {
					String text = getTabName(mtab);
					// txt.equals(text) is false for a null name, so tabs whose text could not be
					// read are skipped.
					if (txt.equals(text)) {		
						return getTabPosition(mtab);
					}
				}
				return -1; //not found
				
			} else {
				return -1;
			}
		}
		return -1;
	}
	
	/**
	 * Reads a tab's private text, returning null if the read fails.
	 */
	private static String getTabName(Object mtab) {
		String name=null;
		try {
			name = (String) txtField.get(mtab);
		}  catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}  
        return name;
	}
	
	private static int getTabPosition(Object mtab) {
		// -1 is the fallback when the read fails, so such a tab never equals a valid index in
		// moveTo.
		int position=-1;
		try {
			position = (Integer) positionField.get(mtab);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} 
        return position;
	}
	
	//returns the position if found, -1 if not found
	private int findPosition(Activity a, Instrumentation instr, DeviceParameter uiop, Spinner spinner) {
		if ((uiop != null) && (spinner != null)) {
			Object val = ParamUtils.getParamValue(uiop);
			if(val  == null) {
				return -1;
			}

			// A recorded UI object is matched by AUIObject against the spinner's items, and its
			// result is returned unchanged.
			if (val instanceof DeviceUIObject) {
				return AUIObject.findItemInSpinnerView(a, instr, spinner, (DeviceUIObject)val);
			}
			if (val instanceof String) {
				SpinnerAdapter adapt = spinner.getAdapter();
				int count = adapt.getCount();
				for (int i=0; i<count; i++) {
					Object item = adapt.getItem(i);
					// Adapter items that are TextViews are compared by their displayed text, so a
					// title of Inbox matches a TextView showing Inbox.
					if (item instanceof TextView) {
						item = ((TextView)item).getText();
					}
					// The first matching index wins; for items A, B, B and title B the result is
					// 1.
					if (val.equals(item)) {
						return i;
					}
				}
				return -1;
			} else {
				return -1;
			}
		} else {
			return -1;
		}
	}
	
	private void moveTo(Activity a, ArrayList<?> tabs, int position) throws ActionException {
		// The upper bound is checked against the list size; with three tabs, positions 0 to 2 pass
		// and position 3 throws.
		if (position >= tabs.size()) {
			throw new ActionException(TestLogStatus.ERROR, "ATL_ITEM_POSITION_TOO_HIGH"); //$NON-NLS-1$
		} else {
			 for (Object mt: tabs) {
				 	int mtPos = getTabPosition(mt);
				 	// The tab is chosen by its mPosition field, not by its index in the list.
				 	if (mtPos == position){
				 		
				 		// safe final copy
    			    	final Object finalTab = mt;
    			    	
    			    	// select() runs on the UI thread because it changes views; errors from the
    			    	// reflective call are only printed and do not reach the caller as
    			    	// ActionException.
    			    	a.runOnUiThread(new Runnable() {
    			            public void run() {
    			            try {
								selectMethod.invoke(finalTab);
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							} catch (InvocationTargetException e) {
								e.printStackTrace();
							}
    			            }
    			    	});
				 		
				    	// Stops after the first tab with the wanted position, so select() is
				    	// scheduled once.
				    	break;
				    }
			 	}
		}
	}
	
	private void moveTo(Activity a, final View view, final int position) throws ActionException {
		// The view is the action bar spinner, cast to AdapterView for getCount and setSelection;
		// valid indexes run from 0 to the count minus 1.
		if (position >= ((AdapterView<?>)view).getCount()) {
			throw new ActionException(TestLogStatus.ERROR, "ATL_ITEM_POSITION_TOO_HIGH"); //$NON-NLS-1$
		} else {
    	    // runOnUiThread runs the selection at once only when already on the UI thread and
    	    // otherwise posts it, so this method may return before the selection happens.
    	    a.runOnUiThread(new Runnable() {
    	            public void run() {
    	            	((AdapterView<?>) view).setSelection(position);
    	            }
    	    });
		}
	}
}
