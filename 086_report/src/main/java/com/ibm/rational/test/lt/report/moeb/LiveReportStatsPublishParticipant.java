/*
 * Turns a report location into report details for stats publishing; the type argument is ignored.
 */
package com.ibm.rational.test.lt.report.moeb;

import com.hcl.test.qs.resultsregistry.IReportDetails;
import com.ibm.rational.test.lt.execution.stats.core.extensibility.IStatsPublishParticipant;
import com.ibm.rational.test.lt.report.moeb.qs.bean.ReportDetails;

public class LiveReportStatsPublishParticipant implements IStatsPublishParticipant {


	public LiveReportStatsPublishParticipant() {
	}

	@Override
	public IReportDetails getReportDetails(String type, String reportLocation) {
		if(reportLocation == null){
			return null;
		}
		ReportDetails ret = new ReportDetails(reportLocation);
		// A location from which ReportDetails derives no file name yields null, the same as a null
		// location.
		if(ret.getFileName()==null){
			return null;
		}
		return ret;
	}

}
