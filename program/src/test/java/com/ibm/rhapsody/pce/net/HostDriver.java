package com.ibm.rhapsody.pce.net;

/**
 * Plays the host program that loads Server: it polls for requests, answers each with a result and
 * ends on the request "quit". Started by ServerTest in a child process, with MATLAB_PORT_NO set.
 */
public class HostDriver {

	public static void main(String[] args) throws InterruptedException {
		Server server = new Server();
		server.initializeServer();
		for (String request = ""; !request.equals("quit"); request = server.receiveRequest()) {
			if (request.isEmpty())
				Thread.sleep(20);
			else
				server.sendResult("done: " + request);
		}
		server.finalizeServer();
	}
}
