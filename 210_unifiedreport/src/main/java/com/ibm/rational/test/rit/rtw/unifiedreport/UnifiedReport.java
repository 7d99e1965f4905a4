/*
 * Client for a unified report service reached over HTTP. Each public method builds an action URL
 * under a fixed service path, with its query parameters URL-encoded as UTF-8, and passes it to
 * getResponse. getResponse sends either a bodiless GET or a POST whose body is the argument
 * serialized to JSON by Jackson. The reply body is read to a string and, in every method except
 * callRegisterInjectorService, passed to RITUnifiedReportUtil.getResultString and then converted
 * to the method's return type. One UnifiedReportService, built in the constructor, supplies the
 * URL base and executes every request, so all calls share its scheme, host and port.
 */
package com.ibm.rational.test.rit.rtw.unifiedreport;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ibm.rational.test.lt.http.client.RPTHttpClientException;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.AutValue;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.ConfiguarationValue;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.DataSet;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.PlatformValue;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.SimpleEvent;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.Summary;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.TestChildren;
import com.ibm.team.json.JSONObject;

import java.io.IOException;
import java.io.StringReader;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

public class UnifiedReport {

	private static final String UTF8 = "UTF-8";
	private static final String EQUAL_SIGN = "=";
	final static String AMPERSAND = "&";
	private static final String SCHEME = "http";
	/**
	 * These are defaults only; UnifiedReportService replaces scheme, host and port when a server
	 * URL system property holds a parsable http or https URL.
	 */
	private static final String HOST = "127.0.0.1";
	private static final int PORT = 7878;
	private boolean isSecured = false;
	/**
	 * Prefix of every report action except registerInjector; the action name follows directly
	 * after "action=", and further parameters are joined with "&".
	 */
	private final static String SERVICE_MOB_ACTION_URL = "/moeb/service/com.ibm.rational.test.lt.core.moeb.services.reports.IUnifiedReportService/?action=";

	private UnifiedReportService serviceConnection = null;

	public UnifiedReport() {
		// Built once per UnifiedReport, so every URL this instance builds starts from the same
		// server base.
		serviceConnection = new UnifiedReportService(SCHEME, HOST, PORT, isSecured);
	}

	public String getExecutionId(String logPath, String logName) throws Exception {

		// URLEncoder turns spaces into "+" and reserved characters into percent escapes, so a
		// logPath of "C:\my logs" is sent as C%3A%5Cmy+logs; a null logPath or logName makes
		// encode throw NullPointerException before any request is sent.
		String url = new StringBuffer(serviceConnection.getServerUrlBase()).append(SERVICE_MOB_ACTION_URL)
				.append("getExecutionId").append(AMPERSAND).append("logPath").append(EQUAL_SIGN)
				.append(URLEncoder.encode(logPath, UTF8)).append(AMPERSAND).append("logName")
				.append(EQUAL_SIGN).append(URLEncoder.encode(logName, UTF8)).toString();
		return RITUnifiedReportUtil.getResultString(getResponse(null, url, "GET"));
	}

	public Integer addTestChildren(String executionId, String parentTestId, TestChildren testChild) throws Exception {
		// URLEncoder.encode rejects null, so a missing parent is sent as an empty parentTestId
		// value instead.
		if (parentTestId == null) {
			parentTestId = "";
		}
		String url = new StringBuffer(serviceConnection.getServerUrlBase()).append(SERVICE_MOB_ACTION_URL)
				.append("addTestChildren").append(AMPERSAND).append("executionId").append(EQUAL_SIGN)
				.append(URLEncoder.encode(executionId, UTF8)).append(AMPERSAND).append("parentTestId")
				.append(EQUAL_SIGN).append(URLEncoder.encode(parentTestId, UTF8)).toString();
		String response = getResponse(testChild, url, "POST");
		// The result string must be a decimal integer, for example "12" gives 12; any other text
		// makes Integer.valueOf throw NumberFormatException.
		return Integer.valueOf(RITUnifiedReportUtil.getResultString(response));
	}

	/**
	 * Only "GET" and "POST" build a request, and every caller in this class passes one of them;
	 * for GET the request argument is ignored.
	 */
	private String getResponse(Object request, String url, String httpMethod)
			throws IOException, JsonGenerationException, JsonMappingException, RPTHttpClientException {
		HttpUriRequest httpRequest = null;
		switch (httpMethod) {
		case "GET":
			httpRequest = new HttpGet(url);
			break;
		case "POST":
			HttpPost requestPost = new HttpPost(url);
			httpRequest = requestPost;
			ObjectMapper objectMapper = new ObjectMapper();
			String jsonString = "";
			// The whole request object, whether a List, a Map or a report value, is written as one
			// JSON document; a serialization failure surfaces as one of Jackson's declared
			// exceptions.
			jsonString = objectMapper.writeValueAsString(request);
			StringEntity entity = new StringEntity(jsonString, UTF8);
			requestPost.setEntity(entity);
			// httpRequest and requestPost refer to the same HttpPost, so this header travels with
			// the JSON body set above.
			httpRequest.setHeader("Content-type", "application/json");
			break;
		}
		// No status check is made here; the body text is returned as is for the caller to
		// interpret.
		return EntityUtils.toString(serviceConnection.execute(httpRequest).getEntity());
	}

