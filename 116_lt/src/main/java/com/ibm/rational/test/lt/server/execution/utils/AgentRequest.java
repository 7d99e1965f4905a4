package com.ibm.rational.test.lt.server.execution.utils;

import com.ibm.rational.test.lt.core.execution.IConductor;
import com.ibm.rational.test.lt.core.execution.NextgenLiaison;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Agent request obtained from the URL parameters
 *
 * Request is invalid if the required values: agentName and scheduleName are missing or are not
 * recognized by the executing schedule on the Web server
 *
 */
public class AgentRequest {
	private String agentName;
	private String scheduleName;
	private String entity;

	private long reqNum;

	/**
	 * Constructor
	 * Validates the request and sets up instance properties with the values in the HTTP request
	 * (other than the payload which is a String instead of having a reference to the HttpRequest
	 * object in memory)
	 *
	 * @param req
	 * @param resp
	 */
	public AgentRequest(final HttpServletRequest req, final HttpServletResponse resp) throws AgentRequestException {
		// Checks run in a fixed order: running schedule, schedule name, agent name. The first
		// failure sets the status, writes the message to the response body and throws, so later
		// checks and the field assignments never run.
		try {
			final IConductor c = NextgenLiaison.INSTANCE.getSchedule();
			if (c == null) {
				// A missing schedule is reported as 503, distinct from the 400 used for bad or
				// unrecognized parameters.
				resp.setStatus(HttpServletResponse.SC_SERVICE_UNAVAILABLE);

				final String s = "ERROR:  No schedule is currently executing";
				resp.getWriter().println(this.encodeString(s));
				throw new AgentRequestException(s);
			}

			final String sn_param = req.getParameter("scheduleName");

			// A missing or empty parameter is rejected before the conductor is asked to validate
			// it.
			if (sn_param == null || sn_param.equalsIgnoreCase("")) {
				resp.setStatus(HttpServletResponse.SC_BAD_REQUEST);

				final String s = "ERROR:  No schedule name specified";
				resp.getWriter().println(this.encodeString(s));
				throw new AgentRequestException(s);
			}
			if (!c.validateSchedule(sn_param)) {
				resp.setStatus(HttpServletResponse.SC_BAD_REQUEST);

				// The message quotes the executing schedule's name so the agent can see what it
				// failed to match.
				final String s =
						"ERROR:  Schedule specified by agent does not match the name of the schedule executing '"
								+ c.getScheduleName() + "'";
				resp.getWriter().println(this.encodeString(s));
				throw new AgentRequestException(s);
			}

			final String agentName_param = req.getParameter("agentName");

			if (agentName_param == null || agentName_param.equalsIgnoreCase("")) {
				resp.setStatus(HttpServletResponse.SC_BAD_REQUEST);

				final String s = "ERROR:  No agent name specified";
				resp.getWriter().println(this.encodeString(s));
				throw new AgentRequestException(s);
			}
			if (!c.validateAgent(agentName_param)) {
				resp.setStatus(HttpServletResponse.SC_BAD_REQUEST);

				final String s = "ERROR:  Agent name specified is not recognized by the schedule executor";
				resp.getWriter().println(this.encodeString(s));
				throw new AgentRequestException(s);
			}

			// Fields are assigned only after every check has passed; reqNum is -1 when absent or
			// not numeric.
			final RequestUtil reqUtil = new RequestUtil(req);
			this.entity = reqUtil.getBody();
			this.agentName = agentName_param;
			this.scheduleName = sn_param;
			this.reqNum = reqUtil.getReqNum();
		} catch (final IOException ioEx) {
			resp.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			throw new AgentRequestException("ERROR:  Unable to read the agent request: " + ioEx.getMessage());
		}
	}

	private String encodeString(final String s) throws UnsupportedEncodingException {
		final byte[] bytes = s.getBytes("UTF-8");
		return new String(bytes, "UTF-8");
	}

	/*
	 * Getters
	 */
	public String getAgentName() {
		return this.agentName;
	}

	public String getScheduleName() {
		return this.scheduleName;
	}

	public String getEntity() {
		return this.entity;
	}

	public long getReqNum() {
		return this.reqNum;
	}
}
