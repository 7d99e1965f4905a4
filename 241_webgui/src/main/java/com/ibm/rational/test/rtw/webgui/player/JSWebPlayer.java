/*
 * Injects a bundle of JavaScript files into the page through an IJavascriptExecutor and turns each
 * script reply into a status on the player event. invokeAction dispatches by action type to vp,
 * assignVariable, start or executeAction, and these and findObject all go through
 * runScriptAndParseResponse. That method loads the script on first use, then classifies the reply
 * as a prefixed JSON string, a list headed by a status code, or a map of found elements. The
 * executor keeps a buffered element across calls: findObject clears it, a single match stores it,
 * and executeAction passes it back to the next script. This player is also handed to the executor
 * as its response parser, and parseResponse and handleException share previousResponse.
 */
package com.ibm.rational.test.rtw.webgui.player;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent.TestLogStatus;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace.TraceLevel;
import com.ibm.rational.test.rtw.webgui.playback.AbstractWebPlayer;
import com.ibm.rational.test.rtw.webgui.playback.IWebPlayerEvent;
import com.ibm.rational.test.rtw.webgui.playback.IWebPlayerEvent.StatusMessage;
import com.ibm.rational.test.rtw.webgui.player.js.IJSResponseParser;
import com.ibm.rational.test.rtw.webgui.player.js.IJavascriptExecutor;
import com.ibm.rational.test.rtw.webgui.player.js.JSWrappedException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * JavaScript based implementation of player actions.
 */
public class JSWebPlayer extends AbstractWebPlayer implements IJSResponseParser<Boolean, Object>
{
	/**
	 * readJsFile looks each path up on the classpath relative to this class's package, then as a
	 * file path relative to the working directory.
	 */
	private static final String JAVASCRIPT_PATH = "js/";
    private static final String NEW_LINE = System.getProperty("line.separator"); //$NON-NLS-1$
	/**
	 * initScript joins these into one script in exactly this order.
	 */
	private static final String[] javascriptFiles = { JAVASCRIPT_PATH + "WebGuiLibBase.js",
		                                              JAVASCRIPT_PATH + "playback/WebGuiDynamicFinding.js",
		                                              JAVASCRIPT_PATH + "playback/WebGuiPlayer.js",
		                                              JAVASCRIPT_PATH + "WebGuiPlayerMain.js" };
	/**
	 * Entry-point names passed as methodName to runScript.
	 */
	private static final String SCRIPT_VAR_ASSIGN = "getProperty";
	private static final String SCRIPT_EXECUTE_ACTION = "executeAction";
	private static final String SCRIPT_VP = "executeVP";
	/**
	 * Null means not loaded yet or the last load failed, which is what runScriptAndParseResponse
	 * checks before each run.
	 */
	protected String theScript = null;
	/**
	 * Codes found in the first element of a list reply; only RMOT_ELEMENT_BUFFERED gets its own
	 * case, so 2 falls into the default branch.
	 */
	protected static final int RMOT_ELEMENT_BUFFERED = 1;
	protected static final int RMOT_ELEMENT_BUFFERED_FRAME = 2;
	protected IJavascriptExecutor jsExecutor ;
	/**
	 * Set only when parseResponse handles a retried vp, and cleared before each script run so
	 * handleException never reports a message from an earlier action.
	 */
	private JSONResponse previousResponse = null;
	/**
	 * Every string reply must start with this prefix; anything else is reported as ERROR with
	 * INTERNAL_ERROR.
	 */
	private static final String RMOT_PLAYBACK = "RMOTPLAYBACK";
	private static final String RMOT_EXECUTE_WEB_ACTION = "RMoTexecuteWebAction";
	private static final String RMOT_LOG_STATUS = "RMoTlogStatus";
	private static final String STATUS = "status";
	private static final String ACTION = "action";
	private static final String MESSAGE = "msg";

	/**
	 * Reached only through this() from the public constructor, so every instance starts with
	 * reveal on.
	 */
	@SuppressWarnings("unused")
	private JSWebPlayer()
	{
		// found objects are revealed by default
		reveal = true;
	}
	
