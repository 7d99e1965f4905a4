/*
 * Android step processor that turns an onselect action into a pressKey action JSON built from the
 * step's first parameter value, and hands every other action type to StepProcessingContributor.
 * The constructor sets the inherited platform field.
 */
package com.ibm.rational.test.rtw.mobile.execution;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceUIActionStep;

public class AndroidStepProcessingContributor extends StepProcessingContributor {

	public AndroidStepProcessingContributor(String currentPlatform) {
		super();
		platform = currentPlatform;
	}

	@Override
	public String getActionJsonForPlayback(String key, String value, DeviceUIActionStep theStep, boolean captureScreenshot,
			boolean hightlightElement) {

		switch (theStep.action.type) {
		case "onselect":
			return getActionJson("newtext", theStep.action.parameters[0].value, "pressKey", "hw", null,
					captureScreenshot, hightlightElement);
		}
		return super.getActionJsonForPlayback(key, value, theStep, captureScreenshot, hightlightElement);

	}
}
