package com.ibm.rational.test.mobile.android.runtime.playback.engine.actions;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;
import android.widget.TextView;

import com.ibm.rational.test.lt.core.moeb.dynamicfinding.ParamUtils;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent.TestLogStatus;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceParameter;
import com.ibm.rational.test.mobile.android.runtime.playback.engine.AParam;

/**
 * Types the step's text (parameter "text") into its text view (the recorder's "Enter"): the view
 * takes the focus and its text becomes the step's.
 */
public class Action_enter extends Action {

	@Override
	public void performAction(Activity activity, Instrumentation instrumentation, final View view, DeviceParameter[] params) throws ActionException {
		if (!(view instanceof TextView))
			throw new ActionException(TestLogStatus.FAILURE, "ATL_NO_ITEM_FOUND"); //$NON-NLS-1$
		DeviceParameter param = AParam.findParamByName(params, "text"); //$NON-NLS-1$
		if (param == null)
			throw new ActionException(TestLogStatus.ERROR, "ATL_MISSING_PARAMETER", "text", "Enter"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		final Object text = ParamUtils.getParamValue(param);
		instrumentation.runOnMainSync(new Runnable() {
			@Override
			public void run() {
				view.requestFocus();
				((TextView) view).setText(text == null ? "" : text.toString()); //$NON-NLS-1$
			}
		});
	}
}
