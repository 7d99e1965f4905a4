/*
 * Migrates a user's custom legacy view reports into the user report registry once per workspace.
 * addUserReports runs only for statistics version 2, does nothing when a marker file exists in
 * this plugin's state location, and otherwise converts every view file in the results plugin's
 * state location, adding only custom reports, then writes the marker.
 */
package com.ibm.rational.test.lt.result2stats.internal.report;

import com.ibm.rational.test.lt.core.LTCorePlugin;
import com.ibm.rational.test.lt.execution.results.view.ResultsPlugin;
import com.ibm.rational.test.lt.execution.stats.core.extensibility.IUserReportProvider;
import com.ibm.rational.test.lt.execution.stats.core.extensibility.IUserReportRegistry;
import com.ibm.rational.test.lt.execution.stats.core.report.model.StatsReport;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptorSilo;
import com.ibm.rational.test.lt.execution.stats.descriptor.dynamic.IDynamicCounterDefinition;
import com.ibm.rational.test.lt.execution.stats.descriptor.mappings.IMappings;
import com.ibm.rational.test.lt.result2stats.internal.StatsCompatibilityPlugin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.URL;

public class UserReportMigration implements IUserReportProvider {

	@Override
	public void addUserReports(IUserReportRegistry userRegistry) {
		if(LTCorePlugin.getDefault().getStatVersion() != 2) {
			return;
		}
		
		File stateLocation = StatsCompatibilityPlugin.getDefault().getStateLocation().toFile();
		File migrationMark = new File(stateLocation, ".viewsMigrated"); 
		if(migrationMark.isFile()) {
			// Already run 
			return;
		}
		
		// The marker is written only when this directory exists, so a workspace without it is
		// checked again on the next call.
		File oldDir = ResultsPlugin.getDefault().getStateLocation().toFile();
		if(oldDir.isDirectory()) {
			try {
				migrate(userRegistry);
			} finally {
				try {
					FileOutputStream os = new FileOutputStream(migrationMark);
					os.close();
				} catch (Exception e) {
					StatsCompatibilityPlugin.getDefault().logError(e);
				}
			}
		}
		
	}
	
	
	private static void migrate(IUserReportRegistry userRegistry) {
		IMappings mappings = View2Report.getMappings();
		IDescriptorSilo<IDynamicCounterDefinition> descriptors = View2Report.getDescriptors();

		File dir = ResultsPlugin.getDefault().getStateLocation().toFile();
		for(File f : dir.listFiles(new FilenameFilter() {
			
			@Override
			public boolean accept(File dir, String name) {
				return name.endsWith(".view");
			}
		})) {
			// A failure on one file is logged and the loop moves on to the next file.
			try {
				URL url = f.toURI().toURL();
				View2Report converter = new View2Report(mappings, descriptors);
				converter.loadReport(url);
				// Only reports the converter flags as custom are added; all others are skipped.
				if(converter.isCustomReport()) {
					migrateReport(converter, userRegistry);
				}
				
			} catch (Exception e) {
				StatsCompatibilityPlugin.getDefault().logError(
						"A problem occurred when processing legacy report " + f +
						". This report will not be available in the new reporting framework.",
				e);
			} 
		}
	}


	/**
	 * Registers the translated report under the converter's report name.
	 */
	private static void migrateReport(View2Report converter,
			IUserReportRegistry reportRegistry) throws IOException {
		String name = converter.getReportName();
		StatsReport report = converter.translateViewReport();
		reportRegistry.addEntry(name, report);
		
	}

}
