/*
 * Exports the report tabs sent by the client to RTF over two requests. doPost passes the title
 * reportName - bannerTitle, the tab array and the chart size to RTFExportUtil, zips the location
 * it returns into a temp zip, and answers with that path, which it also keeps in the static
 * outFileName. doGet streams the zip as Results.zip and deletes it.
 */
package com.ibm.rational.test.lt.server.export.controllers;

import com.ibm.rational.test.lt.execution.results.data.IStatModelFacade;
import com.ibm.rational.test.lt.execution.results.data.collections.StringList;
import com.ibm.rational.test.lt.server.controller.RPTServiceController;
import com.ibm.rational.test.lt.server.export.utils.RTFExportUtil;
import com.ibm.rational.test.lt.server.export.utils.ZipUtility;
import com.ibm.rational.test.lt.server.utilities.RPTServerUtilities;
import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ExportToRTFController extends ExportController {
	
	HashMap<String, String> exportedDocuments = new HashMap<String, String>();
	IStatModelFacade facade = null;
	/**
	 * Holds the location RTFExportUtil returns; as an instance field it is overwritten by each
	 * doPost on this instance.
	 */
	String fileLocation=null;
	String fileName=null;
	String chartWidthStr=null;
	String chartHeightStr=null;
	
	/**
	 * Static and shared by all instances; doGet reads whatever the last doPost stored, and it is
	 * null before any.
	 */
	private static String outFileName;

	public ExportToRTFController(RPTServiceController parent, StringList path, String key) {
		super(parent, path, key);
		
	}
	
	@Override
	public void doPost(StringList path, HttpServletRequest request, HttpServletResponse response, JSONObject queryObject) throws IOException, Exception {

		try {
			
			JSONObject exportData = (JSONObject) queryObject.get("exportData");
			String bannerTitle = (String) exportData.get("bannerTitle");
			String reportName = (String) exportData.get("reportName");
			Long chartWidth = (Long) exportData.get("chartWidth");
			Long chartHeight = (Long) exportData.get("chartHeight");			
			JSONObject exportDataCol = (JSONObject) exportData.get("exportDataCol");
			JSONArray tabArr = (JSONArray)exportDataCol.get("tabObjects");
			
			
			fileLocation = RTFExportUtil.exportToRTF((reportName + " - " + bannerTitle), tabArr, chartWidth, chartHeight);
			// The temp zip path is replaced by the path getZippedFile returns, which is what the
			// response carries and doGet opens.
			outFileName = File.createTempFile("RPTRTFExport", ".zip").getAbsolutePath();
			
			ZipUtility zipUtil = new ZipUtility();			
			outFileName = zipUtil.getZippedFile(fileLocation, outFileName, true);

			RPTServerUtilities.writeResponse(outFileName.getBytes(), request, response, null);
		
		}
		catch(Exception e) {
			// Rethrowing unchanged lets every failure, including a NullPointerException from
			// missing exportData keys, reach the caller.
			throw e;
		}
		
	}
	
	@Override
	public void doGet(StringList path, HttpServletRequest request, HttpServletResponse response, JSONObject queryObject) throws IOException, Exception {
		ServletOutputStream out = response.getOutputStream(); 
		response.setContentType("text/zip"); 
		String disposition = "attachment; fileName=Results.zip";
		response.setHeader( "Content-Disposition", disposition ); 
		// A second GET after one POST finds the file already deleted, and FileInputStream throws
		// FileNotFoundException.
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
