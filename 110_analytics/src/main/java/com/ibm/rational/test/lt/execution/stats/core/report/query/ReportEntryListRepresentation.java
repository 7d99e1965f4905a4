package com.ibm.rational.test.lt.execution.stats.core.report.query;

import com.hcl.test.serialization.presentation.INodePresenter;
import com.hcl.test.serialization.presentation.IPresentationNode;
import com.hcl.test.serialization.presentation.StaticTreePresenter;
import com.ibm.rational.test.lt.execution.stats.core.report.IStatsReportEntry;

/**
 * The entries of a report registry: each by its id, whether it is a default one, a user one, hidden,
 * and its features.
 */
public class ReportEntryListRepresentation extends StaticTreePresenter {
	public ReportEntryListRepresentation() {
		super(1);
		register(IStatsReportEntry.class, new INodePresenter() {
			public String getType(Object object) {
				return "ReportEntry"; //$NON-NLS-1$
			}

			public void present(Object object, IPresentationNode node) {
				IStatsReportEntry e = (IStatsReportEntry) object;
				node.addAttribute("id", e.getId()); //$NON-NLS-1$
				node.addAttribute("default", e.isDefaultEntry()); //$NON-NLS-1$
				node.addAttribute("user", e.isUserReport()); //$NON-NLS-1$
				node.addAttribute("hidden", e.isHidden()); //$NON-NLS-1$
				node.addAttribute("features", e.getFeatures(), f -> f); //$NON-NLS-1$
			}
		});
	}
}
