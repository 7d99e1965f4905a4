package com.ibm.rational.test.mobile.android.runtime.recorder.listeners;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowCallbackWrapper;

import com.ibm.rational.test.mobile.android.runtime.recorder.ActivityRecorderMonitor;

/**
 * Stands in a cancelable dialog's window callback: a back key that cancels the dialog, or a
 * touch outside it, is recorded as the dialog's back event, then every event goes to the
 * dialog's own callback.
 */
public class CancelableDialogCallbackWrapper extends WindowCallbackWrapper implements IListenerWrapper {

	protected final Dialog dialog;

	public CancelableDialogCallbackWrapper(Dialog dialog, Window.Callback wrapped) {
		super(wrapped);
		this.dialog = dialog;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
			recordBack();
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
			recordBack();
		return super.dispatchTouchEvent(event);
	}

	protected void recordBack() {
		if (AbstractWrapper.startEvent()) {
			ActivityRecorderMonitor.getActionRecorder().backEvent(dialog);
			AbstractWrapper.stopEvent();
		}
	}
}
