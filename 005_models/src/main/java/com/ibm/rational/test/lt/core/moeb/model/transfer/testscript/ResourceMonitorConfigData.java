package com.ibm.rational.test.lt.core.moeb.model.transfer.testscript;

/** The resource monitoring that a device does while it plays a test: the resources watched and how often (milliseconds). */
public class ResourceMonitorConfigData {
	public boolean isRmEnabled;
	public int pollInterval;
	public boolean e2eEnabled;
	/** CPU, physical memory, virtual memory, battery, network transmitted, network received. */
	public boolean[] devResources;
}
