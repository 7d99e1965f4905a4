package com.ibm.rational.test.mobile.android.runtime.recorder.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Spinner;

import com.ibm.rational.test.mobile.android.runtime.recorder.ActionRecorder;
import com.ibm.rational.test.mobile.android.runtime.recorder.ActivityRecorderMonitor;
import com.ibm.rational.test.mobile.android.runtime.recorder.clonerutils.SpinnerPatch;

/**
 * Records the item that the user selects in an adapter view (a spinner's choice), then passes the
 * selection to the application's listener. A selection made while no user event is in progress
 * (the first layout, the application's own setSelection) is only passed on.
 */
public class OnItemSelectedListenerWrapper extends AbstractWrapper implements OnItemSelectedListener, IListenerWrapper {

	private static final String LISTENER_NAME = "mOnItemSelectedListener"; //$NON-NLS-1$
	private static final String ACTION_ID = "Select"; //$NON-NLS-1$

	private final OnItemSelectedListener wrappedListener;
	private int lastPosition;

	private OnItemSelectedListenerWrapper(OnItemSelectedListener installedListener, int position) {
		wrappedListener = installedListener;
		lastPosition = position;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		ActionRecorder recorder = ActivityRecorderMonitor.getActionRecorder();
		if (position != lastPosition && recorder != null && startEvent()) {
			SpinnerPatch patch = parent instanceof Spinner ? new SpinnerPatch(parent, position) : null;
			recorder.selectItemView(ACTION_ID, parent, view, position, wrappedListener != null, patch);
			stopEvent();
		}
		lastPosition = position;
		if (wrappedListener != null)
			wrappedListener.onItemSelected(parent, view, position, id);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		if (wrappedListener != null)
			wrappedListener.onNothingSelected(parent);
	}

	public static boolean install(View view) {
		if (!(view instanceof Spinner))
			return false;
		Object installed = ViewListenerGetter.getInstalledListener(view, LISTENER_NAME, AdapterView.class);
		if (ViewListenerGetter.checkIsInstallable(view, installed, true))
			ViewListenerGetter.setListener(view, LISTENER_NAME, AdapterView.class,
					new OnItemSelectedListenerWrapper((OnItemSelectedListener) installed, ((Spinner) view).getSelectedItemPosition()));
		return true;
	}
}
