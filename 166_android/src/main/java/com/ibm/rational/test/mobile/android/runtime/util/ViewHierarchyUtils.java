/*
 * Reads Android's private window, menu and action-mode internals through reflection, so that
 * instrumentation code can find the app's windows, the current activity, menus, dialogs and busy
 * progress bars, and can fire menu items as if a user picked them. A static initializer looks up
 * the Class, Field and Method handles once for the running API level, plus optional
 * android.support.v7 and com.actionbarsherlock variants. A lookup that fails leaves its handle
 * null, and the public methods test those nulls and then return null, false or nothing. Most
 * window searches start from getAllDecorViews, which reads the window manager's mViews list;
 * several walk that array from its end, treating the last entry as the top window. Work that
 * touches live views or invokes menu callbacks goes through syncExecInUiThread, which runs it on
 * the main thread and blocks the calling thread for up to 30 seconds.
 */
package com.ibm.rational.test.mobile.android.runtime.util;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AbsSeekBar;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Every member is static and the private constructor allows no outside instances; the object
 * returned by instance() carries no state of its own.
 */
public final class ViewHierarchyUtils {

    /**
     * Boolean.getBoolean is true only when the JVM system property of that name equals "true"
     * (case ignored); when true, missing-field traces and window/callback lookups are printed.
     */
    private static final boolean debug = Boolean.getBoolean("RMOT_INSTR_ENGINES_DEBUG_VHU");
    /**
     * Created on the first call to instance() and kept for the life of the class; no other member
     * reads it.
     */
    private static ViewHierarchyUtils __instance = null;

    /**
     * Window manager class for this API level (WindowManagerGlobal above API 16, WindowManagerImpl
     * otherwise), read through its static getter and its mViews field by getAllDecorViews.
     */
    private static Class<?> windowManagerImplClass;
    private static Field viewsField;
    /**
     * Decor view class and the field that leads from a decor view back to its owning PhoneWindow;
     * isDecorView, getContextMenu, openContextMenuOnView and getVisibleMenuItems depend on these
     * two.
     */
    private static Class<?> phoneWindowDecorViewClass;
    private static Field phoneWindowDecorParentField;
    private static Class<?> phoneWindowClass;
    private static Method getDefaultMethod;
    /**
     * Platform MenuBuilder handles: mVisibleItems gives the items a menu currently shows, mItems
     * gives every item added to it.
     */
    private static Class<?> menuBuilderClass;
    private static Field mVisibleItemsField;
    /**
     * Context-menu handles: a ContextMenuBuilder made with a Context is filled by
     * View.createContextMenu, and PhoneWindow.mContextMenuHelper holds the helper whose onClick
     * selects a row.
     */
    private static Class<?> contexMenuBuilderClass;
    private static Field mContextMenuHelper;
    private static Class<?> menuDialogHelperClass;
    private static Constructor<?> contexMenuBuilderConstructor;
    private static Field mItems;
    private static Method onClick_menuDialogHelper;
    /**
     * Action bar handles; which concrete classes and fields these point to depends on whether init
     * took the API 21+ branch or the older ActionBarImpl branch.
     */
    private static Class<?> ActionBarViewClass;
    private static Field mOptionsMenu;
    private static Field mSpinnerAdapterField;
    private static Field mSpinnerField;
    private static Field mCallbackField;
    private static Field actionBarViewField;
    private static Class<?> actionBarImplClass;
    private static Field mactionViewField;
    /**
     * Panel path used when a window keeps its options menu in PanelFeatureState entries instead of
     * in an action bar view.
     */
    private static Class<?> PanelFeatureStateClass;
    private static Field mPanels;
    private static Field menu;
    private static Class<?> menuViewClass;
    private static Class<?> menuItemImplClass;
    private static Field mClickListener;
    /**
     * Chain View.mAttachInfo, then the attach info's root field, then
     * ViewRootImpl.mTraversalScheduled, read by isInForeGround.
     */
    private static Class<?> attachInfoClass;
    private static Field mAttachInfoField;
    private static Field mRootViewField;
    private static Class<?> viewRootImplClass;
    private static Field mTraversalScheduledField;
    /**
     * Platform action-mode handles: the decor view's current action mode, its menu, its callback
     * wrapper and the wrapped app callback, plus the methods that dispatch a menu selection.
     */
    private static Field mActionModeField;
    private static Class<?> actionModeImplClass;
    private static Field mCallbackActionModeField;
    private static Class<?> callbackWrapperClass;
    private static Field mWrappedField;
    private static Field mMenuActionModeField;
    private static Method onMenuItemSelectedmethod;
    private static Field mCallbackMenuItemField;
    private static Class<?> menuBuilderCallbackClass;
    private static Method dispatchCallbackMenuItemSelected;
    /**
     * API 21+ only: the window decor action bar keeps its bar view inside a container view, and a
     * framework Toolbar exposes its menu through getMenu.
     */
    private static Class<?> windowDecorActionBarClass;
    private static Field mContainerViewField;
    private static Class<?> actionBarContainerClass;
    private static Class<?> widgetToolbarClass;
    private static Method getMenuMethod;

    /**
     * android.support.v7 handles; the activity class may end up as ActionBarActivity or
     * AppCompatActivity depending on which delegate field init could find.
     */
    private static Class<?> actionBarActivitySupportClass;
    private static Field mImplField;
    private static Field mDelegateField;
    private static Class<?> actionBarActivityDelegateBaseClass;
    private static Field mActionModeSupportField;
    private static Class<?> actionModeSupportImplClass;
    private static Field mMenuActionModeSupportField;
    private static Class<?> windowsDecorActionBarActiomModeImplClass;
    private static Field mMenuWindowDecorActionModeSupportField;
    private static Class<?> menuBuilderSupportClass;
    private static Field mVisibleItemsSupportField;
    private static Field mCallbackActionModeSupportField;
    private static Field mCallbackActionModeSupportFieldV21;
    private static Class<?> callbackWrapperSupportClass;
    private static Field mWrappedSupportField;
    private static Method onMenuItemSelectedSupportmethod;
    private static Field mActionBarSupportView;
    private static Class<?> actionBarViewSupportClass;
    private static Field mOptionMenuSupportField;
    private static Method dispatchMenuItemSelected;
    private static Method dispatchMenuItemSelectedSupport;
    private static Class<?> menuItemImplClassSupport;
    private static Field mClickListenerSupport;

    /**
     * Handles for the support library's JellyBean delegate, which is a separate class from the
     * base delegate and needs its own fields.
     */
    private static Class<?> actionBarActivityDelegateBaseClassJB;
    private static Field mActionModeSupportFieldJB;
    private static Field mActionBarSupportViewJB;

    /**
     * Handles for the support library's ICS delegate, whose menu is a wrapper that must be
     * unwrapped through mWrappedObject.
     */
    private static Class<?> actionBarActivityDelegateBaseClassICS;
    private static Field mMenuFieldICS;
    private static Class<?> menuWrapperClassICS;
    private static Field mWrappedObjectFieldICS;

    /**
     * Chain from a support delegate to its action bar, toolbar wrapper, menu presenter and finally
     * the presenter's menu, used by getMenu when no action bar view field exists.
     */
    private static Class<?> actionBarActivityDelegateClass;
    private static Field mActionBarSupportField;
    private static Class<?> windowsDecorActionBarClass;
    private static Field mDecorToolBarField;
    private static Class<?> toolbarWidgetWrapperClass;
    private static Field mActionMenuPresenterField;
    private static Class<?> baseMenuPresenterClass;
    private static Field mMenuField;

    /**
     * com.actionbarsherlock handles; a Sherlock activity returns either a compat or a native
     * helper, and each keeps the action mode in its own field.
     */
    private static Class<?> sherlockActivityClass;
    private static Method getSherlockMethod;
    private static Class<?> actionBarSherlockCompatClass;
    private static Field mActionModeSherlockField;
    private static Class<?> actionBarSherlockNativeClass;
    private static Field mActionModeSherlockNativeField;
    private static Class<?> actionModeSherlockImplClass;
    private static Field mMenuActionModeSherlockField;
    private static Class<?> menuBuilderSherlockClass;
    private static Field mVisibleItemsSherlockField;
    private static Field mCallbackActionModeSherlockField;
    private static Class<?> callbackWrapperSherlockClass;
    private static Field mWrappedSherlockField;
    private static Method onMenuItemSelectedSherlockmethod;

    /**
     * Written by the UI-thread runnable in selectItemInContextualMenu and read by its caller once
     * syncExecInUiThread returns; every call of that method shares this one value.
     */
    private static boolean returnStatus;

    static {
        // Runs once when the class loads; a ClassNotFoundException in the core platform lookups is
        // rethrown, so class initialization fails and the class cannot be used, while every other
        // lookup failure is only logged.
        init();
    }

    private ViewHierarchyUtils() {
        // singletton
    }

    public static ViewHierarchyUtils instance() {
        if (__instance == null) {
            __instance = new ViewHierarchyUtils();
        }
        return __instance;
    }

    /**
     * Walks upward from _ancestor through getParent, returning true when _view is _ancestor itself
     * or any View above it, so the second argument is the one looked for among the parents.
     * Example: if A contains B and B contains C, isAncestor(C, A) is true and isAncestor(A, C) is
     * false. The walk stops with false at the first parent that is not a View, such as the root of
     * the window.
     */
    public static boolean isAncestor(View _ancestor, View _view) {
        if (_ancestor == null) {
            return false;
        }
        if (_view == null) {
            return false;
        }
        if (_ancestor == _view) {
            return true;
        }
        ViewParent parent = _ancestor.getParent();
        if (parent instanceof View) {
            return isAncestor((View) parent, _view);
        } else {
            return false;
        }
    }

