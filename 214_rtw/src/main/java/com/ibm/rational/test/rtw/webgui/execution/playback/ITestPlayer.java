/*
 * Executes one recorded test step at a time, with one executeTestStep overload per step type, each
 * returning a log event, against player variables set beforehand.
 */
package com.ibm.rational.test.rtw.webgui.execution.playback;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceHWActionStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceSetVarStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceThinkTime;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceUIActionStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceVPStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceVPUIObject;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.UiLogMessage;

import java.util.Map;

public interface ITestPlayer {

	void setTestPlayerVariables(ITestPlayerVariables variables);

	ITestPlayerVariables getTestPlayerVariables();

	/**
	 * 
	 * @param actionProperties
	 *            - which can be used with non-schema added actions.
	 */
	DeviceTestLogEvent executeTestStep(DeviceHWActionStep hwEvent,
			Map<String, String> actionProperties);

	DeviceTestLogEvent executeTestStep(DeviceSetVarStep test,
			Map<String, String> actionProperties);

	DeviceTestLogEvent executeTestStep(DeviceThinkTime test);

	DeviceTestLogEvent executeTestStep(DeviceUIActionStep uiEvent);

	DeviceTestLogEvent executeTestStep(DeviceVPUIObject uiEvent);

	DeviceTestLogEvent executeTestStep(DeviceVPStep uiEvent);

	DeviceTestLogEvent executeTestStep(UiLogMessage event);
	
	/**
	 * In HybridPlayer, stopTest sets the flag that cleanUp checks, so cleanup only happens when
	 * stopTest is called first.
	 */
	void stopTest();
	boolean isStopped();
	
	/**
	 * HybridPlayer returns null when the web player reports no UID.
	 */
	String getTestRunUid();

	void cleanUp();

}
