/*
 * Builds a framed HTML report on disk from a JSON array of tabs, where each tab has a title and a
 * list of graphics. exportToHtml writes a frame file with a navigator frame and a report frame,
 * plus a navigator page with one link per tab. For each tab it calls exportReportTab, which calls
 * writeTabAsHtml to write one tab page. In that page, an SVG graphic is turned into a JPEG by
 * writeSVG, and a graphic string starting with "<div" is embedded as HTML. The templates hold
 * ||||| markers that substituteTextForMarker fills one at a time. prepareTempDir can supply a
 * fresh directory to export into.
 */
package com.ibm.rational.test.lt.server.export.utils;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.execution.export.ExportUIPlugin;
import com.ibm.rational.test.lt.execution.results.view.ResultsPlugin;
import com.ibm.rational.test.lt.execution.results.view.util.ResultsUtilities;
import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;

import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.JPEGTranscoder;
import org.eclipse.hyades.models.common.util.FileUtil;

/*****************************
 * This class contains helper methods for exporting test reports to HTML format.
 * 
 ***************************/
public class HtmlExportUtil {

	/**
	 * Base name of the frame file written directly in the export directory.
	 */
	private static final String RQM_EXPORT_BASENAME = "rpt_export_report";

	/**
	 * exportToHtml fills TITLE with the banner title, NAV_FILE with the navigator path and DEF_TAB
	 * with the first tab's path. Both paths start with "tabs/", relative to this frame file.
	 */
	public static final String FRAME_TEMPLATE = "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.0 Transitional//EN\">\n" +
	"<HTML>\n" +
	"\t<META HTTP-EQUIV=\"CONTENT-TYPE\" CONTENT=\"text/html; charset=utf-8\">" +
	"<HEAD>\n" +
	"\t<TITLE>|||||TITLE|||||</TITLE>\n" +
	"</HEAD>\n" +
	"<FRAMESET cols=\"20%, 80%\">\n" + 
	"\t<FRAME name=\"navigator\" src=\"|||||NAV_FILE|||||\">\n" +
	"\t<FRAME name=\"report\" src=\"|||||DEF_TAB|||||\" >\n" +
	"</FRAMESET>\n" +
	"</HTML>"; 
	/**
	 * TAB_LINKS receives all TAB_LINK entries joined together. The BASE target opens each link in
	 * the frame named "report".
	 */
	public static final String NAV_TEMPLATE = 
		"<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.0 Transitional//EN\">\n" +
		"<HTML>\n" +
		"<HEAD>\n" +
		"\t<META HTTP-EQUIV=\"CONTENT-TYPE\" CONTENT=\"text/html; charset=utf-8\">\n" +
		"\t<TITLE></TITLE>\n" +
		"\t<BASE TARGET=\"report\">\n" +
		"</HEAD>\n" +
		"<BODY LANG=\"en-US\" DIR=\"LTR\">\n" +
		"<UL>\n" +
		"<BR></BR><BR></BR>" +
		"|||||TAB_LINKS|||||" +
		"</UL>\n" +
		"</BODY>\n" +
		"</HTML>";
	/**
	 * Leaves the table open. writeTabAsHtml appends the graphic rows after it and closes the page
	 * with TAB_BOTTOM_TEMPLATE.
	 */
	public static final String TAB_TOP_TEMPLATE = "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.0 Transitional//EN\">\n" +
	"<HTML>\n" +
	"<HEAD>\n" +
	"\t<META HTTP-EQUIV=\"CONTENT-TYPE\" CONTENT=\"text/html; charset=utf-8\">\n" +
	"\t<TITLE>|||||TAB_HEAD_TITLE|||||</TITLE>\n" +
	"\t<BASE TARGET=\"report\">\n" +
	"<STYLE type=\"text/css\">\n" +
	".grid_view {\tfont-family : Geneva, Arial, Helvetica, sans-serif; border : 1px solid;\ttext-align : left;}\n" +
	".grid_header { background-color : #EBEADB;\tborder : 1px solid;} \n" +
	"tbody { border : 1px solid; } \n" + 
	"td { border : 1px solid; } \n" + 
	"</STYLE>" +
	"</HEAD>\n" +
		"<BODY LANG=\"en-US\" DIR=\"LTR\">\n" +
	"<TBODY>" +
		"<TABLE WIDTH=\"100%\" BORDER=\"0\" CELLPADDING=\"4\" CELLSPACING=\"0\" VALIGN=\"top\" BGCOLOR=\"#ffffff\" BORDERCOLOR=\"#000000\">" +
	"<TR BGCOLOR=\"#ffffff\">" +
	"<TD ALIGN=\"CENTER\" VALIGN=\"TOP\" BGCOLOR=\"#ffffff\" COLSPAN=\"2\" ROWSPAN=\"1\" style=\"border: none;\">" +
	"<FONT COLOR=\"#666666\"><H2>|||||TAB_BANNER_TITLE|||||</H2></FONT></TD>" +
	"</TR><BR>";
	/**
	 * GRAPHIC_LINKS receives the image path returned by writeSVG, which is relative to the tab
	 * file, for example graphics/JPGTemp0_1.jpg.
	 */
	public static final String GRAPHIC_ROW_TEMPLATE = "<TR BGCOLOR=\"#ffffff\">" +
	"<TD ALIGN=\"LEFT\" VALIGN=\"TOP\" BGCOLOR=\"#ffffff\" COLSPAN=\"2\" ROWSPAN=\"1\" style=\"border: none;\">" +
	"<IMG SRC=\"|||||GRAPHIC_LINKS|||||\" />" +
	"</TD>" +
	"</TR>";
	public static final String GRAPHIC_TITLE_TEMPLATE = "<TR BGCOLOR=\"#ffffff\">" +
	"<TD ALIGN=\"LEFT\" VALIGN=\"TOP\" BGCOLOR=\"#ffffff\" COLSPAN=\"2\" ROWSPAN=\"1\" style=\"border: none;\">" +
	"<FONT COLOR=\"BLUE\"><H3>|||||GRAPHIC_TITLE|||||</H3></FONT>" +
	"</TD>" +
	"</TR>";
	public static final String TAB_BOTTOM_TEMPLATE = "</TABLE></TBODY></BODY></HTML>";
	public static final String TAB_LINK = "\t<LI><P STYLE=\"margin-bottom: 0in\">" +
	"<A HREF=\"|||||TAB_FILE|||||\" TARGET=\"report\">|||||LINK_TEXT|||||</A>" +
	"<BR><BR><BR></P>\n";

	
	/***
	 * Creates a temporary directory with a report sub-directory and returns
	 * the absolute path to the sub-directory.
	 * 
	 * @return - absolute path to the report sub-directory, or null if it could not be created
	 * @throws Exception
	 */
	public String prepareTempDir() throws Exception{

		File rqmReportSubDirectory;
		File rqmReportsTempDir;
		String reportDirectory = null;
		
		
		rqmReportSubDirectory = null;
		rqmReportsTempDir = null;
		try
		{
			// createTempFile reserves a unique name as a file. The file is then deleted so a
			// directory can be made under that same name. The result looks like <temp
			// dir>/RPTExportHTML…Temp/report0. Every failure is logged and gives null.
			rqmReportsTempDir = File.createTempFile("RPTExportHTML", ".Temp", FileUtil.getTempDir());
			if(rqmReportsTempDir.exists())
				rqmReportsTempDir.delete();
			if(!rqmReportsTempDir.mkdir()){
				PDLog.INSTANCE.log(ExportUIPlugin.getDefault(), "RPTE1043E_UNABLE_TO_MAKE_TEMP_DIRECTORY",
											  15);
				return null;
			}
			rqmReportSubDirectory = new File((new StringBuilder(String.valueOf(rqmReportsTempDir.getAbsolutePath()))).append(File.separator).append("report").append(Integer.toString(0)).toString());
			if(!rqmReportSubDirectory.mkdir())
			{
				PDLog.INSTANCE.log(ExportUIPlugin.getDefault(), "RPTE1043E_UNABLE_TO_MAKE_TEMP_DIRECTORY",
											  15);
				return null;
			}
			reportDirectory = rqmReportSubDirectory.getAbsolutePath();
		}
		catch(IOException e)
		{
			PDLog.INSTANCE.log(ExportUIPlugin.getDefault(), "RPTE1043E_UNABLE_TO_MAKE_TEMP_DIRECTORY", 15, e);
			
			return null;
		}
		return reportDirectory;

	}
	
