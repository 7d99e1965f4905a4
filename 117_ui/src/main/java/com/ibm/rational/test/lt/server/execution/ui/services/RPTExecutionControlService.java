/*
 * Dispatches execution-control requests by the path key, which is the path info with its slashes
 * removed, to controller instances that are created on first use and cached in a concurrent map.
 * POST parses the body as JSON and hands it to the controller's doPost. GET returns the process()
 * result only for the change-stage and change-log-level keys. In both methods an exception is
 * answered with a JSON object holding errorMsg.
 */
package com.ibm.rational.test.lt.server.execution.ui.services;

import com.ibm.rational.test.lt.server.charting.services.RPTChartDataService;
import com.ibm.rational.test.lt.server.controller.RPTServiceController;
import com.ibm.rational.test.lt.server.execution.ui.controllers.RPTExecutionBaseController;
import com.ibm.rational.test.lt.server.execution.ui.controllers.RPTExecutionChangeUsersController;
import com.ibm.rational.test.lt.server.execution.ui.controllers.RPTExecutionLogLevelController;
import com.ibm.rational.test.lt.server.execution.ui.controllers.RPTExecutionStageDurationController;
import com.ibm.rational.test.lt.server.execution.ui.controllers.RPTExecutionStopRunController;
import com.ibm.rational.test.lt.server.execution.ui.controllers.RPTExecutionSyncPointsController;
import com.ibm.rational.test.lt.server.execution.ui.util.ExecutionControllerConstants;
import com.ibm.rational.test.lt.server.utilities.RPTServerUtilities;
import com.ibm.team.json.JSONObject;

import java.io.IOException;
import java.io.StringReader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Entry point for managing execution control
 *
 */
public class RPTExecutionControlService extends HttpServlet {

	private static final long serialVersionUID = -7495940315410746756L;
	/**
	 * One controller instance per key is reused across all requests and threads that this servlet
	 * instance serves.
	 */
	Map<String, RPTServiceController> controllerMap = new ConcurrentHashMap<String, RPTServiceController>();

	public void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		
		String jsonStr = RPTServerUtilities.getPostData(req);
		jsonStr = RPTChartDataService.quoteBareUndefined(jsonStr);		
		RPTExecutionBaseController controller = null;
		JSONObject executionSpec = null;
		 
		try {
			// The body is parsed before the key is looked up, so a malformed body produces an
			// errorMsg reply even for an unknown key instead of a 404.
			executionSpec = (JSONObject) JSONObject.parseAny(new StringReader(jsonStr));			
			// get the controller instance
			String key = req.getPathInfo().replace("/", ""); //$NON-NLS-1$ //$NON-NLS-2$				
			controller = (RPTExecutionBaseController) controllerMap.get(key);
			if (controller == null) {
				controller = getController(key);
				if (controller == null) {
					// The key matches no known constant description, so nothing is cached and a
					// bare 404 is returned.
					resp.sendError(HttpServletResponse.SC_NOT_FOUND);
					return;
				}
				controllerMap.put(key, controller);
			}
			controller.doPost(null, req, resp, executionSpec);
	
		} catch (Exception e) {
			JSONObject resError = new JSONObject();
			resError.put("errorMsg", e.getMessage()); //$NON-NLS-1$
			RPTServerUtilities.writeResponse(resError.toString(false).getBytes(),
					req, resp, null);			
		}
	}
	
	/**
	 * Scans every enum constant and compares its description with the key. A matching constant
	 * that has no case here leaves the result null, which the callers answer with 404.
	 */
	private static RPTExecutionBaseController getController(String key) {

		RPTExecutionBaseController controller = null;

		for (ExecutionControllerConstants c : ExecutionControllerConstants.values()) {
			if (c.getDesc().equals(key)) {
				switch (c) {
				case CHANGE_USERS:
					controller = new RPTExecutionChangeUsersController();
					break;
				case STOP_TEST_RUN:
					controller = new RPTExecutionStopRunController();
					break;
				case CHANGE_STAGE:
					controller = new RPTExecutionStageDurationController();
					break;
				case CHANGE_LOG_LEVEL:
					controller = new RPTExecutionLogLevelController();
					break;
				case MANAGE_SYNC_POINTS:
					controller = new RPTExecutionSyncPointsController();
					break;
				default:
					break;
				}
			}
		}
		return controller;
	}	

	/**
	 * Resolves and caches the controller exactly as doPost does, but writes a reply only for the
	 * change-stage and change-log-level keys. Any other valid key, such as stop-run, gets no body
	 * from this method.
	 */
	@Override
	public void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
				
		String jsonStr = RPTServerUtilities.getPostData(req);
		jsonStr = jsonStr.replaceAll("undefined", "\"undefined\""); //$NON-NLS-1$ //$NON-NLS-2$
		RPTExecutionBaseController controller = null;
		JSONObject jsonObject = null;
		 
		try {
			// get the controller instance			
			String key = req.getPathInfo().replace("/", ""); //$NON-NLS-1$ //$NON-NLS-2$					
			controller = (RPTExecutionBaseController) controllerMap.get(key);
			if (controller == null) {
				controller = getController(key);
				if (controller == null) {
					resp.sendError(HttpServletResponse.SC_NOT_FOUND);
					return;
				}
				controllerMap.put(key, controller);
			}				
			
			if(key.equals(ExecutionControllerConstants.CHANGE_STAGE.getDesc())) {				
				// The cast holds because getController maps this key to a stage-duration
				// controller, and the cache stores only what getController returned for the same
				// key.
				jsonObject = ((RPTExecutionStageDurationController)controller).process();
				RPTServerUtilities.writeResponse(jsonObject.toString(false).getBytes(),
						req, resp, null);
				
			} else if(key.equals(ExecutionControllerConstants.CHANGE_LOG_LEVEL.getDesc())) {				
				jsonObject = ((RPTExecutionLogLevelController)controller).process();
				RPTServerUtilities.writeResponse(jsonObject.toString(false).getBytes(),
						req, resp, null);
				
			}

		} catch (Exception e) {
			// The reply carries only the exception message, which may be null, and no status is
			// set here.
			JSONObject resError = new JSONObject();
			resError.put("errorMsg", e.getMessage()); //$NON-NLS-1$
			RPTServerUtilities.writeResponse(resError.toString(false).getBytes(),
					req, resp, null);			
		}		
		
	}	

}
