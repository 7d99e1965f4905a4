/*
 * Runs one test suite or schedule from a workspace project on behalf of a QM request, waits for
 * the run to finish, and turns the resulting statistics session into a result log and exported
 * reports. launchAndWait normalizes the project and suite names, finds and loads the suite, and
 * hands it to launchTestsuite_highLevel. That method builds a launch configuration, schedules an
 * RptLaunchJob and blocks in waitForRunCompletion on the shared fRunState monitor. Other callers
 * wake it through signalEndOfRun, signalJobDone or signalAdapterExiting. openSession must run
 * before executionDone, because executionDone reads the loaded fStatModel and sets
 * runStatusWhenComplete and requirementsValue, which getRPTLogResult later turns into the verdict.
 */
package com.ibm.rational.test.lt.rqm.adapter.launch;

import com.ibm.rational.test.common.models.behavior.value.CBValueString;
import com.ibm.rational.test.common.models.behavior.value.ValueFactory;
import com.ibm.rational.test.common.models.behavior.variables.CBVarInit;
import com.ibm.rational.test.common.models.behavior.variables.VariablesFactory;
import com.ibm.rational.test.common.models.schedule.VarInitUtils;
import com.ibm.rational.test.lt.core.LTCorePlugin;
import com.ibm.rational.test.lt.core.execution.TestVarInitDefinition;
import com.ibm.rational.test.lt.core.execution.TestVarInitXMLSource;
import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.execution.automation.services.AbstractService;
import com.ibm.rational.test.lt.execution.rac.RQMExecutionContext;
import com.ibm.rational.test.lt.execution.results.fri.generator.PostRunReportGenerator2;
import com.ibm.rational.test.lt.execution.results.fri.internal.wizards.FilePathUtil;
import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.core.ExecutionStatsCore;
import com.ibm.rational.test.lt.execution.stats.core.ExecutionStatsEclipseCore;
import com.ibm.rational.test.lt.execution.stats.core.export.SessionExport;
import com.ibm.rational.test.lt.execution.stats.core.report.DefaultReportKind;
import com.ibm.rational.test.lt.execution.stats.core.report.IStatsReportEntry;
import com.ibm.rational.test.lt.execution.stats.core.report.IStatsReportRegistryWithDefaults;
import com.ibm.rational.test.lt.execution.stats.core.report.ReportKind;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsSession;
import com.ibm.rational.test.lt.execution.stats.core.util.IFeatureSet;
import com.ibm.rational.test.lt.execution.stats.core.util.SessionLabelUtil;
import com.ibm.rational.test.lt.execution.stats.core.util.ValueUtil;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.override.IOverrideDefinition;
import com.ibm.rational.test.lt.execution.stats.store.value.RequirementVerdictValue;
import com.ibm.rational.test.lt.execution.stats.store.value.Value;
import com.ibm.rational.test.lt.execution.stats.store.value.ValueKind;
import com.ibm.rational.test.lt.execution.ui.controllers.ExecutionControllerData;
import com.ibm.rational.test.lt.execution.ui.test.rpt.launch.RptLaunchJob;
import com.ibm.rational.test.lt.execution.ui.test.rpt.launch.RunTestShortcutConfigurationFacade;
import com.ibm.rational.test.lt.rqm.adapter.AdapterLogger;
import com.ibm.rational.test.lt.rqm.adapter.AdapterPlugin;
import com.ibm.rational.test.lt.rqm.adapter.PathUtil;
import com.ibm.rational.test.lt.rqm.adapter.RPTAdapterConstants;
import com.ibm.rational.test.lt.rqm.adapter.annotation.RQMResultAnnotationProvider;
import com.ibm.rational.test.lt.rqm.adapter.assets.StatModelAccessor2;
import com.ibm.rational.test.lt.rqm.adapter.assets.StatsModelQueries;
import com.ibm.rational.test.lt.rqm.adapter.dependencies.RPTProjectCreator;
import com.ibm.rational.test.lt.rqm.adapter.execution.QMRPTAdapter;
import com.ibm.rational.test.lt.rqm.adapter.execution.RPTProcessor;
import com.ibm.rational.test.lt.rqm.adapter.log.ProblemLogResult;
import com.ibm.rational.test.lt.rqm.adapter.log.RPTLogRequirementsInfo;
import com.ibm.rational.test.lt.rqm.adapter.log.RPTLogResult;
import com.ibm.rational.test.lt.rqm.adapter.log.TestLogParser;
import com.ibm.rqm.adapter.library.data.AdapterException;
import com.ibm.rqm.adapter.library.data.CustomProperty;
import com.ibm.rqm.adapter.library.data.NewRequester;
import com.ibm.rqm.adapter.library.data.ResultStateEnum;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.xml.stream.XMLStreamException;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;
import org.eclipse.hyades.models.common.testprofile.TPFTestSuite;
import org.eclipse.hyades.models.common.util.ResourceCache;
import org.eclipse.hyades.test.core.launch.configurations.ExecutionHistoryLaunchConfigurationFacade;
import org.eclipse.hyades.test.core.launch.configurations.TestLaunchConfigurationFacade;

/**
 * Each instance carries one named schedule and project through a single launch, so all the mutable
 * fields below describe that one run.
 */
public class LaunchSchedule2 implements ILaunchSchedule, RPTAdapterConstants {
	/**
	 * Milliseconds, used both as the minimum gap between status sends and as the wait timeout in
	 * waitForRunCompletion, so a blocked launcher wakes at least every 10 seconds to push status.
	 */
	private static int QM_HEARTBEAT_UPDATE_INTERVAL = 10000;// 10 seconds
	private static AdapterLogger adapterLog = AdapterLogger.getInstance();
	private static ILTPlugin adapterPlugin = AdapterPlugin.getDefault();
	/**
	 * Also names the zipped HTML export in the temp directory; for example, a session label "Run
	 * 1" gives "Execution Report - Run 1.html.zip".
	 */
	public static String HTML_REPORT_FILE_PREFIX = "Execution Report - ";
	/**
	 * Registry report id that the generic export loop skips; it is added back once, only when the
	 * session's override descriptors contain a "Performance Requirements" child.
	 */
	private static final String PERFORMANCE_REQUIREMENT_REPORT_ID = "performanceRequirement";

