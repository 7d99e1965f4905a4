package com.ibm.rational.test.lt.server.export.utils;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.execution.export.ExportUIPlugin;
import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;
import com.lowagie.text.Cell;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Table;
import com.lowagie.text.rtf.RtfWriter2;

import java.awt.Color;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.StringTokenizer;

import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.JPEGTranscoder;
import org.eclipse.hyades.models.common.util.FileUtil;

/**
 * Concrete Utility Class to parse the report JSON of SVG chart and to convert it into 
 * RTF using rtf and lowagie util jars and to create the relative file in the 
 * platform specific temporary path.
 */
public class RTFExportUtil {

	public static String exportToRTF(String bannerTitle, JSONArray tabArr, Long chartWidth, Long chartHeight) throws Exception {
		Document rtfDoc = null;
		File rtfReportsTempDir = null;
		String fileLocation = null;
		String fileName = null;
		
		Font reportTitleFont = new Font(Font.BOLD, 22f, Font.BOLD, new Color(102, 102, 102));
		Font tabTitleFont = new Font(Font.BOLD, 16f, Font.BOLD, Color.BLUE);
		Font graphicTitleFont = new Font(Font.BOLD, 14f, Font.BOLD, Color.BLACK);
		
		try {

			rtfReportsTempDir = File.createTempFile("RPTExportRTF", ".Temp", FileUtil.getTempDir());
			if(rtfReportsTempDir.exists())
				rtfReportsTempDir.delete();
			boolean isDirCreated = rtfReportsTempDir.mkdir();
			if(!isDirCreated) PDLog.INSTANCE.log(ExportUIPlugin.getDefault(), "RPTE1043E_UNABLE_TO_MAKE_TEMP_DIRECTORY", 15);
			fileLocation = rtfReportsTempDir.getAbsolutePath();

			fileName = bannerTitle + ".rtf";
			//removing invalid characters if any exist
			fileName = replaceInvalidFileCharacters(fileName);
			File outputFile = new File(rtfReportsTempDir.getAbsolutePath() + File.separator + fileName);
			
			//Used A3 page size
			rtfDoc = new Document(PageSize.A3, 50, 50, 50, 50);
			RtfWriter2.getInstance(rtfDoc, new FileOutputStream(outputFile));
			rtfDoc.open();

			//Add title
			rtfDoc.addTitle(bannerTitle);

			Paragraph reportTitlePara = new Paragraph();
			reportTitlePara.setFont(reportTitleFont);
			reportTitlePara.add(bannerTitle);
			reportTitlePara.setAlignment(Paragraph.ALIGN_CENTER);
			addEmptyLine(reportTitlePara, 2);
			rtfDoc.add(reportTitlePara);

			//export each tab
			for (int tabIndx=0; tabIndx<tabArr.size(); tabIndx++) {
				//get data of each tab and create new paragraph
				JSONObject tabObj = (JSONObject) tabArr.get(tabIndx);
				String tabTitle = (String) tabObj.get("tabTitle");

				Paragraph tabPara = new Paragraph();
				tabPara.setFont(tabTitleFont);
				tabPara.setAlignment(Paragraph.ALIGN_CENTER);
				tabPara.add(tabTitle);
				addEmptyLine(tabPara, 2);
				rtfDoc.add(tabPara);
				
				//get graphics array of each tab
				JSONArray graArr = (JSONArray) tabObj.get("graphics");
				
				for (int graphicIndx=0; graphicIndx<graArr.size(); graphicIndx++) {
					//get data of each graphic and adding graphic title to RTF
					JSONObject graObj = (JSONObject) graArr.get(graphicIndx);
					String graphicTitle = (String) graObj.get("graphicTitle");

					Paragraph graphicPara = new Paragraph();
					graphicPara.setFont(graphicTitleFont);
					graphicPara.setAlignment(Paragraph.ALIGN_LEFT);
					graphicPara.add(graphicTitle);
					addEmptyLine(graphicPara, 1);
					
					//the value of the SVG chart is expected to be in the key "graphic" 
					// and is directly reachable
					String svgStr = (String) graObj.get("graphic");
					//if the graphic (SVG) is not empty and have a valid SVG doc
					if(svgStr != null && !svgStr.isEmpty() && svgStr.startsWith("<svg")) {
						//attach SVG conainer in the current paragraph
						//transcode imagePath obtaning from writeSVG() to RTF
						String imagePath = writeSVG(svgStr, rtfReportsTempDir.getAbsolutePath(), String.valueOf(tabIndx) + String.valueOf(graphicIndx), chartWidth, chartHeight);
						Image img = Image.getInstance(imagePath);
						graphicPara.add(img);
						addEmptyLine(graphicPara, 2);
						rtfDoc.add(graphicPara);	
					} else {
						//else treat as normal Tabular data //small Tables convert to Rows and Cells
						Table table = createTable(svgStr);						
						graphicPara.add(table);
						addEmptyLine(graphicPara, 2);
						rtfDoc.add(graphicPara);
					}					
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (rtfDoc != null)
				rtfDoc.close();
			//cleaning temp folder
			File graphicDir = rtfReportsTempDir == null ? null : new File(rtfReportsTempDir.getAbsolutePath() + File.separator + "graphics");
			if (graphicDir != null && graphicDir.exists() && graphicDir.isDirectory()) {
				for (File file : graphicDir.listFiles()) {
					if (file.exists() && file.isFile()) {
						file.delete();
					}
				}
				graphicDir.delete();
			}
		}
		return fileLocation;
	}

	private static String writeSVG(String svgStr, String dirLocation, String indx, Long chartWidth, Long chartHeight) {
		String imagePath = null;
		File tempFileSVG = null;
		File tempFileJPG = null;
		JPEGTranscoder transcoder = null;
		FileWriter tempWriterSVG = null;
		FileOutputStream tempOSJPG = null;
		FileReader tempReaderSVG = null;
		try {
			File graphicDir = new File(dirLocation + File.separator + "graphics");
			if (!graphicDir.exists())
				graphicDir.mkdir();
			tempFileSVG = new File(graphicDir + File.separator + "SVGTemp" + indx + ".svg");
			tempFileJPG = new File(graphicDir + File.separator + "JPGTemp" + indx + ".jpg");
			transcoder = new JPEGTranscoder();
			
			//higher quality images
			transcoder.addTranscodingHint(JPEGTranscoder.KEY_QUALITY, new Float(1));
			//fixed image width
			transcoder.addTranscodingHint(JPEGTranscoder.KEY_WIDTH, new Float(700));
			
			tempWriterSVG = new FileWriter(tempFileSVG);
			tempOSJPG = new FileOutputStream(tempFileJPG);
			//Writing SVG Data
			tempWriterSVG.write(svgStr);
			tempWriterSVG.flush();
			tempWriterSVG.close();
			//Parsing SVG file using Tanscoder
			tempReaderSVG = new FileReader(tempFileSVG);
			TranscoderInput transcoderInput = new TranscoderInput(tempReaderSVG);
			TranscoderOutput transcoderOutput = new TranscoderOutput(tempOSJPG);
			transcoder.transcode(transcoderInput, transcoderOutput);
			tempOSJPG.flush();
			tempOSJPG.close();
			
			imagePath = tempFileJPG.getPath();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(tempReaderSVG);
			closeQuietly(tempWriterSVG);
			closeQuietly(tempOSJPG);
			//removing svg files as only jpg files will be used for iText Report 
			if(tempFileSVG != null && tempFileSVG.exists())
				tempFileSVG.delete();
		}
		return imagePath;
	}


	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static String replaceInvalidFileCharacters(String s){
		// colon (":") is an invalid character in Windows
		// slash ("/") represents directory separators in *nix systems
		// asterisk ("*") and question mark ("?") are wildcard characters
		// double quotes ("""), less-than ("<"), greater-than (">") and pipe ("|") are not allowed
		if(s == null || s.length() == 0) {
			return s;
		}
		s = s.replace(':', '.');
		s = s.replace('\\', '-');
		s = s.replace('/', '-');
		s = s.replace('*', '.');
		s = s.replace('?', '.');
		s = s.replace('\"', '\'');
		s = s.replace('<', '-');
		s = s.replace('>', '-');
		s = s.replace('|', '-');
		return s;
	}

	private static void addEmptyLine(Paragraph paragraph, int number) {
		for (int i = 0; i < number; i++) {
			paragraph.add(new Paragraph(" "));
		}
	}
	
	private static Table createTable(String csvTableString) {
		Table table = null;
		StringTokenizer rowTokens = null;
		//converting/parsing table string (csv) to iText table
		try {
			if(csvTableString != null && csvTableString.length() > 1) {
				//parsing rows with new line separator
				rowTokens = new StringTokenizer(csvTableString, "\n");
				if(rowTokens != null && rowTokens.hasMoreTokens()) {
					//the first row should be Table Headers
					//parsing column headers with # separator
					String[] headerCols = rowTokens.nextToken().split("#");
					//defining iText Tabel instance with number of columns
					table = new Table(headerCols.length);
					for(int i=0; i<headerCols.length; i++) {
						Cell headerCell = new Cell(headerCols[i].trim());
						headerCell.setHorizontalAlignment(Cell.ALIGN_CENTER);
						headerCell.setVerticalAlignment(Paragraph.ALIGN_MIDDLE);
						headerCell.setBackgroundColor(new Color(128,128,128));
						table.addCell(headerCell);
					}				
				}
				//the rest of the rows should be Table Row and col data 				
				int rowIndx = 0;
				while(rowTokens.hasMoreElements()) {
					String[] cols = rowTokens.nextToken().split("#");	
					for(int j=0; j<cols.length; j++) {
						Cell colCell = new Cell(cols[j].trim());
						//Adding alternatively coloured cells
						if(rowIndx % 2 != 0)
							colCell.setBackgroundColor(new Color(235,234,219));
						table.addCell(colCell);
					}
					rowIndx++;
				}

			}			
		} catch(Exception e) {
			e.printStackTrace();
		}
		//null if there was no table data
		return table;
	}

}
