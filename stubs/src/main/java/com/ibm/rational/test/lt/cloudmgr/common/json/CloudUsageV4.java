// Stand-in for the cloud manager's charging message (see RPTCloudManager): the usage of a cloud
// run with the times of its schedule's states and its virtual users in the second format, as JSON.
package com.ibm.rational.test.lt.cloudmgr.common.json;

import com.google.gson.Gson;

public class CloudUsageV4 {
	private String ibmID;
	private String scheduleName;
	private String runID;
	private String secretKey;
	private long timeScheduleLaunched;
	private long timeScheduleRamping;
	private long timeScheduleRunning;
	private long timeScheduleHistoryComplete;
	private long timeScheduleDone;
	private long timeScheduleError;
	private int stopReasonCWB;
	private boolean chargeCWB;
	private Integer finalStatusLWB;
	private Boolean chargeLWB;
	private VirtualUserDataListV2 virtualUserDataList;

	public void setIbmID(String ibmID) { this.ibmID = ibmID; }
	public void setScheduleName(String scheduleName) { this.scheduleName = scheduleName; }
	public void setRunID(String runID) { this.runID = runID; }
	public void setSecretKey(String secretKey) { this.secretKey = secretKey; }
	public void setTimeScheduleLaunched(long time) { timeScheduleLaunched = time; }
	public void setTimeScheduleRamping(long time) { timeScheduleRamping = time; }
	public void setTimeScheduleRunning(long time) { timeScheduleRunning = time; }
	public void setTimeScheduleHistoryComplete(long time) { timeScheduleHistoryComplete = time; }
	public void setTimeScheduleDone(long time) { timeScheduleDone = time; }
	public void setTimeScheduleError(long time) { timeScheduleError = time; }
	public void setStopReasonCWB(int stopReasonCWB) { this.stopReasonCWB = stopReasonCWB; }
	public void setChargeCWB(boolean chargeCWB) { this.chargeCWB = chargeCWB; }
	public void setFinalStatusLWB(Integer finalStatusLWB) { this.finalStatusLWB = finalStatusLWB; }
	public void setChargeLWB(Boolean chargeLWB) { this.chargeLWB = chargeLWB; }
	public void setVirtualUserDataList(VirtualUserDataListV2 virtualUserDataList) { this.virtualUserDataList = virtualUserDataList; }

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
