package com.ibm.rational.test.lt.execution.results.internal.reportmanagement;

import com.ibm.rational.test.lt.execution.results.data.collections.ResultsList;
import com.ibm.rational.test.lt.execution.results.view.ViewSet;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;

/**
 * The reports that are installed (report definitions, each with its id, file, name, protocol group
 * and the protocols and test types for which it is the default). No part ships a report
 * definition: none is installed, so a run has no default report, a report id names none and no
 * report group has reports. The custom reports that the user makes are kept, each in its resource,
 * while the program runs.
 */
public class ReportAssetManager {
	private static final ReportAssetManager INSTANCE = new ReportAssetManager();

	private static final class Report {
		URI uri;
		String name;
		String group;
	}

	private final Map<String, Report> reports = new HashMap<String, Report>();
	/** The default report of each protocol and test type ("protocol/testType"). */
	private final Map<String, String> defaults = new HashMap<String, String>();
	private String manualDefault;
	/** The custom reports by their resources' URIs. */
	private final Map<String, ViewSet> customReports = new LinkedHashMap<String, ViewSet>();

	public static ReportAssetManager getInstance() {
		return INSTANCE;
	}

	/** Whether a run opens the default report of its protocols, rather than the one the user chose. */
	public static boolean autoSelectReport() {
		return getInstance().manualDefault == null;
	}

	public String getDefaultReportID(String protocol, String testType) {
		return defaults.get(protocol + '/' + testType);
	}

	/** The report that the user chose to open every run with, or null. */
	public String getManualDefaultViewsetID() {
		return manualDefault;
	}

	public URI getViewSetURIForID(String id) {
		Report report = reports.get(id);
		return report == null ? null : report.uri;
	}

	/** The file of the installed report of that id (its resource's URI), or null. */
	public String getViewSetFileNameForID(String id) {
		URI uri = getViewSetURIForID(id);
		return uri == null ? null : uri.toString();
	}

	/** The names of the groups of the installed reports, one a protocol. */
	public String[] getReportGroupNames() {
		return groups().keySet().toArray(new String[0]);
	}

	/** The protocol ids of the report groups, in the order of their names. */
	public String[] getReportGroupProtocolIds() {
		return groups().values().toArray(new String[0]);
	}

	/** The protocol ids of the groups whose reports are shown: every group's. */
	public String[] getVisibleReportGroupProtocolIds() {
		return getReportGroupProtocolIds();
	}

	private Map<String, String> groups() {
		Map<String, String> groups = new LinkedHashMap<String, String>();
		for (Report report : reports.values()) {
			if (report.group != null)
				groups.put(report.group, report.group);
		}
		return groups;
	}

	/** The definitions of the installed reports of the group. */
	public ResultsList<IConfigurationElement> getReportsForGroup(String group) {
		return new ResultsList<IConfigurationElement>();
	}

	/** The definitions of the installed reports of no protocol. */
	public ResultsList<IConfigurationElement> getBaseReportConfigElements() {
		return new ResultsList<IConfigurationElement>();
	}

	public synchronized ResultsList<ViewSet> getCustomReports() {
		return new ResultsList<ViewSet>(customReports.values());
	}

	/** The report kept in the resource of that URI: a custom report, else an installed one. */
	public synchronized ViewSet pullViewSetFromResource(String uri) throws IOException {
		ViewSet custom = customReports.get(uri);
		return custom != null ? custom : loadViewSet(uri, null, null, false);
	}

	/**
	 * Keeps a custom report in the resource of that URI; a report in no resource is given one (with
	 * no URI, named after the report).
	 */
	public synchronized void saveViewSet(ViewSet viewSet, String uri) {
		if (viewSet.eResource() == null) {
			Resource resource = new ResourceImpl(URI.createURI(uri != null ? uri : "reports/" + URI.encodeSegment(viewSet.getName(), false) + ".viewset")); //$NON-NLS-1$ //$NON-NLS-2$
			resource.getContents().add(viewSet);
		}
		customReports.put(viewSet.eResource().getURI().toString(), viewSet);
	}

	public ViewSet loadViewSet(String uri, Object facade, Object progress, boolean open) throws IOException {
		for (Report report : reports.values()) {
			if (report.uri.toString().equals(uri))
				return new ViewSet(report.name);
		}
		throw new IOException(uri);
	}

	/** The protocol group of the report, or null for a report of no group. */
	public String getReportGroupProtocolId(String id) {
		Report report = reports.get(id);
		return report == null ? null : report.group;
	}
}
