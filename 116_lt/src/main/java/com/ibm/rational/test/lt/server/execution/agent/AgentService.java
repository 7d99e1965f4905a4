/*
 * Servlet endpoint through which remote agents poll for work and report back, with every request
 * routed by a substring match on the request URL. GET calls are agent work polls (handled by
 * getWork), add or remove calls for a workbench, or an HTML status page of known agents. POST
 * calls forward agent stdout and stderr, launch and termination events, and work results to the
 * schedule or to the agent's MajordomoInfo. All state lives in the NextgenLiaison and
 * KExecutorLiaison singletons, so the servlet itself holds none. Diagnostic logging goes through
 * the schedule only when the rptNextgenDebug system property is set.
 */
package com.ibm.rational.test.lt.server.execution.agent;

import com.ibm.rational.test.lt.core.comm.AgentExecSecure;
import com.ibm.rational.test.lt.core.comm.WorkRequest;
import com.ibm.rational.test.lt.core.comm.WorkRequestResult;
import com.ibm.rational.test.lt.core.execution.IConductor;
import com.ibm.rational.test.lt.core.execution.ILiaison;
import com.ibm.rational.test.lt.core.execution.KExecutorLiaison;
import com.ibm.rational.test.lt.core.execution.MajordomoInfo;
import com.ibm.rational.test.lt.core.execution.NextgenLiaison;
import com.ibm.rational.test.lt.server.execution.utils.AgentRequest;
import com.ibm.rational.test.lt.server.execution.utils.AgentRequestException;
import com.ibm.rational.test.lt.server.utilities.RPTServerUtilities;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AgentService extends HttpServlet 
{
	private static final long serialVersionUID = 1L;

	//---------------------
	public AgentService()
	{
		super();
	}

	//---------------------
	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException 
	{
		// The full request URL is matched with contains, so each branch fires whatever the prefix
		// or context path, and the first matching test wins.
		String url = request.getRequestURL().toString();
		debug("doGet: " + url);
		
		if(url.contains("/agent/whatisthybidding")) { //$NON-NLS-1$
			getWork(request, response);
		}
		else if(url.contains("/agent/testwboper")) { //$NON-NLS-1$
			String oper = request.getParameter("oper"); //$NON-NLS-1$
			String agent = request.getParameter("agent"); //$NON-NLS-1$
			String host = request.getParameter("host"); //$NON-NLS-1$
			
			ILiaison liaison = NextgenLiaison.INSTANCE;
			
			// The operation name is compared without regard to case, and a null oper falls through
			// to the bad-request reply; in both cases the agent name is wrapped as a one-element
			// host list.
			if("add".equalsIgnoreCase(oper)) { //$NON-NLS-1$
				// The port is read only for add, because removal identifies the workbench by agent
				// and host alone.
				String port = request.getParameter("port"); //$NON-NLS-1$
				
				List<String> hostNames = new ArrayList<String>();
				hostNames.add(agent);
				liaison.addWorkbench(hostNames, host, port);
			}
			else if("remove".equalsIgnoreCase(oper)) { //$NON-NLS-1$
				List<String> hostNames = new ArrayList<String>();
				hostNames.add(agent);
				liaison.removeWorkbench(hostNames, host);
			}
			else {
				response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
				response.getWriter().println("ERROR:  Request not understood"); //$NON-NLS-1$
			}
		}
		else if(url.contains("/agent/status")) { //$NON-NLS-1$
			ILiaison liaison = NextgenLiaison.INSTANCE;
			// Each map key is an IP string that is resolved and reverse-looked-up for display, so
			// the page may block on name resolution once per agent.
			Map<String, MajordomoInfo> mdMap = liaison.getMajordomoInfo();
			Set<Map.Entry<String, MajordomoInfo>> entries = mdMap.entrySet();
			Iterator<Map.Entry<String, MajordomoInfo>> iter = entries.iterator();
			
			response.setContentType("text/html"); //$NON-NLS-1$
			response.setStatus(HttpServletResponse.SC_OK);
			response.getWriter().println("<html>"); //$NON-NLS-1$
			
			Map.Entry<String,MajordomoInfo> entry;
			while(iter.hasNext() == true) {
				entry = iter.next();
				
				String ipStr = entry.getKey();
				MajordomoInfo mdInfo = entry.getValue();
				InetAddress address = InetAddress.getByName(ipStr);
				// Produces one paragraph per agent, for example "<p>agent1.example     true
				// 1700000000</p>", giving its name, active flag and last contact time.
				String line = "<p>" + address.getCanonicalHostName() + "     " +  //$NON-NLS-1$ //$NON-NLS-2$
					mdInfo.isActive() + "     " + mdInfo.getLastContactTime() + "</p>";  //$NON-NLS-1$//$NON-NLS-2$
				response.getWriter().println(line);
			}
			
			response.getWriter().println("</html>"); //$NON-NLS-1$
		}
		else {
			response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
			response.getWriter().println("ERROR:  Request not understood"); //$NON-NLS-1$
		}
	}

	//---------------------
	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException 
	{
		String url = request.getRequestURL().toString();
		debug("do Post: " + url);
		
		// The OUT and ERR branches differ only in which conductor method receives the agent's
		// posted text.
		if(url.contains("/agent/OUT")) { //$NON-NLS-1$
			AgentRequest agentRequest;
			IConductor conductor;
			try {
				debug("AgentService doPost() url '" + url + "'"); //$NON-NLS-1$ //$NON-NLS-2$
				agentRequest = new AgentRequest(request, response);
				conductor = NextgenLiaison.INSTANCE.getSchedule();
				debug("STDOUT: '" + agentRequest.getEntity() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
				conductor.incomingStdout(agentRequest.getAgentName(), agentRequest.getEntity());
				response.setStatus(HttpServletResponse.SC_OK);
				
			} catch (AgentRequestException e) {
				debug("AgentRequestException:  " + e.getMessage()); //$NON-NLS-1$
			}
		}
		else if(url.contains("/agent/ERR")) { //$NON-NLS-1$
			AgentRequest agentRequest;
			IConductor conductor;
			
			try {
				debug("AgentService doPost() url '" + url + "'"); //$NON-NLS-1$ //$NON-NLS-2$
				agentRequest = new AgentRequest(request, response);
				conductor = NextgenLiaison.INSTANCE.getSchedule();
				debug("STDERR: '" + agentRequest.getEntity() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
				conductor.incomingStderr(agentRequest.getAgentName(), agentRequest.getEntity());
				response.setStatus(HttpServletResponse.SC_OK);
				
			} catch (AgentRequestException e) {
				debug("AgentRequestException:  " + e.getMessage()); //$NON-NLS-1$
			}
		}
		else if(url.contains("/agent/launched")) { //$NON-NLS-1$
			AgentRequest agentRequest;
			IConductor conductor;
			String ip;
			
			try {
				debug("AgentService doPost() url '" + url + "'"); //$NON-NLS-1$ //$NON-NLS-2$
				agentRequest = new AgentRequest(request, response);
				ILiaison liaison = NextgenLiaison.INSTANCE;
				ip = request.getParameter("ip"); //$NON-NLS-1$
				conductor = NextgenLiaison.INSTANCE.getSchedule();
				// The posted ip parameter is read but only the agent name is passed on to the
				// schedule.
				conductor.processLaunched(agentRequest.getAgentName());
				response.setStatus(HttpServletResponse.SC_OK);
				
			} catch (AgentRequestException e) {
				debug("AgentRequestException:  " + e.getMessage()); //$NON-NLS-1$
			}
		}
		else if(url.contains("/agent/terminated")) { //$NON-NLS-1$
			AgentRequest agentRequest;
			IConductor conductor;
			String ip;
			String rcStr;
			
			try {
				debug("AgentService doPost() url '" + url + "'"); //$NON-NLS-1$ //$NON-NLS-2$
				ILiaison liaison = NextgenLiaison.INSTANCE;
				ip = request.getParameter("ip"); //$NON-NLS-1$
				agentRequest = new AgentRequest(request, response);
				conductor = NextgenLiaison.INSTANCE.getSchedule();
				rcStr = request.getParameter("rc"); //$NON-NLS-1$
				// The rc parameter is parsed as the exit code, so "rc=3" reaches processTerminated
				// as 3 along with the posted body.
				conductor.processTerminated(agentRequest.getAgentName(), Integer.parseInt(rcStr), agentRequest.getEntity());
				response.setStatus(HttpServletResponse.SC_OK);
				
			} catch (AgentRequestException e) {
				debug("AgentRequestException:  " + e.getMessage()); //$NON-NLS-1$
			}
		}
		else if(url.contains("/agent/workRequestResult")) { //$NON-NLS-1$
			
			debug("AgentService doPost() url '" + url + "'"); //$NON-NLS-1$ //$NON-NLS-2$
			ILiaison liaison = NextgenLiaison.INSTANCE;
			MajordomoInfo mdInfo;
			String agentReportedIpAddress = request.getParameter("ip");  //$NON-NLS-1$
			String success = request.getParameter("success");  //$NON-NLS-1$
			// The posted body is the serialized result, and it is applied to the agent found by
			// its self-reported IP rather than by the connection address.
			String entity = RPTServerUtilities.getPostData(request);
			debug("entity '" + entity + "'"); //$NON-NLS-1$ //$NON-NLS-2$
			WorkRequestResult workRequestResult = new WorkRequestResult(entity);			
			
			mdInfo = liaison.getMajordomoInfoViaIP(agentReportedIpAddress);
			debug("Calling workRequestCompleted()"); //$NON-NLS-1$
			mdInfo.workRequestCompleted(workRequestResult);
			
			response.setStatus(HttpServletResponse.SC_OK);
		}
		else {
			response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
			response.getWriter().println("ERROR:  Request not understood"); //$NON-NLS-1$
		}
	}	// end of doPost()

	//------------------------------------------
	private void getWork(HttpServletRequest request, HttpServletResponse response) throws IOException 
	{
		boolean responseWritten = false;
		ILiaison liaison = NextgenLiaison.INSTANCE;
		String canonicalHostName = request.getParameter("canonicalHostName"); //$NON-NLS-1$
		String agentReportedIpAddress = request.getParameter("ip");  //$NON-NLS-1$
		String archStr = request.getParameter("arch");  //$NON-NLS-1$
		String ramStr = request.getParameter("ram");  //$NON-NLS-1$
		String pollStr = request.getParameter("poll");  //$NON-NLS-1$
		String respStr;
		String versionStr = request.getParameter("version");  //$NON-NLS-1$
		String engineListSizeStr = request.getParameter("engineListSize");  //$NON-NLS-1$
		String agentLicenseType = request.getParameter("agentLicenseType");  //$NON-NLS-1$
		String osName = request.getParameter("osName");  //$NON-NLS-1$
		// Stays 0 when the agent omits engineListSize, so the setter below always receives a
		// value.
		int engineListSize = 0;
		
		
		if(engineListSizeStr != null) {
			engineListSize = Integer.parseInt(engineListSizeStr);
		}
		
		// Last contact is updated before anything else, so even a poll that gets no work still
		// refreshes the agent's liveness.
		liaison.updateLastContact(canonicalHostName, agentReportedIpAddress);
		
		debug("AgentService GET cHN=" + canonicalHostName + //$NON-NLS-1$
				" ip=" + agentReportedIpAddress + " arch=" + archStr +  //$NON-NLS-1$ //$NON-NLS-2$
				" ram=" + ramStr); //$NON-NLS-1$
		
		MajordomoInfo mdInfo = liaison.getMajordomoInfoViaIP(agentReportedIpAddress);
		debug("setEngineListSize=" + engineListSize); //$NON-NLS-1$
		mdInfo.setEngineListSize(engineListSize);
		
		// Each optional attribute is stored only when present, so an omitted parameter leaves the
		// previously recorded value in place.
		if(ramStr != null) {
			debug("setRAM=" + ramStr);  //$NON-NLS-1$
			mdInfo.setRAM(ramStr);
		}
		
		if(pollStr != null) {
			debug("setPoll=" + pollStr);  //$NON-NLS-1$
			mdInfo.setPollInterval(Long.parseLong(pollStr));
		}
		
		if(archStr != null) {
			debug("setArch=" + archStr); //$NON-NLS-1$
			mdInfo.setArch(archStr);
		}
		
		if(versionStr != null) {
			debug("version=" + versionStr); //$NON-NLS-1$
			mdInfo.setMajordomoVersion(versionStr);
		}
		
		if(agentLicenseType != null) {
			debug("agentLicenseType=" + agentLicenseType);  //$NON-NLS-1$
			mdInfo.setAgentLicenseType(agentLicenseType);
		}
		
		if(osName != null) {
			debug("osName=" + osName);  //$NON-NLS-1$
			mdInfo.setOSName(osName);
		}

		KExecutorLiaison executorLiaison = KExecutorLiaison.INSTANCE;
		// Work queued with KExecutorLiaison for this IP takes precedence over the agent's own
		// pending work.
		WorkRequest workRequest = executorLiaison.getWorkRequest(agentReportedIpAddress);
		if(workRequest != null) {
			respStr = workRequest.toString();
			
    		response.setStatus(HttpServletResponse.SC_OK);
    		responseUtf8Xml(response, respStr);
    		responseWritten = true;
    		debug("KExecutorLiaison has a work request for " + agentReportedIpAddress);  //$NON-NLS-1$
    		debug(workRequest.toString());
    	}
		else if(mdInfo.gotWorkToDo() == true) {
			
			int securePort = liaison.getSecurePort();
			
			// When security is on and the poll arrived on another port, the agent gets no work,
			// only a securerequest naming the secure port. For example, with secure port 7443 and
			// a poll on 8080 the details carry "7443"; a poll arriving on 7443 itself falls
			// through to the real work.
			if(liaison.isSecure() && (securePort != request.getLocalPort())) {
				AgentExecSecure execSecure = new AgentExecSecure();
				execSecure.setSecurePort(String.valueOf(liaison.getSecurePort()));
				workRequest = new WorkRequest();
				workRequest.setType("securerequest"); //$NON-NLS-1$
				workRequest.setDetails(execSecure.toString());				
				respStr = workRequest.toString();
				response.setStatus(HttpServletResponse.SC_OK);
				responseUtf8Xml(response, respStr);
				responseWritten = true;
			}
			else {
				respStr = mdInfo.getWorkRequest();
				debug("AgentService response: " + respStr);  //$NON-NLS-1$
				if(respStr != null) {
	        		response.setStatus(HttpServletResponse.SC_OK);
	        		responseUtf8Xml(response, respStr);
	        		responseWritten = true;
	        	}
	        	else {
	        		// Pending work that yields no request text is answered with 404 and an empty
	        		// body.
	        		response.setStatus(HttpServletResponse.SC_NOT_FOUND);
	        		responseUtf8Xml(response, ""); //$NON-NLS-1$
	        		responseWritten = true;
	        	}
			}
    	}
    	
    	// The flag makes sure a branch that produced no reply still gets exactly one fallback 404.
    	if(responseWritten == false) {
    		respStr = "AgentService responding with 'no work for this host name'"; //$NON-NLS-1$
    		debug(respStr);
    		response.setStatus(HttpServletResponse.SC_NOT_FOUND);
    		responseUtf8Xml(response, respStr);
    	}
	}	// end of getWork()

	//--------------------------------------------------------------
	private void responseUtf8Xml(HttpServletResponse response, String xml) throws IOException
	{
		response.setContentType("text/xml; charset=\"utf-8\""); //$NON-NLS-1$
		debug("AgentService responding with " + xml);  //$NON-NLS-1$ 
		// The encoder's buffer starts at position 0, so its limit is the byte count. A fresh
		// encoder reports malformed input, so an unpaired surrogate surfaces as a
		// CharacterCodingException, which is an IOException.
		ByteBuffer byteBuf = Charset.forName("UTF-8").newEncoder().encode(CharBuffer.wrap(xml)); //$NON-NLS-1$
		byte[] bytes = new byte[byteBuf.limit()];
		byteBuf.get(bytes);
    	response.getOutputStream().write(bytes);
	}
	
	//---------------------------------
	private synchronized void debug(String s)
	{
		// The property is read on each call, so logging can be switched on at runtime. Messages
		// are dropped when no schedule is active.
		if(System.getProperty("rptNextgenDebug") != null) { //$NON-NLS-1$
			IConductor conductor = NextgenLiaison.INSTANCE.getSchedule();
			if(conductor != null) {
				conductor.logit(s);
			}
		}
	}
}
