package com.ibm.rational.test.mobile.android.runtime.recorder.listeners;

import android.app.DatePickerDialog;
import android.view.Window;

/**
 * The window callback of a date picker dialog: its back events are recorded as a cancelable
 * dialog's; its date picker is recorded by the date wrappers.
 */
public class DatePickerDialogWrapper extends CancelableDialogCallbackWrapper {

	public DatePickerDialogWrapper(DatePickerDialog dialog, Window.Callback wrapped) {
		super(dialog, wrapped);
	}
}
