package com.ibm.rational.test.lt.core.moeb.services.playback;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceLaunchConfiguration;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceTestScript;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceTestSteps;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testsuites.TestSuiteAbstract;
import com.ibm.rational.test.lt.core.moeb.services.FileUpload;
import com.ibm.rational.test.lt.core.moeb.services.transfer.annotations.RequestParameter;
import com.ibm.rational.test.lt.core.moeb.services.transfer.annotations.UrlEncodedAction;

import java.io.IOException;

/**
 * The playback service that devices ask: the tests of an application, the test to play on a
 * device, its first steps and, each time a device posts the results of the steps it played, the
 * next ones.
 */
public interface IPlaybackService {

	@UrlEncodedAction("getTestSuites")
	public TestSuiteAbstract[] getTestSuites(@RequestParameter("autuid") String appUid,
			@RequestParameter("deviceuid") String deviceUid) throws IOException;

	/** The application and playback that a device with these applications is to play; superfluous when none needs it. */
	@UrlEncodedAction("gatherTestToPlayback")
	public DeviceLaunchConfiguration gatherTestToPlayback(@RequestParameter("deviceuid") String deviceUid,
			@RequestParameter("autuid") String[] appUids, @RequestParameter("blindmode") Boolean blindMode) throws IOException;

	@UrlEncodedAction("getTestSuiteToStart")
	public DeviceTestScript getTestSuiteToStart(@RequestParameter("testuid") String testUid,
			@RequestParameter("deviceuid") String deviceUid, @RequestParameter("playbackuid") String playbackUid) throws IOException;

	/** The results of the steps played (the zip of their log events); answers the next steps, none when the test is over. */
	@UrlEncodedAction("getNextTestSteps")
	public DeviceTestSteps getNextTestSteps(@RequestParameter("playbackuid") String playbackUid,
			@RequestParameter("testlogfile") FileUpload uploadedFile) throws IOException;

	@UrlEncodedAction("sendRMLog")
	public void sendRMLog(@RequestParameter("playbackuid") String playbackUid,
			@RequestParameter("rmresultfile") FileUpload fileUpload);
}
