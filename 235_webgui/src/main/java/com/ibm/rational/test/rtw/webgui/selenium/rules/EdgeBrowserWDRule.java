/*
 * Decides whether an action may run by reading the current browser from the shared playback
 * environment and returning false when the Edge flag and the action key meet the condition below.
 * A refusal is traced at debug level with the action type, the key and the rule name. Every other
 * input returns true.
 */
package com.ibm.rational.test.rtw.webgui.selenium.rules;

import com.ibm.rational.test.rtw.webgui.execution.PlaybackEnvironment;
import com.ibm.rational.test.rtw.webgui.execution.playback.BrowserInfo;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IExecutionRule;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace;

public class EdgeBrowserWDRule implements IExecutionRule {

	public boolean canExecuteAction(String actionKey, IActionInput actionInput) {

		// The current browser in the playback environment
		BrowserInfo currentBrowser = PlaybackEnvironment.getPlaybackEnvironment().getBrowserInfo();

		boolean isEdgeBrowser = false;
		boolean canExec = true;

		// Only the MICROSOFT_EDGE entry sets the flag.
		if (BrowserInfo.MICROSOFT_EDGE == currentBrowser) {
			isEdgeBrowser = true;
		}

		if (isEdgeBrowser && "oninput".equals(actionKey) || "Click".equals(actionKey)){
			canExec = false;
			if (ClientTracer.isEnabled(IClientTrace.TraceLevel.DEBUG)) {
				ClientTracer.trace("CRRTWW0165I_EXECUTE_RULE", //$NON-NLS-1$
					new String[] {actionInput.getActionType(), actionKey, getClass().getSimpleName()});
			}
		}

		return canExec;

	}

}
