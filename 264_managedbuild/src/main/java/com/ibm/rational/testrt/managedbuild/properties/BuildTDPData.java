/*
 * Keeps one build configuration's TDP settings in a QAConfiguration and persists them in a CDT
 * configuration description. The constructor loads a property map from a properties file in the
 * plug-in bundle. That map guides serialization in store and the defaults in setDefaults. store
 * saves the serialized configuration as one attribute of the storage element named by ID, and read
 * parses it back into the same configuration object. Every exception is logged rather than thrown.
 */
package com.ibm.rational.testrt.managedbuild.properties;

import com.ibm.rational.testrt.configuration.QAConfiguration;
import com.ibm.rational.testrt.configuration.QAConfigurationSerializer;
import com.ibm.rational.testrt.configuration.QASettingsLoader;
import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.managedbuild.ecdt.Log;
import com.ibm.rational.testrt.properties.impl.QAPropertyMapGroup;
import com.ibm.rational.testrt.properties.impl.QAPropertyMapLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.HashMap;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICStorageElement;
import org.eclipse.osgi.util.NLS;
import org.eclipse.xsd.util.XSDParser;

public class BuildTDPData {
	/**
	 * One mutable configuration shared by all methods; read fills it in place and store serializes
	 * it.
	 */
	private QAConfiguration configuration = new QAConfiguration();
	public static final String ID = "com.ibm.rational.testrt.managedbuild.BuildTDPData"; //$NON-NLS-1$
	private static final String CONFIG_TDP = "config_tdp";
	private static final String PROPERTIES_FILENAME = "/config/buildTDPSettings.properties"; //$NON-NLS-1$
	/**
	 * Left null if any step of the constructor throws; store and setDefaults then pass null along.
	 */
	private QAPropertyMapGroup settingsMap=null;

	public QAPropertyMapGroup getSettingsMap() {
		return settingsMap;
	}

	
	public BuildTDPData() {
		try {
			QASettingsLoader loader = new QASettingsLoader();
		    // getDefault is called without a null check, so a null result throws inside the try,
		    // is logged below and leaves settingsMap null.
		    URL entry = TestRTMBuild.getDefault().getBundle().getEntry(PROPERTIES_FILENAME);
		    if (entry == null) throw new Exception (NLS.bind(com.ibm.rational.testrt.managedbuild.ecdt.MSG.UNABLE_TO_FIND_PLUGIN_ENTRY, 
		    		new String[]{PROPERTIES_FILENAME, "com.ibm.rational.testrt.managedbuild"})); //$NON-NLS-1$ $NLS-2$
		    QAPropertyMapLoader.FilterValue fvalues = new QAPropertyMapLoader.FilterValue();
		    fvalues.add("C", 1);	
		    fvalues.add("C++", 2);	
		    fvalues.add("JAVA", 8);	
		    fvalues.add("ADA", 4);
		    fvalues.add("GROUP", 256);	
		    fvalues.add("TEST", 512);	
		    fvalues.add("UNIT_TESTING", 1024);	
		    fvalues.add("OBJECT_TESTING", 2048);	
		    fvalues.add("SYSTEM_TESTING", 4096);	
		    fvalues.add("USER", 8192);	
		    fvalues.add("SOURCE", 0x4000);	
		    fvalues.add("TEST_SCRIPT", 0x8000);
		    fvalues.add("UNIT_TESTSCRIPT", 0x10000);	
		    fvalues.add("SYSTEM_TESTSCRIPT", 0x20000);	
		    fvalues.add("VIRTUAL_TESTER", 0x40000);	
		    fvalues.add("PROJECT", 0x80000);	
		    fvalues.add("APPLICATION", 0x100000);	
		    fvalues.add("JAVA_TESTING", 0x400000);	
		    fvalues.add("LIBRARY", 0x200000);
		    fvalues.add("ECLIPSE_RTA", 0x20000000);	
		    fvalues.add("STUDIO", 0x10000000);	
		    // Each mask spans one group of the flags above: 0xf covers the four language values 1
		    // to 8, 0xffff00 covers 256 through 0x400000, and 0x70000000 covers 0x10000000 and
		    // 0x20000000.
		    int[] maskfvalues=new int[]{0xf, 0xffff00, 0x70000000};
		    settingsMap = loader.load(entry.openStream(), PROPERTIES_FILENAME, fvalues, maskfvalues, TestRTMBuild.getDefault().getLog());
		}
		catch (Exception e) {
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
		}
	}
	
	public QAConfiguration getConfiguration() {
		return configuration;
	}
	
	public void store(ICConfigurationDescription desc ) {
	    try {
	    	// The storage element for ID is reused if present and created otherwise; the attribute
	    	// is overwritten with the full serialized text each time.
	    	ICStorageElement store = desc.getStorage(ID, false);
			if (store == null)
				store = desc.getStorage(ID, true);
	    	QAConfigurationSerializer sc = new QAConfigurationSerializer();
	    	ByteArrayOutputStream bt = new ByteArrayOutputStream();
	    	sc.write(bt, configuration, settingsMap);
			store.setAttribute(CONFIG_TDP, bt.toString());
	    }
	    catch (Exception e) {
	    	Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
	    }
	}

	public void read(ICConfigurationDescription desc) {
		// The owner is set before any stored data is checked, so it holds even when the storage
		// element or the attribute is missing.
		configuration.setOwner(desc.getProjectDescription().getProject());
	    try {
	    	ICStorageElement store = desc.getStorage(ID, false);
			if (store==null) 
				return;
			String val = store.getAttribute(CONFIG_TDP);
			if (val!=null) {
				QAConfigurationSerializer sc = new QAConfigurationSerializer();
				XSDParser parser = new XSDParser(new HashMap<Object, Object>());
				// Text is turned back into bytes with the default charset, matching the
				// bt.toString call in store.
				parser.parse(new ByteArrayInputStream(val.getBytes()));
				sc.read(parser.getDocument().getDocumentElement(), configuration);
			}
		} catch (Exception e) {
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
		}
	}

	public void setDefaults() {
		// Clearing first means no values read earlier survive; defaults then come from
		// settingsMap, which may be null.
		configuration.clear();
		configuration.defaultValues(null, settingsMap);
	}
}
