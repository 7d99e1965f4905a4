/*
 * Installs recording listeners across the app's view hierarchy on each idle pass and tracks the
 * visual state used to decide when the app has settled. setupListeners(long) stores the idle time
 * and walks every decor view through setupActivityListeners. That method wraps activity,
 * action-mode, menu and dialog callbacks, then calls setupListenersRecursive, which installs
 * per-view wrappers depth first. The same walk stamps each view with the idle time at which its
 * visibility or enablement last changed, and sums up visible progress bars into the shared
 * syncInfo flags, which resetSyncInfo clears between actions. Two reflection helpers swap a system
 * service manager in the base context's service cache.
 */
package com.ibm.rational.test.mobile.android.runtime.recorder;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.hardware.SensorManager;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.CalendarView;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.ibm.rational.test.mobile.android.runtime.recorder.listeners.ActionModeCallbackWrapper;
import com.ibm.rational.test.mobile.android.runtime.recorder.listeners.ActionModeSherlockCallbackWrapper;
import com.ibm.rational.test.mobile.android.runtime.recorder.listeners.ActionModeSupportCallbackWrapper;
import com.ibm.rational.test.mobile.android.runtime.recorder.listeners.CancelableDialogCallbackWrapper;
import com.ibm.rational.test.mobile.android.runtime.recorder.listeners.DatePickerDialogWrapper;
import com.ibm.rational.test.mobile.android.runtime.recorder.listeners.OnAnimationListenerWrapper;
import com.ibm.rational.test.mobile.android.runtime.recorder.listeners.OnClickListenerWrapper;
import com.ibm.rational.test.mobile.android.runtime.recorder.listeners.OnDateChangeWrapper;
import com.ibm.rational.test.mobile.android.runtime.recorder.listeners.OnDateChangedWrapper;
import com.ibm.rational.test.mobile.android.runtime.recorder.listeners.OnDrawerLayoutListenerWrapper;
import com.ibm.rational.test.mobile.android.runtime.recorder.listeners.OnExpandableListClickListenerWrapper;
import com.ibm.rational.test.mobile.android.runtime.recorder.listeners.OnFocusChangeListenerWrapper;
import com.ibm.rational.test.mobile.android.runtime.recorder.listeners.OnHoverListenerWrapper;
import com.ibm.rational.test.mobile.android.runtime.recorder.listeners.OnItemSelectedListenerWrapper;
import com.ibm.rational.test.mobile.android.runtime.recorder.listeners.OnKeyListenerWrapper;
import com.ibm.rational.test.mobile.android.runtime.recorder.listeners.OnLongClickListenerWrapper;
import com.ibm.rational.test.mobile.android.runtime.recorder.listeners.OnMenuItemClickListenerWrapper;
import com.ibm.rational.test.mobile.android.runtime.recorder.listeners.OnNavigationListenerWrapper;
import com.ibm.rational.test.mobile.android.runtime.recorder.listeners.OnPageChangeListenerWrapper;
import com.ibm.rational.test.mobile.android.runtime.recorder.listeners.OnProgressChangedWrapper;
import com.ibm.rational.test.mobile.android.runtime.recorder.listeners.OnRatingChangedListenerWrapper;
import com.ibm.rational.test.mobile.android.runtime.recorder.listeners.OnScrollListenerWrapper;
import com.ibm.rational.test.mobile.android.runtime.recorder.listeners.OnSherlockMenuItemClickListenerWrapper;
import com.ibm.rational.test.mobile.android.runtime.recorder.listeners.OnTabListenerWrapper;
import com.ibm.rational.test.mobile.android.runtime.recorder.listeners.OnTimeChangedWrapper;
import com.ibm.rational.test.mobile.android.runtime.recorder.listeners.OnTouchListenerWrapper;
import com.ibm.rational.test.mobile.android.runtime.recorder.listeners.OnValueChangeWrapper;
import com.ibm.rational.test.mobile.android.runtime.recorder.listeners.TextWatcherWrapper;
import com.ibm.rational.test.mobile.android.runtime.util.ViewHierarchyUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Holds only static members, so every field below is shared by all callers and persists across
 * idle passes until reset or overwritten.
 */
public final class EventManager {
	
	/**
	 * Boolean.getBoolean reads a system property once, at class initialisation, and yields true
	 * only when it equals "true" ignoring case; when true, sync flag changes and found progress
	 * bars are printed to standard output.
	 */
	private static final boolean debugSyncInfo = Boolean.getBoolean("RMOT_INSTR_ENGINES_DEBUG_SI");