	/**
	 * Builds the export HTML frame file, the navigator file and one tab file
	 * for each tab in the given array.
	 * 
	 * @param exportFileName
	 * @throws Exception	 
	 */
	public static void exportToHtml(String exportFileName, String bannerTitle, JSONArray tabArr , Long chartWidth, Long chartHeight) throws Exception{
		// The parameter is a directory. For "/out" this gives "/out/rpt_export_report.html",
		// storageDir "/out/" and fileName "rpt_export_report.html".
		exportFileName = new StringBuilder(String.valueOf(exportFileName)).append(File.separator).append(RQM_EXPORT_BASENAME).append(".html").toString();
		String storageDir = exportFileName.substring(0,exportFileName.lastIndexOf(File.separator)+1);
		String fileName = exportFileName.substring(storageDir.length());
		File frameFile = new File(exportFileName);
		// The tabs directory sits next to the frame file. All navigator and tab pages, and the
		// graphics folder, go inside it.
		File tabsDir = new File(new StringBuilder(String.valueOf(storageDir)).append("tabs").toString());
		if (!tabsDir.exists()){
			tabsDir.mkdir();
		}
		// The join uses "/" rather than File.separator. That slash is what lets
		// lastIndexOf("tabs/") below find the relative part even when the absolute path uses
		// backslashes.
		String navigatorFileName = new StringBuilder(String.valueOf(tabsDir.getAbsolutePath())).append("/").append(fileName.substring(0,fileName.lastIndexOf("."))).append("_").append("navigator").append(".html").toString();
		File navigatorFile = new File(navigatorFileName);
		if (navigatorFile.exists()){
			frameFile.delete();
		}

		try {
			String frameFileContents = FRAME_TEMPLATE;  //Contents of the .html file that contains the two frames (navigator and report frame)
			String navFileContents = NAV_TEMPLATE; //Contents of the navigator .html file that contains the tab links
			String tabLinks = new String(); //Ordered list of the tab links that will be inserted into the NAV_FILE_CONTENTS template

			String title = exportFileName.replace('_', ' ');
			title = title.substring(title.lastIndexOf(File.separator)+1, title.lastIndexOf('.'));
			title = title.substring(title.lastIndexOf('/')+1);
			frameFileContents = substituteTextForMarker(frameFileContents, bannerTitle, "|||||TITLE|||||");
			String navFileRelativeToFrame = navigatorFileName.substring(navigatorFileName.lastIndexOf("tabs/"));
			frameFileContents = substituteTextForMarker(frameFileContents, navFileRelativeToFrame, "|||||NAV_FILE|||||");
			boolean defaultWritten = false;

			// Each entry must be a JSONObject with "tabTitle" and "graphics". A cast failure here
			// is not caught by the catches below, so it leaves the method.
			for(int i=0; i<tabArr.size(); i++)
			{
				JSONObject tabObj = (JSONObject) tabArr.get(i);
				String tabTitle = (String) tabObj.get("tabTitle");
				JSONArray graArr = (JSONArray) tabObj.get("graphics");
				
				String tabText = TAB_LINK;
				// For tab i=0 the name is <tabs>/rpt_export_report_ + the HTML_REPORT_TAB_NAME
				// resource filled with "1" + "_0.html". The tab number is therefore 1-based.
				String tabFileName = new StringBuilder(String.valueOf(tabsDir.getAbsolutePath())).append("/").append(fileName.substring(0, fileName.lastIndexOf("."))).append("_").append(ResultsPlugin.getResourceString("HTML_REPORT_TAB_NAME",new String[]{(new Integer(i+1)).toString()})).append("_").append(0).append(fileName.substring(fileName.lastIndexOf("."))).toString();
				String tabFileRelativeToNavFile = tabFileName.substring(tabFileName.lastIndexOf("/")+1);
				// A failed tab aborts the whole export with an Exception whose message is the tab
				// path. That exception propagates, because only the I/O exceptions are caught
				// below. In that case neither the frame file nor the navigator file is written.
				if (!exportReportTab(graArr, tabsDir.getAbsolutePath(), tabFileRelativeToNavFile, bannerTitle,  i, chartWidth, chartHeight))
					throw new Exception(tabFileName);
				// The first tab becomes the page shown at first in the report frame. With an empty
				// tabArr, DEF_TAB is never replaced and its marker text stays in the frame file.
				if(!defaultWritten){
					String tabFileRelativeToFrame = tabFileName.substring(tabFileName.lastIndexOf("tabs/"));
					frameFileContents = substituteTextForMarker(frameFileContents, tabFileRelativeToFrame, "|||||DEF_TAB|||||");
					defaultWritten=true;
				}
				tabText = substituteTextForMarker(tabText, tabFileRelativeToNavFile, "|||||TAB_FILE|||||");
				tabText = substituteTextForMarker(tabText, tabTitle, "|||||LINK_TEXT|||||");
				tabLinks = new StringBuilder(String.valueOf(tabLinks)).append(tabText).toString();
			}
			navFileContents = substituteTextForMarker(navFileContents, tabLinks, "|||||TAB_LINKS|||||");
			// Try-with-resources closes both streams. If the navigator stream fails to open, the
			// already opened frame stream is still closed.
			try (OutputStreamWriter frameWriter = new OutputStreamWriter(new FileOutputStream(frameFile), "UTF-8");
					OutputStreamWriter navWriter = new OutputStreamWriter(new FileOutputStream(navigatorFile), "UTF-8")) {
				frameWriter.write(frameFileContents);
				navWriter.write(navFileContents);
			}

		} catch (FileNotFoundException e) {
			// The error is logged and not rethrown, so the caller sees a normal return.
			PDLog.INSTANCE.log(ResultsPlugin.getDefault(), "RPTH0086E_HTML_EXPORT_EXCEPTION", //$NON-NLS-1$
					15, new String[] { ResultsUtilities.convertStackToString(e) });
		} catch (IOException e) {
			PDLog.INSTANCE.log(ResultsPlugin.getDefault(), "RPTH0086E_HTML_EXPORT_EXCEPTION", //$NON-NLS-1$
					15, new String[] { ResultsUtilities.convertStackToString(e) });
		}

	}
	
