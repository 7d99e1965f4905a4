/*
 * Acts as a pre-launch check that, when a run is started from the command line with a
 * distributed-tests definition, builds a generated schedule through DFTRunner and substitutes it
 * for the test being launched. setLaunchConfiguration must come first: it parses the protocol
 * inputs, which can switch that mode on and change its options, and it stores the configuration
 * and schedule path. execute then creates the execution control that getTestToRun and
 * getCheckStatus read. The Runnable from getCleanUpTask ends the execution and writes the
 * pass/fail verdict onto the suite file as marker attributes. It also removes a generated schedule
 * and its Java type, and deletes matching session folders under TEMP.
 */
package com.ibm.rational.test.rtw.webgui.dft.execution;

import com.hcl.test.qs.resultsregistry.ResultVerdict;
import com.ibm.rational.test.common.schedule.Schedule;
import com.ibm.rational.test.common.schedule.ScheduleFactory;
import com.ibm.rational.test.common.schedule.ScheduleOptions2;
import com.ibm.rational.test.lt.core.execution.NextgenLiaison;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.execution.stats.core.session.ILiveStatsSession;
import com.ibm.rational.test.lt.execution.stats.core.workspace.IExecutionResult;
import com.ibm.rational.test.lt.execution.stats.core.workspace.TestResultsNavigation;
import com.ibm.rational.test.lt.execution.ui.extensions.IRPTPreLaunchCheckJob_911;
import com.ibm.rational.test.lt.execution.ui.test.rpt.launch.RunTestShortcutConfigurationFacade;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.BrowserProviderExtensions;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ExecutionManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.MoebExecutionControl;
import com.ibm.rational.test.rtw.webgui.dft.WebUIDFTPlugin;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.hyades.models.common.testprofile.TPFTest;
import org.eclipse.hyades.models.common.testprofile.TPFTestSuite;
import org.eclipse.hyades.models.common.testprofile.impl.TPFTestSuiteImpl;
import org.eclipse.hyades.test.core.launch.configurations.ExecutionHistoryLaunchConfigurationFacade;
import org.eclipse.hyades.test.core.launch.configurations.TestLaunchConfigurationFacade;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;

public class SmartScheduleCheckJob implements IRPTPreLaunchCheckJob_911 {

	/**
	 * Holds key/value pairs parsed from protocol inputs; it is never cleared, so pairs from
	 * earlier setLaunchConfiguration calls stay.
	 */
	HashMap<String, String> paramsMap = new HashMap<String, String>();
	/**
	 * Boolean.getBoolean is true only when the system property exists and equals "true", ignoring
	 * case; initializeParams can override it.
	 */
	private Boolean runfailedtests = Boolean.getBoolean("runfailedtests");
	private MoebExecutionControl control;
	private boolean allowParallelRun;

	private boolean isCommandLineDFTEnabledForDesktopBrowsers;
	String testsDeffilePathStr;
	public boolean remoteAutoDriverDownload;
	/**
	 * Workspace path of the launched test, set by storeSchedulePath and reset to null once the
	 * cleanup task has handled it.
	 */
	private Path schedulePath = null;
	ILaunchConfiguration configuration;

	public SmartScheduleCheckJob() {
		// Both the CMDLINE_PORT and distributed.tests system properties must be set;
		// initializeParams can later turn this on from protocol inputs.
		this.isCommandLineDFTEnabledForDesktopBrowsers = isInCommandLine() && isDistributedTest();
		this.testsDeffilePathStr = System.getProperty("distributed.tests");
		this.remoteAutoDriverDownload = false;
	}

	/** The Constant CHROME_FOLDER. */
	private static final String CHROME_FOLDER = "^edge_BITS_*";

	/** The Constant EDGE_FOLDER. */
	private static final String EDGE_FOLDER = "^chrome_BITS_*";

	/** The Constant USER_NAME_FOLDER. */
	private static final String USER_NAME_FOLDER = "^" + System.getProperty("user.name");

	/** The Constant SCOPED_DIR. */
	private static final String SCOPED_DIR = "^scoped_dir*";

	/** Environment variable key for temporary folder */
	protected static final String TEMP = "TEMP";