	public static final boolean newWrappingDesign = true;

	/**
	 * Mutable state that one pass of setupListeners(long) fills in, and that resetSyncInfo partly
	 * clears between actions; see copySyncInfo for a stable view of it.
	 */
	public static class SyncInfo {
		/**
		 * Timestamp of the first idle time following previous action;
		 * zero means that it is the first idle time following a reset of the SyncInfo fields.
		 */
		public long firstIdleTimeSincePreviousAction;
		/**
		 * True if an active visible progress bar was found in any pass since the last reset.
		 */
		public boolean shownPendingProgresses;
		/**
		 * True if the latest pass found an active visible progress bar.
		 */
		public boolean hasPendingProgresses;
		/**
		 * True if pending progresses were found since the last reset
		 * and the visual busyness is gone since then.
		 */
		public boolean hadPendingProgresses;

		/**
		 * Timestamp of the idle time at which the pending progresses were found gone.
		 */
		public long visualBusyGoneTimestamp;
	};
	
	//return a snapshot copy of syncInfo
	public static SyncInfo copySyncInfo(){
		// Copying field by field gives the caller a snapshot that later passes, which mutate the
		// shared syncInfo in place, do not change.
		SyncInfo ret = new SyncInfo();
		ret.firstIdleTimeSincePreviousAction = syncInfo.firstIdleTimeSincePreviousAction;
        ret.shownPendingProgresses = syncInfo.shownPendingProgresses;
        ret.hasPendingProgresses = syncInfo.hasPendingProgresses;
        ret.hadPendingProgresses = syncInfo.hadPendingProgresses;
        ret.visualBusyGoneTimestamp = syncInfo.visualBusyGoneTimestamp;
        return ret;
	}
	
	/**
	 * The reference is final but its fields are rewritten on every pass, so readers that need
	 * consistent values should take a copy with copySyncInfo.
	 */
	public static final SyncInfo syncInfo = new SyncInfo();
	
    /**
     * Timestamp of the pass in progress; checkAndResetViewFlags stamps views with it, so it has to
     * be set before any view is visited.
     */
    public static long currentIdleTime;

    /**
     * Installs the recorder listeners on all decor views and updates the sync info for the given idle time.
     */
    public static void setupListeners(long idleTime) {
    	
    	// Assigned first because the walk below reads it through checkAndResetViewFlags for every
    	// visited view.
    	currentIdleTime = idleTime;
    	// Zero is the "not yet set" sentinel re-armed by resetSyncInfo, so only the first pass
    	// after a reset records its idle time and later passes leave it unchanged.
    	if (syncInfo.firstIdleTimeSincePreviousAction==0){
    		if (debugSyncInfo){
    			System.out.println("RMoTSI: Setting firstIdleTimeSincePreviousAction to "+idleTime);
    		}
    		syncInfo.firstIdleTimeSincePreviousAction = idleTime;
    	}
        // When no decor views are returned, the progress flags and visualBusyGoneTimestamp keep
        // their previous values for this pass.
        View[] views = ViewHierarchyUtils.getAllDecorViews();
        if (views != null) {
            List<View> nonCancelableDialogViews = Arrays.asList(ViewHierarchyUtils.filterInNonCancelableDialog(views));
            // The previous pass's result is saved before clearing so the transition from busy to
            // not busy can be detected below.
            boolean hadPendingProgresses = syncInfo.hasPendingProgresses;
            //after that hasPendingProgresses will be recomputed in current pass
            syncInfo.hasPendingProgresses = false;          
            
     	   	for (int i = 0; i < views.length; i++) {
            	// The flag is true for a decor view when the filter kept every decor view (sizes
            	// match) or kept this one; with three decor views and one kept, only that one
            	// passes true. Only views under a true flag can count as progress bars.
            	setupActivityListeners(views[i], nonCancelableDialogViews.size() == views.length || nonCancelableDialogViews.contains(views[i]));
            }
            
            
            // Sticky OR: once any pass sees a progress bar, shownPendingProgresses stays true
            // until resetSyncInfo.
            syncInfo.shownPendingProgresses |= syncInfo.hasPendingProgresses;
            // Once hadPendingProgresses is true, both it and visualBusyGoneTimestamp stay frozen
            // until reset. Before that, the timestamp is overwritten on every pass. Example: a
            // pass at 100 finds a progress bar and the pass at 200 finds none, so had becomes true
            // and the timestamp stays 200 even after a pass at 300.
            if (!syncInfo.hadPendingProgresses){
            	syncInfo.hadPendingProgresses = !syncInfo.hasPendingProgresses && hadPendingProgresses;
            	syncInfo.visualBusyGoneTimestamp = idleTime;
            }
        }
    }
    
