package com.ibm.rational.test.lt.execution.stats.core.report.query;

import com.hcl.test.serialization.InvalidContentException;
import com.ibm.rational.test.lt.execution.stats.core.report.serialize.StatsReportTreeBuilder;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptorLabelProvider;

/**
 * Reads a report as the web application edits it: a counter may be named by its label in the
 * report's language, which the label provider turns back into its name.
 */
public class DynamicReportTreeBuilder extends StatsReportTreeBuilder {
	private final IDescriptorLabelProvider labelProvider;

	public DynamicReportTreeBuilder() {
		this(null);
	}

	public DynamicReportTreeBuilder(IDescriptorLabelProvider labelProvider) {
		this.labelProvider = labelProvider;
	}

	@Override
	protected String checkCounter(String path) throws InvalidContentException {
		if (labelProvider != null) {
			String name = labelProvider.getLabel("name:" + path); //$NON-NLS-1$
			if (name != null)
				return name;
		}
		return path;
	}
}