	/**
	 * Replaces only the first occurrence of marker. For example, "a|||||X|||||b" with title "T"
	 * gives "aTb". If the marker is absent, indexOf returns -1 and substring throws
	 * StringIndexOutOfBoundsException. A null title is inserted as the text "null".
	 */
	private static String substituteTextForMarker(String frameFileContents,
			String title, String marker) {
		frameFileContents = new StringBuilder(String.valueOf(frameFileContents.substring(0,frameFileContents.indexOf(marker)))).append(title).append(frameFileContents.substring(frameFileContents.indexOf(marker) + marker.length(),frameFileContents.length())).toString();
		return frameFileContents;
	}

	
	/**
	 * The tab index becomes the prefix of each graphic's file index, so graphics from different
	 * tabs get distinct names.
	 */
	private static boolean exportReportTab(JSONArray graArr, String tabsDir, String fileName, String bannerTitle, int nSubIndex, Long chartWidth, Long chartHeight){
		return writeTabAsHtml(graArr, tabsDir, fileName, bannerTitle, String.valueOf(nSubIndex),chartWidth, chartHeight);
	}

	/**
	 * Returns true only once the whole page has been written. Any exception is printed and gives
	 * false, which exportToHtml turns into an aborted export.
	 */
	private static boolean writeTabAsHtml(JSONArray graArr, String tabsDir, String fileName, String bannerTitle, String nSubIndex, Long chartWidth, Long chartHeight) {
		boolean isTabWritten = false;
		OutputStreamWriter writer = null;
		BufferedWriter out =null;
		
		StringBuilder sb = new StringBuilder();
	
		String tabTopContent = TAB_TOP_TEMPLATE;
		tabTopContent = substituteTextForMarker(tabTopContent,
				bannerTitle,
				"|||||TAB_HEAD_TITLE|||||");
		tabTopContent = substituteTextForMarker(tabTopContent, bannerTitle,
				"|||||TAB_BANNER_TITLE|||||");
		sb.append(tabTopContent);
		
		try {
			// Every graphic gets a title row, left empty when graphicTitle is null. A null or
			// empty "graphic" string gets only that title row.
			for(int j=0; j<graArr.size(); j++)
			{
				JSONObject graObj = (JSONObject) graArr.get(j);
				String graphicTitle =  (String) graObj.get("graphicTitle");
				String svgStr = (String) graObj.get("graphic");
				
				String graphicTitleContents = GRAPHIC_TITLE_TEMPLATE;
				graphicTitleContents = substituteTextForMarker(graphicTitleContents,
						graphicTitle!=null?graphicTitle:"",
						"|||||GRAPHIC_TITLE|||||");
				sb.append(graphicTitleContents);	
				
				if(svgStr!=null && !svgStr.isEmpty() && !svgStr.startsWith("<div"))
				{
					String graphicRowContents = GRAPHIC_ROW_TEMPLATE;
					// The index joins tab and graphic numbers, so tab 1, graphic 2 gives "1_2" and
					// the file JPGTemp1_2.jpg. This keeps names unique in the graphics folder that
					// all tabs share.
					String imagePath = writeSVG(svgStr, tabsDir,
							fileName,
							new StringBuilder(String.valueOf(nSubIndex)).append("_").append(j).toString(),chartWidth, chartHeight);
					graphicRowContents = substituteTextForMarker(
							graphicRowContents, imagePath,
							"|||||GRAPHIC_LINKS|||||");
					sb.append(graphicRowContents);		
					// Empty spacer row after each graphic.
					sb.append("<TR><TD style=\"border: none;\">&nbsp;");
					sb.append("</TD></TR>");
				}
				else if(svgStr!=null && !svgStr.isEmpty() && svgStr.startsWith("<div"))
				{
					// The "<div" markup is embedded as it is, except that formatTableString
					// changes its positioning.
					String tableRowContents = (new StringBuilder("<TR><TD style=\"border: none;\">")).append(formatTableString(svgStr)).append("</TD></TR>").toString();
					sb.append(tableRowContents);
					sb.append("<TR><TD style=\"border: none;\">&nbsp;");
					sb.append("</TD></TR>");
				}
			}
			sb.append(TAB_BOTTOM_TEMPLATE );
			
			// The tab page is written to tabsDir/fileName. fileName is the bare name that the
			// navigator links to.
			writer = new OutputStreamWriter(new FileOutputStream(new StringBuilder(String.valueOf(tabsDir)).append(File.separator).append(fileName).toString()), "UTF-8");
			out = new BufferedWriter(writer);
			out.write(sb.toString());
			isTabWritten = true;
		} catch (Exception e) {
			e.printStackTrace();
			isTabWritten = false;
		}
		finally{

			try {
				// Closing the BufferedWriter also closes the wrapped writer, so the second close
				// has no further effect. Errors from closing are ignored.
				if(out!=null)
					out.close();
				if(writer!=null)
					writer.close();
			} catch (IOException e1) {

			}
			
		}
		
		return isTabWritten;
	}

