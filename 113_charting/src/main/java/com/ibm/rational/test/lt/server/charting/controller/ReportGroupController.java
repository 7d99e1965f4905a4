/*
 * Serves one report group and the reports in it. The constructor creates a ReportController for
 * each entry of the group's reports array, each on this group's path extended by the report id. A
 * GET with neither id nor query returns that array. query=children builds a tree listing from the
 * child controllers, and an id hands the request to that report's controller. A POST goes to an
 * existing report, or else creates a report controller from the posted JSON.
 */
package com.ibm.rational.test.lt.server.charting.controller;

import com.ibm.rational.test.lt.execution.results.data.collections.StringList;
import com.ibm.rational.test.lt.execution.results.internal.reportmanagement.ReportAssetManager;
import com.ibm.rational.test.lt.server.controller.RPTServiceController;
import com.ibm.rational.test.lt.server.utilities.RPTServerUtilities;
import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ReportGroupController extends RPTServiceController {

	private final String groupName;
	/**
	 * The same array object the parent built for this group, as passed in and not copied here.
	 */
	private final JSONArray reportsForGroup;

	public ReportGroupController(RPTServiceController parent, String groupName, JSONArray reportsForGroup, StringList path) {
		super(parent, path, groupName);
		this.groupName = groupName;
		this.reportsForGroup = reportsForGroup;
		ReportAssetManager.getInstance().getReportsForGroup(this.groupName);

		for (Object o : reportsForGroup) {
			String id = (String) ((JSONObject) o).get("id"); //$NON-NLS-1$

			// A new path list per report, e.g. [reports, definitions, group, reportId].
			StringList newPath = new StringList(getServicePath());
			newPath.add(id);
			// REPORT CONTROLLER
			new ReportController(this, (JSONObject) o, newPath, id);

		}

	}

	@Override
	public void doPut(StringList path, HttpServletRequest req, HttpServletResponse resp) throws IOException {
	}

	// forward to the report for the given id, or create a new report definition from the posted fields

	@Override
	public void doPost(StringList path, HttpServletRequest req, HttpServletResponse resp) throws IOException {
		// A missing or unknown id does not fail here. It takes the creation branch below.
		String key = req.getParameter("id"); //$NON-NLS-1$
		ReportController controller = ((ReportController) getControllerMap().get(key));

		if (controller != null) {
			controller.doPost(path, req, resp);

		} else {
			// The body must be a JSON object. Its "name" becomes the new controller's key, and the
			// controller is built with the request path rather than the group path plus that name.
			JSONObject newReportDefinition = (JSONObject) JSONObject.parseAny(new StringReader(RPTServerUtilities.getPostData(req)));
			ReportController rc = new ReportController(this, newReportDefinition, path, (String) newReportDefinition.get("name")); //$NON-NLS-1$
			rc.postNew(path, req, resp, newReportDefinition);
		}
	}

	public void doDelete(StringList path, HttpServletRequest req, HttpServletResponse resp) throws IOException {

	}

	@Override
	public void doGet(StringList path, HttpServletRequest req, HttpServletResponse resp) throws IOException {
		// id takes precedence over query. "?query=children" gives the children listing, while
		// "?id=X&query=children" is handed to report X.
		String key = req.getParameter("id"); //$NON-NLS-1$
		if (key == null) {
			key = req.getParameter("query"); //$NON-NLS-1$
		}
		if (key == null) {
			RPTServerUtilities.writeResponse(reportsForGroup.toString().getBytes("UTF-8"), req, resp, null); //$NON-NLS-1$
		} else {
			// The trim matches the "children " value that the custom group's callback URL
			// produces.
			if (key.trim().compareTo("children") == 0) { //$NON-NLS-1$
				JSONArray reportsJson = new JSONArray();
				for (String reportKey : getControllerMap().keySet()) {
					ReportController c = (ReportController) getControllerMap().get(reportKey);
					// Each spec needs a "display" object, because its menuText is copied into
					// "label". The $ref adds the report id so the client can request the next
					// level down.
					JSONObject report = c.getReportSpec();
					report.put("label", ((JSONObject) report.get("display")).get("menuText")); //$NON-NLS-1$ //$NON-NLS-2$
					report.put("type", "report"); //$NON-NLS-1$ //$NON-NLS-2$
					JSONObject children = new JSONObject();

					children.put("$ref", new StringBuilder("/reports/definitions/?group=").append(groupName).append("&id=").append(report.get("id")).append("&query=children&preventCache=").append(System.currentTimeMillis()) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							.toString());
					report.put("children", children); //$NON-NLS-1$
					reportsJson.add(report);
				}
				RPTServerUtilities.writeResponse((reportsJson.toString(false)).getBytes("UTF-8"), req, resp, null); //$NON-NLS-1$
				return;
			}
			// Any other key is treated as a report id.
			ReportController c = (ReportController) getControllerMap().get(key);
			if (c != null) {
				c.doGet(path, req, resp);
			} else {
				// An unknown report id gets a JSON-like error body instead of an exception.
				RPTServerUtilities.writeResponse("{error:\"report does not exist\"}".getBytes(), req, resp, null); //$NON-NLS-1$
			}
		}

	}

	@Override
	public Map<String, RPTServiceController> getControllerMap() {
		// The inherited map is created on first use, so lookups in this class never see null.
		if (this.controllerMap == null) {
			controllerMap = new HashMap<String, RPTServiceController>();
		}
		return controllerMap;
	}
}
