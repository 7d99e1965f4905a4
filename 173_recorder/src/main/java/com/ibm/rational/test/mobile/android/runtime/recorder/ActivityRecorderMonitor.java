/*
 * Turns an activity's lifecycle, menu, key, context-menu and touch callbacks into recorded
 * actions, and does nothing beyond logging and storing the current activity unless LaunchConfig
 * reports recording mode. Callbacks come in Incoming and Returning pairs, and per-instance flags
 * carry state from one half to the other. User actions are bracketed by AbstractWrapper.startEvent
 * in one half and stopEvent in the other. Static fields shared by every monitor tie the activities
 * together: the first onCreateIncoming builds the ActionRecorder, and a count of started
 * activities stops storage when it falls to zero. Most hooks end with EventManager.setupListeners
 * so that views created meanwhile get listeners.
 */
package com.ibm.rational.test.mobile.android.runtime.recorder;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.ActivityEvent;
import com.ibm.rational.test.mobile.android.runtime.recorder.listeners.AbstractWrapper;
import com.ibm.rational.test.mobile.android.runtime.util.SherlockUtils;
import com.ibm.rational.test.mobile.android.runtime.util.ViewHierarchyUtils;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.util.Set;

/**
 * One instance monitors one activity, held in the inherited activity field; instance flags are per
 * activity, while static fields are shared by all monitors in the process.
 */
public class ActivityRecorderMonitor extends AbstractActivityMonitor {

	/**
	 * Stays null until the first onCreateIncoming in recording mode, so every hook that calls
	 * getActionRecorder depends on that having run first.
	 */
	private static ActionRecorder actionRecorder = null;
	/**
	 * Incremented in onStartReturning and decremented in onStopReturning. Example: A starts (1), B
	 * starts (2), A stops (1), so recording goes on; when B stops the count is 0 and storage
	 * stops.
	 */
	private static int activityCount = 0;
	/**
	 * Below API 17 this is true only between invalidateOptionsMenuIncoming and its Returning half;
	 * from API 17 it is loaded from the window in onPrepareOptionsMenuReturning.
	 */
	private boolean invalidateOptionsMenuCalled;
	public ActivityRecorderMonitor(Activity activity) {
		super(activity);
	}
	
	public static int getActivityCount() {
		return activityCount;
	}
	/**
	 * Holds the handler that was installed before ours; being non-null also marks that ours is
	 * plugged, so the install happens once per process.
	 */
	private static Thread.UncaughtExceptionHandler defaultUEH = null;
	/**
	 * Installs a process-wide handler that logs the uncaught exception's stack trace as a
	 * RECORD_EXCEPTION comment and stops storage, then passes the exception on to the previous
	 * handler.
	 */
	private void initCrashDetection(final Activity activity) {
		if(defaultUEH == null) {
			defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
			Thread.UncaughtExceptionHandler mUEHandler = new Thread.UncaughtExceptionHandler() {
			    @Override
			    public void uncaughtException(Thread t, Throwable e) {
			    	// The trace is printed into memory; the flush is needed before toString, or
			    	// text still buffered in the writer would be missing.
			    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    			PrintWriter pw = new PrintWriter(new OutputStreamWriter(baos));
		    		e.printStackTrace(pw);
            		pw.flush();
            		pw.close();
            		String stack = baos.toString();
					RecorderLog.recordComment("RECORD_EXCEPTION", stack);
					// stop the recorder
					final ActionRecorder recorder = ActionRecorder.instance(activity);
					recorder.getStorageEngine().stopRecorder();
	            	// Delegating after logging lets the previously installed handler still deal
	            	// with the crash.
	            	defaultUEH.uncaughtException(t, e);
			    }
			};
			Thread.setDefaultUncaughtExceptionHandler(mUEHandler);
			System.out.println("==> exception handler plugged");
		}
	}
	
