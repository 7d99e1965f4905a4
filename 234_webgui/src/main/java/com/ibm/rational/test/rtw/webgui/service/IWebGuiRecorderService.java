package com.ibm.rational.test.rtw.webgui.service;

import com.ibm.jdojo.lang.annotations.Inline;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.BooleanResponse;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.BooleanResponses;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.WebRecorderStep;
import com.ibm.rational.test.lt.core.moeb.services.IMoebBaseService;
import com.ibm.rational.test.lt.core.moeb.services.transfer.annotations.RequestParameter;
import com.ibm.rational.test.lt.core.moeb.services.transfer.annotations.UrlEncodedAction;

import java.io.IOException;

/**
 * This class is  the MOEB service API for the classes of the
 * package
 * com.ibm.rational.test.rtw.webgui.service
 * 
 */
public interface IWebGuiRecorderService extends IMoebBaseService {
	
	/**
	 * SERVICE_URL and every action URL below embed this same identifier, so renaming it means
	 * updating all of them together.
	 */
	public static final String SERVICE_ID = "com.ibm.rational.test.rtw.webgui.service.IWebGuiRecorderService";
	@Inline("'/moeb/service/com.ibm.rational.test.rtw.webgui.service.IWebGuiRecorderService/'")
	public static final String SERVICE_URL = "/moeb/service/com.ibm.rational.test.rtw.webgui.service.IWebGuiRecorderService";

	public static final String ACTION_HAS_ANY_TASK = "hasAnyTask";

	@Inline("'/moeb/service/com.ibm.rational.test.rtw.webgui.service.IWebGuiRecorderService?action=hasAnyTask'")
	public static final String URL_HAS_ANY_TASK = "/moeb/service/com.ibm.rational.test.rtw.webgui.service.IWebGuiRecorderService?action=hasAnyTask";

	// Arguments
	@Inline("'url_kind'")
	public static final String URL_KIND_ARG = "url_kind";
	/**
	 * Request parameter names shared with the browser-side script; changing one breaks the client
	 * that sends it.
	 */
	@Inline("'browser_type'")
	public static final String BROWSER_TYPE = "browser_type";
	
	@Inline("'unique_id'")
	public static final String UNIQUE_ID = "unique_id";

	/**
	 * The client polls this action to ask whether the server has pending tasks for it.
	 */
	public static final String ACTION_HAS_ANY_CLIENT_TASK = "hasAnyClientTask";

	@Inline("'/moeb/service/com.ibm.rational.test.rtw.webgui.service.IWebGuiRecorderService?action=hasAnyClientTask'")
	public static final String URL_HAS_ANY_CLIENT_TASK = "/moeb/service/com.ibm.rational.test.rtw.webgui.service.IWebGuiRecorderService?action=hasAnyClientTask";

	//Arguments
	@Inline("'client_task'")
	public static final String CLIENT_TASK = "client_task";
	
	// Service  API From JavaScript source
	public static final String ACTION_GET_JAVASCRIPT_SOURCE = "getJavaScriptSources";

	@Inline("'/moeb/service/com.ibm.rational.test.rtw.webgui.service.IWebGuiRecorderService?action=getJavaScriptSources'")
	public static final String URL_GET_JAVASCRIPT_SOURCE = "/moeb/service/com.ibm.rational.test.rtw.webgui.service.IWebGuiRecorderService?action=getJavaScriptSources";

	public static final String ACTION_RECORD_WEB_EVENTS = "recordWebEvents";

	/**
	 * This action takes a JSON body (contentKind Json) instead of URL-encoded parameters.
	 */
	@Inline("'/moeb/service/com.ibm.rational.test.rtw.webgui.service.IWebGuiRecorderService?action=recordWebEvents'")
	public static final String URL_RECORD_WEB_EVENTS1 = "/moeb/service/com.ibm.rational.test.rtw.webgui.service.IWebGuiRecorderService?action=recordWebEvents";

	/**
	 * Checks for any client task.
	 * 
	 * This API is used when Polling the MOEB server to know if there are any
	 * tasks to be done by the client.
	 * 
	 * @param client_task
	 *            the client task.
	 * @return BooleanResponses the responses for the client task.
	 */
	@UrlEncodedAction(ACTION_HAS_ANY_CLIENT_TASK)
	BooleanResponses hasAnyClientTask(@RequestParameter(CLIENT_TASK) String client_task);

	/**
	 * Get the JavaScript sources from the JavaScript provider
	 * 
	 */
	@UrlEncodedAction(ACTION_GET_JAVASCRIPT_SOURCE)
	void getJavaScriptSources() throws IOException;

	/**
	 * Record web events.
	 * 
	 * API invoked by the client that has recorded events and is sending them to
	 * MOEB server.
	 * This API is also invoked by the JavaScript provider when it has 
	 * notifications to send to the server.
	 *
	 * @param recorderStep the recorder step
	 * @return the boolean response
	 * @throws IOException is thrown when there is an error in recording the event.
	 */
	@UrlEncodedAction(value = ACTION_RECORD_WEB_EVENTS, contentKind = UrlEncodedAction.ContentKind.Json)
	BooleanResponse recordWebEvents(WebRecorderStep recorderStep) throws IOException;

	
}
