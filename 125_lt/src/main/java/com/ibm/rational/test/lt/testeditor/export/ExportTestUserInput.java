/*
 * Holds the export choices handed to the exporter and works out the charset that matches the
 * format. Both constructors call initialize. A unicode format gets UTF-8. Any other value,
 * including null, is replaced by the default format and the platform default charset.
 */
package com.ibm.rational.test.lt.testeditor.export;

import java.nio.charset.Charset;
import java.util.HashMap;

public class ExportTestUserInput {

	public final static String TEST_LOG_DEFAULT_FORMAT = "TEST_LOG_DEFAULT_FORMAT";
	public final static String TEST_LOG_UNICODE_FORMAT = "TEST_LOG_UNICODE_FORMAT";
	private String exportFilePath;
	private String exportFormat;
	private boolean includeTimeStamps;
	private boolean showMilliTimeStamps;
	private HashMap<String,String> exportProperties;
	private Charset exportCharSet;
	
	public ExportTestUserInput(String exportFilePath, String exportFormat, boolean  includeTimeStamps, HashMap<String,String> exportProperties, boolean showMilliTimeStamps) {
		initialize( exportFilePath, exportFormat,  includeTimeStamps, exportProperties, showMilliTimeStamps);
	}
	
	public ExportTestUserInput(String exportFilePath, String exportFormat, boolean includeTimeStamps, HashMap<String,String> exportProperties) {
		// This form turns millisecond time stamps off.
		initialize( exportFilePath, exportFormat, includeTimeStamps, exportProperties, false);
	}
	
	
	    private void initialize( String exportFilePath, String exportFormat, boolean  includeTimeStamps, HashMap<String,String> exportProperties, boolean showMilliTimeStamps) {
			this.exportFilePath = exportFilePath;
			this.exportFormat = exportFormat;
			this.includeTimeStamps = includeTimeStamps;
			this.showMilliTimeStamps = showMilliTimeStamps;
			// Keeps the caller's map reference, not a copy.
			this.exportProperties = exportProperties;
			exportCharSet = null;
			try {
				// Calling equals on the constant lets a null format fall through to the fallback
				// below.
				if (TEST_LOG_UNICODE_FORMAT.equals(exportFormat))
				{
					exportCharSet = Charset.forName("UTF-8");					
				}
			}catch(Throwable ex) {
				// ignore because at some point the charset will still be null 
			}
			// Example: "TEST_LOG_UNICODE_FORMAT" keeps UTF-8, while "XML" is rewritten to
			// TEST_LOG_DEFAULT_FORMAT with the default charset, so getExportFormat can differ from
			// the argument.
			if( exportCharSet==null ) {
				this.exportFormat=TEST_LOG_DEFAULT_FORMAT;
				exportCharSet=Charset.defaultCharset();
			}
			
		}
	
		public String getExportFilePath(){
			return exportFilePath;
		}
		
		public String getExportFormat(){
			return exportFormat;
		}
		
		
		public boolean showMilliTimeStamps() {
			return showMilliTimeStamps;
		}

		public boolean includeTimeStamps() {
			return includeTimeStamps;
		}
		public HashMap<String, String> getExportProperties() {
			return exportProperties;
		}

		
		public Charset getExportCharSet() {
			return exportCharSet;
		}
}