	/**
	 * Posts the list of data sets as a JSON array and returns the service's result string
	 * unchanged.
	 */
	public String addIteration(String executionId, String testChildId, List<DataSet> dsList) throws Exception {
		String url = new StringBuffer(serviceConnection.getServerUrlBase()).append(SERVICE_MOB_ACTION_URL)
				.append("addIteration").append(AMPERSAND).append("executionId").append(EQUAL_SIGN)
				.append(URLEncoder.encode(executionId, UTF8)).append(AMPERSAND).append("testChildId")
				.append(EQUAL_SIGN).append(URLEncoder.encode(testChildId, UTF8)).toString();
		return RITUnifiedReportUtil.getResultString(getResponse(dsList, url, "POST"));
	}

	public boolean addToIteration(String executionId, String iterationId, SimpleEvent event) throws Exception {
		String url = new StringBuffer(serviceConnection.getServerUrlBase()).append(SERVICE_MOB_ACTION_URL)
				.append("addToIteration").append(AMPERSAND).append("executionId").append(EQUAL_SIGN)
				.append(URLEncoder.encode(executionId, UTF8)).append(AMPERSAND).append("iterationId")
				.append(EQUAL_SIGN).append(URLEncoder.encode(iterationId, UTF8)).toString();
		// Boolean.parseBoolean yields true only for "true" in any letter case, so any other or
		// null result reads as false.
		return Boolean.parseBoolean(RITUnifiedReportUtil.getResultString(getResponse(event, url, "POST")));
	}

	@SuppressWarnings("resource")
	public Map<String, String> callRegisterInjectorService(String inetAddress) throws Exception {
		// Uses the execution service path instead of SERVICE_MOB_ACTION_URL, with inetAddress sent
		// as the injectoruid parameter.
		String url = new StringBuffer(serviceConnection.getServerUrlBase())
				.append("/moeb/service/com.ibm.rational.test.lt.core.moeb.services.execution.IExecutionService/?action=")
				.append("registerInjector").append(AMPERSAND).append("injectoruid").append(EQUAL_SIGN)
				.append(URLEncoder.encode(inetAddress, UTF8)).toString();
		HttpGet request = new HttpGet(url);
		HttpResponse response = null;
		String json = null;

		response = serviceConnection.execute(request);
		json = EntityUtils.toString(response.getEntity());
		// This reply is parsed directly as JSON rather than going through RITUnifiedReportUtil.
		JSONObject jObject = JSONObject.parse(new StringReader(json));

		Map<String, String> resultMap = new HashMap<>();
		// The playbackUid key is always put in the result, while uid is added only when a
		// rootTargetSelection object is present; a value of another type makes the cast throw
		// ClassCastException.
		resultMap.put("playbackUid", (String) jObject.get("playbackUid"));
		JSONObject rObject = (JSONObject) jObject.get("rootTargetSelection");
		if (rObject != null) {
			resultMap.put("uid", (String) rObject.get("uid"));
		}
		return resultMap;
	}

	public String setExecutionId(String executionId) throws Exception {
		String url = new StringBuffer(serviceConnection.getServerUrlBase()).append(SERVICE_MOB_ACTION_URL)
				.append("setExecutionId").append(AMPERSAND).append("executionId").append(EQUAL_SIGN)
				.append(URLEncoder.encode(executionId, UTF8)).toString();
		return RITUnifiedReportUtil.getResultString(getResponse(null, url, "GET"));
	}

	public boolean updateSummary(String executionId, Summary summary) throws Exception {
		String url = new StringBuffer(serviceConnection.getServerUrlBase()).append(SERVICE_MOB_ACTION_URL)
				.append("updateSummary").append(AMPERSAND).append("executionId").append(EQUAL_SIGN)
				.append(URLEncoder.encode(executionId, UTF8)).toString();
		return Boolean.parseBoolean(RITUnifiedReportUtil.getResultString(getResponse(summary, url, "POST")));
	}

