/*
 * Routes statistics requests to controllers chosen by path segment. GET and POST skip the first
 * segment, PUT skips two, and the next segment selects a controller from a map. The constructor
 * fills the map with only the shared results collection controller, under "results". The remaining
 * segments go to the controller's matching method, and a missing key or any exception from routing
 * or the controller becomes a 404 through errorResponse.
 */
package com.ibm.rational.test.lt.server.charting.statistics;

import com.ibm.rational.test.lt.execution.results.data.collections.StringList;
import com.ibm.rational.test.lt.server.charting.statistics.aggregation.RPTResultsCollectionController;
import com.ibm.rational.test.lt.server.controller.RPTServiceController;
import com.ibm.rational.test.lt.server.utilities.RPTServerUtilities;

import java.io.IOException;
import java.util.HashMap;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class StatisticsService extends HttpServlet {
	/**
	 * Filled once in the constructor and only read afterwards, so lookups from concurrent requests
	 * see a fixed map.
	 */
	HashMap<String,RPTServiceController> controllerMap = new HashMap<String,RPTServiceController>();
	
	public StatisticsService() {
		controllerMap.put("results", RPTResultsCollectionController.getInstance());
	}
	
	private static final long serialVersionUID = 3949778243387871182L;

	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws IOException {
		try {
			StringList pathList = new StringList(RPTServerUtilities.getPathInfo(request), "/");
			pathList.remove(0);
			String controllerKey = pathList.remove(0);
			RPTServiceController controller = controllerMap.get(controllerKey);
			if (controller == null) {
				// Throwing here lets one catch answer an unknown key with the same 404 as a
				// failure inside the controller.
				throw new Exception("No controller available");
			}
			controller.doGet(pathList, request, response);
		} catch (Exception e) {
			errorResponse(request, response, e);
		}
	}
	/**
	 * The exception is never inspected, so every failure is reported as 404 whatever its cause; an
	 * IOException from sendError is only logged.
	 */
	public void errorResponse(HttpServletRequest req, HttpServletResponse response, Exception e) {

		response.setStatus(HttpServletResponse.SC_NOT_FOUND);
		try {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
	public void doPost(HttpServletRequest request, HttpServletResponse response)
	throws IOException {
		try {
			StringList pathList = new StringList(RPTServerUtilities.getPathInfo(request), "/");
			pathList.remove(0);
			String controllerKey = pathList.remove(0);
			RPTServiceController controller = controllerMap.get(controllerKey);
			if (controller == null) {
				throw new Exception("No controller available");
			}
			controller.doPost(pathList, request, response);
		} catch (Exception e) {
			errorResponse(request, response, e);
		}
	}
	public void doPut(HttpServletRequest request, HttpServletResponse response)
	throws IOException {
		try {
			StringList pathList = new StringList(RPTServerUtilities.getPathInfo(request), "/");
			// PUT paths carry one more leading segment than GET and POST
			pathList.remove(0);
			pathList.remove(0);
			// For example, with segments [s0, s1, "results", "x"], s0 and s1 are dropped,
			// "results" picks the controller, and ["x"] is passed on.
			String controllerKey = pathList.remove(0);
			RPTServiceController controller = controllerMap.get(controllerKey);
			if (controller == null) {
				throw new Exception("No controller available");
			}
			controller.doPut(pathList, request, response);
		} catch (Exception e) {
			errorResponse(request, response, e);
		}		
	}	
}
