/*
 * Answers GET requests by handing the whole request and response to the shared
 * ClientConfigController instance, with a newly created empty StringList as the first argument.
 * This servlet writes nothing itself.
 */
package com.ibm.rational.test.lt.server.charting.services;

import com.ibm.rational.test.lt.execution.results.data.collections.StringList;
import com.ibm.rational.test.lt.server.charting.configuration.ClientConfigController;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RPTChartConfigDataService extends HttpServlet {

	private static final long serialVersionUID = 5859511008344155536L;

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		StringList emptyStringList = new StringList();
		ClientConfigController.getInstance().doGet(emptyStringList, req, resp);		
	}
}