	String fTestsuiteName;
	String fProjectName;
	NewRequester fRequest;
	Properties executionVars = null;
	String fUrl;

	/**
	 * Starts as a problem entry, so a launch that never reaches a result still reports that
	 * results could not be obtained.
	 */
	RPTLogResult fResultLog = new ProblemLogResult(AdapterPlugin.getResourceString("AdapterError.UnableToGetResults"));
	URI fTestsuiteUri = null;
	String testType;
	StatModelAccessor2 fStatAccess = null;
	IStatsSession fStatModel = null;
	TPFExecutionResult fExecutionResult = null;
	/**
	 * Maps the path to upload (possibly a renamed temp copy) to the report file's own name.
	 */
	HashMap<String, String> fExportedReportsToUftName = new HashMap<String, String>();
	String fExportedReportPath = null;
	ExecutionControllerData info;
	String fResultsParentFolder = null;

	boolean reportAlreadyExported = false;

	/**
	 * -1 means no status has been sent yet, which forces the first updateRQMStatus call to send.
	 */
	long fLastUpdateTime = -1;
	/**
	 * Gains one dot per sent launching status while initStatusSent stays false, so successive
	 * messages are the key followed by "..", "...", and so on.
	 */
	String launchingTicks = ".";
	boolean initStatusSent = false;
	boolean interrupted = false;
	/**
	 * Filled by executionDone from the final "Run Status" counter; getRPTLogResult treats any
	 * value outside its list of known run states as the failure reason.
	 */
	String runStatusWhenComplete = null;
	/**
	 * Read by executionDone and used by getRPTLogResult only when verdictBasedOnRequirements is
	 * true.
	 */
	Value requirementsValue = null;
	/**
	 * Set in launchTestsuite_highLevel for Schedule and RateSchedule suites when the adapter is an
	 * RPT or RTWW adapter.
	 */
	boolean verdictBasedOnRequirements = false;

	int startingPercent = 10;
	int currentPercent = startingPercent;
	int maxPercent = 95;
	long lastStatusIncrease = -1;
	/**
	 * Cleared at the start of each sending update, then set when fStatAccess returns properties,
	 * so a failed fetch leaves it null.
	 */
	private CustomProperty[] lastStatusProperties = null;
	
	private QMRPTAdapter adapterInstance;
	
	public LaunchSchedule2(String scheduleName, String projectName, NewRequester request, String url,
			Properties executionVars, QMRPTAdapter adapterInstance) {
		fTestsuiteName = scheduleName;
		fProjectName = projectName;
		fRequest = request;
		fUrl = url;
		this.executionVars = executionVars;
		this.adapterInstance = adapterInstance;
	}

	/**
	 * Monitor shared between the thread blocked in waitForRunCompletion and the threads that
	 * signal end of run, job completion or adapter exit; every field is read and written under its
	 * lock.
	 */
	class RunCommunciation {
		boolean fEndOfRun = false;
		IStatus fRptJobStatus = null;
		boolean fAdapterExiting = false;
	}

	RunCommunciation fRunState = new RunCommunciation();
	/**
	 * Becomes true only after the links were written without an IOException, so a failed attempt
	 * is retried on the next executionDone.
	 */
	private boolean linksInitialized;
	private IFile fSessionFile;

	/**
	 * Non-null only while executionDone runs; updateRQMStatus takes its percent from it during
	 * that window.
	 */
	private RQMProgressMonitor progressMonitor;

	@Override
	public IFile getSessionFile() {
		return fSessionFile;
	}

	/**
	 * Wraps the current fStatModel in a new query object on each call, so openSession must have
	 * loaded a session first; executionDone passes -1 as its default time range index.
	 */
	private Value getLastValue(String[] path, int timeRangeIndex) throws PersistenceException {
	    StatsModelQueries q = new StatsModelQueries(fStatModel);
	    return q.getLastValue( path, timeRangeIndex );
	}
	
