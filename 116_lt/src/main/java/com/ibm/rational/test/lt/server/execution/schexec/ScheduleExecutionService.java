/*
 * Receives the HTTP traffic that agents send while a schedule runs and hands it to the current
 * conductor, which it gets from the NextgenLiaison.INSTANCE singleton on every call. doGet and
 * doPost pick a handler by matching a path fragment in the request URL. GET requests long-poll for
 * agent commands and return encoded values. POST requests forward agent messages, status and VU
 * data to the conductor unchanged. IOExceptions are logged through the conductor and rethrown,
 * while AgentRequestExceptions are only printed when debug is on.
 */
package com.ibm.rational.test.lt.server.execution.schexec;

import com.ibm.rational.test.lt.core.execution.IConductor;
import com.ibm.rational.test.lt.core.execution.NextgenLiaison;
import com.ibm.rational.test.lt.core.utils.DPW;
import com.ibm.rational.test.lt.server.execution.utils.AgentRequest;
import com.ibm.rational.test.lt.server.execution.utils.AgentRequestException;
import com.ibm.team.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet implementation class ScheduleExecutionService
 */
public class ScheduleExecutionService extends HttpServlet {
	private static final long serialVersionUID = 1L;
	/**
	 * Upper bound, in milliseconds, on how long doGetAgentCommand holds an agent's GET open while
	 * it waits for a command.
	 */
	private static final long longPollTimeout = 10000;	// ten seconds

    /**
     * Controls whether debug() prints to the console. It starts false and nothing in this class
     * changes it.
     */
    private static boolean debug = false;

