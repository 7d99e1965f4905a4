/*
 * Serves the device side of mobile and web test playback over HTTP. A device asks which test and
 * application to run, fetches a first script, then keeps uploading logs and receiving the next
 * steps until an empty step array tells it to stop; resource-monitoring logs are written into a
 * live statistics store. Two modes share the flow: an empty test uid means steps come from
 * ExecutionManager (mandatory assembly), otherwise a StepsGenerator built from the workspace test
 * is stored in PlaybackManagement under the playback uid (direct assembly). getNextTestSteps and
 * sendRMLog rely on the report that getTestSuiteToStart registers for that playback uid, so
 * getTestSuiteToStart must run first.
 */
package com.ibm.rational.test.lt.services.server.moeb.playback.internal;

import com.ibm.rational.test.lt.codegen.moeb.stepgen.StepsGenerator;
import com.ibm.rational.test.lt.codegen.moeb.stepgen.StepsTranslationUtils;
import com.ibm.rational.test.lt.core.moeb.model.transfer.devices.DeviceDetails;
import com.ibm.rational.test.lt.core.moeb.model.transfer.report.ReportEvents;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvents;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.RMLogEntry;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.RMLogEvent;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceLaunchConfiguration;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceTestScript;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceTestStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceTestSteps;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.ResourceMonitorConfigData;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testsuites.TestSuiteAbstract;
import com.ibm.rational.test.lt.core.moeb.services.FileDownload;
import com.ibm.rational.test.lt.core.moeb.services.FileUpload;
import com.ibm.rational.test.lt.core.moeb.services.playback.IPlaybackService;
import com.ibm.rational.test.lt.core.moeb.services.transfer.annotations.RequestParameter;
import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.core.session.ILiveStatsData;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.AggregationType;
import com.ibm.rational.test.lt.execution.stats.store.value.PositiveLongValue;
import com.ibm.rational.test.lt.execution.stats.store.write.ICounterFolderHandle;
import com.ibm.rational.test.lt.execution.stats.store.write.IWritableRawStatsStore;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.cache.MoebMetadataCacheAccessor;
import com.ibm.rational.test.lt.models.behavior.moeb.device.Device;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.BehaviorModelUtils;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.BuildChainManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.DeviceManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ExecutionManager;
import com.ibm.rational.test.lt.report.moeb.manager.ReportsManager;
import com.ibm.rational.test.lt.report.moeb.resource.MoebReport;
import com.ibm.rational.test.lt.services.server.moeb.MoebBaseService;
import com.ibm.rational.test.lt.services.server.moeb.log.internal.Log;
import com.ibm.rational.test.lt.services.server.moeb.utils.PlaybackManagement;
import com.ibm.rpa.statistical.ModelFacadeException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletResponse;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;

public class PlaybackService extends MoebBaseService implements IPlaybackService {

	/**
	 * Uploads for every action go to the build chain's upload directory; the action name is not
	 * consulted.
	 */
	@Override
	protected File getUploadDirectory(String action) {
		return BuildChainManager.getUploadDirectory();
	}


	public FileDownload browseTestSuite(
			@RequestParameter("test_uid")String testUid)
			throws IOException {
		// testUid is a workspace-relative path, and getFile only builds a handle, so exists() is
		// what decides whether a preview is built; when the file is absent the method returns null
		// without sending an error status.
		IFile test = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(testUid));

		if (test != null && test.exists()) {
				TestPreview testPreview = new TestPreview();
				return testPreview.buildTestContent(test, Locale.getDefault());
		} 
				
