/*
 * Holds the outcome of one played step as a log event that can carry a snapshot path; the event is
 * built from the step or left empty.
 */
package com.ibm.rational.test.rtw.webgui.playback;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEventWithSnapshot;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceTestStep;

public class WebGuiResult {
	
	public DeviceTestLogEventWithSnapshot event;

	public WebGuiResult(DeviceTestStep step) {
		this.event = new DeviceTestLogEventWithSnapshot(step);
	}

	public WebGuiResult() {
		this.event = new DeviceTestLogEventWithSnapshot();
	}
}
