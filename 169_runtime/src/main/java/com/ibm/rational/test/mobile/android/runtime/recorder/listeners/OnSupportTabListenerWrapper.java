/*
 * Records tab clicks on a support-library action bar as navigation events, then lets the app's own
 * tab listener handle them. A static initializer resolves, by reflection, the private tab list of
 * the action bar implementation and the text, callback and position fields of its tab class. It
 * tries the WindowDecorActionBar classes first and falls back to ActionBarImplBase. install walks
 * an activity's tab list and swaps each tab's callback for a wrapper that holds the original. The
 * wrapper reports the tab's position and text to the action recorder and then delegates; the
 * reflective helpers print access errors and return null or -1.
 */
package com.ibm.rational.test.mobile.android.runtime.recorder.listeners;

import android.app.Activity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar.Tab;
import android.support.v7.app.ActionBar.TabListener;

import com.ibm.rational.test.mobile.android.runtime.recorder.ActivityRecorderMonitor;
import com.ibm.rational.test.mobile.android.runtime.util.ActionBarUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;

@SuppressWarnings("rawtypes")
public class OnSupportTabListenerWrapper extends AbstractWrapper implements TabListener, IListenerWrapper {
   	public static final int VERSION_MIN = 4;

    @SuppressWarnings("rawtypes")
	private static final String TAB_STORAGE_CLASS_NAME = "android.support.v7.app.ActionBarImplBase";
    @SuppressWarnings("rawtypes")
	private static final String TAB_STORAGE_CLASS_NAME_ANDROID_22 = "android.support.v7.internal.app.WindowDecorActionBar";	
    @SuppressWarnings("rawtypes")
	private static final String TAB_CLASS_NAME = "android.support.v7.app.ActionBarImplBase$TabImpl";
    @SuppressWarnings("rawtypes")
	private static final String TAB_CLASS_NAME_ANDROID_22 = "android.support.v7.internal.app.WindowDecorActionBar$TabImpl";	
	/**
	 * Private field names read by reflection; if one is not found, init prints the
	 * NoSuchFieldException and the Field handles not yet assigned stay null.
	 */
	private static final String TAB_STORAGE_FIELD_NAME = "mTabs";
	private static final String TAB_TEXT_FIELD_NAME = "mText";

	private static final String TAB_CALLBACK_FIELD_NAME = "mCallback";
	private static final String TAB_POSITION_FIELD_NAME = "mPosition";

	@SuppressWarnings("rawtypes")
	private static Field mtabsField = null;
    @SuppressWarnings("rawtypes")
	private static Field txtField = null;
	private static Field callbackField= null;
	private static Field positionField= null;
	private TabListener wrappedListener;
	static {
		init();
	}

