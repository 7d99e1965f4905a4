package com.ibm.rational.test.lt.report.moeb.logger.impl;

import com.ibm.rational.test.lt.report.moeb.logger.persistance.PersistanceManager;
import com.ibm.rational.test.lt.report.moeb.resource.ReportConstant;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.AutValue;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.CallScriptEvent;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.ConfiguarationValue;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.Counters;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.DataSet;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.Environment;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.IterationEvent;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.KeyValuePair;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.PlatformValue;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.SimpleEvent;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.Summary;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.Test;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.TestChildren;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.TestEnvironmentIndex;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.UnifiedReportJson;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.eclipse.core.runtime.CoreException;

/**
 * The unified report of a live execution: its structure (tests, their children and iterations,
 * the summary and its environment) in memory and in the working directory, each iteration's steps
 * in a file of its own ("iter_" + its uid), and the report file (logFolder/logName) that points at
 * the working directory while the execution runs and holds the whole report once it is finished.
 */
public class LogMetadata {

	private static final String AUT = "aut"; //$NON-NLS-1$
	private static final String CONFIGURATION = "configuration"; //$NON-NLS-1$
	private static final String PLATFORM = "platform"; //$NON-NLS-1$

	private String executionId;
	private String logFolder;
	private String logName;
	private String workingDir;
	private UnifiedReportJson unifiedReport;
	private boolean summarySet;
	private boolean terminatedByMoebReport;
	private boolean executionFinished;
	/** The latest iteration of each test child, by the child's uid. */
	private final Map<String, String> currentIterations = new HashMap<String, String>();

	public String getExecutionId() {
		return executionId;
	}

	public void setExecutionId(String executionId) {
		this.executionId = executionId;
	}

	public String getLogFolder() {
		return logFolder;
	}

	public void setLogFolder(String logFolder) {
		this.logFolder = logFolder;
	}

	public String getLogName() {
		return logName;
	}

	public void setLogName(String logName) {
		this.logName = logName;
	}

	public String getWorkingDir() {
		return workingDir;
	}

	public UnifiedReportJson getUnifiedReport() {
		return unifiedReport;
	}

	public boolean isTerminatedByMoebReport() {
		return terminatedByMoebReport;
	}

	public void setTerminatedByMoebReport(boolean terminatedByMoebReport) {
		this.terminatedByMoebReport = terminatedByMoebReport;
	}

	public boolean isSummarySet() {
		return summarySet;
	}

	/** The file that holds the steps of the iteration. */
	public File getIterationFile(String iterationUid) {
		return new File(workingDir, ReportConstant.ITER_FILE_NAME + iterationUid);
	}

	/**
	 * Starts the report: an empty structure (one test, a summary with no application, configuration
	 * or platform) in a new working directory, and the report file of the live execution.
	 */
	public synchronized void createReportForLiveExecution() {
		try {
			workingDir = Files.createTempDirectory("MoebReport_" + executionId).toString(); //$NON-NLS-1$
		} catch (IOException e) {
			return;
		}
		Summary summary = new Summary();
		summary.setStartTime(System.currentTimeMillis());
		summary.setEnvironment(new Environment[] { environment(AUT, new AutValue[0]),
				environment(CONFIGURATION, new ConfiguarationValue[0]), environment(PLATFORM, new PlatformValue[0]) });
		Test test = new Test();
		test.setChildren(new ArrayList<TestChildren>());
		unifiedReport = new UnifiedReportJson();
		unifiedReport.setSummary(summary);
		unifiedReport.setTest(new Test[] { test });
		save();
		writeReportFile(PersistanceManager.createReportForLiveExecution(workingDir));
	}

	private static Environment environment(String key, Object[] values) {
		Environment environment = new Environment();
		environment.setKey(key);
		environment.setValue(values);
		return environment;
	}

	/** Writes the whole report, its iterations' steps merged, into the report file. */
	public synchronized void setExecutionFinished() {
		if (executionFinished || workingDir == null)
			return;
		executionFinished = true;
		unifiedReport.getSummary().setEndTime(System.currentTimeMillis());
		save();
		writeReportFile(PersistanceManager.createReport(workingDir));
	}

	private void save() {
		PersistanceManager.saveToFile(unifiedReport, workingDir);
	}

