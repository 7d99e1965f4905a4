/*
 * Static helpers that encode images, read text from streams, classpath resources, files or URLs,
 * strip comments and blank lines from script text, and zip a string. Failures in the image and zip
 * helpers are reported to ClientTracer and show up as a null result rather than an exception.
 */
package com.ibm.rational.test.rtw.webgui.execution.util;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class FileUtils {
	
	private FileUtils() {
	
	}
	
	public static String saveScreenShot(BufferedImage image, String format) {
		
		String filePath = null;
		// store the screenshot in a temporary file
		try {
			// Creates a temp file in the default temporary directory, named with the prefix
			// "screen" and the ".format" suffix. The returned absolute path is null only when an
			// IOException occurs.
			File imgFile = File.createTempFile("screen", new StringBuilder(".").append(format).toString(), null); //$NON-NLS-1$ //$NON-NLS-2$
			ImageIO.write(image, format, imgFile);
			filePath = imgFile.getAbsolutePath();
		} catch (IOException e) {
			if (ClientTracer.isEnabled(IClientTrace.TraceLevel.ERROR))
				ClientTracer.exception(e);
		}
		
		return filePath;
	}

	
	public static byte[] getBytes(BufferedImage image, String format) {
		byte[] imagebytes = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			ImageIO.write( image, format, baos );
			baos.flush();
			imagebytes = baos.toByteArray();
		} catch (IOException e) {
			if (ClientTracer.isEnabled(IClientTrace.TraceLevel.ERROR))
				ClientTracer.exception(e);
		}finally {
			try {
				baos.close();
			} catch (IOException e) {
				//Ignore
			}
		}
		return imagebytes;
	}

	
	public static String getStreamContents(InputStream inStream, String encoding) throws IOException {
		String contents = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Reads in 16 KB chunks until read returns 0 or -1. The stream is closed in every
			// case, even when reading or decoding throws.
			byte[] data = new byte[0x4000];
			int len;
			while( (len = inStream.read(data)) > 0 ){
				baos.write(data, 0, len);
			}
			contents = new String(baos.toByteArray(), encoding);
		}finally {
			try {
				inStream.close();
			} catch (IOException e) {
				//Ignore
			}
		}
		
		return contents;
	}
	
	/**
	 * Looks first for a resource relative to parentLocation, then for a local file, then parses
	 * filePath as a URL, which throws MalformedURLException for a plain path that does not exist.
	 * Content is decoded as UTF-8.
	 */
	public static String getResourceContents(String filePath, Class<?> parentLocation) throws IOException{
		InputStream jsStream = null;
		if(parentLocation != null){
			jsStream = parentLocation.getResourceAsStream(filePath);
		}
		
		if(jsStream == null){

			File jf = new File(filePath);
			if(jf.exists()){
				jsStream = new FileInputStream(jf);
			}else{			
				jsStream = new URL(filePath).openStream();
			}
		}
		
		if(jsStream != null){
			return getStreamContents(jsStream, "UTF-8"); //$NON-NLS-1$
		}else{
			throw new FileNotFoundException(filePath);
		}
		
	}
	
	
	public static String removeComments(String jsStr){
		
		if(jsStr == null){
			return jsStr;
		}
		
		
		try{
			// The first pass removes block comments and everything from // to the end of a line.
			// The second pass removes any remaining block comment, matching lazily across line
			// breaks.
			String retStr = jsStr.replaceAll("(?:/\\*(?:[^*]|(?:\\*+[^*/]))*\\*+/)|(?://.*)", ""); //$NON-NLS-1$ //$NON-NLS-2$
			retStr = retStr.replaceAll("/\\*(?:.|[\\n\\r])*?\\*/", ""); //$NON-NLS-1$ //$NON-NLS-2$
			return retStr;
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return jsStr;
	}
	
	public static String removeEmptyLines(String jsStr){
		
		if(jsStr == null){
			return jsStr;
		}
		
		
		try{
			// Multiline mode drops each line made only of spaces and tabs, along with its LF or
			// CRLF ending, then trims the result.
			return jsStr.replaceAll("(?m)^[ \t]*\r?\n", "").trim(); //$NON-NLS-1$ //$NON-NLS-2$
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return jsStr;
	}
	
	/**
	 * Paths are checked in argument order; returns null when none exists.
	 */
	public static String getFirstAvailableFile(String ... paths) {
		for(String path : paths) {
			if(new File(path).exists()) 
				return path;
		}
		
		return null;
	}
	
	/**
	 * Produces a zip archive with a single entry named name that holds the UTF-8 bytes of str.
	 * Closing the stream writes the end of the archive, which is why the bytes are read after
	 * close. Null input gives null.
	 */
	public static byte[] getCompressedString(String str, String name) {
		if(str == null || name == null)
			return null;
		
		ByteArrayOutputStream out = null;
		ZipOutputStream zout = null;
		try {		
			out = new ByteArrayOutputStream();
			
			zout = new ZipOutputStream(out);
			ZipEntry entry = new ZipEntry(name);
			zout.putNextEntry(entry);
			
			zout.write(str.getBytes("UTF-8")); //$NON-NLS-1$
			
		} catch (IOException e) {
			ClientTracer.exception(e);
		} finally {
			if(zout != null) {
				try {
					zout.close();
				} catch (IOException e) {}
			}			
		}
		
		if(out != null) {
			return out.toByteArray();
		}
		
		return null;
	}
		
}
