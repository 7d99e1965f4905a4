/*
 * Replaces an AdapterView's item-click listener with a wrapper that records item selections and
 * then calls the app's own listener. install wraps AdapterViews other than Spinners, spinner
 * drop-down lists and WebView select lists, reading and writing the listener field declared on
 * AdapterView. When built, the wrapper checks whether the adapter is a known menu adapter and
 * captures the current activity and its support action bar. onItemClick then records a menu
 * capture, a navigation event or an item click, depending on the adapter and the view class,
 * before delegating.
 */
package com.ibm.rational.test.mobile.android.runtime.recorder.listeners;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.ibm.rational.test.mobile.android.runtime.recorder.ActivityRecorderMonitor;
import com.ibm.rational.test.mobile.android.runtime.recorder.EventManager;
import com.ibm.rational.test.mobile.android.runtime.util.ActionBarUtils;
import com.ibm.rational.test.mobile.android.runtime.util.SherlockUtils;
import com.ibm.rational.test.mobile.android.runtime.util.ViewHierarchyUtils;

public class OnItemClickListenerWrapper extends AbstractWrapper implements OnItemClickListener, IListenerWrapper {
    public final static int VERSION_MIN = 1;
    // OnItemClickListener's field name that wrappers need to handle
    private final static String LISTENER_NAME = "mOnItemClickListener";
    // class where the OnItemClickListener is stored
    private final static Class<?> storageClass = android.widget.AdapterView.class;

    /**
     * May be null when the view had no item-click listener; clicks are then recorded but not
     * delegated.
     */
    private OnItemClickListener wrappedListener;
   
    private static final String OPEN_MENU_ACTION_ID = "OpenContextMenu";
    private final static String ITEMCLICK_ACTION_ID = "ItemClickPosition";

    /**
     * Exact class names of menu adapters; isMenuList compares them with equals, so subclasses of
     * these adapters do not count as menus.
     */
    private static final String MENU_LIST_ADAPTER_SUPPORT_NAME = "android.support.v7.internal.view.menu.ListMenuPresenter$MenuAdapter";
    private static final String MENU_POPUP_ADAPTER_NAME = "com.android.internal.view.menu.MenuPopupHelper$MenuAdapter";
    private static final String MENU_POPUP_SUPPORT_ADAPTER_NAME = "android.support.v7.internal.view.menu.MenuPopupHelper$MenuAdapter";
    private static final String MENU_OVERFLOW_ADAPTER_NAME = "com.android.internal.view.menu.MenuBuilder$OverflowMenuAdapter";
    private static final String MENU_BUILDER_ADAPTER_NAME = "com.android.internal.view.menu.MenuBuilder$MenuAdapter";
    private static final String MENU_LIST_ADAPTER_NAME = "com.android.internal.view.menu.ListMenuPresenter$MenuAdapter";
    private static final String SPINNER_DROPDOWN_ADAPTER_NAME = "android.widget.Spinner$DropDownAdapter";

    /**
     * Fixed at construction from the adapter set at that time; an adapter replaced later is not
     * checked again.
     */
    private boolean isMenuAdapterView = false;
    private Activity activity = null;
    private Object sherlockActionBar = null;

