/*
 * Handles export requests by choosing an export controller from the request path, for example
 * "/csv", "/html" or "/rtf", and passing the request to it. GET requests reach the controller with
 * no query object. POST requests first have their body read, passed through
 * RPTChartDataService.quoteBareUndefined and parsed as JSON. Controllers are created on first use
 * and cached per path key, so all later requests share them. Any Throwable, including an
 * unsupported path, is turned into a JSON body of the form {"errorMsg": message}.
 */
package com.ibm.rational.test.lt.server.export.service;

import com.ibm.rational.test.lt.server.charting.services.RPTChartDataService;
import com.ibm.rational.test.lt.server.controller.RPTServiceController;
import com.ibm.rational.test.lt.server.export.controllers.ExportController;
import com.ibm.rational.test.lt.server.export.controllers.ExportToCSVController;
import com.ibm.rational.test.lt.server.export.controllers.ExportToHTMLController;
import com.ibm.rational.test.lt.server.export.controllers.ExportToRTFController;
import com.ibm.rational.test.lt.server.utilities.RPTServerUtilities;
import com.ibm.team.json.JSONObject;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RPTServerExportService extends HttpServlet {

	private static final long serialVersionUID = -7678095439669714169L;
	HashMap<String, String> exportedDocuments = new HashMap<String, String>();
	/**
	 * Cache of controllers keyed by export type. It is a concurrent map because one servlet
	 * instance serves requests on many threads.
	 */
	Map<String, RPTServiceController> controllerMap = new ConcurrentHashMap<String, RPTServiceController>();

	public void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException 
	{

		String exportService = getServiceType(request);

		try 
		{
			getExportController(exportService).doGet(null, request, response, null);
		} 
		catch (Throwable e) 
		{
			JSONObject resError = new JSONObject();
			resError.put("errorMsg", e.getMessage());
			RPTServerUtilities.writeResponse(resError.toString(false).getBytes(), request, response, null);
		}
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException 
	{

		String jsonStr = RPTServerUtilities.getPostData(request);
		jsonStr = RPTChartDataService.quoteBareUndefined(jsonStr);

		String exportSerevice = getServiceType(request);
		
		JSONObject queryObject;

		try 
		{		
			// The cast needs the top-level JSON value to be an object. An array or any other value
			// makes the cast throw, and the catch reports that as an error.
			queryObject = (com.ibm.team.json.JSONObject) JSONObject.parseAny(new StringReader(jsonStr));
			getExportController(exportSerevice).doPost(null, request, response, queryObject);
		} 
		catch (Throwable e) 
		{
			JSONObject resError = new JSONObject();
			resError.put("errorMsg", e.getMessage());
			RPTServerUtilities.writeResponse(resError.toString(false).getBytes(), request, response, null);
		}
	}
	
	private String getServiceType(HttpServletRequest request)
	{
		String pathInfo = request.getPathInfo();
		// Removes every slash, so "/csv" becomes "csv" and "/a/b" becomes "ab". A null path gives
		// "", which getExportController rejects.
		return pathInfo == null ? "" : pathInfo.replace("/", "");
	}
	
	private ExportController getExportController(String key)
	{
		ExportController controller = null;
		controller = (ExportController) controllerMap.get(key);

		if (controller == null) 
		{
			if("csv".equals(key))
			{
				controller = new ExportToCSVController(null, null, null);
			}
			else if("html".equals(key))
			{
				controller =  new ExportToHTMLController(null, null, null);
			}
			else if("rtf".equals(key))
			{
				controller = new ExportToRTFController(null, null, null);
			}
			else
			{
				// The message becomes the errorMsg of the JSON error response.
				throw new IllegalArgumentException("Unsupported export type: " + key);
			}
			
			controllerMap.put(key, controller);
		}
		return controller;
	}


}
