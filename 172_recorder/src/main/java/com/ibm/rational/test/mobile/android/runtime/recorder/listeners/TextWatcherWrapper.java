/*
 * Records text typed into TextView-based views by reflectively replacing the view's internal
 * mListeners list with an ArrayListWrapper created by a wrapper instance. install filters views
 * and wraps a view only when that field does not already hold an ArrayListWrapper, so repeated
 * calls on the same view do not wrap it twice. Each TextWatcher callback forwards to the original
 * watchers through trueSize and trueGet. When startEvent succeeds, beforeTextChanged and
 * onTextChanged may start an "Enter" action, and endAction later records the view's text and logs
 * it to the index stream.
 */
package com.ibm.rational.test.mobile.android.runtime.recorder.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.ibm.rational.test.mobile.android.runtime.recorder.ActivityRecorderMonitor;
import com.ibm.rational.test.mobile.android.runtime.recorder.EventManager;
import com.ibm.rational.test.mobile.android.runtime.util.ViewHierarchyUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;

// wrapper class for TextView
// Action : Enter text
public class TextWatcherWrapper extends AbstractPostponedWrapper implements
		TextWatcher, IListenerWrapper
{
	public static final int VERSION_MIN = 1;

	private static final String LISTENER_NAME = "mListeners"; //$NON-NLS-1$
	 
	private static final Class<?> storageClass = TextView.class;

	private ArrayListWrapper<TextWatcher> watcherList; // the wrapped listeners
	
	private static final String ACTION_ID = "Enter"; //$NON-NLS-1$
	
	/**
	 * Resolved once in the static block; if the lookup throws, it stays null, and then reading and
	 * replacing the list both do nothing.
	 */
	private static Field textWrapperField = null;
	
	private View view;
	
	static
	{
		init();
	}
	
	private static void init() {
		try {
			textWrapperField = storageClass.getDeclaredField(LISTENER_NAME);
			textWrapperField.setAccessible(true);
			
		} catch(Throwable e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * The original watchers are copied into the new list before it is written into the view, so
	 * they keep receiving callbacks through this wrapper; install keeps no reference to the new
	 * object.
	 */
	private TextWatcherWrapper(View view, Collection<? extends TextWatcher> watchers)
	{
		this.view = view;
		watcherList = new ArrayListWrapper<TextWatcher>(this);
		if (watchers != null) watcherList.addAll(watchers);
		replaceListener(view,watcherList);
	}
		
	
	@Override
	public void afterTextChanged(Editable arg0) {
		if (startEvent())
		{			
			// The root view's listeners are set up again only when at least one original watcher
			// ran inside a started event.
			if (watcherList.trueSize() != 0)
			{
				// some listener installed
				for (int i = 0; i < watcherList.trueSize(); i++)
				{
					watcherList.trueGet(i).afterTextChanged(arg0);
				}
				EventManager.setupListeners(view.getRootView());
			}
			stopEvent();
		}
		else
		// don't do much, just propagates the event
		{
			if (watcherList.trueSize() != 0)
			{
				for (int i = 0; i < watcherList.trueSize(); i++)
				{
					watcherList.trueGet(i).afterTextChanged(arg0);
				}
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		// When startEvent fails, the event is only forwarded and no action is started.
		if (startEvent())
		{
			// start an action only for a focused view and a non-programmatic change
			if (view.hasFocus() && !isProgrammaticCall())
			{
				startAction(view,ACTION_ID);
			}
			if (watcherList.trueSize() != 0)
			{
				// some listener installed
				for (int i = 0; i < watcherList.trueSize(); i++)
				{
					watcherList.trueGet(i).beforeTextChanged(arg0, arg1, arg2, arg3);
				}
			}
			stopEvent();
		}
		else
		// don't do much, just propagates the event
		{
			if (watcherList.trueSize() != 0)
			{
				for (int i = 0; i < watcherList.trueSize(); i++)
				{
					watcherList.trueGet(i).beforeTextChanged(arg0, arg1, arg2, arg3);
				}
			}
		}
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		
		if (startEvent())
		{
			// Computed once and reused for both startAction calls below. A user change starts the
			// action when the view has focus, and again whenever some watcher is installed, even
			// without focus.
			boolean programatic = isProgrammaticCall();
			//Need to start action if user took focus and then we start recording
			if (view.hasFocus() && !programatic ) {
				startAction(view,ACTION_ID);
			}
			
			if (watcherList.trueSize() != 0)
			{
				if (!programatic) {
					startAction(view,ACTION_ID);
				}
				// some listener installed
				for (int i = 0; i < watcherList.trueSize(); i++)
				{
					watcherList.trueGet(i).onTextChanged(arg0, arg1, arg2, arg3);
				}
			}
			stopEvent();
		}
		else
		// don't do much, just propagates the event
		{
			if (watcherList.trueSize() != 0)
			{
				for (int i = 0; i < watcherList.trueSize(); i++)
				{
					watcherList.trueGet(i).onTextChanged(arg0, arg1, arg2, arg3);
				}
			}
		}
	}
	
	/**
	 * Checks the method name in frame 5 of the current stack and treats the change as programmatic
	 * when it is setText. This depends on a fixed call depth, so adding a method to the call chain
	 * between the text change and this check shifts the frame. A stack of five or fewer frames
	 * counts as a user change.
	 */
	private boolean isProgrammaticCall() {
		boolean ret = false;
		StackTraceElement[] st = Thread.currentThread().getStackTrace();
		int size = st.length;
		
		// a change coming from setText is treated as programmatic
		if (size > 5) {
			if ("setText".equals(st[5].getMethodName())) { //$NON-NLS-1$
				ret = true;
			}
		}
		System.out.println("RMoT:isProgrammaticCall returned " + ret); //$NON-NLS-1$
		return ret;
	}
	
	

	// create action with the parameter text
	@Override
	protected void endAction(int hierarchyIndex, long startTime, long endTime, View view)
	{
		// The text is read when the action ends, so the whole current content is recorded, not one
		// change: typing "a" then "b" records "ab". The boolean flag is true only when original
		// watchers exist.
		ActivityRecorderMonitor.getActionRecorder().newTextInView((TextView)view, ((TextView)view).getText().toString(),
			startTime, endTime, watcherList.trueSize() != 0, hierarchyIndex);
		String log = "enter text \"" + ((TextView)view).getText() + "\"\n"; //$NON-NLS-1$ //$NON-NLS-2$
		try {
			// A failed write is only printed, after the action has already been recorded.
			ActivityRecorderMonitor.getActionRecorder().getStorageEngine().getIndexStream().write(log.getBytes());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	 

	
	
	// util for retrieving the listener
	@SuppressWarnings("unchecked")
	private static List<? extends TextWatcher> getInstalledListener(View view)
	{
		List<? extends TextWatcher> ret = null;
		// Returns null when the field is unresolved or access fails; the constructor then starts
		// with an empty list.
		if (textWrapperField != null) {
			try {
				ret = (List<? extends TextWatcher>) textWrapperField.get(view);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	private void replaceListener(View view, Object wrapper)
	{
		if (textWrapperField != null) {
			try {
				textWrapperField.set(view, wrapper);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	 
	
	// might be called for every view
	public static boolean install(View view)
	{
		boolean res = false;
		if (storageClass.isInstance(view))
		{
			// we are interested unless it is an AutoCompleteTextView inside a WebView
			if (view instanceof AutoCompleteTextView && ViewHierarchyUtils.isInsideWebView(view)){
				// Reported as not of interest, so this view gets no wrapper.
				return false;
			}
			
			res = true;
			List<? extends TextWatcher> installedListeners = getInstalledListener(view);
			// A null list also fails this test, so a view without a list still gets a wrapper.
			if (!(installedListeners instanceof ArrayListWrapper))  {
				new TextWatcherWrapper(view, installedListeners);
			}
		}
		return res;
	}
}
