/*
 * Exports a chart as a JPEG across two requests. A POST carries JSON with an "svg" string, which
 * is written to a temporary SVG file, transcoded by Batik into a temporary JPEG file, and answered
 * with that JPEG's absolute path. A later GET names the file in its path, takes it out of the
 * shared map, streams it as a chart.jpg attachment and deletes it. The map is the only link
 * between the two requests, so the GET must follow the POST and each image can be fetched once.
 */
package com.ibm.rational.test.lt.server.charting.services;

import com.ibm.rational.test.lt.server.utilities.RPTServerUtilities;
import com.ibm.team.json.JSONObject;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.Writer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.JPEGTranscoder;

public class SaveGraphAsImage extends HttpServlet {

	private static final long serialVersionUID = -398814030585499758L;

	/**
	 * Maps a JPEG temp file name to its absolute path; POST adds entries and GET removes them, and
	 * the concurrent map lets both run on different threads.
	 */
	Map<String,String> exportedDocuments = new ConcurrentHashMap<String,String>();

	
	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws IOException {
		File tempFileSVG = File.createTempFile("SVGTemp", ".svg");
		File tempFileJPG = File.createTempFile("JPGTemp", ".jpg");
		try {
			String jsonStr = RPTServerUtilities.getPostData(request);
			jsonStr = RPTChartDataService.quoteBareUndefined(jsonStr);
			Object jo =  JSONObject.parseAny(new StringReader(jsonStr));
			JPEGTranscoder t = new JPEGTranscoder();
			// A quality of 1.0 is the top of the 0 to 1 range this hint takes.
			t.addTranscodingHint(JPEGTranscoder.KEY_QUALITY, new Float(1.0));
			// The SVG text is written and later read back as UTF-8, so non-ASCII labels survive
			// the trip through the file.
			Writer tempWriterSVG = new BufferedWriter( new OutputStreamWriter(new FileOutputStream(tempFileSVG), "UTF8"));
			try {
				tempWriterSVG.write((String) ((JSONObject)jo).get("svg"));
				tempWriterSVG.flush();
			} finally {
				tempWriterSVG.close();
			}
			InputStreamReader tempReaderSVG = new InputStreamReader(new FileInputStream(tempFileSVG), "UTF8");
			FileOutputStream tempOSJPG = null;
			try {
				TranscoderInput tI = new TranscoderInput(tempReaderSVG);
				tempOSJPG =new FileOutputStream(tempFileJPG);
				
				TranscoderOutput tO = new TranscoderOutput(tempOSJPG);
				// The JPEG stream is flushed and closed before its path is returned, so the later
				// GET reads a complete file.
				t.transcode(tI, tO);
				tempOSJPG.flush();
			} finally {
				if (tempOSJPG != null) {
					tempOSJPG.close();
				}
				tempReaderSVG.close();
			}
			exportedDocuments.put(tempFileJPG.getName(), tempFileJPG.getAbsolutePath());
			String callBack = tempFileJPG.getAbsolutePath();
			RPTServerUtilities.writeResponse(callBack.getBytes("UTF-8"), request, response, null);
		} catch (Throwable e) {
			e.printStackTrace();
			if (!response.isCommitted()) {
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
			return;
		} finally {
			// The SVG file is needed only during transcoding and is deleted at once; the JPEG must
			// outlive this request for the GET, so it is only marked for deletion at JVM exit.
			tempFileSVG.delete();
			tempFileJPG.deleteOnExit();
		}
	}
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		ServletOutputStream out = response.getOutputStream();
		// The content type and disposition headers are set before any bytes are written, so the
		// browser saves the response as chart.jpg.
		response.setContentType("image/jpeg");	
		String disposition = "attachment; fileName=chart.jpg";
		response.setHeader("Content-Disposition", disposition);			
		
		// A name that is not in the map gives a null path, so creating the File throws, and the
		// catch answers 500; the same happens on a second GET for the same name.
		try
		{
			// the image that the POST answered, by its name: /savegraphasimage/JPGTemp123.jpg
			File file = new File(exportedDocuments.remove(new File(request.getPathInfo()).getName()));
			//create a byte array of the length of the file
			byte [] byteArray = new byte[(int)file.length()];
			
			FileInputStream fileInputStream = new FileInputStream(file);
			fileInputStream.read(byteArray);
			fileInputStream.close();
			file.delete();
			out.write(byteArray);
			out.flush();
			out.close();
			
		} catch (Exception e) {
			e.printStackTrace();
			if (!response.isCommitted()) {
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		}
	}
}
