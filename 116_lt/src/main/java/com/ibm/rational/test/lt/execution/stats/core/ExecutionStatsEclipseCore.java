/*
 * A single shared instance, when made, points the shared ExecutionStatsCore at the platform's
 * instance location; it then hands out that core's results workspace and, per report kind, one
 * registry rooted at "<workspace root>/.reports/<kind id>". The root is read only when a kind's
 * registry is first made, so later changes of the root do not move registries already made.
 */
package com.ibm.rational.test.lt.execution.stats.core;

import com.ibm.rational.test.lt.execution.stats.core.discovery.IReportsWorkspace;
import com.ibm.rational.test.lt.execution.stats.core.discovery.IResultsWorkspace;
import com.ibm.rational.test.lt.execution.stats.core.internal.report.StatsReportRegistry;
import com.ibm.rational.test.lt.execution.stats.core.report.DefaultReportKind;
import com.ibm.rational.test.lt.execution.stats.core.report.IStatsReportRegistry;
import com.ibm.rational.test.lt.execution.stats.core.report.IStatsReportRegistryWithDefaults;
import com.ibm.rational.test.lt.execution.stats.core.report.ReportKind;

import java.io.File;
import java.net.URISyntaxException;
import java.util.EnumMap;
import java.util.Map;

import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.service.datalocation.Location;

/**
 * The statistics core in the program: its results workspace is the program's workspace (-data),
 * where the reports are kept too (.reports/&lt;kind&gt;).
 */
public final class ExecutionStatsEclipseCore implements IReportsWorkspace {
	public static final ExecutionStatsEclipseCore INSTANCE = new ExecutionStatsEclipseCore();

	private final Map<ReportKind, IStatsReportRegistry> registries = new EnumMap<ReportKind, IStatsReportRegistry>(ReportKind.class);

	private ExecutionStatsEclipseCore() {
		Location location = Platform.getInstanceLocation();
		// Without an instance location or its URL, the root is left as ExecutionStatsCore already
		// had it.
		if (location != null && location.getURL() != null) {
			try {
				ExecutionStatsCore.INSTANCE.setWorkspaceRoot(new File(location.getURL().toURI()));
			} catch (URISyntaxException | IllegalArgumentException e) {
				// URL.toURI throws URISyntaxException on unescaped characters, for example
				// "file:/C:/my ws/", where getPath gives "/C:/my ws/" as the fallback root.
				ExecutionStatsCore.INSTANCE.setWorkspaceRoot(new File(location.getURL().getPath()));
			}
		}
	}

	public IResultsWorkspace getWorkspace() {
		return ExecutionStatsCore.INSTANCE.getWorkspace();
	}

	/** The registry of a kind that has default reports. */
	public IStatsReportRegistryWithDefaults getReportRegistryWithDefaults(DefaultReportKind kind) {
		// The cast holds only if the registry made for that kind implements
		// IStatsReportRegistryWithDefaults; otherwise it throws ClassCastException.
		return (IStatsReportRegistryWithDefaults) getReportRegistry(kind.getReportKind());
	}

	/**
	 * Synchronized so that two threads asking for a kind not yet cached cannot each create and
	 * store their own registry.
	 */
	public synchronized IStatsReportRegistry getReportRegistry(ReportKind kind) {
		IStatsReportRegistry r = registries.get(kind);
		if (r == null) {
			r = new StatsReportRegistry(kind, new File(new File(ExecutionStatsCore.INSTANCE.getWorkspaceRoot(), ".reports"), kind.getId())); //$NON-NLS-1$
			registries.put(kind, r);
		}
		return r;
	}
}
