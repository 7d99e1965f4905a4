/*
 * Recognises action-bar pieces in an Android view hierarchy, such as home buttons, navigation
 * tabs, menu items, overflow buttons, navigation spinners and the action-mode close button, by
 * matching exact class names, resource ids and reflected internal fields of the platform and the
 * v7 support library. A static initializer resolves the classes, fields, methods and ids once.
 * Each lookup sits in its own try block, so a class the device lacks leaves its handle null, and
 * callers test for null before use. The classifiers getActionBarItemKind, isRecordedAsGlobalAction
 * and isLocatedInActionBar combine these checks. Further helpers call support AdapterViewCompat
 * methods and read the support navigation spinner by reflection.
 */
package com.ibm.rational.test.mobile.android.runtime.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Build;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ActionBarUtils {

	/**
	 * Each name is compared with getClass().getName() using equals, so only the exact class
	 * matches and subclasses never do; the suffixes separate platform, support-library and
	 * API-level variants.
	 */
	private static final String SCROLLINGTAB_ADAPTER_CLASS = "com.android.internal.widget.ScrollingTabContainerView$TabAdapter"; //$NON-NLS-1$
	private static final String SCROLLINGTAB_CLASS_NAME = "com.android.internal.widget.ScrollingTabContainerView$TabView"; //$NON-NLS-1$
	private static final String SCROLLINGTAB_CLASS_NAME_11 = "com.android.internal.widget.ActionBarView$TabView"; //$NON-NLS-1$
	private static final String SCROLLINGTAB_CLASS_NAME_v7 = "android.support.v7.internal.widget.ScrollingTabContainerView$TabView"; //$NON-NLS-1$

	private static final String HOMEBUTTON_CLASS_NAME = "com.android.internal.widget.ActionBarView$HomeView"; //$NON-NLS-1$
	private static final String HOMEBUTTON_CLASS_NAME_v7 = "android.support.v7.internal.widget.ActionBarView$HomeView"; //$NON-NLS-1$

	private static final String ACTIONMENUITEM_CLASS_NAME = "com.android.internal.view.menu.ActionMenuItemView"; //$NON-NLS-1$
	private static final String ACTIONMENUITEM_CLASS_NAME_v7 = "android.support.v7.internal.view.menu.ActionMenuItemView"; //$NON-NLS-1$
	private static final String ACTIONMENU_CLASS_NAME = "com.android.internal.view.menu.ActionMenuView"; //$NON-NLS-1$
	private static final String ACTIONMENU_CLASS_NAME_24 = "com.android.internal.view.menu.ActionMenuItemView"; //$NON-NLS-1$
	private static final String ACTIONMENU_CLASS_NAME_v7 = "android.support.v7.internal.view.menu.ActionMenuView"; //$NON-NLS-1$

	private static final String OVERFLOWMENU_CLASS_NAME = "com.android.internal.view.menu.ActionMenuPresenter$OverflowMenuButton"; //$NON-NLS-1$
	private static final String OVERFLOWMENU_CLASS_NAME_v7_18 = "android.support.v7.internal.view.menu.ActionMenuPresenter$OverflowMenuButton"; //$NON-NLS-1$
	private static final String OVERFLOWMENU_CLASS_NAME_v7_21 = "android.support.v7.widget.ActionMenuPresenter$OverflowMenuButton"; //$NON-NLS-1$
	private static final String OVERFLOWMENU_CLASS_NAME_21 = "android.widget.ActionMenuPresenter$OverflowMenuButton"; //$NON-NLS-1$

	private static final String SPINNER_CLASS_NAME_v7_18 = "android.support.v7.internal.widget.SpinnerICS"; //$NON-NLS-1$
	private static final String SPINNER_CLASS_NAME_v7_18_L = "android.support.v7.widget.ListPopupWindow$DropDownListView"; //$NON-NLS-1$
	private static final String SPINNER_CLASS_NAME_v7_21 = "android.support.v7.internal.widget.SpinnerCompat"; //$NON-NLS-1$
	private static final String SPINNER_CLASS_NAME_v7_23 = "android.support.v7.widget.AppCompatSpinner"; //$NON-NLS-1$

	private static final String TOOLBAR_CLASS_NAME_v7 = "android.support.v7.widget.Toolbar"; //$NON-NLS-1$

	private static final String ACTION_BAR_ACTIVITY_NAME = "android.support.v7.app.ActionBarActivity"; //$NON-NLS-1$
	private static final String ACTION_BAR_APPCOMPATACTIVITY_NAME = "android.support.v7.app.AppCompatActivity"; //$NON-NLS-1$

	private static final String ADAPTER_VIEW_COMPAT_CLASS_NAME = "android.support.v7.internal.widget.AdapterViewCompat"; //$NON-NLS-1$

    /**
     * Resolved in init(); each stays null when its class or member is absent on the running
     * device, and every reader checks for that.
     */
    private static Class<?> ActionBarActivityClass;
    private static Class<?> ActionBarViewClass;
    private static Class<?> ScrollingTabContainerViewClass;
    private static Class<?> ActionBarContextViewClass;
    private static Class<?> ActionBarContainerSupportClass;
    private static Class<?> ActionBarContainerClass;
    private static Class<?> ToolbarSupportClass;

    private static Field mHomeLayoutField;
    private static Field mNavButtonViewField;

    private static Method getSupportActionBarMethod;
    private static Method getCountMethod;
    private static Method setSelectionMethod;
    private static Method getAdapterMethod;
    private static Method getTitleMethod;

    private static Field mDecorToolbarField;
    private static Field mSpinnerField;

	static {
		// init() runs once, when the class loads. The static fields declared further down have no
		// initializers, so the values init() stores in them are kept; giving them one would
		// overwrite those values after init().
		init();
	}

	private static void init() {
		// -1 is the "not found" sentinel. isActionModeDoneButton rejects views whose id is -1, so
		// an id left unresolved here can never match.
		actionModeDoneButtonId = -1;
		actionBarSpinnerId = -1;
		actionModeDoneSupportButtonId = -1;
		if (Build.VERSION.SDK_INT >= 11) {
			Resources resources = Resources.getSystem();
			// These are looked up by name in the system "android" package, and only from API 11.
			actionModeDoneButtonId = resources.getIdentifier("action_mode_close_button", "id", "android"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			actionBarSpinnerId = resources.getIdentifier("action_bar_spinner", "id", "android"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
        
        // ActionBarActivity is tried first; getDeclaredMethod finds only a method declared on that
        // exact class.
        try {
            ActionBarActivityClass = Class.forName(ACTION_BAR_ACTIVITY_NAME);
            if (ActionBarActivityClass != null){
                getSupportActionBarMethod = ActionBarActivityClass.getDeclaredMethod("getSupportActionBar"); //$NON-NLS-1$
                getSupportActionBarMethod.setAccessible(true);
            }
        } catch (Throwable e) {
        }
        
        // AppCompatActivity is tried only when the first lookup left no method, and only this path
        // sets usingSupport23Lib.
        if (getSupportActionBarMethod == null){
            try {
                ActionBarActivityClass = Class.forName(ACTION_BAR_APPCOMPATACTIVITY_NAME);
                if (ActionBarActivityClass != null){
                    getSupportActionBarMethod = ActionBarActivityClass.getDeclaredMethod("getSupportActionBar"); //$NON-NLS-1$
                    getSupportActionBarMethod.setAccessible(true);
                    usingSupport23Lib = true;
                }
            } catch (Throwable e) {
            }
        }
        
        try{
            Class<?> supportRClass = Class.forName("android.support.v7.appcompat.R$id"); //$NON-NLS-1$
            Field actionModeDoneSupportField = supportRClass.getDeclaredField("action_mode_close_button"); //$NON-NLS-1$
            actionModeDoneSupportField.setAccessible(true);
            // R$id fields are static, so getInt(null) reads the support library's id for the close
            // button.
            actionModeDoneSupportButtonId = actionModeDoneSupportField.getInt(null);
        }catch(Throwable t){
        }
                
        try {
            ActionBarViewClass = Class.forName("com.android.internal.widget.ActionBarView"); //$NON-NLS-1$
            
            // mHomeLayout is read only by isHomeButtonView, for API 11 to 13.
            mHomeLayoutField = ActionBarViewClass.getDeclaredField("mHomeLayout"); //$NON-NLS-1$
            mHomeLayoutField.setAccessible(true);
        } catch (Throwable e) {
        }
        
        try{
            ToolbarSupportClass = Class.forName(TOOLBAR_CLASS_NAME_v7);
            // mNavButtonView lets isHomeButtonView recognise a Toolbar's navigation ImageButton.
            mNavButtonViewField = ToolbarSupportClass.getDeclaredField("mNavButtonView"); //$NON-NLS-1$
            mNavButtonViewField.setAccessible(true);
        }catch(Throwable t){
        }
        
        try {
            // These four classes are needed only as Class objects for the isInstance tests in
            // isActionBar.
            ScrollingTabContainerViewClass = Class.forName("com.android.internal.widget.ScrollingTabContainerView");//$NON-NLS-1$
        } catch (ClassNotFoundException e) {
        } catch (NoClassDefFoundError e) {
        }
        
        try {
            ActionBarContextViewClass = Class.forName("com.android.internal.widget.ActionBarContextView");  //$NON-NLS-1$
        } catch (ClassNotFoundException e) {
        } catch (NoClassDefFoundError e) {
        }
        
        try {
        	ActionBarContainerSupportClass = Class.forName("android.support.v7.internal.widget.ActionBarContainer");  //$NON-NLS-1$
        } catch (ClassNotFoundException e) {
        } catch (NoClassDefFoundError e) {
        }
        
        try {
        	ActionBarContainerClass = Class.forName("com.android.internal.widget.ActionBarContainer");  //$NON-NLS-1$
        } catch (ClassNotFoundException e) {
        } catch (NoClassDefFoundError e) {
        }

        actionModeDoneSherlockButtonId = SherlockUtils.getActionModeCloseButtonId();

        try{
			// Both fields are resolved in one try block. If ToolbarWidgetWrapper is missing,
			// mDecorToolbarField is set but mSpinnerField stays null; getSupportNavigationSpinner
			// then fails inside its own catch and returns null.
			Class<?> windowsDecorActionBarClass = Class.forName("android.support.v7.internal.app.WindowDecorActionBar"); //$NON-NLS-1$
			mDecorToolbarField = windowsDecorActionBarClass.getDeclaredField("mDecorToolbar"); //$NON-NLS-1$
			mDecorToolbarField.setAccessible(true);
			
			Class<?> toolbarWidgetWrapperClass = Class.forName("android.support.v7.internal.widget.ToolbarWidgetWrapper"); //$NON-NLS-1$
			mSpinnerField = toolbarWidgetWrapperClass.getDeclaredField("mSpinner"); //$NON-NLS-1$
			mSpinnerField.setAccessible(true);
		}catch(Throwable t){
        	
        }
        
        try{
			// The three methods are resolved in sequence. A failure part way leaves the earlier
			// ones set and the later ones null, and each caller checks its own handle.
			Class<?> adapterViewCompatClass = Class.forName(ADAPTER_VIEW_COMPAT_CLASS_NAME); 
			getCountMethod = adapterViewCompatClass.getDeclaredMethod("getCount"); //$NON-NLS-1$
			getCountMethod.setAccessible(true);
			
			setSelectionMethod = adapterViewCompatClass.getDeclaredMethod("setSelection", Integer.TYPE); //$NON-NLS-1$
			setSelectionMethod.setAccessible(true);
			
			getAdapterMethod = adapterViewCompatClass.getDeclaredMethod("getAdapter"); //$NON-NLS-1$
			getAdapterMethod.setAccessible(true);
        }
    	catch(Throwable t){        	
        }
        
        try{
			Class<?> MenuItemClass = null;
			// The newer support package is tried first, then the older internal package. If both
			// fail, getTitleMethod stays null.
			try{
				MenuItemClass = Class.forName("android.support.v7.view.menu.MenuItemImpl"); //$NON-NLS-1$
			}catch(Throwable t2){
				MenuItemClass = Class.forName("android.support.v7.internal.view.menu.MenuItemImpl"); //$NON-NLS-1$
			}
			getTitleMethod = null;
			if(MenuItemClass != null){
				getTitleMethod = MenuItemClass.getDeclaredMethod("getTitle"); //$NON-NLS-1$
			}
        }catch(Throwable t){
        	
        }

	}
	
	/**
	 * The kinds returned by getActionBarItemKind, one per detection branch, with CLASSIC as the
	 * fallback.
	 */
	public enum ActionBarItemKind {
		CLASSIC,
		SHERLOCK_MENU_ITEM,
		SHERLOCK_HOME_BUTTON, SHERLOCK_MENU_BUTTON,
		TAB_VIEW, 
		SHERLOCK_TAB_VIEW, SPINNER_TAB_VIEW,
		ACTION_MODE_DONE_BUTTON
		
	}
	
	/**
	 * True only when AppCompatActivity, rather than ActionBarActivity, supplied
	 * getSupportActionBar.
	 */
	private static boolean usingSupport23Lib;
	public static boolean isUsingSupport23Lib(){
	    return usingSupport23Lib;
	}
	
	/**
	 * Returns null for a null activity, when no support activity class was resolved, when the
	 * activity is not an instance of that class, or when the reflective call throws.
	 */
	public static Object getSupportActionBar(Activity activity){
        if (activity == null || ActionBarActivityClass == null || getSupportActionBarMethod == null)
            return null;
        if (!ActionBarActivityClass.isInstance(activity))
            return null;
        Object ret = null;
        try{
            ret = getSupportActionBarMethod.invoke(activity);
        }catch(Throwable t){       
        }
        return ret;
    }

	/**
	 * Follows the chain support action bar, then its mDecorToolbar, then that object's mSpinner.
	 * Any null link or reflection failure yields null.
	 */
	public static Object getSupportNavigationSpinner(Activity activity){
		Object ret = null;
		Object supportActionBar = getSupportActionBar(activity);
		if(supportActionBar != null){
			try{
				Object decorTolbar = mDecorToolbarField.get(supportActionBar);
				if(decorTolbar != null){
					ret = mSpinnerField.get(decorTolbar);
				}
			}catch(Throwable t){
				
			}
		}
		return ret;
		
		
	}
	
	/**
	 * Recognises the platform tab-navigation spinner by its adapter's class name. A view that is
	 * not an AdapterView, or has a null adapter, gives false.
	 */
	public static boolean isTabSpinner(View view) {
		boolean res = false;
		if (view != null && view instanceof AdapterView<?>) {
			Adapter adapter = ((AdapterView<?>) view).getAdapter();
			if (adapter != null){
				res = (adapter.getClass().getName().equals(SCROLLINGTAB_ADAPTER_CLASS));
			}
		}
		return res;
	}
	
	/**
	 * A null className gives false, because equals is called on the constants.
	 */
	public static boolean isSupportSpinner(String className){
		if (SPINNER_CLASS_NAME_v7_18.equals(className) 
				|| SPINNER_CLASS_NAME_v7_18_L.equals(className) 
				|| SPINNER_CLASS_NAME_v7_21.equals(className) 
				|| SPINNER_CLASS_NAME_v7_23.equals(className) ) {
			return true;
		}
		return false;		
	}
	
	private static int actionModeDoneButtonId;
	private static int actionBarSpinnerId;
	private static int actionModeDoneSherlockButtonId;
	private static int actionModeDoneSupportButtonId;
	/**
	 * Example: if the support id lookup failed, actionModeDoneSupportButtonId is -1. A view with
	 * no id also reports -1, but it is rejected before the comparison, so it is not taken for a
	 * close button.
	 */
	public static boolean isActionModeDoneButton(View v){
		if ( v == null) 
			return false;
		int id = v.getId();
		if ( id != -1 ){
			if ( id == actionModeDoneButtonId ||
				 id == actionModeDoneSherlockButtonId || id == actionModeDoneSupportButtonId )
				return true;
		}
		return false;
	}
	
	/**
	 * The tests run in order: support spinner class names, then the framework action_bar_spinner
	 * id, then a reference comparison with the spinner found in the current activity's action bar
	 * through ViewHierarchyUtils.
	 */
	private static boolean isActionbarNavigationSpinner(String className, View v){
		if ( v == null ) 
			return false;
		if (isSupportSpinner(className)){
			return true;
		}
		int id = v.getId();
		if ( id != -1 ) {
			if (id == actionBarSpinnerId ) 
				return true;
		}
		if ( v instanceof Spinner ){
			// This is an identity test (==), so only that exact spinner instance qualifies, not
			// any Spinner.
			if ( v == ViewHierarchyUtils.getActionBarSpinner(ViewHierarchyUtils.getActionBarView(ViewHierarchyUtils.getCurrentActivity().getActionBar())))
				return true;
			
		}
		return false;
	}
	
	public static ActionBarItemKind getActionBarItemKind(View view){
		if(SherlockUtils.isActionMenuItemView(view)){
			return ActionBarItemKind.SHERLOCK_MENU_ITEM;
		}
		if(SherlockUtils.isSherlockHomeButton(view)){
			return ActionBarItemKind.SHERLOCK_HOME_BUTTON;
		}
		if(SherlockUtils.isSherlockMenuButton(view)){
		    return ActionBarItemKind.SHERLOCK_MENU_BUTTON;
		}
		if(SherlockUtils.isSherlockTab(view)){
			return ActionBarItemKind.SHERLOCK_TAB_VIEW;
		}
		if(isTabSpinner(view)){
			return ActionBarItemKind.SPINNER_TAB_VIEW;
		}
		if(isNavigationTabView(view.getClass().getName())){
			return ActionBarItemKind.TAB_VIEW;
		}
		if(isActionModeDoneButton(view)){
			return ActionBarItemKind.ACTION_MODE_DONE_BUTTON;
		}
		return ActionBarItemKind.CLASSIC;
	}
	
	/**
	 * Three routes: an exact HomeView class name; on API 11 to 13, a FrameLayout that its
	 * ActionBarView parent holds in mHomeLayout; or an ImageButton that its v7 Toolbar parent
	 * holds in mNavButtonView. Reflection errors fall through to false.
	 */
	private static boolean isHomeButtonView(String className, View v) {
		if (HOMEBUTTON_CLASS_NAME.equals(className) || HOMEBUTTON_CLASS_NAME_v7.equals(className))
			return true;
		
		// The reference comparison with the parent's field ensures that only the home layout
		// itself matches, not any FrameLayout inside the action bar.
		if(Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT < 14 && v instanceof FrameLayout){
			ViewParent parent = v.getParent();
			if (ActionBarViewClass != null && ActionBarViewClass.isInstance(parent)) {
			    if (mHomeLayoutField != null) {
			        try {
			            return mHomeLayoutField.get(parent) == v;
			        } catch (Throwable e) {
			        }
			    }
			}
		}
		
		if (v instanceof ImageButton) {
		    if (mNavButtonViewField != null) {

		        if(isParentAToolbar(v)){
		            try {
		                return mNavButtonViewField.get(v.getParent()) == v;
		            } catch (Throwable e) {
		            }
		        }
		    }
		}
		
		return false;
	}
	
	/**
	 * True for a LinearLayout directly inside an ActionBarView whose first child is exactly the
	 * framework HomeView class.
	 */
	public static boolean isNavigateHome(View v){
		if (v == null )
			return false;
		if ( v instanceof LinearLayout ){
			LinearLayout view = (LinearLayout) v;
			ViewParent parent = v.getParent();
			if (parent != null && ActionBarViewClass != null && ActionBarViewClass.isInstance(parent) && view.getChildCount() > 0) {
				View firstchild = view.getChildAt(0);
				if (firstchild != null && HOMEBUTTON_CLASS_NAME.equals(firstchild.getClass().getName())) {
					return true;
				}				
			}
		}
		return false;
	}

    /**
     * An exact name match, so a subclass of the support Toolbar is not treated as one.
     */
    private static boolean isParentAToolbar(View v) {
        if (v == null) {
            return false;
        }
        ViewParent parent = v.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            return TOOLBAR_CLASS_NAME_v7.equals(parent.getClass().getName());
        }
        return false;
    }
	
	private static boolean isNavigationTabView(String className){
		boolean res = false;
		if(SCROLLINGTAB_CLASS_NAME.equals(className) || SCROLLINGTAB_CLASS_NAME_11.equals(className) || SCROLLINGTAB_CLASS_NAME_v7.equals(className)){
			res = true;
		}
		return res;
	}
	
	private static boolean isMenuView(String className){
		boolean res = false;
		if(ACTIONMENUITEM_CLASS_NAME.equals(className) || ACTIONMENU_CLASS_NAME.equals(className) || ACTIONMENU_CLASS_NAME_24.equals(className) || ACTIONMENUITEM_CLASS_NAME_v7.equals(className) || ACTIONMENU_CLASS_NAME_v7.equals(className)){
			res = true;
		}
		return res;
	}
	
	private static boolean isOverFlowView(String className){
		boolean res = false;
		if(OVERFLOWMENU_CLASS_NAME.equals(className) || OVERFLOWMENU_CLASS_NAME_21.equals(className) || OVERFLOWMENU_CLASS_NAME_v7_18.equals(className) || OVERFLOWMENU_CLASS_NAME_v7_21.equals(className)){
			res = true;
		}
		return res;
	}
	
	/**
	 * Activity extends ContextWrapper, so testing for Activity inside the wrapper branch works.
	 * The loop unwraps base contexts until it finds an Activity, and returns null at the first
	 * context that is not a wrapper.
	 */
	private static Activity getActivityIfPossible(View v){
		Context context = v.getContext();
		while (true) {
		   if (context instanceof ContextWrapper) {
		      if (context instanceof Activity) {
		         return (Activity)context;
		      } 
		      context = ((ContextWrapper) context).getBaseContext();
		   } else {
			   return null;
		   }
		}
	}
	
	/**
	 * Both conditions must hold: the view is a global-action kind, and its activity is an instance
	 * of the resolved support activity class with a non-null action-mode callback from
	 * ViewHierarchyUtils.
	 */
	public static boolean isRecordedAsGlobalAction(View v) {
		if (internalIsRecordedAsGlobalAction(v)) {
			Activity activity = getActivityIfPossible(v);
			if (activity != null && ActionBarActivityClass != null && ActionBarActivityClass.isInstance(activity)) {
				if (ViewHierarchyUtils.getActionModeCallback(activity) != null)
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Each test returns true at its first match; a null view, or a view that matches none of them,
	 * gives false.
	 */
	private static boolean internalIsRecordedAsGlobalAction(View v){
		boolean ret = false;
		if(v != null){
			String className = v.getClass().getName();
			if (isHomeButtonView(className, v))
				return true;
			if (isNavigationTabView(className)) 
				return true;
			if(isMenuView(className))
				return true;
			if(isOverFlowView(className))
				return true;
			if(isActionbarNavigationSpinner(className,v))
				return true;
			if (SherlockUtils.isRecordedAsGlobalAction(v))
				return true;
		}
		return ret;
	}
	
    /**
     * A view is considered to be the ActionBar when {@link #isActionBar(View)} accepts it
     * or when it is recognised as a Sherlock action bar.
     * 
     * @param v the view to check
     * @return TRUE if the view is ActionBar, FALSE otherwise.
     */
	static public boolean isActionBarOrSherlock(View v){
		if (v == null ) return false;
		if (isActionBar(v)) return true;
		return SherlockUtils.isSherlockActionBar(v);
	}
	
    /**
     * A view is considered to be the ActionBar when it is an implementation of any
     * of the following classes: ActionBarView, ScrollingTabContainerView, ActionBarContextView,
     * ActionBarContainer or classes in the package com.android.internal.view.menu
     * 
     * @param v the view to check
     * @return TRUE if the view is ActionBar, FALSE otherwise.
     */
	
	static public boolean isActionBar(View v) {
		if (v == null)
			return false;
		
		// isInstance also accepts subclasses, unlike the exact class-name comparisons used
		// elsewhere in this class.
		if (ActionBarViewClass != null && ActionBarViewClass.isInstance(v)) 
			return true;
		
		if ( ScrollingTabContainerViewClass != null && ScrollingTabContainerViewClass.isInstance(v) )
			return true;
		
		if ( ActionBarContextViewClass != null && ActionBarContextViewClass.isInstance(v) )
			return true;
		
		if( ActionBarContainerClass != null && ActionBarContainerClass.isInstance(v))
			return true;
		
		if( ActionBarContainerSupportClass != null && ActionBarContainerSupportClass.isInstance(v))
			return true;
		
		String className = v.getClass().getName();
		if (className.startsWith("com.android.internal.view.menu.")) //$NON-NLS-1$
			return true;
		return false;
	}
	
	/**
	 * True when the view's activity is found, a support activity class was resolved, and either
	 * the activity is an instance of that class or it has no action-mode callback. Example: an
	 * AppCompatActivity passes whatever its callback is.
	 */
	private static boolean isActionBarValid(View v){
		
		Activity activity = getActivityIfPossible(v);
		if (activity != null && ActionBarActivityClass != null && 
				(ActionBarActivityClass.isInstance(activity) || 
						(ViewHierarchyUtils.getActionModeCallback(activity)) == null))
			return true;
		
		return false;
	}
	
	/**
	 * return true if the View is part of the Action Bar
	 * 
	 * @param v the view to check
	 * @return true if the view is located in a valid action bar
	 */
	
	
	public static boolean isLocatedInActionBar(View v) {
		if (v == null)
			return false;
		if (internalIsLocatedInActionBar(v))
			return isActionBarValid(v);
		return false;
	}
	
	/**
	 * The close button is excluded even when it sits inside the action bar. Otherwise the walk
	 * climbs one parent at a time through the public isLocatedInActionBar, so each ancestor's
	 * result also passes through isActionBarValid, until it reaches an action-bar view or a parent
	 * that is not a ViewGroup.
	 */
	private static boolean internalIsLocatedInActionBar(View v) {
		if (v == null)
			return false;
		if (isActionModeDoneButton(v))
			return false;
		if (isActionBar(v))			
			return true;
		
		ViewParent parent = v.getParent();
		if (!(parent instanceof ViewGroup))
			return false;
		return isLocatedInActionBar((ViewGroup) parent);
	}
	
	/**
	 * Returns 0 when the view or method is missing, or when the call or the Integer unboxing
	 * throws.
	 */
	public static int getAdapterViewCompatCount(Object supportView){
		int ret = 0;
		if(supportView == null || getCountMethod == null)
			return ret;
		try{
			ret = (Integer)getCountMethod.invoke(supportView);
		}catch(Throwable t){
			
		}
		return ret;
	}
	
	public static void adapterViewCompatSetSelection(Object supportView, int position){
		// Negative positions are ignored before any reflective call is made.
		if(setSelectionMethod ==  null || supportView == null || position < 0)
			return;
		
		try {
			setSelectionMethod.invoke(supportView, position);
		} catch (Throwable t) {
			
		}
	}
	
	/**
	 * Returns null when the method is missing, or when the call throws or returns something other
	 * than a SpinnerAdapter, because the cast failure is caught.
	 */
	public static SpinnerAdapter getSupportSpinnerAdapter(Object supportSpinner){
		SpinnerAdapter ret = null;
		if(getAdapterMethod != null && supportSpinner != null){
			try{
				ret = (SpinnerAdapter)getAdapterMethod.invoke(supportSpinner);
			}catch(Throwable t){
				
			}
		}
		return ret;
	}
	
    
	/**
	 * The text is found in order: target itself when it is a CharSequence, then a TextView's text,
	 * then the adapter entry at position num, read as a MenuItem title or through the reflected
	 * MenuItemImpl getTitle. Anything else returns null.
	 */
	public static CharSequence extractTextFromItem(AdapterView<?> view, View target, int num) {
		if (target == null)
			return null;

		if (target instanceof CharSequence) {
			return (CharSequence)target;
		} 
 
		if (target instanceof TextView) {
			return ((TextView)target).getText();
		} 
		
		if (view != null) {
			Object clickedEntry = view.getItemAtPosition(num);
			
			if(clickedEntry instanceof MenuItem){
				return ((MenuItem)clickedEntry).getTitle();
			}
			
			if (getTitleMethod != null) {
				try {
					// Invoking on an entry that is not a MenuItemImpl throws; the catch turns that
					// into the final null return.
					return (CharSequence) getTitleMethod.invoke(clickedEntry);
				} catch (Throwable e) {
					// intentionally blank
				}
			}
		}
		
		
		return null;
	}
}
