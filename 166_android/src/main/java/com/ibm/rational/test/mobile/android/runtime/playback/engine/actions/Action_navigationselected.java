/*
 * Replays a navigation-selection step on an Android action bar, picking an entry either by title
 * or by 1-based position. performAction tries a Sherlock compatibility action bar first, then a
 * navigation spinner (platform or support), then the tab list (platform, then support). On each
 * path it turns the target into a 0-based index with findPosition and applies it with moveTo. Tab
 * handling uses reflection handles (fields and a select method) that are looked up once in the
 * static initializer and shared by every instance. The selection is posted to the UI thread, so it
 * happens after performAction has returned.
 */
package com.ibm.rational.test.mobile.android.runtime.playback.engine.actions;

import android.annotation.SuppressLint;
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
import com.ibm.rational.test.mobile.android.runtime.util.ActionBarUtils;
import com.ibm.rational.test.mobile.android.runtime.util.SherlockUtils;
import com.ibm.rational.test.mobile.android.runtime.util.ViewHierarchyUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Instances keep no state of their own. All lookup state lives in the static reflection handles
 * below, so one set serves every action.
 */
public class Action_navigationselected extends Action implements IAction {

	// classes
	private static final String TAB_STORAGE_CLASS_NAME = "com.android.internal.app.ActionBarImpl";
	//Android L doesn't use ActionBarImpl class anymore
	private static final String TAB_STORAGE_CLASS_NAME_ANDROID_L = "com.android.internal.app.WindowDecorActionBar";
	/**
	 * Per-tab implementation classes; each tab object carries the text, callback and position
	 * fields read reflectively below.
	 */
	private static final String TAB_CLASS_NAME = "com.android.internal.app.ActionBarImpl$TabImpl";
	private static final String TAB_CLASS_NAME_ANDROID_L = "com.android.internal.app.WindowDecorActionBar$TabImpl";

	// fields
	private static final String TAB_STORAGE_FIELD_NAME = "mTabs";
	/**
	 * The same field names are used for both the platform and the support tab classes, since init
	 * and initSupport share these constants.
	 */
	private static final String TAB_TEXT_FIELD_NAME = "mText";
	private static final String TAB_CALLBACK_FIELD_NAME = "mCallback";
	private static final String TAB_POSITION_FIELD_NAME = "mPosition";

	// methods
	private static final String SELECT_METHOD_NAME = "select";

	/**
	 * Platform handles filled by init. Any handle not reached before a lookup failure stays null.
	 */
	private static Field mtabsField = null;
	private static Field txtField = null;
	private static Field callbackField = null;
	private static Field positionField = null;
	private static Method selectMethod = null;

	// Support library action bar
	private static final String SUPPORT_TAB_STORAGE_CLASS_NAME = "android.support.v7.app.ActionBarImplBase";
	private static final String SUPPORT_TAB_STORAGE_CLASS_NAME_ANDROID_22 = "android.support.v7.internal.app.WindowDecorActionBar";
	private static final String SUPPORT_TAB_CLASS_NAME = "android.support.v7.app.ActionBarImplBase$TabImpl";
	private static final String SUPPORT_TAB_CLASS_NAME_ANDROID_22 = "android.support.v7.internal.app.WindowDecorActionBar$TabImpl";
	/**
	 * Support-library handles filled by initSupport, with the same null-on-failure rule.
	 */
	private static Field support_mtabsField = null;
	private static Field support_txtField = null;
	private static Field support_callbackField = null;
	private static Field support_positionField = null;
	private static Method support_selectMethod = null;

	static {
		// Both lookups run once at class load and are independent, so a failure in one does not
		// stop the other.
		Action_navigationselected.init();
		Action_navigationselected.initSupport();
	}