	@Override
	public void onCreateIncoming(final Bundle bundle) {

		// Set before the recording-mode check, so getCurrentActivity tracks created activities in
		// every mode.
		currentActivity = activity;
		// store the launching bundle in the LaunchConfig for future use
		try {
			LaunchConfig.instance().storeLaunchingBundle(activity);
		} catch (Exception e) {
			// A failure here is only printed, so activity creation and recording go on.
			e.printStackTrace();
		}
		if(LaunchConfig.isRecordingMode()) {
			System.out.println("RMoT: " + activity.getClass().getName() + ".onCreateIncoming()");
			if(!LaunchConfig.isDisableExceptionHandler()) {
				initCrashDetection(activity);
			}
			// Only the first recording-mode create in the process builds the recorder and installs
			// the sensor and location recorders; later creates skip this block.
			if(actionRecorder == null) {
				actionRecorder = ActionRecorder.instance(activity);
				SensorRecorder.installSensorRecorder(activity);
				LocationRecorder.installLocationRecorder(activity);
				// install an idle handler that sets up the listeners
				MessageQueue myQueue = Looper.myQueue();
				if (myQueue != null) {
					// Returning true keeps the handler registered, so setupListeners reruns with a
					// fresh timestamp each time the queue goes idle.
					myQueue.addIdleHandler(new MessageQueue.IdleHandler(){
						public boolean queueIdle() {
							// only once at least one activity has started
							if(activityCount>0)
								EventManager.setupListeners(System.currentTimeMillis());
							return true;
						}
					});
				} else {
					// The Throwable is built only to print the current stack; it is never thrown.
					Throwable el = new Throwable("Looper has no queue in " + Thread.currentThread());
					el.printStackTrace();
				}
			} 
			// Runs on every create, so storage restarts after onStopReturning stopped it at a
			// count of zero.
			getActionRecorder().getStorageEngine().startRecorder();
		}
	}

	@Override
	public void onCreateReturning(final Bundle bundle) {
		if(LaunchConfig.isRecordingMode()) {
			System.out.println("RMoT: " + activity.getClass().getName() + ".onCreateReturning()");

			// The context pushed here is popped in onDestroyReturning; the two must stay paired
			// per activity.
			RecorderLog.pushContext(activity);
			RecorderLog.recordActivityLifecycleEvent(activity, ActivityEvent.Create, false);
			EventManager.setupListeners(activity.getWindow().getDecorView());
		}
	}

	@Override
	public void onStartReturning() {

		currentActivity = activity;
		if(LaunchConfig.isRecordingMode()) {
			// Restarts storage for an activity coming back after the count dropped to zero.
			getActionRecorder().getStorageEngine().startRecorder();
			System.out.println("RMoT: " + activity.getClass().getName() + ".onStartReturning()");
			// Paired with the decrement in onStopReturning; a start without its stop keeps storage
			// running.
			activityCount++;
			RecorderLog.recordActivityLifecycleEvent(activity, ActivityEvent.Start, false);
			EventManager.setupListeners(activity.getWindow().getDecorView());
		}

	}

