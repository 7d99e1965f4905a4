/*
 * Replaces a view's click listener with a wrapper that reports each click to the action recorder
 * and then calls the app's own listener. install decides which wrapper applies to a view. It hands
 * item-click and touch handling to the other wrappers first, gives ZoomControls separate zoom-in
 * and zoom-out wrappers, and skips views handled elsewhere. Listeners are read and written by
 * field name through ViewListenerGetter. Each wrapper fixes its action-bar item kind when it is
 * built, and onClick uses that kind to choose how to record, surrounding each recording with
 * startEvent and stopEvent.
 */
package com.ibm.rational.test.mobile.android.runtime.recorder.listeners;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ZoomControls;

import com.ibm.rational.test.mobile.android.runtime.recorder.ActivityRecorderMonitor;
import com.ibm.rational.test.mobile.android.runtime.recorder.EventManager;
import com.ibm.rational.test.mobile.android.runtime.util.ActionBarUtils;
import com.ibm.rational.test.mobile.android.runtime.util.SherlockUtils;
import com.ibm.rational.test.mobile.android.runtime.util.ViewHierarchyUtils;

public class OnClickListenerWrapper extends AbstractWrapper implements android.view.View.OnClickListener, IListenerWrapper {
    public final static int VERSION_MIN = 1;
    // class where the zoom listeners are stored
    private final static Class<?> storageZoomClass = android.widget.ZoomControls.class;
    // OnClickListener's field name that wrappers need to handle
    private final static String CLICK_LISTENER_NAME = "mOnClickListener";
    private final static String ZOOM_IN_LISTENER_NAME = "mZoomIn";
    private final static String ZOOM_OUT_LISTENER_NAME = "mZoomOut";

    private final static String CLICK_ACTION_ID = "Click";
    private final static String ZOOM_ACTION_ID = "ZoomClick";

    /**
     * The listener found on the view at install time; when it is null, clicks are still recorded
     * but nothing is delegated.
     */
    private final OnClickListener wrappedListener;
    /**
     * Chosen once in the constructor; onClick switches on it for every click.
     */
    private ActionBarUtils.ActionBarItemKind kind = ActionBarUtils.ActionBarItemKind.CLASSIC;
    /**
     * Set only for SHERLOCK_TAB_VIEW, where the tab navigation event needs the activity and the
     * support action bar.
     */
    private Activity activity = null;
    private Object sherlockActionBar = null;
    private final String action;
    /**
     * Fixed item id sent with every tab navigation event this wrapper records.
     */
    private final static long FAKE_ITEM_ID = 16908333L;

    private OnClickListenerWrapper(OnClickListener installedListener, String action, View view) {
        this.action = action;
        wrappedListener = installedListener;

        // check if it's a menu item
        if (SherlockUtils.isActionMenuItemView(installedListener)) {
            kind = ActionBarUtils.ActionBarItemKind.SHERLOCK_MENU_ITEM;
        } else {
            kind = ActionBarUtils.getActionBarItemKind(view);
        }

        if (kind == ActionBarUtils.ActionBarItemKind.SHERLOCK_TAB_VIEW) {
            // Requires the tab view's context to be an Activity, since it is cast directly.
            activity = (Activity) view.getContext();
            sherlockActionBar = SherlockUtils.getSupportActionBar(activity);
        }

    }

    @Override
    public void onClick(View view) {
        switch (kind) {
        case CLASSIC:
            // When startEvent returns false, the click is passed on unrecorded; otherwise the
            // recording is made before the app listener runs, and stopEvent follows both.
            if (startEvent()) {
                System.out.println("perform " + action + " on " + view.getClass().getSimpleName());
                ActivityRecorderMonitor.getActionRecorder().clickView(view, action, wrappedListener != null);
                delegateToWrapped(view);
                if (wrappedListener != null) {
                    // Called on the root view only when an app listener ran, and only after that
                    // listener has returned.
                    EventManager.setupListeners(view.getRootView());
                }
                stopEvent();
            } else {
                // ignore the action.
                delegateToWrapped(view);

            }
            break;
        case SHERLOCK_TAB_VIEW: {
            if (startEvent()) {
                System.out.println("perform navigate tab action on " + view.getClass().getSimpleName());
                // retrieve the clicked tab and view name for trace
                ViewGroup parent = (ViewGroup) view.getParent();
                int tabCount = parent.getChildCount();

                int position = -1;
                for (int i = 0; i < tabCount; i++) {
                    if (parent.getChildAt(i) == view) {
                        position = i;
                        break;
                    }
                }
                if (position != -1) {
                    Object tab = SherlockUtils.getSherlockTabAt(sherlockActionBar, position);
                    String tabName = SherlockUtils.getTabName(tab);

                    System.out.println("perform navigate tab action on " + tabName);
                    // Recorded as a navigation to the tab at that position, with its name and the
                    // fixed item id.
                    ActivityRecorderMonitor.getActionRecorder().navigationEvent(activity, position, tabName, FAKE_ITEM_ID);
                }
                delegateToWrapped(view);
                if (wrappedListener != null) {
                    EventManager.setupListeners(view.getRootView());
                }
                stopEvent();
            } else {
                // ignore the action.
                delegateToWrapped(view);
            }
        }
            break;
        case ACTION_MODE_DONE_BUTTON: {
            if (startEvent()) {
                System.out.println("perform action mode done action");
                // the done button of an action mode is recorded as a back event
                ActivityRecorderMonitor.getActionRecorder().backEvent(ViewHierarchyUtils.getCurrentActivity());
                delegateToWrapped(view);
                if (wrappedListener != null) {
                    EventManager.setupListeners(view.getRootView());
                }
                stopEvent();
            } else {
                delegateToWrapped(view);
            }
        }
            break;
        // Any other kind, including SHERLOCK_MENU_ITEM, is delegated without recording anything
        // here.
        default:
            delegateToWrapped(view);
            break;
        }

    }

