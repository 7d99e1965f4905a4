/*
 * Custom code that buffers client traces in one BufferedTracer and appends them to each test
 * step's log event as browser-info entries. The same tracer instance is returned to exec and read
 * by the playback manager, and it is flushed after every step.
 */
package com.ibm.rational.test.rtw.webgui.diagnostics;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEntry;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceTestStep;
import com.ibm.rational.test.lt.kernel.services.ITestExecutionServices;
import com.ibm.rational.test.rtw.webgui.diagnostics.trace.BufferedTracer;
import com.ibm.rational.test.rtw.webgui.diagnostics.trace.JSConsoleLogsEnabler;
import com.ibm.rational.test.rtw.webgui.execution.PlaybackManager;
import com.ibm.rational.test.rtw.webgui.execution.playback.IPlaybackManager;
import com.ibm.rational.test.rtw.webgui.execution.playback.IStartAction;
import com.ibm.rational.test.rtw.webgui.execution.playback.StatusMessage;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace;
import com.ibm.rational.test.rtw.webgui.selenium.actions.WebGuiDriver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ShowLogsOnReport extends BaseCustomCode {

	/**
	 * Shared by getClientTracer and PlaybackManagerInternal, so the traces written during a step
	 * are the ones copied into that step's result.
	 */
	final BufferedTracer tracer;

	public ShowLogsOnReport() {
		System.setProperty("jsDebugEnabled", "true");
		tracer = new BufferedTracer();
	}

	protected IClientTrace getClientTracer(ITestExecutionServices tes,
			String[] args) {
		return tracer;
	}

	class PlaybackManagerInternal extends PlaybackManager {

		@Override
		protected DeviceTestLogEvent executeTestStep(
				DeviceTestStep theStep, Map<String, String> testVariables) {
			DeviceTestLogEvent res = super.executeTestStep(theStep,
					testVariables);
			List<DeviceTestLogEntry> l = new ArrayList<DeviceTestLogEntry>();
			// Null or empty entries from the step are treated as no existing entries.
			if (res.entries != null && res.entries.length > 0)
				l.addAll(Arrays.asList(res.entries));
			// Each buffered trace becomes its own BROWSER_INFO entry, appended after the step's
			// entries. For example, 2 step entries and 3 traces give 5 entries.
			Iterator<String> i = tracer.getTraces().iterator();
			while (i.hasNext())
				l.add(new DeviceTestLogEntry(
						StatusMessage.BROWSER_INFO.toString(),
						new String[] { i.next() }));
			res.entries = l.toArray(new DeviceTestLogEntry[l.size()]);
			// Flushing after the copy keeps the traces of one step from appearing again in the
			// next step's result.
			tracer.flush();
			return res;
		}

	}

	protected IPlaybackManager createPlaybackManager(
			ITestExecutionServices tes, String[] args) {
		return new PlaybackManagerInternal();
	}

	protected IStartAction<WebGuiDriver> getWDStartAction(
			ITestExecutionServices tes, String[] args) {
		// The cast is unchecked and relies on the start action being for WebGuiDriver.
		return (IStartAction<WebGuiDriver>) JSConsoleLogsEnabler
				.getStartAction();
	}

}
