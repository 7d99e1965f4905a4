/*
 * Collects the legacy report entries of one protocol under a display name, in the order entries
 * register through addReport; dump and dumpReports walk that list and hand each entry the same
 * output target.
 */
package com.ibm.rational.test.lt.result2stats.internal.report;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public class LegacyReportGroup {

	private final String protocol;
	private final String name;
	private final List<LegacyReportEntry> reports;
	
	public LegacyReportGroup(String protocol, String name) {
		this.reports = new ArrayList<LegacyReportEntry>();
		this.protocol = protocol;
		this.name = name;
	}

	public void addReport(LegacyReportEntry entry) {
		reports.add(entry);
	}

	/**
	 * Prints one header line, then one tab-indented line per entry.
	 */
	public void dump(PrintStream out) {
		out.print("GROUP | Name:");
		out.print(name);
		out.println(", Protocol: " + protocol);
		for(LegacyReportEntry entry: reports) {
			entry.dump(out, "\t");
		}
	}

	public String getProtocol() {
		return protocol;
	}

	public List<LegacyReportEntry> getReports() {
		return reports;
	}

	public void dumpReports(File outputDirectory) {
		for(LegacyReportEntry entry: reports) {
			entry.dumpReport(outputDirectory);
		}
	}
}