	@SuppressWarnings("rawtypes")
	private static void init() {
		try {

			Class<?> actionBarImplClass;
			Class<?> actionBarTabImplClass;
			
			// Prefer the WindowDecorActionBar implementation, fall back to ActionBarImplBase
			try {
				actionBarImplClass = Class.forName(TAB_STORAGE_CLASS_NAME_ANDROID_22);
				actionBarTabImplClass = Class.forName(TAB_CLASS_NAME_ANDROID_22);
			} catch (Throwable t) {
				actionBarImplClass = Class.forName(TAB_STORAGE_CLASS_NAME);
				actionBarTabImplClass = Class.forName(TAB_CLASS_NAME);
			}
			
			mtabsField = actionBarImplClass.getDeclaredField(TAB_STORAGE_FIELD_NAME);
			mtabsField.setAccessible(true); 
			txtField = actionBarTabImplClass.getDeclaredField(TAB_TEXT_FIELD_NAME);
			txtField.setAccessible(true); 
			callbackField = actionBarTabImplClass.getDeclaredField(TAB_CALLBACK_FIELD_NAME);
			callbackField.setAccessible(true);
			positionField = actionBarTabImplClass.getDeclaredField(TAB_POSITION_FIELD_NAME);
			positionField.setAccessible(true);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}
	private Activity activity;

	/**
	 * The same item id is sent with every recorded tab event, whichever tab was chosen.
	 */
	private static final long FAKE_ITEM_ID=16908333;
	private OnSupportTabListenerWrapper(Activity activity,TabListener installedListener) {
		this.activity = activity;
		this.wrappedListener = installedListener;
	}

	@Override
	public void onTabReselected(Tab tab, FragmentTransaction ft) {
		// The tab is recorded only when startEvent returns true, and stopEvent is paired with that
		// branch; otherwise the call is just forwarded. With no wrapped listener, nothing is
		// recorded.
		if (startEvent()){
			if (wrappedListener != null) {
				ActivityRecorderMonitor.getActionRecorder().navigationEvent(activity,
						getPosition(tab), 
						getName(tab),
						FAKE_ITEM_ID);
				wrappedListener.onTabReselected(tab, ft);
			}
			
			stopEvent();
		} else if (wrappedListener != null) {
			wrappedListener.onTabReselected(tab, ft);
		}
	}

	@Override
	public void onTabSelected(Tab tab, FragmentTransaction ft) {

		if (startEvent()){
			if (wrappedListener != null) {
				ActivityRecorderMonitor.getActionRecorder().navigationEvent(activity,
						getPosition(tab), 
						getName(tab),
						FAKE_ITEM_ID);
				wrappedListener.onTabSelected(tab, ft);
			}
			stopEvent();
		} else if (wrappedListener != null) {
			wrappedListener.onTabSelected(tab, ft);
		}
	}

	@Override
	public void onTabUnselected(Tab tab, FragmentTransaction ft) {
		// Unselection is forwarded without being recorded.
		if (wrappedListener != null) {
			wrappedListener.onTabUnselected(tab, ft);
		}	
	}

	/**
	 * Reads the tab's text through the reflected mText field; returns null if the read fails.
	 */
	private static String getName(Object mtab) {
		String name=null;
		try {
			name=(String) txtField.get(mtab);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return name;
	}
	/**
	 * -1 is returned when the position cannot be read.
	 */
	private static int getPosition(Object mtab) {
		int position=-1;
		try {
			position=(Integer) positionField.get(mtab);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return position;
	}
	private static TabListener getCallBack(Object mtab) {
		TabListener callback=null;
		//OnSupportTabListenerWrapper or null or TabListener
		try {
			callback=(TabListener) callbackField.get(mtab);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return callback;
	}
	@SuppressWarnings("unchecked")
	private static ArrayList<?> getInstalledListener(Object actionBar) {
		ArrayList<?> mTabs=null;
		try {
			if(mtabsField!=null)
				mTabs=(ArrayList<Object>) mtabsField.get(actionBar);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return mTabs;
	}
	private static void replaceListener(Object tab,Object listener) {
		// A null tab or listener leaves the tab's callback unchanged.
		if (tab == null || listener == null)
			return;
		try {
			callbackField.set(tab, listener);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
	public static boolean install(Activity activity) {
		boolean res=false;
		
		if(activity!=null)
		{
			ArrayList<?> tabs = getInstalledListener(ActionBarUtils.getSupportActionBar(activity));
			if (tabs == null) {
				return res;
			}
			TabListener callBack;
			for(Object tab:tabs)
			{
				callBack= getCallBack(tab);
				// Callbacks that are already IListenerWrapper instances are skipped, so calling
				// install again does not wrap a tab twice. A null callback is left alone because
				// there would be nothing to delegate to.
				if (callBack != null && !(callBack instanceof IListenerWrapper)) {
					System.out.println("add Tab listener on "+getName(tab));
					replaceListener(tab,new OnSupportTabListenerWrapper(activity,callBack));
				}
			}
		}
		return res;
	}
}
