/*
 * Refuses the collectAllTimes action when the action input has an async_exec property of "true",
 * as AsyncActionRule sets for IE clicks, or when the action type is "close". Every other action
 * key passes, and a refusal is traced at debug level.
 */
package com.ibm.rational.test.rtw.webgui.selenium.rules;

import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IExecutionRule;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace;

public class CollectTimesRule implements IExecutionRule {

	public boolean canExecuteAction(String actionKey, IActionInput actionInput) {
		// collectAllTimes is not executed for actions that have the async_exec
		// property set, nor for close actions.
		boolean canExec = true;
		if ("collectAllTimes".equals(actionKey)) { //$NON-NLS-1$
			String collectTimesType = actionInput.getActionType();
			// parseBoolean gives false for a missing property, so inputs without async_exec still
			// collect times.
			if (Boolean.parseBoolean(actionInput.getActionProperties().get("async_exec")) ||
					"close".equals(collectTimesType)) { //$NON-NLS-1$
				canExec = false;
			}
		}
		if (!canExec && ClientTracer.isEnabled(IClientTrace.TraceLevel.DEBUG)) {
			ClientTracer.trace("CRRTWW0165I_EXECUTE_RULE", //$NON-NLS-1$
				new String[] {actionInput.getActionType(), actionKey, getClass().getSimpleName()});
		}
		return canExec;
	}
}