	/**
	 * RQM Call-Back
	 */
	public void executionDone(ExecutionControllerData info, RQMProgressMonitor monitor) {
		final boolean ignoreUpdateInterval = false;
		// Five units: one after the session label, one after the value queries, one after the
		// functional report, one after the HTML zip, and one in the finally block. An IOException
		// skips the zip unit.
		monitor.beginTask(null, 5);
		// Published so that the updateRQMStatus call near the end reports this monitor's percent
		// instead of startingPercent.
		progressMonitor = monitor;
		try {
			try
			{
				// The session label, converted for file paths, becomes part of the HTML zip name.
				String formattedSessionName = FilePathUtil.convertString( SessionLabelUtil.getSessionLabel( fStatModel ) );
				monitor.worked(1);
				boolean includeRequirementsReport = false;

				//////////////////////////QUERY FOR VALUES/////////////BEGIN
				String[] mPath = {"Run", "Run Status", "Final", "Cumulated"};//for status to user
				int defaultTimeRangeIndex = -1;
				Value o = getLastValue( mPath, defaultTimeRangeIndex );
				if(o != null){
					runStatusWhenComplete = ValueUtil.toDisplayableValue(o);
				}

				// For requirement-based verdicts, only a value of kind REQUIREMENT_VERDICT counts.
				// Any other result later makes getRPTLogResult return an inconclusive verdict.
				if(verdictBasedOnRequirements){
					//handle case where the verdict is based on requirements for schedules.
					int lastTimeRangeIndex = fStatModel.getTimeRanges().size() - 1;
					// Reads the last time range: with 3 ranges, size - 1 gives index 2. With no
					// ranges the index is -1, the same as the default used above.
					String[] rPath = new String[] {"Performance Requirements", "PR_OVERALL", "Cumulated"};
					requirementsValue = getLastValue(rPath, lastTimeRangeIndex);
					if(requirementsValue != null && requirementsValue.getKind() == ValueKind.REQUIREMENT_VERDICT)
					{
						AdapterLogger.debugPrint("FACADE_INACTIVE: All requirements counters have been located so including requirements report.");
					}
					else
					{
						AdapterLogger.debugPrint("FACADE_INACTIVE: The verdict is based on requirements but no requirements are defined or related counters are invalid.");
					}
				}
				//Determine if we should include the requirements report. The default is false.
				IDescriptor<IOverrideDefinition> rootDescriptor = fStatModel.getMetadata().getOverrideDescriptors();
				//////////////////////////QUERY FOR VALUES/////////////END

				if(rootDescriptor != null){
					// A null descriptor root leaves includeRequirementsReport false.
					includeRequirementsReport = (rootDescriptor.getDirectChild("Performance Requirements") != null);
				}

				monitor.worked(1);
				PostRunReportGenerator2 generator;
				try{
					boolean includeFunctional = true;
					String testType = fStatModel.getMetadata().getTestType();
					IFeatureSet features = fStatModel.getMetadata().getFeatures();
					// Schedule and RateSchedule suites get no functional report. Mobile web always
					// gets one. lttest skips it when the mySap or web services feature is present.
					// Compound and accelerated tests follow an execution variable. Any other type
					// keeps the default true.
					if (testType.equals("com.ibm.rational.test.common.schedule.Schedule")  || testType.equals("com.ibm.rational.test.common.schedule.RateSchedule") ) {
						includeFunctional = false;
					} else if (features.has("com.ibm.rational.test.lt.feature.mobileweb")){
						// indicates mobile web
						 includeFunctional = true;
					} else if (testType.equals("com.ibm.rational.test.lt.lttest")) {
						if (features.getFeatures().contains("com.ibm.rational.test.lt.feature.mySap")
							|| features.getFeatures().contains("com.ibm.rational.test.lt.ws.feature")) {
							includeFunctional = false;
						}else{
							includeFunctional = true;
						}
					} else if (testType.equals("com.ibm.rational.test.common.schedule.ScenarioTestsuite")
							|| testType.equals("com.ibm.rational.test.ui.AcceleratedFunctionalTest")) {
						if(executionVars != null) {
						   // A missing property reads as "false"; parseBoolean ignores case, so
						   // only "true" in any case enables the report.
						   includeFunctional = Boolean.parseBoolean( executionVars.getProperty( "rtw.compoundTest.includeFunctionalReport", "false" ) );
						} else {
							includeFunctional = false;
						}
					}

					if(includeFunctional){
						generator = new PostRunReportGenerator2();
						generator.showReport(false);
						generator.setForceExecutionInfo(info);
						// When the generator reports that it cannot run, no functional entry is
						// added to the upload map.
						if(generator.safeToGenerate()){
							try{
								generator.run();
								// Waiting ensures the report file exists before its name is
								// checked and it is possibly copied.
								generator.waitForRunCompletion();
								File file = new File(generator.getReportFileAbsolute());
								// For example, a report named "a:b.html" is copied to "a.b.html"
								// in the temp directory. The map then holds that copy's path as
								// key and "a:b.html" as value.
								fExportedReportsToUftName.put(ensureFileNameIsSafeToUpload(generator.getReportFileAbsolute()), file.getName());
							}
							catch (InterruptedException e) {
								AdapterLogger.debugPrint(e.getLocalizedMessage());
							} catch (Throwable t) {
								// Keep a crash in the report generator from taking down the adapter.
								adapterLog.log(adapterPlugin, "RPTX2021E_ERROR_WHILE_EXECUTING", 69, t);
							}
						}

					}

					monitor.worked(1);

					// Export the reports as HTML
					Set<IStatsReportEntry> reports = new HashSet<IStatsReportEntry>();
					IStatsReportRegistryWithDefaults reportRegistry = ExecutionStatsEclipseCore.INSTANCE.getReportRegistryWithDefaults(DefaultReportKind.REGULAR);

					// Only registry entries matching the session's feature set are considered.
					Iterator iterator = reportRegistry.getEntries(features.getFeatures()).iterator();
					String id = null;
					entryDisposition:
					{
						while (iterator.hasNext()) {
							IStatsReportEntry entry = (IStatsReportEntry) iterator.next();
							id = entry.getId();
							// The requirements report is held back here so it can be added, at
							// most once, only when includeRequirementsReport is set.
							if(!PERFORMANCE_REQUIREMENT_REPORT_ID.equals(id)){
								reports.add(reportRegistry.expand(entry));
							}
						}

						if(includeRequirementsReport){
							reports.add(reportRegistry.expand(reportRegistry.getEntryById(PERFORMANCE_REQUIREMENT_REPORT_ID)));
						}
						// The temp file is created only to find the system temp directory and is
						// deleted at once. The zip is written there under a fixed name, so a later
						// export with the same label overwrites it.
						final File tmpfile = File.createTempFile(HTML_REPORT_FILE_PREFIX, null);
						IPath zippath = new Path(tmpfile.getParentFile().getPath());
						tmpfile.delete();
						zippath = zippath.append(HTML_REPORT_FILE_PREFIX + formattedSessionName + ".html.zip");
						File zipfile = zippath.toFile();
						// try-with-resources closes the stream even when generation throws.
						// fExportedReportPath is set only after generateZip returns.
						try(final FileOutputStream output = new FileOutputStream(zipfile);) {
							SessionExport.createHtmlReportGenerator()
								.resultsWorkspace(ExecutionStatsEclipseCore.INSTANCE.getWorkspace())
								.session(fStatModel)
								.reportKind(ReportKind.REGULAR)
								.reportEntries(new ArrayList<IStatsReportEntry>(reports))
								.generateZip( output );

							fExportedReportPath = zipfile.getAbsolutePath();
						}

						monitor.worked(1);
					}
				} catch(IOException e){
					AdapterLogger.debugPrint(e.getLocalizedMessage());
				}
				// ignoreUpdateInterval is false here, so this sends only if the heartbeat interval
				// has elapsed since the last send.
				updateRQMStatus(ignoreUpdateInterval);
				if (!linksInitialized) {
					// Add the links from the extension point providers.
					try {
						addExtensionProvidedLinks(info);
						linksInitialized = true;
					} catch (IOException e) {
						AdapterLogger.debugPrint(e.getLocalizedMessage());
					}
				}
			} finally
			{
				monitor.worked(1);
				progressMonitor = null;
			}
		} catch (PersistenceException e) {
			e.printStackTrace();
			AdapterLogger.debugPrint(e.getLocalizedMessage());
		}
	}
	
