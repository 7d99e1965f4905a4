/*
 * Serves the calls an injector makes while a mobile test playback runs. Through these calls it
 * registers, posts test steps, polls log events, reports device selection issues and custom
 * verdicts, uploads result files, starts the report and asks for data masking. Each method hands
 * off to the ExecutionManager or PlaybackManagement singletons, keyed by playbackUid. startReport,
 * sendDeviceSelectionIssue and sendCustomVerdict create the playback's report under the
 * per-playback semaphore when none exists yet, while sendResults requires the report to exist
 * already. Rejected calls go through sendError with HTTP 400.
 */
package com.ibm.rational.test.lt.services.server.moeb.execution.internal;

import com.ibm.rational.test.lt.core.moeb.model.transfer.injector.DeviceSelectionIssue;
import com.ibm.rational.test.lt.core.moeb.model.transfer.injector.InjectorRegisterResponse;
import com.ibm.rational.test.lt.core.moeb.model.transfer.injector.InjectorStatusResponse;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvents;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceTestSteps;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.EncryptedData;
import com.ibm.rational.test.lt.core.moeb.services.FileUpload;
import com.ibm.rational.test.lt.core.moeb.services.execution.IExecutionService;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.BuildChainManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ExecutionManager;
import com.ibm.rational.test.lt.report.moeb.manager.ReportsManager;
import com.ibm.rational.test.lt.report.moeb.resource.MoebReport;
import com.ibm.rational.test.lt.services.server.moeb.MoebBaseService;
import com.ibm.rational.test.lt.services.server.moeb.log.internal.Log;
import com.ibm.rational.test.lt.services.server.moeb.utils.PlaybackManagement;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.servlet.http.HttpServletResponse;

/**
 * Execution service managing the device execution.
 * It is used by the Mobile test injector to communicate with a running Mobile test execution.
 */
public class ExecutionService extends MoebBaseService implements IExecutionService {

	/**
	 * Return the directory where uploaded files are stored
	 */
	@Override
	protected File getUploadDirectory(String uploadName) {
		// The uploadName argument is ignored, so every upload lands in the single directory
		// supplied by BuildChainManager.
		return BuildChainManager.getUploadDirectory();
	}

	@Override
	public InjectorRegisterResponse registerInjectorEngine(String injectorUid) throws IOException {
		InjectorRegisterResponse response = ExecutionManager.getInstance().registerInjectorEngine(injectorUid);
		// A null response from the manager is reported as a 400 error, since the manager gives no
		// response when there is no execution to join.
		if (response == null) {
			sendError(HttpServletResponse.SC_BAD_REQUEST, "No Mobile test execution running");
		}
		return response;
	}

	@Override
	public InjectorStatusResponse sendTestSteps(String playbackUid, String testUid, String clientName, DeviceTestSteps steps) throws IOException {
		// The injector uid is read from a request header rather than a parameter; if the header is
		// absent, getHeader yields null and that null is passed to sendSteps.
		String injectorUid = this.getServiceDatas().request.getHeader("RTW-Moeb-InjectorUid");
		InjectorStatusResponse response = new InjectorStatusResponse();
		// The device is marked as waiting for steps before the steps are handed to the execution
		// manager.
		PlaybackManagement.getInstance().onDeviceWaitingForSteps(playbackUid, clientName);
		response.success = ExecutionManager.getInstance().sendSteps(injectorUid, playbackUid, testUid, clientName, steps);
		return response;
	}

	@Override
	public DeviceTestLogEvents getTestLogs(String playbackUid) throws IOException {
		// The events and any waiting come entirely from ExecutionManager.waitForEvents for this
		// playback.
		return ExecutionManager.getInstance().waitForEvents(playbackUid);
	}

