package com.ibm.rational.test.lt.execution.stats.core.extensibility;

import com.hcl.test.qs.resultsregistry.IReportDetails;

/** Gives the details of a report of a given type and location that is published with a result. */
public interface IStatsPublishParticipant {

	IReportDetails getReportDetails(String type, String reportLocation);
}
