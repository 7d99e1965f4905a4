/*
 * Uploads generated HTML reports as attachments through a NewRequester and rewrites the links
 * inside them so they point at the uploaded copies. For each report file it uploads the images
 * under tabs/graphics first. It then uploads each tab page with its image references rewritten,
 * then the navigator page with its tab links rewritten, and last the main page with its src=
 * values and title rewritten. Each stage needs the IDs from the stage before it. Rewritten pages
 * overwrite the files on disk before upload, and each main report's ID is mapped to its link name
 * in reportLinkNames.
 */
package com.ibm.rational.test.lt.rqm.adapter.results;

import com.ibm.rational.test.lt.rqm.adapter.AdapterLogger;
import com.ibm.rational.test.lt.rqm.adapter.AdapterPlugin;
import com.ibm.rational.test.lt.rqm.adapter.RPTAdapterConstants;
import com.ibm.rqm.adapter.library.data.NewRequester;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class HTMLResultsAttacher implements RPTAdapterConstants {
	
	//stores a list of report paths mapped to their report links
	HashMap<String, String> reportPaths = null;
	/**
	 * Filled by processMainReport, mapping each main-report attachment ID to its link name; the
	 * map is never cleared, so it grows across calls to attachFullHTMLReports.
	 */
	HashMap<String, String> reportLinkNames = new HashMap<String, String>();
	NewRequester requester = null;
	/**
	 * Prepended to each attachment ID written into rewritten HTML; the constructor turns null into
	 * an empty string so the concatenation never inserts the text "null".
	 */
	String attachmentPrefix;
	
	/**
	 * paths maps each main report file path to the link name recorded for its uploaded attachment;
	 * the map is kept by reference, not copied.
	 */
	public HTMLResultsAttacher(HashMap<String, String> paths, NewRequester createdRequester, String value) {
		super();
		this.reportPaths = paths;
		this.requester = createdRequester;
		this.attachmentPrefix = value == null ? "" : value;
	}
	
	/**
	 * Returns the live map itself, so later calls to attachFullHTMLReports keep changing what the
	 * caller holds.
	 */
	public HashMap<String,String> getReportNameProperties()
	{
		return reportLinkNames;
	}
	
	
	/**
	 * Pairs an uploaded attachment's ID with its bare file name; the name is what
	 * substituteTagValueWithId searches for inside quoted attribute values.
	 */
	private class AttachmentNameIdPair{
		public String id;
		public String name;
		
		public AttachmentNameIdPair(String id, String name){
			this.id = id;
			this.name = name;
		}
	}
	
	/**
	 * Returns an empty list when there are no paths or no requester. Otherwise it returns the IDs
	 * of each successful upload, report by report, in the order images, tabs, navigator, main
	 * page. A report whose file is missing is logged and skipped.
	 */
	public ArrayList<String> attachFullHTMLReports() throws IOException {
		ArrayList<String> attachmentIds = new ArrayList<String>();
		if(reportPaths == null || reportPaths.size() < 1 || requester == null)
			return new ArrayList<String>();
		
		File mainReportFile;
		File mainReportDirectory;
		File tabDirectory;
		File imageDirectory;
		Iterator<String> iter = reportPaths.keySet().iterator();
		while(iter.hasNext()){
			String reportPath = iter.next();
			mainReportFile = new File(reportPath);
			if(!mainReportFile.exists()){
				AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), "RPTX1050W_EXPECTED_DIRECTORY_NO_EXIST", 15);
				continue;
			}
			mainReportDirectory = mainReportFile.getParentFile();
			// Tab pages sit in a tabs folder beside the main report and their images in
			// tabs/graphics, e.g. /r/Report.html gives /r/tabs and /r/tabs/graphics.
			tabDirectory = new File(mainReportDirectory.getAbsolutePath() + File.separator + "tabs");
			imageDirectory = new File(tabDirectory.getAbsolutePath() + File.separator + "graphics");
			if(!mainReportDirectory.exists()){
				AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), "RPTX1050W_EXPECTED_DIRECTORY_NO_EXIST", 15);
				continue;
			}
			// Images go first because tab pages need their IDs; a null result leaves tab pages
			// unrewritten but they are still uploaded.
			ArrayList<AttachmentNameIdPair> imageAttachments = processImages(imageDirectory);
			if(imageAttachments != null && imageAttachments.size() > 0){
				for(int i = 0; i < imageAttachments.size(); i++){
					attachmentIds.add(imageAttachments.get(i).id);
				}
			}
			
			ArrayList<AttachmentNameIdPair> tabAttachments = processTabs(tabDirectory, imageAttachments);
			if(tabAttachments != null && tabAttachments.size() > 0){
				for(int i = 0; i < tabAttachments.size(); i++){
					attachmentIds.add(tabAttachments.get(i).id);
				}
			}
			
			// The navigator is rewritten against tab IDs, so this must follow processTabs; it
			// yields null when no tab was uploaded.
			AttachmentNameIdPair navigatorAttachment = processNavigator(tabDirectory, tabAttachments); 	
			if(navigatorAttachment != null)
				attachmentIds.add(navigatorAttachment.id);
			
			// The main page comes last, since its src= values can point at both the tabs and the
			// navigator.
			AttachmentNameIdPair mainReportAttachment = processMainReport(mainReportFile, reportPaths.get(reportPath), navigatorAttachment, tabAttachments);
			if(mainReportAttachment != null)
				attachmentIds.add(mainReportAttachment.id);
		}
		return attachmentIds;
	}
		
	/**
	 * Returns null rather than an empty list when the folder is missing or empty, and the callers
	 * accept that. Each listed entry is uploaded with type image/jpeg whatever its extension;
	 * failed uploads are logged and left out.
	 */
	private ArrayList<AttachmentNameIdPair> processImages(File imageDirectory){
		ArrayList<AttachmentNameIdPair> imageAttachments = new ArrayList<AttachmentNameIdPair>();
		File imageFile;
		String[] imageFiles = imageDirectory.list();
		if(imageFiles == null || imageFiles.length < 1)
			return null;
		
		for(String imageFileName : imageFiles){
			imageFile = new File(imageDirectory+ File.separator + imageFileName);
			if(!imageFile.exists())
				AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), "RPTX1051W_EXPECTED_FILE_NO_EXIST",
						15);
			else{
				String s = requester.createAttachment(imageFile, "image/jpeg");
				if(s == null){
					AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), "RPTX1052W_ERROR_CREATING_ATTACHMENT",
							15, new String[]{imageFile.getAbsolutePath()});
				}
				else{
					imageAttachments.add(new AttachmentNameIdPair(s,imageFile.getName()));
				}
			}
		}
		return imageAttachments;
	}
	
	/**
	 * Rewrites each case-sensitive "<IMG SRC=" value that names an uploaded image, overwrites the
	 * tab file in place, then uploads it. Subfolders and the navigator page are skipped here
	 * because processNavigator handles the navigator.
	 */
	private ArrayList<AttachmentNameIdPair> processTabs(File tabDirectory, ArrayList<AttachmentNameIdPair> imageAttachments) throws IOException{
		ArrayList<AttachmentNameIdPair> tabAttachments = new ArrayList<AttachmentNameIdPair>();
		ArrayList<String> tags = new ArrayList<String>();
		tags.add("<IMG SRC=");
		
		String[] tabFiles = tabDirectory.list();
		if(tabFiles == null || tabFiles.length < 1)
			return null;
		
		for(String tabFileName : tabFiles){
			File tabFile = new File(tabDirectory.getAbsolutePath() + File.separator + tabFileName);
			if(!tabFile.exists()){
				AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), "RPTX1051W_EXPECTED_FILE_NO_EXIST",
						15);
			}
			else if(!tabFile.isDirectory() && 
					!tabFile.getName().endsWith("_navigator.html")){
				String processedFileContents = substituteTagValueWithId(tabFile, tags, imageAttachments);
				tabFile = writeTextFile(tabFile, "UTF8", processedFileContents);
				if(tabFile != null) {//if we were able to write the modified tab file back to disk
					String s = requester.createAttachment(tabFile, "text/html;charset=utf-8");
					if(s == null){
						AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), "RPTX1052W_ERROR_CREATING_ATTACHMENT",
								15, new String[]{tabFile.getAbsolutePath()});
					}
					else{
						tabAttachments.add(new AttachmentNameIdPair(s, tabFile.getName()));
					}
				}
			}
		}
		return tabAttachments;
	}
	
	/**
	 * Uses the first listed entry whose name contains _navigator.html. Returns null if no tabs
	 * were uploaded, no such file exists, the rewrite or write fails, or the upload fails.
	 */
	private AttachmentNameIdPair processNavigator(File tabDirectory, ArrayList<AttachmentNameIdPair> tabAttachments) throws IOException{
		if(tabAttachments == null || tabAttachments.size() < 1)
			return null;
		
		ArrayList<String> tags = new ArrayList<String>();
		tags.add("<A HREF=");
		
		String navigatorFileName = null;
		File navigatorFile;
		String[] tabDirectoryFiles = tabDirectory.list();
		if(tabDirectoryFiles == null || tabDirectoryFiles.length < 1)
			return null;
		
		for(String fileName : tabDirectoryFiles){
			if(fileName.contains("_navigator.html")){
				navigatorFileName = fileName;
				break;
			}
		}
		if(navigatorFileName == null)
		{
			AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), "RPTX1051W_EXPECTED_FILE_NO_EXIST",
					15);
			return null;
		}

		navigatorFile = new File(tabDirectory.getAbsolutePath() + File.separator + navigatorFileName);
		if(!navigatorFile.exists()){
			AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), "RPTX1051W_EXPECTED_FILE_NO_EXIST",
					15);
			return null;
		}else {
			String processedFileContents = substituteTagValueWithId(navigatorFile, tags, tabAttachments);
			navigatorFile = writeTextFile(navigatorFile, "UTF8", processedFileContents);
			if(navigatorFile == null)
				return null;
			
			String s = requester.createAttachment(navigatorFile, "text/html;charset=utf-8");
			if(s == null){
				AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), "RPTX1052W_ERROR_CREATING_ATTACHMENT",
						15, new String[]{navigatorFile.getAbsolutePath()});
				return null;
			}
			else{
				return new AttachmentNameIdPair(s, navigatorFile.getName());
			}
		}
	}
	
	/**
	 * A failed rewrite does not stop this stage: the unmodified file is kept and is still retitled
	 * and uploaded.
	 */
	private AttachmentNameIdPair processMainReport(File mainReportFile, String linkName, AttachmentNameIdPair navigatorAttachment, ArrayList<AttachmentNameIdPair> tabAttachments) throws IOException{
		ArrayList<String> tags = new ArrayList<String>();
		tags.add("src=");
		ArrayList<AttachmentNameIdPair> substituters = new ArrayList<AttachmentNameIdPair>();
		if(tabAttachments != null)
			substituters.addAll(tabAttachments);
		if(navigatorAttachment != null)
			substituters.add(navigatorAttachment);
		String processedFileContents = substituteTagValueWithId(mainReportFile, tags, substituters);
		if(processedFileContents != null) //keep the original file if its contents could not be processed
			mainReportFile = writeTextFile(mainReportFile, "UTF8", processedFileContents);
		if(mainReportFile == null)
			return null;
		// The page title becomes the file name without its extension, e.g. Summary.htm gives
		// Summary; any other extension is kept as part of the title.
		String mainReportTitle = mainReportFile.getName();
		if(mainReportTitle.endsWith(".html"))
			mainReportTitle = mainReportTitle.substring(0, mainReportTitle.length() - ".html".length());
		else if(mainReportTitle.endsWith(".htm"))
			mainReportTitle = mainReportTitle.substring(0, mainReportTitle.length() - ".htm".length());
	
		replaceReportTitle(mainReportFile, mainReportTitle);
		
		// Only the main page is uploaded with the extra "1" argument, and only its ID is recorded
		// in reportLinkNames, with the link name taken from reportPaths.
		String s = requester.createAttachment(mainReportFile, "text/html;charset=utf-8", "1");
		if(s == null){
			AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), "RPTX1052W_ERROR_CREATING_ATTACHMENT",
					15, new String[]{mainReportFile.getAbsolutePath()});
			return null;
		}
		else{
			reportLinkNames.put(s, linkName);
			return new AttachmentNameIdPair(s, mainReportFile.getName());
		}
	}
	
	/**
	 * Replaces the text between the first uppercase <TITLE> and the next </TITLE> and rewrites the
	 * file; an unreadable file, an empty title or a missing tag leaves the file as it is.
	 */
	private void replaceReportTitle(File htmlFile, String title) throws IOException{
		String inputFileContent = readTextFile(htmlFile, "UTF8");
		if(inputFileContent == null || title == null || title.length() < 1)
			return;
		StringBuffer buffer = new StringBuffer(inputFileContent);
		int titleTagStart = buffer.indexOf("<TITLE>");
		// When <TITLE> is absent, the -1 start index makes this search begin at the start of the
		// text, so the check below must test both indexes.
		int titleTagEnd = buffer.indexOf("</TITLE>", titleTagStart);
		if(titleTagStart == -1 || titleTagEnd == -1)
			return;
		buffer.replace(titleTagStart + "<TITLE>".length(), titleTagEnd, title);
		writeTextFile(htmlFile, "UTF8", buffer.toString());
	}
	
	/**
	 * Returns null when the file can't be read or no tags are given, and returns the unchanged
	 * text when there is nothing to substitute.
	 */
	private String substituteTagValueWithId(File htmlFile, ArrayList<String> tags, ArrayList<AttachmentNameIdPair> substituters) throws IOException{
		String inputFileContent = readTextFile(htmlFile, "UTF8");
		if(inputFileContent == null || tags == null || tags.size() < 1)
			return null;
		if(substituters == null || substituters.size() == 0)
			return inputFileContent;
		
		StringBuffer buffer = new StringBuffer(inputFileContent);
		int tagStartIndex;
		int startQuoteIndex;
		int endQuoteIndex;
		String tagValue;
		try{
		for(String tag : tags) {
			tagStartIndex = buffer.indexOf(tag);
			while(tagStartIndex > -1){
				// The value starts at the first double quote after the tag. E.g. with prefix P,
				// <IMG SRC="graphics/a.jpg"> and pair (X, a.jpg) becomes <IMG SRC="PX?attach=0">.
				// The first pair whose name occurs anywhere in the value wins, and unmatched
				// values stay as they are.
				startQuoteIndex = buffer.indexOf("\"", tagStartIndex);
				// An unclosed quote ends the search for this tag only; later tags are still
				// processed.
				if(startQuoteIndex == -1)
					break;
				endQuoteIndex = buffer.indexOf("\"", startQuoteIndex + 1);
				if(endQuoteIndex == -1)
					break;
				tagValue = buffer.substring(startQuoteIndex + 1, endQuoteIndex);
				for(AttachmentNameIdPair attachment : substituters){
					if(tagValue.indexOf(attachment.name) != -1){
						buffer.replace(startQuoteIndex + 1, endQuoteIndex, attachmentPrefix + attachment.id + "?attach=0");
						break;
					}
				}
				// The scan resumes just past the opening quote, which stays in place after a
				// replacement, so a longer or shorter new value does not shift the search start.
				tagStartIndex = buffer.indexOf(tag, (startQuoteIndex + 1));
			}				
		}
		
		return buffer.toString();
		}
		catch(Exception e){
			AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), "RPTX1001E_RQM_UNEXPECTED_ERROR", 
					15, e);
			return null;
		}
	}
	
	
	/**
	 * Reads one character at a time through a buffered reader in the given encoding, or in the
	 * platform default when it is null. Read errors are logged and give null, while errors from
	 * closing in the finally block propagate as IOException.
	 */
	private String readTextFile(File inputFile, String encoding) throws IOException {
		StringBuffer buffer = new StringBuffer();
		
		InputStreamReader isr = null;
		Reader reader = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(inputFile);
			//initialize reader
			if(encoding == null)
				isr = new InputStreamReader(fis);
			else
				isr = new InputStreamReader(fis, encoding);
			reader = new BufferedReader(isr);
			
			//read characters
			int ch;
			while ((ch = reader.read()) > -1) {
				buffer.append((char)ch);
			}
			return buffer.toString();
		}
		catch(Exception e)
		{
			AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), "RPTX1001E_RQM_UNEXPECTED_ERROR", 
					15, e);
			return null;
		}
		finally {
			if(reader != null)
				reader.close();
			if(isr != null)
				isr.close();
			if(fis != null)
				fis.close();
		}
	}
	
	/**
	 * Truncates and overwrites the file, returning it on success or null when content is null or
	 * writing fails; closing the writer in the finally block flushes the text to disk.
	 */
	private File writeTextFile(File output, String encoding, String content)
		throws IOException {
		// if there is nothing to write, do nothing 
		if (content == null)
			return null;

		FileOutputStream fos = null;
		Writer writer = null;
		try {
			fos = new FileOutputStream(output, false);
			
			//initialize writer
			if(encoding == null)
				writer = new OutputStreamWriter(fos);
			else
				writer = new OutputStreamWriter(fos, encoding);

			//write text			
			writer.write(content);
		}
		catch(Exception e)
		{
			AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), "RPTX1001E_RQM_UNEXPECTED_ERROR", 
					15, e);
			return null;
		}
		finally {
			if (writer != null)
				writer.close();
		}
		
		return output;
	}
	
}
