package com.ibm.rational.test.lt.core.moeb.services.execution;

import com.ibm.rational.test.lt.core.moeb.model.transfer.injector.DeviceSelectionIssue;
import com.ibm.rational.test.lt.core.moeb.model.transfer.injector.InjectorRegisterResponse;
import com.ibm.rational.test.lt.core.moeb.model.transfer.injector.InjectorStatusResponse;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvents;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceTestSteps;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.EncryptedData;
import com.ibm.rational.test.lt.core.moeb.services.FileUpload;
import com.ibm.rational.test.lt.core.moeb.services.transfer.annotations.RequestParameter;
import com.ibm.rational.test.lt.core.moeb.services.transfer.annotations.UrlEncodedAction;

import java.io.IOException;

/**
 * The execution service that the test injectors of a running mobile and web UI test execution
 * ask: they register, hand the devices' steps, get the devices' results and report to the
 * execution's report.
 */
public interface IExecutionService {

	@UrlEncodedAction("registerInjector")
	public InjectorRegisterResponse registerInjectorEngine(@RequestParameter("injectoruid") String injectorUid) throws IOException;

	/** The steps (the request's JSON) of a device (client) of the playback. */
	@UrlEncodedAction("sendTestSteps")
	public InjectorStatusResponse sendTestSteps(@RequestParameter("playbackuid") String playbackUid,
			@RequestParameter("testuid") String testUid, @RequestParameter("clientname") String clientName,
			DeviceTestSteps steps) throws IOException;

	@UrlEncodedAction("getTestLogs")
	public DeviceTestLogEvents getTestLogs(@RequestParameter("playbackuid") String playbackUid) throws IOException;

	@UrlEncodedAction("sendDeviceSelectionIssue")
	public void sendDeviceSelectionIssue(@RequestParameter("injectoruid") String injectorUid,
			@RequestParameter("playbackuid") String playbackUid, DeviceSelectionIssue device) throws IOException;

	@UrlEncodedAction("sendCustomVerdict")
	public void sendCustomVerdict(@RequestParameter("injectoruid") String injectorUid,
			@RequestParameter("playbackuid") String playbackUid, @RequestParameter("deviceuid") String device,
			DeviceTestLogEvent customVerdict) throws IOException;

	/** The results of an injector's test (a zip of its log events). */
	@UrlEncodedAction("sendTestLogs")
	public InjectorStatusResponse sendResults(@RequestParameter("playbackuid") String playbackUid,
			@RequestParameter("resultsfile") FileUpload reportFile) throws IOException;

	@UrlEncodedAction("startReport")
	public InjectorStatusResponse startReport(@RequestParameter("deviceuid") String clientName,
			@RequestParameter("playbackuid") String playbackUid) throws IOException;

	@UrlEncodedAction("maskData")
	public void maskData(@RequestParameter("playbackuid") String playbackUid, EncryptedData data) throws IOException;
}
