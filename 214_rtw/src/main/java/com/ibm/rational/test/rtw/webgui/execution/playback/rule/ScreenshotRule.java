/*
 * Decides whether a screenshot action may run for a step, and always allows every other action
 * key. For "screenshot", recorder mode outside a scheduled run always allows it. Otherwise the
 * screenshot preference must be enabled and its step rule must match the step's type and result. A
 * refusal is traced at debug level.
 */
package com.ibm.rational.test.rtw.webgui.execution.playback.rule;

import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IExecutionRule;
import com.ibm.rational.test.rtw.webgui.execution.playback.ITestPlayerVariables;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace;

public class ScreenshotRule implements IExecutionRule {

	@Override
	public boolean canExecuteAction(String actionKey, IActionInput actionInput) {

		boolean canExec = true;
		
		// Should the screenshot command be executed for this step
		if ("screenshot".equals(actionKey)) {
			
			// Both conditions are needed, so a record-mode flag set during a scheduled run still
			// goes through the preference checks.
			boolean isRecorderMode = Boolean.parseBoolean(actionInput.get("webui.record.mode")) && !actionInput.isScheduleRun();
			
			// No screenshot in recorder mode ?
			if( !isRecorderMode ) {
			
				ITestPlayerVariables.ScreenshotPreference sp = actionInput.getScreenshotPreference();
				// Screenshot is enabled ?
				canExec = sp.isEnabled();
				if (canExec) {
					// Boolean.parseBoolean returns false for a missing or non-"true" value, so a
					// step with no stepresult property counts as failed.
					boolean isSuccess = Boolean.parseBoolean(actionInput.getActionProperties().get("stepresult"));
					boolean isVPStep = "vp".equals(actionInput.getActionType());
					
					// Check the screenshot generation rules
					switch (sp.getEnabledStep()) {
						case ALL:
							canExec = true;
							break;
						case ONFAIL:
							canExec = !isSuccess;
							break;
						case VP:
							canExec = isVPStep;
							break;
						case ONVPFAIL:
							canExec = isVPStep && !isSuccess;
							break;
						case ONFAIL_AND_VP:
							// Example: a passing click step gives false, while a failing click or
							// any VP step gives true.
							canExec = isVPStep || !isSuccess;
							break;
						// An unlisted value leaves canExec true, because the preference is enabled
						// at this point.
						default:
							break;
					}
				}
			}
		}

		// Trace the rule activity
		if(!canExec && ClientTracer.isEnabled(IClientTrace.TraceLevel.DEBUG) ) {
			ClientTracer.debug("CRRTWW0165I_EXECUTE_RULE", actionInput.getActionType(), actionKey, ScreenshotRule.class.getSimpleName());
		}

		return canExec;
	}
}