	/**
	 * Writes the SVG text to a temporary file and reads it back through Batik's JPEGTranscoder
	 * into JPGTemp<indx>.jpg. It returns the JPEG path relative to the tab page, or "" if any step
	 * fails.
	 */
	private static String writeSVG(String svgStr, String tabsDir,
			String fileName, String indx, Long chartWidth, Long chartHeight) {
		String imagePath = null;
		File tempFileSVG = null;
		File tempFileJPG = null;
		JPEGTranscoder t = null;
		FileWriter tempWriterSVG = null;
		FileOutputStream tempOSJPG = null;
		FileReader svgReader = null;
		
		try
		{
			File graphicDir = new File(new StringBuilder(String.valueOf(tabsDir)).append(File.separator).append("graphics").toString());
			if (!graphicDir.exists()){
				graphicDir.mkdir();
			}
			tempFileSVG = new File(graphicDir  + File.separator + "SVGTemp" + indx + ".svg");	
			tempFileJPG = new File(graphicDir  + File.separator + "JPGTemp" + indx + ".jpg");	
			
			t = new JPEGTranscoder();

			// 1.0 is the highest JPEG quality.
			t.addTranscodingHint(JPEGTranscoder.KEY_QUALITY, new Float(1.0));

			tempWriterSVG = new FileWriter(tempFileSVG);
			tempOSJPG = new FileOutputStream(tempFileJPG); 
			
			tempWriterSVG.write(svgStr);
			tempWriterSVG.flush();
			// The SVG file is closed before it is reopened for reading, so the transcoder sees the
			// complete content.
			tempWriterSVG.close();

			svgReader = new FileReader(tempFileSVG);
			TranscoderInput tI = new TranscoderInput(svgReader);
			TranscoderOutput tO = new TranscoderOutput(tempOSJPG);
			t.transcode(tI, tO);
			tempOSJPG.flush();
			tempOSJPG.close();
			imagePath = tempFileJPG.getPath();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally{
			// the reader must be closed before the temporary SVG file can be deleted
			if(svgReader!=null){
				try {
					svgReader.close();
				} catch (IOException e) {
				}
			}
			if(tempWriterSVG!=null){
				try {
					tempWriterSVG.close();
				} catch (IOException e) {
				}
			}
			if(tempOSJPG!=null){
				try {
					tempOSJPG.close();
				} catch (IOException e) {
				}
			}
			// Only the SVG temporary file is removed. The JPEG stays, because the tab page links
			// to it.
			if(tempFileSVG!=null && tempFileSVG.exists())
				tempFileSVG.delete();
		}
		// For example, ".../tabs/graphics/JPGTemp0_1.jpg" becomes "graphics/JPGTemp0_1.jpg" with
		// the platform separator. On failure the IMG SRC is left empty.
		return imagePath != null? new StringBuilder("graphics").append(File.separator).append(imagePath.substring(imagePath.lastIndexOf(File.separator)+1, imagePath.length())).toString() : ""; //$NON-NLS-1$
	}
	
	private static String formatTableString(String tableString)
	{
		String formattedString = null;
		if(tableString!=null && tableString.startsWith("<div"))
		{
			// String.replace changes every occurrence of "absolute" to "relative", including any
			// in text content. A string that does not start with "<div" gives null.
			formattedString = tableString.replace("absolute", "relative");
		}
		
		return formattedString;
	}
}