	/**
	 * Replaces characters that are invalid in resource names: forward and back slash, colon, asterisk,
	 * question mark, quotes, less than, greater than and pipe.
	 * @param s - A string
	 * @return String - The string with the invalid characters replaced by safe ones.
	 */
	private static String replaceInvalidFileCharacters(String s)
	{
		// Null and empty input are returned unchanged.
		if(null == s || 0 == s.length()) return s;
		
		// Each listed character is mapped one to one; for example "C:\a?b" becomes "C.-a.b" and
		// "x|y" becomes "x-y".
		s = s.replace(':', '.');
		s = s.replace('\\', '-');
		s = s.replace('/', '-');
		s = s.replace('*', '.');
		s = s.replace('?', '.');
		s = s.replace('"', '\'');
		s = s.replace('<', '-');
		s = s.replace('>', '-');
		s = s.replace('|', '-');
		return s;
	}
						
			
	/**
	 * Detect if the name contains invalid characters, then copy the report to a name made safe.
	 * @param outputFileName - A report file name
	 * @return Filename - The original name, or the path of the safely named copy.
	 * @throws IOException 
	 */
	private static String ensureFileNameIsSafeToUpload(String outputFileName) throws IOException
	{
		File htmlFile = new File(outputFileName);
		// Only the file name is checked; a name that needs no replacement is returned unchanged
		// without copying.
		if(0 != htmlFile.getName().compareTo(replaceInvalidFileCharacters(htmlFile.getName())))
		{
			// Copy the file into the temp directory under a safe name.
			File tmpDir = File.createTempFile("test.", ".txt");
			tmpDir.deleteOnExit();
			File safeHtml = new File(tmpDir.getParent(), replaceInvalidFileCharacters(htmlFile.getName()));
			// REPLACE_EXISTING lets a later report with the same cleaned name overwrite an earlier
			// copy.
			Files.copy(htmlFile.toPath(), safeHtml.toPath(), StandardCopyOption.COPY_ATTRIBUTES, StandardCopyOption.REPLACE_EXISTING);
			safeHtml.deleteOnExit();
			outputFileName = safeHtml.getPath();
		}
		return outputFileName;
	}


	/**
	 * Sets the end-of-run flag under the monitor so waitForRunCompletion returns false, then
	 * clears the headless flag on LTCorePlugin.
	 */
	public void signalEndOfRun() {
		synchronized (fRunState) {
			fRunState.fEndOfRun = true;
			fRunState.notifyAll();
		}
		/*
		* Reset the headless state so that the next run of PerformanceTest will be
		* processed correctly.
		*/
		LTCorePlugin.getDefault().setRunningHeadless(false);
	}

	/**
	 * Called by the job listener with the job's result; the waiter checks that status together
	 * with fStatModel on its next pass.
	 */
	private void signalJobDone(IStatus status) {
		synchronized (fRunState) {
			fRunState.fRptJobStatus = status;
			fRunState.notifyAll();
		}
	}

	@Override
	public void signalAdapterExiting() {
		synchronized (fRunState) {
			interrupted = true;
			fRunState.fAdapterExiting = true;
			fRunState.notifyAll();
		}
	}

	@Override
	public boolean wasInterrupted() {
		return interrupted;
	}


	/**
	 * Being static synchronized, calls are serialized across all instances because they share one
	 * system property. Each link is written as "name=value" plus a newline in UTF-8 to a temp file
	 * named after the session file with ".attach". The file's canonical path is published in that
	 * property. A null or empty list writes nothing and leaves the property unchanged.
	 */
	private static synchronized void addExtensionProvidedLinks(ExecutionControllerData data) throws IOException {
		List<RQMResultAnnotationProvider.NameValuePair> links = RPTProcessor.getLinksFromProviders(data);
		if ((links != null) && (links.size() > 0)) {
			FileOutputStream fos = null;
			try {
				String resultLocn = data.statsSessionFile.getName();
				File f = File.createTempFile(resultLocn, ".attach");
				resultLocn = f.getCanonicalPath();
				System.setProperty("com.ibm.rqm.adapter.resultAttachmentsFile", resultLocn);
				fos = new FileOutputStream(resultLocn);
				String s;
				for (RQMResultAnnotationProvider.NameValuePair link : links) {
					s = link.name + "=" + link.value + "\n";//todo encode
					fos.write(s.getBytes("UTF-8"));
				}
				// Returning here still runs the finally block, which closes the stream.
				return;
			} catch (FileNotFoundException e) {
			    // Write and open errors are logged, not thrown; only a failure in close below
			    // reaches the caller as IOException.
			    adapterLog.log( adapterPlugin, "RPTX2021E_ERROR_WHILE_EXECUTING", 69, e );
			} catch (UnsupportedEncodingException e) {
			    adapterLog.log( adapterPlugin, "RPTX2021E_ERROR_WHILE_EXECUTING", 69, e );
			} catch (IOException e) {
			    adapterLog.log( adapterPlugin, "RPTX2021E_ERROR_WHILE_EXECUTING", 69, e );
			}finally{
				if (fos != null) {
					fos.close();
				}
			}
		}
	}


