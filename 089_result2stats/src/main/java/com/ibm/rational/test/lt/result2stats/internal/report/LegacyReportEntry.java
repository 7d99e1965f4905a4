/*
 * Represents one built-in legacy report stored as a view resource and converts it on demand into a
 * StatsReport. Each entry adds itself to its group when constructed, getReport runs a fresh
 * View2Report conversion on every call, and dumpReport serializes that result as indented XML to a
 * file or to the console for inspection.
 */
package com.ibm.rational.test.lt.result2stats.internal.report;

import com.hcl.test.serialization.Format;
import com.hcl.test.serialization.ISerializer;
import com.hcl.test.serialization.Serialize;
import com.ibm.rational.test.lt.execution.stats.core.extensibility.IDefaultReportEntry;
import com.ibm.rational.test.lt.execution.stats.core.report.model.StatsReport;
import com.ibm.rational.test.lt.execution.stats.core.report.serialize.StatsReportPresenter;
import com.ibm.rational.test.lt.execution.stats.core.util.ITranslatedResource;
import com.ibm.rational.test.lt.result2stats.internal.StatsCompatibilityPlugin;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;

import org.eclipse.osgi.util.NLS;

public class LegacyReportEntry implements IDefaultReportEntry {

	
	private final URL resource;
	private final String name;
	private final String id;
	private final ITranslatedResource translatedResource;
	
	/**
	 * Registers the new entry with group, so the caller does not need to keep the returned object
	 * for the entry to be listed.
	 */
	public LegacyReportEntry(LegacyReportGroup group, URL resource, String name, String id, ITranslatedResource translatedResource) {
		this.resource = resource;
		this.name = name;
		this.id = id;
		this.translatedResource = translatedResource;
		
		group.addReport(this);
	}

	@Override
	public String getId() {
		return id;
	}

	/**
	 * Builds a new converter on each call, so repeated calls load and translate the resource
	 * again; any failure is logged with the report name and an empty StatsReport is returned
	 * instead of an exception.
	 */
	@Override
	public StatsReport getReport() {
		View2Report converter = new View2Report(
				View2Report.getMappings(),
				View2Report.getDescriptors());
		try {
			converter.loadReport(resource);
			return converter.translateViewReport();
		} catch (Exception e) {
			StatsCompatibilityPlugin.getDefault().logError(
					NLS.bind(Messages.MIGRATE_REPORT_ERROR, name),
					e
				);
			return new StatsReport();
		}
	}

	@Override
	public ITranslatedResource getTranslatedResource() {
		return translatedResource;
	}

	public void dump(PrintStream out, String indent) {
		out.print(indent);
		out.print("REPORT | Name: ");
		out.print(name);
		out.print(", location: " + resource);
		out.println(", id: " + id );
	}
	
	public void dumpReport(File outputDirectory) {
		StatsReport report = getReport();
		OutputStream os;
		if(outputDirectory == null) {
			os = System.out;
			System.out.println("Dumping report " + id + ":");
		} else {
			// Derives the file name from the last path segment without its extension; for example
			// /reports/http/Response.view becomes Response.report.
			String newName = resource.getPath();
			int lastSlash = newName.lastIndexOf('/');
			if(lastSlash != -1) {
				newName = newName.substring(lastSlash + 1);
			}
			int lastDot = newName.lastIndexOf('.');
			if(lastDot != -1) {
				newName = newName.substring(0, lastDot);
			}
			newName = newName + ".report";
			File file = new File(outputDirectory, newName);
			try {
				os = new FileOutputStream(file);
			} catch (FileNotFoundException e) {
				// Falls back to the console when the file cannot be created, so the dump still
				// happens.
				os = System.out;
				System.out.println("Cannot create output file " + file + ", dumping report " + id + " to console:");
			}
		}
		
		ISerializer serializer = Serialize.serializer(Format.XML_INDENTED, new StatsReportPresenter());
		try {
			try {
				serializer.write(report, os);
			} finally {
				// Closes only a stream this method opened; System.out stays open for later output.
				if(os != System.out) {
					os.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
