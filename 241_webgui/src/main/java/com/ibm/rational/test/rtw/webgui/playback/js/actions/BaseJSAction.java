package com.ibm.rational.test.rtw.webgui.playback.js.actions;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceUIObject;
import com.ibm.rational.test.rtw.webgui.execution.exception.InternalException;
import com.ibm.rational.test.rtw.webgui.execution.exception.TestPlayerException;
import com.ibm.rational.test.rtw.webgui.execution.js.IJSResponseParser;
import com.ibm.rational.test.rtw.webgui.execution.js.IJavascriptExecutor;
import com.ibm.rational.test.rtw.webgui.execution.playback.ActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.BrowserInfo;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.StatusMessage;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace;
import com.ibm.rational.test.rtw.webgui.playback.js.IJavascriptContributor;
import com.ibm.rational.test.rtw.webgui.playback.js.JSReturnObjectWrapper;
import com.ibm.rational.test.rtw.webgui.playback.js.JSWrappedException;
import com.ibm.rational.test.rtw.webgui.player.js.PlaybackJavascript;
import com.ibm.rational.test.rtw.webgui.player.js.PlaybackRecordJavascript;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Base for actions that run a contributed script in the page and parse their own response. The
 * saved response and the JSON parameters are instance state, so they carry over between calls on
 * the same instance.
 */
public abstract class BaseJSAction implements IJSAction, IJSResponseParser<IActionResult, Object> {

	/**
	 * This is read once at class load, so later changes to the trace level do not affect it.
	 */
	protected static final boolean debugEnabled = ClientTracer.isEnabled(IClientTrace.TraceLevel.DEBUG);
	protected IJavascriptExecutor jsExecutor;
	private IJavascriptContributor jsContributor;
	/**
	 * Boolean.getBoolean is true only when the system property "webui.debug.bufferedelement"
	 * equals "true" when the class loads.
	 */
	protected static final boolean USE_BUFFERED_ELEMENT = Boolean.getBoolean("webui.debug.bufferedelement");
	private static final int HIGHLIGHT_DURATION = 200;
	
	private Object savedResponse = null;
	
	private static final IJavascriptContributor defaultJsContributor = new PlaybackJavascript(); 
	private static final IJavascriptContributor defaultJsRecContributor = new PlaybackRecordJavascript();

	private DeviceUIObject uiObject;

	private static final String RUNTIME_GLOBAL_STEPS_DELAY_TIME = "runtime.steps.delay.time";
	private static final String RUNTIME_GLOBAL_STEPS_DELAY = "runtime.steps.delay";
	private static final String QUOTATION = "\"";
	private static final String EMPTY_STRING = "";

	@Override
	public void setJavascriptExecutor( IJavascriptExecutor jsExecutor ) {
		this.jsExecutor = jsExecutor;
	}

	@Override
	public void setJavascriptContributor( IJavascriptContributor jsContributor ) {
		this.jsContributor = jsContributor;
	}

	@Override
	public IJavascriptContributor getJavascriptContributor( IActionInput input ) {
		if (jsContributor == null) {
			// Without an explicit contributor, record mode uses the record script and playback
			// uses the playback script. Both defaults are static and shared by all instances.
			return input.isRecordMode() ? defaultJsRecContributor : defaultJsContributor;
		} else {
			return jsContributor;
		}
	}
	
	/**
	 * Use the JS contributor class to get the JS function.
	 */
	protected IActionResult runScriptAndParseResponse( IJSResponseParser<IActionResult, Object> responseHandler, String methodName, IActionInput input, Object... args ) {
		String theScript = getJavascriptContributor(input).getJavascript();
		return runScriptAndParseResponse( responseHandler, false, theScript, methodName, input, args );
	}

