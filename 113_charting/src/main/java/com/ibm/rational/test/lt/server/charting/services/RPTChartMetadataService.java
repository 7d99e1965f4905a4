/*
 * Serves chart metadata over HTTP. GET and POST drop the first path segment and read the next one
 * as a key. The key "definitions" hands the remaining path to the shared report collection
 * controller. For GET, the key "default" instead looks up a result controller by the id inside a
 * JSON "result" parameter and writes that controller's default report as UTF-8. Any other key
 * leaves the response untouched.
 */
package com.ibm.rational.test.lt.server.charting.services;

import com.ibm.rational.test.lt.execution.results.data.collections.StringList;
import com.ibm.rational.test.lt.server.charting.controller.ReportCollectionController;
import com.ibm.rational.test.lt.server.charting.statistics.aggregation.RPTResultController;
import com.ibm.rational.test.lt.server.charting.statistics.aggregation.RPTResultsCollectionController;
import com.ibm.rational.test.lt.server.utilities.RPTServerUtilities;
import com.ibm.team.json.JSONObject;

import java.io.IOException;
import java.io.StringReader;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RPTChartMetadataService extends HttpServlet {

	private static final long serialVersionUID = 8299956732122110648L;

	/**
	 * Because this method is synchronized, concurrent GETs on one servlet instance run one at a
	 * time; doPost is not synchronized.
	 */
	public synchronized void doGet(HttpServletRequest request,
			HttpServletResponse response) throws IOException {
		StringList path = new StringList(RPTServerUtilities.getPathInfo(request), "/");
		path.remove(0);
		String key = path.remove(0);
		if (key.compareTo("definitions") == 0) {
			ReportCollectionController.getInstance().doGet(path, request, response);
		} else if (key.compareTo("default") == 0) {//default report for a given result ID
			// The "result" parameter must be a JSON object whose "id" member is a string; for
			// example, result={"id":"abc"} looks up "abc" in the results controller map.
			JSONObject resultObj = JSONObject.parse(new StringReader(request.getParameter("result")));
			String resultID = (String) resultObj.get("id");
			RPTResultController resultController = (RPTResultController) RPTResultsCollectionController.getInstance().getControllerMap().get(resultID);
			// An id with no registered controller answers 404 instead of a report.
			if (resultController == null) {
				response.sendError(HttpServletResponse.SC_NOT_FOUND);
				return;
			}
			RPTServerUtilities.writeResponse(resultController.getDefaultReport().toString().getBytes("UTF-8"), request, response, null);
		}
		
	}
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		StringList path = new StringList(RPTServerUtilities.getPathInfo(req), "/");
		path.remove(0);
		String key = path.remove(0);
		if (key.compareTo("definitions") == 0) {
			ReportCollectionController.getInstance().doPost(path, req, resp);
		}
	}

}
