/*
 * Front servlet for the web analytics pages. Each GET is tagged for Internet Explorer when its
 * user-agent contains "MSIE", then refused with 403 unless remote access is allowed or the caller
 * is local. Otherwise the path segment after the first picks a controller from a map. The map gets
 * one entry, "WebAnalytics", in the constructor; an empty path is redirected to it and unknown
 * keys get 404.
 */
package com.ibm.rational.test.lt.server.charting.services;

import com.ibm.rational.test.lt.execution.results.data.collections.StringList;
import com.ibm.rational.test.lt.server.RPTServerBundlePlugin;
import com.ibm.rational.test.lt.server.charting.controller.WebAnalyticsController;
import com.ibm.rational.test.lt.server.controller.RPTServiceController;
import com.ibm.rational.test.lt.server.settings.ServerPreferences;
import com.ibm.rational.test.lt.server.utilities.RPTServerUtilities;

import java.io.IOException;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RPTWebService extends HttpServlet {
	
	private static final long serialVersionUID = 1928242665787653615L;
	
	/**
	 * Keys are matched against path segments exactly, including case.
	 */
	HashMap<String,RPTServiceController> controllerMap = new HashMap<String,RPTServiceController>();
	
	public RPTWebService() {
		controllerMap.put("WebAnalytics", new WebAnalyticsController(null, null, "WebAnalytics"));
	}

	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		//determine browser type
		String browserType=req.getHeader("user-agent");
        if (browserType!=null && browserType.indexOf("MSIE")>-1)
        {
            System.out.println("Internet Explorer detected as Client browser. Applying settings for IE.");
		    // Downstream code can read the "browserType" request attribute to adjust its output
		    // for IE.
		    req.setAttribute("browserType", "IE");
        }
		if (checkRemoteAccess(req)) {

			StringList pathList = new StringList(RPTServerUtilities.getPathInfo(req), "/");

			if (pathList.size() == 0) {
				resp.sendRedirect("/RPTWeb/WebAnalytics");
			} else {
				pathList.remove(0);
				String controllerKey = pathList.remove(0);
				RPTServiceController controller = controllerMap.get(controllerKey);
				if (controller != null) {
					controller.doGet(pathList, req, resp);
				} else {
					resp.sendError(HttpServletResponse.SC_NOT_FOUND);
				}
			}
		} else {
			resp.sendError(HttpServletResponse.SC_FORBIDDEN);
		}
	}

	protected boolean checkRemoteAccess(HttpServletRequest req) {
		ServerPreferences preferences = 
			RPTServerBundlePlugin.getDefault().getPreferences();
		// Access is denied only when the preference forbids remote access and the local and remote
		// addresses differ; for example, a request whose remote address equals the server's local
		// address passes even with remote access off.
		if (!preferences.isAllowRemoteAccess() && !req.getLocalAddr().equals(req.getRemoteAddr())) {
			return false;
		}
		return true;
	}
}
