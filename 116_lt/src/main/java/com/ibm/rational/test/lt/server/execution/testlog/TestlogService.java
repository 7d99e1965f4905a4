/*
 * Takes test log fragments that agents POST, passes each one to the conductor, and returns the
 * conductor's result code as the HTTP status. GET only answers with a fixed greeting. System
 * properties can turn on debug output, which also goes to the conductor's log, and can make every
 * fragment be appended to a dump file that is cleared when the class loads.
 */
package com.ibm.rational.test.lt.server.execution.testlog;

import com.ibm.rational.test.lt.core.execution.IConductor;
import com.ibm.rational.test.lt.core.execution.NextgenLiaison;
import com.ibm.rational.test.lt.server.execution.utils.AgentRequest;
import com.ibm.rational.test.lt.server.execution.utils.AgentRequestException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet implementation class TestlogService
 */
public class TestlogService extends HttpServlet {
	private static final long serialVersionUID = 1L;

    /**
     * Both settings are read from system properties once, when the class loads. debug defaults to
     * false, and a missing dumpFile property turns dumping off.
     */
    private static boolean debug = Boolean.parseBoolean(System.getProperty("TestlogService.debug", "false"));
    private static String testlogDumpFile = System.getProperty("TestlogService.dumpFile");
    /**
     * Set from the liaison on every POST and also used by debug() to copy messages into the
     * conductor's log. It is null until the first POST.
     */
    IConductor conductor;

    static { 
    	// A dump file left from before is deleted at class load, so each run's dump starts empty
    	// and later writes only append to it.
    	if (testlogDumpFile != null) {
    		File file = new File(testlogDumpFile);
    		file.delete();
    	}
    }
    
    /**
     * @see HttpServlet#HttpServlet()
     */
    public TestlogService() {
        super();
    }

	/**
	 * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse response)
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		response.setContentType("text/html");
		response.setStatus(HttpServletResponse.SC_OK);
		response.getWriter().println("Hello from TestlogService");
	}

	/**
	 * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse response)
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		conductor = NextgenLiaison.INSTANCE.getSchedule();
		try {
			AgentRequest agentRequest = new AgentRequest(request, response);
			debug(agentRequest.getAgentName() + " log: " + agentRequest.getEntity().length() + " chars");
			if (testlogDumpFile != null) {
				dumpTestLog(agentRequest.getEntity());
			}
			// The status code returned by the conductor becomes the HTTP status sent back to the
			// agent.
			int sc = conductor.incomingTestlogData(agentRequest.getAgentName(), agentRequest.getEntity());
			response.setStatus(sc);
		} catch (AgentRequestException e) {
			debug("AgentRequestException:  " + e.getMessage());
		}
	}

	private void debug(String s) {
		if (debug) {
			System.out.println(s);
			if (conductor != null) {
				conductor.logit(s);
			}
		}
	}

	/**
	 * Static and synchronized, so fragments from concurrent POSTs are appended whole, one after
	 * another. Each call opens the file in append mode, closes it through try-with-resources, and
	 * encodes the text with the platform default charset.
	 */
	private static synchronized void dumpTestLog(String testlogFragment) {
		try (FileOutputStream fOut = new FileOutputStream(testlogDumpFile, true)) {
			fOut.write(testlogFragment.getBytes());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
