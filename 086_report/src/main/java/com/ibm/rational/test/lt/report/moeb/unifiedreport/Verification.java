package com.ibm.rational.test.lt.report.moeb.unifiedreport;

/**
 * A verification of a step, as a detail of its event: its status and verdict message.
 */
public class Verification implements AdditionalDetailsValue {

	private String status;
	private String verdictMessage;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getVerdictMessage() {
		return verdictMessage;
	}

	public void setVerdictMessage(String verdictMessage) {
		this.verdictMessage = verdictMessage;
	}
}
