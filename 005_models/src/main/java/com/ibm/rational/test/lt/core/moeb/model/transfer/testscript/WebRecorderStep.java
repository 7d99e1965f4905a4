package com.ibm.rational.test.lt.core.moeb.model.transfer.testscript;

/**
 * What a browser's recorder script posts to the web UI recorder service: the id of the browser
 * that recorded it, the kind of request and its events as a JSON text.
 */
public class WebRecorderStep {
	public String uniqueId;
	public int requestType;
	public String jsonString;
}
