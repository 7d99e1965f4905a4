/*
 * Receives statistics data that agents post over HTTP and passes it to the current schedule's
 * conductor, while GET only returns a fixed greeting. Each POST wraps the request in an
 * AgentRequest, reads the body and compares its UTF-8 byte length with the Content-Length header.
 * A match hands the data to the conductor with the agent name and request number, and a mismatch
 * answers 406.
 */
package com.ibm.rational.test.lt.server.execution.statistics;

import com.ibm.rational.test.lt.core.execution.IConductor;
import com.ibm.rational.test.lt.core.execution.NextgenLiaison;
import com.ibm.rational.test.lt.server.execution.utils.AgentRequest;
import com.ibm.rational.test.lt.server.execution.utils.AgentRequestException;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class StatisticsService extends HttpServlet
{	private static final long serialVersionUID = 1L;
	private static boolean debug = false;
	/**
	 * Replaced on every POST, so it holds whichever conductor the last request found, possibly
	 * null.
	 */
	private IConductor conductor;

	protected void doGet(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException 
	{	response.setContentType("text/html");
		response.setStatus(HttpServletResponse.SC_OK);
		response.getWriter().println("Hello from StatisticsService");
	}
	
	
	
	
	protected void doPost(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException 
	{	
		
		try
		{
			// If this throws, the catch only logs in debug mode and the response keeps its
			// container default status.
			AgentRequest agentRequest = new AgentRequest(request, response);
		

		
		// Capture the URL, for debugging
		String url= request.getRequestURL().toString();
		conductor = NextgenLiaison.INSTANCE.getSchedule();
		debug ("doPost() url '" + url + "'");
		String postData;
		
		
		
		
		debug("incomingStatisticsData: " + agentRequest.getEntity());
		
	
		/* Grab all of the 'text' from the POST data */
		postData = agentRequest.getEntity();
		
				
		// Set before validation, so a missing body or header still answers 200 without forwarding
		// data.
		response.setStatus(HttpServletResponse.SC_OK);
		
		/* Don't use the data unless it's all present - make sure the length matches */
		if ( postData != null )
		{	String contentLength = request.getHeader("Content-Length");
			if ( contentLength != null )
			{	if ( postData.getBytes("UTF-8").length != Integer.parseInt(contentLength) )
				{	response.setStatus(HttpServletResponse.SC_NOT_ACCEPTABLE);
					if (conductor != null)
					{	conductor.logit("StatisticsService received partial post");
					}
				}
				else if (conductor != null)
				{conductor.incomingStatisticsData( agentRequest.getAgentName(), agentRequest.getReqNum(), postData);
				}
			}
		}
	
	}
	catch (AgentRequestException e) {debug("AgentRequestException:  "+e.getMessage());}

	}
	
	
	
	
	/**
	 * Prints and logs only when the static flag is true, and it starts as false.
	 */
	private void debug(String s)
	{if(debug)
	{System.out.println(s);
		if (conductor != null)
		{conductor.logit(s);}
	}
	}

}
