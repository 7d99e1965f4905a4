/*
 * Custom code that writes client traces to a file and turns on browser console logs through
 * JSConsoleLogsEnabler's start action. It also swaps in a playback manager that writes two empty
 * trace lines before each test step, so steps are set apart in the file.
 */
package com.ibm.rational.test.rtw.webgui.diagnostics;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceTestStep;
import com.ibm.rational.test.lt.kernel.services.ITestExecutionServices;
import com.ibm.rational.test.rtw.webgui.diagnostics.trace.FileTracer;
import com.ibm.rational.test.rtw.webgui.diagnostics.trace.JSConsoleLogsEnabler;
import com.ibm.rational.test.rtw.webgui.execution.PlaybackManager;
import com.ibm.rational.test.rtw.webgui.execution.playback.IPlaybackManager;
import com.ibm.rational.test.rtw.webgui.execution.playback.IStartAction;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace;
import com.ibm.rational.test.rtw.webgui.selenium.actions.WebGuiDriver;

import java.io.File;
import java.util.Map;

public class SetFileTracer extends BaseCustomCode {

	public SetFileTracer() {
		// The property is set JVM-wide as soon as an instance is built, before exec runs.
		System.setProperty("jsDebugEnabled", "true");
	}

	protected String getTraceFile(ITestExecutionServices tes) {
		// Without a rtweclogfile value in the test data area, the path falls back to the home
		// directory. For example, user.home /home/u gives /home/u/rtwecplay.log.
		String path = tes.getValue("TestDataArea", "rtweclogfile");
		if (path == null)
			path = System.getProperty("user.home") + File.separatorChar
					+ "rtwecplay.log";
		return path;
	}

	private static final class PlaybackManagerNewLine extends
			PlaybackManager {
		protected DeviceTestLogEvent executeTestStep(DeviceTestStep theStep,
				Map<String, String> testVariables) {
			ClientTracer.trace("");
			ClientTracer.trace("");
			return super.executeTestStep(theStep, testVariables);
		}
	}

	protected IPlaybackManager createPlaybackManager(
			ITestExecutionServices tes, String[] args) {
		return new PlaybackManagerNewLine();
	}

	protected IClientTrace getClientTracer(ITestExecutionServices tes,
			String[] args) {
		// A new FileTracer is created on every call, but only the first one per data area is
		// registered by exec.
		return new FileTracer(getTraceFile(tes));
	}

	protected IStartAction<WebGuiDriver> getWDStartAction(
			ITestExecutionServices tes, String[] args) {
		return (IStartAction<WebGuiDriver>) JSConsoleLogsEnabler
				.getStartAction();
	}

}
