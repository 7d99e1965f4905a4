/*
 * Marks click actions for asynchronous execution when playback runs on Internet Explorer, and
 * never refuses an action. canExecuteAction reads the current browser from the shared playback
 * environment. For either IE variant it writes async_exec = "true" into the action's property map,
 * which CollectTimesRule reads.
 */
package com.ibm.rational.test.rtw.webgui.selenium.rules;

import com.ibm.rational.test.rtw.webgui.execution.PlaybackEnvironment;
import com.ibm.rational.test.rtw.webgui.execution.playback.BrowserInfo;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IExecutionRule;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace;

public class AsyncActionRule implements IExecutionRule {

	public boolean canExecuteAction(String actionKey, IActionInput actionInput) {
		// The current browser in the playback environment
		BrowserInfo currentBrowser = PlaybackEnvironment.getPlaybackEnvironment().getBrowserInfo();

		boolean isIEBrowser = false;
		
		// Both the 32-bit and 64-bit IE entries count; any other browser, including null, leaves
		// the flag false.
		if (BrowserInfo.INTERNET_EXPLORER64 == currentBrowser ||
				BrowserInfo.INTERNET_EXPLORER == currentBrowser) {
			isIEBrowser = true;
		}

		// On IE, Click and onclick actions are marked for asynchronous execution
		// through the "async_exec" action property.
		if (isIEBrowser) {
			if ("Click".equals(actionKey) || "onclick".equals(actionKey)) {
				// The value is stored as the string "true" so that Boolean.parseBoolean can read
				// it back.
				actionInput.getActionProperties().put("async_exec", Boolean.TRUE.toString());
				if (ClientTracer.isEnabled(IClientTrace.TraceLevel.DEBUG)) {
					ClientTracer.trace("CRRTWW0165I_EXECUTE_RULE", //$NON-NLS-1$
						new String[] {actionInput.getActionType(), actionKey, getClass().getSimpleName()});
				}
			}
		}
		
		// Returns true for every input; the rule's only effect is the property it adds.
		return true;
	}
}
