/*
 * Loads legacy view files as StatsReport objects by converting them with View2Report, and
 * recognizes such files only by their view extension.
 */
package com.ibm.rational.test.lt.result2stats.internal.report;

import com.ibm.rational.test.lt.execution.stats.core.extensibility.IReportLoader;
import com.ibm.rational.test.lt.execution.stats.core.report.ReportKind;
import com.ibm.rational.test.lt.execution.stats.core.report.model.StatsReport;

import java.io.File;

public class LegacyReportLoader implements IReportLoader {
	
	@Override
	public StatsReport loadReport(File file) throws Exception {
		View2Report converter = new View2Report(
				View2Report.getMappings(),
				View2Report.getDescriptors());
		converter.loadReport(file.toURI().toURL());
		return converter.translateViewReport();
	}

	@Override
	public ReportKind getReportKind(File file) {
		// Compares the text after the last dot case-sensitively: a.view gives REGULAR, while
		// a.VIEW, a.view.bak and a name with no dot give null.
		int dotIndex = file.getName().lastIndexOf('.');
		if(dotIndex == -1) {
			return null;
		} else {
			String ext = file.getName().substring(dotIndex + 1);
			if("view".equals(ext)) {
				return ReportKind.REGULAR;
			} else {
				return null;
			}
		}
	}

}
