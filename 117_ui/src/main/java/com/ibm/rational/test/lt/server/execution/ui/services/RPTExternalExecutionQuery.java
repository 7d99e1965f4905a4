/*
 * Answers a GET with a JSON object holding one field, isExecutionControlEnabled, read from the
 * server service for the port the request arrived on. The service is fetched on each request and
 * the serialized reply is passed to the shared response writer.
 */
package com.ibm.rational.test.lt.server.execution.ui.services;

import com.ibm.rational.test.lt.server.IRptServerService;
import com.ibm.rational.test.lt.server.RPTServerBundlePlugin;
import com.ibm.rational.test.lt.server.utilities.RPTServerUtilities;
import com.ibm.team.json.JSONObject;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This Servlet is used to query for information about RPT's external execution control status of the 
 * current installation.
 */
public class RPTExternalExecutionQuery extends HttpServlet {

	private static final long serialVersionUID = -2404630347186472415L;

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		IRptServerService service = RPTServerBundlePlugin.getDefault().waitForServerService();
		JSONObject reply = new JSONObject();
		// The server's local port, not the client's, is the key passed to the service, so the
		// answer depends on which listener received the request.
		reply.put( "isExecutionControlEnabled", service.getExternalExecutionControl( req.getLocalPort() ));
		// The no-argument getBytes encodes with the platform default charset.
		RPTServerUtilities.writeResponse(reply.toString().getBytes(),req,resp,null);
	}

}