	/**
	 * Each temp subfolder name is tested against these patterns in this order with find(), and the
	 * first match is enough to delete it.
	 */
	private static final List<String> folderNames = new ArrayList<String>(
			Arrays.asList(CHROME_FOLDER, EDGE_FOLDER, SCOPED_DIR, USER_NAME_FOLDER));

	@Override
	public String getFeature() {
		return "com.ibm.rational.test.lt.feature.mobileweb";
	}

	@Override
	public void setFeaturesList(Collection<String> featuresList) {
		// True only for exactly two features, one being this feature: {this, other} gives true,
		// while {this} alone or three features give false.
		allowParallelRun = (featuresList.size() == 2) && featuresList.contains(getFeature());
	}

	private boolean isInCommandLine() {
		String promtPort = System.getProperty("CMDLINE_PORT");
		if (promtPort != null) // test is available and is runing from command-line
			return true;
		return false;
	}

	private boolean isDistributedTest() {
		String promtPort = System.getProperty("distributed.tests");
		if (promtPort != null)
			return true;
		return false;
	}

	private void fillOverwriteRequiredInfo(DFTRunner runner) {
		// Both values fall back to their defaults when there is no configuration, the key is
		// absent, or reading attributes fails.
		Boolean isOverwriteParamValue = (Boolean) getAttributeValue("org.eclipse.hyades.test.ui.launch.tehOverride",
				false);
		String historyName = (String) getAttributeValue("org.eclipse.hyades.test.ui.launch.tehName",
				new String());
		// Overwrite is applied only when the flag is true and a non-empty history name is present.
		if (isOverwriteParamValue && !historyName.isEmpty()) {
			runner.data.setOverwrite(isOverwriteParamValue);
			runner.data.setResultNameForOverwrite(historyName);
		}
	}

	private Object getAttributeValue(String param, Object newValue) {
		try {
			if (configuration != null && configuration.getAttributes().containsKey(param)) {
				return configuration.getAttributes().getOrDefault(param, newValue);
			}
		} catch (CoreException e) {
			return newValue;
		}
		return newValue;

	}

	@Override
	public void execute() {
		// Initialize the required Extension providers
		try {
			// Loads the browser providers before any schedule is built.
			BrowserProviderExtensions.getBrowserProviders();
			
			if (isCommandLineDFTEnabledForDesktopBrowsers) {
				DFTRunner runner = new DFTRunner(testsDeffilePathStr, runfailedtests, remoteAutoDriverDownload);
				fillOverwriteRequiredInfo(runner);
				// The control is created from the runner's device list first; later steps replace
				// it with updated controls.
				this.control = ExecutionManager.getInstance().createExecutionForDFT(runner.data.getDevices());

				this.dftControl = runner.createSchedule(true);

				if (this.dftControl != null) {
					// Attaches the generated suite and its schedule path to the execution control.
					this.control = ExecutionManager.getInstance().setTestsuiteAndPathtoMoebExecControl(this.control,
							this.dftControl.getTestSuite(), this.dftControl.getSchedulePath());
					if (runner.data.getAftSuiteFile() != null) {
						// With a suite file present, the main test id of the active execution is
						// reset and the launch configuration is pointed at the schedule's test.
						this.control = ExecutionManager.getInstance().resetMainTestUidInActiveExecution(this.control,
								runner.data.getAftSuiteFile());
						setExecutionHistoryParam(runner.data.getSchedule());
					}
				}

			}
		} catch (Exception e) {
			WebUIDFTPlugin.getDefault().logError(e.getMessage());
			// Any failure becomes an ERROR-status control, so getCheckStatus reports it and
			// getCleanUpTask does not register the job.
			control = new MoebExecutionControl(
					new Status(IStatus.ERROR, "com.ibm.rational.test.rtw.webgui.dft", e.getMessage()));
		}

	}

	@Override
	public boolean changedTestInfo() {
		return this.isCommandLineDFTEnabledForDesktopBrowsers;
	}

	@Override
	public TPFTest getTestToRun() {
		// Relies on execute having set dftControl while this mode is on.
		if (this.isCommandLineDFTEnabledForDesktopBrowsers)
			return (TPFTest) this.dftControl.getTestSuite();
		return null;
	}

	@Override
	public IStatus getCheckStatus() {
		if (this.isCommandLineDFTEnabledForDesktopBrowsers)
			return this.control.getStatus();
		return Status.OK_STATUS;
	}

