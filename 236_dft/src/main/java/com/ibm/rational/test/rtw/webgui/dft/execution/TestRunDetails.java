/*
 * Holds the data gathered for one test run: log path, test file and id, verdict value, timestamps,
 * execution time and step counts; Gson serializes these fields for the marker cache. The static
 * helpers sort a list by total steps, highest first. They also write a test file's marker
 * attributes: SCORE from an execution time, and LOGSDETAILS as JSON of TestLogsDetails pairs built
 * from each run's log path and execution time.
 */
package com.ibm.rational.test.rtw.webgui.dft.execution;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;

public class TestRunDetails {
	
	/**
	 * Path of the execution log this record was built from.
	 */
	String testLog; 
	int status;
	String testFile; //test for which testlog is generated
	
	String testId;

	long startTime;
	long stopTime;
	long executionTime;
	
	int totalSteps;
	int failedSteps;
	int passedSteps;
	
	public TestRunDetails(String log) {
	this.testLog = log;
	this.testFile = null;
	this.testId = null;
	this.startTime = 0;
	this.stopTime = 0;
	this.executionTime = 0;
	this.totalSteps = 0;
	this.failedSteps = 0;
	this.passedSteps = 0;
	}
	
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTestId() {
		return testId;
	}


	public void setTestId(String testId) {
		this.testId = testId;
	}

	public String getTestLog() {
		return testLog;
	}


	public void setTestLog(String testLog) {
		this.testLog = testLog;
	}


	public String getTestFile() {
		return testFile;
	}


	public void setTestFile(String testFile) {
		this.testFile = testFile;
	}


	public long getStartTime() {
		return startTime;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public long getStopTime() {
		return stopTime;
	}
	public void setStopTime(long stopTime) {
		this.stopTime = stopTime;
	}
	public long getExecutionTime() {
		return executionTime;
	}
	public void setExecutionTime(long executionTime) {
		this.executionTime = executionTime;
	}
	/**
	 * Derives execution time from the stored timestamps; for example, start 1000 and stop 4500
	 * give 3500. If stop is not after start, such as when no stop event was seen, the earlier
	 * value is kept, which is 0 by default.
	 */
	public void setExecutionTime() {
		long timetaken = this.stopTime - this.startTime;
		if (timetaken > 0) {
			this.executionTime = timetaken;
		}
	}
	public int getTotalSteps() {
		return totalSteps;
	}
	public void setTotalSteps(int totalSteps) {
		this.totalSteps = totalSteps;
	}
	public int getFailedSteps() {
		return failedSteps;
	}
	public void setFailedSteps(int failedSteps) {
		this.failedSteps = failedSteps;
	}
	public int getPassedSteps() {
		return passedSteps;
	}
	public void setPassedSteps(int passedSteps) {
		this.passedSteps = passedSteps;
	}

	/* This method sorts the List of TestRunDetails in descending order of totalSteps */
	public static ArrayList<TestRunDetails> sortAscendingScore(ArrayList<TestRunDetails> testRunDetailsList) {
		Collections.sort(testRunDetailsList, new TestRunDetailsComparator());
		return testRunDetailsList;
	}
	
	/**
	 * Resolves the workspace file from the stored test path and stores this run's execution time
	 * as that file's SCORE marker attribute.
	 */
	public static boolean markTestWithScore(TestRunDetails testRunDetails) { 
		Path path = new Path(testRunDetails.getTestFile());
		IFile testFile = ResourcesPlugin.getWorkspace().getRoot().getFile(path);
		return (MarkerUtils.getInstance().setAttributeToMarker(testFile, "AFT", "SCORE", testRunDetails.getExecutionTime()));
	}
	
	/**
	 * Uses the first entry both for the target file and for the SCORE value, so the list must be
	 * non-empty. Once sorted with the comparator, the first entry is the run with the most steps.
	 * LOGSDETAILS is written only when serialization succeeds, and the SCORE call's result is
	 * returned either way.
	 */
	public static boolean markTestWithScore(ArrayList<TestRunDetails> testRunDetailsList) {
		Path path = new Path(testRunDetailsList.get(0).getTestFile());
		IFile testFile = ResourcesPlugin.getWorkspace().getRoot().getFile(path);
		//Assumes testRunDetailsList is already sorted
		String logsDetailsJsonStr = getTestLogsDetailsList(testRunDetailsList);
		if (logsDetailsJsonStr != null) {
			MarkerUtils.getInstance().setAttributeToMarker(testFile, "AFT", "LOGSDETAILS", logsDetailsJsonStr);
		}
		return (MarkerUtils.getInstance().setAttributeToMarker(testFile, "AFT", "SCORE", testRunDetailsList.get(0).getExecutionTime()));
	}
	
	/**
	 * Returns null for a null or empty list or a Gson failure; for example, two runs give a JSON
	 * array of two objects, each with logPath and score.
	 */
	public static String getTestLogsDetailsList(ArrayList<TestRunDetails> testRunDetailsList) {
		if (testRunDetailsList == null || testRunDetailsList.size() == 0) 
			return null;
		ArrayList<TestLogsDetails> testLogsDetails = new ArrayList<TestLogsDetails>(testRunDetailsList.size());
		for (TestRunDetails testRun : testRunDetailsList) {
			testLogsDetails.add(new TestLogsDetails(testRun.getTestLog(), testRun.getExecutionTime()));
		}
		try {
			Gson gson = new Gson();
			return gson.toJson(testLogsDetails);
		} catch (Throwable e) {
			e.printStackTrace();
			return null; 
		}
	}
}
