/*
 * Serves HTTP POST and GET requests whose path, with slashes removed, names a controller key.
 * doPost parses the body as a JSON object and hands it to that key's controller. doGet asks the
 * controller for pages or page elements and writes them out as a JSON array. Both methods share
 * controllerMap, so each key's controller is built once by getController and then reused.
 */
package com.ibm.rational.test.lt.server.rtb.services;

import com.ibm.rational.test.lt.server.charting.services.RPTChartDataService;
import com.ibm.rational.test.lt.server.controller.RPTServiceController;
import com.ibm.rational.test.lt.server.rtb.controllers.RPTController;
import com.ibm.rational.test.lt.server.rtb.controllers.RTBBaseController;
import com.ibm.rational.test.lt.server.rtb.controllers.RTBStatTableController;
import com.ibm.rational.test.lt.server.rtb.util.RTBConstants;
import com.ibm.rational.test.lt.server.utilities.RPTServerUtilities;
import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;

import java.io.IOException;
import java.io.StringReader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RTBService extends HttpServlet {

	private static final long serialVersionUID = -7495940315410746756L;
	/**
	 * Holds one controller per key for the life of this servlet instance; the concurrent map lets
	 * requests on different threads read and add entries.
	 */
	Map<String, RPTServiceController> controllerMap = new ConcurrentHashMap<String, RPTServiceController>();

	public void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {

		//  Get POST parameters and JSON
		String jsonStr = RPTServerUtilities.getPostData(request);
		JSONObject jsonObject;
		jsonStr = RPTChartDataService.quoteBareUndefined(jsonStr);
		RTBBaseController controller = null;
		try {
			jsonObject = (JSONObject) JSONObject.parseAny(new StringReader(jsonStr));
			// Removes every slash, not only the leading one: "/pages" gives "pages", and
			// "/show/stats" would give "showstats".
			String key = request.getPathInfo().replace("/", "");

			controller = (RTBBaseController) controllerMap.get(key);
			if (controller == null) {
				controller = getController(key);
				controllerMap.put(key, controller);
			}
			controller.doPost(null, request, response, jsonObject);
		} catch (Exception e) {
			// Any failure, from parsing through the controller's own work, is printed and answered
			// as 404, with the message wrapped in a JSON errorMsg field.
			e.printStackTrace();
			JSONObject resError = new JSONObject();
			resError.put("errorMsg", e.getMessage());
			response.sendError(HttpServletResponse.SC_NOT_FOUND, resError.toString(false));
		}
	}

	/**
	 * Scans every constant for one whose text equals the key. pages and pageelements each get
	 * their own RPTController and showstats gets an RTBStatTableController; a key that matches no
	 * constant yields null.
	 */
	private RTBBaseController getController(String key) {
		RTBBaseController controller = null;
		RTBConstants[] constants = RTBConstants.values();
		for (RTBConstants c : constants) {
			if (c.getDesc().equals(key)) {
				switch (c) {
				case PAGES:
				case PAGE_ELEMENTS:
					controller = new RPTController();
					break;
				case SHOW_STATS:
					controller = new RTBStatTableController();
					break;
				default:
					break;
				}
			}
		}
		return controller;
	}

	/**
	 * Only the pages and pageelements keys write a body here. An unknown key is answered 404;
	 * other errors come back as JSON with errorMsg, not as the 404 used by doPost.
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		//  Get POST parameters and JSON
		String jsonStr = RPTServerUtilities.getPostData(request);
		// Quotes every occurrence of undefined, including ones inside strings: {"a":undefined}
		// becomes {"a":"undefined"}.
		jsonStr = jsonStr.replaceAll("undefined", "\"undefined\"");
		RTBBaseController controller = null;
		JSONArray jsonObjectArr = null;
		try {
			String key = request.getPathInfo().replace("/", "");

			controller = (RTBBaseController) controllerMap.get(key);
			if (controller == null) {
				controller = getController(key);
				if (controller == null) {
					// Unknown keys stop here, so in this method null is never put into the map.
					response.sendError(HttpServletResponse.SC_NOT_FOUND);
					return;
				}
				controllerMap.put(key, controller);
			}
			if (key.equals(RTBConstants.PAGE_ELEMENTS.getDesc())) {
				// The cast holds because getController maps only the pages and pageelements keys
				// to RPTController.
				jsonObjectArr = ((RPTController)controller).getPageElements();
				RPTServerUtilities.writeResponse(jsonObjectArr.toString(false).getBytes(), request, response, null);
			} else if (key.equals(RTBConstants.PAGES.getDesc())) {
				jsonObjectArr = ((RPTController)controller).getPages();
				RPTServerUtilities.writeResponse(jsonObjectArr.toString(false).getBytes(), request, response, null);
			}
		} catch (Exception e) {
			JSONObject resError = new JSONObject();
			resError.put("errorMsg", e.getMessage());
			RPTServerUtilities.writeResponse(resError.toString(false).getBytes(), request, response, null);
		}
	}
}
