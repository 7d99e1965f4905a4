/*
 * Exports a report's statistics to CSV and hands the result back over two requests. doPost reads
 * options from the JSON query, finds the report's ViewSet through the collection and group
 * controllers, and builds a StatDataSpec per selected result range. It then exports either through
 * SimpleExportEngine or through CSVExportController with the ExportStatsPreferences singleton,
 * zips the output directory and answers with the zip's server path. That path sits in the static
 * outFileName, which doGet streams back as Results.zip and then deletes, so doGet depends on an
 * earlier doPost.
 */
package com.ibm.rational.test.lt.server.export.controllers;

import com.ibm.rational.test.lt.execution.export.reportcounters.CSVExportController;
import com.ibm.rational.test.lt.execution.export.simpleformat.SimpleExportEngine;
import com.ibm.rational.test.lt.execution.export.wizard.statsModel.ExportStatsPreferences;
import com.ibm.rational.test.lt.execution.results.data.IStatModelFacade;
import com.ibm.rational.test.lt.execution.results.data.collections.ResultsList;
import com.ibm.rational.test.lt.execution.results.data.collections.StringList;
import com.ibm.rational.test.lt.execution.results.internal.data.aggregation.StatDataSpec;
import com.ibm.rational.test.lt.execution.results.view.ViewSet;
import com.ibm.rational.test.lt.server.charting.controller.ReportCollectionController;
import com.ibm.rational.test.lt.server.charting.controller.ReportController;
import com.ibm.rational.test.lt.server.charting.controller.ReportGroupController;
import com.ibm.rational.test.lt.server.charting.statistics.aggregation.RPTResultController;
import com.ibm.rational.test.lt.server.charting.statistics.aggregation.RPTResultsCollectionController;
import com.ibm.rational.test.lt.server.controller.RPTServiceController;
import com.ibm.rational.test.lt.server.export.utils.ZipUtility;
import com.ibm.rational.test.lt.server.utilities.RPTServerUtilities;
import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ExportToCSVController extends ExportController {

	/**
	 * Written by doPost and read by doGet; being static it is shared by all instances, and before
	 * any doPost it is null, so new File(null) in doGet throws NullPointerException.
	 */
	private static String outFileName;

	public ExportToCSVController(RPTServiceController parent, StringList path, String key) {
		super(parent, path, key);
	}

	@Override
	public void doPost(StringList path, HttpServletRequest req, HttpServletResponse resp, JSONObject queryObject) throws IOException, Exception {
		try {
			// Getting required data from request JSON object
			String groupName = (String) queryObject.get("groupName");
			String reportId = (String) queryObject.get("reportId");
			JSONArray resultIds = (JSONArray) queryObject.get("resultIds");
			String fileEncoding = (String) queryObject.get("fileEncoding");
			// A missing Boolean throws NullPointerException where it is unboxed: exportTypeSimple
			// always, exportOverall and splitOutput only on the non-simple path; the catch below
			// turns that into an errorMsg reply.
			Boolean exportTypeSimple = (Boolean) queryObject.get("exportTypeSimple");
			Boolean includeCounterDetails = (Boolean) queryObject.get("includeCounterDetails");
			Boolean exportOverall = (Boolean) queryObject.get("exportOverall");
			Boolean splitOutput =  (Boolean) queryObject.get("splitOutput");
			// JSON numbers arrive as Long; this one is read only when splitOutput is true.
			Long numOutColumns = (Long) queryObject.get("numOutColumns");

			ReportCollectionController reportCollectionController = ReportCollectionController.getInstance();
			// Controllers are looked up by groupName, then reportId; a null lookup result makes
			// the next dereference throw NullPointerException, which is reported through the
			// catch.
			ReportGroupController reportGroupController = ((ReportGroupController) reportCollectionController.getControllerMap().get(groupName));
			ReportController reportController = (ReportController) reportGroupController.getControllerMap().get(reportId);
			ViewSet viewSet = reportController.getViewSet();

			// Preparing data spec
			ResultsList dataSpecs = new ResultsList();
			JSONObject obj;
			String resultId = null;
			int index = 0;
			String node = null;
			RPTResultController resultContainer;
			IStatModelFacade facade;

			// Each entry carries id, rangeIndex and node; e.g. two entries yield two StatDataSpecs
			// in array order, each pairing the time range at rangeIndex with node, and an empty
			// array leaves dataSpecs empty.
			for(int count = 0 ; count < resultIds.size() ; count ++) {
				obj = (JSONObject) resultIds.get(count);
				resultId = (String) obj.get("id");
				index = ((Long) obj.get("rangeIndex")).intValue();
				node = (String) obj.get("node");

				resultContainer = (RPTResultController) RPTResultsCollectionController.getInstance().getControllerMap().get(resultId);
				facade = resultContainer.getFacade();
				dataSpecs.add(new StatDataSpec(facade.getTimeRangeController().getTimeRangeByIndex(index), node));
			}

			// The specs are set and the data sets initialised before export, because both export
			// paths below receive this same ViewSet.
			viewSet.setInvisible(true);
			viewSet.setStatDataSpecs(dataSpecs);
			viewSet.initDataSets(false);

			// Generating temporary directory
			File tempDir = File.createTempFile("DIR", ""); 
			tempDir.delete();
			tempDir.mkdir();
			String dirName =  tempDir.getAbsolutePath() + File.separator;
			String fileName = new File(tempDir, "RPTResult.csv").getAbsolutePath();
			String zipFileName = File.createTempFile("RPTResult", ".zip").getAbsolutePath();
			CSVExportController controller = new CSVExportController();

			if(exportTypeSimple) {
				controller.setSimple(true);
				controller.setIncludeCounterDetails(includeCounterDetails);
				controller.setFileEncoding(fileEncoding);
				controller.setFileName(fileName);
				new SimpleExportEngine().exportReportFromUI(controller.isIncludeCounterDetails(), controller.getFileName(), controller.getFileEncoding(), viewSet);
			} else {
				controller.setSimple(false);
				// The preferences are a shared singleton that is reset and refilled here; locking
				// on its class keeps reset, settings and export together against other threads
				// that lock the same way.
				synchronized (ExportStatsPreferences.class) {
				ExportStatsPreferences.getInstance().reset();
				ExportStatsPreferences.getInstance().setFilename(fileName);
				ExportStatsPreferences.getInstance().setEncoding(fileEncoding);
				if(exportOverall) {
					ExportStatsPreferences.getInstance().addPreference("Overall");
				}
				if(splitOutput) {
					ExportStatsPreferences.getInstance().addPreference("SplitOutput");
					ExportStatsPreferences.getInstance().setColumns(numOutColumns.intValue());
				}
				controller.export(viewSet);
				}
			}

			// Zipping the exported csv results
			ZipUtility zipUtil = new ZipUtility();
			zipFileName = zipUtil.getZippedFile(dirName, zipFileName, true);
			outFileName = zipFileName;

			resp.setContentType("application/text");
			PrintWriter out = resp.getWriter();
			out.println(zipFileName);
			out.close();
			
		}
		catch (NullPointerException e) {
			JSONObject resError = new JSONObject();
			resError.put("errorMsg", e.getMessage());
			RPTServerUtilities.writeResponse(resError.toString(false).getBytes(), req, resp, null);
		} 
		
	}
	
	@Override
	public void doGet(StringList path, HttpServletRequest request, HttpServletResponse response, JSONObject queryObject) throws IOException, Exception {

		// The whole zip is read into memory, sized by file.length(), and deleted before writing,
		// so a second GET after one POST throws FileNotFoundException.
		ServletOutputStream out = response.getOutputStream(); 
		response.setContentType("text/zip"); 
		String disposition = "attachment; fileName=Results.zip";
		response.setHeader( "Content-Disposition", disposition ); 
		File file = new File(outFileName);
		byte[] byteArray = new byte[(int) file.length()]; 
		FileInputStream fileInputStream = new FileInputStream(file); 
		fileInputStream.read(byteArray); // read file into bytes[] 
		fileInputStream.close();
		file.delete();

		out.write(byteArray); // load bytes into stream object out 
		out.flush();
		out.close();

	}
}