	/**
	 * Chooses the class names with ViewHierarchyUtils.isAndroidL(), then resolves the handles one
	 * after another. A failure is printed, and every handle after the failing step keeps its null
	 * value.
	 */
	private static void init() {
		try {
			Class<?> actionBarImplClass;
			Class<?> actionBarTabImplClass;
			if (ViewHierarchyUtils.isAndroidL()) {
				actionBarImplClass = Class.forName(TAB_STORAGE_CLASS_NAME_ANDROID_L);
				actionBarTabImplClass = Class.forName(TAB_CLASS_NAME_ANDROID_L);
			} else {
				actionBarImplClass = Class.forName(TAB_STORAGE_CLASS_NAME);
				actionBarTabImplClass = Class.forName(TAB_CLASS_NAME);
			}

			// getAllTabs checks this handle for null, so if it cannot be resolved the platform tab
			// path reports no tabs.
			mtabsField = actionBarImplClass.getDeclaredField(TAB_STORAGE_FIELD_NAME);
			mtabsField.setAccessible(true);
			txtField = actionBarTabImplClass.getDeclaredField(TAB_TEXT_FIELD_NAME);
			txtField.setAccessible(true);
			callbackField = actionBarTabImplClass.getDeclaredField(TAB_CALLBACK_FIELD_NAME);
			callbackField.setAccessible(true);
			positionField = actionBarTabImplClass.getDeclaredField(TAB_POSITION_FIELD_NAME);
			positionField.setAccessible(true);
			selectMethod = actionBarTabImplClass.getDeclaredMethod(SELECT_METHOD_NAME);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tries the newer support class names first and falls back to the older ones in the nested
	 * catch. The outer catch swallows everything, so if neither set exists the support handles
	 * stay null without any message.
	 */
	private static void initSupport() {
		try {
			Class<?> actionBarImplClass;
			Class<?> actionBarTabImplClass;

			try {
				actionBarImplClass = Class.forName(SUPPORT_TAB_STORAGE_CLASS_NAME_ANDROID_22);
				actionBarTabImplClass = Class.forName(SUPPORT_TAB_CLASS_NAME_ANDROID_22);
			} catch (Throwable e) {
				actionBarImplClass = Class.forName(SUPPORT_TAB_STORAGE_CLASS_NAME);
				actionBarTabImplClass = Class.forName(SUPPORT_TAB_CLASS_NAME);
			}
			support_mtabsField = actionBarImplClass.getDeclaredField(TAB_STORAGE_FIELD_NAME);
			support_mtabsField.setAccessible(true);
			support_txtField = actionBarTabImplClass.getDeclaredField(TAB_TEXT_FIELD_NAME);
			support_txtField.setAccessible(true);
			support_callbackField = actionBarTabImplClass.getDeclaredField(TAB_CALLBACK_FIELD_NAME);
			support_callbackField.setAccessible(true);
			support_positionField = actionBarTabImplClass.getDeclaredField(TAB_POSITION_FIELD_NAME);
			support_positionField.setAccessible(true);
			support_selectMethod = actionBarTabImplClass.getDeclaredMethod(SELECT_METHOD_NAME);
		} catch (Throwable e) {
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.rational.test.mobile.android.runtime.playback.engine.actions.Action
	 * #performAction(android.app.Activity, android.app.Instrumentation,
	 * android.view.View,
	 * com.ibm.rational.test.lt.core.moeb.model.transfer.testscript
	 * .DeviceParameter[])
	 */
	@SuppressLint("NewApi")
	@Override
	public void performAction(final Activity currentActivity, final Instrumentation instru, final View v, DeviceParameter[] params)
	        throws ActionException {

		// Without an activity there is no action bar, spinner or UI thread to work with, so this
		// is reported as an error.
		if (currentActivity == null) {
			System.out.println("RMOT : navigation_selected (null activity)");
			throw new ActionException(TestLogStatus.ERROR, "ATL_NO_ACTIVITY_FOUND");
		}

		// check parameters
		if (params.length >= 2) {
			// The mode string decides the lookup: "Navigation.GroupTitle" selects by the Title
			// parameter, and any other value selects by the Position parameter.
			DeviceParameter mode = AParam.findParamByName(params, "_mode_");
			String ms = (String) ParamUtils.getParamValue(mode);

			// check sherlock first
			final Object sherlockActionBarView = SherlockUtils.getSherlockActionBarView(currentActivity);
			// Sherlock path. All lookup and selection is delegated to SherlockPlaybackUtils, and
			// an exception it returns instead of throwing is rethrown here.
			if (SherlockUtils.isInCompatMode(sherlockActionBarView)) {
				boolean usePosition = true;
				DeviceParameter uiop = null;
				int position = 0;
				if (ms.equals("Navigation.GroupTitle")) {
					uiop = AParam.findParamByName(params, "Title");
					usePosition = false;
				} else {
					DeviceParameter posp = AParam.findParamByName(params, "Position");
					// The recorded position is 1-based, for example 1 becomes index 0. This path
					// does not check the result for negative values.
					position = ((Integer) ParamUtils.getParamValue(posp)).intValue() - 1;
				}

				ActionException e = SherlockPlaybackUtils.performNavigateTo(this,
						currentActivity, sherlockActionBarView, usePosition,
						position, uiop);
				if (e != null) {
					throw e;
				}

			} else {
				ActionBar actionBar = null;
				Object actionBarView = null;
				// getActionBar exists only from API 11, so on older devices actionBar stays null
				// when it is handed to getActionBarView.
				if (Build.VERSION.SDK_INT >= 11) {
					actionBar = currentActivity.getActionBar();
				}
				actionBarView = ViewHierarchyUtils.getActionBarView(actionBar);

				Spinner spinner = ViewHierarchyUtils.getActionBarSpinner(actionBarView);
				Object supportSpinner = null;
				// support spinner
				if (spinner == null) {
					// Fallback to the support navigation spinner. When that object is a real
					// Spinner it takes the platform path below, while supportSpinner stays
					// non-null and is still passed along.
					supportSpinner = ActionBarUtils.getSupportNavigationSpinner(currentActivity);
					if (supportSpinner instanceof Spinner) {
						// sometimes getSupportNavigationSpinner returns a real adapterview
						spinner = (Spinner) supportSpinner;
					}
				}
				// Spinner navigation wins over tabs. The tab lists are only read when neither kind
				// of spinner was found.
				if ((spinner != null) || (supportSpinner != null)) {

					if (spinner != null) {

						if (ms.equals("Navigation.GroupTitle")) {
							DeviceParameter uiop = AParam.findParamByName(
									params, "Title");
							if (uiop == null) {
								throw new ActionException(TestLogStatus.ERROR,
										"ATL_MISSING_PARAMETER_VALUE",
										"Navigation.GroupTitle",
										"navigationselected");
							}
							// findPosition returns -1 when nothing matches. The caller maps any
							// other negative value to ATL_TOO_MANY_ITEM_FOUND.
							int position = findPosition(currentActivity, instru,
									uiop, spinner, supportSpinner);
							if (position < 0) {
								if (position == -1) {
									throw new ActionException(
											TestLogStatus.FAILURE,
											"ATL_NO_ITEM_FOUND");
								} else {
									throw new ActionException(
											TestLogStatus.FAILURE,
											"ATL_TOO_MANY_ITEM_FOUND");
								}
							} else {
								moveTo(currentActivity, spinner, supportSpinner, position);
							}
						} else {
							DeviceParameter posp = AParam.findParamByName(
									params, "Position");
							// Converts the 1-based position to an index. For example, Position 3
							// becomes 2, while Position 0 becomes -1 and is rejected just below.
							Integer position = ((Integer) ParamUtils
									.getParamValue(posp)).intValue() - 1;
							if (position.intValue() < 0) {
								throw new ActionException(TestLogStatus.ERROR,
										"ATL_POSITION_BAD_NUMBER");
							}
							moveTo(currentActivity, spinner, supportSpinner, position.intValue());
						}
					} else {
						// support spinner
						if (ms.equals("Navigation.GroupTitle")) {
							// Same flow as the platform spinner, but with a null spinner, so
							// findPosition and moveTo read the adapter and count through
							// ActionBarUtils.
							DeviceParameter uiop = AParam.findParamByName(
									params, "Title");
							if (uiop == null) {
								throw new ActionException(TestLogStatus.ERROR,
										"ATL_MISSING_PARAMETER_VALUE",
										"Navigation.GroupTitle",
										"navigationselected");
							}
							int position = findPosition(currentActivity, instru,
									uiop, null, supportSpinner);
							if (position < 0) {
								if (position == -1) {
									throw new ActionException(
											TestLogStatus.FAILURE,
											"ATL_NO_ITEM_FOUND");
								} else {
									throw new ActionException(
											TestLogStatus.FAILURE,
											"ATL_TOO_MANY_ITEM_FOUND");
								}
							} else {
								moveTo(currentActivity, null, supportSpinner,
										position);
							}
						} else {
							DeviceParameter posp = AParam.findParamByName(
									params, "Position");
							Integer position = ((Integer) ParamUtils
									.getParamValue(posp)).intValue() - 1;
							if (position.intValue() < 0) {
								throw new ActionException(TestLogStatus.ERROR,
										"ATL_POSITION_BAD_NUMBER");
							}

							moveTo(currentActivity, null, supportSpinner,
									position.intValue());
						}
					}
				} else {
					// Tab path. Platform tabs are tried first; a null list means the bar or its
					// field was unavailable, and only then are the support tabs read.
					final ArrayList<?> tabs = getAllTabs(actionBar);
					if (tabs == null) {
						final ArrayList<?> supportTabs = getAllSupportTabs(ActionBarUtils.getSupportActionBar(currentActivity));
						if (supportTabs == null) {
							// No spinner and no tab list of either kind, so there is nothing to
							// select.
							throw new ActionException(TestLogStatus.FAILURE, "ATL_NO_ITEM_FOUND");
						}
						if (ms.equals("Navigation.GroupTitle")) {
							DeviceParameter uiop = AParam.findParamByName(params, "Title");
							if (uiop == null) {
								throw new ActionException(TestLogStatus.ERROR, "ATL_MISSING_PARAMETER_VALUE", "Navigation.GroupTitle",
										"navigationselected");
							}
							// The final true makes getTabName, getTabPosition and the select call
							// use the support handles.
							int position = findPosition(currentActivity, instru, uiop, supportTabs, true);
							if (position < 0) {
								if (position == -1) {
									throw new ActionException(TestLogStatus.FAILURE, "ATL_NO_ITEM_FOUND");
								} else {
									throw new ActionException(TestLogStatus.FAILURE, "ATL_TOO_MANY_ITEM_FOUND");
								}
							} else {
								moveTo(currentActivity, supportTabs, position, true);
							}
						} else {
							DeviceParameter posp = AParam.findParamByName(params, "Position");
							Integer position = ((Integer) ParamUtils.getParamValue(posp)).intValue() - 1;
							if (position.intValue() < 0) {
								throw new ActionException(TestLogStatus.ERROR, "ATL_POSITION_BAD_NUMBER");
							}
							moveTo(currentActivity, supportTabs, position.intValue(), true);
						}
					} else {
						if (ms.equals("Navigation.GroupTitle")) {
							DeviceParameter uiop = AParam.findParamByName(params, "Title");
							if (uiop == null) {
								throw new ActionException(TestLogStatus.ERROR, "ATL_MISSING_PARAMETER_VALUE", "Navigation.GroupTitle",
										"navigationselected");
							}
							// Same title lookup over the platform tab list, using the platform
							// handles.
							int position = findPosition(currentActivity, instru, uiop, tabs, false);
							if (position < 0) {
								if (position == -1) {
									throw new ActionException(TestLogStatus.FAILURE, "ATL_NO_ITEM_FOUND");
								} else {
									throw new ActionException(TestLogStatus.FAILURE, "ATL_TOO_MANY_ITEM_FOUND");
								}
							} else {
								moveTo(currentActivity, tabs, position, false);
							}
						} else {
							DeviceParameter posp = AParam.findParamByName(params, "Position");
							Integer position = ((Integer) ParamUtils.getParamValue(posp)).intValue() - 1;
							if (position.intValue() < 0) {
								throw new ActionException(TestLogStatus.ERROR, "ATL_POSITION_BAD_NUMBER");
							}
							moveTo(currentActivity, tabs, position.intValue(), false);
						}
					}
				}
			}
		}
	}

	/**
	 * Reads the private tab list straight from the action bar object. It returns null when the bar
	 * is absent, the field handle was not resolved, or the read fails (printed).
	 */
	private ArrayList<?> getAllTabs(ActionBar actionBar) {
		ArrayList<?> mTabs = null;

		if ((actionBar != null) && (mtabsField != null)) {
			try {
				mTabs = (ArrayList<?>) mtabsField.get(actionBar);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}

		return mTabs;
	}

	/**
	 * Support counterpart of getAllTabs, reading through support_mtabsField from the object
	 * returned by ActionBarUtils.getSupportActionBar.
	 */
	private ArrayList<?> getAllSupportTabs(Object actionBar) {
		ArrayList<?> mTabs = null;

		if ((actionBar != null) && (support_mtabsField != null)) {
			try {
				mTabs = (ArrayList<?>) support_mtabsField.get(actionBar);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}

		return mTabs;

	}

	/**
	 * Tab lookup by title. Only String values are matched; a DeviceUIObject gives -1. The first
	 * tab whose text equals the title wins, and its stored position field is returned rather than
	 * its index in the list. A duplicate title therefore never produces the "too many" result.
	 */
	private int findPosition(Activity activity, Instrumentation instru, DeviceParameter uiop, ArrayList<?> tabs, boolean supportMode) {
		if ((uiop == null) || (tabs == null)) {
			return -1;
		}

		Object val = ParamUtils.getParamValue(uiop);
		if (val == null) {
			return -1;

		} else if (val instanceof DeviceUIObject) {
			return -1;

		} else if (val instanceof String) {
			String txt = (String) val;
			for (Object tab : tabs) {
				String tabName = getTabName(tab, supportMode);
				if (txt.equals(tabName)) {
					// Returns the tab's own position value, which moveTo later matches against the
					// same field. If reading that field fails, this is -1 and is reported as not
					// found.
					return getTabPosition(tab, supportMode);
				}
			}
			return -1;
		}

		return -1;
	}

	/**
	 * Returns null when the read fails, so that tab never equals the title.
	 */
	private static String getTabName(Object mtab, boolean supportMode) {
		String name = null;
		try {
			if (supportMode) {
				name = (String) support_txtField.get(mtab);
			} else {
				name = (String) txtField.get(mtab);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return name;
	}

	/**
	 * Starts at -1 so that a failed read yields a position that no valid index equals.
	 */
	private static int getTabPosition(Object mtab, boolean supportMode) {
		int position = -1;
		try {
			if (supportMode) {
				position = ((Integer) support_positionField.get(mtab)).intValue();
			} else {
				position = ((Integer) positionField.get(mtab)).intValue();
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return position;
	}

	/**
	 * Spinner lookup. A DeviceUIObject is handed to AUIObject.findItemInSpinnerView and its result
	 * is passed back unchanged. A String is compared with each adapter item in order, and the
	 * first equal item's index is returned. For example, with items "Home", "News", "Sports" and a
	 * Title of "News", the result is 1.
	 */
	private int findPosition(Activity activity, Instrumentation instru, DeviceParameter uiop, Spinner spinner, Object supportSpinner) {
		if ((uiop == null) || ((spinner == null) && (supportSpinner == null))) {
			return -1;
		}

		Object val = ParamUtils.getParamValue(uiop);
		if (val == null) {
			return -1;

		} else if (val instanceof DeviceUIObject) {
			return AUIObject.findItemInSpinnerView(activity, instru,
		            (AdapterView<?>) spinner, supportSpinner, (DeviceUIObject) val,
		            getEvent());

		} else if (val instanceof String) {
			SpinnerAdapter adapt = null;
			// The platform spinner's own adapter is preferred. The support adapter is fetched only
			// when there is no platform spinner.
			if (spinner != null) {
				adapt = spinner.getAdapter();
			} else {
				adapt = ActionBarUtils.getSupportSpinnerAdapter(supportSpinner);
			}
			int count = adapt.getCount();

			for (int i = 0; i < count; i++) {
				Object item = adapt.getItem(i);
				// An item that is itself a TextView is compared by its displayed text instead of
				// by the view object.
				if (item instanceof TextView) {
					item = ((TextView) item).getText();
				}

				if (val.equals(item)) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Checks the index against the list size first, so an index of 5 with 5 tabs throws
	 * ATL_ITEM_POSITION_TOO_HIGH. It then looks for the tab whose stored position equals the
	 * index. If no tab carries that value, nothing is selected and no error is raised.
	 */
	private void moveTo(Activity activity, final ArrayList<?> tabs, int position, final boolean supportMode) throws ActionException {

		if (position >= tabs.size()) {
			throw new ActionException(TestLogStatus.ERROR,
					"ATL_ITEM_POSITION_TOO_HIGH");
		}
		for (Object tab : tabs) {
			if (getTabPosition(tab, supportMode) == position) {
				// found
				final Object finalTab = tab;
				// Selecting a tab changes the UI, so the call is posted to the UI thread.
				// Reflection errors inside it are only printed and never reach the test log.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							if (supportMode) {
								support_selectMethod.invoke(finalTab);
							} else {
								selectMethod.invoke(finalTab);
							}
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (InvocationTargetException e) {
							e.printStackTrace();
						}
					}
				});
				// Stops after the first tab with that position so the select call is posted only
				// once.
				break;
			}
		}
	}

	/**
	 * The bound comes from the support helper when only the support view is given, otherwise from
	 * the AdapterView count. For example, with a count of 4, index 3 is selected and index 4
	 * throws ATL_ITEM_POSITION_TOO_HIGH. A negative index is not checked here, because the callers
	 * already reject it.
	 */
	private void moveTo(Activity activity, View view, Object supportView, final int position) throws ActionException {
		int count = 0;
		if ((view == null) && (supportView != null)) {
			count = ActionBarUtils.getAdapterViewCompatCount(supportView);
		} else {
			count = ((AdapterView<?>) view).getCount();
		}
		if (position < count) {
			final View finalView = view;
			final Object finalSupportView = supportView;
			// setSelection must run on the UI thread. The runnable is only posted, and this method
			// returns without waiting for it.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// finalView is non-null whenever a platform Spinner was found. Otherwise the
					// selection goes through the support helper.
					if (finalView != null) {
						((AdapterView<?>) finalView).setSelection(position);
					} else {
						ActionBarUtils.adapterViewCompatSetSelection(finalSupportView, position);
					}

				}
			});
		} else {
			throw new ActionException(TestLogStatus.ERROR, "ATL_ITEM_POSITION_TOO_HIGH");
		}

	}
}