    /**
     * Resets the first idle time and the shown/had pending progress flags.
     */
    public static void resetSyncInfo(){
		// Frame 1 of a fresh stack trace is the method that called resetSyncInfo, which is printed
		// to show who reset the flags.
		if (debugSyncInfo){
			//printing caller : level 1
			StackTraceElement se = (new Throwable()).getStackTrace()[1];
			System.out.println("RMoTSI: reset policy flags called from "+se.toString());
		}
    	// Setting this back to zero makes the next setupListeners(long) record its idle time as
    	// the first idle time after the action.
    	syncInfo.firstIdleTimeSincePreviousAction = 0;
        syncInfo.shownPendingProgresses = false;
        // hasPendingProgresses is not cleared here because each pass of setupListeners(long)
        // recomputes it from scratch.
        syncInfo.hadPendingProgresses = false;
        //NB: visualBusyGoneTimestamp is persistent after a reset
    }

    public static void setupListeners(View view) {
    }
    
    /**
     * Per-view record kept in the view's tag under a fixed key, so it lives and dies with the view
     * object rather than in a map here.
     */
    public static class IdleViewInfo {
    	/**
    	 * Idle time of the last detected visibility or enablement change, or the idle time at
    	 * which the view was first visited.
    	 */
    	public long lastViewFlagsChangedTimestamp;
    	/**
    	 * Last seen value of "visible and enabled", compared on each visit to detect a change.
    	 */
    	public boolean viewVisibilityEnablementFlag;
    }
    
	/**
	 * Records the time at which the visibility/enablement state of the view changed;
	 * on a change, the recorded state of all descendants is dropped.
	 */
	private static void checkAndResetViewFlags(View view){
		//NB only explicit visibility/enablement changes of the view itself are caught here
		boolean vFlag = view.getVisibility()==View.VISIBLE && view.isEnabled();
		// The first visit counts as a change: a view without a record gets one stamped with the
		// current idle time.
		IdleViewInfo idleViewInfo = (IdleViewInfo)view.getTag(-1782906907);
		if (idleViewInfo==null){
			idleViewInfo = new IdleViewInfo();
			view.setTag(-1782906907, idleViewInfo);
			idleViewInfo.lastViewFlagsChangedTimestamp = currentIdleTime;
		}
		else if (vFlag != idleViewInfo.viewVisibilityEnablementFlag){
			idleViewInfo.lastViewFlagsChangedTimestamp = currentIdleTime;
			if (view instanceof ViewGroup){
				final ViewGroup g = (ViewGroup)view;
				for (int i=0; i<g.getChildCount(); i++){
					removeViewFlagsRecursively(g.getChildAt(i));
				}
			}
		}
		// Stored on both branches so the next visit compares against this pass's state.
		idleViewInfo.viewVisibilityEnablementFlag = vFlag;
	}
	
	//records the timestamp as the last flags change of the WebView
	public static void setWebViewLoadedFlags(WebView wv, long timestamp){
		// A record created here keeps the default false flag, so on the next visit to a visible,
		// enabled WebView checkAndResetViewFlags sees a change and replaces this timestamp with
		// the current idle time.
		IdleViewInfo idleViewInfo = (IdleViewInfo)wv.getTag(-1782906907);
		if (idleViewInfo==null){
			idleViewInfo = new IdleViewInfo();
			wv.setTag(-1782906907, idleViewInfo);
		}
		idleViewInfo.lastViewFlagsChangedTimestamp = timestamp;
	}
	
	private static void removeViewFlagsRecursively(View view){
		// Removing the tag makes getViewFlagsChangedTimestamp return 0 and makes the next
		// checkAndResetViewFlags treat the view as newly seen.
		view.setTag(-1782906907, null);
		if (view instanceof ViewGroup){
			final ViewGroup g = (ViewGroup)view;
			for (int i=0; i<g.getChildCount(); i++){
				removeViewFlagsRecursively(g.getChildAt(i));
			}
		}
	}
	
