/*
 * Binds the report header to header.json, saved through JSONUtils and copied into final and live
 * report zips.
 */
package com.ibm.rational.test.lt.report.moeb.logger.persistance;

import com.ibm.rational.test.lt.core.moeb.model.transfer.report.ReportHeader;

public class ReportHeaderLogElement extends AbstractMoebLogElements<ReportHeader>{

	public ReportHeaderLogElement() {
		super();
	}

	@Override
	public String getFileName() {
		return "header.json";
	}
}
