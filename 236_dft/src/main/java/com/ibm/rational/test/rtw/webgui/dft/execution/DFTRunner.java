/*
 * Turns a test definition file into a distributed test run. The constructors wrap the file path in
 * a DFTRunData. createSchedule then scores or filters its tests, spreads them over channels and
 * builds a schedule, which execute launches. When only failed tests are wanted, the previous run
 * is found through markers on the suite file: one attribute names the last execution log and
 * another holds whether that run passed. The tests filtered from that log replace the lists in the
 * shared DFTRunData before the Coordinator and SmartScheduleCreator read it.
 */
package com.ibm.rational.test.rtw.webgui.dft.execution;

import com.ibm.rational.test.lt.execution.ui.test.rpt.launch.RunScheduleShortcut;
import com.ibm.rational.test.rtw.webgui.dft.WebUIDFTPlugin;
import com.ibm.rational.test.rtw.webgui.dft.report.data.ExecutionLogExtractorFactory;
import com.ibm.rational.test.rtw.webgui.dft.report.data.ITestLogInformation;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.jface.viewers.StructuredSelection;

public class DFTRunner {
	DFTRunData data = null;
	boolean remoteAutoDriverDownload;

	public DFTRunner(DFTRunData data) {
		this.data = data;
	}

	/**
	 * The suite file and download flag are set only when the path string contains the project's
	 * name as a substring, for example a path ending in /Proj/suite.x for a project named Proj.
	 */
	public DFTRunner(String testsDeffilePathStr, boolean runFailedTests,
			boolean remoteAutoDriverDownload) throws Exception {
		// here we just create the DFTRundata object required for following
		// calls
		DFTRunData data = new DFTRunData(testsDeffilePathStr);
		this.data = data;
		this.data.setRunFailedTestsOnly(runFailedTests);
		// set aft suite file if the path lies inside the project
		IProject project = this.data.getProject();
		if (testsDeffilePathStr != null && project != null
				&& testsDeffilePathStr.indexOf(project.getName()) != -1) {
			// getFileForLocation maps the absolute path back to a workspace IFile, or gives null
			// if no workspace file lies at that location.
			IFile aftFile = ResourcesPlugin.getWorkspace().getRoot()
					.getFileForLocation(new Path(testsDeffilePathStr));
			this.data.setAftSuiteFile(aftFile);
			this.data.setRemoteAutoDriverDownload(remoteAutoDriverDownload);
		}
	}

	public DFTRunner(IFile res, boolean dftThroughUI,boolean runFailedTestsOnly,
			boolean remoteAutoDriverDownload) throws Exception {
		// getLocation gives the absolute local path of the workspace file, and DFTRunData is built
		// from that path.
		String resourcePath = res.getLocation().toString();
		// here we just create the DFTRundata object required for following
		// calls
		DFTRunData data = new DFTRunData(resourcePath);
		data.setRunFailedTestsOnly(runFailedTestsOnly);
		data.dftThroughUI = dftThroughUI;
		this.data = data;
		this.data.setAftSuiteFile(res);
		this.data.setRemoteAutoDriverDownload(remoteAutoDriverDownload);
	}

