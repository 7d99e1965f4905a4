/*
 * All actions except getExecutionId and the three browse actions take an executionId. That id is
 * created by getExecutionId from a log folder and file name, or set by setExecutionId. The browse
 * actions take the report's path instead. All the logging actions except the two
 * configuration-index setters answer a StringConstant, so their results travel as text.
 */
package com.ibm.rational.test.lt.core.moeb.services.reports;

import com.ibm.rational.test.lt.core.moeb.model.transfer.status.StringConstant;
import com.ibm.rational.test.lt.core.moeb.services.FileDownload;
import com.ibm.rational.test.lt.core.moeb.services.transfer.annotations.RequestParameter;
import com.ibm.rational.test.lt.core.moeb.services.transfer.annotations.UrlEncodedAction;

import java.io.IOException;

/**
 * The unified report's service: the logger of a test's execution (its tests, iterations, steps,
 * applications, configurations, platforms and summary, each posted as the request's JSON body)
 * and the report's pages' data (the report, a step's snapshot, a verification point).
 */
public interface IUnifiedReportService {

	/**
	 * This action is declared to answer any Object, while the snapshot action answers a
	 * FileDownload.
	 */
	@UrlEncodedAction("browseUnifiedReport")
	public Object browseUnifiedReport(@RequestParameter("path") String path, @RequestParameter("inplugin") Boolean inPlugin) throws IOException;

	/**
	 * testId picks the snapshot within the report found at path.
	 */
	@UrlEncodedAction("browseUnifiedSnapshot")
	public FileDownload browseUnifiedSnapshot(@RequestParameter("path") String path, @RequestParameter("testId") String testId) throws Exception;

	/**
	 * The verification point vpId of the report at path is answered, like the report itself, as an
	 * untyped Object.
	 */
	@UrlEncodedAction("browseUnifiedVp")
	public Object browseUnifiedVp(@RequestParameter("path") String path, @RequestParameter("vpId") String vpId) throws Exception;

	/** A new execution whose report file is logName in the folder logPath. */
	@UrlEncodedAction("getExecutionId")
	public StringConstant getExecutionId(@RequestParameter("logPath") String logPath, @RequestParameter("logName") String logName);

	/** The execution of a playback, whose report goes beside its results. */
	@UrlEncodedAction("setExecutionId")
	public StringConstant setExecutionId(@RequestParameter("executionId") String executionId);

	/**
	 * This action declares only IOException, while most of the other logging actions declare
	 * Exception.
	 */
	@UrlEncodedAction("addTestChildren")
	public StringConstant addTestChildren(@RequestParameter("executionId") String executionId,
			@RequestParameter("parentTestId") String parentTestId) throws IOException;

	@UrlEncodedAction("addIteration")
	public StringConstant addIteration(@RequestParameter("executionId") String executionId,
			@RequestParameter("testChildId") String testChildId) throws Exception;

	/**
	 * This is the only action that takes an eventId, which it sends together with the iteration
	 * that the other iteration actions name by iterationId.
	 */
	@UrlEncodedAction("createCallScriptIteration")
	public StringConstant createCallScriptIteration(@RequestParameter("executionId") String executionId,
			@RequestParameter("eventId") String eventId, @RequestParameter("iterationId") String iterationId) throws Exception;

	/**
	 * This action names its iteration directly by iterationId, while the next action names a test
	 * child instead.
	 */
	@UrlEncodedAction("addToIteration")
	public StringConstant addToIteration(@RequestParameter("executionId") String executionId,
			@RequestParameter("iterationId") String iterationId) throws Exception;

	@UrlEncodedAction("addToCurrentIteration")
	public StringConstant addToCurrentIteration(@RequestParameter("executionId") String executionId,
			@RequestParameter("testChildId") String testChildId) throws Exception;

	/** The execution is finished: its report file holds the whole report. */
	@UrlEncodedAction("zipAllFile")
	public StringConstant zipAllFile(@RequestParameter("executionId") String executionId,
			@RequestParameter("exportLog") String exportLog);

	/**
	 * This action and the ones through addPlatform take only the execution id as a request
	 * parameter.
	 */
	@UrlEncodedAction("updateSummary")
	public StringConstant updateSummary(@RequestParameter("executionId") String executionId) throws Exception;

	@UrlEncodedAction("updateTest")
	public StringConstant updateTest(@RequestParameter("executionId") String executionId) throws Exception;

	@UrlEncodedAction("updateTestDetail")
	public StringConstant updateTestDetail(@RequestParameter("executionId") String executionId) throws Exception;

	@UrlEncodedAction("addAppDetail")
	public StringConstant addApplicationDetail(@RequestParameter("executionId") String executionId) throws Exception;

	@UrlEncodedAction("addEnvConfig")
	public StringConstant addEnvConfiguration(@RequestParameter("executionId") String executionId) throws Exception;

	@UrlEncodedAction("addPlatform")
	public StringConstant addPlatformConfiguration(@RequestParameter("executionId") String executionId) throws Exception;

	/**
	 * This is the one update that takes an application id, and it takes it together with the test
	 * child.
	 */
	@UrlEncodedAction("updateTestWithAut")
	public StringConstant updateTestWithAutDetail(@RequestParameter("executionId") String executionId,
			@RequestParameter("appId") String appId, @RequestParameter("testChildId") String testChildId);

	/**
	 * This action and the next answer nothing, and both take the execution and a test child.
	 */
	@UrlEncodedAction("envConfigIndex")
	public void setEnvConfigurationIndexInTest(@RequestParameter("executionId") String executionId,
			@RequestParameter("testChildId") String testChildId) throws Exception;

	@UrlEncodedAction("platformConfigIndex")
	public void setPlatformConfigurationIndexInTest(@RequestParameter("executionId") String executionId,
			@RequestParameter("testChildId") String testChildId) throws Exception;

	/**
	 * The working directory comes back as text, and isSummarySet and isServerRunning likewise
	 * answer a StringConstant rather than a boolean.
	 */
	@UrlEncodedAction("getWorkingDir")
	public StringConstant getWorkingDir(@RequestParameter("executionId") String executionId) throws Exception;

	@UrlEncodedAction("isSummarySet")
	public StringConstant isSummarySet(@RequestParameter("executionId") String executionId) throws Exception;

	@UrlEncodedAction("isServerRunning")
	public StringConstant isServerRunning(@RequestParameter("executionId") String executionId) throws Exception;
}