	@Override
	public void sendDeviceSelectionIssue(String injectorUid, String playbackUid, DeviceSelectionIssue device)  throws IOException {
		MoebReport report = null;
		// Holding the per-playback semaphore makes the check-then-create of the report atomic, so
		// two concurrent calls cannot each create a report and have one setReport overwrite the
		// other.
		synchronized(PlaybackManagement.getInstance().getPlaybackSemaphore(playbackUid)){
			report = PlaybackManagement.getInstance().getReport(playbackUid);
			if (report == null){
				// The client name is passed as null here, whereas startReport passes the caller's
				// clientName.
				report = ReportsManager.createXReport(ExecutionManager.getInstance().getMainTestUid(playbackUid), null, playbackUid);
				if (report != null){
					PlaybackManagement.getInstance().setReport(playbackUid, null, report, true);
				}
			}
		}
		// The report is used outside the lock; only its lookup and creation need to be serialized.
		if (report != null){
			report.onDeviceSelectionIssue(device);
			// The issue is logged with the device error code and the injector uid that reported
			// it.
			Log.log(Log.CRRTWM9003E_ERROR_FROM_DEVICE, "device selection issue reported from injector: ", injectorUid);
		} else {
			sendError(HttpServletResponse.SC_BAD_REQUEST, "Cannot create report for this playbackUid");
		}
	}

	@Override
	public void sendCustomVerdict(String injectorUid, String playbackUid, String device, DeviceTestLogEvent customVerdict)  throws IOException {
		MoebReport report = null;
		// Same lock-guarded get-or-create as in sendDeviceSelectionIssue, so a verdict can arrive
		// before startReport.
		synchronized(PlaybackManagement.getInstance().getPlaybackSemaphore(playbackUid)){
			report = PlaybackManagement.getInstance().getReport(playbackUid);
			if (report == null){
				report = ReportsManager.createXReport(ExecutionManager.getInstance().getMainTestUid(playbackUid), null, playbackUid);
				if (report != null){
					PlaybackManagement.getInstance().setReport(playbackUid, null, report, true);
				}
			}
		}
		if (report != null){
			report.onCustomVerdict(device, customVerdict);
		} else {
			sendError(HttpServletResponse.SC_BAD_REQUEST, "Cannot create report for this playbackUid");
		}
	}

	@Override
	public InjectorStatusResponse sendResults(String playbackUid, FileUpload reportFile) throws IOException {
		// Unlike the other report calls, no report is created here, so results for a playback
		// without a report are rejected.
		MoebReport report = PlaybackManagement.getInstance().getReport(playbackUid);
		if (report != null){
			InjectorStatusResponse response = new InjectorStatusResponse();
			// When no file was uploaded, the response is returned with success left at its default
			// value.
			if (reportFile.file != null) {
				try {
					// Success means onNewEvents returned a non-null result for the uploaded file.
					response.success = report.onNewEvents(reportFile) !=null;
				} finally {
					// The uploaded file is deleted whether onNewEvents succeeds, fails or throws,
					// so consumed uploads do not stay in the upload directory.
					reportFile.file.delete();
				}
			}
			return response;
		} else {
			// The upload is also deleted when it is rejected.
			if (reportFile != null && reportFile.file != null) {
				reportFile.file.delete();
			}
			sendError(HttpServletResponse.SC_BAD_REQUEST, "No test execution running for this playbackUid");
			return null;
		}
	}

	@Override
	public InjectorStatusResponse startReport(String clientName, String playbackUid) throws IOException {
		synchronized(PlaybackManagement.getInstance().getPlaybackSemaphore(playbackUid)){
			// Creation runs only if no report exists, so repeated startReport calls for one
			// playback reuse the first report.
			if (PlaybackManagement.getInstance().getReport(playbackUid) == null){
				MoebReport report = ReportsManager.createXReport(ExecutionManager.getInstance().getMainTestUid(playbackUid), clientName, playbackUid);
				if (report != null){
					PlaybackManagement.getInstance().setReport(playbackUid, clientName, report, true);
				}
			}
		}
		InjectorStatusResponse response = new InjectorStatusResponse();
		// Success reflects whether a report exists now, whichever call created it.
		response.success = PlaybackManagement.getInstance().getReport(playbackUid) != null;
		return response;
	}
	
	@Override
	public void maskData(String playbackUid, EncryptedData data) throws IOException {
		// The encrypted values array is copied into an ArrayList because maskDataForPlayback takes
		// a list.
		ArrayList<String> datasToMask = new ArrayList<String> (Arrays.asList(data.encryptedValues));
		PlaybackManagement.getInstance().maskDataForPlayback(playbackUid, datasToMask);
	}
}
