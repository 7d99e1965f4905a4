/*
 * Builds the catalog of built-in legacy reports at construction and serves it to the reporting
 * framework. The constructor chooses a trace log, stops with no groups when report migration is
 * disabled, and otherwise adds a default group and reads the report extension point, where group
 * elements become new groups and top-level report elements join the default group. Each loaded
 * report registers itself in its group, and getEntries and getEntryById search those groups for
 * regular reports only. Optional dump settings print the registry or serialize each report's
 * content after loading.
 */
package com.ibm.rational.test.lt.result2stats.internal.report;

import com.ibm.rational.test.lt.execution.stats.IStatsLog;
import com.ibm.rational.test.lt.execution.stats.core.extensibility.IDefaultReportEntry;
import com.ibm.rational.test.lt.execution.stats.core.extensibility.IDefaultReportsProvider;
import com.ibm.rational.test.lt.execution.stats.core.internal.util.BundleTranslatedResource;
import com.ibm.rational.test.lt.execution.stats.core.report.ReportKind;
import com.ibm.rational.test.lt.execution.stats.util.log.NullLog;
import com.ibm.rational.test.lt.execution.stats.util.log.TraceLog;
import com.ibm.rational.test.lt.result2stats.internal.StatsCompatibilityPlugin;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.util.NLS;
import org.osgi.framework.Bundle;

public class LegacyReportProvider implements IDefaultReportsProvider {
	
	private static final String PLUGIN_REPORTS = "com.ibm.rational.test.lt.execution.results";
	private static final String EP_REPORT = "RPTReport";
	private static final String ELEM_REPORT_GROUP = "ReportGroup";
	private static final String ELEM_REPORT = "Report";
	private static final String ATTR_PROTOCOL_ID = "protocol_id";
	private static final String ATTR_MENU_TEXT = "menuText";
	private static final String ATTR_PATH = "path";
	private static final String ATTR_ID = "id";
	
	private final IStatsLog trace;
	private final List<LegacyReportGroup> groups;
	
	public LegacyReportProvider() {
		this.groups = new ArrayList<LegacyReportGroup>();
		
		if (StatsCompatibilityPlugin.isDebugEnabled("report/load")) {
			this.trace = new TraceLog("LegacyReportLoader");
		} else {
			this.trace = new NullLog();
		}

		// When migration is disabled the list stays empty, so getEntries returns nothing and
		// getEntryById returns null.
		if (! StatsCompatibilityPlugin.isMigrationEnabled("report")) {
			return;
		}
		
		// Must be added first, because loadReportExtension sends top-level report elements to the
		// group at index 0.
		this.groups.add(new LegacyReportGroup("com.ibm.rational.test.lt.feature.lt", "default"));
		
		loadReportExtensions();
		
		// Dumps run after all extensions are loaded, so they see the complete registry.
		String dumpFilter = StatsCompatibilityPlugin.getDumpOption("featureFilter");
		String dumpDirectory = StatsCompatibilityPlugin.getDumpOption("directory");
		if(StatsCompatibilityPlugin.isDumpEnabled("report/registry")) {
			dumpRegistry(dumpFilter);
		}
		if(StatsCompatibilityPlugin.isDumpEnabled("report/content")) {
			dumpReports(dumpFilter, dumpDirectory);
		}
	}

	private void loadReportExtensions() {
		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint(PLUGIN_REPORTS, EP_REPORT);
		for(IExtension ext : ep.getExtensions()) {
			loadReportExtension(ext);
		}
	}

	private void loadReportExtension(IExtension ext) {
		for(IConfigurationElement elem: ext.getConfigurationElements()) {
			if(ELEM_REPORT_GROUP.equals(elem.getName())) {
				LegacyReportGroup group = loadReportGroup(elem);
				if(group != null) {
					groups.add(group);
				}
			} else if(ELEM_REPORT.equals(elem.getName())) {
				loadReport(elem, groups.get(0));	// LT group
			}
		}
	}

	/**
	 * Always returns a group, even when it has no report children; reports whose resource is
	 * missing are left out of it.
	 */
	private LegacyReportGroup loadReportGroup(IConfigurationElement elem) {
		String protocolId = elem.getAttribute(ATTR_PROTOCOL_ID);
		String name = elem.getAttribute(ATTR_MENU_TEXT);
		LegacyReportGroup group = new LegacyReportGroup(protocolId, name);
		
		for(IConfigurationElement child : elem.getChildren()) {
			if(ELEM_REPORT.equals(child.getName())) {
				loadReport(child, group);
			}
		}
		
		return group;
	}

	/**
	 * Resolves path inside the contributing bundle; when the entry is missing, the error goes to
	 * the trace log, null is returned and nothing is added to the group.
	 */
	private LegacyReportEntry loadReport(IConfigurationElement report, LegacyReportGroup group) {
		Bundle bundle = Platform.getBundle(report.getContributor().getName());
		String path = report.getAttribute(ATTR_PATH);
		URL resource = bundle.getEntry(path);
		if(resource == null) {
			this.trace.logError(NLS.bind("File {0} cannot be found in plugin {1}. This report will be ignored.",
					path,
					report.getContributor().getName()
					));
			return null;
		}
		
		String id = report.getAttribute(ATTR_ID);
		String name = report.getAttribute(ATTR_MENU_TEXT);
		// Translated names come from the plugin.properties file of the bundle that contributed the
		// report.
		BundleTranslatedResource translatedResource = new BundleTranslatedResource(bundle, "plugin.properties");
		
		return new LegacyReportEntry(group, resource, name, id, translatedResource);
	}

	/**
	 * Returns a new list of all entries, flattened in group order, or an empty list for any kind
	 * other than REGULAR.
	 */
	@Override
	public Collection<? extends IDefaultReportEntry> getEntries(ReportKind kind) {
		if(kind != ReportKind.REGULAR)
			return Collections.emptyList();
		ArrayList<IDefaultReportEntry> ret = new ArrayList<IDefaultReportEntry>();
		for(LegacyReportGroup group: groups) {
			ret.addAll(group.getReports());
		}
		return ret;
	}

	/**
	 * Returns the first entry whose id matches, searching groups in order, so an entry with the
	 * same id in a later group is never returned.
	 */
	@Override
	public IDefaultReportEntry getEntryById(ReportKind kind, String id) {
		if(kind != ReportKind.REGULAR)
			return null;
		for(LegacyReportGroup group: groups) {
			for(LegacyReportEntry report: group.getReports()) {
				if(id.equals(report.getId())) {
					return report;
				}
			}
		}
		return null;
	}

	/**
	 * A null featureFilter prints every group; otherwise only groups whose protocol equals it are
	 * printed.
	 */
	private void dumpRegistry(String featureFilter) {
		System.out.println("Legacy Reports Dump:");
		for(LegacyReportGroup group : groups) {
			if(featureFilter != null && !featureFilter.equals(group.getProtocol())) { 
				continue;
			}
			group.dump(System.out);
		}
	}

	private void dumpReports(String featureFilter, String outputDirectory) {
		File dir = null;
		if(outputDirectory != null) {
			dir = new File(outputDirectory);
			// A path that is not an existing directory falls back to console output, passed on as
			// a null directory.
			if(! dir.isDirectory()) {
				System.out.println(outputDirectory +" is not a directory. Report content will be output to console");
				dir = null;
			}
		}
		
		for(LegacyReportGroup group : groups) {
			if(featureFilter != null && !featureFilter.equals(group.getProtocol())) { 
				continue;
			}
			group.dumpReports(dir);
		}
	}
	
	
}
