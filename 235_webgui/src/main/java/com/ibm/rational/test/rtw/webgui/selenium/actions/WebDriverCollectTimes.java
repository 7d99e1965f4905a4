/*
 * Ends a page step by recording its timings and, when the step asks for it, the HTTP requests the
 * page made. executeAction needs a live driver with no open alert. It sets the document-ready wait
 * from the step timeout, has the driver fill in the times on a success result, and attaches
 * request data under PERF_DATA. Firefox request data is read from sessionStorage by a page script,
 * which also removes it; the performance-log path pairs request start and finish events through
 * httpLogDataCache, keyed by request id.
 */
package com.ibm.rational.test.rtw.webgui.selenium.actions;

import com.ibm.rational.test.rtw.webgui.execution.playback.ActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.BrowserInfo;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace;
import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.openqa.selenium.logging.LogEntries;
import org.openqa.selenium.logging.LogEntry;
import org.openqa.selenium.logging.LogType;

public class WebDriverCollectTimes extends BaseWebDriverAction {

	private static final String CUSTOM_TIMESTAMP_KEY = "eventTimestamp";
	private static final String END_TIMESTAMP_KEY = "end";
	private static final String URL_KEY = "url";
	private static final String START_TIMESTAMP_KEY = "start";
	private static final String HTTP_REQUEST_START_MARKER ="Network.requestWillBeSent";
	private static final String HTTP_REQUEST_END_MARKER ="Network.loadingFinished";
	/**
	 * Holds one url/start/end record per request id between the start and finish events; created
	 * lazily in executeAction and cleared after each performance-log collection.
	 */
	private HashMap<String, JSONObject> httpLogDataCache;

	@Override
	public IActionResult executeAction(IActionInput event) {
		if(httpLogDataCache == null) { 
			httpLogDataCache = new HashMap<String, JSONObject>();
		}
		IActionResult result = null;
		if (driver != null && !driver.isStopped() && !driver.isAlertPresent()) {
			driver.setDocumentReadyTime(event.getTimeout());
			result = ActionResult.successResult();
			driver.collectTimes(result);
			if(event.isPerformanceDataEnabled())
				result.addResultObject("PERF_DATA", collectPerformanceLogs(event.getBrowserInfo()));
		} else {
			result = ActionResult.failureResult();			
			// A failure gets an end timestamp equal to its start, so it carries a zero duration.
			result.setEndTimestamp(result.getTimestamp());
		}
		return result;
	}
	
	private JSONArray collectPerformanceLogs(BrowserInfo browser) {
		JSONArray webUIPerfLogs = null;
		// Only FIREFOX produces data; every other browser yields null.
		switch(browser) { 
			case FIREFOX: 
				webUIPerfLogs = firefoxCollectPerfLogs();
				break;	
			default:
				break;
		}
		return webUIPerfLogs;
	}

	private JSONArray chromeCollectPerfLogs() {
		LogEntries les = (driver.manage().logs().get(LogType.PERFORMANCE));
		JSONArray result = new JSONArray();
		try {
			JSONObject jsonObject;
			JSONArray jsonArr = new JSONArray();
			for( LogEntry le : les) {
				StringReader sr = new StringReader(le.getMessage());
				jsonObject = JSONObject.parse(sr);
				// The log entry's own timestamp is stored inside the parsed message under
				// eventTimestamp, where parseLogEntry reads it for start and end.
				jsonObject.put(CUSTOM_TIMESTAMP_KEY,(Long)le.getTimestamp());
				jsonArr.add(jsonObject);
				sr.close();
			}
			parseLogData(jsonArr);
		} catch(Exception ex) {
			ClientTracer.exception(ex);
		}
		Iterator<Map.Entry<String, JSONObject>> it = httpLogDataCache.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, JSONObject> pair = it.next();
			JSONObject jsonObj = pair.getValue();
			Number endTime =  (Number) jsonObj.get(END_TIMESTAMP_KEY);
			// Requests whose finish event never arrived keep end 0 and are left out, and the cache
			// is then cleared so they are not carried into the next collection. For example, a
			// request started at 1000 and finished at 1250 is reported with both times, while one
			// with only a start is dropped.
			if(endTime.longValue() != 0 ) {
				result.add(jsonObj);
			}
		}
		httpLogDataCache.clear();
		return result;
	}

	private void parseLogData(JSONArray jsonArr ) {
		if(jsonArr !=null ) {
			for(int index=0; index < jsonArr.size();index++) {
				parseLogEntry((JSONObject)jsonArr.get(index));
			}
		}
	}

	
	private void parseLogEntry(JSONObject jsonObj ) {
		if(jsonObj !=null ) {
			JSONObject message = (JSONObject) jsonObj.get("message");
			String method = (String) message.get("method");
			if(method != null ) {
				if(method.compareTo(HTTP_REQUEST_START_MARKER) == 0) {
					JSONObject params = (JSONObject) message.get("params");
					String requestId = (String) params.get("requestId");
					JSONObject request = (JSONObject) params.get("request");
					String url = (String) request.get(URL_KEY);
					JSONObject netLogdata = new JSONObject();
					netLogdata.put(URL_KEY, url);
					netLogdata.put(START_TIMESTAMP_KEY, (Long) jsonObj.get(CUSTOM_TIMESTAMP_KEY));
					// End starts at 0, marking the request as not yet finished.
					netLogdata.put(END_TIMESTAMP_KEY, 0);
					httpLogDataCache.put(requestId, netLogdata);
				} else if (method.compareTo(HTTP_REQUEST_END_MARKER) == 0) {
					JSONObject params = (JSONObject) message.get("params");
					String requestId = (String) params.get("requestId");
					JSONObject obj = httpLogDataCache.get(requestId);
					// Finish events for requests whose start was never seen are ignored.
					if ( obj != null) {
						obj.put(END_TIMESTAMP_KEY, (Long) jsonObj.get(CUSTOM_TIMESTAMP_KEY));
					}
				}
			}	
		}
	}

	private JSONArray firefoxCollectPerfLogs() {
		StringBuilder collectDataScript = new StringBuilder();
		collectDataScript.append("var values = [];");
		// The script walks rmotHttpData1 up to rmotHttpData<count>, parses and removes each stored
		// entry, then resets the count to 0, so each record is returned once.
		collectDataScript.append("var count = window.sessionStorage['rmotHttpDataCount'];");
		collectDataScript.append("for (var i=1; i <= count; i++) {");
		collectDataScript.append("var str = window.sessionStorage['rmotHttpData'+i];");
		collectDataScript.append("if (str) {");
		collectDataScript.append("values.push(JSON.parse(str));");
		collectDataScript.append("window.sessionStorage.removeItem('rmotHttpData'+i);");
		collectDataScript.append("}}");
		collectDataScript.append("window.sessionStorage['rmotHttpDataCount'] = 0;");
		collectDataScript.append("return JSON.stringify(values);");
		String jsonResultStr = (String)driver.executeScript(collectDataScript.toString());
		JSONArray webUIPerfLogs = null;
		// A null or empty script result, or JSON that fails to parse, leaves the PERF_DATA value
		// null.
		if(jsonResultStr != null && !"".equals(jsonResultStr)) {
			try {
				StringReader sr = new StringReader(jsonResultStr); 
				webUIPerfLogs = JSONArray.parse(sr);
			} catch(Exception e) {
				if (ClientTracer.isEnabled(IClientTrace.TraceLevel.ERROR)) {
					ClientTracer.exception(e);
				}
			}
		}
		return webUIPerfLogs;
	}

}
