/*
 * Serves as one shared entry point through which a test run logs into its unified report, keyed by
 * an execution id. Most calls look up that execution's LogMetadata in the shared ExecutionIdMap
 * and pass the work on to it, while events go through EventProcessor. zipAllFile finishes an
 * execution: it flushes pending events, marks the run finished, refreshes the xmoeb report, then
 * deletes the working directory and forgets the id. After that, any method that uses the lookup
 * without a null check throws NullPointerException for that id. Command-line runs can also export
 * the finished report into an archive.
 */
package com.ibm.rational.test.lt.report.moeb.logger.impl;

import com.ibm.rational.test.lt.execution.export.ExportUIPlugin;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ExecutionManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.IExecutionListener;
import com.ibm.rational.test.lt.report.moeb.export.ExportReportClient;
import com.ibm.rational.test.lt.report.moeb.export.ZipUtility;
import com.ibm.rational.test.lt.report.moeb.internal.log.Log;
import com.ibm.rational.test.lt.report.moeb.logger.IUnifiedLogger;
import com.ibm.rational.test.lt.report.moeb.logger.persistance.FileLockUtil;
import com.ibm.rational.test.lt.report.moeb.logger.persistance.PersistanceManager;
import com.ibm.rational.test.lt.report.moeb.resource.Util;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.AutValue;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.ConfiguarationValue;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.DataSet;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.PlatformValue;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.SimpleEvent;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.Summary;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.Test;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.TestChildren;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.runtime.CoreException;

public class UnifiedLogger implements IUnifiedLogger {

	/**
	 * Created lazily by getInstance; the constructor's listener registration happens once per
	 * instance, so one instance means one listener.
	 */
	private static UnifiedLogger INSTANCE;

	/**
	 * Registers a termination listener so that an execution which ends without saveToFile having
	 * flagged it is still finished here.
	 */
	private UnifiedLogger() {
		//Add a execution listener. e.g Test/Execution has been terminated
		ExecutionManager.getInstance().addListener(new IExecutionListener() {
			@Override
			public void onTerminate(String executionID, boolean isStopping) {
				// Null when the id is unknown or already cleared by zipAllFile, so an execution
				// that was already finished is not finished twice.
				LogMetadata lmd = ExecutionIdMap.getInstance().getLogMetadata(executionID);
				// check if zipAllFile already called for the log
				if (null != lmd && !lmd.isTerminatedByMoebReport()) {
					// extract Live report link from moeb and send it to cmd (if it is run from CMD)
					Util.liveReportLinkOnCmd(lmd);
					// the report was not finished by the moeb report, so finish it here
					UnifiedLogger.getInstance().zipAllFile(executionID, true);
					// if test is launched from cmd along with --export field, then archive it in that format and path
					if (System.getProperty("CMDLINE_PORT") != null && ExportUIPlugin.CMDLINE_EXPORT_LOG != null)
						archiveReportFromCmd(lmd, ExportUIPlugin.CMDLINE_EXPORT_LOG);
				}
			}
		});
	}

	public static UnifiedLogger getInstance() {
		if(INSTANCE == null) {
			// Double-checked creation: the outer test skips locking once the instance exists, and
			// the inner test stops two threads that both saw null from each building one.
			synchronized (ExecutionIdMap.class) {
				if (INSTANCE == null) {
					INSTANCE = new UnifiedLogger();
				}
			}
		}
		return INSTANCE;
	}

	@Override
	public String getExecutionId(String workFolder, String logName) {
		// extract Live report link from moeb and send it to cmd (if it is run from CMD)
		Util.liveReportLinkOnCmd(workFolder, logName);
		// Sends the live report link first, then returns whatever id ExecutionIdMap holds for this
		// folder and log name.
		return ExecutionIdMap.getInstance().getExecutionId(workFolder, logName);
	}

	@Override
	public String setExecutionId(String workFolder) {
		return ExecutionIdMap.getInstance().setExecutionId(workFolder);
	}

