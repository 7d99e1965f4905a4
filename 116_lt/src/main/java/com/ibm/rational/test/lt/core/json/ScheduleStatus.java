package com.ibm.rational.test.lt.core.json;

import com.google.gson.Gson;

/**
 * The status of a schedule run on a cloud workbench, with its error message and the name and
 * version of its statistics, as JSON.
 */
public class ScheduleStatus {
	private final String scheduleName;
	private final String status;
	private final String errorMessage;
	private final String statisticsMonitorName;
	private final int statisticsVersion;

	public ScheduleStatus(String scheduleName, String status, String errorMessage, String statisticsMonitorName, int statisticsVersion) {
		this.scheduleName = scheduleName;
		this.status = status;
		this.errorMessage = errorMessage;
		this.statisticsMonitorName = statisticsMonitorName;
		this.statisticsVersion = statisticsVersion;
	}

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
