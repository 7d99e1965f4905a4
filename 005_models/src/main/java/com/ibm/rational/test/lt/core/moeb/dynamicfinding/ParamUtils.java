package com.ibm.rational.test.lt.core.moeb.dynamicfinding;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceParameter;

/**
 * The values of the parameters of the steps that a device plays back, as their type gives them.
 */
public final class ParamUtils {

	private ParamUtils() {
	}

	/**
	 * The parameter's value: an Integer, a Float, a Boolean or a Long (a date's time) for those
	 * types, the object for a TUIObject, else its text; null for no parameter or no value.
	 */
	public static Object getParamValue(DeviceParameter param) {
		if (param == null)
			return null;
		if (param.type == DeviceParameter.TypeParam.TUIObject)
			return param.uiObject;
		if (param.value == null || param.type == null)
			return param.value;
		switch (param.type) {
		case TInteger:
			return Integer.valueOf(param.value.trim());
		case TFloat:
			return Float.valueOf(param.value.trim());
		case TBoolean:
			return Boolean.valueOf(param.value.trim());
		case TDate:
			return Long.valueOf(param.value.trim());
		default:
			return param.value;
		}
	}
}