	@Override
	public Integer addTestChildren(String executionId, String testUid, TestChildren testChild) {
		// The lookup is used without a null check, so the execution id must still be registered,
		// that is, not yet finished by zipAllFile.
		return ExecutionIdMap.getInstance().getLogMetadata(executionId).addTestChildren(testUid, testChild);
	}

	@Override
	public String addIteration(String executionId, String testChildrenUID, List<DataSet> dataSets) {
		return ExecutionIdMap.getInstance().getLogMetadata(executionId).addIteration(testChildrenUID, dataSets);
	}

	@Override
	public boolean addToIteration(String executionId, String iterationUid, SimpleEvent event) {
		// Events go through EventProcessor rather than straight to LogMetadata, and zipAllFile
		// waits for it to finish compacting them.
		return EventProcessor.getInstance().addEventToIteration(executionId, iterationUid, event);
	}

	@Override
	public synchronized boolean zipAllFile(String executionId, boolean printMoebLiveReportURLOnCmd) {
		LogMetadata logData = ExecutionIdMap.getInstance().getLogMetadata(executionId);
		if(logData!=null){
			//compact the pending events before the working dir is deleted
			EventProcessor.getInstance().finalize(executionId);
            EventProcessor.getInstance().waitForCompactingEvents(executionId);
			logData.setExecutionFinished();
			// The report file lives at logFolder/logName, the same path that archiveReportFromCmd
			// exports from.
			File xmoebFile  = new File(logData.getLogFolder(),logData.getLogName());
			try {
				LogPersistance.refreshXmoebReport(xmoebFile);//refresh moeb for local report changes
			} catch (CoreException e) {
			}
			try{
				// Also removes the execution id from the map, so it must come last; later lookups
				// for this id return null.
				deleteWorkingDir(executionId);
			}catch(Exception e){
			}
		}
		return false;
	}

	/**
	 * Deletes the directory, then releases its lock, then forgets the id, so the map entry is
	 * still there while the lock is looked up by directory.
	 */
	private void deleteWorkingDir(String executionId){
		LogMetadata logData = ExecutionIdMap.getInstance().getLogMetadata(executionId);
		if(logData!=null){
			LogPersistance.deleteDirectory(logData.getWorkingDir());
			FileLockUtil.releaseLock(logData.getWorkingDir());
			deleteExecutionID(executionId);
		}
	}

	private void deleteExecutionID(String executionId) {
		LogMetadata logData = ExecutionIdMap.getInstance().getLogMetadata(executionId);
		if(logData!=null){
			ExecutionIdMap.getInstance().clearLogData(executionId);
		}
	}

	@Override
	public synchronized boolean zipAllFile(String executionId, String cmExportLog) {
		LogMetadata logData = ExecutionIdMap.getInstance().getLogMetadata(executionId);
		// Java monitors are reentrant, so calling the other synchronized overload from inside this
		// one does not deadlock.
		boolean status = zipAllFile(executionId, false);
		// archive the report formed from moeb
		archiveReportFromCmd(logData, cmExportLog);
		return status;
	}

	@Override
	public boolean updateSummary(String executionId, Summary summary) {
		LogMetadata logData = ExecutionIdMap.getInstance().getLogMetadata(executionId);
		if(logData!=null) {
			logData.updateSummary(summary);
		}
		return true;
	}

	@Override
	public boolean addToCurrentIteration(String executionId, String testChildUId, SimpleEvent simpleEvent) {
		// A null iteration id means this test child has no iteration yet; one is created with no
		// data sets so the event has somewhere to go.
		String iterId = ExecutionIdMap.getInstance().getLogMetadata(executionId).getCurrentIterationForTestChild(testChildUId);
		if(iterId == null) {
			iterId = addIteration(executionId, testChildUId, null); //create the first iteration
		}
		return addToIteration(executionId, iterId, simpleEvent);
	}

	@Override
	public boolean updateTestDetail(String executionId, TestChildren test) {
		LogMetadata logData = ExecutionIdMap.getInstance().getLogMetadata(executionId);
		if(logData!=null) {
			logData.updateTestChildren(test);
		}
		return false;
	}