    /**
     * Returns null when either argument is null or the capture fails; the bitmap comes from the UI
     * thread through DrawingcacheDrawable.
     */
    public static Bitmap getDrawingCache(Activity activity, final View v) {
        Bitmap res = null;
        if (v != null && activity != null) {
            // Turning the cache off and then on drops any bitmap cached earlier, so the next
            // getDrawingCache call has to draw the current content.
            v.setDrawingCacheEnabled(false);
            v.setDrawingCacheEnabled(true);
            try {
                // The view is read on the UI thread; if the wait in syncExecInUiThread ends before
                // the runnable runs, getBitmap still returns null.
                final DrawingcacheDrawable r = new DrawingcacheDrawable(v);
                syncExecInUiThread(activity, r);
                res = r.getBitmap();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Carries the captured bitmap from the UI thread back to the waiting caller: run fills res,
     * and the caller reads it after syncExecInUiThread returns.
     */
    private static class DrawingcacheDrawable implements Runnable {
        private Bitmap res = null;
        private View view;

        public DrawingcacheDrawable(View v) {
            this.view = v;
        }

        @Override
        public void run() {
            try {
                // getDrawingCache may give null, for example before the view has a size, so the
                // view is then drawn into a new bitmap by hand.
                this.res = this.view.getDrawingCache();
                if (this.res == null) {
                    this.res = drawBitmapFromView(this.view);
                }
            } catch (Throwable t) {
                System.out.println("unable to take snapshot");
                t.printStackTrace();
            }
        }

        public Bitmap getBitmap() {
            return this.res;
        }
    }

    /**
     * Returns null when the view is null, has no layout params, or would give a zero width or
     * height, because a bitmap cannot be created with a zero dimension.
     */
    private static Bitmap drawBitmapFromView(final View view) {
        if (view == null) {
            return null;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            return null;
        }

        // A positive layout size is an explicit pixel size and wins; MATCH_PARENT (-1) and
        // WRAP_CONTENT (-2) are negative, so the measured size is used instead. Example: width -1
        // and getWidth() 720 gives 720; width 300 gives 300 whatever the measured width.
        int width = layoutParams.width > 0 ? layoutParams.width : view.getWidth();
        int height = layoutParams.height > 0 ? layoutParams.height : view.getHeight();

        if (width == 0 || height == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // Draws at the origin with the chosen size; this call also moves the view's own layout
        // bounds to (0, 0, width, height).
        view.layout(0, 0, width, height);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * An interrupt ends the sleep early; the exception is printed and the interrupted status is
     * not restored.
     */
    public static void pause(long time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the last displayed window in mViews order; getAllVisibleDecorViews returns an empty
     * array rather than null when there are none, so the result is then null.
     */
    public static View getTopDecorView() {
        final View[] allDecorViews = getAllVisibleDecorViews();
        if (allDecorViews != null && allDecorViews.length >= 1) {
            return allDecorViews[allDecorViews.length - 1];
        }
        return null;
    }

    /**
     * Fills the static handles in five independent blocks: core platform, android.support.v7,
     * support JellyBean delegate, support ICS delegate, and com.actionbarsherlock. Within each
     * block the first failed lookup skips the rest of that block and leaves those handles null,
     * except where an inner try swallows the error and lets the block go on.
     */
    private static void init() {
        try {
            // obtains the application's main windows manager
            if (Build.VERSION.SDK_INT > 16) {
                // Above API 16 the process-wide view list lives in
                // WindowManagerGlobal.getInstance(); before that it is in
                // WindowManagerImpl.getDefault().
                windowManagerImplClass = Class.forName("android.view.WindowManagerGlobal");
                getDefaultMethod = windowManagerImplClass.getDeclaredMethod("getInstance");
            } else {
                windowManagerImplClass = Class.forName("android.view.WindowManagerImpl");
                getDefaultMethod = windowManagerImplClass.getDeclaredMethod("getDefault");
            }

            // mViews is an array on some API levels and an ArrayList on others; getAllDecorViews
            // handles both.
            viewsField = windowManagerImplClass.getDeclaredField("mViews");
            viewsField.setAccessible(true);

            // initOptionnal catches its own lookup failures, so a missing attach-info or traversal
            // field never stops the rest of init.
            initOptionnal();

            // From API 23 (isAndroidM) PhoneWindow is looked up in com.android.internal.policy,
            // before that in its .impl subpackage; the chosen name also prefixes the
            // PanelFeatureState lookup below.
            String phoneWindowClassName = isAndroidM() ? "com.android.internal.policy.PhoneWindow"
                    : "com.android.internal.policy.impl.PhoneWindow";
            // From API 24 the decor view is a class of its own, which keeps its window in mWindow.
            String decorViewClassName = Build.VERSION.SDK_INT >= 24 ? "com.android.internal.policy.DecorView"
                    : phoneWindowClassName + "$DecorView";
            phoneWindowDecorViewClass = Class
                .forName(decorViewClassName);
            phoneWindowClass = Class
                .forName(phoneWindowClassName);

            menuBuilderClass = Class.forName("com.android.internal.view.menu.MenuBuilder");

            // here we use the PhoneWindow$DecorView instance to get the phone window
            phoneWindowDecorParentField = phoneWindowDecorViewClass.getDeclaredField(Build.VERSION.SDK_INT >= 24 ? "mWindow" : "this$0");
            phoneWindowDecorParentField.setAccessible(true);
            mVisibleItemsField = menuBuilderClass.getDeclaredField("mVisibleItems");
            mVisibleItemsField.setAccessible(true);

            contexMenuBuilderClass = Class.forName("com.android.internal.view.menu.ContextMenuBuilder");
            // Constructor taking a Context, used by getContextMenu to build a menu that is not
            // shown but lets the view add its items.
            contexMenuBuilderConstructor = contexMenuBuilderClass.getConstructor(new Class[] { Context.class });
            mItems = menuBuilderClass.getDeclaredField("mItems");
            mItems.setAccessible(true);
            mContextMenuHelper = phoneWindowClass.getDeclaredField("mContextMenuHelper");
            mContextMenuHelper.setAccessible(true);
            menuDialogHelperClass = Class.forName("com.android.internal.view.menu.MenuDialogHelper");
            // onClick(DialogInterface, int) selects a context-menu row by position;
            // selectItemInContextualMenu calls it with a null dialog.
            onClick_menuDialogHelper = menuDialogHelperClass.getMethod("onClick",
                new Class<?>[] { DialogInterface.class, Integer.TYPE });
            onClick_menuDialogHelper.setAccessible(true);

            // Action bars exist from API 11; below that only the panel and menu-callback lookups
            // further down apply.
            if (Build.VERSION.SDK_INT >= 11) {
                ActionBarViewClass = Class.forName("com.android.internal.widget.ActionBarView");
                mOptionsMenu = ActionBarViewClass.getDeclaredField("mOptionsMenu");
                mOptionsMenu.setAccessible(true);
                // From API 21 the bar view sits in ActionBarContainer.mActionBarView, reached
                // through WindowDecorActionBar.mContainerView, and the navigation listener field
                // is named mNavItemSelectedListener.
                if (isAndroidL()) {
                    windowDecorActionBarClass = Class.forName("com.android.internal.app.WindowDecorActionBar");
                    mContainerViewField = windowDecorActionBarClass.getDeclaredField("mContainerView");
                    mContainerViewField.setAccessible(true);
                    actionBarContainerClass = Class.forName("com.android.internal.widget.ActionBarContainer");
                    mactionViewField = actionBarContainerClass.getDeclaredField("mActionBarView");
                    mCallbackField = ActionBarViewClass.getDeclaredField("mNavItemSelectedListener");
                    mCallbackField.setAccessible(true);
                    actionModeImplClass = Class
                        .forName("com.android.internal.app.WindowDecorActionBar$ActionModeImpl");
                    widgetToolbarClass = Class.forName("android.widget.Toolbar");
                    getMenuMethod = widgetToolbarClass.getDeclaredMethod("getMenu");
                    getMenuMethod.setAccessible(true);
                } else {
                    // Before API 21 the window keeps the action bar in mActionBar, and
                    // ActionBarImpl.mActionView is the bar view that holds mOptionsMenu.
                    actionBarViewField = phoneWindowClass.getDeclaredField("mActionBar");
                    actionBarViewField.setAccessible(true);
                    actionBarImplClass = Class.forName("com.android.internal.app.ActionBarImpl");
                    mactionViewField = actionBarImplClass.getDeclaredField("mActionView");
                    mCallbackField = ActionBarViewClass.getDeclaredField("mCallback");
                    mCallbackField.setAccessible(true);
                    actionModeImplClass = Class
                        .forName("com.android.internal.app.ActionBarImpl$ActionModeImpl");
                }
                // The action-mode class differs by branch, but both have mCallback, mMenu and
                // onMenuItemSelected(MenuBuilder, MenuItem), so these lookups are shared.
                mCallbackActionModeField = actionModeImplClass.getDeclaredField("mCallback");
                mCallbackActionModeField.setAccessible(true);
                mMenuActionModeField = actionModeImplClass.getDeclaredField("mMenu");
                mMenuActionModeField.setAccessible(true);
                onMenuItemSelectedmethod = actionModeImplClass.getDeclaredMethod("onMenuItemSelected",
                    new Class<?>[] { menuBuilderClass, MenuItem.class });
                onMenuItemSelectedmethod.setAccessible(true);
                mactionViewField.setAccessible(true);
                mSpinnerAdapterField = ActionBarViewClass.getDeclaredField("mSpinnerAdapter");
                mSpinnerAdapterField.setAccessible(true);
                mSpinnerField = ActionBarViewClass.getDeclaredField("mSpinner");
                mSpinnerField.setAccessible(true);

                // From API 23 the decor view keeps the current mode in mPrimaryActionMode and
                // wraps the app callback in an ActionModeCallback2Wrapper.
                if (isAndroidM()) {
                    mActionModeField = phoneWindowDecorViewClass.getDeclaredField("mPrimaryActionMode");
                    callbackWrapperClass = Class
                        .forName(decorViewClassName + "$ActionModeCallback2Wrapper");
                } else {
                    mActionModeField = phoneWindowDecorViewClass.getDeclaredField("mActionMode");
                    callbackWrapperClass = Class
                        .forName(decorViewClassName + "$ActionModeCallbackWrapper");
                }
                mActionModeField.setAccessible(true);
                mWrappedField = callbackWrapperClass.getDeclaredField("mWrapped");
                mWrappedField.setAccessible(true);
            }

            // Every window keeps an array of PanelFeatureState entries; getVisibleMenuItems scans
            // them for the first non-null menu when no action bar view is found.
            mPanels = phoneWindowClass.getDeclaredField("mPanels");
            mPanels.setAccessible(true);
            PanelFeatureStateClass = Class.forName(phoneWindowClassName + "$PanelFeatureState");
            menu = PanelFeatureStateClass.getDeclaredField("menu");
            menu.setAccessible(true);

            // MenuView is the interface of views that display menu items; isInsideMenuView tests
            // parents against it.
            menuViewClass = Class.forName("com.android.internal.view.menu.MenuView");

            menuItemImplClass = Class.forName("com.android.internal.view.menu.MenuItemImpl");

            mClickListener = menuItemImplClass.getDeclaredField("mClickListener");
            mClickListener.setAccessible(true);

            // invokeMenu picks its dispatch route by whether dispatchMenuItemSelected is null, so
            // exactly one of the two routes is set up here.
            if (Build.VERSION.SDK_INT >= 11) {
                dispatchMenuItemSelected = menuBuilderClass.getDeclaredMethod("dispatchMenuItemSelected",
                    new Class<?>[] { menuBuilderClass, MenuItem.class });
                dispatchMenuItemSelected.setAccessible(true);
            } else {
                dispatchMenuItemSelected = null;
                mCallbackMenuItemField = menuBuilderClass.getDeclaredField("mCallback");
                mCallbackMenuItemField.setAccessible(true);
                menuBuilderCallbackClass = Class
                    .forName("com.android.internal.view.menu.MenuBuilder$Callback");
                dispatchCallbackMenuItemSelected = menuBuilderCallbackClass.getDeclaredMethod(
                    "onMenuItemSelected",
                    new Class<?>[] { menuBuilderClass, MenuItem.class });
                dispatchCallbackMenuItemSelected.setAccessible(true);
            }
        } catch (ClassNotFoundException e) {
            // Wrapping the missing-class error makes class initialization fail; other failures
            // only print, leaving the handles after the failing lookup null.
            throw new RuntimeException(e);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        // Action bar support
        try {
            // If ActionBarActivity is absent, the ClassNotFoundException jumps to the catch at the
            // end of this block and no support handle is set.
            actionBarActivitySupportClass = Class.forName("android.support.v7.app.ActionBarActivity");
            menuBuilderSupportClass = Class.forName("android.support.v7.internal.view.menu.MenuBuilder");
            // Lookups for the support delegate kept in mImpl; any failure is ignored so the
            // mDelegate form can still be tried.
            try {
                mImplField = actionBarActivitySupportClass.getDeclaredField("mImpl");
                mImplField.setAccessible(true);
                actionModeSupportImplClass = Class.forName("android.support.v7.app.ActionBarImplBase$ActionModeImpl");
                mMenuActionModeSupportField = actionModeSupportImplClass.getDeclaredField("mMenu");
                mMenuActionModeSupportField.setAccessible(true);
                mCallbackActionModeSupportField = actionModeSupportImplClass.getDeclaredField("mCallback");
                mCallbackActionModeSupportField.setAccessible(true);
                onMenuItemSelectedSupportmethod = actionModeSupportImplClass.getDeclaredMethod("onMenuItemSelected",
                        new Class<?>[] { menuBuilderSupportClass, MenuItem.class });
                onMenuItemSelectedSupportmethod.setAccessible(true);
            } catch (Throwable t) {

            }

            // Toolbar mode

            try {
                // If both the mImpl and mDelegate lookups succeed, onMenuItemSelectedSupportmethod
                // ends up holding this second method.
                mDelegateField = actionBarActivitySupportClass.getDeclaredField("mDelegate");
                mDelegateField.setAccessible(true);
                windowsDecorActionBarActiomModeImplClass = Class.forName("android.support.v7.internal.app.WindowDecorActionBar$ActionModeImpl");
                mMenuWindowDecorActionModeSupportField = windowsDecorActionBarActiomModeImplClass.getDeclaredField("mMenu");
                mMenuWindowDecorActionModeSupportField.setAccessible(true);
                mCallbackActionModeSupportFieldV21 = windowsDecorActionBarActiomModeImplClass.getDeclaredField("mCallback");
                mCallbackActionModeSupportFieldV21.setAccessible(true);
                onMenuItemSelectedSupportmethod = windowsDecorActionBarActiomModeImplClass.getDeclaredMethod("onMenuItemSelected",  new Class<?>[] { menuBuilderSupportClass, MenuItem.class });
                onMenuItemSelectedSupportmethod.setAccessible(true);
            } catch (Throwable t) {

            }
            // TO enable compatibility with AcitonBarActivity implementation
            if(mDelegateField==null && mImplField==null){
                // When neither delegate field exists on ActionBarActivity, the activity class is
                // switched to AppCompatActivity, so every later isInstance test on
                // actionBarActivitySupportClass checks AppCompatActivity; if that class is missing
                // the rest of the block is skipped.
                actionBarActivitySupportClass = Class.forName("android.support.v7.app.AppCompatActivity");
                try {
                    mDelegateField = actionBarActivitySupportClass.getDeclaredField("mDelegate");
                    mDelegateField.setAccessible(true);
                    windowsDecorActionBarActiomModeImplClass = Class.forName("android.support.v7.internal.app.WindowDecorActionBar$ActionModeImpl");
                    mMenuWindowDecorActionModeSupportField = windowsDecorActionBarActiomModeImplClass.getDeclaredField("mMenu");
                    mMenuWindowDecorActionModeSupportField.setAccessible(true);
                    mCallbackActionModeSupportFieldV21 = windowsDecorActionBarActiomModeImplClass.getDeclaredField("mCallback");
                    mCallbackActionModeSupportFieldV21.setAccessible(true);
                    onMenuItemSelectedSupportmethod = windowsDecorActionBarActiomModeImplClass.getDeclaredMethod("onMenuItemSelected",  new Class<?>[] { menuBuilderSupportClass, MenuItem.class });
                    onMenuItemSelectedSupportmethod.setAccessible(true);
                } catch (Throwable t) {
                }
            }

            // Tries the older delegate base class and its wrapper first and falls back to the
            // AppCompatDelegateImplV7 names; if the fallback also fails, the outer catch ends the
            // block.
            try {
                actionBarActivityDelegateBaseClass = Class.forName("android.support.v7.app.ActionBarActivityDelegateBase");
                callbackWrapperSupportClass = Class.forName("android.support.v7.app.ActionBarActivityDelegateBase$ActionModeCallbackWrapper");
            } catch (Throwable t) {
                actionBarActivityDelegateBaseClass = Class.forName("android.support.v7.app.AppCompatDelegateImplV7");
                callbackWrapperSupportClass = Class.forName("android.support.v7.app.AppCompatDelegateImplV7$ActionModeCallbackWrapperV7");
            }
            // These three fields are required: a failure here skips all later support lookups,
            // including the menu dispatch method and the item click listener.
            mActionModeSupportField = actionBarActivityDelegateBaseClass.getDeclaredField("mActionMode");
            mActionModeSupportField.setAccessible(true);

            mVisibleItemsSupportField = menuBuilderSupportClass.getDeclaredField("mVisibleItems");
            mVisibleItemsSupportField.setAccessible(true);

            mWrappedSupportField = callbackWrapperSupportClass.getDeclaredField("mWrapped");
            mWrappedSupportField.setAccessible(true);

            // Optional bar-view path used by getMenu; if it fails, getMenu uses the toolbar chain
            // set up next.
            try {
                mActionBarSupportView = actionBarActivityDelegateBaseClass.getDeclaredField("mActionBarView");
                mActionBarSupportView.setAccessible(true);
                actionBarViewSupportClass = Class
                        .forName("android.support.v7.internal.widget.ActionBarView");
                mOptionMenuSupportField = actionBarViewSupportClass.getDeclaredField("mOptionsMenu");
                mOptionMenuSupportField.setAccessible(true);
            } catch (Throwable e) {
            }

            // Builds the chain delegate.mActionBar, then WindowDecorActionBar.mDecorToolbar, then
            // ToolbarWidgetWrapper.mActionMenuPresenter, then BaseMenuPresenter.mMenu; a failure
            // leaves later links null and getMenu returns null at the first null link.
            try {
                try {
                    actionBarActivityDelegateClass = Class.forName("android.support.v7.app.ActionBarActivityDelegate");

                } catch (Throwable t) {
                    actionBarActivityDelegateClass = Class.forName("android.support.v7.app.AppCompatDelegateImplBase");
                }
                mActionBarSupportField = actionBarActivityDelegateClass.getDeclaredField("mActionBar");
                mActionBarSupportField.setAccessible(true);
                // WindowsDecorActionBar
                windowsDecorActionBarClass = Class
                        .forName("android.support.v7.internal.app.WindowDecorActionBar");
                mDecorToolBarField = windowsDecorActionBarClass.getDeclaredField("mDecorToolbar");
                mDecorToolBarField.setAccessible(true);
                // ToolBarWidgetWrapper
                toolbarWidgetWrapperClass = Class.forName("android.support.v7.internal.widget.ToolbarWidgetWrapper");
                mActionMenuPresenterField = toolbarWidgetWrapperClass.getDeclaredField("mActionMenuPresenter");
                mActionMenuPresenterField.setAccessible(true);
                // ActionMenuPresenter
                baseMenuPresenterClass = Class
                        .forName("android.support.v7.internal.view.menu.BaseMenuPresenter");
                mMenuField = baseMenuPresenterClass.getDeclaredField("mMenu");
                mMenuField.setAccessible(true);

            } catch (Throwable t) {

            }
            // The support MenuBuilder's dispatch method, used by invokeMenu when the menu is a
            // support menu.
            dispatchMenuItemSelectedSupport = menuBuilderSupportClass
                    .getDeclaredMethod("dispatchMenuItemSelected", new Class<?>[] { menuBuilderSupportClass,
                        MenuItem.class });
            dispatchMenuItemSelectedSupport.setAccessible(true);

            menuItemImplClassSupport = Class.forName("android.support.v7.internal.view.menu.MenuItemImpl");
            mClickListenerSupport = menuItemImplClassSupport.getDeclaredField("mClickListener");
            mClickListenerSupport.setAccessible(true);

        } catch (ClassNotFoundException e) {
            System.out.println("RMOT : support class not loaded " + e.getMessage());
        } catch (SecurityException e) {
            System.out.println("RMOT : support class not loaded " + e.getMessage());
        } catch (NoSuchFieldException e) {
            System.out.println("RMOT : support class not loaded " + e.getMessage());
        } catch (NoSuchMethodException e) {
            System.out.println("RMOT : support class not loaded " + e.getMessage());
        }

        // JellyBean version of Action bar support
        try {
          // Independent of the block above, so this delegate can be resolved even when parts of
          // the main support lookup failed.
          actionBarActivityDelegateBaseClassJB = Class.forName("android.support.v7.app.ActionBarActivityDelegateJB");
          mActionModeSupportFieldJB = actionBarActivityDelegateBaseClassJB.getDeclaredField("mActionMode");
          mActionModeSupportFieldJB.setAccessible(true);
          mActionBarSupportViewJB = actionBarActivityDelegateBaseClassJB.getDeclaredField("mActionBarView");
          mActionBarSupportViewJB.setAccessible(true);
        } catch (ClassNotFoundException e) {
            System.out.println("RMOT : part of support class not loaded " + e.getMessage());
        } catch (SecurityException e) {
            System.out.println("RMOT : part of support class not loaded " + e.getMessage());
        } catch (NoSuchFieldException e) {
            System.out.println("RMOT : part of support class not loaded " + e.getMessage());
        }

        try {
          // The ICS delegate's mMenu holds a BaseWrapper; mWrappedObject inside it is the real
          // menu that getMenu returns.
          actionBarActivityDelegateBaseClassICS = Class.forName("android.support.v7.app.ActionBarActivityDelegateICS");
          mMenuFieldICS = actionBarActivityDelegateBaseClassICS.getDeclaredField("mMenu");
          mMenuFieldICS.setAccessible(true);
          menuWrapperClassICS = Class.forName("android.support.v7.internal.view.menu.BaseWrapper");
          mWrappedObjectFieldICS = menuWrapperClassICS.getDeclaredField("mWrappedObject");
          mWrappedObjectFieldICS.setAccessible(true);
        } catch (ClassNotFoundException e) {
            System.out.println("RMOT : part of support class not loaded " + e.getMessage());
        } catch (SecurityException e) {
            System.out.println("RMOT : part of support class not loaded " + e.getMessage());
        } catch (NoSuchFieldException e) {
            System.out.println("RMOT : part of support class not loaded " + e.getMessage());
        }


        // SherlockActionbar support
        try {
            // Needs SherlockActivity.getSherlock and both helper classes; a failure anywhere
            // leaves the remaining Sherlock handles null and getActionMode skips Sherlock.
            sherlockActivityClass = Class.forName("com.actionbarsherlock.app.SherlockActivity");
            getSherlockMethod = sherlockActivityClass.getDeclaredMethod("getSherlock");
            getSherlockMethod.setAccessible(true);
            actionBarSherlockCompatClass = Class
                .forName("com.actionbarsherlock.internal.ActionBarSherlockCompat");
            mActionModeSherlockField = actionBarSherlockCompatClass.getDeclaredField("mActionMode");
            mActionModeSherlockField.setAccessible(true);
            actionBarSherlockNativeClass = Class
                .forName("com.actionbarsherlock.internal.ActionBarSherlockNative");
            mActionModeSherlockNativeField = actionBarSherlockNativeClass.getDeclaredField("mActionMode");
            mActionModeSherlockNativeField.setAccessible(true);
            actionModeSherlockImplClass = Class
                .forName("com.actionbarsherlock.internal.app.ActionBarImpl$ActionModeImpl");
            mMenuActionModeSherlockField = actionModeSherlockImplClass.getDeclaredField("mMenu");
            mMenuActionModeSherlockField.setAccessible(true);
            menuBuilderSherlockClass = Class.forName("com.actionbarsherlock.internal.view.menu.MenuBuilder");
            mVisibleItemsSherlockField = menuBuilderSherlockClass.getDeclaredField("mVisibleItems");
            mVisibleItemsSherlockField.setAccessible(true);
            mCallbackActionModeSherlockField = actionModeSherlockImplClass.getDeclaredField("mCallback");
            mCallbackActionModeSherlockField.setAccessible(true);
            callbackWrapperSherlockClass = Class
                .forName("com.actionbarsherlock.internal.ActionBarSherlockCompat$ActionModeCallbackWrapper");
            mWrappedSherlockField = callbackWrapperSherlockClass.getDeclaredField("mWrapped");
            mWrappedSherlockField.setAccessible(true);
            // Sherlock's onMenuItemSelected takes the library's own MenuItem type, so the lookup
            // needs that class in its signature.
            Class<?> sherlockMenuItemClass = Class.forName("com.actionbarsherlock.view.MenuItem");
            onMenuItemSelectedSherlockmethod = actionModeSherlockImplClass.getDeclaredMethod(
                "onMenuItemSelected", new Class<?>[] { menuBuilderSherlockClass,
                    sherlockMenuItemClass });
            onMenuItemSelectedSherlockmethod.setAccessible(true);

        } catch (ClassNotFoundException e) {
            System.out.println("RMOT : sherlock class not loaded " + e.getMessage());
        } catch (SecurityException e) {
            System.out.println("RMOT : sherlock class not loaded " + e.getMessage());
        } catch (NoSuchFieldException e) {
            System.out.println("RMOT : sherlock class not loaded " + e.getMessage());
        } catch (NoSuchMethodException e) {
            System.out.println("RMOT : sherlock class not loaded " + e.getMessage());
        }

    }

    /**
     * Resolves the chain read by isInForeGround; each catch only prints, so a failure leaves the
     * later links of the chain null.
     */
    private static void initOptionnal() {
        try {
            mAttachInfoField = View.class.getDeclaredField("mAttachInfo");
            mAttachInfoField.setAccessible(true);
            attachInfoClass = Class.forName("android.view.View$AttachInfo");
            // Below API 16 the attach-info field read here is mHandler instead of mViewRootImpl.
            if (Build.VERSION.SDK_INT < 16) {
                mRootViewField = attachInfoClass.getDeclaredField("mHandler");
            } else {
                mRootViewField = attachInfoClass.getDeclaredField("mViewRootImpl");
            }
            mRootViewField.setAccessible(true);
            // Below API 14 the root class is android.view.ViewRoot; from API 14 it is
            // ViewRootImpl.
            if (Build.VERSION.SDK_INT < 14) {
                viewRootImplClass = Class.forName("android.view.ViewRoot");
            } else {
                viewRootImplClass = Class.forName("android.view.ViewRootImpl");
            }
            mTraversalScheduledField = viewRootImplClass.getDeclaredField("mTraversalScheduled");
            mTraversalScheduledField.setAccessible(true);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Gives null for a null view, a missing handle or a failed read; otherwise the raw mAttachInfo
     * object of the view.
     */
    public static Object getAttachInfo(View v) {
        Object res = null;
        if (v != null) {
            if (mAttachInfoField != null) {
                try {
                    res = mAttachInfoField.get(v);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return res;
    }

    /**
     * Takes the object returned by getAttachInfo and reads its root field, which is a handler
     * below API 16 and a ViewRootImpl from API 16.
     */
    public static Object getViewRootImplFromAttachInfo(Object attachInfo) {
        Object res = null;
        if (attachInfo != null) {
            if (mRootViewField != null) {
                try {
                    res = mRootViewField.get(attachInfo);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return res;
    }

    /**
     * warning, this api is optimist, means true mean that AO can't tell android is displaying
     * something.
     *
     */
    public static boolean isInForeGround(View v) {
        // Starts at true and only changes when the whole chain view, attach info, root and
        // mTraversalScheduled resolves; the result is then that flag. Example: an attached view
        // with no traversal pending gives false, while a view with a null mAttachInfo or a missing
        // handle gives true.
        boolean res = Boolean.TRUE;
        if (v != null) {
            if (mAttachInfoField != null) {
                try {
                    Object attachInfo = mAttachInfoField.get(v);
                    if (attachInfo != null) {
                        if (mRootViewField != null) {
                            Object rootviewimpl = mRootViewField.get(attachInfo);
                            if (rootviewimpl != null) {
                                if (mTraversalScheduledField != null) {
                                    // Any failure of the reads, including a failed cast, is caught
                                    // below and leaves the result true.
                                    res = (Boolean) mTraversalScheduledField.get(rootviewimpl);
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return res;
    }

    /**
     * Support items are tested first with isInstance because they are not platform MenuItemImpl
     * objects. The platform branch does no type check: for any other MenuItem the field read
     * throws IllegalArgumentException, which is swallowed and gives null.
     */
    public static MenuItem.OnMenuItemClickListener getMenuItemListener(MenuItem item) {
        MenuItem.OnMenuItemClickListener res = null;
        if (item != null) {
            if (menuItemImplClassSupport != null && menuItemImplClassSupport.isInstance(item)
                    && mClickListenerSupport != null) {
                try {
                    res = (MenuItem.OnMenuItemClickListener) mClickListenerSupport.get(item);
                } catch (IllegalArgumentException e) {
                } catch (IllegalAccessException e) {
                }
            } else if (menuItemImplClass != null) {
                if (mClickListener != null) {
                    try {
                        res = (MenuItem.OnMenuItemClickListener) mClickListener.get(item);
                    } catch (IllegalArgumentException e) {
                    } catch (IllegalAccessException e) {
                    }
                }
            }
        }
        return res;
    }

    /**
     * Same dispatch as getMenuItemListener; setting null removes the listener, and a failed write
     * is only printed.
     */
    public static void setMenuItemListener(MenuItem item, MenuItem.OnMenuItemClickListener listener) {
        if (item != null) {
            if (menuItemImplClassSupport != null && menuItemImplClassSupport.isInstance(item)
                    && mClickListenerSupport != null) {
                try {
                    mClickListenerSupport.set(item, listener);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            } else {
                if (mClickListener != null) {
                    try {
                        mClickListener.set(item, listener);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Depth-first search that is true at the first TextView found, including the view itself and
     * subclasses such as Button or EditText; a null view gives false.
     */
    public static boolean containsTextView(View view) {
        if (view == null) {
            return false;
        }
        if (view instanceof TextView) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int size = group.getChildCount();
            for (int i = 0; i < size; i++) {
                if (containsTextView(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when the view itself or any ViewGroup above it is a WebView.
     */
    public static boolean isInsideWebView(View _view) {
        return isChildOf(_view, WebView.class);
    }

    /**
     * Tests the view itself before its parents, so a view of the given class counts as its own
     * child; the walk ends with false at the first parent that is not a ViewGroup.
     */
    public static boolean isChildOf(View _current, Class _parentClass) {
        if (_current == null || _parentClass == null) {
            return false;
        }
        if (_parentClass.isInstance(_current)) {
            return true;
        } else {
            ViewParent parent = _current.getParent();
            if (parent instanceof ViewGroup) {
                return isChildOf((ViewGroup) parent, _parentClass);
            } else {
                return false;
            }
        }
    }

    /**
     * Returns the first displayed decor view in mViews order, which is the lowest such window,
     * whereas getTopDecorView returns the last displayed one.
     */
    public static View getDecorView() {
        final View[] allView = getAllDecorViews();
        if (allView == null) {
            return null;
        }
        for (View view : allView) {
            if (isViewDisplayed(view) && isDecorView(view)) {
                return view;
            }
        }
        return null;
    }

    /**
     * Returns the items the view adds to a freshly built context menu, or null when a handle is
     * missing, no decor view is displayed, or building fails.
     */
    public static ArrayList<MenuItem> getContextMenu(View callview) {
        if (callview == null) {
            return null;
        }
        // Showing the real context menu happens before any check, so it is displayed even when
        // this method later returns null.
        callview.showContextMenu();
        if (phoneWindowDecorParentField == null || mVisibleItemsField == null) {
            return null;
        }

        // Above API 11 the action bar handles must be present (mActionBar only before API 21); at
        // API 11 and below the panel handles must be.
        if (Build.VERSION.SDK_INT > 11) {
            if ((!isAndroidL() && actionBarViewField == null) || mOptionsMenu == null) {
                return null;
            }
        } else {
            if (menu == null || mPanels == null) {
                return null;
            }
        }
        View decorView = getDecorView();

        if (decorView == null) {
            return null;
        }
        try {
            // A new ContextMenuBuilder is filled by createContextMenu, which calls the view's own
            // listener, so the result does not depend on the menu shown above.
            Object instance = contexMenuBuilderConstructor.newInstance(new Object[] { callview.getContext() });
            callview.createContextMenu((ContextMenu) instance);
            // mItems holds every item added, not only the visible ones; the list returned is the
            // builder's own list.
            return (ArrayList<MenuItem>) mItems.get(instance);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * isShown requires the view and every parent to be VISIBLE and attached to a window; the
     * window itself must also be VISIBLE.
     */
    public static boolean isViewDisplayed(View view) {
        if (view != null) {
            if (view.isShown()) {
                if (view.getWindowVisibility() == View.VISIBLE) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Gives false when the decor view class could not be loaded.
     */
    public static boolean isDecorView(View view) {
        if (view != null) {
            if (phoneWindowDecorViewClass != null) {
                return phoneWindowDecorViewClass.isInstance(view);
            }
        }
        return false;
    }

    /**
     * Finds a support activity's options menu through its delegate. A base delegate is read
     * through its bar view, an ICS delegate through its menu wrapper; otherwise the code falls
     * through to the generic steps below. Returns null when the delegate or any link on the way is
     * null.
     */
    private static Object getMenu(Activity activity) {
        try {
            final Object actionBarActivityDelegateBase = getDelegate(activity);
            if (actionBarActivityDelegateBase == null) {
                return null;
            }
            // If the base delegate has no bar view yet, execution falls through to the generic
            // steps, which read the same field again and then return null.
            if (actionBarActivityDelegateBaseClass != null && actionBarActivityDelegateBaseClass.isInstance(actionBarActivityDelegateBase)){
                    if (mActionBarSupportView != null && mOptionMenuSupportField != null) {
                        final Object actionBarView = mActionBarSupportView
                                .get(actionBarActivityDelegateBase);
                        if (actionBarView != null) {
                            return mOptionMenuSupportField.get(actionBarView);
                        }
                    }
            }else if (actionBarActivityDelegateBaseClassICS != null && actionBarActivityDelegateBaseClassICS.isInstance(actionBarActivityDelegateBase)){
                // When mMenuFieldICS is null, the ICS case also falls through to the generic
                // steps.
                if (mMenuFieldICS != null) {
                    Object menuWrapper = mMenuFieldICS.get(actionBarActivityDelegateBase);
                    if (menuWrapper != null) {
                        return mWrappedObjectFieldICS.get(menuWrapper);
                    } else {
                        return null;
                    }
                }
            }
            // A delegate matching neither class above, such as the JellyBean delegate, reaches
            // here.
            if (actionBarActivityDelegateBaseClass == null) {
                return null;
            }
            // With a bar-view field, a base delegate is read through it and any other delegate
            // through the JellyBean field; otherwise the toolbar chain is followed.
            if (mActionBarSupportView != null) {
                Object actionBarView;
                if(actionBarActivityDelegateBaseClass.isInstance(actionBarActivityDelegateBase)){
                    actionBarView = mActionBarSupportView
                            .get(actionBarActivityDelegateBase);
                }else{
                    actionBarView = mActionBarSupportViewJB
                            .get(actionBarActivityDelegateBase);
                }
                if (actionBarView != null) {
                    return mOptionMenuSupportField.get(actionBarView);
                } else {
                    return null;
                }
            } else {
                // TO enable compatibility with AcitonBarActivity implementation
                if (mActionBarSupportField == null) {
                    return null;
                }
                Object actionBar = mActionBarSupportField.get(actionBarActivityDelegateBase);
                if (actionBar != null) {
                    if (mDecorToolBarField == null) {
                        return null;
                    }
                    Object decorToolBar = mDecorToolBarField.get(actionBar);
                    if (decorToolBar != null) {
                        if (mActionMenuPresenterField == null) {
                            return null;
                        }
                        Object menuPresenter = mActionMenuPresenterField.get(decorToolBar);
                        if (menuPresenter != null) {
                            if (mMenuField == null) {
                                return null;
                            }
                            return mMenuField.get(menuPresenter);
                        }
                    }
                }
                return null;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * warning hardCoded value: By default the AcitonBarView (which contains the menu) is set to
     * visible only if menu contain item that have ACTION_IF_ROOM or ACTION_ALWAYS flags set. All
     * other items are only accessible when user open the menu. This method always return the menu
     * even if it is not visible. If no item with ALWAY or IF_ROOM, then content decription can't be
     * obtained.
     *
     * @return null on error
     */
    public static ArrayList<Object> getVisibleMenuItems(Activity activity) {
        // Returns the visible items of the current contextual action mode when one exists;
        // otherwise, for each displayed decor view, the options menu of a support activity or of
        // the platform window. A decor view where no menu is found is skipped and the next one is
        // tried.
        if (phoneWindowDecorParentField == null || mVisibleItemsField == null) {
            return null;
        }
        // Above API 21 the action bar handles are required (mActionBar only for the pre-21
        // branch); at API 21 and below the panel handles must exist.
        if (Build.VERSION.SDK_INT > 21) {
            if (isAndroidL()) {
                if (mOptionsMenu == null) {
                    return null;
                }
            } else {
                if (actionBarViewField == null || mOptionsMenu == null) {
                    return null;
                }
            }
        } else {
            if (menu == null || mPanels == null) {
                return null;
            }
        }

        // One-element array used as an out-parameter: getActionMode sets it to true when the mode
        // came from a support or Sherlock activity.
        final boolean[] supportMode = new boolean[1];
        // An active action mode takes precedence over the options menu: once one is found, the
        // result comes only from its menu.
        final Object actionMode = getActionMode(activity, supportMode);
        if (actionMode != null) {
            Field mMenuActionMode = null;
            Field mVisibleItems = null;
            // Field pairs are tried in order platform, support ActionBarImplBase, support
            // WindowDecorActionBar, Sherlock; after the platform pair, the first pair whose
            // handles loaded is used, whatever class the action mode has.
            if (!supportMode[0] && mMenuActionModeField != null
                    && mVisibleItemsField != null) {
                mMenuActionMode = mMenuActionModeField;
                mVisibleItems = mVisibleItemsField;
            } else if (mMenuActionModeSupportField != null && mVisibleItemsSupportField != null) {
                mMenuActionMode = mMenuActionModeSupportField;
                mVisibleItems = mVisibleItemsSupportField;
            } else if (mMenuWindowDecorActionModeSupportField != null && mVisibleItemsSupportField != null) {
                mMenuActionMode = mMenuWindowDecorActionModeSupportField;
                mVisibleItems = mVisibleItemsSupportField;
            }else if (mMenuActionModeSherlockField != null && mVisibleItemsSherlockField != null) {
                mMenuActionMode = mMenuActionModeSherlockField;
                mVisibleItems = mVisibleItemsSherlockField;
            }
            if (mMenuActionMode != null && mVisibleItems != null) {
                try {
                    final Object actionModeMenuBuilder = mMenuActionMode.get(actionMode);
                    if (actionModeMenuBuilder == null) {
                        return null;
                    }
                    return (ArrayList<Object>) mVisibleItems.get(actionModeMenuBuilder);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    return null;
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    return null;
                }
            } else {
                return null;
            }
        }
        // No action mode: look for an options menu on each displayed decor window in mViews order.
        final View[] allView = getAllDecorViews();
        if (allView == null) {
            return null;
        }
        for (View view : allView) {
            if (isViewDisplayed(view) && isDecorView(view)) {
                // A support activity's menu is tried first; a menu of neither MenuBuilder class,
                // or a failed read, falls through to the platform lookup for the same window.
                if (actionBarActivitySupportClass != null && activity != null) {
                    if (actionBarActivitySupportClass.isInstance(activity)) {
                        final Object menu = getMenu(activity);
                        if (menu != null) {
                            try {
                                if (menuBuilderSupportClass.isInstance(menu)) {
                                    return (ArrayList<Object>) mVisibleItemsSupportField.get(menu);
                                } else if (menuBuilderClass.isInstance(menu)) {
                                    return (ArrayList<Object>) mVisibleItemsField.get(menu);
                                }
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Reads the PhoneWindow that owns this decor view; the decor view's class was
                // already checked by isDecorView above.
                Object menuBuilder = null;
                try {
                    // here we use the PhoneWindow$DecorView instance to get the phone window
                    // in order to get the menu.
                    boolean noMenu = false;
                    final Object parent = phoneWindowDecorParentField.get(view);
                    // we have two cases : with actionBarView, or with Panel
                    Object actionBarView = null;
                    // From API 21 the bar view comes from activity.getActionBar(), so activity
                    // must be non-null on this path; before that from the window's mActionBar
                    // field above API 11.
                    if (isAndroidL()) {
                        actionBarView = getActionBarView(activity.getActionBar());
                    } else {
                        if (Build.VERSION.SDK_INT > 11) {
                            actionBarView = actionBarViewField.get(parent);
                        }
                    }
                    // A framework Toolbar provides its menu through getMenu; any other bar view
                    // keeps it in mOptionsMenu.
                    if (actionBarView != null) {
                        if (widgetToolbarClass != null
                                && widgetToolbarClass.isInstance(actionBarView)
                                && getMenuMethod != null) {
                            try {
                                menuBuilder = getMenuMethod.invoke(actionBarView);
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            }
                        } else {
                            menuBuilder = mOptionsMenu.get(actionBarView);
                        }
                        // Once a bar view exists the panels are not searched, even if the bar view
                        // has no menu.
                        noMenu = true;
                    }
                    // Without a bar view, the first panel holding a non-null menu is used.
                    // Example: with panels [null menu, menu M] the result is M.
                    if (menuBuilder == null && !noMenu) {
                        final Object[] allPanels = (Object[]) mPanels.get(parent);
                        if (allPanels != null) {
                            for (Object panel : allPanels) {
                                menuBuilder = menu.get(panel);
                                if (menuBuilder != null) {
                                    break;
                                }
                            }
                        }
                    }
                    // This window had no menu, so the search moves on to the next displayed decor
                    // view.
                    if (menuBuilder == null) {
                        continue;
                    }
                    return (ArrayList<Object>) mVisibleItemsField.get(menuBuilder);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * When a non-cancelable dialog is displayed only its window is checked; otherwise every window
     * from the top of mViews down, skipping windows that are not VISIBLE.
     */
    public static boolean someActiveProgressBarExists() {
        View[] decorViews = getAllDecorViews();
        if (decorViews != null) {
            // filterInNonCancelableDialog never returns null, so the loop below can index the
            // result directly.
            decorViews = filterInNonCancelableDialog(decorViews);
            for (int index = decorViews.length - 1; index >= 0; --index) {
                if (decorViews[index].getWindowVisibility() == View.VISIBLE) {
                    if (checkProgressBarRecursively(decorViews[index])) {
                        return true;
                    }
                }
            }
        } else {
            return false;
        }
        return false;
    }

    private static boolean checkProgressBarRecursively(View view) {
        // INVISIBLE and GONE both stop the search below this view, so a hidden progress bar never
        // counts.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                if (checkProgressBarRecursively(viewGroup.getChildAt(i))) {
                    return true;
                }
            }
        } else {
            return checkProgressBar(view);
        }
        return false;
    }

    /**
     * True for an indeterminate ProgressBar, or a determinate one whose progress is below its max.
     * Example: progress 40 of max 100 gives true, 100 of 100 gives false.
     */
    public static boolean checkProgressBar(View view) {
        if (view instanceof ProgressBar) {
            // Seek bars and rating bars extend AbsSeekBar and are left out, so they never count as
            // busy.
            if (!(view instanceof AbsSeekBar)) {
                ProgressBar progressBar = (ProgressBar) view;
                if (progressBar.isIndeterminate()) {
                    return true;
                } else {
                      if(progressBar.getProgress()<progressBar.getMax()){
                        return true;
                      }
                }
            }
        }
        return false;
    }

    /**
     * The argument must be the action bar view (for example from getActionBarView), because the
     * field belongs to ActionBarView; any other object makes the read throw, which gives null.
     */
    public static SpinnerAdapter getActionBarSpinnerAdapter(Object actionBar) {
        if (Build.VERSION.SDK_INT < 11) {
            return null;
        }
        if (actionBar == null || mSpinnerAdapterField == null) {
            return null;
        }
        try {
            return ((SpinnerAdapter) mSpinnerAdapterField.get(actionBar));
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Same contract as getActionBarSpinnerAdapter: pass the bar view; any failure gives null.
     */
    public static Spinner getActionBarSpinner(Object actionBar) {
        if (Build.VERSION.SDK_INT < 11) {
            return null;
        }
        if (actionBar == null || mSpinnerField == null) {
            return null;
        }
        try {
            return ((Spinner) mSpinnerField.get(actionBar));
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Reads mNavItemSelectedListener from API 21 and mCallback before; pass the bar view, and any
     * failure gives null.
     */
    public static Object getActionBarNavigationListener(Object actionBar) {
        if (Build.VERSION.SDK_INT < 11) {
            return null;
        }
        if (actionBar == null || mCallbackField == null) {
            return null;
        }
        try {
            return mCallbackField.get(actionBar);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * API 23 or later.
     */
    public static boolean isAndroidM() {
        if (Build.VERSION.SDK_INT >= 23) {
            return true;
        }
        return false;
    }

    /**
     * API 21 or later; init, getContextMenu and getVisibleMenuItems switch their action bar
     * lookups on this.
     */
    public static boolean isAndroidL() {
        if (Build.VERSION.SDK_INT >= 21) {
            return true;
        }
        return false;
    }

    /**
     * API 22 or later.
     */
    public static boolean isAndroidLollipop_MR1() {
        if (Build.VERSION.SDK_INT >= 22) {
            return true;
        }
        return false;
    }

    /**
     * From API 21 the path is ActionBar, its container view, then the container's bar view; before
     * that it reads mActionView straight from the ActionBar. A null actionBar makes the read
     * throw, which gives null.
     */
    public static Object getActionBarView(ActionBar actionBar) {
        if (Build.VERSION.SDK_INT < 11) {
            return null;
        }
        if (mactionViewField == null) {
            return null;
        }
        try {
            // windowDecorActionBarClass is set only when the API 21 branch of init succeeded.
            if (windowDecorActionBarClass != null && mContainerViewField != null) {
                final Object actionBarContainer = mContainerViewField.get(actionBar);
                if (actionBarContainer != null) {
                    return mactionViewField.get(actionBarContainer);
                }
                return null;
            }
            return mactionViewField.get(actionBar);
        } catch (Throwable t) {
            return null;
        }
    }

    public static View[] getAllDecorViews() {
        if (viewsField == null) {
            return null;
        }
        try {
            // obtains the application's "(real)" main windows manager
            final Object windowsManagerImpl = getDefaultMethod.invoke(windowManagerImplClass);
            // The getter is static, so the object passed to invoke is ignored; the field is then
            // read from the window manager it returns.
            final Object views = viewsField.get(windowsManagerImpl);
            if (views == null) {
                return null;
            }
            // On API levels where mViews is an array, that same array is returned, so callers must
            // not modify it.
            if (views instanceof View[]) {
                return (View[]) views;
            }
            // On later API levels mViews is a list, and toArray gives a separate array.
            final ArrayList<View> arrayList = (ArrayList<View>) views;
            return arrayList.toArray(new View[arrayList.size()]);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Never null: gives an empty array when mViews cannot be read or is empty, otherwise the
     * displayed decor views in mViews order.
     */
    public static View[] getAllVisibleDecorViews() {
        final View[] views = getAllDecorViews();
        if (views != null && views.length > 0) {
            final List<View> displayedViews = new ArrayList<View>();
            for (View view : views) {
                if (isViewDisplayed(view)) {
                    displayedViews.add(view);
                }
            }
            return displayedViews.toArray(new View[displayedViews.size()]);
        } else {
            return new View[0];
        }
    }

    /**
     * Sorts the displayed decor views by window type, lowest first; views without
     * WindowManager.LayoutParams go after those that have them. Example: a window of type 2 sorts
     * before one of type 1000.
     */
    public static View[] getAllSortedVisibleDecorViews() {
        final View[] views = getAllVisibleDecorViews();
        Arrays.sort(views, new Comparator<View>() {
            @Override
            public int compare(View v1, View v2) {
                // Type values are small enough that the subtraction cannot overflow.
                if (v1.getLayoutParams() instanceof WindowManager.LayoutParams) {
                    if (v2.getLayoutParams() instanceof WindowManager.LayoutParams) {
                        return ((WindowManager.LayoutParams) v1.getLayoutParams()).type
                                - ((WindowManager.LayoutParams) v2.getLayoutParams()).type;
                    } else {
                        return -1;
                    }
                } else {
                    return 1;
                }
            }
        });
        return views;
    }

    /**
     * Searches from the top window down and returns the Activity that is the context of the first
     * shown decor view, or null.
     */
    public static Activity getCurrentActivity() {
        View[] views = getAllDecorViews();
        if (views == null || views.length <= 0) {
            return null;
        }
        // When a non-cancelable dialog is displayed only its window is kept; if that window's
        // context is not an Activity, null is returned without looking at other windows.
        views = filterInNonCancelableDialog(views);
        for (int v = views.length - 1; v >= 0; --v) {
            final View view = views[v];
            if (view.isShown() && isDecorView(view)) {
                final Context context = view.getContext();
                // A decor view whose context is not an Activity is skipped and the next lower
                // window is tried.
                if (context instanceof Activity) {
                    return (Activity) context;
                }
            }
        }
        return null;
    }

    /**
     * Returns null when the decor view's runtime class does not itself declare this$0, as for the
     * top-level decor view class used from API 24; getDeclaredField does not search superclasses.
     */
    private static Field getAccessorField(View decorView) {
        Field accessorField = null;
        try {
            // this$0 is the hidden reference an inner class keeps to its enclosing instance, here
            // the owning window.
            accessorField = decorView.getClass().getDeclaredField("this$0");
        } catch (NoSuchFieldException e) {
            if (ViewHierarchyUtils.debug) {
                e.printStackTrace();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return accessorField;
    }

    /**
     * True only when the decor view's own class declares the this$0 reference to an enclosing
     * window.
     */
    public static boolean isDecorViewInPhoneWindow(View decorView) {
        if (getAccessorField(decorView) != null) {
            return true;
        }
        return false;
    }

    private static Object getPhoneWindowFromDecorView(View decorView) {
        // the phone window is read from the decor view's outer instance field
        if (phoneWindowDecorViewClass == null || phoneWindowDecorViewClass.isInstance(decorView)) {
            // Also proceeds when the decor view class failed to load, so the this$0 field alone
            // decides the result.
            try {
                final Field accessorField = getAccessorField(decorView);
                if (accessorField == null) {
                    return null;
                }
                accessorField.setAccessible(true);
                final Object phoneWindow = accessorField.get(decorView);
                if (debug) {
                    System.out.println("RMoTVHU: phoneWindow of " + decorView + " is " + phoneWindow);
                }
                return phoneWindow;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Leads from a decor view to its window and then to Window.mCallback, the object that receives
     * the window's events; Activity and Dialog both implement Window.Callback, which is how
     * callers tell the two apart.
     */
    private static Object getCallbackFromDecorView(View decorView) {
        final Object phoneWindow = getPhoneWindowFromDecorView(decorView);

        try {
            // the callback is read directly from the window's private field
            if (!(phoneWindow instanceof Window)) {
                return null;
            }
            // getDeclaredField throws rather than returning null, so a missing field ends in the
            // catch below.
            final Field callbackField = Window.class.getDeclaredField("mCallback");
            if (callbackField == null) {
                return null;
            }
            callbackField.setAccessible(true);
            final Object callback = callbackField.get(phoneWindow);
            if (debug) {
                System.out.println("RMoTVHU: callback of " + decorView + " is " + callback);
            }
            return callback;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Gives the Dialog that owns this decor view's window, or null for activity windows and on any
     * failure.
     */
    public static Dialog getDialogFromDecorView(View decorView) {
        final Object callback = getCallbackFromDecorView(decorView);
        if (callback instanceof Dialog) {
            return (Dialog) callback;
        }
        return null;
    }

    /**
     * Reads the private mCancelable flag; any failure gives false, so a dialog whose flag cannot
     * be read is treated as non-cancelable by filterInNonCancelableDialog.
     */
    public static boolean isDialogCancelable(Dialog dialog) {
        try {
            // getDeclaredField throws rather than returning null, so a missing field ends in the
            // catch below.
            final Field cancelableField = Dialog.class.getDeclaredField("mCancelable");
            if (cancelableField == null) {
                return false;
            }
            cancelableField.setAccessible(true);
            return cancelableField.getBoolean(dialog);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Null input gives an empty array and empty input is returned as is. Otherwise the array is
     * returned unchanged unless a displayed window belongs to a non-cancelable Dialog; then only
     * that window is returned. Example: [activity, cancelable dialog, non-cancelable dialog] gives
     * [non-cancelable dialog]; [activity, cancelable dialog] gives the input array.
     */
    public static View[] filterInNonCancelableDialog(View[] _views) {
        if (_views == null) {
            System.out.println("RMOT : filterInNonCancelableDialog null decorview");
            return new View[0];
        }
        final int size = _views.length;
        if (size > 0) {
            // Scanning from the end picks the top-most such dialog when several are displayed.
            for (int index = size - 1; index >= 0; --index) {
                final View decorView = _views[index];
                if (isViewDisplayed(decorView)) {
                    final Object callback = getCallbackFromDecorView(decorView);
                    if (callback instanceof Dialog) {
                        if (!isDialogCancelable((Dialog) callback)) {
                            return new View[] { decorView };
                        }
                    }
                }
            }
            return _views;
        } else {
            System.out.println("RMOT : filterInNonCancelableDialog empty decorview array");
            return _views;
        }
    }

    /**
     * Only parents are tested, never the view itself; gives false when MenuView could not be
     * loaded.
     */
    public static boolean isInsideMenuView(View v) {
        if (v == null) {
            return false;
        }
        ViewParent parent = v.getParent();
        if (parent != null && parent instanceof View) {
            if (menuViewClass != null) {
                if (menuViewClass.isInstance(parent)) {
                    return true;
                }
                return isInsideMenuView((View) parent);
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Depth-first search in child order; the view itself is tested first, subclasses of clazz
     * count, and view must not be null.
     */
    public static <T extends View> T getFirstInstanceOf(View view, Class<T> clazz) {
        if (clazz.isAssignableFrom(view.getClass())) {
            return (T) view;
        } else {
            if (view instanceof ViewGroup) {
                final ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); ++i) {
                    T firstInstance = getFirstInstanceOf(viewGroup.getChildAt(i), clazz);
                    if (firstInstance != null) {
                        return firstInstance;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the first TextView, depth first, whose text equals label exactly, ignoring case
     * differences not at all; label must be non-null once a TextView is reached.
     */
    public static TextView getChildTextViewWithLabel(View view, String label) {
        TextView ret = null;
        if (view instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup) view;
            // The ret == null test stops the loop at the first match.
            for (int i = 0; ret == null && i < viewGroup.getChildCount(); ++i) {
                ret = getChildTextViewWithLabel(viewGroup.getChildAt(i), label);
            }
        } else if (view instanceof TextView) {
            final TextView textView = (TextView) view;
            if (label.equals(textView.getText().toString())) {
                ret = textView;
            }
        }
        return ret;
    }

    /**
     * classe may be null (use obj's runtime class), a Class, or a class name to load; any other
     * type leaves cls null and the result null. All failures are printed and give null.
     */
    public static Object getFieldInClass(
            Object obj,
            Object classe,
            String fieldName) {
        Object res = null;
        Class<?> cls = null;
        try {
            if (classe == null) {
                cls = obj.getClass();
            } else {
                if (classe instanceof Class<?>) {
                    cls = (Class<?>) classe;
                } else if (classe instanceof String) {
                    cls = Class.forName((String) classe);
                }
            }
            if (cls != null) {
                Field fld = null;
                try {
                    // getField finds public fields, including inherited ones; only when that fails
                    // is getDeclaredField tried, which finds fields of any access declared on cls
                    // itself.
                    fld = cls.getField(fieldName);
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    try {
                        fld = cls.getDeclaredField(fieldName);
                    } catch (SecurityException e1) {
                        e1.printStackTrace();
                    } catch (NoSuchFieldException e1) {
                        e1.printStackTrace();
                    }
                }
                if (fld != null) {
                    if (!fld.isAccessible()) {
                        fld.setAccessible(true);
                    }
                    res = fld.get(obj);
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Opens the view's context menu and returns the context-menu helper stored in the window of
     * the first displayed decor view; pass that helper to selectItemInContextualMenu. Returns null
     * when no decor view is displayed or a read fails.
     */
    public static Object openContextMenuOnView(View v) {
        View decorView = getDecorView();
        if (decorView == null) {
            return null;
        }
        try {
            final Object parent = phoneWindowDecorParentField.get(decorView);
            // Marks the view as pressed and then shows its context menu; the pressed state is not
            // cleared here.
            v.setPressed(true);
            v.showContextMenu();
            // Read right after showContextMenu, so the helper belongs to the menu just opened, or
            // is null if the window did not create one.
            final Object menuHelper = mContextMenuHelper.get(parent);
            return menuHelper;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Selects the row at position in the menu managed by menuHelper, usually the object returned
     * by openContextMenuOnView; true only if the call on the UI thread ran without throwing.
     */
    public static boolean selectItemInContextualMenu(Activity activity, final Object menuHelper,
            final int position) {
        returnStatus = Boolean.FALSE;
        // -1 means there is no row to pick, so nothing is invoked.
        if (position == -1) {
            return returnStatus;
        }
        // Runs on the UI thread and waits; if the 30-second wait ends first, the shared flag may
        // still be false when it is returned.
        syncExecInUiThread(activity, new Runnable() {
            @Override
            public void run() {
                try {
                    // no dialog instance is passed, only the clicked position
                    onClick_menuDialogHelper.invoke(menuHelper,
                        new Object[] { null, Integer.valueOf(position) });
                    returnStatus = Boolean.TRUE;
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        });
        // Concurrent calls share returnStatus, so one call may see the value written by another.
        return returnStatus;
    }

    /**
     * On the main thread the runnable runs at once. Elsewhere it is posted with
     * activity.runOnUiThread, which needs a non-null activity, and the caller waits up to 30
     * seconds for it to finish; the wait does not cancel it, so it may still run later.
     */
    public static void syncExecInUiThread(final Activity activity, final Runnable r) {
        final boolean uiThreadRun = isRunningInUIThread();
        if (uiThreadRun) {
            r.run();
        } else {
            // The flag stays true until the runnable has finished; the array also serves as the
            // monitor that both threads lock.
            final Boolean[] lock = new Boolean[] { true };
            Runnable action = new Runnable() {
                @Override
                public void run() {
                    // The runnable runs under the lock, so the waiting thread cannot check the
                    // flag while it is in progress; if r throws, the flag is never cleared and the
                    // caller waits the full 30 seconds.
                    synchronized (lock) {
                        r.run();
                        lock[0] = false;
                        lock.notify();
                    }
                }
            };

            // Posting before taking the lock is allowed, because a runnable that has already
            // finished has cleared the flag and the check below then skips the wait.
            activity.runOnUiThread(action);
            synchronized (lock) {
                // Testing the flag under the lock means a notify that came before this point is
                // not missed.
                if (lock[0]) {
                    try {
                        // A single timed wait; an interrupt ends it early and is swallowed.
                        lock.wait(30000);
                    } catch (InterruptedException e1) {

                    }
                }
            }
        }
    }

    /**
     * True when the calling thread is the one that runs the main Looper.
     */
    private static boolean isRunningInUIThread() {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            return true;
        }
        return false;
    }

    /**
     * Heap the runtime has taken minus the free part of it. Example: 64 MB total and 20 MB free
     * gives 44 MB; -1 only if reading fails.
     */
    public static long getUsedMemorySize() {
        long usedSize = -1L;
        long freeSize = 0L;
        long totalSize = 0L;
        try {
            Runtime info = Runtime.getRuntime();
            freeSize = info.freeMemory();
            totalSize = info.totalMemory();
            usedSize = (totalSize - freeSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return usedSize;
    }

    /**
     * Prefers the delegate in mImpl over the one in mDelegate; gives null when neither field was
     * resolved or the read fails.
     */
    private static Object getDelegate(Activity activity) {
        final Object actionBarActivityDelegateBase;
        if (mImplField != null) {
            try {
                actionBarActivityDelegateBase = mImplField.get(activity);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return null;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            if (mDelegateField != null) {
                try {
                    actionBarActivityDelegateBase = mDelegateField.get(activity);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    return null;
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    return null;
                }
            } else {
                return null;
            }
        }
        return actionBarActivityDelegateBase;
    }

    /**
     * supportMode must be a one-element array or null is returned; it is set to false when the
     * mode came from a platform decor view and to true in every other case, including when no mode
     * is found.
     */
    public static Object getActionMode(Activity activity, boolean[] supportMode) {
        if (supportMode == null || supportMode.length != 1) {
            return null;
        }
        // Platform action modes are looked for first, from the top displayed window down.
        if (mActionModeField != null) {
            if (phoneWindowDecorViewClass != null) {
                final View[] allVisibleDecorView = getAllVisibleDecorViews();
                if (allVisibleDecorView != null && allVisibleDecorView.length != 0) {
                    final int viewLength = allVisibleDecorView.length;
                    // The first decor view holding a non-null action mode wins.
                    for (int i = viewLength - 1; i >= 0; --i) {
                        final View phoneWindowDecorView = allVisibleDecorView[i];
                        if (phoneWindowDecorViewClass.isInstance(phoneWindowDecorView)) {
                            try {
                                final Object actionMode = mActionModeField.get(phoneWindowDecorView);
                                if (actionMode != null) {
                                    supportMode[0] = false;
                                    return actionMode;
                                }
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        // Reached when no platform mode was found; support activities are tried next, then
        // Sherlock activities.
        supportMode[0] = true;
        if(activity!=null){
            if (actionBarActivitySupportClass != null && mActionModeSupportField != null) {
                if (actionBarActivitySupportClass.isInstance(activity)) {
                    Object actionBarActivityDelegateBase = getDelegate(activity);
                    if (actionBarActivityDelegateBase != null) {
                         try {
                            // Only a base delegate is read; any other delegate gives null here
                            // without trying the Sherlock path.
                            if(actionBarActivityDelegateBaseClass.isInstance(actionBarActivityDelegateBase)){
                                 return mActionModeSupportField.get(actionBarActivityDelegateBase);
                             }
                            return null;
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                     }
                }
            }
            // getSherlock returns either the compat or the native helper, and each keeps the
            // action mode in its own field.
            if (getSherlockMethod != null && sherlockActivityClass != null && mActionModeSherlockField != null) {
                if (sherlockActivityClass.isInstance(activity)) {
                    Object actionBarSherlockCompat;
                    try {
                        actionBarSherlockCompat = getSherlockMethod.invoke(activity);
                        if (actionBarSherlockCompat == null) {
                            return null;
                        }
                        if (actionBarSherlockCompatClass != null
                                && actionBarSherlockCompatClass.isInstance(actionBarSherlockCompat)) {
                            return mActionModeSherlockField.get(actionBarSherlockCompat);
                        } else if (actionBarSherlockNativeClass != null
                                && actionBarSherlockNativeClass.isInstance(actionBarSherlockCompat)) {
                            return mActionModeSherlockNativeField.get(actionBarSherlockCompat);
                        } else {
                            return null;
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the app's own callback for the current action mode: the mode stores a wrapper, and
     * the wrapped object inside it is read. Null when there is no activity, no mode, no usable
     * field pair, or no wrapper.
     */
    public static Object getActionModeCallback(Activity activity) {
        if (activity == null) {
            return null;
        }
        final boolean[] supportMode = new boolean[1];
        final Object actionMode = getActionMode(activity, supportMode);
        if (actionMode == null) {
            return null;
        }
        Field callbackfield = null;
        Field wrappedField = null;
        // Same order of field pairs as getVisibleMenuItems: platform only when supportMode is
        // false, then the first support or Sherlock pair whose handles loaded.
        if (!supportMode[0] && mCallbackActionModeField != null && mWrappedField != null) {
            callbackfield = mCallbackActionModeField;
            wrappedField = mWrappedField;
        } else if (mCallbackActionModeSupportField != null && mWrappedSupportField != null) {
            callbackfield = mCallbackActionModeSupportField;
            wrappedField = mWrappedSupportField;
        } else if (mCallbackActionModeSupportFieldV21 != null && mWrappedSupportField != null) {
            callbackfield = mCallbackActionModeSupportFieldV21;
            wrappedField = mWrappedSupportField;
        } else if (mCallbackActionModeSherlockField != null && mWrappedSherlockField != null) {
            callbackfield = mCallbackActionModeSherlockField;
            wrappedField = mWrappedSherlockField;
        }
        if (callbackfield != null && wrappedField != null) {
            try {
                final Object callbackWrapper = callbackfield.get(actionMode);
                if (callbackWrapper == null) {
                    return null;
                }
                // The wrapper's mWrapped field holds the callback the app passed when it started
                // the mode.
                return wrappedField.get(callbackWrapper);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return null;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Fires a menu item. For a support activity the item is sent to the activity's menu on the UI
     * thread, waiting up to 30 seconds; for any other activity instrumentation invokes the item's
     * id, so item must then be a MenuItem. When a support activity's menu cannot be found, nothing
     * happens.
     */
    public static void invokeMenu(Instrumentation instrumentation, final Activity activity, final Object item) {

        // actionBarActivitySupportClass may be ActionBarActivity or AppCompatActivity, depending
        // on what init found.
        if (actionBarActivitySupportClass != null
                && actionBarActivitySupportClass.isInstance(activity)) {
            final Object menu = getMenu(activity);
            if (menu != null) {
                syncExecInUiThread(activity, new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // dispatchMenuItemSelected takes the menu as its first argument, so
                            // the menu is both the target and that argument.
                            if (menuBuilderSupportClass != null
                                    && menuBuilderSupportClass.isInstance(menu)) {
                                dispatchMenuItemSelectedSupport.invoke(menu, new Object[] { menu,
                                        item });
                            } else {
                                if (menuBuilderClass != null && menuBuilderClass.isInstance(menu)) {
                                    if (dispatchMenuItemSelected != null) {
                                        // API 11 and later
                                        dispatchMenuItemSelected.invoke(menu, new Object[] { menu,
                                                item });
                                    } else {
                                        // older versions go through the menu callback
                                        if (mCallbackMenuItemField != null) {
                                            final Object callback = mCallbackMenuItemField.get(menu);
                                            if (callback != null) {
                                                if (dispatchCallbackMenuItemSelected != null) {
                                                    dispatchCallbackMenuItemSelected.invoke(callback,
                                                            new Object[] { menu, item });
                                                }
                                            }
                                        }
                                    }
                                }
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
            }
        } else {
            // Works through the platform menu by item id with no flags and blocks until done; a
            // false result is only printed.
            final boolean ret = instrumentation.invokeMenuActionSync(activity,
                ((MenuItem) item).getItemId(), 0);
            if (!ret) {
                System.out.println("warning : invoke menu return false");
            }
        }
    }

    /**
     * Sends item to the action mode's onMenuItemSelected on the UI thread, waiting up to 30
     * seconds; does nothing when any argument is null or no method handle loaded.
     */
    public static void invokeActionModeMenu(final Object actionMode, final Activity activity,
            final Object item, boolean supportMode) {

        if(actionMode != null && activity !=null && item != null){
        Method callMethod;
        // The platform method is used only when supportMode is false; otherwise the support method
        // and then the Sherlock method are tried, whichever loaded first in that order.
        if (!supportMode && onMenuItemSelectedmethod != null) {
            callMethod = onMenuItemSelectedmethod;
        } else if (onMenuItemSelectedSupportmethod != null) {
            callMethod = onMenuItemSelectedSupportmethod;
        } else if (onMenuItemSelectedSherlockmethod != null) {
            callMethod = onMenuItemSelectedSherlockmethod;
        } else {
            callMethod = null;
        }
        if (callMethod != null) {
            final Method finalCallMethod = callMethod;
            syncExecInUiThread(activity, new Runnable() {
                @Override
                public void run() {
                    try {
                        // the menu argument is left null, only the item is passed
                        finalCallMethod.invoke(actionMode, new Object[] { null, item });
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        }
    }

    /**
     * Puts listener in place of the app's callback inside the current action mode's callback
     * wrapper, so later calls on the wrapper go to listener; the wrapper itself is kept. Does
     * nothing when there is no mode, no usable field pair or no wrapper.
     */
    public static void replaceActionModeCallback(Activity activity, Object listener) {
        if (activity == null || listener == null) {
            return;
        }
        final boolean[] supportMode = new boolean[1];
        final Object actionMode = getActionMode(activity, supportMode);
        if (actionMode == null) {
            return;
        }
        Field callbackfield = null;
        Field wrappedField = null;
        // Same order of field pairs as getActionModeCallback, so this method replaces the callback
        // that method returns.
        if (!supportMode[0] && mCallbackActionModeField != null && mWrappedField != null) {
            callbackfield = mCallbackActionModeField;
            wrappedField = mWrappedField;
        } else if (mCallbackActionModeSupportField != null && mWrappedSupportField != null) {
            callbackfield = mCallbackActionModeSupportField;
            wrappedField = mWrappedSupportField;
        } else if (mCallbackActionModeSupportFieldV21 != null && mWrappedSupportField != null) {
            callbackfield = mCallbackActionModeSupportFieldV21;
            wrappedField = mWrappedSupportField;
        } else if (mCallbackActionModeSherlockField != null && mWrappedSherlockField != null) {
            callbackfield = mCallbackActionModeSherlockField;
            wrappedField = mWrappedSherlockField;
        }
        if (callbackfield != null && wrappedField != null) {
            try {
                final Object callbackWrapper = callbackfield.get(actionMode);
                if (callbackWrapper != null) {
                    // The listener must be of the type the mWrapped field declares, or the write
                    // fails and is only printed.
                    wrappedField.set(callbackWrapper, listener);
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
