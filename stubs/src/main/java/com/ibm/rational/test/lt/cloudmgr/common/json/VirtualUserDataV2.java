// Stand-in for the cloud manager's charging message (see RPTCloudManager): one virtual user of a
// cloud run, with the agent that ran it and when it started and stopped.
package com.ibm.rational.test.lt.cloudmgr.common.json;

public class VirtualUserDataV2 {
	private String virtualUserName;
	private long virtualUserGlobalNumber;
	private String userGroupName;
	private String agentHostName;
	private long startTime;
	private long stopTime;

	public String getVirtualUserName() { return virtualUserName; }
	public void setVirtualUserName(String virtualUserName) { this.virtualUserName = virtualUserName; }
	public long getVirtualUserGlobalNumber() { return virtualUserGlobalNumber; }
	public void setVirtualUserGlobalNumber(long virtualUserGlobalNumber) { this.virtualUserGlobalNumber = virtualUserGlobalNumber; }
	public String getUserGroupName() { return userGroupName; }
	public void setUserGroupName(String userGroupName) { this.userGroupName = userGroupName; }
	public String getAgentHostName() { return agentHostName; }
	public void setAgentHostName(String agentHostName) { this.agentHostName = agentHostName; }
	public long getStartTime() { return startTime; }
	public void setStartTime(long startTime) { this.startTime = startTime; }
	public long getStopTime() { return stopTime; }
	public void setStopTime(long stopTime) { this.stopTime = stopTime; }
}