	@Override
	public String getMessageDialogTitle() {
		return DFTExecutionMGS.RUN_MESSAGE_DIALOG_TITLE;
	}

	@Override
	public Runnable getCleanUpTask(Job jobToRun) {
		// The job is registered with the execution manager only when the control's status is below
		// ERROR.
		if (this.isCommandLineDFTEnabledForDesktopBrowsers && control.getStatus().getSeverity() < IStatus.ERROR) {
			ExecutionManager.getInstance().setJob(jobToRun, control);
		}
		return new Runnable() {
			@Override
			public void run() {
				if (SmartScheduleCheckJob.this.isCommandLineDFTEnabledForDesktopBrowsers)
					ExecutionManager.getInstance().terminateExecution(true, control);
				deleteSuite();
				try {

					// If TEMP is unset or does not list as a directory, the resulting exception is
					// caught below and logged.
					deleteSessionFilesFolders(System.getenv(TEMP), folderNames);

				} catch (Exception e) {
					PDLog.INSTANCE.log(WebUIDFTPlugin.getDefault(),
							DFTExecutionMGS.UNEXPECTED_EXCEPTION_IN_TEST_TEMP_FILE_DELETE_OPERATION,
							49, e);
				}
			}

			private void deleteSessionFilesFolders(String path, List<String> folderNames) throws IOException {
				File file = new File(path);
				File[] list = file.listFiles();

				List<Pattern> patternList = new ArrayList<>();
				for (String folderName : folderNames) {
					patternList.add(Pattern.compile(folderName));
				}

				for (File f : list) {
					if (f.isDirectory()) {
						String folderName = f.getName();
						boolean found = false;

						for (Pattern pattern : patternList) {
							Matcher matcher = pattern.matcher(folderName);

							// The patterns begin with ^, so find() matches at the start of the
							// name: "scoped_dir123" matches "^scoped_dir*".
							if (matcher.find()) {
								found = true;
								break;
							}
						}
						if (found) {
							java.nio.file.Path deleteFolder = Paths.get(path + File.separator + folderName);
							deleteFilesFolders(deleteFolder);
						}
					}
				}
			}

			private void deleteFilesFolders(java.nio.file.Path path) throws IOException {
				// Files are deleted as they are visited and each directory after its contents, so
				// the tree is removed bottom-up; the first IOException stops the walk and
				// propagates.
				Files.walkFileTree(path, new SimpleFileVisitor<java.nio.file.Path>() {
					@Override
					public FileVisitResult visitFile(java.nio.file.Path file, BasicFileAttributes attrs)
							throws IOException {
						Files.delete(file);
						return FileVisitResult.CONTINUE;
					}

					@Override
					public FileVisitResult postVisitDirectory(java.nio.file.Path dir, IOException exc)
							throws IOException {
						Files.delete(dir);
						return FileVisitResult.CONTINUE;
					}
				});
			}

			private void deleteSuite() {
				ILiveStatsSession session = (ILiveStatsSession) NextgenLiaison.INSTANCE.getStatisticsSession();
				if (session != null) {
					try {
						// Waits five seconds before reading the session's result file; an
						// interrupt ends the wait early and is ignored.
						Thread.sleep(5 * 1000);
					} catch (InterruptedException e) {
					}
					IFile resultFile = (IFile) session.getSession().getPersistenceHandle();
					IExecutionResult executionResult = resultFile != null ? TestResultsNavigation.getResult(resultFile) : null;
					ResultVerdict resultVerdict = executionResult != null ? executionResult.getResultVerdict() : null;

					if (resultFile != null) {
						// Applies to paths whose second segment is "dft" and that have more than
						// two segments, e.g. /Proj/dft/gen.testsuite has segments Proj, dft,
						// gen.testsuite.
						if (schedulePath != null && schedulePath.segmentCount() > 2
								&& "dft".equals(schedulePath.segment(1))) {
							Schedule sch = ScheduleFactory.eINSTANCE.loadSchedule(schedulePath.toFile().toString());
							// A schedule counts as generated only when its description equals this
							// marker string.
							boolean isGeneratedSchedule = "com.ibm.rational.test.lt.HiddenResourceDescription"
									.equals(sch.getDescription());
							// The resource name is read before unload, since it is needed
							// afterwards to find the Java type.
							String resName = sch.getResource();

							updateAftSuiteMarker(resultFile, sch, resultVerdict);

							sch.unload();
							if (isGeneratedSchedule) {
								try {
									IResource schRes = null;
									IProject project = null;

									// if still exists, remove the generated schedule and its java source
									schRes = ResourcesPlugin.getWorkspace().getRoot().findMember(schedulePath);
									// The Java type named by the schedule's resource is deleted
									// first, then the schedule file itself; errors are ignored.
									if (schRes != null && schRes.exists()) {
										project = schRes.getProject();
										IJavaProject javaProject = JavaCore.create(project);
										if (javaProject != null) {
											IType type = javaProject.findType(resName);
											if (type != null) {
												IPath classPath = type.getPath();
												if (classPath != null) {
													ResourcesPlugin.getWorkspace().getRoot().findMember(classPath)
															.delete(true, new NullProgressMonitor());
												}
											}
										}
										if (schRes != null && schRes.exists())
											schRes.delete(true, new NullProgressMonitor());
									}
								} catch (Exception e1) {
								}
							}
							// Cleared so that running the task again does not process the same
							// schedule.
							schedulePath = null;
						} else if (testsDeffilePathStr != null) {// look for the tests definition file
							File f = new File(testsDeffilePathStr);
							// The tests definition file is mapped back to workspace files by its
							// location, and the first match receives the verdict markers.
							IFile[] resources = ResourcesPlugin.getWorkspace().getRoot().findFilesForLocationURI(f.toURI());
							if (resources != null && resources.length > 0) {
								markExecutionLogInfo(resources[0], resultFile, resultVerdict);
							}
						}
					}
				}
			}

			private void updateAftSuiteMarker(IFile resultFile, Schedule sch, ResultVerdict resultVerdict) {

				IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
				ScheduleOptions2 schedOptions2 = (ScheduleOptions2) sch.getOptions(ScheduleOptions2.class.getName());
				// The main suite's workspace path is read from the description of the schedule's
				// ScheduleOptions2 options.
				String mainSuitePath = schedOptions2.getDescription();

				if (mainSuitePath != null) {
					IResource mainSuiteResource = workspaceRoot.findMember(mainSuitePath);
					if (mainSuiteResource != null) {
						IFile mainSuiteFile = workspaceRoot.getFile(mainSuiteResource.getFullPath());
						markExecutionLogInfo(mainSuiteFile, resultFile, resultVerdict);
					}
				}
			}

			private void markExecutionLogInfo(IFile aftSuiteFile, IFile resultFile, ResultVerdict resultVerdict) {
				if (resultVerdict == null)
					return;
				// Only a PASS verdict gives true; every other verdict gives false.
				Boolean status = resultVerdict.compareTo(ResultVerdict.PASS) == 0 ? true : false;
				String description = resultFile.getFullPath().toString();
				updateMarker(aftSuiteFile, description, status);
			}

			private void updateMarker(IFile dftTestSuiteFile, String description, Boolean status) {
				if (dftTestSuiteFile != null && description != null) {
					// Old attributes are removed before the result path and status are written, so
					// only the latest run is shown.
					clearMarker(dftTestSuiteFile);
					MarkerUtils.getInstance().setAttributeToMarker(dftTestSuiteFile,
							"com.ibm.rational.test.rtw.webgui.aftsuite.marker", "description", //$NON-NLS-1$ //$NON-NLS-2$
							description);
					MarkerUtils.getInstance().setAttributeToMarker(dftTestSuiteFile,
							"com.ibm.rational.test.rtw.webgui.aftsuite.marker", "status", //$NON-NLS-1$ //$NON-NLS-2$
							status);
				}
			}

			private void clearMarker(IFile dftTestSuiteFile) {
				MarkerUtils.getInstance().deleteAttributeToMarker(dftTestSuiteFile,
						"com.ibm.rational.test.rtw.webgui.aftsuite.marker", "description"); //$NON-NLS-1$ //$NON-NLS-2$
				// Also removes the attribute on the separate aftGeneratedSchedule marker type.
				MarkerUtils.getInstance().deleteAttributeToMarker(dftTestSuiteFile, "aftGeneratedSchedule", //$NON-NLS-1$
						"aftGeneratedScheduleAttr"); //$NON-NLS-1$
			}
		};
	}

