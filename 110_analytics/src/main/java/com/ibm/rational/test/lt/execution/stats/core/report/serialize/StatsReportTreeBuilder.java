package com.ibm.rational.test.lt.execution.stats.core.report.serialize;

import com.hcl.test.serialization.InvalidContentException;
import com.hcl.test.serialization.build.IBuilder;
import com.ibm.rational.test.lt.execution.stats.core.report.model.StatsReport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads a report as StatsReportPresenter writes it (a Report element, its Counter children).
 */
public class StatsReportTreeBuilder implements IBuilder {
	public Object build(String element, Map<String, String> attributes, List<Object> children) throws InvalidContentException {
		if ("Counter".equals(element)) { //$NON-NLS-1$
			String path = attributes.get("path"); //$NON-NLS-1$
			if (path == null || path.isEmpty())
				throw new InvalidContentException("A counter without a path"); //$NON-NLS-1$
			return checkCounter(path);
		}
		if ("Report".equals(element)) { //$NON-NLS-1$
			List<String> counters = new ArrayList<String>();
			for (Object c : children) {
				if (c instanceof String)
					counters.add((String) c);
			}
			return new StatsReport(attributes.get("title"), counters); //$NON-NLS-1$
		}
		throw new InvalidContentException("Unknown element " + element + " in a report"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The counter path as the report keeps it. */
	protected String checkCounter(String path) throws InvalidContentException {
		return path;
	}
}