	/**
	 * Returns null only for a command-line run whose last execution passed; otherwise it arranges
	 * tests on channels and returns the control made by the schedule creator.
	 */
	public DFTExecutionControl createSchedule(boolean isCommandLine)
			throws AFTException {

		boolean previousExecResult = false;
		TestScoreCalculator wuitestlogcoord = new TestScoreCalculator(
				data.getProject());
		wuitestlogcoord.setOverwrite(data.isOverwrite());
		wuitestlogcoord.setPreviousResultName(data.getResultNameForOverwrite());
		// Failed-only runs take their test lists from the last log instead of scoring; otherwise
		// scores are set up when the project has tests or there are comp tests.
		if (data.isRunFailedTestsOnly()) {
			previousExecResult = initializeFailedTestDFTRunData(wuitestlogcoord);
		} else if ((data.getProject() != null && !data.isRunFailedTestsOnly() && data
				.getTests().size() > 0) || (data.getCompTests().size() > 0)) {
			wuitestlogcoord.initializeTestsWithScores();
		}

		// previousExecResult is true only when the marker says the last run passed, so a
		// command-line run stops here with nothing to schedule, while a UI run goes on with the
		// unfiltered data.
		if (isCommandLine && previousExecResult) {
			return null;
		}
		Coordinator coordinator = new Coordinator(data);
		coordinator.arrangeTestToChannels();
		SmartScheduleCreator creator = new SmartScheduleCreator(data);
		DFTExecutionControl dftControl = creator.createDFTSchedule(isCommandLine);
		return dftControl;
	}

	private IFile fetchLastExecutionTestLog(
			TestScoreCalculator wuitestlogcoord) {
		// The suite file's marker keeps the workspace path of the last execution log in its
		// description attribute; null comes back if the marker, the attribute or the resource is
		// missing.
		Object statsFileObj = MarkerUtils.getInstance().getAttributeFromMarker(
				data.aftSuiteFile,
				"com.ibm.rational.test.rtw.webgui.aftsuite.marker",
				"description");
		IFile statFile = null;
		if (statsFileObj != null) {
			IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace()
					.getRoot();
			IResource statsResource = workspaceRoot.findMember(statsFileObj
					.toString());
			if (statsResource != null) {
				statFile = (workspaceRoot.getFile(statsResource.getFullPath()));
			}
		}
		return statFile;

	}

	private boolean initializeFailedTestDFTRunData(
			TestScoreCalculator wuitestlogcoord) {
		IFile statFile = fetchLastExecutionTestLog(wuitestlogcoord);
		if (statFile == null) {
			return false;
		}
		System.out.println("Last execution log : " + statFile.getName());
		// The status attribute holds whether the last run passed; true means there are no failed
		// tests to rerun.
		Boolean lastResult = (Boolean) MarkerUtils
				.getInstance()
				.getAttributeFromMarker(
						data.aftSuiteFile,
						"com.ibm.rational.test.rtw.webgui.aftsuite.marker",
						"status");

		if(lastResult){
			System.out
			.println("No failed test found in the last execution, playback will exit");

			return lastResult;
		}

		ITestLogInformation logInfo = ExecutionLogExtractorFactory
				.getTestlogExtractor(statFile);
		// When no extractor suits the log, or it yields no remote agents, data keeps the tests it
		// was built with.
		if (logInfo != null) {
			DFTRunData filteredData = logInfo.extractTestlogInformation();
			// only take over the filtered data when it has browser tests
			if (filteredData != null && !filteredData.remoteAgentObjs.isEmpty()) {
				if ( filteredData.remoteAgentObjs.stream().map(DFTRemoteAgentObject::getBrowserTests).count() > 0) {

					// The four lists are swapped together so that agents, tests, mobile devices
					// and comp tests stay consistent for the Coordinator.
					data.remoteAgentObjs = filteredData.remoteAgentObjs;
					data.tests = filteredData.tests;
					data.mobileDevices = filteredData.mobileDevices;
					data.compTests = filteredData.compTests;
				}
			}
		}
		return false;

	}

	/**
	 * Returns 0 whether or not a control came back, and 4 after showing an AFTException in an
	 * error dialog; the launched schedule is the one data holds after createSchedule.
	 */
	public int execute() {
		try {
			DFTExecutionControl control = createSchedule(false);
			if (control != null) {
				StructuredSelection sel = new StructuredSelection(
						data.getSchedule());
				new RunScheduleShortcut().launch(sel, ILaunchManager.RUN_MODE);
			}
			return 0;
		}
		catch (AFTException e) {			
			WebUIDFTPlugin.displayErrorDialog(e.getLocalizedMessage(),false);
			return 4;
		}
	}
}