    private OnItemClickListenerWrapper(OnItemClickListener installedListener, AdapterView<?> adapterview) {
        this.wrappedListener = installedListener;
        isMenuAdapterView = isMenuList(adapterview);

        // The activity that is current when the wrapper is built, not when the item is clicked;
        // navigation events are skipped if it was null.
        activity = ViewHierarchyUtils.getCurrentActivity();
        if (activity != null) {
            sherlockActionBar = SherlockUtils.getSupportActionBar(activity);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> view, View target, int num, long id) {
        if (startEvent()) {
            if (isMenuAdapterView) {
            	// A menu list click is not recorded as an item click. Instead, the activity
            	// hierarchy around the target is captured under OpenContextMenu, and the returned
            	// index is passed to storePostponedMenuHierarchyIndex.
            	ActivityRecorderMonitor.getActionRecorder().storePostponedMenuHierarchyIndex(
            			ActivityRecorderMonitor.getActionRecorder().captureActivity(target,
            					target.getRootView(), OPEN_MENU_ACTION_ID, null)
            			);
                stopEvent();
            } else {
                // The target row is passed only if it holds a TextView; otherwise the click is
                // recorded with a null target.
                View objTarget = ViewHierarchyUtils.containsTextView(target) ? target : null;
                if (SherlockUtils.isSherlockNavigationList(view)) {
                    // in case of list navigation
                    CharSequence title = null;
                    // The title comes from the target itself when it is a CharSequence, else from
                    // its text when it is a TextView, else from the SherlockUtils tab at the
                    // clicked position. It may stay null and is still recorded.
                    if (target instanceof CharSequence) {
                        title = (CharSequence) target;
                    } else {
                        if (target instanceof TextView && target != null) {
                            title = ((TextView) target).getText();
                        } else {
                            if (SherlockUtils.isSherlockTab(target)) {
                                Object tab = SherlockUtils.getSherlockTabAt(sherlockActionBar, num);
                                title = SherlockUtils.getTabName(tab);
                            }
                        }
                    }

                    if (activity != null) {
                        ActivityRecorderMonitor.getActionRecorder().navigationEvent(activity, num, title, id);
                    }

                } else if (ActionBarUtils.isSupportSpinner(view.getClass().getName())) {
                    CharSequence title = null;
                    if (target instanceof CharSequence) {
                        title = (CharSequence) target;
                    } else {
                        if (target instanceof TextView && target != null) {
                            title = ((TextView) target).getText();
                        } else {                          
                            ActivityRecorderMonitor.getActionRecorder().clickItemView(ITEMCLICK_ACTION_ID,
                                    view, objTarget,
                                    num,
                                    wrappedListener != null);
                        }
                    }
                    if (activity != null && title != null) {
                        ActivityRecorderMonitor.getActionRecorder().navigationEvent(activity, num, title, id);
                    }

                } else {
                    ActivityRecorderMonitor.getActionRecorder().clickItemView(ITEMCLICK_ACTION_ID, view, 
                            objTarget, num,
                            wrappedListener != null);
                }
            }
            // The app listener runs after the recording, and EventManager.setupListeners is then
            // called on the root view, but only when such a listener existed.
            if (wrappedListener != null) {
                wrappedListener.onItemClick(view, target, num, id);
                EventManager.setupListeners(view.getRootView());
            }
            stopEvent();
        } else {
            if (wrappedListener != null) {
                wrappedListener.onItemClick(view, target, num, id);
            }
        }
    }

    /**
     * Returns false for a null view or a view without an adapter.
     */
    private static boolean isMenuList(AdapterView<?> adapterView) {
        boolean ret = false;
        if (adapterView != null) {
            final Object adapter = adapterView.getAdapter();
            if (adapter != null) {
            	String adapterName = adapter.getClass().getName();
                // known menu adapter classes
                ret = adapterName.equals(MENU_POPUP_ADAPTER_NAME)
                		|| adapterName.equals(MENU_OVERFLOW_ADAPTER_NAME)
                        || adapterName.equals(MENU_BUILDER_ADAPTER_NAME)
                        || adapterName.equals(MENU_LIST_ADAPTER_NAME)
                        || adapterName.equals(MENU_LIST_ADAPTER_SUPPORT_NAME)
                        || adapterName.equals(MENU_POPUP_SUPPORT_ADAPTER_NAME);
            }
        }
        return ret;
    }
    
    private static boolean isSpinnerList(AdapterView<?> adapterView) {
        boolean ret = false;
        if (adapterView != null) {
            final Object adapter = adapterView.getAdapter();
            if (adapter != null) {
                ret = adapter.getClass().getName().equals(SPINNER_DROPDOWN_ADAPTER_NAME);
            }
        }
        return ret;
    }
    
    /**
     * Matches by prefix or substring rather than by exact name, so nested classes under those
     * names also count.
     */
    private static boolean isWebViewInputSelectList(AdapterView<?> adapterView) {
        boolean ret = false;
        if (adapterView != null) {
            final Object adapter = adapterView.getAdapter();
            if (adapter != null) {
            	String className = adapter.getClass().getName();
                ret = className.startsWith("android.webkit.WebView$InvokeListBox") || 
                		className.contains("org.chromium.content.browser.input.SelectPopup");
            }
        }
        return ret;        
    }
    

    /**
     * Yields null when the stored value is not an OnItemClickListener.
     */
    static OnItemClickListener getInstalledListener(View view) {
        try {
            return (OnItemClickListener) ViewListenerGetter.getInstalledListener(view, LISTENER_NAME, storageClass);
        } catch (ClassCastException e) {
            return null;
        }
    }

    private static void replaceListener(View view, Object listener) {
        ViewListenerGetter.setListener(view, LISTENER_NAME, storageClass, listener);
    }

    /**
     * Returns true for every AdapterView that is not a Spinner, even when the list is skipped or
     * checkIsInstallable refuses, so OnClickListenerWrapper.install stops there. Spinners and all
     * other views return false.
     */
    public static boolean install(View view) {
        boolean res = false;        
        if (view instanceof AdapterView<?> && ! (view instanceof android.widget.Spinner)) {
            AdapterView<?> adapterview = (AdapterView<?>) view;
            // Spinner drop-down lists and WebView select lists are left unwrapped.
            if (!isSpinnerList(adapterview) && !isWebViewInputSelectList(adapterview)) {
	            final OnItemClickListener installedListener = getInstalledListener(view);
	            if (ViewListenerGetter.checkIsInstallable(view, installedListener, false)) {
	                replaceListener(view, new OnItemClickListenerWrapper(installedListener, adapterview));
	            }
            }
            res = true;
        }
        return res;
    }
}
