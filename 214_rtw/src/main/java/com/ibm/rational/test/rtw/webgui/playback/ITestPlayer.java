/*
 * Declares what a test player must provide for playback: one executeTestStep overload per recorded
 * step kind, each returning a WebGuiResult. It also declares stop control, a test run id and the
 * option data area the player reads.
 */
package com.ibm.rational.test.rtw.webgui.playback;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceHWActionStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceSetVarStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceThinkTime;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceUIActionStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceVPStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceVPUIObject;
import com.ibm.rational.test.lt.kernel.IDataArea;

import java.util.Map;

/**
 * Define methods which a test player implementation needs to provide for
 * playback
 * 
 */
public interface ITestPlayer {
	WebGuiResult executeTestStep(DeviceHWActionStep step);

	/**
	 * The caller's map receives any value the step assigns, so it must accept puts.
	 */
	WebGuiResult executeTestStep(DeviceSetVarStep step, Map<String, String> testVariables);

	WebGuiResult executeTestStep(DeviceThinkTime step);
	
	WebGuiResult executeTestStep(DeviceUIActionStep step);

	WebGuiResult executeTestStep(DeviceVPUIObject step);
	
	WebGuiResult executeTestStep(DeviceVPStep step);
	
	// Aborts a running test.
	void stopTest();
	
	boolean isStopped();
	
	String getTestRunUid();
	
	/**
	 * Supplies options read during playback, such as the report and screenshot flags.
	 */
	void setFeatureSpecificDataArea(IDataArea optionData);
}
