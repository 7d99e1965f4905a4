package com.ibm.rational.test.lt.core.moeb.model.transfer.applications;

/** A web application: its address, the context after it, and the protocol with its "://". */
public class WebUiApp extends ApplicationDetails {
	public String address;
	public String appContext;
	public String protocol;
}
