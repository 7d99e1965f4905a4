/*
 * Presents a report entry as a CheckedReport node: the entry's id, the registry kind, the report's
 * title and a counters list where each counter carries its path and a defined flag. The flag comes
 * from walking the counter path through the descriptor tree resolved for the entry's features,
 * then, if overrides were given, through the override tree. An IOException from reading the report
 * is rethrown as a PresentationException.
 */
package com.ibm.rational.test.lt.execution.stats.core.report.query;

import com.hcl.test.serialization.presentation.INodePresenter;
import com.hcl.test.serialization.presentation.IPresentationNode;
import com.hcl.test.serialization.presentation.PresentationException;
import com.ibm.rational.test.lt.execution.stats.core.descriptor.ICounterDescriptorRegistry;
import com.ibm.rational.test.lt.execution.stats.core.report.IStatsReportEntry;
import com.ibm.rational.test.lt.execution.stats.core.report.ReportKind;
import com.ibm.rational.test.lt.execution.stats.core.report.model.AbstractStatsReport;
import com.ibm.rational.test.lt.execution.stats.core.util.FeatureSet;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.DescriptorPath;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.dynamic.IDynamicCounterDefinition;
import com.ibm.rational.test.lt.execution.stats.descriptor.override.IOverrideDefinition;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A report entry checked against the counters that can be: each counter of its report says
 * whether the descriptors of its features, or the session's overrides, define it.
 */
public class DynamicReportRepresentation implements INodePresenter {
	private final ICounterDescriptorRegistry registry;
	private final IDescriptor<IOverrideDefinition> overrides;
	private final ReportKind kind;

	public DynamicReportRepresentation(ICounterDescriptorRegistry registry, IDescriptor<IOverrideDefinition> overrides, ReportKind kind) {
		this.registry = registry;
		this.overrides = overrides;
		this.kind = kind;
	}

	public String getType(Object object) {
		return "CheckedReport"; //$NON-NLS-1$
	}

	public void present(Object object, IPresentationNode node) {
		IStatsReportEntry entry = (IStatsReportEntry) object;
		node.addAttribute("id", entry.getId()); //$NON-NLS-1$
		node.addAttribute("kind", kind.getId()); //$NON-NLS-1$
		try {
			AbstractStatsReport r = entry.getReport();
			// Resolved for the entry's own features only, so a counter of a feature the entry does
			// not declare is undefined unless the overrides hold it.
			IDescriptor<IDynamicCounterDefinition> known = registry.getResolvedDescriptorsFor(new FeatureSet(entry.getFeatures()), false).getRoot();
			if (r.getTitle() != null)
				node.addAttribute("title", r.getTitle()); //$NON-NLS-1$
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (String c : r.getCounters()) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("type", "Counter"); //$NON-NLS-1$ //$NON-NLS-2$
				m.put("path", c); //$NON-NLS-1$
				DescriptorPath p = new DescriptorPath(c);
				// && binds tighter than ||, so the overrides are searched only when present and
				// when the resolved tree has no such path.
				m.put("defined", find(known, p) != null || overrides != null && find(overrides, p) != null); //$NON-NLS-1$
				l.add(m);
			}
			node.addChildList("counters", l); //$NON-NLS-1$
		} catch (IOException e) {
			throw new PresentationException(e);
		}
	}

	/**
	 * Walks the path one segment at a time from the root. A literal segment resolves a direct
	 * child, while "*" takes the first child only, so a wildcard path counts as defined when the
	 * first instance has the rest of the path. Any missing step gives null.
	 */
	private static <D> IDescriptor<D> find(IDescriptor<D> root, DescriptorPath path) {
		IDescriptor<D> d = root;
		for (String s : path.getSegments()) {
			d = s.equals("*") ? firstChild(d) : d.resolveDirectChild(s); //$NON-NLS-1$
			if (d == null)
				return null;
		}
		return d;
	}

	private static <D> IDescriptor<D> firstChild(IDescriptor<D> d) {
		return d.hasChildren() ? d.getChildren().get(0) : null;
	}
}
