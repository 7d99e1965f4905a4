/*
 * Turns asset info into publishable report details that are built from the asset path alone.
 */
package com.ibm.rational.test.lt.report.moeb;

import com.hcl.test.qs.resultsregistry.IReportDetails;
import com.ibm.rational.test.lt.execution.stats.core.extensibility.IAssetInfo;
import com.ibm.rational.test.lt.execution.stats.core.extensibility.IStatsPublishParticipant2;
import com.ibm.rational.test.lt.report.moeb.qs.bean.FtReportDetails;

/**
 * Provides MOEB specific report details for publishing.
 */
public class FtReportPublishParticipant implements IStatsPublishParticipant2{

	@Override
	public IReportDetails getReportDetails(IAssetInfo ainfo) {
		// A null asset info yields null instead of details, so callers must handle a null result.
		if(ainfo==null){
			return null;
		}
	return new FtReportDetails(ainfo.getAssetPath());
	}
}
