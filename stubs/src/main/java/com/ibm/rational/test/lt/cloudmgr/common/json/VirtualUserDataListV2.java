// Stand-in for the cloud manager's charging message (see RPTCloudManager): the virtual users of a
// cloud run, as a charging report carries them. toString() is the message's JSON.
package com.ibm.rational.test.lt.cloudmgr.common.json;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class VirtualUserDataListV2 {
	private String scheduleName;
	private String runId;
	private String secretKey;
	private List<VirtualUserDataV2> vuDataArray = new ArrayList<VirtualUserDataV2>();

	public String getScheduleName() { return scheduleName; }
	public void setScheduleName(String scheduleName) { this.scheduleName = scheduleName; }
	public String getRunId() { return runId; }
	public void setRunId(String runId) { this.runId = runId; }
	public String getSecretKey() { return secretKey; }
	public void setSecretKey(String secretKey) { this.secretKey = secretKey; }
	public List<VirtualUserDataV2> getVUDataArray() { return vuDataArray; }
	public void setVUDataArray(List<VirtualUserDataV2> vuDataArray) { this.vuDataArray = vuDataArray; }

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
