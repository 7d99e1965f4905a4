// Stand-in for the cloud manager's charging message (see RPTCloudManager): the usage of a cloud
// run, reported as JSON.
package com.ibm.rational.test.lt.cloudmgr.common.json;

import com.google.gson.Gson;

public class CloudUsageV2 {
	private String ibmID;
	private String scheduleName;
	private String runID;
	private String secretKey;
	private long timeStamp;
	private int stopReasonCWB;
	private boolean chargeCWB;
	private Integer finalStatusLWB;
	private Boolean chargeLWB;
	private VirtualUserDataList virtualUserDataList;

	public void setIbmID(String ibmID) { this.ibmID = ibmID; }
	public void setScheduleName(String scheduleName) { this.scheduleName = scheduleName; }
	public void setRunID(String runID) { this.runID = runID; }
	public void setSecretKey(String secretKey) { this.secretKey = secretKey; }
	public void setTimeStamp(long timeStamp) { this.timeStamp = timeStamp; }
	public void setStopReasonCWB(int stopReasonCWB) { this.stopReasonCWB = stopReasonCWB; }
	public void setChargeCWB(boolean chargeCWB) { this.chargeCWB = chargeCWB; }
	public void setFinalStatusLWB(Integer finalStatusLWB) { this.finalStatusLWB = finalStatusLWB; }
	public void setChargeLWB(Boolean chargeLWB) { this.chargeLWB = chargeLWB; }
	public void setVirtualUserDataList(VirtualUserDataList virtualUserDataList) { this.virtualUserDataList = virtualUserDataList; }

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
