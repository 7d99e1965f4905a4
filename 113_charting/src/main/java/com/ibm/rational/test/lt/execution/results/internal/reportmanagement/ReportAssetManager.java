package com.ibm.rational.test.lt.execution.results.internal.reportmanagement;

import com.ibm.rational.test.lt.execution.results.data.collections.ResultsList;
import com.ibm.rational.test.lt.execution.results.view.ViewSet;
import com.ibm.rational.test.lt.server.charting.controller.ReportController;
import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;

/**
 * The reports that are installed: the report definitions that the plug-ins declare at the results
 * plug-in's point RPTReport, each a Report (id, menuText, icon, path: its file in its plug-in, the
 * report definition that the dashboard posts: name, tabs), in a ReportGroup (protocol_id, menuText)
 * whose protocol's runs open the report that it marks default="true", or outside a group: a report of
 * no protocol. The custom reports that the user makes are kept, each in its resource, while the
 * program runs.
 */
public class ReportAssetManager {
	private static final ReportAssetManager INSTANCE = new ReportAssetManager();
	private static final String REPORTS = "com.ibm.rational.test.lt.execution.results.RPTReport"; //$NON-NLS-1$
	private static final String GROUP = "ReportGroup"; //$NON-NLS-1$
	private static final String REPORT = "Report"; //$NON-NLS-1$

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

	/** The report that the runs of the protocol open with (whatever their test type), or null. */
	public String getDefaultReportID(String protocol, String testType) {
		for (IConfigurationElement group : elements(GROUP)) {
			for (IConfigurationElement report : group.getChildren(REPORT)) {
				if (group.getAttribute("protocol_id").equals(protocol) && Boolean.parseBoolean(report.getAttribute("default"))) //$NON-NLS-1$ //$NON-NLS-2$
					return report.getAttribute("id"); //$NON-NLS-1$
			}
		}
		return null;
	}

	/** The report that the user chose to open every run with, or null. */
	public String getManualDefaultViewsetID() {
		return manualDefault;
	}

	/** The file of the installed report of that id, in its plug-in, or null. */
	public URI getViewSetURIForID(String id) {
		IConfigurationElement report = report(id);
		URL file = report == null ? null : Platform.getBundle(report.getContributor().getName()).getEntry(report.getAttribute("path")); //$NON-NLS-1$
		return file == null ? null : URI.createURI(file.toString());
	}

	/** The file of the installed report of that id (its resource's URI), or null. */
	public String getViewSetFileNameForID(String id) {
		URI uri = getViewSetURIForID(id);
		return uri == null ? null : uri.toString();
	}

	/** The names of the groups of the installed reports, one a protocol. */
	public String[] getReportGroupNames() {
		return groupAttributes("menuText"); //$NON-NLS-1$
	}

	/** The protocol ids of the report groups, in the order of their names. */
	public String[] getReportGroupProtocolIds() {
		return groupAttributes("protocol_id"); //$NON-NLS-1$
	}

	/** The protocol ids of the groups whose reports are shown: every group's. */
	public String[] getVisibleReportGroupProtocolIds() {
		return getReportGroupProtocolIds();
	}

	private String[] groupAttributes(String name) {
		ResultsList<IConfigurationElement> groups = elements(GROUP);
		String[] values = new String[groups.size()];
		for (int i = 0; i < values.length; i++)
			values[i] = groups.get(i).getAttribute(name);
		return values;
	}

	/** The elements of that name that the plug-ins declare at the point. */
	private static ResultsList<IConfigurationElement> elements(String name) {
		ResultsList<IConfigurationElement> elements = new ResultsList<IConfigurationElement>();
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(REPORTS)) {
			if (element.getName().equals(name))
				elements.add(element);
		}
		return elements;
	}

	/** The installed reports: those of no protocol, then the groups'. */
	private static ResultsList<IConfigurationElement> reports() {
		ResultsList<IConfigurationElement> reports = elements(REPORT);
		for (IConfigurationElement group : elements(GROUP))
			reports.addAll(Arrays.asList(group.getChildren(REPORT)));
		return reports;
	}

	/** The installed report of that id, or null. */
	private static IConfigurationElement report(String id) {
		for (IConfigurationElement report : reports()) {
			if (report.getAttribute("id").equals(id)) //$NON-NLS-1$
				return report;
		}
		return null;
	}

	/** The definitions of the installed reports of the group (of that name). */
	public ResultsList<IConfigurationElement> getReportsForGroup(String group) {
		for (IConfigurationElement element : elements(GROUP)) {
			if (element.getAttribute("menuText").equals(group)) //$NON-NLS-1$
				return new ResultsList<IConfigurationElement>(element.getChildren(REPORT));
		}
		return new ResultsList<IConfigurationElement>();
	}

	/** The definitions of the installed reports of no protocol. */
	public ResultsList<IConfigurationElement> getBaseReportConfigElements() {
		return elements(REPORT);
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

	/** The installed report of that file: its definition's tabs as views, its id the report's. */
	public ViewSet loadViewSet(String uri, Object facade, Object progress, boolean open) throws IOException {
		for (IConfigurationElement report : reports()) {
			String id = report.getAttribute("id"); //$NON-NLS-1$
			if (uri.equals(getViewSetFileNameForID(id))) {
				try (Reader in = new InputStreamReader(new URL(uri).openStream(), StandardCharsets.UTF_8)) {
					JSONObject definition = JSONObject.parse(in);
					ViewSet viewSet = new ViewSet((String) definition.get("name")); //$NON-NLS-1$
					viewSet.setViewSetID(id);
					ReportController views = new ReportController(null, definition, null, null);
					for (Object tab : (JSONArray) definition.get("tabs")) //$NON-NLS-1$
						viewSet.get_View().add(views.createView((JSONObject) tab));
					return viewSet;
				}
			}
		}
		throw new IOException(uri);
	}

	/** The protocol group of the report, or null for a report of no group. */
	public String getReportGroupProtocolId(String id) {
		IConfigurationElement report = report(id);
		return report != null && report.getParent() instanceof IConfigurationElement ? ((IConfigurationElement) report.getParent()).getAttribute("protocol_id") : null; //$NON-NLS-1$
	}
}
