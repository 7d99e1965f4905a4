package com.ibm.rational.test.lt.codegen.moeb.stepgen;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceAction;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceHWActionStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceParameter;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceTestStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceTestSteps;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceThinkTime;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceUIActionStep;
import com.ibm.rational.test.lt.execution.plugin.LTExecutionPlugin;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.device.Device;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.DeviceManager;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Adapts the steps that the workbench sends to a device: a Worklight application's steps to the
 * application published for the device's system, the think times to the run's think time limit
 * (the execution preferences MaxThinkTimeOn, MaxThinkTime in seconds), and the button of the
 * alert, confirm and prompt actions, recorded as its label, to whether it is OK, as the devices
 * read it. Each answers the steps given, adapted in place.
 */
public class StepsTranslationUtils {

	private static final String JSBUTTON = "jsbutton"; //$NON-NLS-1$

	public static DeviceTestSteps translateWorklightStepsIfNeeded(DeviceTestSteps steps, String deviceUid) {
		if (steps == null || steps.steps == null)
			return steps;
		Device device = DeviceManager.getDevice(deviceUid);
		if (device == null)
			return steps;
		for (DeviceTestStep step : steps.steps) {
			Application app = step.application_uid == null ? null : ApplicationManager.getApplication(step.application_uid);
			if (app != null && ApplicationManager.isWorklightApplication(app)) {
				Application other = ApplicationManager.getWorklightApplicationForOtherOs(app, device.getOperatingSystem().getLiteral());
				if (other != null)
					step.application_uid = other.getUid();
			}
		}
		return steps;
	}

	public static DeviceTestSteps applyThinkTimeMaxPreference(DeviceTestSteps steps) {
		IPreferenceStore store = LTExecutionPlugin.getInstance() == null ? null : LTExecutionPlugin.getInstance().getPreferenceStore();
		if (steps == null || steps.steps == null || store == null || !store.getBoolean("MaxThinkTimeOn")) //$NON-NLS-1$
			return steps;
		long max = store.getInt("MaxThinkTime") * 1000L; //$NON-NLS-1$
		for (DeviceTestStep step : steps.steps)
			if (step instanceof DeviceThinkTime)
				((DeviceThinkTime) step).preferredThinktime = Math.min(((DeviceThinkTime) step).thinktime, max);
		return steps;
	}

	public static DeviceTestSteps adaptAlertConfirmPromptIfNeeded(DeviceTestSteps steps, String userAgent, String deviceLanguage) {
		if (steps == null || steps.steps == null)
			return steps;
		for (DeviceTestStep step : steps.steps) {
			DeviceAction action = step instanceof DeviceUIActionStep ? ((DeviceUIActionStep) step).action
					: step instanceof DeviceHWActionStep ? ((DeviceHWActionStep) step).action : null;
			if (action == null || action.parameters == null || !("alert".equals(action.type) || "confirm".equals(action.type) || "prompt".equals(action.type))) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				continue;
			for (DeviceParameter p : action.parameters) {
				if (JSBUTTON.equals(p.name) && p.type != DeviceParameter.TypeParam.TBoolean && p.value != null && !"true".equals(p.value) && !"false".equals(p.value)) { //$NON-NLS-1$ //$NON-NLS-2$
					p.type = DeviceParameter.TypeParam.TBoolean;
					p.value = String.valueOf("OK".equalsIgnoreCase(p.value.trim())); //$NON-NLS-1$
				}
			}
		}
		return steps;
	}
}
