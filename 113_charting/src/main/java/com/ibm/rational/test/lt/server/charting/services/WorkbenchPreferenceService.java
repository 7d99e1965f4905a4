/*
 * Passes workbench preference GET requests to the shared WorkbenchPrefController. The request path
 * is split on "/", its first segment is dropped, and the rest goes to the controller, which writes
 * the response. This servlet overrides only doGet.
 */
package com.ibm.rational.test.lt.server.charting.services;

import com.ibm.rational.test.lt.execution.results.data.collections.StringList;
import com.ibm.rational.test.lt.server.charting.workbench.WorkbenchPrefController;
import com.ibm.rational.test.lt.server.utilities.RPTServerUtilities;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WorkbenchPreferenceService extends HttpServlet {

	private static final long serialVersionUID = 35939854102907572L;

	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		StringList pathList = new StringList(RPTServerUtilities.getPathInfo(req), "/");
		pathList.remove(0);
		WorkbenchPrefController.getInstance().doGet(pathList, req, resp);
	}
}
