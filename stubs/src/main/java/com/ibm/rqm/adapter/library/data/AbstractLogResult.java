// Stand-in for the test-management server's adapter library (host code): the fields of a result
// that the adapter reports, which its subclasses set.
package com.ibm.rqm.adapter.library.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public abstract class AbstractLogResult implements ILogResult {
	protected ResultStateEnum status;
	protected long startTime;
	protected long endTime;
	protected String buildId;
	protected String machine;
	protected String testCaseLink;
	protected String testScriptLink;
	protected String eWILink;
	protected String[] defectLinks;
	protected CustomProperty[] customProperties;
	protected ILogEvent[] logEvents;
	protected int pointsAttempted;
	protected int pointsBlocked;
	protected int pointsFailed;
	protected int pointsInconclusive;
	protected int pointsPassed;
	private final List<String> attachmentIds = new ArrayList<String>();
	private Properties executionVariables;

	public ResultStateEnum getStatus() {
		return status;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public CustomProperty[] getCustomProperties() {
		return customProperties;
	}

	public List<String> getAttachmentIds() {
		return attachmentIds;
	}

	public void addAttachmentId(String id) {
		attachmentIds.add(id);
	}

	public Properties getExecutionVariables() {
		return executionVariables;
	}

	public void setExecutionVariables(Properties executionVariables) {
		this.executionVariables = executionVariables;
	}
}
