/*
 * Runs a workspace test suite or schedule as an Eclipse launch job, reports progress to the
 * requester while it runs, and turns its statistics into a result log and exported HTML reports.
 * launchAndWait builds a platform resource URI from the trimmed project and suite names, loads the
 * suite, configures a launch configuration, schedules the job and then blocks in
 * waitForRunCompletion on the shared fRunState monitor. While the run goes on, the results
 * framework calls setFacade and statusChanged, which capture the statistics facade, the test log
 * URI, the final run status and the requirement counters. statusChanged also exports the reports
 * and, at SAFE_TO_CLOSE, stops heartbeats and wakes the waiting launcher. Heartbeats reach
 * fRequest through updateRQMStatus, both from statusChanged and from each wakeup of the wait loop,
 * and are throttled to one per interval. After the wait returns, fResultLog is replaced by a
 * verdict or a problem result, which getResultLog hands out.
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
import com.ibm.rational.test.lt.execution.export.simpleformat.HTMLExportRunStatusListener;
import com.ibm.rational.test.lt.execution.rac.RQMExecutionContext;
import com.ibm.rational.test.lt.execution.results.data.IRPTRunStatusListener;
import com.ibm.rational.test.lt.execution.results.data.IStatModelFacade;
import com.ibm.rational.test.lt.execution.results.data.collections.ResultsList;
import com.ibm.rational.test.lt.execution.results.data.collections.StringList;
import com.ibm.rational.test.lt.execution.results.fri.generator.PostRunReportGenerator;
import com.ibm.rational.test.lt.execution.results.internal.data.IStatModelConsumer;
import com.ibm.rational.test.lt.execution.results.internal.data.IStatModelFacadeInternal;
import com.ibm.rational.test.lt.execution.results.internal.data.aggregation.RPTTimeRange;
import com.ibm.rational.test.lt.execution.results.internal.data.aggregation.StatDataSpec;
import com.ibm.rational.test.lt.execution.results.view.ResultsPlugin;
import com.ibm.rational.test.lt.execution.results.view.util.ResultsUtilities;
import com.ibm.rational.test.lt.execution.results.viewer.ResultsViewer;
import com.ibm.rational.test.lt.execution.ui.test.rpt.launch.RptLaunchJob;
import com.ibm.rational.test.lt.execution.ui.test.rpt.launch.RunTestShortcutConfigurationFacade;
import com.ibm.rational.test.lt.rqm.adapter.AdapterLogger;
import com.ibm.rational.test.lt.rqm.adapter.AdapterPlugin;
import com.ibm.rational.test.lt.rqm.adapter.PathUtil;
import com.ibm.rational.test.lt.rqm.adapter.RPTAdapterConstants;
import com.ibm.rational.test.lt.rqm.adapter.annotation.RQMResultAnnotationProvider;
import com.ibm.rational.test.lt.rqm.adapter.application.RPTAdapterApplication;
import com.ibm.rational.test.lt.rqm.adapter.assets.StatModelAccessor;
import com.ibm.rational.test.lt.rqm.adapter.dependencies.RPTProjectCreator;
import com.ibm.rational.test.lt.rqm.adapter.execution.QMRPTAdapter;
import com.ibm.rational.test.lt.rqm.adapter.execution.RPTProcessor;
import com.ibm.rational.test.lt.rqm.adapter.log.ProblemLogResult;
import com.ibm.rational.test.lt.rqm.adapter.log.RPTLogRequirementsInfo;
import com.ibm.rational.test.lt.rqm.adapter.log.RPTLogResult;
import com.ibm.rational.test.lt.rqm.adapter.log.TestLogParser;
import com.ibm.rpa.statistical.ModelFacadeException;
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
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.xml.stream.XMLStreamException;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.hyades.model.statistical.SDCounterDescriptor;
import org.eclipse.hyades.model.statistical.SDSnapshotObservation;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;
import org.eclipse.hyades.models.common.testprofile.TPFTestSuite;
import org.eclipse.hyades.models.common.util.ResourceCache;
import org.eclipse.hyades.test.core.launch.configurations.ExecutionHistoryLaunchConfigurationFacade;
import org.eclipse.hyades.test.core.launch.configurations.TestLaunchConfigurationFacade;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class LaunchSchedule implements ILaunchSchedule, IRPTRunStatusListener, RPTAdapterConstants {

	/**
	 * Heartbeat interval in milliseconds. updateRQMStatus uses it as the minimum gap between
	 * progress reports, and waitForRunCompletion uses it as its wait timeout, so the waiting
	 * thread wakes at least this often to try a heartbeat.
	 */
	private static int QM_HEARTBEAT_UPDATE_INTERVAL = 10 * 1000; // 10 seconds

	private static AdapterLogger adapterLog = AdapterLogger.getInstance();
	private static ILTPlugin adapterPlugin = AdapterPlugin.getDefault();

	// parameters
	String fTestsuiteName;
	String fProjectName;
	NewRequester fRequest;

	/**
	 * When non-null and non-empty, these name/value pairs are written to a temporary
	 * variable-initialization file that is attached to the launch configuration.
	 */
	Properties executionVars = null;

	String fUrl;

	// results
	RPTLogResult fResultLog = new ProblemLogResult(AdapterPlugin.getResourceString("AdapterError.UnableToGetResults"));

	/**
	 * Built by createTestsuiteUri as a platform resource URI of the form "/project/suite". It is
	 * used both to load and to release the shared resource.
	 */
	URI fTestsuiteUri = null;

	/**
	 * Holds the loaded suite's type id. The export runnable compares it with schedule and test
	 * type ids to decide whether a functional report is also generated.
	 */
	String testType;

	/**
	 * setFacade sets this and fStatModel together, so the accessor always wraps the facade kept in
	 * fStatModel.
	 */
	StatModelAccessor fStatAccess = null;
	IStatModelFacade fStatModel = null;

	TPFExecutionResult fExecutionResult = null;

	/**
	 * Maps the path of each exported report, which may be a sanitized temp copy, to the report's
	 * original file name. The export runnable fills it and getExportedReportPaths returns it.
	 */
	HashMap<String, String> fExportedReportsToUftName = new HashMap<String, String>();

	List<String> fExportedReports = null;
	String fResultsParentFolder = null;

	URI fTestLogUri = null;
	boolean reportAlreadyExported = false;

	/**
	 * A value of -1 means no heartbeat has been sent yet, so the first call to updateRQMStatus
	 * sends one regardless of the interval.
	 */
	long fLastUpdateTime = -1;
	/**
	 * Each heartbeat that is sent while initStatusSent is false appends one more dot. The
	 * launching message is the status key followed by these dots.
	 */
	String launchingTicks = ".";
	boolean initStatusSent = false;
	boolean interrupted = false;
	/**
	 * Last value of the "Run/Run Status" counter, read at FACADE_INACTIVE. getRPTLogResult derives
	 * a verdict only when this is null or matches one of its listed statuses.
	 */
	String runStatusWhenComplete = null;

	/**
	 * Counter values read at FACADE_INACTIVE. They are only consulted when
	 * verdictBasedOnRequirements is set, and only used as numbers when both are Integer.
	 */
	Object requirementsPassedValue = null;
	Object requirementsFailedValue = null;
	boolean verdictBasedOnRequirements = false;

	// Used for the progress bar
	int startingPercent = 10;
	/**
	 * The progress percent starts at 10 and rises by one at most every two minutes while
	 * statistics are available. Once it passes 95 it drops back to 75: after 86 increases from 10
	 * it would reach 96, so it becomes 75 instead.
	 */
	int currentPercent = startingPercent;
	int maxPercent = 95;
	/**
	 * Time of the last percent increase. The value -1 makes the first heartbeat that carries
	 * statistics increase the percent at once.
	 */
	long lastStatusIncrease = -1;

	// Synchronizing run completion (completion info passed from another thread)
	class RunCommunciation {
		/**
		 * The three flags are written under the monitor of fRunState and followed by notifyAll, so
		 * waitForRunCompletion re-checks them. fEndOfRun comes from SAFE_TO_CLOSE, fRptJobStatus
		 * from the job listener, and fAdapterExiting from signalAdapterExiting.
		 */
		boolean fEndOfRun = false;
		IStatus fRptJobStatus = null;
		boolean fAdapterExiting = false;
	}

	RunCommunciation fRunState = new RunCommunciation();

	/**
	 * Cleared at SAFE_TO_CLOSE and never set back to true. From that point on, neither
	 * statusChanged nor the wait loop sends any heartbeat.
	 */
	boolean safeToUpdateStatus = true;

	/**
	 * Makes addExtensionProvidedLinks run only on the first statusChanged call.
	 */
	private boolean linksInitialized;

	/**
	 * Its isRPTAdapter answer decides whether schedule runs are judged by performance requirements
	 * instead of by the test log.
	 */
	private QMRPTAdapter adapterInstance;

	/**
	 * The constructor only stores its arguments. No model or workspace work happens until
	 * launchAndWait is called.
	 */
	public LaunchSchedule(String scheduleName, String projectName, NewRequester request, String url,
			Properties executionVars, QMRPTAdapter adapterInstance) {
		super();
		fTestsuiteName = scheduleName;
		fProjectName = projectName;
		fRequest = request;
		fUrl = url;

		this.executionVars = executionVars;

		this.adapterInstance = adapterInstance;
	}

	public boolean isEnabled() {
		return true;
	}

	/**
	 * Only the first non-null facade is kept. Later calls, including calls with a different
	 * facade, are ignored.
	 */
	public void setFacade(IStatModelFacade facade) {
		AdapterLogger.debugPrint("IRPTRunStatusListener::setFacade " + String.valueOf(facade));
		if (facade != null && fStatModel == null) {
			AdapterLogger.debugPrint("IRPTRunStatusListener::FacadeSet");
			fStatModel = facade;
			fStatAccess = new StatModelAccessor(facade);
		}
	}

	public IStatModelFacade getFacade() {
		return fStatModel;
	}

	/**
	 * Used only to make the debug output readable. The numbers 0 to 10 map to these names and any
	 * other number gives "Unknown status: n".
	 */
	private String statusToString(int status) {
		String updateStatusStr = "Unknown status: " + Integer.toString(status);
		switch (status) {
		case 0:
			updateStatusStr = "FACADE_ACTIVE";
			break;
		case 1:
			updateStatusStr = "FACADE_INACTIVE";
			break;
		case 2:
			updateStatusStr = "SAFE_TO_CLOSE";
			break;
		case 3:
			updateStatusStr = "UPDATE_STARTING";
			break;
		case 4:
			updateStatusStr = "UPDATE_COMPLETE";
			break;
		case 5:
			updateStatusStr = "UNLOADED";
			break;
		case 6:
			updateStatusStr = "AGGREGATION_COMPLETE";
			break;
		case 7:
			updateStatusStr = "TESTLOG_INITIALIZED";
			break;
		case 8:
			updateStatusStr = "STATS_SAVE_START";
			break;
		case 9:
			updateStatusStr = "STATS_SAVE_END";
			break;
		case 10:
			updateStatusStr = "STATUS_MESSAGE_CHANGE";
			break;
		}
		return updateStatusStr;
	}

	/**
	 * Obtain the counter values
	 */
	private Object getLastValue(String[] path, int timeRangeIndex) {
		// Returns null when no facade is set yet, when no descriptor matches the path, or when the
		// model throws. Callers treat null as "counter not available".
		if (fStatModel == null) {
			return null;
		}

		// get the descriptors
		ArrayList<String> pathArray = new ArrayList<String>();
		for (String segment : path) {
			pathArray.add(segment);
		}
		try {
			// Only the first descriptor found under "All_Hosts" for the path is used. The index
			// then selects which time range's observation gives the last value.
			EList desc = fStatModel.getCounterDescriptors("All_Hosts", pathArray);

			// confirm that the run status has been found
			if ((desc == null) || (desc.size() == 0)) {
				return null;
			}

			SDCounterDescriptor cd = (SDCounterDescriptor) desc.get(0);

			SDSnapshotObservation runStatusObservation = fStatModel.getDescriptorObservationBySampleWindowIndex(cd,
					timeRangeIndex);

			return fStatModel.getLastValue(runStatusObservation);
		} catch (ModelFacadeException e) {
			AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), "RPTX1001E_RQM_UNEXPECTED_ERROR", 15, e);
			return null;
		}
	}

	/**
	 * Called by the results framework for each status change. The steps run in a fixed order: test
	 * log capture, counter snapshot, report export, editor closing, heartbeat, link file, and
	 * finally the end-of-run signal.
	 */
	public void statusChanged(int currentStatus) {
		boolean ignoreUpdateInterval = false;

		AdapterLogger.debugPrint("IRPTRunStatusListener::statusChanged " + statusToString(currentStatus));

		// Save URI of test log.
		if ((7 == currentStatus) && (fTestLogUri == null) && (fStatModel != null)) {
			try {
				AdapterLogger.debugPrint("IRPTRunStatusListener::About to set fTestLogUri");
				fTestLogUri = URI.createURI(ResultsUtilities.getExecutionHistoryURI(fStatModel));
			} catch (ModelFacadeException e) {
				adapterLog.log(adapterPlugin, "RPTX1032I_RETRIEVING_TESTLOG_FROM_STATS_MODEL_EXCEPTION", 15, e);
				AdapterLogger.debugPrint("IRPTRunStatusListener::Error setting fTestLogUri:  " + e.getMessage());
			}

		}

		boolean includeRequirementsReport = false;
		RPTTimeRange lastTimeRange = null;

		// At status 1 (FACADE_INACTIVE) the final run status is read from the current time range
		// before any verdict-related counters are read.
		if (1 == currentStatus) {

			String[] mPath = new String[] { "Run", "Run Status" };

			int defaultTimeRangeIndex = fStatModel.getTimeRangeController().getCurrentTimeRangeIndex();
			Object o = getLastValue(mPath, defaultTimeRangeIndex);
			if (o != null) {
				this.runStatusWhenComplete = o.toString();
			}

			if (verdictBasedOnRequirements) {

				// determine the index of the last time range, to determine values for requirement counters
				int lastTimeRangeIndex = fStatModel.getTimeRangeController().getTimeRanges().size() - 1;
				if (lastTimeRangeIndex > 0) {
					lastTimeRange = (RPTTimeRange)fStatModel.getTimeRangeController().getTimeRanges().get(lastTimeRangeIndex);

					StatDataSpec spec =
							new StatDataSpec(lastTimeRange, "All_Hosts");
					// Aggregated data for the chosen range is generated before the requirement
					// counters are read from that range.
					spec.generate(null, true);
				} else {
					// no user stage time range has been found, so use the current/default one
					adapterLog.log(adapterPlugin, "RPTX2063W_NO_USER_STAGE_TIME_RANGE", 49);
					lastTimeRangeIndex = defaultTimeRangeIndex;
				}

				// determine the number of passed requirements
				mPath = new String[] { "Performance Requirements", "Performance Requirements Passed" };

				requirementsPassedValue = getLastValue(mPath, lastTimeRangeIndex);

				// determine the number of failed requirements
				mPath = new String[] { "Performance Requirements", "Performance Requirements Failed" };

				requirementsFailedValue = getLastValue(mPath, lastTimeRangeIndex);

				// Both counters must be Integer for the requirements report to be included.
				// getRPTLogResult applies the same test again when it picks the verdict.
				if (requirementsPassedValue != null && requirementsFailedValue != null
						&& requirementsPassedValue instanceof Integer && requirementsFailedValue instanceof Integer) {
					AdapterLogger.debugPrint(
							"FACADE_INACTIVE: All requirements counters have been located so including requirements report.");
					includeRequirementsReport = true;
				} else {
					AdapterLogger.debugPrint(
							"FACADE_INACTIVE: The verdict is based on requirements but no requirements are defined or related counters are invalid.");
				}
			}
		}

		// Export happens at most once per instance and only when a workbench or a display is
		// available. Forcing the following heartbeat past the interval reports progress right
		// after the export.
		if (1 == currentStatus && !reportAlreadyExported
				&& (PlatformUI.isWorkbenchRunning() || RPTAdapterApplication.isDisplayAvailable())) {
			reportAlreadyExported = true;
			ignoreUpdateInterval = true;

			// Copies the loop results into final locals so that the anonymous runnable can read
			// them.
			final boolean fIncludeRequirementsReport = includeRequirementsReport;
			final RPTTimeRange fLastTimeRange = lastTimeRange;

			AdapterLogger.debugPrint("IRPTRunStatusListener::export to html starting.");

			final Runnable exportRunnable = new Runnable() {
				public void run() {
					HTMLExportRunStatusListener htmlExporter = new HTMLExportRunStatusListener();
					try {
						long debugExportHTML_start = System.currentTimeMillis();
						fExportedReports = htmlExporter.exportHTML(true, fStatModel,
								fIncludeRequirementsReport, fLastTimeRange);

						// Schedules and rate schedules get no functional report. Tests get one
						// unless either of the two listed feature ids is among their protocols.
						// Scenario suites and every other type keep the default of true.
						boolean includeFunctional = true;
						if (testType.equals("com.ibm.rational.test.common.schedule.Schedule")
								|| testType.equals("com.ibm.rational.test.common.schedule.RateSchedule")) {
							includeFunctional = false;
						} else if (testType.equals("com.ibm.rational.test.lt.lttest")) {
							StringList protocols = HTMLExportRunStatusListener.getProtocols((IStatModelFacadeInternal)fStatModel);
							if (protocols.contains("com.ibm.rational.test.lt.feature.mySap") || protocols.contains("com.ibm.rational.test.lt.ws.feature")) {
								// No functional report for SAP and Web services tests
								includeFunctional = false;
							} else {
								includeFunctional = true;
							}
						} else if (testType.equals("com.ibm.rational.test.common.schedule.ScenarioTestsuite")) {
							HTMLExportRunStatusListener.getProtocols((IStatModelFacadeInternal)fStatModel);
							includeFunctional = true;
						}

						if (includeFunctional) {
							// Also generate the functional HTML report
							PostRunReportGenerator generator = new PostRunReportGenerator();
							generator.showReport(false);
							generator.run((IStatModelFacadeInternal)fStatModel);
							generator.waitForRunCompletion();
							// The functional report's path is passed through the sanitizing copy
							// first, and the entry then maps that path to the report's original
							// file name.
							File file = new File(generator.getReportFileAbsolute());
							fExportedReportsToUftName.put(ensureFileNameIsSafeToUpload(generator.getReportFileAbsolute()), file.getName());
						}

						for (String currentReport : fExportedReports) {
							File file = new File(currentReport);
							fExportedReportsToUftName.put(ensureFileNameIsSafeToUpload(currentReport), file.getName());
						}
						long debugExportHTML_end = System.currentTimeMillis();
						AdapterLogger.debugPrint("Time spent in exportHTML: " + (debugExportHTML_end - debugExportHTML_start));
					} catch (Throwable e) {
						adapterLog.log(adapterPlugin, "RPTX1030I_HTML_EXPORT_EXCEPTION", 15, e);
					}
				}
			};

			// At the same time, remember the results folder
			try {
				// The results folder is the parent folder of the resolved monitor file. If this
				// fails the folder stays null and the export still runs.
				File mFile = new File(FileLocator.resolve(new URL(fStatModel.getMonitorURI().toString())).getFile());
				fResultsParentFolder = mFile.getParentFile().getPath();
			} catch (Exception e) {
				AdapterLogger.debugPrint("IRPTRunStatusListener::Exception getting facade parent folder path.");
			}

			// Inside a workbench the export runs on the calling thread. Otherwise it runs on a new
			// thread that is joined at once, so statusChanged still waits for the export unless
			// that join is interrupted.
			if (PlatformUI.isWorkbenchRunning()) {
				exportRunnable.run();
			} else {
				Thread exportThread = new Thread(exportRunnable);
				exportThread.setName("RPTRQMAdapter_ExportThread");
				exportThread.start();
				try {
					exportThread.join();
				} catch (InterruptedException e) {
					AdapterLogger.debugPrint("IRPTRunStatusListener::wait for export HTML interupted.");
				}
			}

			AdapterLogger.debugPrint("IRPTRunStatusListener::export to html completed.");
		}

		// At status 2 (SAFE_TO_CLOSE) heartbeats stop. When the preference is on, the open report
		// editors are closed asynchronously on the display thread.
		if (2 == currentStatus) {
			safeToUpdateStatus = false;

			if ((PlatformUI.isWorkbenchRunning()) && AdapterPlugin.getDefault().getCloseReports()) {
				ResultsList<IStatModelConsumer> consumers = ((IStatModelFacadeInternal) fStatModel)
						.getAllActiveConsumers();

				if (consumers != null) {
					for (IStatModelConsumer consumer : consumers) {
						if (consumer.getViewSet() != null) {
							final IStatModelConsumer consumerUse = consumer;

							Display.getDefault().asyncExec(new Runnable() {
								public void run() {

									ResultsViewer.closeEditor(consumerUse.getViewSet(), false);
								}
							});
						}
					}
				}
			}
		}

		// This heartbeat respects the interval unless a report export happened earlier in this
		// same call.
		if (safeToUpdateStatus)
			updateRQMStatus(ignoreUpdateInterval);

		// The link file is written on the first status change, whatever status that is.
		if (!linksInitialized) {
			addExtensionProvidedLinks();
			linksInitialized = true;
		}

		// Signal end of run once export is complete.
		if (2 == currentStatus) {
			// The end of the run is signalled last, so the launcher resumes only after this call's
			// editor closing and heartbeat work is done.
			signalEndOfRun();
		}
	}

	/**
	 * Returns the original path when the file name has no invalid characters. Otherwise the file
	 * is copied into the temp folder under the sanitized name, and the copy's path is returned.
	 * The temp file is created only to locate that folder. A file already there under that name
	 * is replaced.
	 */
	private String ensureFileNameIsSafeToUpload(String outputFileName) throws IOException {
		File htmlFile = new File(outputFileName);
		if (htmlFile.getName().compareTo(HTMLExportRunStatusListener.replaceInvalidFileCharacters(htmlFile.getName())) != 0) {
			// Copy the file under a safe name into the temp folder and remap the filename
			File tmpDir = File.createTempFile("test.", ".txt");
			tmpDir.deleteOnExit();
			File safeHtml = new File(tmpDir.getParent(), HTMLExportRunStatusListener.replaceInvalidFileCharacters(htmlFile.getName()));
			Files.copy(htmlFile.toPath(), safeHtml.toPath(), StandardCopyOption.COPY_ATTRIBUTES, StandardCopyOption.REPLACE_EXISTING);
			safeHtml.deleteOnExit();
			outputFileName = safeHtml.getPath();
		}
		return outputFileName;
	}

	/**
	 * Sets the flag under the monitor and wakes every waiter, then turns off the headless running
	 * mode in the core plugin.
	 */
	private void signalEndOfRun() {
		synchronized (fRunState) {
			fRunState.fEndOfRun = true;
			fRunState.notifyAll();
		}
		LTCorePlugin.getDefault().setRunningHeadless(false);
	}

	/**
	 * Records the job's final status. This ends the wait only when that status is not OK and no
	 * facade was ever set.
	 */
	private void signalJobDone(IStatus status) {
		synchronized (fRunState) {
			fRunState.fRptJobStatus = status;
			fRunState.notifyAll();
		}
	}

	/**
	 * Called from another thread to signal that the adapter is exiting.
	 */
	public void signalAdapterExiting() {
		// Also sets the interrupted flag that wasInterrupted reports. The wait loop sees
		// fAdapterExiting and returns true, unless fEndOfRun is already set.
		synchronized (fRunState) {
			interrupted = true;
			fRunState.fAdapterExiting = true;
			fRunState.notifyAll();
		}
	}

	public boolean wasInterrupted() {
		return interrupted;
	}

	/**
	 * Writes each link as a UTF-8 "name=value" line, for example "a=b" followed by a newline, into
	 * a temp file whose prefix is the monitor name. The file's canonical path is published in a
	 * system property. I/O failures are only printed.
	 */
	private synchronized void addExtensionProvidedLinks() {
		List<RQMResultAnnotationProvider.NameValuePair> links = RPTProcessor.getLinksFromProviders((IStatModelFacadeInternal) fStatModel);
		if (links != null && links.size() > 0) {
			try {
				String attachmentsPath = fStatModel.getMonitorName();
				
				File f = File.createTempFile(attachmentsPath, ".attach");
				attachmentsPath = f.getCanonicalPath(); 
				System.setProperty("com.ibm.rqm.adapter.resultAttachmentsFile", attachmentsPath);
				FileOutputStream fos = new FileOutputStream(attachmentsPath);
				for (RQMResultAnnotationProvider.NameValuePair link : links) {
					String entry = link.name + "=" + link.value + "\n";
					fos.write(entry.getBytes("UTF-8"));
				}
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Synchronized on this, which serializes calls coming from statusChanged and from the wait
	 * loop. If the last report was sent at time T, calls made before T plus 10000 ms are skipped
	 * unless ignoreUpdateInterval is true.
	 */
	private synchronized void updateRQMStatus(boolean ignoreUpdateInterval) {

		AdapterLogger.debugPrint("LaunchSchedule::updateRQMStatus");

		if (safeToUpdateStatus && !fRunState.fAdapterExiting && (fLastUpdateTime < 0 || ignoreUpdateInterval
				|| fLastUpdateTime + QM_HEARTBEAT_UPDATE_INTERVAL <= System.currentTimeMillis())) {
			fLastUpdateTime = System.currentTimeMillis();

			if (!initStatusSent)
				launchingTicks = launchingTicks + ".";
			String runStatusMessage = "RQM_LAUNCHING_STATUS_KEY" + launchingTicks;

			CustomProperty[] statusProperties = null;

			// try to get run status related statistics
			if (fStatAccess != null) {
				try {
					statusProperties = fStatAccess.getRunStatusProperties();
				} catch (Exception e) {
					adapterLog.log(adapterPlugin, "RPTX1033I_UPDATING_RQM_STATUS_EXCEPTION", 15, e);
				}
			}

			try {
				// Without run statistics the requester gets the launching message at the starting
				// percent. With statistics it gets the current percent and the properties, and no
				// message.
				if (statusProperties == null) {
					fRequest.logProgress(fUrl, startingPercent, 200, runStatusMessage, null, null);
				} else {
					long elapseTime = System.currentTimeMillis() - lastStatusIncrease;
					// Raises the percent at most once per 120000 ms, which is two minutes.
					if ((lastStatusIncrease == -1) || (elapseTime > 2 * 60 * 1000)) {
						lastStatusIncrease = System.currentTimeMillis();
						currentPercent++;
						if (currentPercent > maxPercent)
							currentPercent = 75;
					}
					fRequest.logProgress(fUrl, currentPercent, -1, null, null, statusProperties);
				}
			} catch (AdapterException e) {
				adapterLog.log(adapterPlugin, "RPTX2023W_ERROR_UPDATING_STATUS", 49, e);
			}
		}
	}

	/**
	 * The statistics models are initialized before the suite URI is built and before the suite is
	 * loaded.
	 */
	private void initializeLaunch() {
		// initialize the stats models from the stats plugins
		AbstractService.initializeModels();

		// create the testsuite URI
		createTestsuiteUri();

		return;
	}

	/**
	 * Trims both names, strips leading backslashes and then leading slashes from both, and strips
	 * trailing ones only from the project name. For example, project "  /proj/ " and suite
	 * "\tests/sched.testsuite" give "/proj/tests/sched.testsuite".
	 */
	private void createTestsuiteUri() {
		fProjectName = fProjectName.trim();
		fTestsuiteName = fTestsuiteName.trim();

		// in case of leading slash in project or testsuite remove it
		fProjectName = removeLeading(fProjectName, '\\');
		fProjectName = removeLeading(fProjectName, '/');
		fProjectName = removeEnding(fProjectName, '\\');
		fProjectName = removeEnding(fProjectName, '/');
		fTestsuiteName = removeLeading(fTestsuiteName, '\\');
		fTestsuiteName = removeLeading(fTestsuiteName, '/');

		StringBuilder sb = new StringBuilder();
		sb.append("/");
		sb.append(fProjectName);
		sb.append("/");
		sb.append(fTestsuiteName);

		fTestsuiteUri = URI.createPlatformResourceURI(sb.toString());
	}

	/**
	 * Blocks until the run ends or fails. The listener is registered before any launch work starts
	 * and removed after it, on every path. The project name is matched case-insensitively, only
	 * the first matching project is checked for the suite, and a missing suite or a failed load
	 * leaves a problem result.
	 */
	public void launchAndWait() {
		initializeLaunch();

		RunStatusListener.addRunStatusListener(this);

		boolean assetsFound = false;
		IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		for (IProject project : projects) {
			if (project.getName().compareToIgnoreCase(fProjectName) == 0) {
				if (project.exists(PathUtil.newPath(fTestsuiteName))) {
					assetsFound = true;
				}
				break;
			}
		}

		Resource testRes = null;

		if (!assetsFound) {
			adapterLog.log(adapterPlugin, "RPTX2015E_RQM_NO_TESTSUITE", 69,
					new String[] { fTestsuiteName, fProjectName });
			fResultLog = new ProblemLogResult(AdapterPlugin.getResourceString("AdapterError.NoTestsuiteProject",
					new String[] { fTestsuiteName, fProjectName }));
		} else {
			try {
				testRes = ResourceCache.getInstance().getSharedResource(fTestsuiteUri);
			} catch (Exception e) {
				adapterLog.log(adapterPlugin, "RPTX1039I_GET_RESOURCE_EXCEPTION", 15, e);
				fResultLog = new ProblemLogResult(AdapterPlugin.getResourceString("AdapterError.TestsuiteLoad",
						new String[] { fTestsuiteName }));
			}
		}

		// The shared suite resource is released only after the run and the result evaluation have
		// finished.
		if (testRes != null) { // launch the test
			launchTestsuite(testRes);
			ResourceCache.getInstance().releaseSharedResource(fTestsuiteUri);
		}

		RunStatusListener.removeRunStatusListener(this);
	}

	/**
	 * Catches every exception and error, so a failed launch always leaves a problem result that
	 * carries the failure's text.
	 */
	private void launchTestsuite(Resource testRes) {

		try {
			launchTestsuite_highLevel(testRes);
		} catch (Exception e) {
			// failure to launch test due to runtime exception
			fResultLog = new ProblemLogResult(
					AdapterPlugin.getResourceString("AdapterError.LuanchProblem", new String[] { e.toString() }));
			adapterLog.log(adapterPlugin, "RPTX1034I_LAUNCH_TEST_UNHANDLED_EXCEPTION", 15, e);

			AdapterLogger.debugPrint("Exception runtime exception No statistics model: " + e);

		} catch (Throwable e) {
			// failure to launch test due to error
			fResultLog = new ProblemLogResult(
					AdapterPlugin.getResourceString("AdapterError.LuanchProblem", new String[] { e.toString() }));

			adapterLog.log(adapterPlugin, "RPTX1034I_LAUNCH_TEST_UNHANDLED_EXCEPTION", 15, e);

			AdapterLogger.debugPrint("Lowlevel runtime exception No statistics model");
		}
	}

	private void launchTestsuite_highLevel(Resource testRes) throws CoreException {
		// The first root object of the resource is taken to be the test suite.
		TPFTestSuite testSuite = (TPFTestSuite) testRes.getContents().get(0);

		testType = testSuite.getType();

		// A verdict based on requirements is used only for schedules and rate schedules, and only
		// when the adapter reports itself as the RPT adapter.
		if ("com.ibm.rational.test.common.schedule.Schedule".equals(testSuite.getType())
				|| "com.ibm.rational.test.common.schedule.RateSchedule".equals(testSuite.getType())) {

			if (adapterInstance.isRPTAdapter()) {
				verdictBasedOnRequirements = true;
			}
		}

		ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();

		ILaunchConfigurationType type = manager.getLaunchConfigurationType(testSuite.getType());
		// Creates a new, unsaved working copy whose name is made unique from "automation".
		ILaunchConfigurationWorkingCopy configuration = type.newInstance(null,
				manager.generateUniqueLaunchConfigurationNameFrom("automation"));
		TestLaunchConfigurationFacade.setTest(configuration, testSuite);

		// handle execution variables
		try {
			// When there are no variables, no initialization source is set. A failure here is only
			// logged, and the launch goes ahead without the variables.
			if ((executionVars != null) && (executionVars.size() > 0)) {

				File tmpFile = setupExecutonVariables(executionVars);

				List<TestVarInitXMLSource> sources = new ArrayList<TestVarInitXMLSource>();
				sources.add(new TestVarInitXMLSource(TestVarInitDefinition.InitSource.RQM_EXECUTION_VARIABLES, tmpFile.toURI(), "RQM"));

				RunTestShortcutConfigurationFacade.setVarInitSources(configuration, sources);
			}
		} catch (Exception e) {
			adapterLog.log(adapterPlugin, "RPTX2073E_ERROR_IO_EXECUTION_VARS", 69, e);
		}

		// Results go into the results project ensured for this project name, and the default
		// execution history name is then set explicitly.
		IContainer resultsContainer = RPTProjectCreator.ensureRQMResultsProjectExists(fProjectName);

		ExecutionHistoryLaunchConfigurationFacade.setExecutionHistoryLocation(configuration, resultsContainer);

		/*
		 * Set default stats DB name
		 */
		String resultName = ExecutionHistoryLaunchConfigurationFacade.getDefaultExecutionHistoryName(configuration);

		ExecutionHistoryLaunchConfigurationFacade.setExecutionHistoryName(configuration, resultName);

		// This local holds the wait outcome. The field with the same name is set separately, by
		// signalAdapterExiting.
		boolean interrupted = false;

		RptLaunchJob job = RptLaunchJob.createRptLaunchJob(AdapterPlugin.getResourceString("AdapterLaunchJob"),
				configuration);

		if (job != null) {

			job.setUser(true);

			// The listener passes the job's result to signalJobDone, which can end the wait when
			// the launch failed before any facade was set.
			job.addJobChangeListener(new JobChangeAdapter() {
				public void done(IJobChangeEvent event) {
					signalJobDone(event.getResult());
					super.done(event);
				}
			});

			job.setResultsLocation(resultsContainer);

			// start test load job
			job.schedule();

			// wait for run to complete
			interrupted = waitForRunCompletion();

		} else {
			// Without a job there is no run, so the facade is cleared and the missing-statistics
			// branch below builds the problem result.
			interrupted = false;
			// no statistics model should exist
			fStatModel = null;
		}

		// Precedence: an exit during the run comes first, then a verdict when a facade exists.
		// Otherwise a problem is built from the run context's errors and the suite's problem
		// markers.
		if (interrupted) {
			// failure to launch test due to exit during the run
			fResultLog = new ProblemLogResult(AdapterPlugin.getResourceString("AdapterError.AdapterExitingDuringRun"));
			adapterLog.log(adapterPlugin, "RPTX2013E_ADAPTER_EXIT_DURING_RUN", 69);
		} else if (fStatModel != null) {

			fResultLog = getRPTLogResult();
		} else {
			// failure to launch test due to missing stats model
			StringBuffer msg = new StringBuffer();
			ArrayList<String> errors = RQMExecutionContext.CURRENT_RUN.getErrors();
			for (String s : errors) {
				msg.append(s);
			}

			safeAddMarkerMessages(msg);

			fResultLog = new ProblemLogResult(
					AdapterPlugin.getResourceString("AdapterError.LuanchProblem", new String[] { msg.toString() }));
			adapterLog.log(adapterPlugin, "RPTX2005E_NO_STATS_LOG", 69, new String[] { msg.toString() });
		}

		AdapterLogger.debugPrint("LaunchSchedule::launchTestsuite complete");
	}

	/**
	 * Appends the message of each problem marker on the suite file, each followed by a newline.
	 * Any failure is only logged, so it cannot replace the launch error being reported.
	 */
	private void safeAddMarkerMessages(StringBuffer msg) {
		try {
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(fProjectName);
			IFile file = project.getFile(fTestsuiteName);
			IMarker[] problems = null;
			problems = file.findMarkers(IMarker.PROBLEM, true, IProject.DEPTH_INFINITE);

			for (IMarker problem : problems) {
				Object msgAttr = problem.getAttributes().get(IMarker.MESSAGE);
				if (msgAttr != null) {
					msg.append(((String) msgAttr) + "\n");
				}
			}
		} catch (Throwable t) {
			AdapterLogger.debugPrint("Error com.ibm.rational.test.lt.rqm.adapter.launch.LaunchSchedule.safeAddMarkerMessages(StringBuffer)"
					+ t.toString());
		}
	}

	/**
	 * A null run status, a status equal to one of the listed localized statuses, or one that
	 * starts with the data-transfer text leads to a verdict. Any other status becomes a problem
	 * result with that text. With requirements, 3 passed and 0 failed gives PASSED (3, 0, "P"), 3
	 * passed and 1 failed gives FAILED (3, 1, "F"), and 0 and 0 gives INCONCLUSIVE.
	 */
	private RPTLogResult getRPTLogResult() {
		RPTLogResult rptResult = null;

		// confirm that the run was completed normally. If not, then don't try to determine a verdict
		if ((runStatusWhenComplete == null)
				|| runStatusWhenComplete.equals(ResultsPlugin.getResourceString("ExecutionController.RUNNING"))
				|| runStatusWhenComplete.equals(ResultsPlugin.getResourceString("ExecutionController.Adding_Users"))
				|| runStatusWhenComplete.equals(ResultsPlugin.getResourceString("ExecutionController.LAG"))
				|| runStatusWhenComplete.startsWith(
						ResultsPlugin.getResourceString("ExecutionController.Performing_Data_Transfer"))
				|| runStatusWhenComplete.equals(ResultsPlugin.getResourceString("ExecutionController.COMPLETE"))
				|| runStatusWhenComplete.equals(ResultsPlugin.getResourceString("ExecutionController.STOPPED"))) {

			if (!verdictBasedOnRequirements) {

				// base results on test log verdict
				AdapterLogger.debugPrint("Determining RQM verdict based on test log verdict.");
				// fTestLogUri is set only by the status-7 branch of statusChanged.
				if (fTestLogUri != null) {
					rptResult = TestLogParser.createTestLogResults(fTestLogUri);
				} else {
					adapterLog.log(adapterPlugin, "RPTX2004E_NO_TEST_LOG", 69);
					rptResult = new ProblemLogResult(AdapterPlugin.getResourceString("AdapterError.NoTestLog"));
				}
			} else {

				// base results on requirements verdict

				AdapterLogger.debugPrint("Determining RQM verdict based on performance requirements.");

				if (requirementsPassedValue == null || requirementsFailedValue == null
						|| requirementsPassedValue instanceof Integer == false
						|| requirementsFailedValue instanceof Integer == false) {
					adapterLog.log(adapterPlugin, "RPTX2061W_NO_REQUIREMENTS_DEFINED", 49);
					rptResult = new RPTLogResult();
					rptResult.setStatus(ResultStateEnum.INCONCLUSIVE);
					rptResult.setRequirementsInfo(new RPTLogRequirementsInfo(0, 0, "I"));
				} else {
					int iPassed = ((Integer) requirementsPassedValue).intValue();
					int iFailed = ((Integer) requirementsFailedValue).intValue();

					if ((iPassed == 0) && (iFailed == 0)) {
						adapterLog.log(adapterPlugin, "RPTX2062W_ZERO_VALUE_REQUIREMENTS", 49);

						rptResult = new RPTLogResult();
						rptResult.setStatus(ResultStateEnum.INCONCLUSIVE);
						rptResult.setRequirementsInfo(new RPTLogRequirementsInfo(0, 0, "I"));
					} else if (iFailed == 0) {
						// consider the verdict to be passed only if no requirements have failed
						rptResult = new RPTLogResult();
						rptResult.setStatus(ResultStateEnum.PASSED);
						rptResult.setRequirementsInfo(new RPTLogRequirementsInfo(iPassed, iFailed, "P"));
					} else {
						rptResult = new RPTLogResult();
						rptResult.setStatus(ResultStateEnum.FAILED);
						rptResult.setRequirementsInfo(new RPTLogRequirementsInfo(iPassed, iFailed, "F"));
					}
				}
			}
		} else {
			rptResult = new ProblemLogResult(runStatusWhenComplete);
		}
		return rptResult;
	}

	/**
	 * Holds the fRunState monitor and checks the flags in a fixed order. End of run returns false,
	 * a non-OK job status with no facade returns false, and an exiting adapter returns true. An OK
	 * job status alone does not end the wait. Each timeout or notify leads to a heartbeat attempt,
	 * and an interrupt is only logged before looping again.
	 */
	private boolean waitForRunCompletion() {
		synchronized (fRunState) {
			while (true) {
				// Run end detected with successful run and login facade created?
				if (fRunState.fEndOfRun) {
					AdapterLogger.debugPrint("LaunchSchedule::waitForRunCompletion signaled by stat thread");
					return false;
				}

				// RPTLaunchJob ended? If successfully logged in, then will not be null here 
				// but checking that the stat model is null just to make sure.
				if (fRunState.fRptJobStatus != null && !fRunState.fRptJobStatus.isOK()
						&& fStatModel == null) {
					AdapterLogger.debugPrint("LaunchSchedule::waitForRunCompletion signaled by RptLaunchJob");
					return false;
				}

				// Adapter exiting waking us up?
				if (fRunState.fAdapterExiting) {
					AdapterLogger.debugPrint("LaunchSchedule::waitForRunCompletion signaled by adapter exiting.");
					return true;
				}

				try {

					fRunState.wait(QM_HEARTBEAT_UPDATE_INTERVAL);

					updateRQMStatus(false);
				} catch (InterruptedException e) {
					AdapterLogger.debugPrint("LaunchSchedule::waitForRunCompletion interupted");
				}
			}
		}
	}

	public void cleanUp() {
		return;
	}

	public RPTLogResult getResultLog() {
		return fResultLog;
	}
	
	public CustomProperty[] getLastStatusProperties() {
		return null;
	}

	/**
	 * Removes every leading occurrence of ch. For example "//a" gives "a", a string made only of
	 * ch gives "", and an empty string is returned unchanged.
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
	 * Removes every trailing occurrence of ch. For example "a//" gives "a". For an empty string
	 * both i and len - 1 are -1, so the string is returned unchanged.
	 */
	private static String removeEnding(String s, char ch) {
		int len = s.length();
		int i = len - 1;
		while ((i >= 0) && (ch == s.charAt(i))) {
			i--;
		}

		if (i == (len - 1)) {
			return s;
		}

		return s.substring(0, i + 1);
	}

	/**
	 * Returns the field's map itself, so callers see every entry the export has added.
	 */
	public HashMap<String, String> getExportedReportPaths() {
		return fExportedReportsToUftName;
	}

	/**
	 * Return the path to the folder containing the results and associated files.
	 */
	public String getResultsParentFolder() {
		// Stays null until the export branch at FACADE_INACTIVE resolves the monitor location
		// successfully.
		return fResultsParentFolder;
	}

	public String getExportedReportPath() {
		throw new UnsupportedOperationException();
	}

	public IFile getSessionFile() {
		throw new UnsupportedOperationException();
	}

	/*
	 * Store user specified variables to a temp file. Using common infrastructure.
	 */
	private static File setupExecutonVariables(Properties executionVars) throws IOException, XMLStreamException {
		// Each property becomes a variable initializer with a string value, in the key iteration
		// order of the Properties table. The temp file is marked for deletion on exit, and the
		// stream is closed in the finally block even when the write fails.
		Collection<CBVarInit> varInitModel = new ArrayList<CBVarInit>();

		Iterator<Object> keys = executionVars.keySet().iterator();
		while (keys.hasNext()) {
			String varName = (String) keys.next();
			String varValue = (String) executionVars.get(varName);

			CBValueString cbVal = ValueFactory.eINSTANCE.createCBValueString();
			cbVal.setValue(varValue);

			CBVarInit varInit = VariablesFactory.eINSTANCE.createCBVarInit();
			varInit.setName(varName);
			varInit.setValue(cbVal);

			varInitModel.add(varInit);
		}

		OutputStream outStream = null;
		File outFile = File.createTempFile("rptVarInit.", ".varInit");
		outFile.deleteOnExit();

		try {
			outStream = new FileOutputStream(outFile);

			VarInitUtils.write(outStream, varInitModel);
		} finally {
			if (outStream != null) {
				outStream.close();
			}
		}

		return outFile;
	}
}
