package com.ibm.rational.test.lt.trace.internal;

public class TicketDispatcher {

	/*
	 * This utility is used to dispatch numbers 1-n, sequentially, 
	 * across threads in a given process. 
	 * 
	 */
	
	static int iTicket = 0;
	/**
	 * First ticket after start or reset is 1; unique across threads.
	 */
	synchronized static int getTicket(){
		iTicket++;
		return iTicket;
	}
	synchronized static void reset(){
		iTicket = 0;
	}
}