	@Override
	public void onResumeReturning() {

		currentActivity = activity;
		if(LaunchConfig.isRecordingMode()) {
			System.out.println("RMoT: " + activity.getClass().getName() + ".onResumeReturning()");
			RecorderLog.recordActivityLifecycleEvent(activity, ActivityEvent.Resume, false);
			EventManager.setupListeners(activity.getWindow().getDecorView());
			getActionRecorder().postWaitEndOfInit(activity.getWindow().getDecorView());
			// The attach-state listener API exists only from API 12.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
				installAttachListenerToAllDecorViews();
			}
			// Uses the static currentActivity, which was set to this activity just above.
			OrientationSensor.recordOrientationChangeIfNeeded(currentActivity);
		}
	}

	/******************************************************************************************************
	 **************************************** ConfigurationChanged ****************************************
	 ******************************************************************************************************/
	@Override
	public void onConfigurationChangedIncoming(final Configuration newConfig) {
		if(LaunchConfig.isRecordingMode()) {
			System.out.println("RMoT: " + activity.getClass().getName() + ".onConfigurationChangedIncoming()");
			// The event opened here is closed by stopEvent in onConfigurationChangedReturning, so
			// the two halves must run as a pair.
			RecorderLog.recordActivityLifecycleEvent(activity, ActivityEvent.ConfigurationChanged, true);
			AbstractWrapper.startEvent();
		}
	}

	@Override
	public void onConfigurationChangedReturning(final Configuration newConfig) {

		if(LaunchConfig.isRecordingMode()) {
			System.out.println("RMoT: " + activity.getClass().getName() + ".onConfigurationChangedReturning()");
			// listeners need to be set up again after an orientation change
			EventManager.setupListeners(activity.getWindow().getDecorView());
			OrientationSensor.recordOrientationChangeIfNeeded(currentActivity);
			AbstractWrapper.stopEvent();
		}
	}

	/**********************************************************************************************************
	 **************************************** StartActivityForResult ****************************************
	 **********************************************************************************************************/
	private static boolean disableRecordStartActivity = false;
	@Override
	public void startActivityForResultIncoming(final Intent intent, final int requestCode) {
		if(LaunchConfig.isRecordingMode()) {
			disableRecordStartActivity = false;
			System.out.println("RMoT: " + activity.getClass().getName() + ".startActivityForResultIncoming()");
			if(null != intent){
				// Example: an Intent with ACTION_MAIN, CATEGORY_HOME, and no package or component
				// is given an explicit component naming the configured package and starting
				// activity, and is not recorded.
				if(null == intent.getPackage() && null == intent.getComponent() && Intent.ACTION_MAIN.equals(intent.getAction())){
					Set<String> categories = intent.getCategories();
					if(categories != null && (categories.contains(Intent.CATEGORY_HOME) || categories.contains(Intent.CATEGORY_LAUNCHER))){
						intent.setComponent(new ComponentName(LaunchConfig.getPackageName(), LaunchConfig.getStartingActivityName()));
						disableRecordStartActivity = true;
					}
				}
			}
		}
	}

	@Override
	public void startActivityForResultReturning(final Intent intent, final int requestCode){
		if(LaunchConfig.isRecordingMode()) {
			System.out.println("RMoT: " + activity.getClass().getName() + ".startActivityForResultReturning()");
			if(!disableRecordStartActivity){
				RecorderLog.recordStartActivityForResult(activity, intent, requestCode);
			}
		}
	}
	
	/*****************************************************************************************************
	 **************************************** OnActivityResult *****************************************
	 *****************************************************************************************************/
	@Override
	public void onActivityResultReturning(final int requestCode, final int resultCode, final Intent data) {

		if(LaunchConfig.isRecordingMode()) {
			System.out.println("RMoT: " + activity.getClass().getName() + ".onActivityResultReturning()");
			RecorderLog.recordOnActivityResult(activity, requestCode, resultCode, data);
			EventManager.setupListeners(activity.getWindow().getDecorView());
		}

	}

	/**********************************************************************************************************
	 **************************************** OnWindowFocusChanged ****************************************
	 **********************************************************************************************************/
	private boolean focusDone;
	@Override
	public void onWindowFocusChangedIncoming(final boolean hasFocus) {
	}

	@Override
	public void onWindowFocusChangedReturning(final boolean hasFocus) {

		if(LaunchConfig.isRecordingMode()) {
			System.out.println("RMoT: " + activity.getClass().getName() + ".onWindowFocusChangedReturning("+hasFocus+") focusDone="+focusDone);
			if(hasFocus) {
				if(!focusDone) {
					EventManager.setupListeners(activity.getWindow().getDecorView());
					focusDone = true;
				} 
			} else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
				// on focus loss, reinstall the attach listeners
				installAttachListenerToAllDecorViews();
			}

		}

	}

	/**
	 * Tags every decor view it finds so each gets at most one attach-state listener across
	 * repeated calls; the listener sets up listeners on the view when it attaches or detaches. A
	 * null array from ViewHierarchyUtils leaves everything unchanged.
	 */
	private void installAttachListenerToAllDecorViews() {
		View[] allDecorViews = ViewHierarchyUtils.getAllDecorViews();
		if(allDecorViews != null) {
			System.out.println("RMoT: installAttachListenerToDecorViews, allDecorViews.length=" + allDecorViews.length);
			int index = 0;
			for(View decorView : allDecorViews) {
				System.out.println("RMoT: installAttachListenerToDecorViews on decorView["+(index++)+"]: " + decorView);
				// tag key marking decor views that already have an attach listener
				Object listenAttachMarker = decorView.getTag(-1766129691);
				if(listenAttachMarker == null) {
					System.out.println("RMoT: Listening to attach/detach on " + decorView + ")");
					decorView.setTag(-1766129691, new Object());
					if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
						decorView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

							@Override
							public void onViewDetachedFromWindow(View v) {
								System.out.println("RMoT: onViewDetachedFromWindow(" + v + ")");
								// A detach triggers a rescan so decor views of windows that
								// appeared since then get tagged and a listener.
								installAttachListenerToAllDecorViews();
								EventManager.setupListeners(v);
							}

							@Override
							public void onViewAttachedToWindow(View v) {
								System.out.println("RMoT: onViewAttachedToWindow(" + v + ")");
								EventManager.setupListeners(v);
							}
						});
					}
				}
			}
		}
	}

	/***********************************************************************************************************
	 **************************************** onPrepareOptionsMenu detection ****************************************
	 ***********************************************************************************************************/

	@Override
	public void invalidateOptionsMenuIncoming() {
		if(LaunchConfig.isRecordingMode()) {
			System.out.println("RMoT:ActivityRecorderMonitor "+activity.getClass().getName() + ".invalidateOptionsMenuIncoming()");
			// Below API 17 the flag is tracked from this Incoming/Returning bracket; from API 17
			// the window field is used instead.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				invalidateOptionsMenuCalled = true;
			}
		}
	}

	@Override
	public void invalidateOptionsMenuReturning() {
		if(LaunchConfig.isRecordingMode()) {
			System.out.println("RMoT:ActivityRecorderMonitor "+activity.getClass().getName() + ".invalidateOptionsMenuReturning()");
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				invalidateOptionsMenuCalled = false;
			}
		}
	}

	@Override
	public boolean onPrepareOptionsMenuReturning(final Menu menu, final boolean returnedValue) {
		if(LaunchConfig.isRecordingMode()) {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				// read the window's pending menu invalidation flag by reflection
				Class<?> windowClass = activity.getWindow().getClass();
				try {
					Field mInvalidatePanelMenuPostedField = windowClass.getDeclaredField("mInvalidatePanelMenuPosted");
					if(mInvalidatePanelMenuPostedField != null) {
						mInvalidatePanelMenuPostedField.setAccessible(true);
						invalidateOptionsMenuCalled = mInvalidatePanelMenuPostedField.getBoolean(activity.getWindow());
					}
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}		
			}
			if(invalidateOptionsMenuCalled) {
				// On API 17 and up a set flag is cleared right after being read, so every call
				// starts again from the window field.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					invalidateOptionsMenuCalled = false;
				}
			}
		}
		return returnedValue;
	}

	/**************************************************************************************************************
	 **************************************** OnMenuItemSelected detection ****************************************
	 **************************************************************************************************************/
	private boolean disableSherlockCall = false;
	@Override
	public void onOptionsItemSelectedIncoming(final Object menuItem) {
		if(LaunchConfig.isRecordingMode()) {
			System.out.println("RMoT: " + activity.getClass().getName() + ".onOptionsItemSelectedIncoming() sherlock version");
			if(!disableSherlockCall) {
				// read title and id from the Sherlock menu item
				String[] title = new String[1];
				int[] id = new int[1];
				if(SherlockUtils.getSherlockMenuItemFields(menuItem, title , id)) {
					if(AbstractWrapper.startEvent()) {
						// The home id is recorded as navigation with -1 and null; any other item
						// is recorded as a menu selection by title and id.
						if(id[0] == android.R.id.home) {
							getActionRecorder().navigationEvent(activity, -1, null, android.R.id.home);
						} else {
							getActionRecorder().menuSelectEvent(activity, title[0], id[0]);
						}
					}
				}
			}
		}
	}

	@Override
	public void onMenuItemSelectedIncoming(final int featureId, final MenuItem item) {
		if(LaunchConfig.isRecordingMode()) {
			System.out.println("RMoT: " + activity.getClass().getName() + ".onMenuItemSelectedIncoming()");
			if(AbstractWrapper.startEvent()) {
				if(item != null && item.getItemId() == android.R.id.home) {
					getActionRecorder().navigationEvent(activity, -1, null, android.R.id.home);
				} else {
					getActionRecorder().menuSelectEvent(activity, item);
				}
			}
			// Set even when startEvent returned false, so the Object-typed hooks stay quiet until
			// the Returning half.
			disableSherlockCall = true;
		}
	}

	@Override
	public boolean onMenuItemSelectedReturning(final int featureId, final MenuItem item, final boolean returnedValue) {
		if(LaunchConfig.isRecordingMode()) {
			// Closes the event opened in onMenuItemSelectedIncoming and lets the Object-typed
			// hooks record again.
			AbstractWrapper.stopEvent();
			System.out.println("RMoT: " + activity.getClass().getName() + ".onMenuItemSelectedReturning() sherlock version");
			callMenu = true;
			disableSherlockCall = false;
			EventManager.setupListeners(activity.getWindow().getDecorView().getRootView());// use getRootView() instead of getDecorView()
		}
		return returnedValue;
	}

	@Override
	public boolean onOptionsItemSelectedReturning(final Object item, final boolean returnedValue) {
		if(LaunchConfig.isRecordingMode()) {
			System.out.println("RMoT: " + activity.getClass().getName() + ".onOptionsItemSelectedReturning() sherlock version");
			if(!disableSherlockCall) {
				// The event is closed here only when the Object-typed Incoming half was the one
				// that could open it.
				AbstractWrapper.stopEvent();
			}
		}
		return returnedValue;
	}

	@Override
	public void onOptionsItemSelectedIncoming(final MenuItem item) {
		if(LaunchConfig.isRecordingMode()) {
			System.out.println("RMoT: " + activity.getClass().getName() + ".onOptionsItemSelectedIncoming()");
			if(AbstractWrapper.startEvent()) {
				// android.R.id.home exists only from API 11; on older versions every item is
				// recorded as a menu selection.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && item != null && item.getItemId() == android.R.id.home) {
					getActionRecorder().navigationEvent(activity, -1, null, android.R.id.home);
				} else {
					getActionRecorder().menuSelectEvent(activity, item);
				}
			}
			disableSherlockCall = true;
		}
	}

	/**
	 * Cleared at each dispatchKeyEventIncoming and set once onBackPressedIncoming has recorded a
	 * back. If onBackPressedIncoming runs between the two dispatch halves, a BACK release is then
	 * not recorded a second time.
	 */
	private boolean backHasBeenPressed = false;
	@Override
	public void dispatchKeyEventIncoming(KeyEvent keyevent) {
		if(LaunchConfig.isRecordingMode()) {
			System.out.println("RMoT: " + activity.getClass().getName() + ".dispatchKeyEventIncoming() code=" + keyevent.getKeyCode() + " action=" + keyevent.getAction());
			backHasBeenPressed = false;
		}
	}

	@Override
	public boolean dispatchKeyEventReturning(KeyEvent keyevent, boolean returnedValue) {
		if(LaunchConfig.isRecordingMode()) {
			System.out.println("RMoT: " + activity.getClass().getName() + ".dispatchKeyEventReturning() code=" + keyevent.getKeyCode() + " action=" + keyevent.getAction() + " consumed=" + returnedValue);
			// The hardware keys listed below go to HWKeyView whatever the action, so a press and
			// its release are both passed on.
			int code = keyevent.getKeyCode();

			//Detect key release
			if(keyevent.getAction() == KeyEvent.ACTION_UP ) {
				// A BACK release records a back event only if onBackPressedIncoming hasn't already
				// done so during this dispatch.
				if(code == KeyEvent.KEYCODE_BACK && !backHasBeenPressed) {
					if (AbstractWrapper.startEvent()) {
						getActionRecorder().backEvent(activity);
						AbstractWrapper.stopEvent();
					}
				}

				// On every key release, listeners are set up again on all decor views.
				View[] views = ViewHierarchyUtils.getAllDecorViews();
				for(int i=0;i<views.length;i++) {
					EventManager.setupListeners(views[i]);
				}
			}
			//Detect hardware key pressing
			if( code == KeyEvent.KEYCODE_HEADSETHOOK
					|| code == KeyEvent.KEYCODE_SEARCH
					|| code == KeyEvent.KEYCODE_MEDIA_CLOSE
					|| code == KeyEvent.KEYCODE_MEDIA_EJECT
					|| code == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD
					|| code == KeyEvent.KEYCODE_MEDIA_NEXT
					|| code == KeyEvent.KEYCODE_MEDIA_PAUSE
					|| code == KeyEvent.KEYCODE_MEDIA_PLAY
					|| code == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
					|| code == KeyEvent.KEYCODE_MEDIA_PREVIOUS
					|| code == KeyEvent.KEYCODE_MEDIA_RECORD
					|| code == KeyEvent.KEYCODE_MEDIA_REWIND
					|| code == KeyEvent.KEYCODE_MEDIA_STOP
					|| code == KeyEvent.KEYCODE_MUTE
					|| code == KeyEvent.KEYCODE_CALL
					|| code == KeyEvent.KEYCODE_ENDCALL
	// be notified of volume changes
					|| code == KeyEvent.KEYCODE_VOLUME_UP
					|| code == KeyEvent.KEYCODE_VOLUME_DOWN
					|| code == KeyEvent.KEYCODE_VOLUME_MUTE
					|| code == KeyEvent.KEYCODE_CAMERA

				)
				getActionRecorder().HWKeyView(activity, keyevent);
		}

		return returnedValue;
	}

	/**
	 * Set when a menu item selection returns and cleared when the options menu closes.
	 */
	private boolean callMenu= false;

	@Override
	public boolean onOptionsItemSelectedReturning(final MenuItem item, final boolean returnedValue) {
		if(LaunchConfig.isRecordingMode()) {
			// Closes the event opened in onOptionsItemSelectedIncoming(MenuItem) and lets the
			// Object-typed hooks record again.
			AbstractWrapper.stopEvent();
			System.out.println("RMoT: " + activity.getClass().getName() + ".onOptionsItemSelectedReturning()");
			callMenu = true;
			disableSherlockCall = false;
			EventManager.setupListeners(activity.getWindow().getDecorView().getRootView());// use getRootView() instead of getDecorView()
		}
		return returnedValue;
	}


	@Override
	public void onOptionsMenuClosedReturning(final Menu menu) {
		if(LaunchConfig.isRecordingMode()) {
			System.out.println("RMoT: " + activity.getClass().getName() + ".onOptionsMenuClosedReturning()");
			//We clear the state of the menuSelectEvent
			callMenu = false;
		}
	}

	@Override
	public void onBackPressedIncoming() {
		if(LaunchConfig.isRecordingMode()) {
			System.out.println("RMoT: " + activity.getClass().getName() + ".onBackPressedIncoming()");
			// Unlike the menu hooks, the back event is opened and closed in this half.
			if(AbstractWrapper.startEvent()) {
				getActionRecorder().backEvent(activity);
				AbstractWrapper.stopEvent();
			}
			backHasBeenPressed = true;
		}
	}
			
	@Override
	public void onBackPressedReturning() {
		if(LaunchConfig.isRecordingMode()) {
			System.out.println("RMoT: " + activity.getClass().getName() + ".onBackPressedReturning()");
			// Listeners are skipped when the back press is finishing the activity.
			if(!activity.isFinishing()) {
				EventManager.setupListeners(activity.getWindow().getDecorView());
			}
		}
	}


	@Override
	public void onPauseReturning() {
		if(LaunchConfig.isRecordingMode()) {
			RecorderLog.recordActivityLifecycleEvent(activity, ActivityEvent.Pause, true);
		}
	}

	@Override
	public void onStopReturning() {

		if(LaunchConfig.isRecordingMode()) {
			RecorderLog.recordActivityLifecycleEvent(activity, ActivityEvent.Stop, false);
			// At zero no monitored activity is started, so storage stops until the next
			// onCreateIncoming or onStartReturning restarts it.
			activityCount--;
			System.out.println("activities=> " + activityCount);
			if(activityCount == 0) {
				getActionRecorder().getStorageEngine().stopRecorder();
			}
		}

	}

	@Override
	public void onDestroyReturning() {
		if(LaunchConfig.isRecordingMode()) {
			// log as last event if no more activity
			if(activityCount == 0) {
				RecorderLog.recordActivityLifecycleEvent(activity, ActivityEvent.Destroy, false);
			}
			// Pops the context pushed in onCreateReturning whatever the count, keeping the push
			// and pop paired.
			RecorderLog.popContext(activity);
		}
	}

	/**
	 * Returns null until the first recording-mode onCreateIncoming has run.
	 */
	public static ActionRecorder getActionRecorder() {
		return actionRecorder;
	}

	/**
	 * Holds the last activity whose monitor ran create, start or resume; it is only ever
	 * reassigned in this class, never cleared.
	 */
	private static Activity currentActivity;
	public static Activity getCurrentActivity() {
		return currentActivity;
	}

	/**
	 * Remembers the view the context menu was built for, because the item-selection hook only
	 * receives the MenuItem.
	 */
	private View contextView = null;
	@Override
	public void onCreateContextMenuIncoming(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
		if(LaunchConfig.isRecordingMode()) {
			contextView = v;
			// Records the context menu only if startEvent succeeds; onCreateContextMenuReturning
			// closes the event.
			if(AbstractWrapper.startEvent()) {
				getActionRecorder().contextMenuEvent(activity, v);
			}
		}
	}

	@Override
	public void onCreateContextMenuReturning(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
		if(LaunchConfig.isRecordingMode()) {
			AbstractWrapper.stopEvent();
		}
	}

	@Override
	public void onContextItemSelectedIncoming(final MenuItem item) {
		if(LaunchConfig.isRecordingMode()) {
			if(AbstractWrapper.startEvent()) {
				// Pairs the selected item with the view saved when the menu was created;
				// onContextItemSelectedReturning closes the event.
				getActionRecorder().contextMenuSelectEvent(activity, contextView, item);
			}
		}
	}

	@Override
	public boolean onContextItemSelectedReturning(final MenuItem item, final boolean returnedValue) {
		if(LaunchConfig.isRecordingMode()) {
			AbstractWrapper.stopEvent();
		}
		return returnedValue;
	}

	@Override
	public void onTouchEventIncoming(MotionEvent event) {
		if(LaunchConfig.isRecordingMode()) {
			System.out.println("RMoT: onTouchEventIncoming");
			// Passes the static current activity, which may differ from this monitor's activity.
			MotionRecorder.onTouchEvent(currentActivity, event);
		}
	}

	@Override
	public boolean onTouchEventReturning(MotionEvent event, boolean returnedValue) {
		if(LaunchConfig.isRecordingMode()) {
			System.out.println("RMoT: onTouchEventReturning");
		}
		return returnedValue;
	}

	/**
	 * Runs the caller's runnable through Activity.runOnUiThread. In recording mode a second
	 * runnable follows that sets up listeners unless the activity is finishing. On the UI thread
	 * both run at once in order; otherwise both are queued in the same order.
	 */
	public static void runOnUiThread(final Activity activity, final Runnable runnable) {
		activity.runOnUiThread(runnable);
		// set up the listeners afterwards only in recording mode
		if(LaunchConfig.isRecordingMode()) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(!activity.isFinishing()) {
						EventManager.setupListeners( activity.getWindow().getDecorView());
					}
				}
			});
		}
	}

	public static void onResumeFragmentReturning(final Fragment fragment) {
		if(LaunchConfig.isRecordingMode()) {
			System.out.println("RMoT: " + fragment.getClass().getName() + ".onResumeFragmentReturning");
			View view = fragment.getView();
			// Listeners are refreshed only once the fragment has a view, using the timestamp
			// overload rather than that view.
			if(view != null) {
				EventManager.setupListeners(System.currentTimeMillis());
			}
		}
	}
	public static void onResumeFragmentReturning(final android.support.v4.app.Fragment fragment) {
		if(LaunchConfig.isRecordingMode()) {
			System.out.println("RMoT: " + fragment.getClass().getName() + ".onResumeFragmentReturning (v4)");
			View view = fragment.getView();
			// Same as the platform Fragment overload, for the support-library Fragment type.
			if(view != null) {
				EventManager.setupListeners(System.currentTimeMillis());
			}
		}
	}

}