	/**
	 * Sends the status of a running test to RQM, at most once per heartbeat
	 * interval unless ignoreUpdateInterval is set.
	 */
	public synchronized void updateRQMStatus(boolean ignoreUpdateInterval) {
		String debugInfo =
				String.valueOf(fRunState.fAdapterExiting) + " " +
						fLastUpdateTime + " " +
						fLastUpdateTime + " " +
						(fLastUpdateTime + QM_HEARTBEAT_UPDATE_INTERVAL - System.currentTimeMillis());
		AdapterLogger.debugPrint("LaunchSchedule::updateRQMStatus " + debugInfo);
		// Sends only when the adapter is not exiting and either nothing was sent yet, the caller
		// forces it, or the interval has passed. For example, with the last send at 1000 ms, a
		// call at 9000 ms is skipped and one at 11000 ms sends. The method locks this object, not
		// fRunState.
		if (!fRunState.fAdapterExiting &&
				((fLastUpdateTime < 0) ||
						(ignoreUpdateInterval) ||
						(fLastUpdateTime + QM_HEARTBEAT_UPDATE_INTERVAL <= System.currentTimeMillis()))) {
			lastStatusProperties = null;
			//Set up for next call
			fLastUpdateTime = System.currentTimeMillis();
			//Format message
			if (!initStatusSent) {
				launchingTicks += ".";
			}
			String runStatusMessage = "RQM_LAUNCHING_STATUS_KEY" + launchingTicks;


			CustomProperty[] statusProperties = null;
			// fStatAccess stays null until openSession loads a session, so until then only the
			// launching message at startingPercent is sent.
			if (fStatAccess != null) {
				try {
					statusProperties = fStatAccess.getRunStatusProperties();
					lastStatusProperties = statusProperties;
				} catch (Exception e) {
				    adapterLog.log( adapterPlugin, "RPTX1033I_UPDATING_RQM_STATUS_EXCEPTION", 15, e);
				}
			}

			try {
				if (statusProperties == null) {
					fRequest.logProgress(fUrl, startingPercent, 200, runStatusMessage, null, null);
				} else {
					// progressMonitor is set only during executionDone; outside it the percent
					// falls back to startingPercent.
					if(this.progressMonitor != null){
						currentPercent = progressMonitor.getPercentProgress();
					}else{
						currentPercent = startingPercent;//use the starting value when we don't know where we are in the cycle yet.
					}
					fRequest.logProgress(fUrl, currentPercent, -1, null, null, statusProperties);
				}
			} catch (AdapterException e) {
			    // Send failures are logged only, so status problems never stop the run.
			    adapterLog.log( adapterPlugin, "RPTX2023W_ERROR_UPDATING_STATUS", 49, e);
			}
		} else {
			AdapterLogger.debugPrint("LaunchSchedule::updateRQMStatus DID NOT OCCUR");
			// A skipped send still refreshes lastStatusProperties, keeping getLastStatusProperties
			// current between heartbeats.
			if (fStatAccess != null) {
				CustomProperty[] statusProperties = null;
				try {
					statusProperties = fStatAccess.getRunStatusProperties();
					lastStatusProperties = statusProperties;
				} catch (Exception e) {
				    adapterLog.log( adapterPlugin, "RPTX1033I_UPDATING_RQM_STATUS_EXCEPTION", 15, e);
				}
			}
		}
	}

	/**
	 * Initializes the models and the test suite URI.
	 */
	private void initializeLaunch() {
		// Models must be initialized before the suite URI is built and the resource is loaded.
		AbstractService.initializeModels();
		createTestsuiteUri();
	}

	/**
	 * Trims the project and test suite names, removes leading file separators
	 * from both and trailing ones from the project name, and builds the test
	 * suite URI from them.
	 */
	private void createTestsuiteUri() {
		// Spaces are trimmed, then leading backslashes and then leading slashes are removed, so
		// "\/x" is fully stripped but "/\x" keeps "\x". For example, project " /Proj/ " and suite
		// "/T/s.testsuite" give the platform resource URI for "/Proj/T/s.testsuite".
		fProjectName = fProjectName.trim();
		fTestsuiteName = fTestsuiteName.trim();
		fProjectName = removeLeading(fProjectName, '\\');
		fProjectName = removeLeading(fProjectName, '/');
		fProjectName = removeEnding(fProjectName, '\\');
		fProjectName = removeEnding(fProjectName, '/');
		fTestsuiteName = removeLeading(fTestsuiteName, '\\');
		fTestsuiteName = removeLeading(fTestsuiteName, '/');
		fTestsuiteUri = URI.createPlatformResourceURI("/" + fProjectName + "/" + fTestsuiteName);
	}

	@Override
	public void launchAndWait() {
		initializeLaunch();
		// Registers this instance with RQMRunStatusListener before anything is launched.
		RQMRunStatusListener.addRunStatusListener(this);

		// See if test asset is in the correct project
		boolean assetsFound = false;
		// Project names match without regard to case. The first matching project decides, and the
		// loop stops there even if the asset is missing in it.
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			if (project.getName().compareToIgnoreCase(fProjectName) == 0) {
				if (project.exists(PathUtil.newPath(fTestsuiteName))) {
					assetsFound = true;
				}
				break;
			}
		}

