/*
 * Binds report events to logevents.json, written as UTF-8 JSON and copied into final and live
 * zips.
 */
package com.ibm.rational.test.lt.report.moeb.logger.persistance;

import com.ibm.rational.test.lt.core.moeb.model.transfer.report.ReportEvents;

public class MoebReportEvents  extends AbstractMoebLogElements<ReportEvents>{

	public MoebReportEvents() {
		super();
	}

	@Override
	public String getFileName() {
		return "logevents.json";
	}
}
