/*
 * Holds a QAConfiguration together with a settings map loaded from a bundled properties file, and
 * moves the configuration in and out of a TestSuite as serialized text. The constructor loads the
 * settings first; store writes the configuration with those settings into the suite's instrumented
 * options, and read (or init, which just calls it) parses that text back into the same
 * configuration object. The instrumentation-level accessors keep boolean flags as "1" or "0"
 * strings inside the configuration's executionFlag map.
 */
package com.ibm.rational.testrt.test.model;

import com.ibm.rational.testrt.configuration.QAConfiguration;
import com.ibm.rational.testrt.configuration.QAConfigurationSerializer;
import com.ibm.rational.testrt.configuration.QASettingsLoader;
import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.managedbuild.ecdt.Log;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.properties.impl.QAPropertyMapGroup;
import com.ibm.rational.testrt.properties.impl.QAPropertyMapLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.osgi.util.NLS;
import org.eclipse.xsd.util.XSDParser;

public class BuildTestSuiteInstrumentData {
	/**
	 * Stays null until the constructor's load succeeds.
	 */
	private QAPropertyMapGroup settingsMap = null;

	/**
	 * Assigned only after the settings load, so when the properties entry is missing or the load
	 * throws, this stays null too.
	 */
	private QAConfiguration configuration;

	private static final String PROPERTIES_FILENAME = "/config/buildTestSuiteInstrumentSettings.properties"; //$NON-NLS-1$	

	/**
	 * @return Returns the settingsMap.
	 */
	public QAPropertyMapGroup getSettingsMap() {
		return settingsMap;
	}

	/**
	 * @return Returns the configuration.
	 */
	public QAConfiguration getConfiguration() {
		return configuration;
	}

	public BuildTestSuiteInstrumentData(QAConfiguration config) {
		try {
			final QASettingsLoader loader = new QASettingsLoader();

			final URL entry = TestRTMBuild.getDefault().getBundle().getEntry(PROPERTIES_FILENAME);
			if (entry == null) {
				// The thrown exception is caught and logged at the end of the constructor, so the
				// object is still built but with both fields null.
				throw new Exception(NLS.bind(com.ibm.rational.testrt.managedbuild.ecdt.MSG.UNABLE_TO_FIND_PLUGIN_ENTRY, new String[] { PROPERTIES_FILENAME,
						"com.ibm.rational.testrt.managedbuild" })); //$NON-NLS-1$
			}

			// Named filter values handed to the loader; each value is a distinct power of two, so
			// names can be combined as bit flags.
			QAPropertyMapLoader.FilterValue fvalues = new QAPropertyMapLoader.FilterValue();
			fvalues.add("C", 1); //$NON-NLS-1$			
			fvalues.add("C++", 2); //$NON-NLS-1$
			fvalues.add("C", 1); //$NON-NLS-1$			
			fvalues.add("C++", 2); //$NON-NLS-1$
			fvalues.add("JAVA", 8); //$NON-NLS-1$
			fvalues.add("ADA", 4); //$NON-NLS-1$
			fvalues.add("GROUP", 256); //$NON-NLS-1$
			fvalues.add("TEST", 512); //$NON-NLS-1$
			fvalues.add("UNIT_TESTING", 1024); //$NON-NLS-1$
			fvalues.add("OBJECT_TESTING", 2048); //$NON-NLS-1$
			fvalues.add("SYSTEM_TESTING", 4096); //$NON-NLS-1$
			
			fvalues.add("USER", 8192); //$NON-NLS-1$
			fvalues.add("SOURCE", 16384); //$NON-NLS-1$
			fvalues.add("TEST_SCRIPT", 32768); //$NON-NLS-1$
			fvalues.add("UNIT_TESTSCRIPT", 65536); //$NON-NLS-1$
			fvalues.add("SYSTEM_TESTSCRIPT", 131072); //$NON-NLS-1$
			fvalues.add("VIRTUAL_TESTER", 262144); //$NON-NLS-1$
			
			fvalues.add("PROJECT", 524288); //$NON-NLS-1$
			fvalues.add("APPLICATION", 1048576); //$NON-NLS-1$
			fvalues.add("JAVA_TESTING", 4194304); //$NON-NLS-1$
			fvalues.add("LIBRARY", 2097152); //$NON-NLS-1$
			
			fvalues.add("STUDIO", 268435456); //$NON-NLS-1$
			
			final int maskfvalues[] = new int[] { 15, 16776960, 1879048192, 0 };

			settingsMap = loader.load(entry.openStream(), PROPERTIES_FILENAME, fvalues, maskfvalues, TestRTMBuild
					.getDefault().getLog());
			configuration = config;
		} catch (Exception e) {
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
		}
	}

	// store the configuration data to a suite.
	public void store(TestSuite ts) {
		try {
			final QAConfigurationSerializer sc = new QAConfigurationSerializer();

			// Serialize the configuration into a byte stream, using the output stream
			// as a param to the write(...) method.
			final ByteArrayOutputStream bt = new ByteArrayOutputStream();
			// The settings map is written alongside the configuration; toString decodes the bytes
			// with the platform default charset, and read encodes with getBytes in the same
			// default, so both ends must run with the same charset.
			sc.write(bt, configuration, settingsMap);
			ts.setInstrumentedOptions(bt.toString());
		} catch (Exception e) {
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
		}
	}

	// read the configuration data from the suite.
	public void read(TestSuite ts) {
		try {
			String val = ts.getInstrumentedOptions();
			// Null options leave the configuration as it is; parse or serializer errors are
			// logged, not thrown.
			if (val != null) {
				// Use the configuration serializer
				final QAConfigurationSerializer sc = new QAConfigurationSerializer();

				final XSDParser parser = new XSDParser(new HashMap());
				parser.parse(new ByteArrayInputStream(val.getBytes()));
				sc.read(parser.getDocument().getDocumentElement(), configuration);
			}
		} catch (Exception e) {
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
		}
	}

	public void init(TestSuite ts) {
		read(ts);
	}

	/**
	 * Returns true only when the stored string parses to exactly 1; a missing map, a missing key,
	 * "0", "2" or non-numeric text (which is logged) all give false.
	 */
	public boolean getInstrumentationLevel(String propName) {
		boolean ret = false;
		int value = 0;
       	// Get execution flags
		final Map exeFlags = (Map) configuration.property("executionFlag"); //$NON-NLS-1$
        if (exeFlags!=null) {
	        if (exeFlags.get(propName)!=null) {	  
	        	try {      
	            	value = Integer.parseInt((String) exeFlags.get(propName));
	        	} catch(NumberFormatException e){
	        		Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
	        	}
	        }
        }
        if(value == 1)
        	ret = true;
		return ret;
	}

	public void setInstrumentationLevel(String propName, boolean act) {
		String value = "0"; //$NON-NLS-1$
		

       	// Get execution flags
		Map exeFlags = (Map) configuration.property("executionFlag"); //$NON-NLS-1$
        // When no map exists yet a new one is made, and the setProperty call below stores it, so
        // the first set call creates executionFlag.
        if (exeFlags==null)
        	exeFlags = new HashMap();
		if(act)
			value = "1"; //$NON-NLS-1$
		else 
			value = "0"; //$NON-NLS-1$
        
        exeFlags.remove(propName);
        exeFlags.put(propName, value);            
		configuration.setProperty("executionFlag", exeFlags); //$NON-NLS-1$
	}

}
