/*
 * Singleton that holds shared export constants: the delimiter line written around each object, a
 * size threshold for large logs, and a check that sorts content types into binary and non-binary.
 */
package com.ibm.rational.test.lt.testeditor.export;

public class ExportTestUtils {
	
	static final public ExportTestUtils INSTANCE = new ExportTestUtils();
	

	private ExportTestUtils() {
		
	}

	/**
	 * A line of dashes ending in the platform line separator; the end delimiter is the same
	 * string.
	 */
	public String OBJECT_START_DELIMITER =
		"----------------------------------------------------------------------------------------------------------" //$NON-NLS-1$
	    + System.getProperty("line.separator"); //$NON-NLS-1$
	public String OBJECT_END_DELIMITER = OBJECT_START_DELIMITER;
	public String EMPTY_STRING = ""; //$NON-NLS-1$
	public String SLASH = "/";    //$NON-NLS-1$
	
	public static final int LARGE_LOG_SIZE_MBYTES = 500;
	/**
	 * 500 * 1024 * 1024 = 524,288,000 bytes, which fits in an int.
	 */
	public static final int LARGE_LOG_SIZE_BYTES = LARGE_LOG_SIZE_MBYTES*1024*1024;
	

	public boolean isContentTypeBinary(String mContentType){
		boolean contentTypeBinary = false;
		// Null or empty types are not binary. Whole families match by prefix, while specific
		// application types must match exactly and in the same case. For example, "image/png" is
		// binary, but "application/pdf; x=1" and "Image/png" are not.
		if (mContentType != null && mContentType.length()>0){
			if (mContentType.startsWith("audio") || mContentType.startsWith("image") 
					|| mContentType.startsWith("video") || mContentType.startsWith("multipart")
					|| mContentType.equals("application/x-shockwave-flash") || mContentType.equals("application/pdf")
					|| mContentType.equals("application/octet-stream") || mContentType.equals("application/zip")
					|| mContentType.equals("application/ogg") || mContentType.equals("application/vnd.ms-excel")
					|| mContentType.equals("application/vnd.ms-powerpoint") || mContentType.equals("application/msword")){
				contentTypeBinary = true;
			}	
		}
		return contentTypeBinary;
	}

}
