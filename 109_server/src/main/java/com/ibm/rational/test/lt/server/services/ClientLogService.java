/*
 * Servlet that takes a log message posted by a web client, writes it with the sender's remote host
 * to standard output and to the product log, and answers "ok". A GET reads no body, logs nothing
 * and returns the same "ok".
 */
package com.ibm.rational.test.lt.server.services;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.server.RPTServerBundlePlugin;
import com.ibm.rational.test.lt.server.utilities.RPTServerUtilities;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ClientLogService extends HttpServlet{

	private static final long serialVersionUID = -4320599291188322505L;

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		// The whole body is read and decoded with the request's charset, falling back to UTF-8
		// when none is given.
		String  jsonStr = RPTServerUtilities.getPostData(req);
		System.out.println(req.getRemoteHost()+" : "+ jsonStr);
		// The remote host and the posted text are passed together as the two message arguments.
		PDLog.INSTANCE.log(RPTServerBundlePlugin.getDefault(), "RPTS1503E_LOGMSG_FROM_WEBCLIENT",
				15, new String[]{req.getRemoteHost(), jsonStr});
		// A null content type makes writeResponse send the body as text/javascript with status
		// 200.
		RPTServerUtilities.writeResponse("ok".toString().getBytes("UTF-8"), req, resp, null);
	}

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		RPTServerUtilities.writeResponse("ok".toString().getBytes("UTF-8"), req, resp, null);
	}
}
