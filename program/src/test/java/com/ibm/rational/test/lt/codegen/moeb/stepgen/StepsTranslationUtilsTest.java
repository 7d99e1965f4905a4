/*
 * Checks that StepsTranslationUtils.adaptAlertConfirmPromptIfNeeded rewrites, in place, the string
 * button label of confirm and prompt steps into a boolean value. Each step is built with one
 * jsbutton parameter, and the test reads that parameter back after the call.
 */
package com.ibm.rational.test.lt.codegen.moeb.stepgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceAction;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceParameter;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceParameter.TypeParam;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceTestStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceTestSteps;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceUIActionStep;

import org.junit.jupiter.api.Test;

/**
 * The adaptation of the dialogs' steps: the button of an alert, confirm or prompt recorded as its
 * label becomes whether it is OK; a button already given as a boolean, and the other actions'
 * parameters, stay.
 */
class StepsTranslationUtilsTest {

	/**
	 * Index 0 is always the jsbutton parameter, since step() gives each action exactly one
	 * parameter.
	 */
	private static DeviceParameter jsbutton(DeviceUIActionStep step) {
		return step.action.parameters[0];
	}

	private static DeviceUIActionStep step(String action, TypeParam type, String button) {
		DeviceUIActionStep step = new DeviceUIActionStep();
		step.action = new DeviceAction(action, new DeviceParameter("jsbutton", type, button));
		return step;
	}

	@Test
	void aDialogsButtonLabelBecomesWhetherItIsOk() {
		DeviceUIActionStep ok = step("confirm", TypeParam.TString, "OK");
		DeviceUIActionStep cancel = step("prompt", TypeParam.TString, "Cancel");
		// Already typed as a boolean, so its "false" must come through unchanged.
		DeviceUIActionStep given = step("confirm", TypeParam.TBoolean, "false");
		// A click is not a dialog action, so its "OK" label must stay a string.
		DeviceUIActionStep click = step("click", TypeParam.TString, "OK");
		DeviceTestSteps steps = new DeviceTestSteps();
		steps.steps = new DeviceTestStep[] { ok, cancel, given, click };

		// assertSame shows the same container comes back, so the adapted values are read from the
		// original step objects.
		assertSame(steps, StepsTranslationUtils.adaptAlertConfirmPromptIfNeeded(steps, "Mozilla/5.0", "fr"));
		assertEquals(TypeParam.TBoolean, jsbutton(ok).type);
		assertEquals("true", jsbutton(ok).value);
		// Only the value is checked for the Cancel label, not its type.
		assertEquals("false", jsbutton(cancel).value);
		assertEquals("false", jsbutton(given).value);
		assertEquals(TypeParam.TString, jsbutton(click).type);
		assertEquals("OK", jsbutton(click).value);
	}
}