	DFTExecutionControl dftControl;

	private void initializeParams(String protocolInput) {
		// Inputs have the form "a=b;c=d"; each well-formed pair is stored in paramsMap and also
		// set as a system property.
		if (protocolInput != null && !protocolInput.trim().equals("")) {
			String[] params = protocolInput.split(";");
			for (String s : params) {
				if (s != null && !s.trim().equals("")) {
					if (s.contains("=")) {
						String[] rec = s.split("=");
						// Entries that split into other than two parts are skipped: "k=" gives one
						// part and "k=a=b" gives three.
						if (rec.length == 2) {
							paramsMap.put(rec[0].trim(), rec[1].trim());
							System.setProperty(rec[0].trim(), rec[1].trim());
						}
					}
				}
			}

			if (paramsMap.containsKey("distributed.tests")) {
				// The mode is enabled from protocol inputs only when CMDLINE_PORT is also set;
				// without the key the earlier value stays.
				isCommandLineDFTEnabledForDesktopBrowsers = System.getProperty("CMDLINE_PORT") != null;
				testsDeffilePathStr = paramsMap.get("distributed.tests");
			}

			if (paramsMap.containsKey("runfailedtests")) {
				runfailedtests = Boolean.valueOf(paramsMap.get("runfailedtests"));
			}

			if (paramsMap.containsKey("webui.browser.driver.autoupdate")) {
				remoteAutoDriverDownload = Boolean.valueOf(paramsMap.get("webui.browser.driver.autoupdate"));
			}

		}
	}

