package com.ibm.rational.test.lt.core.execution;

import com.ibm.rational.test.lt.core.comm.WorkRequestResult;

import java.util.LinkedList;

/**
 * Maintain watchdog status for this message queue.
 */

public class MajordomoInfo {

	private String 	address = null;		/*Majordomo (queue) name*/
	private long 	lastContactTime = 0;
	
	// The maximum time since the last contact for which we will continue to consider this queue active 
	private final int MIN_ACTIVITY = 10000;
	
	private String hostName;
	private int engineListSize;
	private String ram;
	private long pollInterval;
	private String arch;
	private String majordomoVersion;
	private String agentLicenseType;
	private String osName;
	/** Work requests waiting for the agent, each with whom to tell when it is handed out. */
	private final LinkedList<Object[]> workRequests = new LinkedList<Object[]>();
	private WorkRequestResult lastWorkRequestResult;

	public MajordomoInfo(String name) {
		address = name;
	}
	
	public String getAddress() {
		return address;
	}
	
	public long getLastContactTime() {
		return lastContactTime;
	}
	public void setLastContactTime(long lastContactTime) {
		this.lastContactTime = lastContactTime;
	}
	
	public boolean isActive() {
		if ((System.currentTimeMillis() - lastContactTime) > MIN_ACTIVITY) {
			return false;
		} else {
			return true;
		}
	}

	public String getHostName() { return hostName; }
	public void setHostName(String hostName) { this.hostName = hostName; }
	public void setEngineListSize(int engineListSize) { this.engineListSize = engineListSize; }
	public void setRAM(String ram) { this.ram = ram; }
	public void setPollInterval(long pollInterval) { this.pollInterval = pollInterval; }
	public void setArch(String arch) { this.arch = arch; }
	public void setMajordomoVersion(String majordomoVersion) { this.majordomoVersion = majordomoVersion; }
	public void setAgentLicenseType(String agentLicenseType) { this.agentLicenseType = agentLicenseType; }
	public void setOSName(String osName) { this.osName = osName; }

	public String getOSName() { return osName; }

	/**
	 * Queues a work request (its XML) for this agent; submitter, if any, is told when the agent
	 * takes it.
	 */
	public synchronized void addWorkRequest(String workRequest, IWorkRequestSubmitter submitter) {
		workRequests.addLast(new Object[] { workRequest, submitter });
	}

	public synchronized boolean gotWorkToDo() {
		return !workRequests.isEmpty();
	}

	/**
	 * Hands out the oldest queued work request, or null when there is none.
	 */
	public String getWorkRequest() {
		Object[] entry;
		synchronized (this) {
			entry = workRequests.poll();
		}
		if (entry == null) {
			return null;
		}
		if (entry[1] != null) {
			((IWorkRequestSubmitter) entry[1]).workRequestDelivered();
		}
		return (String) entry[0];
	}

	/**
	 * The agent's report on the last work request it carried out.
	 */
	public void workRequestCompleted(WorkRequestResult result) {
		lastWorkRequestResult = result;
	}

	public WorkRequestResult getLastWorkRequestResult() { return lastWorkRequestResult; }
}
