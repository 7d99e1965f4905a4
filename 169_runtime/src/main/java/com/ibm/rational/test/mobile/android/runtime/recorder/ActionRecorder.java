/*
 * Records user interactions in an Android app under test as a sequence of action entries, each
 * paired with a captured view hierarchy. Each public event method builds an action, usually calls
 * captureActivity to snapshot the window and buildReference to point at the target view, attaches
 * named parameters, then funnels through the synchronized addAction. addAction stores the entry in
 * the StorageEngine and remembers its name. The next recorded action, postponed action or onStop
 * then completes that entry with the EventManager sync info gathered since. The recorder is a
 * singleton bound to the current activity, and a static flag suppresses all recording while
 * post-initialization is still pending.
 */
package com.ibm.rational.test.mobile.android.runtime.recorder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.ibm.rational.test.mobile.android.runtime.recorder.clonerutils.ClonePatcher;
import com.ibm.rational.test.mobile.android.runtime.recorder.clonerutils.CompoundButtonClonePatcher;
import com.ibm.rational.test.mobile.android.runtime.recorder.clonerutils.SpinnerPatch;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.ActionParameter;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.ActionSyncInfo;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.ActivityEvent;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.ActivityForResult;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.ActivityLife;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.ActivityResult;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.BaseAction;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.CloneReference;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.Comment;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.GrammarAction;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.MotionEventClone;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.StartSensorAcquisition;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.SystemAction;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.TouchPoint;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.ViewAction;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.WebkitAction;
import com.ibm.rational.test.mobile.android.runtime.recorder.listeners.AbstractPostponedWrapper;
import com.ibm.rational.test.mobile.android.runtime.recorder.viewclone.CloneBase;
import com.ibm.rational.test.mobile.android.runtime.util.SherlockUtils;
import com.ibm.rational.test.mobile.android.runtime.util.ViewHierarchyUtils;
import com.ibm.rational.test.mobile.android.runtime.webkit.WebViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class ActionRecorder {

	/**
	 * Boolean.getBoolean is true only when the system property exists and equals "true" ignoring
	 * case; when set, the sync-info paths print traces to standard output.
	 */
	private static final boolean debugSyncInfo = Boolean.getBoolean("RMOT_INSTR_ENGINES_DEBUG_SI"); 

	/**
	 * Created lazily by instance(Activity); instance() returns null until that has run once.
	 */
	private static ActionRecorder __instance = null;

	private StorageEngine storageEngine;

	private CloneEngine cloneEngine;

	private Activity activity;
	
	/**
	 * At most one action is held open here; it is ended and cleared by dumpPostponedAction on the
	 * next addAction or postponeAction call.
	 */
	private AbstractPostponedWrapper postPonedAction = null;
	/**
	 * -1 means no stored index; menuSelectEvent consumes a stored index and resets it to -1.
	 */
	private int storedPostponedMenuHierarchyIndex = -1;
	
	/**
	 * Static so isWaitEndInit can be read without an instance; true from WaitEndOfInit
	 * construction until its second run, and addAction drops every action while it is set.
	 */
	private static boolean waitEndInit = false;

	/**
	 * Name returned by storeAction for the last stored entry; the pending flag below ensures
	 * completeAction is sent for that entry at most once.
	 */
	private String previousActionRecordEntryName;
	private boolean syncInfoForPreviousActionPending;
	
	/**
	 * Last positive hierarchy index stored by addAction, starting at 0; rotationEvent reuses it
	 * instead of capturing.
	 */
	private int lastRecordedHierarchy = 0;
	/**
	 * Web view that last received a FocusChange or was the only visible one; any non-webkit action
	 * clears it.
	 */
	private WeakReference<WebView> currentWebView = null;
	
	private ActionRecorder() {
		
	}

	/**
	 * A new non-null activity rebinds the storage and clone engines to it; a null or identical
	 * activity keeps the current binding, so the engines stay null until some non-null activity
	 * has been passed.
	 */
	public static ActionRecorder instance(Activity activity) {
		if (__instance == null) {
			__instance = new ActionRecorder();
		}
		if ((activity != null) && (__instance.activity != activity)) {
			__instance.activity = activity;
			__instance.storageEngine = StorageEngine.instance(activity);
			__instance.cloneEngine = CloneEngine.instance(__instance.storageEngine);
		}

		return __instance;
	}

	public static ActionRecorder instance() {
		return __instance;
	}

	public StorageEngine getStorageEngine() {
		return this.storageEngine;
	}

	/**
	 * The table is created on first use; a repeated name replaces the earlier value, and because
	 * Hashtable rejects nulls a null name or value throws NullPointerException.
	 */
	private void addParameter(GrammarAction element, String name, String type, Object value) {
		if (element.parameters == null)
			element.parameters = new Hashtable<String, ActionParameter>();

		ActionParameter parameter = new ActionParameter(type, value);
		element.parameters.put(name, parameter);
	}

	/**
	 * No capture here: the reference uses the caller's hierarchy index and the entry carries the
	 * caller's start and end times.
	 */
	public void newTextInView(TextView view, String text, long mTime, long endTime, boolean isListen, int hierarchyIndex) {
		
		long localTimestamp = System.currentTimeMillis();
		
		String actionName = "Enter";

		CloneReference reference = cloneEngine.buildReference(view, actionName, hierarchyIndex);
		ViewAction element = new ViewAction(actionName, reference, mTime, endTime);
		addParameter(element, "text", "string", text);
		element.isListen = isListen;

		addAction(element, actionName, localTimestamp, view);
	}

	/**
	 * Position is stored 1-based (num 0 becomes 1); the clicked child is added as an Object
	 * parameter only when target is non-null.
	 */
	public void clickItemView(String actionName, AdapterView<?> view, View target, int num, boolean isListen) {
		
		long localTimestamp = System.currentTimeMillis();
		
		// Captures the root view's hierarchy before the reference is built; the returned index is
		// not passed on, unlike clickView.
		captureActivity(view, view.getRootView(), actionName);
		CloneReference reference = cloneEngine.buildReference(view, actionName);
		ViewAction element = new ViewAction(actionName, reference);
		addParameter(element, "Position", "integer", num+1);
		if(target != null) {
			CloneReference targetclone = cloneEngine.buildReference(target, actionName);
			addParameter(element, "Object", "uiObject", targetclone);
		}

		element.isListen = isListen;

		// The target rather than the adapter view is handed to addAction, so its view-flag
		// timestamp feeds the previous action's completion.
		addAction(element, actionName, localTimestamp, target);
	}

	/**
	 * Comments go through addAction like any action, so they also complete the previous entry's
	 * sync info; the code string serves as the entry name.
	 */
	public void addComment(String code, String[] param) {
		
		long localTimestamp = System.currentTimeMillis();
		
		Comment element = new Comment(code, param);

		addAction(element, code, localTimestamp, null);
	}
	public void addComment(String code, String param) {
		
		long localTimestamp = System.currentTimeMillis();
		
		Comment element = new Comment(code, param);

		addAction(element, code, localTimestamp, null);
	}
	public void addComment(String code) {
		
		long localTimestamp = System.currentTimeMillis();
		
		Comment element = new Comment(code);

		addAction(element, code, localTimestamp, null);
	}


	
	public void selectItemView(String actionName, AdapterView<?> view, View target, int num, boolean isListen, ClonePatcher patch) {
		
		long localTimestamp = System.currentTimeMillis();
		
		// The patch is given to the capture so it can adjust the cloned hierarchy.
		captureActivity(view, view.getRootView(), actionName, patch);
		CloneReference reference = cloneEngine.buildReference(view, actionName);
		CloneReference param = null;
		// For a Spinner the selected item reference comes from the patch, which must then be a
		// SpinnerPatch or the cast throws ClassCastException; other adapter views reference the
		// target directly.
		if (view instanceof Spinner) {
			param = ((SpinnerPatch)patch).getSelectedReference();
		} else {
			param = cloneEngine.buildReference(target, actionName);
		}

		ViewAction element = new ViewAction(actionName, reference);
		// Same 1-based conversion as clickItemView: position 3 is recorded as 4.
		addParameter(element, "Position", "integer", num+1);
		addParameter(element, "Object", "uiObject", param);
		element.isListen = isListen;

		addAction(element, actionName, localTimestamp, target);
	}
	
	public void clickView(View view, String actionName, boolean isListen) {
		// -1 tells the four-argument form to capture a new hierarchy itself.
		clickView(view, actionName, isListen, -1);
	}

	public void clickView(View view, String actionName, boolean isListen, int hierarchyIndex) {
		
		long localTimestamp = System.currentTimeMillis();
		
		ClonePatcher patch = null;
		// Compound buttons get a patcher so their cloned state is adjusted during capture.
		if (view instanceof CompoundButton) {
			patch = new CompoundButtonClonePatcher(view);
		}
		int idx = hierarchyIndex;
		// A non-negative caller index reuses an existing capture; only -1 captures here, and the
		// index is then passed on to buildReference.
		if(hierarchyIndex == -1)
			idx = captureActivity(view, view.getRootView(), actionName, patch);
		CloneReference reference = cloneEngine.buildReference(view, actionName, idx);

		ViewAction element;
		// Checkables other than radio buttons are recorded as a check with their current state,
		// e.g. a CheckBox becomes "Check" with Value true and a CheckedTextView becomes "Check2";
		// radio buttons and other views keep actionName. addAction still receives the original
		// actionName as the entry name.
		if (view instanceof Checkable && !(view instanceof RadioButton)) {
			if (view instanceof CheckedTextView) {
				element = new ViewAction("Check2", reference);
				addParameter(element, "Value", "boolean", ((Checkable)view).isChecked());
			} else {
				element = new ViewAction("Check", reference);
				addParameter(element, "Value", "boolean", ((Checkable)view).isChecked());
			}
		} else {
			element = new ViewAction(actionName, reference);
		}

		element.isListen = isListen;
		addAction(element, actionName, localTimestamp, view);
	}

	/**
	 * Emits one action per historical sample and one for the current sample, e.g. a history size
	 * of 3 gives 4 entries sharing one reference and timestamp; only the last carries the caller's
	 * isListen.
	 */
	public void gestureView(String actionName, View view, boolean isListen, MotionEvent motion) {
		
		long localTimestamp = System.currentTimeMillis();
		
		CloneReference reference = cloneEngine.buildReference(view, actionName);
		ViewAction element;

		for (int i = 0; i < motion.getHistorySize() ; i++){
			element = new ViewAction(actionName, reference);
			addParameter(element, "motionEvent", "MotionEvent", this.buildMotionClone(motion, i));
			element.isListen = false;
			addAction(element, actionName, localTimestamp, view);
		}
		element = new ViewAction(actionName, reference);
		addParameter(element, "motionEvent", "MotionEvent", this.buildMotionClone(motion, -1));

		element.isListen = isListen;
		addAction(element, actionName, localTimestamp, view);
	}

	/**
	 * The whole list of clones becomes a single parameter on one action; isListen is not read and
	 * the entry is always stored with isListen false.
	 */
	public void gestureView(String actionName, View view, boolean isListen, ArrayList<MotionEventClone> motions) {
	
		long localTimestamp = System.currentTimeMillis();
		
		CloneReference reference = cloneEngine.buildReference(view, actionName);
		ViewAction element;
	
		element = new ViewAction(actionName, reference);
		addParameter(element, "motionEvent", "MotionEvent", motions);
		element.isListen = false;
			
		addAction(element, actionName, localTimestamp, view);
	
	}

	/**
	 * A null view falls back to the top decor view so the double tap still has a reference.
	 */
	public void doubleTapGesture(View view, long startTime, long endTime, int hierarchyIndex){
		
		long localTimestamp = System.currentTimeMillis();
		
		String actionName = "DoubleTap";
		
		if(view==null)
			view = ViewHierarchyUtils.getTopDecorView();
			
		CloneReference reference = cloneEngine.buildReference(view, actionName, hierarchyIndex);
		ViewAction element = new ViewAction(actionName, reference,startTime,endTime);
		
		addAction(element, actionName, localTimestamp, view);
	}
	
	/**
	 * Like the list-based gestureView but with caller-chosen parameter name, times and hierarchy
	 * index; isListen is likewise not read and false is stored.
	 */
	public void gestureView(long mTime, long endtime, String actionName, String paramName, View view, boolean isListen, ArrayList<MotionEventClone> motions, int hierarchyIndex) {
	
		long localTimestamp = System.currentTimeMillis();
		
		CloneReference reference = cloneEngine.buildReference(view, actionName, hierarchyIndex);
		ViewAction element;
	
		element = new ViewAction(actionName, reference, mTime, endtime);
		addParameter(element, paramName, "MotionEvent", motions);
		element.isListen = false;
			
		addAction(element, actionName, localTimestamp, view);
	}
	
	/**
	 * historicalPos -1 clones the current sample; any other value is a history index. Down time
	 * and action come from the event itself in both cases, e.g. two fingers at position 1 give two
	 * TouchPoints from history sample 1 with that sample's event time.
	 */
	public MotionEventClone buildMotionClone(MotionEvent motion, int historicalPos){
		MotionEventClone res = null;
		int nbPtr = motion.getPointerCount();
		TouchPoint[] ptr = new TouchPoint[nbPtr];
		
   		if (historicalPos == -1)
    	{
			for (int i = 0; i < nbPtr; i++){
				ptr[i]= new TouchPoint(motion.getPointerId(i), motion.getX(i), motion.getY(i));
			}
			res = new MotionEventClone(motion.getDownTime(),motion.getAction(), ptr ,motion.getEventTime());
    	} else {
    		for (int p = 0; p < nbPtr; p++) {
    			ptr[p] = new TouchPoint(motion.getPointerId(p), motion.getHistoricalX(p, historicalPos), motion.getHistoricalY(p, historicalPos));
    		}
   			res = new MotionEventClone(motion.getDownTime(),motion.getAction(), ptr ,motion.getHistoricalEventTime(historicalPos));
    	}
		
		return res;
	}
		
	/**
	 * Captures the hierarchy, then records a "LongClick" on the view with no parameters.
	 */
	public void longClickView(View view, boolean isListen) {
		
		long localTimestamp = System.currentTimeMillis();
		
		String actionName = "LongClick";
		captureActivity(view, view.getRootView(), actionName);
		CloneReference reference = cloneEngine.buildReference(view, actionName);
		ViewAction element = new ViewAction(actionName, reference);

		element.isListen = isListen;
		addAction(element, actionName, localTimestamp, view);
	}

	/**
	 * The entry is named after the activity's class; with recordHierarchy its decor view is
	 * captured, otherwise the ActivityLife has no index. addAction treats these entries specially
	 * and does not complete the previous action on their behalf.
	 */
	public void activityEvent(Activity activity, ActivityEvent event, boolean recordHierarchy) {
		
		long localTimestamp = System.currentTimeMillis();
		
		String actionName = activity.getClass().getName();

		ActivityLife element;
		if (recordHierarchy) {
			int hierarchyIndex = captureActivity(activity, actionName);
			element = new ActivityLife(hierarchyIndex);
		} else {
			element = new ActivityLife();
		}
		element.activityName = actionName;
		element.event = event;

		addAction(element, actionName, localTimestamp, null);
	}

	/**
	 * Only StartForResult and Result produce an entry; any other event is ignored without
	 * recording. ActivityResult is assignable to ActivityForResult, and only it receives the
	 * result code.
	 */
	public void activityEvent(Activity activity, ActivityEvent event, int requestcode, int resultcode, Intent intent, String name) {
		
		long localTimestamp = System.currentTimeMillis();
		
		ActivityForResult element = null;
		switch (event) {
		case StartForResult:
			element = new ActivityForResult();
			break;
		case Result:
			element = new ActivityResult();
			((ActivityResult)element).resultCode = resultcode;
			break;
		default:
			break;
		}
		
		if (element != null) {
			element.event = event;
			element.requestCode = requestcode;

			copyIntentData(intent, element);

			element.activityName = activity.getClass().getName();
			
			addAction(element, element.activityName, localTimestamp, null);	
		}
		
	}

	/**
	 * A null intent leaves every field unset. For a non-null intent extras is always a fresh
	 * table, filled under the "/extras/" prefix only when the intent has extras, and the component
	 * is kept in its string form.
	 */
	private static void copyIntentData(Intent intent, ActivityForResult element) {
		if (intent != null){
			element.action = intent.getAction();
			element.data = intent.getDataString();
			element.categories = intent.getCategories();
			element.type = intent.getType();
			element.component = intent.getComponent() != null ? intent.getComponent().toString() : null;
			
			element.extras = new Hashtable<String,Object>();
			if (intent.getExtras() != null)
				BundleUtils.extractBundleData(intent.getExtras(), element.extras, "/extras/");
			element.flags = intent.getFlags();
		}
	}
	
	/**
	 * Captures the activity's decor view and returns that index so callers can reuse the same
	 * capture.
	 */
	public int backEvent(Activity activity) {
		
		long localTimestamp = System.currentTimeMillis();
		
		String actionName = "back";
		int hierarchyIndex = captureActivity(activity, actionName);

		SystemAction element;
		element = new SystemAction(actionName, hierarchyIndex);

		addAction(element, actionName, localTimestamp, null);

		return hierarchyIndex;
	}

	public int backEvent(Dialog dialog) {
		
		long localTimestamp = System.currentTimeMillis();

		String actionName = "back";
		// A dialog has its own window, so its decor view is captured instead of the activity's.
		int hierarchyIndex = captureActivity(null, dialog.getWindow().getDecorView(), actionName);
 
		SystemAction element;
		element = new SystemAction(actionName, hierarchyIndex);
  
		addAction(element, actionName, localTimestamp, null);
		 
		return hierarchyIndex;
	}

	/**
	 * The whole activity is captured while the reference targets the view the menu opens on; the
	 * capture index is returned.
	 */
	public int contextMenuEvent(Activity activity, View view) {
		
		long localTimestamp = System.currentTimeMillis();
		
		String actionName = "OpenContextMenu";

		int hierarchyIndex = captureActivity(activity, actionName);

		CloneReference reference = cloneEngine.buildReference(view, actionName);
		ViewAction element = new ViewAction(actionName, reference);

		addAction(element, actionName, localTimestamp, view);

		return hierarchyIndex;
	}

	public int contextMenuSelectEvent(Activity activity, View view, MenuItem item) {
		
		long localTimestamp = System.currentTimeMillis();
		
		String actionName = "ContextMenuselected";
		int hierarchyIndex = captureActivity(activity, actionName);

		CloneReference reference = cloneEngine.buildReference(view, actionName);

		ViewAction element = new ViewAction(actionName, reference);

		// The title becomes a parameter only when it is non-empty.
		CharSequence title = item.getTitle();
		if ((title != null) && (title.length() != 0))
			addParameter(element, "title", "string", title);

		// Position counts visible items in order with each submenu's items right after their
		// parent. With [A, B(B1, B2), C], A=1, B=2, B1=3, B2=4, C=5, so selecting B2 records 4.
		// The outer loop stops after the item in which a match is found; no match records 0.
		boolean found = false;
		ArrayList<Object> menuList = ViewHierarchyUtils.getVisibleMenuItems( activity);
		if (menuList != null) {
			int cpt = 0;
			for (int i = 0; (i < menuList.size()) && (found == false); i++){
				Object menuItem = menuList.get(i);
				if (getMenuItemId(menuItem) == item.getItemId())
				{
					addParameter(element, "Position", "integer", cpt+1);
					found = true;
				}
				cpt++;
				if (hasSubMenu(menuItem)){
					Object subMenu = getSubMenu(menuItem);
					int size = ActionRecorder.this.getMenuSize(subMenu);
					for (int j = 0; j < size; j++ ) {
						Object subMenuItem = ActionRecorder.this.getMenuItem(subMenu, j);
						if (getMenuItemId(subMenuItem) == item.getItemId()) {
							addParameter(element, "Position", "integer", cpt+1);
							found = true;
						}
						cpt++;
					}
				}
			}
		}

		if (!found)
			addParameter(element, "Position", "integer", 0);

		addAction(element, actionName, localTimestamp, view);

		return hierarchyIndex;
	}

	/**
	 * The home id records "navigationhome" with no parameters; any other id records
	 * "navigationselected" with Title (empty when null or empty) and a 1-based Position.
	 */
	public int navigationEvent(Activity activity, int position, CharSequence title, long itemId){
		
		long localTimestamp = System.currentTimeMillis();
		
		String actionName;
		if (itemId == android.R.id.home)
			actionName = "navigationhome";
		else 
			actionName ="navigationselected";
		int hierarchyIndex = captureActivity(activity, actionName);
		
		SystemAction element;
		element = new SystemAction(actionName, hierarchyIndex);
		
		if (itemId != android.R.id.home){
			CharSequence passedTitle = title;
			if ((title == null) || (title.length() == 0))
				passedTitle = "";

			addParameter(element, "Title", "string", passedTitle);
			addParameter(element, "Position", "integer", position+1);
		}
		
		addAction(element, actionName, localTimestamp, null);	

		// After a home navigation has been stored, "navigationdrawer" is handed to the storage
		// engine's filter.
		if (itemId == android.R.id.home)
			storageEngine.addFilter("navigationdrawer");
		return hierarchyIndex;
	}
	
	/**
	 * Uses the caller's hierarchy index without capturing and returns it unchanged.
	 */
	public int navigationDrawerEvent (int hierarchyIndex, boolean open) {
		
		long localTimestamp = System.currentTimeMillis();
		
		String actionName = "navigationdrawer";
		SystemAction element = new SystemAction(actionName, hierarchyIndex);
		addParameter(element, "open", "boolean", open);
		addAction(element, actionName, localTimestamp, null);
		return hierarchyIndex;
	}
	
	/**
	 * Lets a menu selection reuse a hierarchy captured earlier, e.g. while the menu was still
	 * shown.
	 */
	public void storePostponedMenuHierarchyIndex(int index){
		storedPostponedMenuHierarchyIndex = index;
	}
	
	public int menuSelectEvent(Activity activity, MenuItem item) {
		
		return menuSelectEvent(activity, item.getTitle(), item.getItemId());
	}
	
	/**
	 * Platform items answer directly; other objects are read through SherlockUtils, which fills
	 * one-element arrays used as output slots.
	 */
	private int getMenuItemId(Object menuItem) {
		if (menuItem instanceof MenuItem)
			return ((MenuItem)menuItem).getItemId();
		else {
			CharSequence[] title = new CharSequence[1];
			int[] id = new int[1];
			SherlockUtils.getSherlockMenuItemFields(menuItem, title, id);
			return id[0];
		}
	}
	
	/**
	 * These helpers accept either platform menu types or other menu objects handled by
	 * SherlockUtils; a null argument yields false, null or 0.
	 */
	private boolean hasSubMenu(Object menuItem){
		boolean ret = false;
		if (menuItem != null) {
			if (menuItem instanceof MenuItem) {
				ret = ((MenuItem)menuItem).hasSubMenu();
			} else
				ret = SherlockUtils.hasSubMenu(menuItem);
		}
		return ret;
	}
	private Object getSubMenu(Object menuItem){
		Object ret = null;
		if (menuItem != null) {
			if (menuItem instanceof MenuItem) {
				ret = ((MenuItem)menuItem).getSubMenu();
			} else
				ret = SherlockUtils.getSubMenu(menuItem);
		}
		return ret;
	}
	
	private int getMenuSize(Object subMenu){
		int ret = 0;
		if (subMenu != null) {
			if (subMenu instanceof Menu) {
				ret = ((Menu)subMenu).size();
			} else
				ret = SherlockUtils.getMenuSize(subMenu);
		}
		return ret;
	}
	
	/**
	 * An index error on a platform Menu is caught and logged and null is returned.
	 */
	private Object getMenuItem(Object menu, int idx) {
		Object ret = null;
		if (menu != null) {
			if (menu instanceof Menu) {
				try {
					ret = ((Menu)menu).getItem(idx);
				} catch (Exception e) {
					System.out.println("RMOT : menu item out of bounds");
				}
			} else
				ret = SherlockUtils.getMenuItem(menu, idx);
		}
		return ret;
	}
	
	/*
	 * Uses the stored postponed menu hierarchy index if any, and resets it once the action is recorded.
	 */
	public int menuSelectEvent(Activity activity, CharSequence title, int itemId) {
		
		long localTimestamp = System.currentTimeMillis();
		
		String actionName  = "menuselected";
		// A stored postponed index takes precedence; only -1 triggers a fresh capture.
		int hierarchyIndex = (storedPostponedMenuHierarchyIndex == -1 ? captureActivity(activity, actionName) : storedPostponedMenuHierarchyIndex);
		
		SystemAction element = new SystemAction(actionName, hierarchyIndex);


		if ((title != null) && (title.length() != 0))
			addParameter(element, "title", "string", title);

		// Same flattened 1-based position search as contextMenuSelectEvent, matched on itemId.
		boolean found = false;
		ArrayList<Object> menuList = ViewHierarchyUtils.getVisibleMenuItems( activity);
		if (menuList != null) {
			int cpt = 0;
			for (int i = 0; (i < menuList.size()) && (found == false); i++){
				Object menuItem = menuList.get(i);
				if (getMenuItemId(menuItem) == itemId)
				{
					addParameter(element, "Position", "integer", cpt+1);
					found = true;
				}
				cpt++;
				if (hasSubMenu(menuItem)){
					Object subMenu = getSubMenu(menuItem);
					int size = ActionRecorder.this.getMenuSize(subMenu);
					for (int j = 0; j < size; j++ ) {
						Object subMenuItem = ActionRecorder.this.getMenuItem(subMenu, j);
						if (getMenuItemId(subMenuItem) == itemId) {
							addParameter(element, "Position", "integer", cpt+1);
							found = true;
						}
						cpt++;
					}
				}
			}
		}

		if (!found)
			addParameter(element, "Position", "integer", 0);
		
		addAction(element, actionName, localTimestamp, null);	
		storedPostponedMenuHierarchyIndex = -1;
		
		return hierarchyIndex;
	}
	
	/**
	 * No capture: the next hierarchy index is reserved from the clone engine and the entry is
	 * named after the sensor.
	 */
	public void startSensorAcquisition(Sensor sensor){
		
		long localTimestamp = System.currentTimeMillis();
		
		int hierarchyIndex = cloneEngine.requestNextHierarchyIndex();
		StartSensorAcquisition element = new StartSensorAcquisition(hierarchyIndex);
		// Monotonic nanoseconds, unlike the wall-clock milliseconds used for localTimestamp.
		element.firstTimestamp = System.nanoTime();
		element.sensorName = sensor.getName();
		addAction(element, element.sensorName, localTimestamp, null);
	}

	// for HW key events and soft keyboard events
	public void keyView(View view, boolean isListen, int keyCode, KeyEvent keyevent) {
		
		long localTimestamp = System.currentTimeMillis();
		
		String actionName = "KeyComplex";
		
		captureActivity(view, view.getRootView(), actionName);
		CloneReference reference = cloneEngine.buildReference(view, actionName);
		ViewAction element = new ViewAction(actionName, reference);
		addParameter(element, "code", "integer", keyCode);
		addParameter(element, "action", "enum<keyAction>", keyevent.getAction());
		// Absolute difference in milliseconds cut to int, e.g. down 1000 and event 1150 give 150.
		addParameter(element, "deltaTime", "integer", Math.abs((int)(keyevent.getDownTime()-keyevent.getEventTime())));  
		addParameter(element, "repeat", "integer", keyevent.getRepeatCount());
		addParameter(element, "metaState", "enum<metaKey>", keyevent.getMetaState());

		element.isListen = isListen;
		addAction(element, actionName, localTimestamp, view);
	}

	// for HW key events and soft keyboard events not targeted to a particular view
	public int HWKeyView(Activity activity, KeyEvent keyevent) {

		long localTimestamp = System.currentTimeMillis();

		String actionName = "HWkey";
		SystemAction element;

		// Captures the decor view of the activity bound through instance(Activity).
		int hierarchyIndex = captureActivity(this.activity, actionName);
		element = new SystemAction(actionName, hierarchyIndex);

		addParameter(element, "code", "integer", keyevent.getKeyCode());
		addParameter(element, "action", "enum<keyAction>", keyevent.getAction());

		addAction(element, actionName, localTimestamp, null);

		return hierarchyIndex;
	}

	/**
	 * firstVisibleItem is stored 1-based, so a list scrolled to its top records 1.
	 */
	public void ScrollView(AbsListView view, boolean isListen, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		long localTimestamp = System.currentTimeMillis();

		String actionName = "Scroll";
		captureActivity(view, view.getRootView(), actionName);
		CloneReference reference = cloneEngine.buildReference(view, actionName);
		ViewAction element = new ViewAction(actionName, reference);

		addParameter(element, "firstVisibleItem", "integer", firstVisibleItem+1);
		element.isListen = isListen;
		addAction(element, actionName, localTimestamp, view);

	}
	
	/**
	 * Captures first and builds the reference against that same index, which is also returned to
	 * the caller.
	 */
	public int actionWith1Param(View view, boolean isListen, String actionName, String parameterName, String parameterType, Object parameter) {

		long localTimestamp = System.currentTimeMillis();

		int hierarchy = captureActivity(view, view.getRootView(), actionName);
		CloneReference reference = cloneEngine.buildReference(view, actionName, hierarchy);
		ViewAction element = new ViewAction(actionName, reference);

		addParameter(element, parameterName, parameterType, parameter);
		element.isListen = isListen;
		addAction(element, actionName, localTimestamp, view);
		
		return hierarchy;
	}

	/**
	 * Uses the caller's times and hierarchy index instead of capturing.
	 */
	public void actionWith1Param(long mTime, long endTime, View view, boolean isListen, String actionName, String parameterName, String parameterType, Object parameter, int hierarchyIndex) {

		long localTimestamp = System.currentTimeMillis();
		
		CloneReference reference = cloneEngine.buildReference(view, actionName, hierarchyIndex);
		ViewAction element = new ViewAction(actionName, reference, mTime, endTime);

		addParameter(element, parameterName, parameterType, parameter);
		element.isListen = isListen;
		addAction(element, actionName, localTimestamp, view);
	}

	
	public void actionWithnParam(View view, boolean isListen, String actionName, String[] parameterName, String[] parameterType, Object[] parameter) {		

		long localTimestamp = System.currentTimeMillis();

		// Any null array means nothing is recorded, only traced.
		if ((parameter == null) || (parameterName == null) || (parameterType == null)){
			RecorderUtils.trace("null parameter in actionWithnParam ");
			return;
		}
		int size = parameter.length;
		// A length mismatch is only traced; the loop below is driven by parameter.length alone.
		if ((parameterName.length != size) || (parameterType.length != size)){
			RecorderUtils.trace("invalid parameter size in actionWithnParam ");
		}
		
		captureActivity(view, view.getRootView(), actionName);
		CloneReference reference = cloneEngine.buildReference(view, actionName);
		ViewAction element = new ViewAction(actionName, reference);

		for (int i = 0; i < size ; i++ ){
			Object value = parameter[i];
			// Values typed "uiObject" are turned into clone references; all other values are
			// stored as given.
			if ("uiObject".equals(parameterType[i])) {
				value = cloneEngine.buildReference(parameter[i], actionName);
			}
			addParameter(element, parameterName[i], parameterType[i], value);	
		}
		element.isListen = isListen;
		addAction(element, actionName, localTimestamp, view);
	}


	/**
	 * Same parameter rules as the capturing overload, but uses the caller's times and hierarchy
	 * index.
	 */
	public void actionWithnParam(long mTime, long endTime, View view, boolean isListen, String actionName, String[] parameterName, String[] parameterType, Object[] parameter, int hierarchyIndex) {		

		long localTimestamp = System.currentTimeMillis();

		if ((parameter == null) || (parameterName == null) || (parameterType == null)){
			RecorderUtils.trace("null parameter in actionWithnParam ");
			return;
		}
		int size = parameter.length;
		if ((parameterName.length != size) || (parameterType.length != size)){
			RecorderUtils.trace("invalid parameter size in actionWithnParam ");
		}
		
		CloneReference reference = cloneEngine.buildReference(view, actionName, hierarchyIndex);
		ViewAction element = new ViewAction(actionName, reference, mTime, endTime);

		for (int i = 0; i < size ; i++ ){
			Object value = parameter[i];
			if ("uiObject".equals(parameterType[i])) {
				value = cloneEngine.buildReference(parameter[i], actionName);
			}
			addParameter(element, parameterName[i], parameterType[i], value);	
		}
		element.isListen = isListen;
		addAction(element, actionName, localTimestamp, view);
	}

	/**
	 * Records Hour and Minute as boxed integers against the caller's hierarchy index and times.
	 */
	public void timeChanged(long mTime, long endTime, View view, boolean isListen, Integer currentHour, Integer currentMinute, Boolean h24, int hierarchyIndex) {
		
		long localTimestamp = System.currentTimeMillis();
		
		String actionName = "TimeChanged";
		CloneReference reference = cloneEngine.buildReference(view, actionName, hierarchyIndex);
		ViewAction element = new ViewAction(actionName, reference, mTime, endTime);

		addParameter(element, "Hour", "integer", currentHour);
		addParameter(element, "Minute", "integer", currentMinute);
		element.isListen = isListen;
		addAction(element, actionName, localTimestamp, view);
	}

	
	/**
	 * Named "DateChanged", unlike "DateChange" used by dateChangedCalendarView; the date is stored
	 * as the given long.
	 */
	public void dateChanged(long mTime, long endTime, View view, boolean isListen, long date, int hierarchyIndex) {

		long localTimestamp = System.currentTimeMillis();
		
		String actionName = "DateChanged";
		CloneReference reference = cloneEngine.buildReference(view, actionName, hierarchyIndex);
		ViewAction element = new ViewAction(actionName, reference, mTime, endTime);

		addParameter(element, "date", "date", date);
		element.isListen = isListen;
		addAction(element, actionName, localTimestamp, view);
	}


	public void dateChangedCalendarView(long mTime, long endTime, View view, boolean isListen, long date, int hierarchyIndex){

		long localTimestamp = System.currentTimeMillis();
		
		String actionName = "DateChange";
		CloneReference reference = cloneEngine.buildReference(view, actionName, hierarchyIndex);
		ViewAction element = new ViewAction(actionName, reference, mTime, endTime);

		addParameter(element, "date", "date", date);
		element.isListen = isListen;
		addAction(element, actionName, localTimestamp, view);

	}

	/**
	 * index keeps the raw page position (no 1-based shift); lr is 1 when isRight and 0 otherwise.
	 */
	public void pageChangeViewPager(View view, boolean isListen, int pos, boolean isRight) {

		long localTimestamp = System.currentTimeMillis();
		
		String actionName = "PageChange2";
		int hierarchyIndex = captureActivity(view, view.getRootView(), actionName);
		CloneReference reference = cloneEngine.buildReference(view, actionName, hierarchyIndex);
		ViewAction element = new ViewAction(actionName, reference);

		addParameter(element, "index", "integer", pos);
		addParameter(element, "lr", "enum<leftright>", isRight?1:0);
		element.isListen = isListen;
		addAction(element, actionName, localTimestamp, view);
	}
	
	/**
	 * Same web view as current gives false. Otherwise no visible web views gives true after a
	 * console warning; exactly one makes it current and gives false without a focus action; more
	 * than one gives true.
	 */
	private boolean shouldAddFocusOnWebView(WebView webView) {
		if ( (currentWebView != null) && (currentWebView.get() == webView) ) {
			return false; // already set focus on this one
		} else {
			ArrayList<View> allWebView = WebViewUtils.getWebViews();
			if ( (allWebView == null) || (allWebView.size() == 0) ) {
				 System.out.println("RMOT inconsistentcy : not visible webview but we make action inside....");
				 return true;
			} else {
				if (allWebView.size() == 1) {
					// first visible, set it to current
					currentWebView = new WeakReference<WebView>(webView);
					return false;
				} else {
					return true;
				}
			}
		} 
	}
	
	public int webkitEvent(WebView webView, String tagName, String eventName, String path, Map<String, String> parameters) {
		// The FocusChange goes through addAction as a ViewAction, which clears currentWebView, so
		// the field must be set after it.
		if (shouldAddFocusOnWebView(webView)) {
			actionWith1Param(webView, false,"FocusChange", "have", "boolean", true);
			currentWebView = new WeakReference<WebView>(webView);
		}
		
		long localTimestamp = System.currentTimeMillis();
		
		// Webkit actions do not capture; they reserve the next hierarchy index, which is also
		// returned.
		WebkitAction element = new WebkitAction(eventName, cloneEngine.requestNextHierarchyIndex());
		element.tagName = tagName;
		element.eventName = eventName;
		element.path = path;
		// Keys and values are stored as strings and each entry is removed from the caller's map,
		// so the map is empty afterwards.
		for (Iterator<?> it = parameters.entrySet().iterator(); it.hasNext();) {
			Map.Entry pairs = (Map.Entry)it.next();
			addParameter(element, pairs.getKey().toString(), "string", pairs.getValue().toString());
			it.remove();
		}
		addAction(element, eventName, localTimestamp, webView);
		
		return element.hierarchyIndex;
	}
	
	/*
	 * Waits for the end of init: the constructor sets the waiting flag,
	 * the first run reposts itself and the second run clears the flag.
	 */
	private final class WaitEndOfInit implements Runnable {
		boolean firstRun;
		View decorView;
		public WaitEndOfInit(View decorView) {
			this.decorView = decorView;
			firstRun = true;
			ActionRecorder.waitEndInit = true;
		}
		public void run() {
			if (firstRun) {
				firstRun = false;
				// Reposting means the flag clears only after two passes through the view's message
				// queue, so work queued before the repost still runs with recording suppressed.
				decorView.post(this);
			}	
			else
				ActionRecorder.waitEndInit = false;
		}
	}

	public void postWaitEndOfInit(View decorView){
		// The constructor raises the flag at once on the calling thread, before either post runs.
		decorView.post(new WaitEndOfInit(decorView));
	}
	
	public static boolean isWaitEndInit(){
		
		return waitEndInit;
	}
	
	/**
	 * Synchronized because actions and postponed completions may arrive from different threads.
	 * The order matters: a postponed action is ended and its sync info completes the previous
	 * entry first, so the later call with the global sync info is then a no-op.
	 */
	private synchronized void addAction(BaseAction element, String actionName, long localTimestamp, View view) {
		
		if (element != null && !(element instanceof WebkitAction) ) {
			// not a webkit event: forget the current web view
			currentWebView = null;
		}
		
		if (!waitEndInit) {
			// in case of asynchronous action recording, the old action have to be set with timestamps
			EventManager.SyncInfo syncInfo = dumpPostponedAction();
			if (syncInfo != null)
				completePreviousActionIfNeeded(view, syncInfo);
			
			// if the action is not an activitylife, complete the previous action and clean the current sync info
			if (!(element instanceof ActivityLife)) {
				// ActivityLife entries leave the global sync info untouched so it still applies to
				// the next user action.
				completePreviousActionIfNeeded(view, EventManager.syncInfo);
				EventManager.resetSyncInfo();
			}
			
			// keep the timestamp no later than the local capture time
			if ((localTimestamp > 0) && (element.timestamp > localTimestamp))
				element.timestamp = localTimestamp;
			
			if (debugSyncInfo) {
				System.out.println("RMoTSI: adding action " + element + " " + element.timestamp + " " + element.endTime + " " + (element.endTime - element.timestamp));
			}
			
			// Zero or negative indexes, as in ActivityLife without a hierarchy, do not replace the
			// remembered one.
			if (element.hierarchyIndex > 0) {
				lastRecordedHierarchy = element.hierarchyIndex;
			}
			
			String name = storageEngine.storeAction(element, actionName);
			
			// if it's an activitylife and a previous action name is already stored, we don't store the name
			if ( !(element instanceof ActivityLife) || previousActionRecordEntryName == null) {
				previousActionRecordEntryName = name;
				syncInfoForPreviousActionPending = true;
			}
		} else {
			System.out.println("RMOT WARNING : add action but wait for init not done... => cancelled " + actionName);
		}
	}
	
	/**
	 * Sends completion once per stored entry. The visual-busy-gone time is sent only when
	 * progresses were pending, and the view-flags time only when a view is given; both are
	 * otherwise 0.
	 */
	private void completePreviousActionIfNeeded(View view, EventManager.SyncInfo syncInfo) {
		if (syncInfoForPreviousActionPending && previousActionRecordEntryName != null) {
			if (debugSyncInfo) System.out.println("RMoTSI: previousActionRecordEntryName was " + previousActionRecordEntryName 
					+ " syncInfo.firstIdleTimeSincePreviousAction=" + syncInfo.firstIdleTimeSincePreviousAction
					+ " syncInfo.shownPendingProgresses=" + syncInfo.shownPendingProgresses
					+ " syncInfo.hadPendingProgresses=" + syncInfo.hadPendingProgresses
					+ " syncInfo.visualBusyGoneTimestamp=" + syncInfo.visualBusyGoneTimestamp
					+ " getViewFlagsChangedTimestamp(view)= " + (view != null ? EventManager.getViewFlagsChangedTimestamp(view) : 0L));
			
			storageEngine.completeAction(previousActionRecordEntryName, 
					new ActionSyncInfo(syncInfo.firstIdleTimeSincePreviousAction, syncInfo.shownPendingProgresses, 
							syncInfo.hadPendingProgresses ? syncInfo.visualBusyGoneTimestamp : 0L, view != null ? EventManager.getViewFlagsChangedTimestamp(view) : 0L));
			syncInfoForPreviousActionPending = false;

		}
	}
	
	/**
	 * If no idle time was observed yet, the current time is used so the last entry still gets a
	 * non-zero idle time; the view is null so no view-flags time is sent.
	 */
	public static void onStop() {
		if (ActionRecorder.instance() != null) {
			if (EventManager.syncInfo.firstIdleTimeSincePreviousAction == 0) {
				EventManager.syncInfo.firstIdleTimeSincePreviousAction = System.currentTimeMillis();
				if (debugSyncInfo) System.out.println("RMoTSI: onStop, forcing firstIdleTimeSincePreviousAction from 0 to " + EventManager.syncInfo.firstIdleTimeSincePreviousAction );
			}
			instance().completePreviousActionIfNeeded(null, EventManager.syncInfo);
		}
	}
	
	/**
	 * Activity forms capture the decor view with no target view and delegate to the clone engine.
	 */
	public int captureActivity(Activity activity, String eventName) {
		return captureActivity(null, activity.getWindow().getDecorView(), eventName);
	}

	public int captureActivity(View targetView, View decorView, String eventName) {
		return cloneEngine.captureActivity(targetView, decorView, eventName);
	}

	public int captureActivity(Activity activity, String eventName, ClonePatcher patch) {
		return captureActivity(null, activity.getWindow().getDecorView(), eventName, patch);
	}
	
	public int captureActivity(View targetView, View decorView, String eventName, ClonePatcher patch) {
		return cloneEngine.captureActivity(targetView, decorView, eventName, patch);
	}

	public void dumpWebViewHierarchy(String currentUrl, String name, WebView webView, String id, int hierarchyIndex) {
		cloneEngine.dumpWebViewHierarchy(currentUrl, name, webView, id, hierarchyIndex);
	}
	
	/**
	 * The field is cleared before endAction so the wrapper is ended at most once; returns its sync
	 * info, or null when none was pending.
	 */
	private EventManager.SyncInfo dumpPostponedAction() {
		if (postPonedAction != null) {
			AbstractPostponedWrapper action = postPonedAction;
			postPonedAction = null;
			return action.endAction();
		}
		return null;
	}

	/**
	 * Any pending action is ended first. When a new one is given, the previous entry is completed
	 * using the ended action's sync info, or the global one when nothing was pending; passing null
	 * only ends the pending action.
	 */
	public void postponeAction(AbstractPostponedWrapper postPonedAction) {
		if (postPonedAction != null)
			RecorderUtils.trace("postponing action "+postPonedAction.getClass().getName());
		EventManager.SyncInfo syncInfo = dumpPostponedAction();
		if (postPonedAction != null) completePreviousActionIfNeeded(postPonedAction.getOriginalView(), syncInfo != null ? syncInfo : EventManager.syncInfo);
		if (debugSyncInfo) System.out.println("RMoTSI: starting new postponed action");
		this.postPonedAction = postPonedAction;
	}
	
	public CloneBase createSingleClone(View view) {
		return cloneEngine.createSingleClone(view);
	}
	
	public void restoreSavedClone(CloneBase savedClone, CloneBase restauredClone) {
		cloneEngine.restoreSavedClone(savedClone, restauredClone);
	}

	/**
	 * No capture: both timestamp and endTime are mTime, which addAction still lowers to the local
	 * time if later; the entry uses lastRecordedHierarchy (0 before any indexed action), and -1 is
	 * always returned.
	 */
	public int rotationEvent(long mTime, Activity activity, int orientation) {
		long localTimestamp = System.currentTimeMillis();
		
		String actionName = "setorientation";

		// orientation reuses the last recorded hierarchy instead of capturing a new one
		SystemAction element = new SystemAction(actionName, lastRecordedHierarchy);
		
		element.endTime = mTime;
		element.timestamp = mTime;
		
		addParameter(element, "orientation", "enum<orientationKind>", orientation);

		addAction(element, actionName, localTimestamp, null);
		
		return -1;
	}
}
