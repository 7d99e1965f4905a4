/*
 * Answers workbench preference queries over HTTP through one shared controller. A GET whose first
 * path segment is "autocompare" returns a JSON object holding the results plugin's compare-launch
 * preference flag; other segments get a not-found error. A static helper supplies a refresh
 * interval taken from a system property.
 */
package com.ibm.rational.test.lt.server.charting.workbench;

import com.ibm.rational.test.lt.execution.results.data.collections.StringList;
import com.ibm.rational.test.lt.execution.results.view.ResultsPlugin;
import com.ibm.rational.test.lt.server.controller.RPTServiceController;
import com.ibm.rational.test.lt.server.utilities.RPTServerUtilities;
import com.ibm.team.json.JSONObject;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WorkbenchPrefController extends RPTServiceController {

	/**
	 * Created lazily by getInstance and shared by every later caller.
	 */
	private static WorkbenchPrefController instance = null;


	static public WorkbenchPrefController getInstance() {
		if(instance == null) {
			instance = new WorkbenchPrefController();
		}
		return instance;
	}

	private WorkbenchPrefController() {
		super(null, null, null);
	}

	/**
	 * Delete, post and put requests are accepted, but the controller writes nothing for them.
	 */
	public void doDelete(StringList path, HttpServletRequest req,
			HttpServletResponse resp) throws IOException {
		return;
	}

	@Override
	public void doGet(StringList path, HttpServletRequest req,
			HttpServletResponse resp) throws IOException {
		JSONObject resultJson = new JSONObject();
		/* the first remaining path segment names the requested preference */
		String autoCompareNode = path.remove(0);
		// Only the exact, case-sensitive segment "autocompare" matches; "AutoCompare" falls
		// through to the not-found branch.
		if (autoCompareNode.compareTo("autocompare") == 0) {
			boolean launchCompare = ResultsPlugin.getDefault().getPreferenceStore().getBoolean("P_SMARTLOAD_LAUNCH_COMPARE");
			resultJson.put("autocompare", launchCompare);
		} else {
			resp.sendError(HttpServletResponse.SC_NOT_FOUND);
		}
		RPTServerUtilities.writeResponse(resultJson.toString(false).getBytes("UTF-8"), req, resp, null);
	}

	/**
	 * Parses the rptWebRefreshInterval system property as an integer, falling back to 5000 when it
	 * is absent or invalid: "abc" gives 5000, "2000" gives 2000.
	 */
	public static Integer getRefreshInterval() {
		Integer refreshInterval = 5000;
		String refreshString = System.getProperty("rptWebRefreshInterval");
		if (refreshString != null) {
			try {
				refreshInterval = Integer.valueOf(refreshString);
			} catch(NumberFormatException nfe) {
				refreshInterval = 5000;
			}
		}
		return refreshInterval;
	}

	@Override
	public void doPost(StringList path, HttpServletRequest req,
			HttpServletResponse resp) throws IOException {
		return;
	}

	@Override
	public void doPut(StringList path, HttpServletRequest req,
			HttpServletResponse resp) throws IOException {
		return;
	}

}
