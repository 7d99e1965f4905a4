package com.ibm.rational.test.lt.execution.results.internal.reportmanagement;

import com.ibm.rational.test.lt.execution.results.view.ViewSet;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.util.URI;

/**
 * The reports that are installed (report definitions, each with its id, file, name, protocol group
 * and the protocols and test types for which it is the default). No part ships a report
 * definition: none is installed, so a run has no default report and a report id names none.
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
