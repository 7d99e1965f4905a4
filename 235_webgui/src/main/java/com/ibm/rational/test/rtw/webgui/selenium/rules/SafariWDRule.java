/*
 * Refuses the back and forward actions when playback runs on Safari, reading the browser from the
 * shared playback environment. Every other browser or action key returns true. A refusal is traced
 * at debug level with the action type, the key and the rule name.
 */
package com.ibm.rational.test.rtw.webgui.selenium.rules;

import com.ibm.rational.test.rtw.webgui.execution.PlaybackEnvironment;
import com.ibm.rational.test.rtw.webgui.execution.playback.BrowserInfo;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IExecutionRule;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace;

public class SafariWDRule implements IExecutionRule {

	public boolean canExecuteAction(String actionKey, IActionInput actionInput) {
		// The current browser in the playback environment
		BrowserInfo currentBrowser = PlaybackEnvironment.getPlaybackEnvironment().getBrowserInfo();

		// Back and forward actions are not executed on Safari
		boolean canExec = true;
		// This is an identity comparison with the SAFARI entry, so a null browser fails it.
		if (BrowserInfo.SAFARI == currentBrowser) {
			if ("back".equals(actionKey) || "forward".equals(actionKey)) { //$NON-NLS-1$ //$NON-NLS-2$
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