	/**
	 * Sends a read-only GET; updateSummary is the call that posts the Summary for the same
	 * executionId.
	 */
	public boolean isSummarySet(String executionId) throws Exception {
		String url = new StringBuffer(serviceConnection.getServerUrlBase()).append(SERVICE_MOB_ACTION_URL)
				.append("isSummarySet").append(AMPERSAND).append("executionId").append(EQUAL_SIGN)
				.append(URLEncoder.encode(executionId, UTF8)).toString();
		return Boolean.parseBoolean(RITUnifiedReportUtil.getResultString(getResponse(null, url, "GET")));
	}

	/**
	 * deviceProperties is posted as a flat JSON object of string keys and values.
	 */
	public void setPlatformConfigurationIndexInTest(String executionId, Map<String, String> deviceProperties,
			String testChildId) throws Exception {
		String url = new StringBuffer(serviceConnection.getServerUrlBase()).append(SERVICE_MOB_ACTION_URL)
				.append("platformConfigIndex").append(AMPERSAND).append("executionId")
				.append(EQUAL_SIGN).append(URLEncoder.encode(executionId, UTF8)).append(AMPERSAND)
				.append("testChildId").append(EQUAL_SIGN).append(URLEncoder.encode(testChildId, UTF8))
				.toString();
		// The reply is read but discarded, so a failure shows up only if execute or reading the
		// body throws.
		getResponse(deviceProperties, url, "POST");
	}

	public boolean addPlatformConfiguration(String executionId, PlatformValue platformVal) throws Exception {
		String url = new StringBuffer(serviceConnection.getServerUrlBase()).append(SERVICE_MOB_ACTION_URL)
				.append("addPlatform").append(AMPERSAND).append("executionId").append(EQUAL_SIGN)
				.append(URLEncoder.encode(executionId, UTF8)).toString();
		// The result is interpreted with the same parseBoolean rule as addToIteration.
		return Boolean.parseBoolean(RITUnifiedReportUtil.getResultString(getResponse(platformVal, url, "POST")));
	}

	public boolean addEnvConfiguration(String executionId, ConfiguarationValue configVal) throws Exception {
		String url = new StringBuffer(serviceConnection.getServerUrlBase()).append(SERVICE_MOB_ACTION_URL)
				.append("addEnvConfig").append(AMPERSAND).append("executionId").append(EQUAL_SIGN)
				.append(URLEncoder.encode(executionId, UTF8)).toString();
		return Boolean.parseBoolean(RITUnifiedReportUtil.getResultString(getResponse(configVal, url, "POST")));
	}

	public void setEnvConfigurationIndexInTest(String executionId, Map<String, String> deviceProperties,
			String testChildId) throws Exception {
		String url = new StringBuffer(serviceConnection.getServerUrlBase()).append(SERVICE_MOB_ACTION_URL)
				.append("envConfigIndex").append(AMPERSAND).append("executionId").append(EQUAL_SIGN)
				.append(URLEncoder.encode(executionId, UTF8)).append(AMPERSAND).append("testChildId")
				.append(EQUAL_SIGN).append(URLEncoder.encode(testChildId, UTF8)).toString();
		// Works like setPlatformConfigurationIndexInTest but with the envConfigIndex action; the
		// reply is again discarded.
		getResponse(deviceProperties, url, "POST");

	}

	public String addApplicationDetail(String executionId, AutValue autValue) throws Exception {
		String url = new StringBuffer(serviceConnection.getServerUrlBase()).append(SERVICE_MOB_ACTION_URL)
				.append("addAppDetail").append(AMPERSAND).append("executionId").append(EQUAL_SIGN)
				.append(URLEncoder.encode(executionId, UTF8)).toString();

		return RITUnifiedReportUtil.getResultString(getResponse(autValue, url, "POST"));
	}

	/**
	 * All three ids must be non-null, since each one goes through URLEncoder.encode.
	 */
	public boolean updateTestWithAutDetail(String executionId, String appId, String testChildId) throws Exception {
		String url = new StringBuffer(serviceConnection.getServerUrlBase()).append(SERVICE_MOB_ACTION_URL)
				.append("updateTestWithAut").append(AMPERSAND).append("executionId")
				.append(EQUAL_SIGN).append(URLEncoder.encode(executionId, UTF8)).append(AMPERSAND)
				.append("appId").append(EQUAL_SIGN).append(URLEncoder.encode(appId, UTF8)).append(AMPERSAND)
				.append("testChildId").append(EQUAL_SIGN).append(URLEncoder.encode(testChildId, UTF8))
				.toString();

		return Boolean.parseBoolean(RITUnifiedReportUtil.getResultString(getResponse(null, url, "GET")));
	}

	/**
	 * Exposes the shared connection so other code can send requests to the same server base.
	 */
	public UnifiedReportService getServiceConnection() {
		return serviceConnection;
	}
}