		// See if the test asset is now loaded.
		Resource testRes = null;
		if (!assetsFound) {
            adapterLog.log( adapterPlugin, "RPTX2015E_RQM_NO_TESTSUITE", 69, new String[] { fTestsuiteName, fProjectName } );
            fResultLog = new ProblemLogResult(AdapterPlugin.getResourceString("AdapterError.NoTestsuiteProject", new String[] { fTestsuiteName, fProjectName }));
		} else {
			try {
			    // A shared resource obtained here is released after the launch. If loading throws,
			    // testRes stays null and nothing is launched.
			    testRes = ResourceCache.getInstance().getSharedResource(fTestsuiteUri);
			} catch (Exception e) {
			    adapterLog.log(adapterPlugin, "RPTX1039I_GET_RESOURCE_EXCEPTION", 15, e);
				fResultLog = new ProblemLogResult(AdapterPlugin.getResourceString("AdapterError.TestsuiteLoad", new String[] { fTestsuiteName } ));
			}
		}

		// Launch if possible and processResult
		if (testRes != null) {
			launchTestsuite(testRes);
			// launchTestsuite catches every Throwable, so this release runs whenever a resource
			// was obtained.
			ResourceCache.getInstance().releaseSharedResource(fTestsuiteUri);
		}
	}


	/**
	 * Any exception or error from the launch becomes a problem result log with the throwable's
	 * text, instead of propagating to launchAndWait.
	 */
	private void launchTestsuite(Resource testRes) {
		try {
			launchTestsuite_highLevel(testRes);
		} catch (Exception e) {
			fResultLog = new ProblemLogResult(AdapterPlugin.getResourceString("AdapterError.LuanchProblem", new String[] { e.toString() } ));
			adapterLog.log(adapterPlugin, "RPTX1034I_LAUNCH_TEST_UNHANDLED_EXCEPTION", 15, e);
			AdapterLogger.debugPrint("Exception runtime exception No statistics model: " + e);
		} catch (Throwable e) {
			fResultLog = new ProblemLogResult(AdapterPlugin.getResourceString("AdapterError.LuanchProblem", new String[] { e.toString() } ));
			adapterLog.log(adapterPlugin, "RPTX1034I_LAUNCH_TEST_UNHANDLED_EXCEPTION", 15, e);
			AdapterLogger.debugPrint("Lowlevel runtime exception No statistics model");
		}
	}

	private void launchTestsuite_highLevel(Resource testRes) throws CoreException {
		// Get the test suite
		TPFTestSuite testSuite = (TPFTestSuite) testRes.getContents().get(0);
		testType = testSuite.getType();
		if (("com.ibm.rational.test.common.schedule.Schedule".equals(testSuite.getType())
				|| "com.ibm.rational.test.common.schedule.RateSchedule".equals(testSuite.getType()))
				&& (adapterInstance.isRPTAdapter() || adapterInstance.isRTWWAdapter())) {
			verdictBasedOnRequirements = true;
		}

		ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
		// The suite's type string doubles as the launch configuration type id.
		ILaunchConfigurationType type = manager.getLaunchConfigurationType(testSuite.getType());
		ILaunchConfigurationWorkingCopy configuration = type.newInstance(null, manager.generateUniqueLaunchConfigurationNameFrom("automation"));


		/*
		 * Create the performance test launch configuration working copy based on the test object.
		 */
		TestLaunchConfigurationFacade.setTest(configuration, testSuite);
		try
		{
			// Variables are used only when present. A failure while writing or attaching them is
			// logged, and the launch continues without them.
			if(null != executionVars && 0 < executionVars.size())
			{
				File tmpFile = setupExecutonVariables(executionVars);
				List<TestVarInitXMLSource> sources = new ArrayList<TestVarInitXMLSource>();
				// The variables file written just before is registered as an RQM
				// execution-variable source, identified by its file URI.
				sources.add( new TestVarInitXMLSource( TestVarInitDefinition.InitSource.RQM_EXECUTION_VARIABLES, tmpFile.toURI(), "RQM") );
				RunTestShortcutConfigurationFacade.setVarInitSources(configuration, sources);
			}
		} catch (Exception ioe)
		{
		    adapterLog.log(adapterPlugin, "RPTX2073E_ERROR_IO_EXECUTION_VARS", 69, ioe);
		}

		// The same results container serves as the execution history location and as the job's
		// results location.
		IContainer resultsContainer = RPTProjectCreator.ensureRQMResultsProjectExists(fProjectName);
		ExecutionHistoryLaunchConfigurationFacade.setExecutionHistoryLocation(configuration, resultsContainer);
		// The default history name derived from the configuration is written back explicitly.
		String resultName = ExecutionHistoryLaunchConfigurationFacade.getDefaultExecutionHistoryName(configuration);
		ExecutionHistoryLaunchConfigurationFacade.setExecutionHistoryName( configuration, resultName );

		/*
		 * Create and schedule the job to run the execution and wait for
		 * completion.
		 */

		boolean interrupted = false;
		RptLaunchJob job =
			RptLaunchJob.createRptLaunchJob(AdapterPlugin.getResourceString("AdapterLaunchJob"),
											configuration);

		// Without a job nothing runs, and fStatModel is cleared so the outcome below is reported
		// as a launch problem.
		if (job != null) {
			job.setUser(true);
			// The listener forwards the job's final status through signalJobDone, waking the
			// waiter.
			job.addJobChangeListener(new JobChangeAdapter() {
				@Override
				public void done(IJobChangeEvent event) {
					signalJobDone(event.getResult());
					super.done(event);
				}
			});
			job.setResultsLocation(resultsContainer);
	
			// The job is scheduled before waiting, and the calling thread then blocks until end of
			// run, adapter exit, or a finished job with no session.
			job.schedule();
			/*
			 * Also wait for the interrupt from the adapter. This is to prevent
			 * this method from blocking forever while waiting for a test result
			 * that will never come, only to allow the adapter to exit.
			 */
			interrupted = waitForRunCompletion();
		} else {
			interrupted = false;
			fStatModel = null;
		}

		// Outcomes are checked in order: adapter exit first, then a run that produced no
		// statistics session, then a normal result built from the session.
		if (interrupted) {
			/*
			 * The adapter is exiting, so exit this method. Don't bother trying
			 * to get the test result.
			 */
			fResultLog = new ProblemLogResult(AdapterPlugin.getResourceString("AdapterError.AdapterExitingDuringRun"));
			adapterLog.log( adapterPlugin, "RPTX2013E_ADAPTER_EXIT_DURING_RUN", 69 );
		} else if (fStatModel == null) {
			//An error occurred somewhere
			StringBuffer msg = new StringBuffer();

			// Run-context errors are concatenated without separators, followed by the suite's
			// problem marker messages, one per line.
			ArrayList<String> errors = RQMExecutionContext.CURRENT_RUN.getErrors();
			for (String s : errors) {
				msg.append(s);
			}
			safeAddMarkerMessages(msg);

			fResultLog = new ProblemLogResult(AdapterPlugin.getResourceString("AdapterError.LuanchProblem", new String[] { msg.toString() } ));
			adapterLog.log( adapterPlugin, "RPTX2005E_NO_STATS_LOG", 69, new String[] { msg.toString() } );
		} else {
			//Pass back results
			fResultLog = getRPTLogResult();
		} 

		AdapterLogger.debugPrint("LaunchSchedule::launchTestsuite complete");
	}

	/**
	 * Collects problem marker messages from the suite file and all its descendants. Any throwable
	 * is caught here, so a missing project or file only leaves msg unchanged.
	 */
	private void safeAddMarkerMessages(StringBuffer msg) {
		try
		{
			final IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(fProjectName);

			final IFile file = project.getFile(fTestsuiteName);
			IMarker[] problems = null;

			// Passing true includes marker subtypes of PROBLEM, and DEPTH_INFINITE searches the
			// full depth.
			problems = file.findMarkers(IMarker.PROBLEM, true, IResource.DEPTH_INFINITE);

			for (IMarker problem : problems) {
				final Object msgAttr = problem.getAttributes().get(IMarker.MESSAGE);
				if (null != msgAttr) {
					msg.append(((String)msgAttr) + "\n");
				}
			}
		} catch (Throwable t)   {
			// Must not take down the PT Adapter.
			AdapterLogger.debugPrint("Error com.ibm.rational.test.lt.rqm.adapter.launch.LaunchSchedule.safeAddMarkerMessages(StringBuffer)" + t.toString());
		}
	}

	private RPTLogResult getRPTLogResult() {
		// A final status outside the listed run states, such as an error state string, ends
		// evaluation with that text as the problem. A null status or a listed state goes on to the
		// verdict checks.
		if(runStatusWhenComplete != null
				&& !runStatusWhenComplete.equals("RUNNING")
				&& !runStatusWhenComplete.equals("ADDING_USERS")
				&& !runStatusWhenComplete.equals("LAG")
				&& !runStatusWhenComplete.equals("PERFORMING_DATA_TRANSFERT")
				&& !runStatusWhenComplete.equals("COMPLETE")
				&& !runStatusWhenComplete.equals("STOPPED_MANUALLY")
				&& !runStatusWhenComplete.equals("COMPLETED_WITH_ERROR")
				&& !runStatusWhenComplete.equals("STOPPED_WITH_ERROR")){
			return new ProblemLogResult(runStatusWhenComplete);//Bump-out with reason
		}

		// Unless the verdict depends on requirements, it comes from parsing the test log that
		// openSession's info points to. No log URI gives a NoTestLog problem.
		if(!verdictBasedOnRequirements){
			AdapterLogger.debugPrint("Determining RQM verdict based on test log verdict.");
			//return the test log verdict
			if(info.testLogURI != null){
				return TestLogParser.createTestLogResults(info.testLogURI);
			}
			adapterLog.log( adapterPlugin, "RPTX2004E_NO_TEST_LOG", 69 );
			return new ProblemLogResult(AdapterPlugin.getResourceString("AdapterError.NoTestLog"));
		}

		AdapterLogger.debugPrint("Determining RQM verdict based on performance requirements.");
		int iPassed;
		int iFailed;
		// With a requirement verdict: 0 passed and 0 failed is INCONCLUSIVE "I"; 3 passed and 0
		// failed is PASSED "P"; 2 passed and 1 failed is FAILED "F".
		if(requirementsValue != null
				&& requirementsValue.getKind() == ValueKind.REQUIREMENT_VERDICT)
		{
			iPassed = ((RequirementVerdictValue)requirementsValue).getPassCount();
			iFailed = ((RequirementVerdictValue)requirementsValue).computeFailCount();
			if(iPassed == 0 && iFailed == 0){
				adapterLog.log( adapterPlugin, "RPTX2062W_ZERO_VALUE_REQUIREMENTS", 49 );
				RPTLogResult rptResult = new RPTLogResult();
				rptResult.setStatus(ResultStateEnum.INCONCLUSIVE);
				rptResult.setRequirementsInfo(new RPTLogRequirementsInfo(0, 0, "I"));
				return rptResult;
			} else if(iFailed == 0){
				RPTLogResult rptResult = new RPTLogResult();
				rptResult.setStatus(ResultStateEnum.PASSED);
				rptResult.setRequirementsInfo(new RPTLogRequirementsInfo(iPassed, iFailed, "P"));
				return rptResult;
			}//the requirements failed.
			RPTLogResult rptResult = new RPTLogResult();
			rptResult.setStatus(ResultStateEnum.FAILED);
			rptResult.setRequirementsInfo(new RPTLogRequirementsInfo(iPassed, iFailed, "F"));
			return rptResult;
		}
		//else There are no requirements so the result is inconclusive.
		adapterLog.log( adapterPlugin, "RPTX2061W_NO_REQUIREMENTS_DEFINED", 49 );
		// When no requirement verdict value was found, the result is inconclusive with zero
		// counts.
		RPTLogResult rptResult = new RPTLogResult();
		rptResult.setStatus(ResultStateEnum.INCONCLUSIVE);
		rptResult.setRequirementsInfo(new RPTLogRequirementsInfo(0, 0, "I"));
		return rptResult;
	}

	/**
	 * Loops under the fRunState lock, and wait releases it while sleeping. End of run is checked
	 * before adapter exit, and only adapter exit returns true. After each wake-up, by timeout or
	 * notify, a throttled status update is attempted while the monitor is still held.
	 */
	private boolean waitForRunCompletion() {
		synchronized (fRunState) {
			while (true) {
				if (fRunState.fEndOfRun) {
					AdapterLogger.debugPrint("LaunchSchedule::waitForRunCompletion signaled by stat thread");
					return false;
				} else if (fRunState.fAdapterExiting) {
					// If the adapter is exiting, then don't wait around any more.
					AdapterLogger.debugPrint("LaunchSchedule::waitForRunCompletion signaled by adapter exiting.");
					return true;
				} else if ((fRunState.fRptJobStatus != null) && (!fRunState.fRptJobStatus.equals(IStatus.OK))) {
					// the job has finished and no statistics session was opened
					if (fStatModel == null) {
						break;
					}
				}
				try {
					fRunState.wait(QM_HEARTBEAT_UPDATE_INTERVAL);
					updateRQMStatus(false);
				} catch (InterruptedException e) {
					AdapterLogger.debugPrint("LaunchSchedule::waitForRunCompletion interupted");
				}
			}
			// Reached only through the break taken when the job finished and no statistics session
			// was opened.
			AdapterLogger.debugPrint("LaunchSchedule::waitForRunCompletion signaled by RptLaunchJob");
			return false;
		}
	}

	@Override
	public RPTLogResult getResultLog() {
		return fResultLog;
	}

	/**
	 * Counts the leading run of ch. For "//a" with '/', i reaches 2 and the result is "a"; a
	 * string made only of ch gives "". An empty string is returned unchanged.
	 */
	private static String removeLeading(String s, char ch) {
		int len = s.length();
		int i = 0;
		while ((i < len) && (ch == s.charAt(i))) {
			i++;
		}
		if (i == 0) {
			return s;
		}
		return s.substring(i);
	}

	/**
	 * Scans back over the trailing run of ch. For "a//", i stops at 0 and the result is "a"; for
	 * "///", i reaches -1 and the result is "".
	 */
	private static String removeEnding(String s, char ch) {
		int len = s.length();
		int i = len - 1;
		while ((i >= 0) && (ch == s.charAt(i))) {
			i--;
		}
		if (i == len - 1) {
			return s;
		}
		return s.substring(0, i + 1);
	}

	@Override
	public HashMap<String, String> getExportedReportPaths() {
		// Returns the map itself, so callers see and can change the instance's entries.
		return fExportedReportsToUftName;
	}

	@Override
	public String getExportedReportPath() {
		return fExportedReportPath;
	}
	
	@Override
	public String getResultsParentFolder() {
		// Set in openSession to the portable location string of the session file's parent folder.
		return fResultsParentFolder;
	}
	
	/**
	 * Each property becomes a variable initializer with a string value, so keys and values must be
	 * Strings. The list is written to a temp file removed at JVM exit, and the stream is closed
	 * even if writing fails.
	 */
	private static File setupExecutonVariables(Properties executionVars) throws IOException, XMLStreamException {
		Collection<CBVarInit> varInitModel = new ArrayList<CBVarInit>();
		for (Iterator<Object> it = executionVars.keySet().iterator();it.hasNext();){
			final String varName = (String) it.next();
			final String varValue = (String) executionVars.get(varName);
			CBValueString cbVal = ValueFactory.eINSTANCE.createCBValueString();
			cbVal.setValue( varValue );
			CBVarInit varInit = VariablesFactory.eINSTANCE.createCBVarInit();
			varInit.setName( varName );
			varInit.setValue( cbVal );
			varInitModel.add( varInit );
		}

		/* Save the model to a file we can reference */
		OutputStream outStream = null;
		File outFile = File.createTempFile( "rptVarInit.", ".varInit" );
		outFile.deleteOnExit();
		try
		{
			outStream = new FileOutputStream( outFile );
			VarInitUtils.write( outStream, varInitModel );
		} finally
		{
			if (null != outStream ) outStream.close();
		}
		return outFile;
	}

	@Override
	public void cleanUp() {
		// Only the zipped HTML export is deleted here; renamed report copies rely on their
		// deleteOnExit marks.
		if (fExportedReportPath != null){
			new Path(fExportedReportPath).toFile().delete();
		}
	}


	/**
	 * info, fSessionFile and the parent folder are stored before loading. If loading fails they
	 * are kept, while fStatModel and fStatAccess stay unset.
	 */
	public void openSession(ExecutionControllerData info) {
		this.info = info;
		fSessionFile = info.statsSessionFile;
		fResultsParentFolder = fSessionFile.getParent().getLocation().toPortableString();
		try {
			fStatModel = ExecutionStatsCore.INSTANCE.getSessionManager().loadStatsSession(fSessionFile);
			fStatAccess = new StatModelAccessor2(fStatModel, info);
		} catch (PersistenceException e) {
			e.printStackTrace();
			AdapterLogger.debugPrint(e.getLocalizedMessage());
		}
	}


	public void closeSession() {
		// Closes only a session that was loaded; close failures are printed and logged, not
		// thrown.
		if (fStatModel != null) {
			try {
				fStatModel.close();
			} catch (PersistenceException e) {
				e.printStackTrace();
				AdapterLogger.debugPrint(e.getLocalizedMessage());
			}
		}
	}

	@Override
	public CustomProperty[] getLastStatusProperties() {
		// Null before the first successful fetch, and after any update whose fetch failed.
		return lastStatusProperties;
	}

}
