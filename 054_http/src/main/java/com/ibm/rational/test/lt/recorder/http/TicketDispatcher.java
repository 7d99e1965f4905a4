package com.ibm.rational.test.lt.recorder.http;

/**
 * Hands out the tickets of the recording's elements: 1, 2, 3 ... in this process, across threads,
 * so that the order of the recording can be told from them.
 */
class TicketDispatcher {

	private static int ticket = 0;

	static synchronized int getTicket() {
		return ++ticket;
	}
}
