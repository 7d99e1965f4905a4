package com.ibm.rational.test.lt.report.moeb.resource;

import com.ibm.rational.test.lt.report.moeb.internal.log.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * This class provides getInstance by instantiating a class.
 * 
 */
public class ReadReportsInfo {

	private static final String	REPORTS_INFO_PROPERTIES	= "ReportsInfo.properties";
	/**
	 * Created at class initialisation, so the properties are loaded once. A failed load is only
	 * logged.
	 */
	private static final ReadReportsInfo	instance  = new ReadReportsInfo(); 
	static Properties properties;

	/**
	 * Constructor reads properties from files
	 */
	private ReadReportsInfo() {
		try {
			readPropertiesFile(REPORTS_INFO_PROPERTIES);
		} catch (IOException e) {
			Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e);
		}
	}
/**
 * This method provides getInstance for this class.
 * 
 * @return Instance of this class
 */
	public static ReadReportsInfo getInstance() {
		return instance;
	}

	/**
	 * This method reads ReportsInfo.properties file and populate
	 * map of properties 
	 * @param fileName
	 * @throws IOException
	 */
	private static void readPropertiesFile(String fileName) throws IOException {

		 // Assigned before load, so after a load failure getProperty returns null rather than
		 // throwing.
		 properties = new Properties();
		 // A name without a leading slash resolves in this class's package.
		 InputStream	is = ReadReportsInfo.class.getResourceAsStream(fileName);
		 try {
			 properties.load(is);
		 } finally {
			 if (is != null) {
				 is.close();
			 }
		 }
	}
	
	/**
	 * This method is responsible to get property
	 * @param property Key
	 * @return Value
	 */
	public String getProperty(String property) {
		return properties.getProperty(property);
	}
}