	/**
	 * Returns 0 for a view that was never visited or whose record was cleared, matching the zero
	 * sentinel used for idle times.
	 */
	public static long getViewFlagsChangedTimestamp(View view) {
		IdleViewInfo vfti = (IdleViewInfo)view.getTag(-1782906907);
		if (vfti != null) {
			return vfti.lastViewFlagsChangedTimestamp;
		}
		return 0;
	}

	/**
	 * Each flag turns true the first time its wrapper class cannot be loaded; from then on every
	 * later call skips both the lookup and the install.
	 */
	private static boolean doesNotHaveActionModeCallbackWrapper = false;
	private static boolean doesNotHaveActionModeSupportCallbackWrapper = false;
	private static boolean doesNotHaveActionModeSherlockCallbackWrapper = false;
	private static boolean doesNotHaveOnSherlockMenuItemClickListenerWrapper = false;
	
	/**
	 * Installs the activity and dialog level listeners of the given decor view, then the view listeners.
	 * @param root a decor view
	 */
    public static void setupActivityListeners(View root, boolean nonCancelableDialog) {
    	// A null decor view is skipped without touching any listener or sync flag.
    	if (root == null) {
    		return;
    	}
        Context context = root.getContext();
        if (context != null && context instanceof Activity) {
        	Activity activity = (Activity)context;
   
            try {
            	// The boolean that install returns is not used. Each install has its own try block
            	// so that a Throwable, including linkage errors, is traced and the remaining
            	// installs still run.
            	if (Build.VERSION.SDK_INT >= 11 && OnNavigationListenerWrapper.install(activity)) {
            		;
            	}
            }
            catch (Throwable e) {
            	RecorderUtils.traceException(activity, e);
            }
            try {
            	if (Build.VERSION.SDK_INT >= 11 && OnTabListenerWrapper.install(activity)) {
            		;
            	}
            }
            catch (Throwable e) {
            	RecorderUtils.traceException(activity, e);
            }
            
            try {
            	if (Build.VERSION.SDK_INT >= 1 && OnMenuItemClickListenerWrapper.install(activity)) {
            		;
            	}
            }
            catch (Throwable e) {
            	RecorderUtils.traceException(activity, e);
            }
	// android.view.ActionModeCallback
				try {
					// Class.forName checks that the wrapper class exists before its install is
					// called. A ClassNotFoundException sets the static flag below and turns this
					// kind of recording off for all later decor views, while a failure inside
					// install is only traced and retried on the next pass.
					if (!doesNotHaveActionModeCallbackWrapper) {
						Class.forName(
								"com.ibm.rational.test.mobile.android.runtime.recorder.listeners.ActionModeCallbackWrapper");
						try {
							if (Build.VERSION.SDK_INT >= 11
									&& ActionModeCallbackWrapper.install(activity)) {
								;
							}
						} catch (Throwable e) {
							RecorderUtils.traceException(activity, e);
						}
					}
				} catch (ClassNotFoundException e) {
					RecorderUtils.trace(activity,
							"ActionModeCallbackWrapper not found, disable ActionMode recording");
					doesNotHaveActionModeCallbackWrapper = true;
				}
				// support library ActionMode callback
				try {
					if (!doesNotHaveActionModeSupportCallbackWrapper) {
						Class.forName(
								"com.ibm.rational.test.mobile.android.runtime.recorder.listeners.ActionModeSupportCallbackWrapper");
						try {
							if (Build.VERSION.SDK_INT >= 7
									&& ActionModeSupportCallbackWrapper.install(activity)) {
								;
							}
						} catch (Throwable e) {
							RecorderUtils.traceException(activity, e);
						}
					}
				} catch (ClassNotFoundException e) {
					RecorderUtils.trace(activity,
							"ActionModeSupportCallbackWrapper not found, disable ActionMode support recording");
					doesNotHaveActionModeSupportCallbackWrapper = true;
				}

				// ActionBarSherlock ActionMode callback
				try {
					if (!doesNotHaveActionModeSherlockCallbackWrapper) {
						Class.forName(
								"com.ibm.rational.test.mobile.android.runtime.recorder.listeners.ActionModeSherlockCallbackWrapper");
						try {
							if (Build.VERSION.SDK_INT >= 7
									&& ActionModeSherlockCallbackWrapper.install(activity)) {
								;
							}
						} catch (Throwable e) {
							RecorderUtils.traceException(activity, e);
						}
					}
				} catch (ClassNotFoundException e) {
					RecorderUtils.trace(activity,
							"ActionModeSherlockCallbackWrapper not found, disable ActionMode sherlock recording");
					doesNotHaveActionModeSherlockCallbackWrapper = true;
				}
				// ActionBarSherlock menu item click listener
				try {
					if (!doesNotHaveOnSherlockMenuItemClickListenerWrapper) {
						Class.forName(
								"com.ibm.rational.test.mobile.android.runtime.recorder.listeners.OnSherlockMenuItemClickListenerWrapper");
						try {
							if (Build.VERSION.SDK_INT >= 1
									&& OnSherlockMenuItemClickListenerWrapper.install(activity)) {
								;
							}
						} catch (Throwable e) {
							RecorderUtils.traceException(activity, e);
						}
					}
				} catch (ClassNotFoundException e) {
					RecorderUtils.trace(activity,
							"OnSherlockMenuItemClickListenerWrapper not found, disable sherlock menu item direct click listener");
					doesNotHaveOnSherlockMenuItemClickListenerWrapper = true;
				}
			}

            // The dialog checks run for any decor view, whether or not its context is an Activity;
            // a dialog that is not showing is left untouched.
            Dialog dialog = ViewHierarchyUtils.getDialogFromDecorView(root);
            if (dialog != null && dialog.isShowing()) {
            	boolean isDialogCancelable = ViewHierarchyUtils.isDialogCancelable(dialog);
            	Window.Callback cb = null;
            	CancelableDialogCallbackWrapper ccbw = null;
				// The original window callback is read and a wrapper built for cancelable dialogs
				// and for every DatePickerDialog, but only the cancelable case installs it below.
				if (isDialogCancelable || dialog instanceof DatePickerDialog) {
					cb = dialog.getWindow().getCallback();
					if (dialog instanceof DatePickerDialog) {
						//mark the decor view so that filterView skips its hierarchy
						root.setTag(-1799684123, new Object());
						ccbw = new DatePickerDialogWrapper((DatePickerDialog)dialog, cb);
					} else {
						ccbw = new CancelableDialogCallbackWrapper(dialog, cb);
					}
				}
            	// The callback is replaced only for cancelable dialogs; the wrapper check keeps an
            	// installed wrapper from being wrapped again on a later pass.
            	if (isDialogCancelable && 
            		cb != null && !(cb instanceof CancelableDialogCallbackWrapper)) {
                	dialog.getWindow().setCallback(ccbw);                
                }
            }
             
        // Both the view's own visibility and its window's visibility must be VISIBLE; otherwise no
        // view in this hierarchy can count as a pending progress bar.
        boolean visibleRoot = root.getVisibility() == View.VISIBLE && root.getWindowVisibility() == View.VISIBLE;
        setupListenersRecursive(root, nonCancelableDialog, visibleRoot);
    }
    