	/**
	 * Constructor taking all dependencies as arguments.
	 * @param jsExecutor executor component that runs the injected JavaScript.
	 */
	public JSWebPlayer(IJavascriptExecutor jsExecutor)
	{
		this();
		this.jsExecutor = jsExecutor;
	}
	
	/**
	 * Passed as the last script argument by executeAction and findObject; subclasses can override
	 * it to turn script debugging on.
	 */
	protected boolean debugEnabled()
	{
		return false;
	}
	
	/**
	 * Concatenates every file from getJavaScriptFiles in order, each followed by the platform line
	 * separator. On a read failure it sets FATAL with INTERNAL_ERROR and returns false, and
	 * theScript is reset to null so that a later call loads it again.
	 */
	protected boolean initScript(IWebPlayerEvent evnt)
	{
		theScript = "";
		for (String file : getJavaScriptFiles())
		{
			try
			{
				theScript += readJsFile(file) + NEW_LINE;
			}
			catch (IOException e)
			{
				if (ClientTracer.isEnabled(IClientTrace.TraceLevel.ERROR))
				{
					ClientTracer.exception(e);
				}
				evnt.setStatus(TestLogStatus.FATAL, StatusMessage.INTERNAL_ERROR);
				theScript = null;
				return false;
			}
		}
		return true;
	}
	
	/**
	 * File names of javascript files that make up the player
	 */
	protected String[] getJavaScriptFiles()
	{
		return javascriptFiles;
	}
		