	@Override
	public String addApplicationDetail(String executionId, AutValue appid) {
		return ExecutionIdMap.getInstance().getLogMetadata(executionId).addApplicationDetail(appid);
	}

	@Override
	public boolean updateTestWithAutDetail(String executionId, String appId, String testChildUId) {
		return ExecutionIdMap.getInstance().getLogMetadata(executionId).updateApplicationIdForTest(appId,testChildUId);
	}

	@Override
	public boolean addEnvConfiguration(String executionId, ConfiguarationValue configVal) {
		return ExecutionIdMap.getInstance().getLogMetadata(executionId).addEnvConfiguration(configVal);
	}

	@Override
	public void setEnvConfigurationIndexInTest(String executionId, Map<String, String> deviceProperties, String testUid) {
		ExecutionIdMap.getInstance().getLogMetadata(executionId).setEnvConfigurationIndexInTest(deviceProperties, testUid);
	}

	@Override
	public boolean addPlatformConfiguration(String executionId, PlatformValue platformVal) {
		return ExecutionIdMap.getInstance().getLogMetadata(executionId).addPlatformConfiguration(platformVal);
	}

	@Override
	public void setPlatformConfigurationIndexInTest(String executionId, Map<String, String> deviceProperties, String testUid) {
		ExecutionIdMap.getInstance().getLogMetadata(executionId).setPlatformConfigurationIndexInTest(deviceProperties, testUid);
	}

	@Override
	public boolean updateTest(String executionId, Test t) {
		return ExecutionIdMap.getInstance().getLogMetadata(executionId).updateTest(t);
	}

	@Override
	public String createCallScriptIteration(String executionId, String eventId, String iterId, List<DataSet> dataSets) {
		return ExecutionIdMap.getInstance().getLogMetadata(executionId).createCallScriptIteration(eventId,iterId,dataSets);
	}

	@Override
	public String getWorkingDir(String executionId) {
		return ExecutionIdMap.getInstance().getLogMetadata(executionId).getWorkingDir();
	}

	@Override
	public boolean isSummarySet(String executionId) {
		return ExecutionIdMap.getInstance().getLogMetadata(executionId).isSummarySet();
	}

	@Override
	public boolean isServerRunning(String type) {
		return true;

	}

	@Override
	public void saveToFile(final String executionId, final Object obj, Class<?> clas) {
		try {
			LogMetadata logData = ExecutionIdMap.getInstance().getLogMetadata(executionId);
			if(logData!=null){
				// Setting this flag makes the termination listener skip this execution, since
				// finishing is left to the report side's zipAllFile call.
				logData.setTerminatedByMoebReport(true);
				PersistanceManager.saveJsonToFile(obj, logData.getWorkingDir(), clas);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing for an empty export path. Otherwise it exports the report into a temporary
	 * directory, zips that directory into the archive file that Util picks, and prints a link line
	 * on stdout. A null logData throws inside the outer try and is logged there.
	 */
	private void archiveReportFromCmd(LogMetadata logData, String cmExportLog) {
		if (!Util.isEmpty(cmExportLog)) {
			try {
				// Export report
				ExportReportClient exportReportClient = new ExportReportClient();
				String tmpDirPath = exportReportClient.exportReport(Paths.get(logData.getLogFolder(), logData.getLogName()).toString(), null, null);
				File destinationFile = null;
				destinationFile = Util.getArchiveFileForExport(cmExportLog);
					// Failures while zipping are logged together with the temporary directory;
					// failures in the export or in choosing the file reach the outer catch.
					try(ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(destinationFile))){
						ZipUtility.addDirToZipArchive(zos, new File(tmpDirPath), null);
						System.out.println("--FUNCTIONAL_TEST_REPORT_LINK=".concat(destinationFile.toString()));
					} catch (Exception e) {
						Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, tmpDirPath);
					} 
			} catch (Exception e) {
				Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e);
			}
		}
	}
	
}
