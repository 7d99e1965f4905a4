package com.ibm.rational.test.lt.testgen.http;

import java.util.ArrayList;
import java.util.List;

public class HttpPage {
	/**
	 * Both start at -1 until assigned.
	 */
	int loTicket = -1, hiTicket = -1;
	int connectionScreen = 0;
	String title = null, titleRecorded = null;
	String path = null;
	/**
	 * Starts as an empty string rather than null like the other strings, so it can be compared
	 * without a null check.
	 */
	String host = "";
	boolean titleStart = false;
	String annotatedTitle = null;
	boolean titleEnd = false;
	boolean titleManufactured = false;
	boolean bypass = false;
	boolean dueToMaxThink = false;
	List<ParsedHttpMessage> reqresp = new ArrayList<ParsedHttpMessage>();		// just messages
	ParsedHttpResponse phr = null;
	int timeFCS = 0;			// time of first send
	int timeLCS = 0;			// time of last send
	int timeFCR = 0;			// time of first response
	int timeLCR = 0;			// time of last response
	int timeTFCR = 0;			// time of trailing first chunk response
	int timeThink = 0;
	int timeAnnotation = 0;
	
	public HttpPage() {
		
	}
	
	/**
	 * Returns the live list, so changes made by callers change this page.
	 */
	public List<ParsedHttpMessage> getReqresp() {
		return reqresp;
	}

	public void setTitle(String title) {
		this.title = title;		
	}

	public String getTitle() {
		return this.title;		
	}

	public void setAnnotatedTitle(String title) {
		this.annotatedTitle = title;		
	}

	public String getAnnotatedTitle() {
		return this.annotatedTitle;		
	}
}