		return null;
	}


	/**
	 * Gathers the tests that launch appUid and also those that launch the Worklight counterpart
	 * applications for other operating systems. Each summary's app_uid is then set to the
	 * requested appUid, even for tests found through a counterpart. No duplicates are removed, so
	 * a test found through two applications is listed twice.
	 */
	public TestSuiteAbstract[] getTestSuites(String appUid, String deviceUid)
			throws IOException {
		List<TestSuiteAbstract> list = new ArrayList<TestSuiteAbstract>();
		List<IFile> tests = MoebMetadataCacheAccessor.getAllTestsLaunchingApplication(appUid);
		
		Application app = ApplicationManager.getApplication(appUid);
		List<Application> appsForOtherOs = ApplicationManager.getWorklightApplicationsForOtherOses(app);
		for (Application currentApp : appsForOtherOs) {
			tests.addAll(MoebMetadataCacheAccessor.getAllTestsLaunchingApplication(currentApp.getUid()));
		}
		
		for (IFile test : tests) {
			TestSuiteAbstract testSuite = BehaviorModelUtils.toTestSuiteAbstract(test);
			testSuite.app_uid = appUid;
			list.add(testSuite);
		}
		
		return list.toArray(new TestSuiteAbstract[list.size()]);
	}

	/**
	 * bind test(s) and application to a device
	 */
	@Override
	public DeviceLaunchConfiguration gatherTestToPlayback(String deviceUid, String[] appUids, Boolean blindMode)
			throws IOException {
		
		// A null blindMode is treated as false.
		if(blindMode==null) {
			blindMode = false;
		}
		Device device = DeviceManager.getDevice(deviceUid);

		if(device!=null) {
			
			// In blind mode null is passed, so no application filter is applied; otherwise a null
			// appUids becomes an empty array. A two-element answer carries the application uid at
			// index 1, and that uid is also looked up to flag WEBUI applications; an answer of any
			// other length gives a configuration marked superfluous.
			final String[] uids = ExecutionManager.getInstance().waitForExecution(deviceUid, (blindMode ? null : (appUids == null ? new String[0] : appUids)));
			DeviceLaunchConfiguration launch = null;
			
			// A null answer for a known device returns null without an error status.
			if(uids!=null) {
				
				if(uids.length == 2) {
					
					launch = new DeviceLaunchConfiguration(uids[1], "", uids[0]);
	
					Application app = ApplicationManager.getApplication( uids[1] );
					if( app != null && app.getOperatingSystem() == ApplicationOS.WEBUI )
						launch.isWebUiApp = true;
				}
				else {
					launch = new DeviceLaunchConfiguration();
					launch.isSuperfluous = true;
				}
				
				setResourceMonitoringConfig( launch );
			}
			
			return launch;
		}
		
		// Reached only when the device uid is unknown: a 404 naming the parameter is sent.
		this.sendError(HttpServletResponse.SC_NOT_FOUND, "deviceUid");
		return null;
	}

    /**
     * Attaches the current resource-monitoring configuration to the launch, even when it is null.
     * When monitoring is enabled, devResources on the returned configuration object is replaced by
     * a new six-entry array with every entry true, which discards any earlier selection held in
     * that object.
     */
    private static void setResourceMonitoringConfig(DeviceLaunchConfiguration launch) {
        	final ResourceMonitorConfigData rmConfigData = ExecutionManager.getInstance().getDeviceRMData();
        	if(rmConfigData!=null
        			&&
        			rmConfigData.isRmEnabled)
        	{
        		rmConfigData.devResources = new boolean[6];
        		rmConfigData.devResources[0] = true;
        		rmConfigData.devResources[1] = true;
        		rmConfigData.devResources[2] = true;
        		rmConfigData.devResources[3] = true;
        		rmConfigData.devResources[4] = true;
        		rmConfigData.devResources[5] = true;
        	}
        	
    		launch.rmData = rmConfigData;
	}

	@Override
	/*
	 * return the first test steps to the device at the beginning of its execution
	 */
	public DeviceTestScript getTestSuiteToStart(String testUid, String deviceUid, String playbackUid)
			throws IOException {
		
		// The User-Agent and the device locale feed adaptAlertConfirmPromptIfNeeded; an unknown
		// device falls back to the English language code.
		String userAgent = getServiceDatas().request.getHeader("User-Agent");
		Device device = DeviceManager.getDevice( deviceUid );
		String deviceLanguage = device != null ? device.getLocale() : Locale.ENGLISH.getLanguage();
		
		// An empty testUid selects mandatory assembly; a null testUid throws NullPointerException
		// here.
		if(testUid.equals("")) {
			/*
			 * mandatory assembly mode
			 */
			
			// strip the resource monitoring flag appended to the playback uid
			int indeoxOfIsRmEnabled = playbackUid.indexOf( "&isRmEnabled=" );
			// For example "p42&isRmEnabled=true" becomes "p42", so later lookups in
			// PlaybackManagement use the bare playback uid.
			if( indeoxOfIsRmEnabled >= 0 )
				playbackUid = playbackUid.substring(0, indeoxOfIsRmEnabled); 

			// If no steps arrive, control falls through to the 404 for testUid at the end of the
			// method.
			final DeviceTestSteps steps = ExecutionManager.getInstance().waitForSteps(playbackUid, deviceUid);
			if(steps!=null) {
				
				boolean doesReportExist = false;
				// Locking on the per-playback semaphore ensures that, when several devices join
				// the same playback, only the first creates and registers the report for the main
				// test. Later devices find it and are added as watchers after the lock is
				// released.
				synchronized(PlaybackManagement.getInstance().getPlaybackSemaphore(playbackUid))
				{
						if(PlaybackManagement.getInstance().getReport(playbackUid)==null)
						{
						final MoebReport report = ReportsManager.createXReport( ExecutionManager.getInstance().getMainTestUid(playbackUid), deviceUid, playbackUid);
						
						// Returning here after a 400 leaves the synchronized block, so the lock is
						// released.
						if(report==null) {
							sendError(HttpServletResponse.SC_BAD_REQUEST, "Cannot create report for this playbackUid");
							return null;
						}
						
						PlaybackManagement.getInstance().setReport(playbackUid, deviceUid, report, true);
					}
						else
						{
							doesReportExist = true;
				}
				}
					if(doesReportExist)
						PlaybackManagement.getInstance().addDeviceToWatch(playbackUid, deviceUid);
				
				DeviceTestScript deviceTestScript = new DeviceTestScript();
				// The name is the last path segment without its extension, e.g.
				// "proj/tests/Login.testsuite" gives "Login". The segment must contain a '.', else
				// substring(0, -1) throws.
				if(steps.testUid != null) {
					deviceTestScript.uid = steps.testUid;
					deviceTestScript.name = steps.testUid.substring(steps.testUid.lastIndexOf('/')+1);
					deviceTestScript.name = deviceTestScript.name.substring(0, deviceTestScript.name.lastIndexOf('.'));
				} else {
					deviceTestScript.uid = "";
					deviceTestScript.name = null;
				}
				// The application uid comes from the first step, so steps.steps must hold at least
				// one step here.
				deviceTestScript.app_uid = steps.steps[0].application_uid;
				// Worklight translation runs before the alert/confirm/prompt adaptation; unlike
				// direct mode, no think-time preference is applied.
				deviceTestScript.steps = StepsTranslationUtils.translateWorklightStepsIfNeeded(steps, deviceUid);
				deviceTestScript.steps = StepsTranslationUtils.adaptAlertConfirmPromptIfNeeded(deviceTestScript.steps, userAgent, deviceLanguage);
				
				return deviceTestScript;
			}
		} else {
			/*
			 * direct assembly mode
			 */
			
			IFile testFile = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(testUid));
			// A missing test file falls through to the 404 for testUid.
			if (testFile.exists()){
				
				/*
				 * start with the first app of the test
				 */
				Collection<String> appUids = MoebMetadataCacheAccessor.getApplicationsLaunchedByTest(testUid);
				// Only the first application launched by the test is used; an empty collection
				// would make next() throw NoSuchElementException.
				if(appUids != null) {
					final String appUid = appUids.iterator().next();
					
					final LTTest test = LttestFactory.eINSTANCE.loadLTTest(testFile.getFullPath().toString());
					final StepsGenerator stepsGenerator = new StepsGenerator(test);
					
					// Storing the generator under the playback uid is what later makes
					// getNextTestSteps pick direct mode. The generator keeps its position, so each
					// later getNextSteps call continues from where this first batch ended.
					PlaybackManagement.getInstance().setStepsGenerator(playbackUid, stepsGenerator);
					final MoebReport report = ReportsManager.createReport(testUid, deviceUid, playbackUid);
					PlaybackManagement.getInstance().setReport(playbackUid, deviceUid, report, false);
					final DeviceTestScript deviceTestScript = new DeviceTestScript();
					deviceTestScript.uid = testUid;
					deviceTestScript.app_uid = appUid;
					deviceTestScript.name = testUid.substring(testUid.lastIndexOf('/')+1);
					deviceTestScript.name = deviceTestScript.name.substring(0, deviceTestScript.name.lastIndexOf('.'));
					deviceTestScript.steps = StepsTranslationUtils.translateWorklightStepsIfNeeded(stepsGenerator.getNextSteps(),deviceUid);
					// The think-time preference is applied between translation and alert
					// adaptation, the same order used for later batches.
					deviceTestScript.steps = StepsTranslationUtils.applyThinkTimeMaxPreference(deviceTestScript.steps);
					deviceTestScript.steps = StepsTranslationUtils.adaptAlertConfirmPromptIfNeeded(deviceTestScript.steps, userAgent, deviceLanguage);
	
					
					return deviceTestScript;
					
				} else {
					sendError(HttpServletResponse.SC_BAD_REQUEST, "Not a Mobile/Web test");
					return null;
				}
				
				
			}
		}
		
		sendError(HttpServletResponse.SC_NOT_FOUND, "testUid");
		return null;
	}
	
	/*
	 * Parse the received messages if any (i.e. answers and logs) and return steps to playback or null if terminated for some reason
	 */
	@Override
	public DeviceTestSteps getNextTestSteps(String playbackUid, FileUpload uploadedFile) throws IOException {
		String userAgent = getServiceDatas().request.getHeader("User-Agent");
		
		// Strips the same resource-monitoring suffix as getTestSuiteToStart, so both methods look
		// up the report under the same key.
		int indeoxOfIsRmEnabled = playbackUid.indexOf( "&isRmEnabled=" );
		if( indeoxOfIsRmEnabled >= 0 )
			playbackUid = playbackUid.substring(0, indeoxOfIsRmEnabled); 

		MoebReport report = PlaybackManagement.getInstance().getReport(playbackUid); 
		if( report!=null )
		{
			final StepsGenerator stepsGenerator = PlaybackManagement.getInstance().getStepsGenerator(playbackUid);
			// No stored generator means the playback was started in mandatory assembly mode.
			if(stepsGenerator==null) {
				/*
				 * mandatory assembly mode
				 */
				if(uploadedFile.file != null) {

					// The report parses the uploaded log into events, and the file is deleted
					// right after, so onNewEvents must finish reading it first.
					final DeviceTestLogEvents events = report.onNewEvents( uploadedFile );
					uploadedFile.file.delete();
					// New steps are requested only if ExecutionManager accepts the logs and the
					// overall status is not FATAL; the device uid comes from the uploaded events,
					// not from the request.
					if(ExecutionManager.getInstance().sendTestLogs( playbackUid, events ))
						if(!report.getHeader().overallTestStatus.equals( DeviceTestLogEvent.TestLogStatus.FATAL )) {

							DeviceTestSteps steps = ExecutionManager.getInstance().waitForSteps(playbackUid, events.device_uid);
							// Null or empty steps fall through to the empty-array end signal; in
							// this mode terminate is not called here.
							if(steps!=null
									&&
							   steps.steps != null
									&&
							   steps.steps.length > 0)
							{
								// PlaybackManagement is told the steps were sent before they are
								// translated and adapted for the device.
								PlaybackManagement.getInstance().onSendStepsToDevice(playbackUid, events.device_uid);
								steps = StepsTranslationUtils.translateWorklightStepsIfNeeded(steps, events.device_uid);
								Device device = DeviceManager.getDevice( events.device_uid );
								String deviceLanguage = device != null ? device.getLocale() : Locale.ENGLISH.getLanguage();
								return (StepsTranslationUtils.adaptAlertConfirmPromptIfNeeded(steps, userAgent, deviceLanguage));
							}
						}
				}
			} else {
				/*
				 * direct assembly mode
				 */
			
				if(uploadedFile.file != null) {

					DeviceTestLogEvents events = report.onNewEvents( uploadedFile );
					uploadedFile.file.delete();
	
					// A FATAL overall status stops further steps and leads to terminate below.
					if(!report.getHeader().overallTestStatus.equals( DeviceTestLogEvent.TestLogStatus.FATAL ))
					{
						final DeviceTestSteps steps = stepsGenerator.getNextSteps();
						
						if(steps!=null
								&&
						   steps.steps != null
								&&
						   steps.steps.length > 0)
						{
							// Same pipeline as the first batch: Worklight translation, think-time
							// preference, then alert adaptation for the device language.
							DeviceTestSteps resultSteps = StepsTranslationUtils.translateWorklightStepsIfNeeded(steps, events.device_uid);
							resultSteps = StepsTranslationUtils.applyThinkTimeMaxPreference(resultSteps);
							Device device = DeviceManager.getDevice( events.device_uid );
							String deviceLanguage = device != null ? device.getLocale() : Locale.ENGLISH.getLanguage();
							return (StepsTranslationUtils.adaptAlertConfirmPromptIfNeeded(resultSteps, userAgent, deviceLanguage));
						}
					}
				}
				
				// Reached in direct mode whenever no steps are returned: no uploaded file, FATAL
				// status, or an exhausted generator.
				PlaybackManagement.getInstance().terminate(playbackUid, false);
			}
			
		}
		else {
			// Without a report the upload cannot be parsed, so it is deleted and the device gets
			// the end signal.
			Log.log(Log.CRRTWM9003E_ERROR_FROM_DEVICE, "Error detected in PlaybackService.getNextTestSteps(): report cannot be found for playbackUid", playbackUid );
			if( uploadedFile!=null && uploadedFile.file!=null )
				uploadedFile.file.delete();
		}
		
		/*
		 * then signal to the device that there is no more steps to play
		 */
		DeviceTestSteps steps = new DeviceTestSteps();
		// An empty array, not null, tells the device there are no more steps; every path that
		// returns no steps ends here.
		steps.steps = new DeviceTestStep[0];

		return steps;
	}
	
	/**
	 * Parses an uploaded resource-monitoring log through the playback's report and records its
	 * entries in the statistics session for that playback. The writer and counters are created on
	 * the first log and kept in the session object for reuse. Without a results file or a stats
	 * session the parsed entries are dropped; with a null playbackUID nothing is done and the
	 * upload is kept.
	 */
	public void sendRMLog(String playbackUID, FileUpload fileUpload)
	{
		if( playbackUID!=null )
		{
			// Stays empty when the report lists no devices.
			String deviceName = "";

			RMLogEvent rmLogEvent = null;
			MoebReport report = PlaybackManagement.getInstance().getReport(playbackUID);
			if( report!=null )
			{
				rmLogEvent = report.onRMLogEvent(fileUpload);
				
				// only the first device of the report is used
				Iterator<DeviceDetails> devices = report.getDeviceDetails().iterator();
				if( devices.hasNext() )
				{
					final DeviceDetails deviceDetails = devices.next();
					deviceName = deviceDetails.description;
				}

				// The upload is deleted after parsing and before any statistics work, so it is
				// removed even if a later step fails.
				fileUpload.file.delete();

				if(rmLogEvent!=null)
				{
					IFile resultsFile = ExecutionManager.getInstance().getResultsFile( playbackUID );
					if(resultsFile!=null)
					{
						ExecutionManager.SData samrat = ExecutionManager.getInstance().getStatsSession(playbackUID);
						if(samrat!=null)
						{
							ILiveStatsData sessionData = samrat.sessionData;
							IWritableRawStatsStore store = samrat.store;
							// The first log for a session creates a writer keyed by the device uid
							// in the "perf" store and saves it in samrat, so later logs reuse it
							// and its counters.
							if(store==null)
							{
								try {
									// On failure the error is logged and the method returns;
									// samrat.store stays null, so the next log retries creation.
									store = samrat.store = sessionData.createWriter(rmLogEvent.device_uid, "perf", null, 0, true);
								} catch (PersistenceException e) {
									Log.log(Log.CRRTWM9003E_ERROR_FROM_DEVICE, e );
									return;
								}
								
								try {
									// Device counters go under Device/Moeb_RM_DeviceContext and
									// app counters under App/Moeb_RM_AppContext, so the same
									// counter names stay apart. The app folder has five counters
									// and no battery. If adding counters fails partway, the store
									// is kept, so later calls skip creation and the remaining
									// counter fields stay null.
									final ICounterFolderHandle dparent = store.addCounterFolder("Device", null);
									final ICounterFolderHandle dctx = store.addCounterFolder("Moeb_RM_DeviceContext", dparent);
									
									samrat.DeviceCPU = store.addCounter("Moeb_RM_CPUPercentage", AggregationType.COUNT_BASIC, dctx );
									samrat.DeviceVirtMem = store.addCounter("Moeb_RM_UsedVirtualMemory", AggregationType.COUNT_BASIC, dctx );
									samrat.DevicePhyMem = store.addCounter("Moeb_RM_UsedPhysicalMemory", AggregationType.COUNT_BASIC, dctx );
									samrat.DeviceBattery = store.addCounter("Moeb_RM_Battery", AggregationType.COUNT_BASIC, dctx );
									samrat.DeviceNetTX = store.addCounter("Moeb_RM_NetworkTransmitted", AggregationType.COUNT_BASIC, dctx );
									samrat.DeviceNetRX = store.addCounter("Moeb_RM_NetworkReceived", AggregationType.COUNT_BASIC, dctx );
									
									final ICounterFolderHandle aparent = store.addCounterFolder("App", null);
									final ICounterFolderHandle actx = store.addCounterFolder("Moeb_RM_AppContext", aparent);
									
									samrat.AppCPU = store.addCounter("Moeb_RM_CPUPercentage", AggregationType.COUNT_BASIC, actx );
									samrat.AppVirtMem = store.addCounter("Moeb_RM_UsedVirtualMemory", AggregationType.COUNT_BASIC, actx );
									samrat.AppPhyMem = store.addCounter("Moeb_RM_UsedPhysicalMemory", AggregationType.COUNT_BASIC, actx );
									samrat.AppNetTX = store.addCounter("Moeb_RM_NetworkTransmitted", AggregationType.COUNT_BASIC, actx );
									samrat.AppNetRX = store.addCounter("Moeb_RM_NetworkReceived", AggregationType.COUNT_BASIC, actx );
								} catch (PersistenceException e) {
									Log.log(Log.CRRTWM9003E_ERROR_FROM_DEVICE, e );
								}
							}
							
							// Here store is either the existing writer or the one just created.
							if(store!=null)
							{
								try
								{
									List<ReportEvents> moebReportEvents = report.getAllReportEvents();
									createRMCounters(deviceName, rmLogEvent, moebReportEvents, samrat);
								} catch (ModelFacadeException e)
								{
									Log.log(Log.CRRTWM9003E_ERROR_FROM_DEVICE, e);
								}
							}
						}
					}
				}
			}
			else if( fileUpload!=null && fileUpload.file!=null )
				fileUpload.file.delete();
		}
	}

	/**
	 * Routes each log entry by its key to a counter, using the App counter when the entry is
	 * app-level and the Device counter otherwise. Values are parsed as double and truncated to
	 * long. A failure on one entry, whether a parse error or a store exception, is logged and
	 * skipped while the other entries continue. A null rmLogEvent adds nothing.
	 */
	private void createRMCounters(String reportDeviceName, RMLogEvent rmLogEvent, List<ReportEvents> moebReportEvents, ExecutionManager.SData samrat)
			throws ModelFacadeException
	{

		if (rmLogEvent != null)
		{
			for (RMLogEntry logEntry : rmLogEvent.entries)
			{
				switch (logEntry.key)
				{
					case 0: // CPU
						try
						{
							// For example "42.7" parses to 42.7 and is stored as 42; "abc" throws
							// and that entry is only logged.
							double val = Double.parseDouble(logEntry.value);

							if (logEntry.isAppLevel)
								samrat.store.addObservation(logEntry.timeStamp, new PositiveLongValue((long) val), samrat.AppCPU);
							else
								samrat.store.addObservation(logEntry.timeStamp, new PositiveLongValue((long) val), samrat.DeviceCPU);
						}
						catch (Exception e)
						{
							Log.log(Log.CRRTWM9003E_ERROR_FROM_DEVICE, e);
						}
						break;

					case 1: // physical memory

						try
						{
							double val = Double.parseDouble(logEntry.value);

							if (logEntry.isAppLevel)
								samrat.store.addObservation(logEntry.timeStamp, new PositiveLongValue((long) val), samrat.AppPhyMem);
							else
								samrat.store.addObservation(logEntry.timeStamp, new PositiveLongValue((long) val), samrat.DevicePhyMem);
						}
						catch (Exception e)
						{
							Log.log(Log.CRRTWM9003E_ERROR_FROM_DEVICE, e);
						}
						break;

					case 2: // virtual memory
						try
						{
							double val = Double.parseDouble(logEntry.value);

							if (logEntry.isAppLevel)
								samrat.store.addObservation(logEntry.timeStamp, new PositiveLongValue((long) val), samrat.AppVirtMem);
							else
								samrat.store.addObservation(logEntry.timeStamp, new PositiveLongValue((long) val), samrat.DeviceVirtMem);
						}
						catch (Exception e)
						{
							Log.log(Log.CRRTWM9003E_ERROR_FROM_DEVICE, e);
						}
						break;

					case 3: // battery
						try
						{
							double val = Double.parseDouble(logEntry.value);
							// Battery entries always go to the device counter, whatever isAppLevel
							// says.
							samrat.store.addObservation(logEntry.timeStamp, new PositiveLongValue((long) val), samrat.DeviceBattery);
						}
						catch (Exception e)
						{
							Log.log(Log.CRRTWM9003E_ERROR_FROM_DEVICE, e);
						}
						break;

					case 4: // network transmitted

						try
						{
							double val = Double.parseDouble(logEntry.value);

							if (logEntry.isAppLevel)
								samrat.store.addObservation(logEntry.timeStamp, new PositiveLongValue((long) val), samrat.AppNetTX);
							else
								samrat.store.addObservation(logEntry.timeStamp, new PositiveLongValue((long) val), samrat.DeviceNetTX);
						}
						catch (Exception e)
						{
							Log.log(Log.CRRTWM9003E_ERROR_FROM_DEVICE, e);
						}
						break;

					case 5: // network received
						try
						{
							double val = Double.parseDouble(logEntry.value);

							if (logEntry.isAppLevel)
								samrat.store.addObservation(logEntry.timeStamp, new PositiveLongValue((long) val), samrat.AppNetRX);
							else
								samrat.store.addObservation(logEntry.timeStamp, new PositiveLongValue((long) val), samrat.DeviceNetRX);
						}
						catch (Exception e)
						{
							Log.log(Log.CRRTWM9003E_ERROR_FROM_DEVICE, e);
						}
						break;

					// Keys other than 0 to 5 are ignored without logging.
					default:
						break;
				}
			}
		}
	}
}
