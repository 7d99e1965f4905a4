// Stand-in for the team server (a host program) whose servlet pieces 360 holds: the handler through
// which the servlet's batch processor serves each part of a batch request.
package com.ibm.team.repository.service.internal.util;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface IRequestHandler {

	void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException;

	void handleException(HttpServletRequest request, HttpServletResponse response, int statusCode, String message,
			Throwable exp, boolean shouldLog) throws IOException;
}