    /**
     * Returns true only for a non-null view carrying the marker tag set on DatePickerDialog decor
     * views; every other view, and null, returns false.
     */
    private static boolean filterView(View view) {
    	// means we should not delve inside this one, even if it's a ViewGroup...
    	boolean doIgnore = false;
    	if (view != null) {
		    Object scrollController = view.getTag(-1799684123);
			if (scrollController != null) {
				return true;
    		}
		}
    	return doIgnore;
    }

	// setOnPageChangeListener
	private static boolean doesNotHaveOnPageChangeListener = false;
	// DrawerLayout.DrawerListener
	private static boolean doesNotHaveOnDrawerLayoutListener = false;


	/**
	 * The order matters: the flags and the progress check run before the filter test, so a
	 * filtered view still gets a timestamp and can still report a progress bar, while its
	 * listeners and children are skipped.
	 */
	public static void setupListenersRecursive(View view, boolean nonCancelableDialog, boolean visibleRoot) {
		checkAndResetViewFlags(view);
		// A progress bar counts only in a decor view that qualified as a non-cancelable dialog,
		// with every ancestor visible (carried by visibleRoot) and the view itself VISIBLE.
		boolean isProgressBar = nonCancelableDialog && visibleRoot &&
				view.getVisibility() == View.VISIBLE && ViewHierarchyUtils.checkProgressBar(view);
		if (debugSyncInfo && isProgressBar){
			System.out.println("RMoTSI: found an active visible progress bar "+view);
		}
    	// OR-accumulated across the whole pass; setupListeners(long) cleared it before the walk
    	// began.
    	syncInfo.hasPendingProgresses |= isProgressBar;
		if (filterView(view)) {
    		//filtered views only contribute to the pending progress status
    		return;
    	}
    	try {
        	// Each wrapper's install decides for itself whether the view type applies and is tried
        	// on every view. Errors are traced with the view's context and do not stop the
        	// remaining installs or the recursion.
        	if (Build.VERSION.SDK_INT >= 1 && OnItemSelectedListenerWrapper.install(view)) {
        		;
        	}
        }
        catch (Throwable e) {
        	RecorderUtils.traceException(view.getContext(), e);
        }
        try {
        	if (Build.VERSION.SDK_INT >= 1 && OnLongClickListenerWrapper.install(view)) {
        		;
        	}
        }
        catch (Throwable e) {
        	RecorderUtils.traceException(view.getContext(), e);
        }        
        try {
        	if (Build.VERSION.SDK_INT >= 1 && OnClickListenerWrapper.install(view)) {
        		;
        	}
        }
        catch (Throwable e) {
        	RecorderUtils.traceException(view.getContext(), e);
        }
        
        try {
        	if (Build.VERSION.SDK_INT >= 1 && OnFocusChangeListenerWrapper.install(view)) {
        		;
        	}
        }
        catch (Throwable e) {
        	RecorderUtils.traceException(view.getContext(), e);
        }
        try {
        	if (Build.VERSION.SDK_INT >= 1 && OnTouchListenerWrapper.install(view)) {
        		;
        	}
        }
        catch (Throwable e) {
        	RecorderUtils.traceException(view.getContext(), e);
        }
        
        try { 
        	//SDK14
			if (Build.VERSION.SDK_INT >= 14 && OnHoverListenerWrapper.install(view)) {
				;
			}
		} catch (Throwable e) {
			RecorderUtils.traceException(view.getContext(), e);
		}
        
        try {
        	if (Build.VERSION.SDK_INT >= 1 && OnProgressChangedWrapper.install(view)) {
        		;
        	}
        }
        catch (Throwable e) {
        	RecorderUtils.traceException(view.getContext(), e);
        }        
        try {
        	if (Build.VERSION.SDK_INT >= 1 && OnRatingChangedListenerWrapper.install(view)) {
        		;
        	}
        }
        catch (Throwable e) {
        	RecorderUtils.traceException(view.getContext(), e);
        }
		
		// ViewPager.OnPageChangeListener
		try {
			// Same probe as the activity-level wrappers: a missing OnPageChangeListenerWrapper
			// class turns page-change recording off for the rest of the process.
			if (!doesNotHaveOnPageChangeListener) {
				Class.forName(
						"com.ibm.rational.test.mobile.android.runtime.recorder.listeners.OnPageChangeListenerWrapper");

				try {
					if (Build.VERSION.SDK_INT >= 4
							&& OnPageChangeListenerWrapper.install(view)) {
						;
					}
				} catch (Throwable e) {
					RecorderUtils.traceException(view.getContext(), e);
				}
			}
		} catch (ClassNotFoundException e) {
			RecorderUtils.trace(view.getContext(),
					"OnPageChangeListener not found, disable swipe recording");
			doesNotHaveOnPageChangeListener = true;
		}

        try {
        	//SDK1
        	if (Build.VERSION.SDK_INT >= 1 && OnTimeChangedWrapper.install(view)) {
        		;
        	}
        }
        catch (Throwable e) {
        	RecorderUtils.traceException(view.getContext(), e);
        }        
        
        try  {
        	if (Build.VERSION.SDK_INT >= 1 && OnDateChangedWrapper.install(view)) {
        		;
        	}
        }
        catch (Throwable e) {
        	RecorderUtils.traceException(view.getContext(), e);
        }
        
        try {
        	//SDK11
        	if (Build.VERSION.SDK_INT >= 11 && OnDateChangeWrapper.install(view)) {
        		;
        	}
        }
        catch (Throwable e) {
        	RecorderUtils.traceException(view.getContext(), e);
        }
        try {
        	//SDK11
        	if (Build.VERSION.SDK_INT >= 11 && OnValueChangeWrapper.install(view)) {
        		;
        	}
        }
        catch (Throwable e) {
        	RecorderUtils.traceException(view.getContext(), e);
        }
        try {
        	if (Build.VERSION.SDK_INT >= 1 && TextWatcherWrapper.install(view)) {
        		;
        	}
        }
        catch (Throwable e) {
        	RecorderUtils.traceException(view.getContext(), e);
        }
        
        try {
        	if (Build.VERSION.SDK_INT >= 1 && OnKeyListenerWrapper.install(view)) {
        		;
        	}
        }
        catch (Throwable e) {
        	RecorderUtils.traceException(view.getContext(), e);
        }
        
        try {
        	//SDK1
        	if (Build.VERSION.SDK_INT >= 1 && OnScrollListenerWrapper.install(view)) {
        		;
        	}
        }
        catch (Throwable e) {
        	RecorderUtils.traceException(view.getContext(), e);
        }
        
		// DrawerLayout.DrawerListener
		try {
			// A missing DrawerLayout wrapper class turns drawer recording off for every later
			// view.
			if (!doesNotHaveOnDrawerLayoutListener) {
				Class.forName(
						"com.ibm.rational.test.mobile.android.runtime.recorder.listeners.OnDrawerLayoutListenerWrapper");
				try {
					if (Build.VERSION.SDK_INT >= 1
							&& OnDrawerLayoutListenerWrapper.install(view)) {
						;
					}
				} catch (Throwable e) {
					RecorderUtils.traceException(view.getContext(), e);
				}
			}
		} catch (ClassNotFoundException e) {
			RecorderUtils.trace(view.getContext(),
					"OnDrawerLayoutListener not found, disable swipe DrawerLayout recording");
			doesNotHaveOnDrawerLayoutListener = true;
		}

        try {
        	//SDK1
        	if (Build.VERSION.SDK_INT >= 1 && OnExpandableListClickListenerWrapper.install(view)) {
        		;
        	}
        }
        catch (Throwable e) {
        	RecorderUtils.traceException(view.getContext(), e);
        }
        
        try {
        	//SDK1
        	if (Build.VERSION.SDK_INT >= 1 && OnAnimationListenerWrapper.install(view)) {
        		;
        	}
        }
        catch (Throwable e) {
        	RecorderUtils.traceException(view.getContext(), e);
        }
        if (view instanceof ViewGroup) {
        	// Picker widgets get their own listeners above, but their children are not visited, so
        	// inner views get no listeners, no flag timestamps and no progress check.
        	if (view instanceof TimePicker || view instanceof DatePicker ||
        			(Build.VERSION.SDK_INT >= 11 && (view instanceof CalendarView || view instanceof NumberPicker))) {
        		//do not descend into picker widgets
        	}
        	else {
            	ViewGroup viewGroup = (ViewGroup)view;
            	// Visibility is passed down to the children. If the root is visible but this group
            	// is GONE, its children receive false and none of them counts as a progress bar,
            	// even a child that is VISIBLE itself.
            	boolean parentVisibleRoot = visibleRoot && viewGroup.getVisibility() == View.VISIBLE; 
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                	setupListenersRecursive(viewGroup.getChildAt(i), nonCancelableDialog, parentVisibleRoot);
                }
        	}
        }
		
    }
	
	/** 
	 * Replaces originalManager by mgr in the system service cache of the base context.
	 * @param oldCtxToTouch context whose base context holds the service cache
	 * @param mgr new manager
	 * @param originalManager manager to replace
	 * @param fieldSystemService name of the system service
	 * @param fieldName name of the manager field used before SDK 11
	 */
	public static void installWrapper(ContextWrapper oldCtxToTouch, Object mgr, Object originalManager, String fieldSystemService, String fieldName){
		// Reflection is done on the concrete class of the base context, so the field names below
		// must exist on that class.
		Class originClass = oldCtxToTouch.getBaseContext().getClass();
		try {
			Field finded;
			if (Build.VERSION.SDK_INT >= 11){
				// From SDK 11 on, the manager is found through the service map on the base
				// context's class, keyed by fieldSystemService. The service name must be a key of
				// the map, otherwise originalService is null and the getClass call throws a
				// NullPointerException that none of the catch clauses handle.
				finded = originClass.getDeclaredField("SYSTEM_SERVICE_MAP");
				finded.setAccessible(true);
				Method[] methods;
				int findcount;
				Map<String, Object> serviceMap = (Map<String, Object>)finded.get(oldCtxToTouch.getBaseContext());
				System.out.println("LocationRecorder builded");
				Object originalService = serviceMap.get(fieldSystemService);
				
	            // The fields inspected below are looked up on the superclass of the map entry's
	            // class, not on the entry's class itself.
	            Class<?> aClass= originalService.getClass().getSuperclass();
	            
				//dump the members of the service class
				findcount = (methods = aClass.getDeclaredMethods()).length;
				for (int i = 0; i < findcount; i++) {
					Method method = methods[i];
	                System.out.println(method.toString());
				}
				System.out.println(originalService.toString());
				Field[] findfields = aClass.getDeclaredFields();
				findcount = findfields.length;
				for (int i = 0; i < findcount; i++) {
					Field field = findfields[i];
	                System.out.println(field.toString());
				}
				System.out.println(aClass.getName());
				try{
						// The first strategy replaces the cached instance held by the service
						// entry, and only when it is the same object as originalManager, so a
						// manager already replaced is left alone.
						finded = aClass.getDeclaredField("mCachedInstance");
						finded.setAccessible(true);
						if (finded.get(originalService) == originalManager){
							finded.set(originalService, mgr);
						}
				
				}catch(NoSuchFieldException fe){
					// The fallback reads the entry's cache index and swaps the manager in the base
					// context's service cache list at that index, again only on an identity match.
					int index;
					Field fieldINDEX = aClass.getDeclaredField("mContextCacheIndex");
					fieldINDEX.setAccessible(true);
					index = fieldINDEX.getInt(originalService);
					Field cacheFinded = originClass.getDeclaredField("mServiceCache");
					cacheFinded.setAccessible(true);
					ArrayList<Object> cache = (ArrayList<Object>)cacheFinded.get(oldCtxToTouch.getBaseContext());
					
					// The swap runs while holding the cache list's monitor, so any code that also
					// locks on that list cannot see the change half done.
					synchronized (cache) {
						if (cache.get(index) == originalManager){
							cache.set(index, mgr);
							System.out.println("SensorRecorder set");
						}
					}
				}
			}else{              
				// pre-Honeycomb: the manager is held in a field of the base context
				finded = originClass.getDeclaredField(fieldName);
				
				finded.setAccessible(true);
				Object originalService = finded.get(oldCtxToTouch.getBaseContext());
				if (originalService == originalManager) finded.set(oldCtxToTouch.getBaseContext() ,mgr);
			}
		}catch (SecurityException e) {
			RecorderUtils.traceException(oldCtxToTouch, e);
		}catch (IllegalArgumentException e) {
			RecorderUtils.traceException(oldCtxToTouch, e);
		}catch (NoSuchFieldException e) {
			RecorderUtils.traceException(oldCtxToTouch, e);
			
			System.out.println(originClass.getName());
		}catch (IllegalAccessException e) {
			RecorderUtils.traceException(oldCtxToTouch, e);
		}
	}
	
	/**
	 * Replaces every occurrence of originalManager by mgr in the service cache of the base context.
	 */
	public static void installWrapperx(ContextWrapper oldCtxToTouch, SensorManager mgr, SensorManager originalManager, String fieldSystemService, String fieldName){
		Class originClass = oldCtxToTouch.getBaseContext().getClass();
		try {
			Field finded;
			if (Build.VERSION.SDK_INT >= 11){
				finded = originClass.getDeclaredField("mServiceCache");
				finded.setAccessible(true);
				ArrayList<Object> cache = (ArrayList<Object>)finded.get(oldCtxToTouch.getBaseContext());
				// The list is locked for the whole scan, so the indices stay valid while entries
				// are compared and replaced.
				synchronized (cache) {
					for (int i = 0; i < cache.size(); i++){
						// Identity comparison: an equal but distinct manager object is not
						// replaced, and an entry that already holds mgr is left as it is.
						if (cache.get(i) == originalManager) {
							cache.set(i, mgr);
							System.out.println("SensorRecorder set");
						}
					}
				}
			}else{              
				// pre-Honeycomb: the manager is held in a field of the base context
				finded = originClass.getDeclaredField(fieldName);
				
				finded.setAccessible(true);
				Object originalService = finded.get(oldCtxToTouch.getBaseContext());
				// The field is overwritten only when it still holds originalManager, so a repeated
				// call after a successful swap changes nothing.
				if (originalService == originalManager) {
					finded.set(oldCtxToTouch.getBaseContext() ,mgr);
				}
			}
		}catch (SecurityException e) {
			RecorderUtils.traceException(oldCtxToTouch, e);
		}catch (IllegalArgumentException e) {
			RecorderUtils.traceException(oldCtxToTouch, e);
		}catch (NoSuchFieldException e) {
			RecorderUtils.traceException(oldCtxToTouch, e);
			
			System.out.println(originClass.getName());
		}catch (IllegalAccessException e) {
			RecorderUtils.traceException(oldCtxToTouch, e);
		}
	}
}