	/**
	 * Use the JS contributor class to get the JS function.
	 */
	protected IActionResult runScriptAndParseResponse( IJSResponseParser<IActionResult, Object> responseHandler, boolean retryIframes, String methodName, IActionInput input, Object... args ) {
		String theScript = getJavascriptContributor(input).getJavascript();
		return runScriptAndParseResponse( responseHandler, retryIframes, theScript, methodName, input, args );
	}
	
	/**
	 * Run the given method of the script and parse its response with the handler.
	 */
	protected IActionResult runScriptAndParseResponse( IJSResponseParser<IActionResult, Object> responseHandler, boolean retryIframes, String theScript, String methodName, IActionInput event, Object... args ) {
		if (ClientTracer.isEnabled(IClientTrace.TraceLevel.DEBUG)) {
			ClientTracer.debug("CRRTWW0151I_JS_METHOD", methodName );
		}
		// A null script is fatal: it is logged and thrown as InternalException instead of being
		// returned as a result.
		if (theScript != null) {
			// The repeat period and the script timeout come from the input, and the handler parses
			// the script's response.
			return jsExecutor.runScript( retryIframes, theScript, methodName, event, responseHandler, event.getRepeatPeriod(), event.getScriptTimeout(), args );
		}
		if (ClientTracer.isEnabled(IClientTrace.TraceLevel.ERROR)) {
			ClientTracer.error("CRRTWW0202E_JS_RETURN_ERR", StatusMessage.NO_JS.toString() );					
		}
		throw new InternalException( DeviceTestLogEvent.TestLogStatus.FATAL, StatusMessage.NO_JS );
	}

	@Override
	public IActionResult parseResponse( Object response ) {
		IActionResult result = null;
		// Default parsing treats a null response as failure. Any other response is saved and
		// counts as success.
		if (response == null) {
			result = ActionResult.failureResult();
		} else {
			saveResponse( response );
			result = ActionResult.successResult();
		}
		return result;
	}

	public IActionResult handleException( Exception exception ) {
		// A TestPlayerException already carries its own result. Any other exception is wrapped and
		// rethrown as JSWrappedException.
		if (exception instanceof TestPlayerException) {
			return ((TestPlayerException) exception).getResult(null);
		} else {
			throw new JSWrappedException(exception);
		}
	}

	protected void clearSavedResponse() {
		savedResponse = null;
	}

	protected Object getSavedResponse() {
		return savedResponse;
	}

	protected void saveResponse( Object response ) {
		// A null response never overwrites an earlier saved one.
		if (response != null) {
			savedResponse = response;
		}
	}

	protected void saveResponse( JSReturnObjectWrapper response ) {
		if (response != null) {
			// Only top-window responses are kept, and a missing isTopWindow flag counts as top
			// window. A frame response leaves the earlier saved response in place.
			boolean topWindow = response.getValue("isTopWindow", true );
			if (topWindow) {
				savedResponse = response;
			}
		}
	}

	public IJavascriptExecutor getJsExecutor() {
		return jsExecutor;
	}

	public void setJsExecutor(IJavascriptExecutor jsExecutor) {
		this.jsExecutor = jsExecutor;
	}
	
	//
	// functions related to JavaScript JSON
	//

	private Map<String, String> jsonParams = new HashMap<String, String>();

	/**
	 * Add a parameter, without quotes, to be included in the JSON definition.
	 * 
	 * @param key
	 *            the parameter JSON key
	 * @param value
	 *            the parameter JSON value
	 */
	protected void addJsonParameter(String key, String value) {
		addJsonParameter(key, value, false);
	}

	/**
	 * Add a parameter to be included in the JSON definition.
	 * 
	 * @param key
	 *            the parameter JSON key
	 * @param value
	 *            the parameter JSON value
	 * @param addquotes
	 *            <code>true</code> if the value string is not a number
	 */
	protected void addJsonParameter(String key, String value, boolean addquotes) {
		// A null key or value is ignored, so it does not remove an earlier entry for that key.
		if (key != null && value != null) {
			if (addquotes) {
				// Quoted values have backslashes and quotes escaped. An unquoted value must already be valid JSON,
				// such as a number, a boolean or an object.
				value = "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
			}
			jsonParams.put(key, value);
		}
	}