	private void writeReportFile(String tempFile) {
		if (tempFile == null)
			return;
		File report = new File(logFolder, logName);
		try {
			Files.move(new File(tempFile).toPath(), report.toPath(), StandardCopyOption.REPLACE_EXISTING);
			LogPersistance.refreshXmoebReport(report);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds a test child below the child of the given uid, or below the report's test when no child
	 * has that uid; answers its index among its siblings.
	 */
	public synchronized Integer addTestChildren(String testUid, TestChildren testChild) {
		TestChildren parent = traverseUnifiedReport(testUid);
		List<TestChildren> siblings;
		if (parent != null) {
			if (parent.getChildren() == null)
				parent.setChildren(new ArrayList<TestChildren>());
			siblings = parent.getChildren();
		} else {
			siblings = unifiedReport.getTest()[0].getChildren();
		}
		siblings.add(testChild);
		save();
		return Integer.valueOf(siblings.size() - 1);
	}

	/** The test child of the given uid, searched depth first in all the report's tests; null when none. */
	public synchronized TestChildren traverseUnifiedReport(String testUid) {
		if (testUid == null || unifiedReport == null)
			return null;
		for (Test test : unifiedReport.getTest()) {
			TestChildren found = find(test.getChildren(), testUid);
			if (found != null)
				return found;
		}
		return null;
	}

	private static TestChildren find(List<TestChildren> children, String testUid) {
		if (children == null)
			return null;
		for (TestChildren child : children) {
			if (testUid.equals(child.getTestUId()))
				return child;
			TestChildren found = find(child.getChildren(), testUid);
			if (found != null)
				return found;
		}
		return null;
	}

	/** A new iteration of the test child, with the data sets that it reads, now its current one; null for an unknown child. */
	public synchronized String addIteration(String testChildUid, List<DataSet> dataSets) {
		TestChildren child = traverseUnifiedReport(testChildUid);
		if (child == null)
			return null;
		if (child.getIterationEvent() == null)
			child.setIterationEvent(new ArrayList<IterationEvent>());
		IterationEvent iteration = newIteration(testChildUid, dataSets, child.getIterationEvent().size() + 1);
		child.getIterationEvent().add(iteration);
		currentIterations.put(testChildUid, iteration.getEventUid());
		save();
		return iteration.getEventUid();
	}

	public synchronized String getCurrentIterationForTestChild(String testChildUid) {
		return currentIterations.get(testChildUid);
	}

	/** Its steps' file is written at once: the steps of an iteration without one are dropped. */
	private IterationEvent newIteration(String testUid, List<DataSet> dataSets, int number) {
		IterationEvent iteration = new IterationEvent();
		iteration.setEventUid(UUID.randomUUID().toString());
		iteration.setTestUId(testUid);
		iteration.setDataset(dataSets);
		iteration.setDescription(ReportConstant.ITERATION_DESC + ReportConstant.SPACE + number);
		iteration.setStartTimestamp(System.currentTimeMillis());
		iteration.setEvent(new ArrayList<SimpleEvent>());
		LogPersistance.saveIteration(getIterationFile(iteration.getEventUid()).getAbsolutePath(), iteration);
		return iteration;
	}

	/**
	 * A new iteration of the test that the step (eventId) of the iteration (iterId) calls; null when
	 * that iteration holds no such step.
	 */
	public String createCallScriptIteration(String eventId, String iterId, List<DataSet> dataSets) {
		EventProcessor processor = EventProcessor.getInstance();
		Object lock;
		synchronized (processor.lockMap) {
			lock = processor.lockMap.get(iterId);
			if (lock == null) {
				lock = new Object();
				processor.lockMap.put(iterId, lock);
			}
		}
		synchronized (lock) {
			File iterFile = getIterationFile(iterId);
			IterationEvent parent = iterFile.exists() ? LogPersistance.readIteration(iterFile.getAbsolutePath()) : null;
			if (parent == null || parent.getEvent() == null)
				return null;
			for (SimpleEvent event : parent.getEvent()) {
				if (eventId.equals(event.getEventUid())) {
					CallScriptEvent callScript = event.getContainerEvent();
					if (callScript == null) {
						callScript = new CallScriptEvent();
						callScript.setEventUid(eventId);
						event.setContainerEvent(callScript);
					}
					if (callScript.getEvent() == null)
						callScript.setEvent(new ArrayList<IterationEvent>());
					IterationEvent iteration = newIteration(parent.getTestUId(), dataSets, callScript.getEvent().size() + 1);
					callScript.getEvent().add(iteration);
					LogPersistance.saveIteration(iterFile.getAbsolutePath(), parent);
					return iteration.getEventUid();
				}
			}
			return null;
		}
	}

	/** The test child's fields as posted, its iterations and children kept when the post has none. */
	public synchronized void updateTestChildren(TestChildren test) {
		TestChildren child = traverseUnifiedReport(test.getTestUId());
		if (child == null)
			return;
		if (test.getIterationEvent() == null)
			test.setIterationEvent(child.getIterationEvent());
		if (test.getChildren() == null)
			test.setChildren(child.getChildren());
		if (test.getEnvonmentIndex() == null)
			test.setEnvonmentIndex(child.getEnvonmentIndex());
		for (Test t : unifiedReport.getTest())
			replace(t.getChildren(), child, test);
		save();
	}

	private static boolean replace(List<TestChildren> children, TestChildren old, TestChildren replacement) {
		if (children == null)
			return false;
		int index = children.indexOf(old);
		if (index >= 0) {
			children.set(index, replacement);
			return true;
		}
		for (TestChildren child : children)
			if (replace(child.getChildren(), old, replacement))
				return true;
		return false;
	}

	/** The report's test takes the posted type and contributor, and its children when it has some. */
	public synchronized boolean updateTest(Test t) {
		Test test = unifiedReport.getTest()[0];
		test.setType(t.getType());
		test.setContributor(t.getContributor());
		if (t.getChildren() != null)
			test.getChildren().addAll(t.getChildren());
		save();
		return true;
	}

	/**
	 * The summary as posted, with the applications, configurations and platforms already added: they
	 * come by their own calls, and a posted environment's values are read as plain JSON, not as them.
	 */
	public synchronized void updateSummary(Summary summary) {
		summary.setEnvironment(unifiedReport.getSummary().getEnvironment());
		unifiedReport.setSummary(summary);
		summarySet = true;
		save();
	}

	/** A test failed: the summary's tests counter takes one from the passed tests (each test counts as passed) to the failed. */
	public synchronized void modifySummaryForAFailure() {
		List<Counters> counters = unifiedReport.getSummary().getCounters();
		if (counters == null)
			return;
		for (Counters counter : counters) {
			if (ReportConstant.TESTS.equals(counter.getType()) && counter.getValue() != null) {
				for (KeyValuePair kvp : counter.getValue()) {
					if (ReportConstant.PASS.equals(kvp.getKey()))
						kvp.setValue(kvp.getValue() - 1);
					else if (ReportConstant.FAIL.equals(kvp.getKey()))
						kvp.setValue(kvp.getValue() + 1);
				}
			}
		}
		save();
	}

	/** Adds the application to the summary's environment (an id given when it has none); answers its id. */
	public synchronized String addApplicationDetail(AutValue app) {
		if (app.getId() == null)
			app.setId(UUID.randomUUID().toString());
		addToEnvironment(AUT, app);
		return app.getId();
	}

	public synchronized boolean addEnvConfiguration(ConfiguarationValue configuration) {
		return addToEnvironment(CONFIGURATION, configuration);
	}

	public synchronized boolean addPlatformConfiguration(PlatformValue platform) {
		return addToEnvironment(PLATFORM, platform);
	}

	private boolean addToEnvironment(String key, Object value) {
		Environment environment = getEnvironment(key);
		if (environment == null)
			return false;
		Object[] values = (Object[]) environment.getValue();
		Object[] added = (Object[]) Array.newInstance(values.getClass().getComponentType(), values.length + 1);
		System.arraycopy(values, 0, added, 0, values.length);
		added[values.length] = value;
		environment.setValue(added);
		save();
		return true;
	}

	private Environment getEnvironment(String key) {
		Environment[] environments = unifiedReport.getSummary().getEnvironment();
		if (environments != null)
			for (Environment environment : environments)
				if (key.equals(environment.getKey()))
					return environment;
		return null;
	}

	/** The test child runs the application of that id; false when either is unknown. */
	public synchronized boolean updateApplicationIdForTest(String appId, String testChildUid) {
		TestChildren child = traverseUnifiedReport(testChildUid);
		if (child == null || !setEnvironmentIndex(child, AUT, appId))
			return false;
		child.setApplicationUid(appId);
		save();
		return true;
	}

	/** The test child ran on the configuration whose id the device's properties give. */
	public synchronized void setEnvConfigurationIndexInTest(Map<String, String> deviceProperties, String testUid) {
		setEnvironmentIndexInTest(CONFIGURATION, deviceProperties, testUid);
	}

	/** The test child ran on the platform whose id the device's properties give. */
	public synchronized void setPlatformConfigurationIndexInTest(Map<String, String> deviceProperties, String testUid) {
		setEnvironmentIndexInTest(PLATFORM, deviceProperties, testUid);
	}

	private void setEnvironmentIndexInTest(String key, Map<String, String> deviceProperties, String testUid) {
		TestChildren child = traverseUnifiedReport(testUid);
		if (child != null && deviceProperties != null && setEnvironmentIndex(child, key, deviceProperties.get(ReportConstant.ID)))
			save();
	}

	/** Points the child's index of that key at the environment's value of the given id; false when none has it. */
	private boolean setEnvironmentIndex(TestChildren child, String key, String id) {
		Environment environment = getEnvironment(key);
		if (environment == null || id == null)
			return false;
		Object[] values = (Object[]) environment.getValue();
		int index = -1;
		for (int i = 0; i < values.length; i++)
			if (id.equals(idOf(values[i])))
				index = i;
		if (index < 0)
			return false;
		List<TestEnvironmentIndex> indexes = new ArrayList<TestEnvironmentIndex>();
		if (child.getEnvonmentIndex() != null)
			for (TestEnvironmentIndex existing : child.getEnvonmentIndex())
				if (!key.equals(existing.getKey()))
					indexes.add(existing);
		TestEnvironmentIndex environmentIndex = new TestEnvironmentIndex();
		environmentIndex.setKey(key);
		environmentIndex.setValue(new int[] { index });
		indexes.add(environmentIndex);
		child.setEnvonmentIndex(indexes.toArray(new TestEnvironmentIndex[indexes.size()]));
		return true;
	}

	private static String idOf(Object value) {
		if (value instanceof AutValue)
			return ((AutValue) value).getId();
		if (value instanceof ConfiguarationValue)
			return ((ConfiguarationValue) value).getId();
		return ((PlatformValue) value).getId();
	}
}
