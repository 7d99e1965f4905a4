/*
 * Writes a report as a Report node with an optional title attribute and a counters child list.
 * Each counter becomes an insertion-ordered map of type and path, so the list keeps the report's
 * counter order.
 */
package com.ibm.rational.test.lt.execution.stats.core.report.serialize;

import com.hcl.test.serialization.presentation.INodePresenter;
import com.hcl.test.serialization.presentation.IPresentationNode;
import com.ibm.rational.test.lt.execution.stats.core.report.model.AbstractStatsReport;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A report as it is written: {"type":"Report","title":...,"counters":[{"type":"Counter","path":...}]},
 * as StatsReportTreeBuilder reads it back.
 */
public class StatsReportPresenter implements INodePresenter {
	public String getType(Object object) {
		return "Report"; //$NON-NLS-1$
	}

	public void present(Object object, IPresentationNode node) {
		AbstractStatsReport r = (AbstractStatsReport) object;
		// A null title is left out rather than written, so StatsReportTreeBuilder reads the title
		// back as null.
		if (r.getTitle() != null)
			node.addAttribute("title", r.getTitle()); //$NON-NLS-1$
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (String c : r.getCounters()) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("type", "Counter"); //$NON-NLS-1$ //$NON-NLS-2$
			m.put("path", c); //$NON-NLS-1$
			l.add(m);
		}
		node.addChildList("counters", l); //$NON-NLS-1$
	}
}
