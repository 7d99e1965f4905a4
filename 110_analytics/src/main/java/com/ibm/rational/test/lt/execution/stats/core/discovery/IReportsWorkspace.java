package com.ibm.rational.test.lt.execution.stats.core.discovery;

import com.ibm.rational.test.lt.execution.stats.core.report.IStatsReportRegistry;
import com.ibm.rational.test.lt.execution.stats.core.report.ReportKind;

/**
 * Where the reports are kept, one registry a kind.
 */
public interface IReportsWorkspace {
	IStatsReportRegistry getReportRegistry(ReportKind kind);
}
