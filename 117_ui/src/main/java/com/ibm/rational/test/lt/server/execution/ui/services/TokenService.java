/*
 * Exchanges a posted refresh_token for an access token issued by the shared liaison's token
 * service. A missing parameter gets a bare 400 error, an unknown token gets 403 with a JSON body
 * of type, detail and status, and success gets 200 with access_token in JSON.
 */
package com.ibm.rational.test.lt.server.execution.ui.services;

import com.ibm.rational.test.lt.core.execution.ILiaison;
import com.ibm.rational.test.lt.core.execution.NextgenLiaison;
import com.ibm.team.json.JSONObject;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This Servlet is used to allow access to the token service from the webpage.
 */
public class TokenService extends HttpServlet {

	private static final long serialVersionUID = 1L;

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		String refresh_token = req.getParameter("refresh_token");		
		// Only absence is rejected here; an empty value still reaches the token generator.
		if (refresh_token != null) {
			ILiaison liason = NextgenLiaison.INSTANCE;
			ILiaison.ServerAccessTokens tokenService = liason.getServerAccessTokens();			
			String access_token = tokenService.generateAccessToken(refresh_token);
			JSONObject reply = new JSONObject();
			// A null from generateAccessToken is the sole signal that the refresh token was not
			// accepted.
			if (access_token != null) {
				reply.put("access_token", access_token);
				resp.setStatus(HttpServletResponse.SC_OK);
			} else {
				reply.put("type", "invalidtoken");
				reply.put("detail", "Supplied authentication token unknown");
				// The body repeats the status as the string "403", so a client reading only the
				// JSON still sees it.
				reply.put("status", String.valueOf(HttpServletResponse.SC_FORBIDDEN));
				resp.setStatus(HttpServletResponse.SC_FORBIDDEN);
			}
			// The content type is set before getWriter is called, so the writer's character
			// encoding follows it.
			resp.setContentType("application/json");
	        PrintWriter writer = resp.getWriter();
	        writer.println(reply.toString());
	        writer.flush();
		} else {
			// sendError lets the container produce the body, so this path returns no JSON.
			resp.sendError(HttpServletResponse.SC_BAD_REQUEST);
		}
	}
}
