/*
 * Records taps on an ExpandableListView by putting one wrapper in place of its child-click,
 * group-click, group-collapse and group-expand listeners, which are read and written through
 * ViewListenerGetter. A child click is recorded as soon as it happens. A group click is only
 * stored in instance fields. The collapse or expand callback that follows records it as one
 * GroupClick action, with groupAction 0 for collapse or 1 for expand, and then clears it. Each
 * recording callback brackets its work in startEvent/stopEvent and records before calling the
 * listener it wraps; when startEvent returns false, the callback only delegates.
 */
package com.ibm.rational.test.mobile.android.runtime.recorder.listeners;

import android.view.View;
import android.widget.ExpandableListView;

import com.ibm.rational.test.mobile.android.runtime.recorder.ActivityRecorderMonitor;
import com.ibm.rational.test.mobile.android.runtime.recorder.EventManager;
import com.ibm.rational.test.mobile.android.runtime.recorder.RecorderUtils;

/**
 * One instance serves all four roles for one list, so the stored group click in its fields is
 * shared between onGroupClick and the collapse and expand callbacks.
 */
public class OnExpandableListClickListenerWrapper extends AbstractWrapper implements IListenerWrapper, ExpandableListView.OnChildClickListener,
   ExpandableListView.OnGroupClickListener, ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener {
  public static final int VERSION_MIN = 1;
  
  /**
   * These are the names of the fields declared on ExpandableListView that install reads and
   * overwrites through ViewListenerGetter.
   */
  private static final String CHILD_CLICK_LISTENER_NAME = "mOnChildClickListener";
  private static final String GROUP_CLICK_LISTENER_NAME = "mOnGroupClickListener";
  private static final String GROUP_COLLAPSE_LISTENER_NAME = "mOnGroupCollapseListener";
  private static final String GROUP_EXPAND_LISTENER_NAME = "mOnGroupExpandListener";
 
  /**
   * This is the class whose fields hold the listeners. install also uses it as its type check, so
   * views of any other class are left untouched.
   */
  private static final Class<?> storageClass = ExpandableListView.class;

  /**
   * These are the listeners found on the list at install time, and any of them may be null. A
   * callback with no wrapped listener still records, passing false as the has-listener flag, and
   * returns false where a result is needed.
   */
  private ExpandableListView.OnChildClickListener wrappedChildClickListener = null;
  private ExpandableListView.OnGroupClickListener wrappedGroupClickListener = null;
  private ExpandableListView.OnGroupCollapseListener wrappedGroupCollapseListener = null;
  private ExpandableListView.OnGroupExpandListener wrappedGroupExpandListener = null;
  
  /**
   * Only install creates wrappers, one per list, each seeded with whatever listeners it found
   * there.
   */
  private OnExpandableListClickListenerWrapper(ExpandableListView.OnChildClickListener wrappedChildClickListener,
                                              ExpandableListView.OnGroupClickListener wrappedGroupClickListener,
                                              ExpandableListView.OnGroupCollapseListener wrappedGroupCollapseListener,
                                              ExpandableListView.OnGroupExpandListener wrappedGroupExpandListener) {
    this.wrappedChildClickListener = wrappedChildClickListener;
    this.wrappedGroupClickListener = wrappedGroupClickListener;
    this.wrappedGroupCollapseListener = wrappedGroupCollapseListener;
    this.wrappedGroupExpandListener = wrappedGroupExpandListener;
  }

  /**
   * Action ids used when recording.
   */
  private static final String CHILDCLICK_ACTION_ID = "ChildClick";
  private static final String GROUPCLICK_ACTION_ID = "GroupClick";
  
  /**
   * Records a ChildClick with the child view and 1-based child and group positions, so
   * groupPosition 2 and childPosition 0 are recorded as 3 and 1. It then returns the wrapped
   * listener's result, or false when there is none.
   */
  @Override
  public boolean onChildClick(ExpandableListView l, android.view.View v, int groupPosition, int childPosition, long id) {
    boolean res = false;
    // When startEvent returns false, the click is not recorded and only the wrapped listener runs,
    // as in the else branch.
    if(AbstractWrapper.startEvent()) {
      RecorderUtils.trace("child click : v=" + l.getClass().getName() + " i=" + v.getClass().getName() + " " + groupPosition + " " + childPosition + " " + id);
      // capture activity before the wrapped listener call to be sure that we have the
      // content before event occurs (could be changed with the wrapped listener call)
      ActivityRecorderMonitor.getActionRecorder().actionWithnParam(l, wrappedChildClickListener != null, CHILDCLICK_ACTION_ID
              , new String[]{ "itemObject", "itemPosition", "groupPosition" }
              , new String[]{ "uiObject", "integer", "integer"}
                , new Object[]{ v, childPosition+1, groupPosition+1});
      if(wrappedChildClickListener != null) {
        res = wrappedChildClickListener.onChildClick(l, v, groupPosition, childPosition, id);
        // After the app's handler has run, listener setup is run again over the whole window, and
        // only when a wrapped listener exists.
        EventManager.setupListeners(l.getRootView());
      }
      // This pairs with the startEvent call above and is reached only when that call returned
      // true.
      AbstractWrapper.stopEvent();
    }
    else
      if(wrappedChildClickListener != null)
        res = wrappedChildClickListener.onChildClick(l, v, groupPosition, childPosition, id);
    return res;
  }

  // last group click, recorded on the following collapse or expand
  private ExpandableListView currentList = null;
  /**
   * currentItem doubles as the pending flag: non-null means a group click is waiting to be
   * recorded. The collapse and expand callbacks clear it whether or not they recorded anything.
   */
  private View currentItem = null;
  private int currentGroupPosition = 0;
  private long currentGroupRowId = 0; 
	  
  @Override
  public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

	  boolean res = false;
	  // The click is stored before and regardless of startEvent, so it is remembered even when it
	  // is not recorded; this method itself records nothing. If the wrapped listener returns true,
	  // the list does not toggle the group, so the stored click stays pending until the next
	  // collapse or expand.
	  currentList = parent;
	  currentItem = v;
	  currentGroupPosition = groupPosition;
	  currentGroupRowId = id;
	  if(AbstractWrapper.startEvent()) {
		  if(wrappedGroupClickListener != null) {
			  res = wrappedGroupClickListener.onGroupClick(parent, v, groupPosition, id);
			  // As in onChildClick, listener setup runs again over the window after the app's
			  // handler.
			  EventManager.setupListeners(parent.getRootView());
		  }
		  AbstractWrapper.stopEvent();
	  }
	  else
		  if(wrappedGroupClickListener != null)
			  res = wrappedGroupClickListener.onGroupClick(parent, v, groupPosition, id);
	  return res;	  
  }
  
  
  @Override
  public void onGroupCollapse(int groupPosition) {
	  // Records only when a group click is pending; a collapse with no preceding click is passed
	  // through unrecorded. The short-circuit keeps startEvent from being called in that case, so
	  // stopEvent stays paired with it.
	  if((currentItem != null) && AbstractWrapper.startEvent()) {
		  // The recorded position comes from the stored click, made 1-based (group 0 records as
		  // 1), with groupAction 0. The groupPosition passed in is only traced.
		  RecorderUtils.trace("group click : v=" + currentList.getClass().getName() + " i=" + currentItem.getClass().getName() + " " + currentGroupPosition + " " + currentGroupRowId);
		  RecorderUtils.trace("group collapse " + groupPosition);
		  // capture activity before the wrapped listener call to be sure that we have the
		  // content before event occurs (could be changed with the wrapped listener call)
		  ActivityRecorderMonitor.getActionRecorder().actionWithnParam(currentList, wrappedGroupCollapseListener != null, GROUPCLICK_ACTION_ID
				  , new String[]{ "groupObject", "groupPosition", "groupAction" }
				  , new String[]{ "uiObject", "integer", "enum<groupAction>"}
				  , new Object[]{ currentItem, currentGroupPosition+1, 0});
		  if(wrappedGroupCollapseListener != null) {
			  wrappedGroupCollapseListener.onGroupCollapse(groupPosition);
		  }
		  AbstractWrapper.stopEvent();
	  }
	  else
		  if(wrappedGroupCollapseListener != null)
			  wrappedGroupCollapseListener.onGroupCollapse(groupPosition);
	  // This is cleared on every path, so the next collapse or expand needs a fresh group click
	  // before anything is recorded.
	  currentItem = null;
  }

  
  @Override
  public void onGroupExpand(int groupPosition) {
	  // Mirrors onGroupCollapse but records groupAction 1; a click on group 4 followed by an
	  // expand records position 5 with action 1.
	  if((currentItem != null) && AbstractWrapper.startEvent()) {
		  RecorderUtils.trace("group click : v=" + currentList.getClass().getName() + " i=" + currentItem.getClass().getName() + " " + currentGroupPosition + " " + currentGroupRowId);
		  RecorderUtils.trace("group expand " + groupPosition);
		  // capture activity before the wrapped listener call to be sure that we have the
		  // content before event occurs (could be changed with the wrapped listener call)
		  ActivityRecorderMonitor.getActionRecorder().actionWithnParam(currentList, wrappedGroupExpandListener != null, GROUPCLICK_ACTION_ID
				  , new String[]{ "groupObject", "groupPosition", "groupAction" }
				  , new String[]{ "uiObject", "integer", "enum<groupAction>"}
				  , new Object[]{ currentItem, currentGroupPosition+1, 1});
		  if(wrappedGroupExpandListener != null) {
			  wrappedGroupExpandListener.onGroupExpand(groupPosition);
		  }
		  AbstractWrapper.stopEvent();
	  }
	  else
		  if(wrappedGroupExpandListener != null)
			  wrappedGroupExpandListener.onGroupExpand(groupPosition);
	  // This is cleared on every path, as in onGroupCollapse.
	  currentItem = null;
  }
  
  /**
   * Returns the child-click listener on the view. It returns null when none is set, or when the
   * field holds another type and the ClassCastException is dropped.
   */
  static private ExpandableListView.OnChildClickListener getInstalledChildClickListener(View view) {
    ExpandableListView.OnChildClickListener res = null;
    try {
      res = (ExpandableListView.OnChildClickListener)ViewListenerGetter.getInstalledListener(view, CHILD_CLICK_LISTENER_NAME, ExpandableListView.class);
    } catch(ClassCastException e) {
      
    }
    return res;
  }

  /**
   * The same lookup is used for the group-click field, and the two getters below do the same for
   * the collapse and expand fields.
   */
  static private ExpandableListView.OnGroupClickListener getInstalledGroupClickListener(View view) {
	    ExpandableListView.OnGroupClickListener res = null;
	    try {
	      res = (ExpandableListView.OnGroupClickListener)ViewListenerGetter.getInstalledListener(view, GROUP_CLICK_LISTENER_NAME, ExpandableListView.class);
	    } catch(ClassCastException e) {
	      
	    }
	    return res;
  }

  static private ExpandableListView.OnGroupCollapseListener getInstalledGroupCollapseListener(View view) {
	    ExpandableListView.OnGroupCollapseListener res = null;
	    try {
	      res = (ExpandableListView.OnGroupCollapseListener)ViewListenerGetter.getInstalledListener(view, GROUP_COLLAPSE_LISTENER_NAME, ExpandableListView.class);
	    } catch(ClassCastException e) {
	      
	    }
	    return res;
  }

  static private ExpandableListView.OnGroupExpandListener getInstalledGroupExpandListener(View view) {
	    ExpandableListView.OnGroupExpandListener res = null;
	    try {
	      res = (ExpandableListView.OnGroupExpandListener)ViewListenerGetter.getInstalledListener(view, GROUP_EXPAND_LISTENER_NAME, ExpandableListView.class);
	    } catch(ClassCastException e) {
	      
	    }
	    return res;
  }

  /**
   * Overwrites the named field declared on ExpandableListView with the given listener.
   */
  static private void replaceListener(View view, String listenerName, Object listener) {
    ViewListenerGetter.setListener(view, listenerName, storageClass, listener);
  }
  
  /**
   * Returns true for any ExpandableListView, even when checkIsInstallable turns down all four
   * fields, and returns false with no change for other views. All four lookups run before any
   * field is replaced, so the wrapper holds the listeners that were there originally.
   */
  static public boolean install(View view) {
    boolean res = false;
    if(storageClass.isInstance(view)) {
      res = true;
      ExpandableListView.OnChildClickListener installedChildClickListener = getInstalledChildClickListener(view);
      ExpandableListView.OnGroupClickListener installedGroupClickListener = getInstalledGroupClickListener(view);
      ExpandableListView.OnGroupCollapseListener installedGroupCollapseListener = getInstalledGroupCollapseListener(view);
      ExpandableListView.OnGroupExpandListener installedGroupExpandListener = getInstalledGroupExpandListener(view);
      // The same wrapper goes into every field that passes, which is how a stored group click
      // reaches the collapse and expand callbacks.
      OnExpandableListClickListenerWrapper wrapper = new OnExpandableListClickListenerWrapper(installedChildClickListener
    		  																					, installedGroupClickListener
    		  																					, installedGroupCollapseListener
    		  																					, installedGroupExpandListener);
      // Each field is checked on its own, so some may get the wrapper while others keep the app's
      // listener. If the collapse or expand field is left unwrapped, group clicks are stored but
      // never recorded for that action.
      if(ViewListenerGetter.checkIsInstallable(view, installedChildClickListener, true))
    	  replaceListener(view, CHILD_CLICK_LISTENER_NAME, wrapper);
      if(ViewListenerGetter.checkIsInstallable(view, installedGroupClickListener, true))
    	  replaceListener(view, GROUP_CLICK_LISTENER_NAME, wrapper);
      if(ViewListenerGetter.checkIsInstallable(view, installedGroupCollapseListener, true))
    	  replaceListener(view, GROUP_COLLAPSE_LISTENER_NAME, wrapper);
      if(ViewListenerGetter.checkIsInstallable(view, installedGroupExpandListener, true))
    	  replaceListener(view, GROUP_EXPAND_LISTENER_NAME, wrapper);
    }
    return res;
  }
}
