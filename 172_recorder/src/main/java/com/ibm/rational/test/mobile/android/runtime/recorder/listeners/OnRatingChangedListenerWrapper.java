package com.ibm.rational.test.mobile.android.runtime.recorder.listeners;

import android.view.View;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;

import com.ibm.rational.test.mobile.android.runtime.recorder.ActivityRecorderMonitor;
import com.ibm.rational.test.mobile.android.runtime.recorder.EventManager;

// wrapper class for OnRatingChangedListener
// Action : Click : set rating
public class OnRatingChangedListenerWrapper extends AbstractPostponedWrapper implements
		OnRatingBarChangeListener, IListenerWrapper
{
	public static final int VERSION_MIN = 1;

	private static final String LISTENER_NAME = "mOnRatingBarChangeListener"; //$NON-NLS-1$
	private static final Class<?> storageClass = RatingBar.class;

	private OnRatingBarChangeListener wrappedListener; // the wrapped listener
	private static final String ACTION_ID = "RatingBarChange"; //$NON-NLS-1$
	private OnRatingChangedListenerWrapper( OnRatingBarChangeListener installedListener)
	{
		wrappedListener = installedListener;
	}
	
	

	@Override
	public void onRatingChanged(RatingBar view, float rating,boolean fromUser)
	{
		// we only care about event if fromUser is true.
		if (fromUser && startEvent())
		{
			System.out.println("perform rating Changed"); //$NON-NLS-1$
			startAction(view, ACTION_ID);
			if (wrappedListener != null)
			{
				wrappedListener.onRatingChanged(view, rating,fromUser);
				EventManager.setupListeners(view.getRootView());
			}
			stopEvent();
		}
		else
		// don't do much, just propagates the event
		{
			if (wrappedListener != null)
			{
				wrappedListener.onRatingChanged(view, rating,fromUser);
			}
		}
	}

	

	// create action with the parameter rating
	@Override
	protected void endAction(int hierarchyIndex, long startTime, long endTime, View view)
	{
		ActivityRecorderMonitor.getActionRecorder().actionWith1Param(startTime, endTime, view,
			wrappedListener != null, ACTION_ID, "rating", //$NON-NLS-1$
			"float", Float.valueOf(((RatingBar)view).getRating()), hierarchyIndex); //$NON-NLS-1$
	}

	 


	
	
	// util for retrieving the listener
	private static OnRatingBarChangeListener getInstalledListener(View view)
	{
		OnRatingBarChangeListener ret = null;
		try
		{
			ret = (OnRatingBarChangeListener) ViewListenerGetter.getInstalledListener(view,
					LISTENER_NAME, storageClass);
		}
		catch (ClassCastException e)
		{
		}
		return ret;
	}

	private static void replaceListener(View view, Object listener)
	{
		ViewListenerGetter.setListener(view, LISTENER_NAME, storageClass, listener);
	}

	// might be called for every view
	public static boolean install(View view)
	{
		boolean res = false;
		if (storageClass.isInstance(view))
		{
			// we are interested
			res = true;
			// should we install our wrapper ?
			OnRatingBarChangeListener installedListener = getInstalledListener(view);
			if (ViewListenerGetter.checkIsInstallable(view, installedListener, true))
			{
				// yes
				replaceListener(view, new OnRatingChangedListenerWrapper(installedListener));
			}
		}
		return res;
	}
}
