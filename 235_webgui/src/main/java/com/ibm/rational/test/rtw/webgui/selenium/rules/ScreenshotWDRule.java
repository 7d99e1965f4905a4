/*
 * Lets the screenshot action run only when the suite's screenshot preference is the page type, the
 * JVM reports Mac OS X, or the browser is PhantomJS. Every other action key always runs. The
 * environment, the preference and the OS name are read on every call, before the key is checked. A
 * refusal is traced at debug level.
 */
package com.ibm.rational.test.rtw.webgui.selenium.rules;

import com.ibm.rational.test.rtw.webgui.execution.PlaybackEnvironment;
import com.ibm.rational.test.rtw.webgui.execution.playback.BrowserInfo;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IExecutionRule;
import com.ibm.rational.test.rtw.webgui.execution.playback.ITestPlayerVariables;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace;

public class ScreenshotWDRule implements IExecutionRule {

	public boolean canExecuteAction(String actionKey, IActionInput actionInput) {
		PlaybackEnvironment pe = PlaybackEnvironment.getPlaybackEnvironment();
		BrowserInfo currentBrowser = pe.getBrowserInfo();
		boolean okayToExecute = true;

		// If the desired screenshot preference of this suite is "page", run the screenshot
		// command.  If the environment is Mac or PhantomJS, the screenshot command is also run.
		boolean isPageScreencap = ITestPlayerVariables.ScreenshotPreference.ScreenshotType.PAGE
				== pe.getTestVariables().getScreenshotPreference().getType();
		// The match ignores case, so "mac os x" also counts.
		boolean isMacOS = System.getProperty("os.name").equalsIgnoreCase("Mac OS X");
		boolean isPhantomJS = BrowserInfo.PHANTOMJS == currentBrowser;
		if ("screenshot".equals(actionKey)) { //$NON-NLS-1$
			// For example, with a preference that is not PAGE, os.name "Linux" and a browser that
			// is not PhantomJS, all three terms are true and the screenshot is skipped; any one
			// condition holding lets it run.
			if (!isPageScreencap && !isMacOS && !isPhantomJS) {
				okayToExecute = false;
			}
		}

		if (!okayToExecute && ClientTracer.isEnabled(IClientTrace.TraceLevel.DEBUG)) {
			ClientTracer.trace("CRRTWW0165I_EXECUTE_RULE", //$NON-NLS-1$
				new String[] {actionInput.getActionType(), actionKey, getClass().getSimpleName()});
		}
		return okayToExecute;
	}
}
