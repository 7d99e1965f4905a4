/*
 * Refuses actions that playback on Internet Explorer does not run: oninput on 64-bit IE, and Click
 * on either IE variant. The browser comes from the shared playback environment. A refusal is
 * traced at debug level, and every other combination returns true.
 */
package com.ibm.rational.test.rtw.webgui.selenium.rules;

import com.ibm.rational.test.rtw.webgui.execution.PlaybackEnvironment;
import com.ibm.rational.test.rtw.webgui.execution.playback.BrowserInfo;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IExecutionRule;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace;

public class IEBrowserWDRule implements IExecutionRule {

	public boolean canExecuteAction(String actionKey, IActionInput actionInput) {
		// The current browser in the playback environment
		BrowserInfo currentBrowser = PlaybackEnvironment.getPlaybackEnvironment().getBrowserInfo();

		boolean isIEBrowser = false;
		boolean canExec = true;
		boolean isIE64Browser = BrowserInfo.INTERNET_EXPLORER64 == currentBrowser;

		if (isIE64Browser ||
				BrowserInfo.INTERNET_EXPLORER == currentBrowser) {
			isIEBrowser = true;
		}

		// oninput is skipped on 64-bit IE, Click on any IE
		if (isIE64Browser && "oninput".equals(actionKey) || isIEBrowser && "Click".equals(actionKey)){ //$NON-NLS-1$
			canExec =  false;
		}

		if (!canExec && ClientTracer.isEnabled(IClientTrace.TraceLevel.DEBUG)) {
			ClientTracer.trace("CRRTWW0165I_EXECUTE_RULE", //$NON-NLS-1$
				new String[] {actionInput.getActionType(), actionKey, getClass().getSimpleName()});
		}

		return canExec;
	}

}