    private void delegateToWrapped(View view) {
        if (wrappedListener != null) {
            wrappedListener.onClick(view);
        }

    }

    /**
     * For an AutoCompleteTextView the listener is read through its own getter; a stored object
     * that is not an OnClickListener yields null, as if none were installed.
     */
    private static OnClickListener getInstalledListener(View view) {
        OnClickListener res = null;
        try {
            if (view instanceof android.widget.AutoCompleteTextView) {
                res = (OnClickListener) ViewListenerGetter.getInstalledAutoCompleteTextViewListener(view);
            } else {
                res = (OnClickListener) ViewListenerGetter.getInstalledViewListener(view, CLICK_LISTENER_NAME);
            }
        } catch (ClassCastException e) {
            // casting problem.
        }
        return res;
    }

    /**
     * Reads a zoom listener by field name from the ZoomControls class; a value of another type
     * yields null.
     */
    private static OnClickListener getInstalledListener(View view, String listenerName) {
        try {
            return (OnClickListener) ViewListenerGetter.getInstalledListener(view, listenerName, storageZoomClass);
        } catch (ClassCastException e) {
            return null;
        }
    }

    /**
     * A ClassCastException while setting is swallowed, so callers are not told the replacement
     * failed.
     */
    private static void replaceListener(View view, Object listener) {
        try {
            if (view instanceof android.widget.AutoCompleteTextView) {
                ViewListenerGetter.setInstalledAutoCompleteTextViewListener(view, listener);
            } else {
                // set the view clickable to be sure we'll broadcast the touch
                // event to the concerned listener
                if (!view.isClickable())
                    view.setClickable(true);
                ViewListenerGetter.setInstalledViewListener(view, CLICK_LISTENER_NAME, listener);
            }
        } catch (ClassCastException e) {
            // casting problem.
        }
    }

    /**
     * Writes a zoom listener into the named field declared on ZoomControls.
     */
    private static void replaceListener(ZoomControls view, String listenerName, Object listener) {
        ViewListenerGetter.setListener(view, listenerName, storageZoomClass, listener);
    }

    /**
     * Returns true when the view counts as handled: the item-click or touch wrapper accepted it, a
     * zoom-out wrapper was installed, or the plain click branch ran, even if checkIsInstallable
     * refused. Views in the action bar, auto-complete text views and adapter views return false.
     */
    public static boolean install(View view) {
        boolean res = false;
        // Only clickable views and Galleries qualify, and SherlockUtils menu buttons and
        // navigation spinners are excluded.
        if ((view.isClickable() || view instanceof Gallery) && !SherlockUtils.isSherlockMenuButton(view)
                && !SherlockUtils.isSherlockNavigationSpinner(view)) {
            // try with ItemClickListener
            if (OnItemClickListenerWrapper.install(view)) {
                res = true;
            } else if (OnTouchListenerWrapper.install(view)) {
                res = true;
            } else if (view instanceof ZoomControls) {
                ZoomControls zoomControls = (ZoomControls) view;
                // Each zoom button listener is wrapped separately, and both use the ZoomClick
                // action.
                OnClickListener installedOnZoomInListener = getInstalledListener(view, ZOOM_IN_LISTENER_NAME);
                if (ViewListenerGetter.checkIsInstallable(view, installedOnZoomInListener, true)) {
                    System.out.println("add ZoomIn listener on " + view.getClass().getSimpleName());
                    replaceListener(zoomControls, ZOOM_IN_LISTENER_NAME,
                            new OnClickListenerWrapper(installedOnZoomInListener, ZOOM_ACTION_ID, view));
                }

                OnClickListener installedOnZoomOutListener = getInstalledListener(view, ZOOM_OUT_LISTENER_NAME);
                if (ViewListenerGetter.checkIsInstallable(view, installedOnZoomOutListener, true)) {
                    System.out.println("add ZoomOut listener on " + view.getClass().getSimpleName());
                    replaceListener(zoomControls, ZOOM_OUT_LISTENER_NAME,
                            new OnClickListenerWrapper(installedOnZoomOutListener, ZOOM_ACTION_ID, view));
                    res = true;
                }
            } else if (ActionBarUtils.isLocatedInActionBar(view)) {
                // don't wrap views located in the action bar
            } else if (view instanceof android.widget.AutoCompleteTextView) {
                // don't wrap auto complete text view
            } else if (view instanceof AdapterView<?>) {
                // don't wrap adapter view
            } else {
                // A null installed listener is passed to checkIsInstallable as well; if it allows
                // the install, the wrapper records clicks with nothing to delegate to.
                OnClickListener installedListener = getInstalledListener(view);
                if (ViewListenerGetter.checkIsInstallable(view, installedListener, true)) {
                    replaceListener(view, new OnClickListenerWrapper(installedListener, CLICK_ACTION_ID, view));
                }
                res = true;
            }

        }
        return res;
    }

}
