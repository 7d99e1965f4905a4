/*
 * Routes objects to their LogElements handler by class and assembles report zips in temp files.
 * saveToFile picks the handler by the object's exact runtime class, and saveJsonToFile by a class
 * the caller passes. Both report builders open a temp zip and ask every registered handler to add
 * its content, in the registry's iteration order. The shared Jackson mapper and FileLockUtil back
 * every JSON read and write here.
 */
package com.ibm.rational.test.lt.report.moeb.logger.persistance;

import com.ibm.rational.test.lt.core.moeb.model.transfer.applications.ApplicationDetails;
import com.ibm.rational.test.lt.core.moeb.model.transfer.devices.DeviceDetails;
import com.ibm.rational.test.lt.core.moeb.model.transfer.report.ReportEvents;
import com.ibm.rational.test.lt.core.moeb.model.transfer.report.ReportHeader;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.RMLogEvent;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testsuites.TestSuiteAbstract;
import com.ibm.rational.test.lt.report.moeb.logger.impl.UnifiedLogger;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.UnifiedReportJson;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.VpDetails;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.ObjectMapper;

public class PersistanceManager {
	/**
	 * Shared with every handler in this package through getMapper.
	 */
	private static ObjectMapper mapper = new ObjectMapper();

	/**
	 * Filled once by the static block and only read here afterwards. A HashMap has no defined
	 * iteration order, so zip entry order follows no rule.
	 */
	private static Map<Class<?>, LogElements<?>> map = new HashMap<>();

	static {
		// One handler instance per key. The UnifiedLogger key maps to the unified-report merger,
		// while BufferedImage and VpDetails map to handlers that only gather files by extension.
		map.put(UnifiedLogger.class, new UnifiedLogEvent());
		map.put(UnifiedReportJson.class, new LogStructure());
		map.put(ReportHeader.class, new ReportHeaderLogElement());
		map.put(TestSuiteAbstract.class, new TestSuiteAbstractLogElement());
		map.put(DeviceDetails.class, new DeviceDetailLogElement());
		map.put(ApplicationDetails.class, new ApplicationDetailsLogElement());
		map.put(RMLogEvent.class, new MoebRMLogEvent());
		map.put(ReportEvents.class, new MoebReportEvents());
		map.put(BufferedImage.class, new ImageLogElement());
		map.put(VpDetails.class, new FunctionalTestVPElement());
	}
	
	private PersistanceManager(){}
	
	/**
	 * True when the path already exists, even as a plain file, or when mkdirs creates it. False
	 * for null or when creation fails.
	 */
	public static boolean isFolderValid(String logPath){
		if(logPath == null) return false;
		File logFolder = new File(logPath);
		if(!logFolder.exists()){
			return logFolder.mkdirs();
		}
		return true;
	}
	
	public static ObjectMapper getMapper(){
		return mapper;
	}

	public static void saveToFile(Object obj, String workingDir) {
		Class<?> cls = obj.getClass();
		// The lookup uses the exact class, so a subclass of a registered type finds no handler and
		// saveFile then throws NullPointerException. A null obj fails earlier, on getClass.
		LogElements<?> logElement = map.get(cls);
		logElement.saveFile(obj,workingDir);
	}

	/**
	 * Lets a caller choose the handler by declared type, for example a subclass instance saved
	 * with TestSuiteAbstract.class. An unregistered class still gives a NullPointerException.
	 */
	public static void saveJsonToFile(Object obj, String workingDir, Class<?> cls) {
		LogElements<?> logElement = map.get(cls);
		logElement.saveFile(obj,workingDir);
	}

	/**
	 * Returns the absolute path of a new temp zip, or null if creating or writing it fails. After
	 * a write failure the partial file is deleted first.
	 */
	public static String createReportForLiveExecution(String workingDir) {
		try {
			File tempFile = File.createTempFile("MoebReport", null);
			ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(tempFile));
			try {
			{
				// The first entry holds the working directory path as bytes in the platform
				// default charset.
				ZipEntry ze= new ZipEntry("workingDir.tmp");
		    	zos.putNextEntry(ze);
				zos.write(workingDir.getBytes());
				zos.closeEntry();
			}
			Collection<LogElements<?>> lElements = map.values();
			for(LogElements<?> lElement: lElements) {
				// Single-file handlers copy their current file. UnifiedLogEvent only refreshes its
				// merged file, and the image, verification-point and structure handlers add
				// nothing.
				lElement.fillContentForLiveExecution(zos, workingDir);
			}
			// finish writes the zip's central directory. The stream must be closed before the path
			// is returned so the file on disk is complete.
			zos.finish();
			zos.flush();
			zos.close();	
			} catch (IOException e) {
				// Closes quietly so the original exception is the one rethrown and turned into
				// null by the outer catch.
				try { zos.close(); } catch (IOException ignored) { }
				tempFile.delete();
				throw e;
			}
			return tempFile.getAbsolutePath();
		} catch (IOException e) {
			return null;
		} 

	}

	/**
	 * Same temp-zip flow as the live variant but without the path entry. Each handler runs its
	 * full fillContent: UnifiedLogEvent merges and then zips the unified file, and images and
	 * verification-point files are included.
	 */
	public static String createReport(String workingDir) {
		try {
			File tempFile = File.createTempFile("MoebReport", null);
			ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(tempFile));
			try {
			Collection<LogElements<?>> lElements = map.values();
			for(LogElements<?> lElement: lElements) {
				lElement.fillContent(zos, workingDir);
			}
			zos.finish();
			zos.close();	
			} catch (IOException e) {
				// Within the block only finish and close declare IOException, since fillContent
				// does not. The stream is closed quietly and the partial temp file removed.
				try { zos.close(); } catch (IOException ignored) { }
				tempFile.delete();
				throw e;
			}
			return tempFile.getAbsolutePath();
		} catch (IOException e) {
			return null;
		} 
	}


	@SuppressWarnings("unchecked")
	public static <T> T readJson(String workingDir, String fileName, Class<T> cls) {
		try {
			byte[] data = FileLockUtil.readFromFile(workingDir, fileName);
			return getMapper().readValue(data,cls);
		} catch (JsonParseException e) {
			e.printStackTrace();
		}catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Copies each file in workingDir whose name ends with one of the suffixes into the zip under
	 * its bare name. list returns null for a missing or unreadable directory, which ends the call
	 * with nothing added.
	 */
	public static void transferFileExtContents( final String workingDir, final ZipOutputStream zos, final List<String> fileExtension){
		File wDir = new File(workingDir);
		String[] images = wDir.list(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				for(String st: fileExtension){
					if(name.endsWith(st)){
						return true;
					}
				}
				return false;
			}
		});
		if(images == null || images.length ==0){
			return;
		}
		for(String image: images){
			try{
				// Each file is handled on its own: a failure is printed and the next listed file
				// is tried.
				if(new File(wDir,image).exists()){
					ZipEntry ze = new ZipEntry(image);
			    	zos.putNextEntry(ze);
					byte[] b = FileLockUtil.readFromFile(wDir.getAbsolutePath(), image);
					zos.write(b);
					zos.closeEntry();
				}
			} catch(Exception e){
				e.printStackTrace();
			}
		}
	}
}