	/**
	 * Remove the parameter from the JSON parameters list, if present.
	 * 
	 * @param key
	 *            the parameter JSON key
	 */
	protected void removeJsonParameter(String key) {
		if (key != null && jsonParams.containsKey(key)) {
			jsonParams.remove(key);
		}
	}

	/**
	 * Build the JSON for this action, to be sent to the Javascript.
	 * 
	 * @param input
	 * @return the JSON definition
	 */
	protected String createJson( IActionInput input ) {
		// Force Firefox dialogs to allow a callback
		if ( BrowserInfo.FIREFOX == input.getBrowserInfo()) {
			addJsonParameter("dialogCallback", "true");
		}

		// Parameters accumulate in the instance map. Each call overwrites the keys it sets, and
		// keys it does not set remain from earlier calls.
		addJsonParameter("object", input.getJsonObject() );
		addJsonParameter("action", getActionJson(input));
		addJsonParameter("jsdebug", Boolean.toString(ClientTracer.isEnabled(IClientTrace.TraceLevel.TRACE)) );
		addJsonParameter("recordMode", Boolean.toString(input.isRecordMode()));
		addJsonParameter("stepId",  input.getId(), true );
		addJsonParameter("reveal", Boolean.toString(input.isElementHighlightEnabled()) );
		addJsonParameter("revealDuration", Integer.toString(HIGHLIGHT_DURATION));
		String xpath = input.getWebElementXpath();
		// The xpath is removed when it is absent, so an xpath from an earlier call is not sent
		// again.
		if (xpath != null) {
			addJsonParameter("wgXpath", xpath, true);
		} else {
			removeJsonParameter("wgXpath");
		}

		// The key order follows the HashMap, so the script must read values by key. Commas go only
		// between entries, for example {"stepId":"s1","reveal":true}.
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		for( Iterator<Map.Entry<String, String>> i = jsonParams.entrySet().iterator(); i.hasNext();) {
			Map.Entry<String, String> entry = i.next();
			sb.append("\"");
			sb.append(entry.getKey());
			sb.append("\":");
			sb.append(entry.getValue());
			if (i.hasNext()) {
				sb.append(",");
			}
		}
		sb.append("}");

		return sb.toString();
	}
	
	/**
	 * Get the action representation in JSON to be sent to Javascript
	 */
	protected String getActionJson( IActionInput input ) {
		return input.getJsonAction();
	}
	
	public DeviceUIObject getUiObject() {
		return uiObject;
	}

	public void setUiObject(DeviceUIObject uiObject) {
		this.uiObject = uiObject;
	}

	/**
	 * Sleeps between steps when the system property runtime.steps.delay is "true". The property
	 * runtime.steps.delay.time gives the delay in milliseconds.
	 */
	protected void addGlobalStepsDelay() {
		boolean isStepsDelayes = Boolean.parseBoolean(System.getProperty(RUNTIME_GLOBAL_STEPS_DELAY));
		if (isStepsDelayes) {
			String stepsDelayTime = System.getProperty(RUNTIME_GLOBAL_STEPS_DELAY_TIME);
			if (stepsDelayTime == null) {
				return;
			}
			// strip quotes around the configured value
			if (stepsDelayTime.startsWith(QUOTATION)) {
				// Every quote is removed, not only the outer ones; for example "\"500\"" becomes
				// "500".
				stepsDelayTime = stepsDelayTime.replace(QUOTATION, EMPTY_STRING);
			}
			int time = Integer.parseInt(stepsDelayTime);
			// Zero or a negative value means no delay.
			if (time>0) {
				try {
					Thread.sleep(time);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					ActionResult.error().result();
				}
			}
		}
		
	}

}