	/**
	 * Reads the whole stream in 16 KB chunks and decodes it as UTF-8. If neither lookup finds the
	 * file, the FileNotFoundException carries the localized ERROR_JS_READ text plus the path, and
	 * initScript treats it like any other IOException.
	 */
	private String readJsFile(String filename) throws IOException
	{
		InputStream jsStream = null;
		String jsFile = null;
		jsStream = JSWebPlayer.class.getResourceAsStream(filename);
		if (jsStream == null)
		{
			// fall back to the file system
			File jf = new File(filename);
			if (jf.exists())
			{
				jsStream = new FileInputStream(jf);
			}
		}
		if (jsStream == null)
		{
			throw new FileNotFoundException(Messages.getString("ERROR_JS_READ") + filename);
		}
		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] data = new byte[16384];
			int len;
			// read returns -1 at end of stream, which ends the loop.
			while ((len = jsStream.read(data)) > 0) {
			  baos.write(data,0,len);
			}
			jsFile =  new String(baos.toByteArray(),"UTF-8");
		}
		finally
		{
			// Close failures are swallowed so they can neither replace the decoded text nor hide
			// an exception thrown while reading.
			try
			{
				jsStream.close();
			}
			catch (IOException e)
			{
				// ignore
			}
			jsStream = null;
		}
		return jsFile;
	}
	
	
	public String getPlayerName()
	{
		return "WebDriver Java Script Injection Player";
	}
	
	//parameter class for parsing JSON responses
	private static class JSONResponse
	{
		/**
		 * statusMessage stays null unless parsing fails, which decides whether the event gets a
		 * status message as well.
		 */
		TestLogStatus status = TestLogStatus.INCONCLUSIVE;
		String message;
		StatusMessage statusMessage;
	}
	
	//helper method for response parser and other methods needed to parse JSON
	//sets the event status and returns the message returned by the script
	private String parseJSONResponse(String jsonResultStr, IWebPlayerEvent event)
	{
		// The returned message is null for everything except an RMoTlogStatus reply.
		JSONResponse resp = parseJSONResponse(jsonResultStr);
		if (resp.statusMessage != null) {
			event.setStatus(resp.status, resp.statusMessage);
		} else {
			event.setStatus(resp.status);
		}
		return resp.message;
	}
	
	//returns a JSONResponse object with the results of parsing the JSON string
	private JSONResponse parseJSONResponse(String jsonResultStr) {
		// -1 falls through to INCONCLUSIVE in getTestLogStatus, as does an action name that
		// matches neither branch.
		int status = -1;
		JSONResponse resp = new JSONResponse();
		// Example: RMOTPLAYBACK{"action":"RMoTlogStatus","status":3,"msg":"x"} yields FAILURE with
		// message x.
		if(jsonResultStr != null && jsonResultStr.startsWith(RMOT_PLAYBACK) ) {
    		String json = jsonResultStr.substring(RMOT_PLAYBACK.length());
			try {
				JsonParser parser = new JsonParser();
				JsonObject jsonObj = (JsonObject)parser.parse(json);
				String action = jsonObj.get(ACTION).getAsString();
				if(RMOT_EXECUTE_WEB_ACTION.equals(action)) {
					JsonElement statusElement = jsonObj.get(STATUS);
					// A JSON null status becomes -1, giving INCONCLUSIVE. If the status key is
					// absent, get returns null and the exception is handled by the catch below,
					// giving ERROR.
					status = (!statusElement.isJsonNull())?statusElement.getAsInt():-1;
				} else if (RMOT_LOG_STATUS.equals(action)) {
					JsonElement statusElement =  jsonObj.get(STATUS);
					status = (!statusElement.isJsonNull())?statusElement.getAsInt():-1;
					resp.message = jsonObj.get(MESSAGE).getAsString();
				}
				resp.status = getTestLogStatus(status);
			} catch(Exception e) {
				if (ClientTracer.isEnabled(IClientTrace.TraceLevel.ERROR))
				{
					ClientTracer.exception(e);
				}
				resp.status = TestLogStatus.ERROR;
				resp.statusMessage = StatusMessage.INTERNAL_ERROR;
			}
		} else {
			resp.status = TestLogStatus.ERROR;
			resp.statusMessage = StatusMessage.INTERNAL_ERROR;
		}
		return resp;
	}
	
	//helper method returns the TestLogStatus based on the status passed from the RMoT client
	private TestLogStatus getTestLogStatus(int status) {
		
		// Codes 1 to 5 run from SUCCESS to FATAL; any other value, including -1, is INCONCLUSIVE.
		switch(status) {
		case 1:
			return TestLogStatus.SUCCESS;
		case 2:
			return TestLogStatus.INCONCLUSIVE;
		case 3:
			return TestLogStatus.FAILURE;
		case 4:
			return TestLogStatus.ERROR;
		case 5:
			return TestLogStatus.FATAL;
		default:
			return TestLogStatus.INCONCLUSIVE;
		}
	}
	
	/**
	 * Runs a JSON action through the script injector.
	 * @param methodName root method
	 * @param jsonAction the stringified JSON action
	 * @return the dataset, if any, 
	 * contained in the JS response from WebDriver.
	 */
	protected String executeAction(String methodName, String jsonAction, IWebPlayerEvent evnt)
	{
		// The script receives the action JSON, the currently buffered element (which may be null)
		// and the debug flag.
		Object result = runScriptAndParseResponse(methodName, evnt, jsonAction, jsExecutor.getBufferedWebElement(), debugEnabled()); 
		// A string here is already the script message from the JSON reply; other non-null results
		// such as a map are flattened with toString.
		if (result != null && (result instanceof String))
		{
			return (String)result;
		}
		return result != null ? result.toString() : null;
	}
	
	/**
	 * Runs the JavaScript with the given method and args, and parses the response.
	 * Sets the status on the player event.
	 * @return the WebDriver response object, or the script message for string responses.
	 */
	protected Object runScriptAndParseResponse(String methodName, IWebPlayerEvent evnt, Object... args)
	{
		Object objectReturn = null;
		if (ClientTracer.isEnabled(TraceLevel.DEBUG))
		{
			ClientTracer.debug("CRRTWW0151I_JS_METHOD", new String[] { methodName });
		}

		// If loading fails here, theScript stays null, so the next call tries to load it again.
		if ((theScript == null) && (!initScript(evnt)))
		{
			if (ClientTracer.isEnabled(TraceLevel.ERROR))
			{
				ClientTracer.error("CRRTWW0202E_JS_RETURN_ERR", new String[] { StatusMessage.NO_JS.toString() });
			}
			evnt.setStatus(TestLogStatus.FATAL, StatusMessage.NO_JS);
		}
		else
		{
			previousResponse = null;
			// repeatEvery and the event's script timeout are passed to the executor along with
			// this player as the response parser.
			objectReturn = jsExecutor.runScript(theScript, methodName, evnt, this, repeatEvery, evnt.getScriptTimeout(), args);
			
			// A null reply counts as the target not being found.
			if (objectReturn == null)
			{
				evnt.setStatus(TestLogStatus.FAILURE, StatusMessage.OBJECT_NOT_FOUND);
			}
			else if (objectReturn instanceof String)
			{
				// The reply is replaced by the message from the JSON, which is null for an
				// RMoTexecuteWebAction reply.
				objectReturn = parseJSONResponse(objectReturn.toString(), evnt);
			}
			else if (objectReturn instanceof List<?>)
			{
				@SuppressWarnings("unchecked")
				List<Object> elements = (List<Object>) objectReturn;
				if (elements.size() > 0)
				{
					Object firstelement = elements.get(0);
					// Expected shape is [status, views], where views is the list of matched
					// elements.
					if (firstelement instanceof Long)
					{
						Long status = (Long)firstelement;
						List<?> views = (List<?>)elements.get(1);
						switch (status.intValue())
						{
						// Only code 1 buffers the first view; every other code clears the buffer,
						// but both report SUCCESS.
						case RMOT_ELEMENT_BUFFERED:
							jsExecutor.setBufferedWebElement(views.get(0));
							evnt.setStatus(TestLogStatus.SUCCESS);
							break;
						default:
							jsExecutor.setBufferedWebElement(null);
							evnt.setStatus(TestLogStatus.SUCCESS);
							break;
						}
						// Example: three views add AMBIGUOUS_OBJECT with "3" while the status
						// stays SUCCESS.
						if (views.size() > 1)
						{
							evnt.addStatusEntry(StatusMessage.AMBIGUOUS_OBJECT, new String[] { Integer.toString(views.size()) });
						}
					}
					else
					{
						if (ClientTracer.isEnabled(TraceLevel.ERROR))
						{
							ClientTracer.error("CRRTWW0202E_JS_RETURN_ERR", new String[] { firstelement != null ? firstelement.toString() : "-null" });
						}
						evnt.setStatus(TestLogStatus.ERROR);
					}
				}
				else
				{
					// An empty list means nothing matched.
					evnt.setStatus(TestLogStatus.FAILURE, StatusMessage.OBJECT_NOT_FOUND);
				}
			}
			else
			{
				  if (objectReturn instanceof Map<?, ?>) {
			            // Example: length 2 adds AMBIGUOUS_OBJECT with "2" and leaves both the
			            // status and the buffer untouched.
			            Long noOfObjsFound = (Long)((Map<?, ?>) objectReturn).get("length");
			            Map<?, ?> value = null;

			            // Takes the first entry whose value is itself a map; the later checks use
			            // only that one.
			            Iterator<?> iterator = ((Map<?, ?>) objectReturn).entrySet().iterator();
			            while (iterator.hasNext()) {
			                @SuppressWarnings("rawtypes")
			                Map.Entry currentEntry = (Map.Entry) iterator.next();
			                Object currentValue = currentEntry.getValue();

			                if (currentValue instanceof Map<?, ?>)
			                {
			                   value = (Map<?, ?>) currentValue;
			                   break;
			                }
			            }

			            if (noOfObjsFound != null && noOfObjsFound > 1) {
			                evnt.addStatusEntry(StatusMessage.AMBIGUOUS_OBJECT, new String[] {noOfObjsFound.toString()});
			            }
			            else {
			                    // A nested map with more than one entry also counts as ambiguous,
			                    // and the early return skips buffering.
			                    if (value != null) {
			                        int length = value.values().size();
			                        if (length > 1) {
			                            evnt.addStatusEntry(StatusMessage.AMBIGUOUS_OBJECT, new String[] { new Integer(length).toString()});
			                            return objectReturn;
			                        }
			                        // The whole reply map is buffered, not the nested map that was
			                        // inspected.
			                        jsExecutor.setBufferedWebElement(objectReturn);
			                        evnt.setStatus(TestLogStatus.SUCCESS);
			                    }
			                    else {
			                        evnt.setStatus(TestLogStatus.ERROR);
			                    }
			            }
			  }
			  else { 
					if (ClientTracer.isEnabled(TraceLevel.ERROR))
					{
						ClientTracer.error("CRRTWW0202E_JS_RETURN_ERR", new String[] { objectReturn.toString() });
					}
					evnt.setStatus(TestLogStatus.ERROR);
			  }
			}
		}
		return objectReturn;
	}

	
	/**
	 * Implementation of response parser for setting the status
	 */
	@Override
	public Boolean parseResponse(Object response, IWebPlayerEvent evnt)
	{
		boolean success = true;
		if (response != null)
		{
			// Only a vp step whose retry property is true is parsed here; a status other than
			// SUCCESS makes this call return false.
			if (response instanceof String && "vp".equals(evnt.getActionType()))
			{
				String retryString = evnt.getActionProperties().get("retry");
				if (Boolean.parseBoolean(retryString))
				{
					previousResponse = parseJSONResponse((String)response);
					if (TestLogStatus.SUCCESS != previousResponse.status)
					{
						success = false;
					}
				}
			}
			// A map reply is buffered only if the retry check above did not fail.
			if (success && (response instanceof Map<?, ?>))
			{
			    jsExecutor.setBufferedWebElement(response);
			    evnt.setStatus(TestLogStatus.SUCCESS);
			}
		}
		else
		{
			success = false;
		}
		return success;
	}
	
	@Override
	public void handleException(Exception exception, IWebPlayerEvent event)
	{
		// previousResponse is non-null only when the failing step was a retried vp, so its last
		// script message is logged before the exception is rethrown.
		String method = event.getActionType();
		if ("vp".equals(method))
		{
			if (previousResponse != null)
			{
				event.addStatusEntry(StatusMessage.VP_RESULT, new String[] { previousResponse.message });
			}
		}
		// Every exception is rethrown wrapped, whatever the action type.
		throw new JSWrappedException(exception);
	}

	public boolean findObject(IWebPlayerEvent event)
	{
		// Cleared first so a failed search cannot leave an element from an earlier step in the
		// buffer.
		jsExecutor.setBufferedWebElement(null);
		// Success is read from the event status that runScriptAndParseResponse sets, not from the
		// script's return value.
		runScriptAndParseResponse("dynamicFind", event, event.getJsonObject(), reveal, revealDuration, debugEnabled());
		return TestLogStatus.SUCCESS.equals(event.getStatus());
	}

	public void vp(IWebPlayerEvent evnt)
	{
		// actual is null when the script's JSON reply has no message, and it is recorded as the VP
		// result either way.
		String actual = executeAction(SCRIPT_VP, evnt.getJsonExprsn(), evnt);
		evnt.addStatusEntry(StatusMessage.VP_RESULT, new String[] { actual });
	}

	public void assignVariable(IWebPlayerEvent evnt)
	{
		// The id property is sent as the action argument. The result is reported under varkey and
		// stored in the object properties as varassignkey.
		String propVal = executeAction(SCRIPT_VAR_ASSIGN, evnt.getActionProperties().get("id"), evnt);
		evnt.addStatusEntry(StatusMessage.ASSIGN_VARIABLE, new String[] {evnt.getActionProperties().get("varkey"), propVal });
		evnt.getObjectProperties().put("varassignkey", propVal);
	}
	
	public boolean canExecuteAction(IWebPlayerEvent evnt) {
		// Steps with no category and hardware steps are left to other handlers.
		return evnt.getActionCategory() != null && !IWebPlayerEvent.ActionCategory.HW_STEP.equals(evnt.getActionCategory());
	}
	
	protected void invokeAction(IWebPlayerEvent evnt)
	{
		String method = evnt.getActionType();
		if ("vp".equals(method))
		{
			vp(evnt);
		}
		else if ("assignVariable".equals(method))
		{
			assignVariable(evnt);
		}
		else if ("start".equals(method))
		{
			start(evnt);
		}
		else
		{
			// Any other action type is sent as its JSON action to the script's generic
			// executeAction entry point.
			String jsonAction = evnt.getJsonAction();
			executeAction(SCRIPT_EXECUTE_ACTION, jsonAction, evnt);
		}
	}
}