	@Override
	public void setLaunchConfiguration(ILaunchConfiguration configuration) {
		// Parameters are parsed before anything else, so the flags read by execute reflect the
		// protocol inputs.
		initializeParams(RunTestShortcutConfigurationFacade.getProtocolInputs(configuration));
		storeSchedulePath(configuration);
		this.configuration = configuration;
	}

	private void setExecutionHistoryParam(Schedule sch) {

		try {
			// Expects the stored configuration to be a working copy, since the test and history
			// name are written into it.
			ILaunchConfigurationWorkingCopy testLaunch = (ILaunchConfigurationWorkingCopy) this.configuration;
			String defaultExecutionHistoryName = ExecutionHistoryLaunchConfigurationFacade
					.getDefaultExecutionHistoryName(testLaunch);
			String currentExecutionHistory = ExecutionHistoryLaunchConfigurationFacade
					.getExecutionHistoryName(testLaunch);
			boolean isExecHistoryAttrExists = testLaunch.hasAttribute("org.eclipse.hyades.test.ui.launch.tehName");

			// The test is replaced only when the current history name is still the default and the
			// history-name attribute exists.
			if (defaultExecutionHistoryName.equals(currentExecutionHistory) && isExecHistoryAttrExists) {
				ResourceSet resourceSet = new ResourceSetImpl();
				// The suite is loaded into a fresh resource set, and its first root object becomes
				// the launched test and the history name.
				Resource resource = resourceSet
						.getResource(((TPFTestSuiteImpl) sch.getTest()).eResource().getURI(), true);
				TPFTestSuite testToRun = (TPFTestSuite) resource.getContents().get(0);
				TestLaunchConfigurationFacade.setTest(testLaunch, testToRun);
				ExecutionHistoryLaunchConfigurationFacade.setExecutionHistoryName(testLaunch, testToRun.getName());
			}
		} catch (CoreException e) {
		}
	}

	private void storeSchedulePath(ILaunchConfiguration configuration) {
		this.schedulePath = null;
		try {
			// An empty default gives a Path with no segments, so the cleanup task skips the
			// generated-schedule branch.
			String pathString = configuration.getAttribute("org.eclipse.hyades.test.ui.launch.testURI", ""); //$NON-NLS-1$
			// Schedule uri may be in platform:/resource or file: format
			URI uri = URI.createURI(pathString);
			if (uri != null && uri.isPlatformResource())
				pathString = uri.toPlatformString(false);
			this.schedulePath = new Path(pathString);
		} catch (CoreException e) {
			this.schedulePath = null;
		}
	}

}
