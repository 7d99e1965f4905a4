/*
 * Console check of the daemon socket that sends three commands in turn through one
 * MacOsXJunixSockets object and prints each reply.
 */
package com.ibm.rational.test.lt.recorder.core.util;

import java.io.IOException;

public class TestJunixSockets {
public static void main(String[] args) throws IOException, InterruptedException {
	String response;
	MacOsXJunixSockets jusk=new MacOsXJunixSockets();
	// TEST Operation 1 - get status
	System.out.println("Sending to Daemon:'getData'");
	// Passing true also sends <End> after the reply is read. Each call opens and closes its own
	// connection, so reusing jusk carries no state between calls.
	response=jusk.daemonOperation("getData",true);
	System.out.println("Daemon response:");
	System.out.print(response);
	System.out.println("\n");
	// TEST Operation 2 - on
	System.out.println("\nSending to Daemon:'pOn'");
	response=jusk.daemonOperation("pOn",true);
	System.out.println("Daemon response:");
	System.out.print(response);
	System.out.println("\n");
	// TEST Operation 3 - off
	System.out.println("\nSending to Daemon:'pOff'");
	response=jusk.daemonOperation("pOff",true);
	System.out.println("Daemon response:");
	System.out.print(response);
	System.out.println("All Done");
	
}
}
