package com.ibm.rational.test.lt.execution.stats.core.extensibility;

import com.hcl.test.qs.resultsregistry.IReportDetails;

/** Gives the details of the report of an asset that is published with a result. */
public interface IStatsPublishParticipant2 {

	IReportDetails getReportDetails(IAssetInfo assetInfo);
}
