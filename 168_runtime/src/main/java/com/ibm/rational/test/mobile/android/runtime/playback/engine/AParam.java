package com.ibm.rational.test.mobile.android.runtime.playback.engine;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceParameter;

/**
 * The parameters of a step's action.
 */
public final class AParam {

	private AParam() {
	}

	/** The parameter of that name; null if the step has none. */
	public static DeviceParameter findParamByName(DeviceParameter[] params, String name) {
		if (params != null)
			for (DeviceParameter param : params)
				if (param != null && name.equals(param.name))
					return param;
		return null;
	}
}
