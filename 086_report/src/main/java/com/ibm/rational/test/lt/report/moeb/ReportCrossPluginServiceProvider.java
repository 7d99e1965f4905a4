/*
 * Hands out the report exporter service, building a new MoebReportExporter on every request.
 */
package com.ibm.rational.test.lt.report.moeb;

import com.ibm.rational.test.lt.core.moeb.crossplugin.ICrossPluginServiceProvider;
import com.ibm.rational.test.lt.core.moeb.crossplugin.IMoebReportExporter;
import com.ibm.rational.test.lt.report.moeb.export.MoebReportExporter;

public class ReportCrossPluginServiceProvider implements
		ICrossPluginServiceProvider<IMoebReportExporter> {

	@Override
	public IMoebReportExporter getServiceImplementation(Object... parameters) {
		// Parameters are ignored, and each call returns a fresh exporter instance.
		return new MoebReportExporter();
	}

}