    /**
     * Default constructor.
     */
    public ScheduleExecutionService() {
        super();
    }
	/**
	 * @see HttpServlet#doGet(HttpServletRequest request,HttpServletResponse
	 *      response)
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		try {
    		String url = request.getRequestURL().toString();
    		// Routing matches substrings of the full URL, so the first branch whose fragment
    		// appears anywhere in the URL handles the request.
    		if (url.contains("/schexec/agentcmd")) {
       			try {
       				doGetAgentCommand(request, response);
       			} catch (AgentRequestException e) {
       				// AgentRequestException is only printed when debug is on, and this handler
       				// sets no status for the response.
       				debug("AgentRequestException:  " + e.getMessage());
       			}
    		} else if (url.contains("/schexec/manifest")) {
    			doGetManifest(request, response);
    		} else if (url.contains("/schexec/getlaststopreason")) {
    		    doGetLastStopReason(request, response);
    		} else if (url.contains("/schexec/HCLEnvironment")) {
    		   doGetHclEnvironments(request, response);
    		} else if (url.contains("/schexec/DPLPassword")) {
    		    doGetDPLPassword(request, response);
    		} else {
    			// invalid request
       			response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
       			response.getWriter().println("ERROR:  Request not understood");
    		}
		}
		catch(IOException e) {
			// IOExceptions from any handler are logged through the current conductor, then
			// rethrown so the container still sees the failure.
			IConductor conductor = NextgenLiaison.INSTANCE.getSchedule();
			conductor.logThrowable(e);
			throw e;
		}
	}

	/**
	 * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse
	 *      response)
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		try {
		String url = request.getRequestURL().toString();
		if (url.contains("/schexec/agentmsg")) {
			try {
				debug("doPost() url '" + url + "'");
				// Building an AgentRequest gives the agent name and body. If that throws, the
				// branch ends without setting the OK status.
				AgentRequest agentRequest = new AgentRequest(request, response);
				IConductor conductor = NextgenLiaison.INSTANCE.getSchedule();
				debug("SES /agentmsg '" + agentRequest.getEntity() + "'");
				conductor.incomingMessage(agentRequest.getAgentName(), agentRequest.getEntity());
				response.setStatus(HttpServletResponse.SC_OK);
			} catch (AgentRequestException e) {
				debug("AgentRequestException:  " + e.getMessage());
			}
		} else if (url.contains("/schexec/agentstatus")) {
			try {
				debug("ScheduleExecutionService doPost() url '" + url + "'");
				AgentRequest agentRequest = new AgentRequest(request, response);
				IConductor conductor = NextgenLiaison.INSTANCE.getSchedule();
				conductor.agentStatus(agentRequest.getAgentName(), agentRequest.getEntity());
				response.setStatus(HttpServletResponse.SC_OK);
			} catch (AgentRequestException e) {
				debug("AgentRequestException:  " + e.getMessage());
			}
		} else if (url.contains("/schexec/agentvudata")) {
			try {
				debug("ScheduleExecutionService doPost() url '" + url + "'");
				AgentRequest agentRequest = new AgentRequest(request, response);
				IConductor conductor = NextgenLiaison.INSTANCE.getSchedule();
				String jsonVUData = agentRequest.getEntity();
				debug("VUDATA");
				debug(jsonVUData);
				// The v1 and v2 VU data branches differ only in which conductor method receives
				// the JSON. Their URL fragments don't contain each other, so both can never match
				// the same URL.
				conductor.processVUData(jsonVUData);
				response.setStatus(HttpServletResponse.SC_OK);
			} catch (AgentRequestException e) {
				debug("AgentRequestException:  " + e.getMessage());
			}
		} else if (url.contains("/schexec/v2/agentvudata")) {
			try {
				debug("ScheduleExecutionService doPost() url '" + url + "'");
				AgentRequest agentRequest = new AgentRequest(request, response);
				IConductor conductor = NextgenLiaison.INSTANCE.getSchedule();
				String jsonVUData = agentRequest.getEntity();
				debug("VUDATA V2");
				debug(jsonVUData);
				conductor.processVUDataV2(jsonVUData);
				response.setStatus(HttpServletResponse.SC_OK);
			} catch (AgentRequestException e) {
				debug("AgentRequestException:  " + e.getMessage());
			}
		} else {
			// invalid request
			response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
			response.getWriter().println("ERROR:  Request not understood");
		}
	}
		catch(IOException e) {
			IConductor conductor = NextgenLiaison.INSTANCE.getSchedule();
			conductor.logThrowable(e);
			throw e;
		}
	}

	private void doGetManifest(HttpServletRequest request, HttpServletResponse response) {
	}
	

	
	private void doGetAgentCommand(HttpServletRequest request, HttpServletResponse response) throws IOException, AgentRequestException {
		AgentRequest agentRequest = new AgentRequest(request, response);
		// reqNum is read from the query string and parsed inside the loop, so every retry asks the
		// conductor for the same request number.
		String reqNumStr = request.getParameter("reqNum");
		String url = request.getRequestURL().toString();
		debug("doGet() url '" + url + "'");
		IConductor conductor = NextgenLiaison.INSTANCE.getSchedule();
		long timeout = longPollTimeout;
		String cmd = null;
		// Long-poll loop: it asks for a command until one arrives, the agent has no lock, or the
		// time budget runs out. For example, if the lock is notified after 3000 ms, timeout drops
		// to 7000 and getCommand is tried again. A spurious wakeup is handled the same way.
		while (timeout > 0) {
			try {
				long reqNum = Long.parseLong(reqNumStr);
				cmd = conductor.getCommand(agentRequest.getAgentName(), reqNum);
				if (cmd == null) {
					debug("getCommand() returned " + cmd);
					// Waiting on the per-agent lock lets code that notifies this object end the
					// wait early, instead of the request always waiting the full timeout.
					Object cmdLock = conductor.getCommandLock(agentRequest.getAgentName());
					long startTime = System.currentTimeMillis();
					if (cmdLock != null) {
						synchronized(cmdLock) {
							debug("doGet() wait(" + timeout + ")");
							cmdLock.wait(timeout);
						}
						// Subtracting the real elapsed time keeps the total wait across repeated
						// wakeups within longPollTimeout.
						timeout -= System.currentTimeMillis() - startTime;
					} else {
						// With no lock for this agent nothing can wake the wait, so the loop gives
						// up at once and the request gets the 404 reply.
						break;
					}
				} else {
					break;
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();	// re-set interrupted status
				break;
			} catch (NullPointerException e) {
				// treat this the same as no command to return
				break;
			}
		}
		if (cmd != null) {
			response.setStatus(HttpServletResponse.SC_OK);
			responseUtf8Xml(response, cmd);
		} else {
			// A 404 with the "No command" body is the reply for every empty outcome: timeout,
			// missing lock, interrupt or NullPointerException.
			response.setStatus(HttpServletResponse.SC_NOT_FOUND);
			response.getWriter().print("No command");
		}
	}
	private void doGetLastStopReason(HttpServletRequest request, HttpServletResponse response) throws IOException {
		NextgenLiaison liaison = NextgenLiaison.INSTANCE;
		// The value comes from the liaison singleton and goes back as plain text, for example
		// "stopReason=3".
		int stopReason = liaison.getLastStopReason();
        response.setContentType("text/html");
		response.setStatus(HttpServletResponse.SC_OK);
		debug("Responding with stopReason=" + stopReason);
		response.getWriter().print("stopReason=" + stopReason);
	}
	
	private void doGetDPLPassword(HttpServletRequest request, HttpServletResponse response) throws IOException {
		String url = request.getRequestURL().toString();
        debug("doGetDPLPassword url '" + url + "'");
		IConductor conductor = NextgenLiaison.INSTANCE.getSchedule();
		String dpw = null;
		DPW dpwEncoder = new DPW();
		try {
			// The conductor's value is encoded with DPW, using the schedule name and a fresh salt
			// from getNextSalt. Any exception leaves dpw null, which leads to the 404 branch.
			dpw = dpwEncoder.encode(conductor.getScheduleName(), dpwEncoder.getNextSalt(), conductor.getDPLPassword());
		}
		catch (Exception e) {
			debug("doGetDPLPassword " + e.toString());
		}
		if (dpw != null) {
			response.setStatus(HttpServletResponse.SC_OK);
			responseUtf8Xml(response, dpw);
			debug("doGetDPLPassword response is '" + dpw + "'");

		} else {
			response.setStatus(HttpServletResponse.SC_NOT_FOUND);
			response.getWriter().print("No command");
		}
	}

    private void doGetHclEnvironments(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // names of environment variables we search for 
        List<String> envNames = Arrays.asList("HCL_ONETEST_OFFLINE_TOKEN", "RTCP_OFFLINE_TOKEN");
        // env will include name, value pairs for environment variables that are defined
        JSONObject env = new JSONObject();
        StringWriter writer = new StringWriter();
        // prepare JSON object that will be returned
        for (String envName : envNames) {
            String envValue = System.getenv(envName);
            if (envValue != null) {
               env.put(envName,envValue);
            }
        }
        env.serialize(writer);
        DPW dpwEncoder = new DPW();
        IConductor conductor = NextgenLiaison.INSTANCE.getSchedule();
        String serializedEnv;
        try {
            // The serialized JSON is encoded the same way as the DPL reply, with the schedule name
            // and a fresh salt.
            serializedEnv = dpwEncoder.encode(conductor.getScheduleName(), dpwEncoder.getNextSalt(), writer.toString());
            response.setStatus(HttpServletResponse.SC_OK);
            responseUtf8Xml(response, serializedEnv);
        }
        catch(Exception e) {
            // Any failure here answers 404 with no body, unlike the other handlers, which also
            // write "No command".
            response.setStatus(HttpServletResponse.SC_NOT_FOUND);
        }
    }
    
	/**
	 * Writes the message through the output stream as UTF-8 bytes, so the body matches the charset
	 * that the content type declares.
	 */
	private void responseUtf8Xml(HttpServletResponse response, String msg) throws IOException {
		response.setContentType("text/xml; charset=\"utf-8\"");
		debug("ScheduleExecutionService responding with " + msg);
		byte[] respBuf = msg.getBytes("UTF-8");
		response.getOutputStream().write(respBuf);
	}
	

    @SuppressWarnings("unused")
    private void doGetBootJar(HttpServletRequest request, HttpServletResponse response) throws IOException {
        NextgenLiaison liaison = NextgenLiaison.INSTANCE;
        String bootJarFileName = liaison.getBootJar();
        // Backslashes in the path are turned into forward slashes before the file is opened.
        bootJarFileName = bootJarFileName.replace('\\', '/');
        response.setContentType("application/jar");

        System.out.println("bootJarFileName " + bootJarFileName);
        File f = new File(bootJarFileName);
        InputStream is = new FileInputStream(f);
        response.setHeader("Content-disposition", "attachment;filename=[B]boot.jar[/B]");

        int read = 0;
        byte[] bytes = new byte[1024];
        OutputStream os = response.getOutputStream();

        while((read = is.read(bytes)) != -1) {
            os.write(bytes, 0, read);
        }
        os.flush();
        os.close();

        response.setStatus(HttpServletResponse.SC_OK);
    }

	/**
	 * Synchronized so that messages from concurrent request threads are printed one at a time.
	 */
	private synchronized void debug(String s) {
        if (debug) {
        	System.out.println(s);
        }
    }
}
