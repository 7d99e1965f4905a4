/*
 * Keeps one build configuration's instrumentation settings in a QAConfiguration and saves them in
 * a CDT configuration description. gen_instr is always set to true. The constructor loads a
 * property map from a properties file in the plug-in bundle. store and setDefaults both use that
 * map. store writes the configuration as one text attribute of the storage element named by ID,
 * and read parses that text back into the same object. Failures are logged, not thrown, so callers
 * may get a partly filled object.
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

public class BuildInstrumentData {
	/**
	 * One mutable configuration shared by every method: read fills it in place and store
	 * serializes it, and it is never reassigned.
	 */
	private QAConfiguration configuration = new QAConfiguration();
	/**
	 * Stays null when the plug-in is not active or loading throws; null is then what the
	 * serializer and defaultValues receive.
	 */
	private QAPropertyMapGroup settingsMap=null;

	public QAPropertyMapGroup getSettingsMap() {
		return settingsMap;
	}
	
	public BuildInstrumentData() {
		configuration.setProperty("gen_instr", true);
		try {
			QASettingsLoader loader = new QASettingsLoader();
			// With no active plug-in there is no bundle to read from, so construction ends here
			// with gen_instr set and no property map.
			if (TestRTMBuild.getDefault()==null)
				return;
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
		    // Each mask spans one group of the flags above: 0xf covers C, C++, ADA and JAVA (1, 2,
		    // 4, 8), 0xffff00 covers GROUP 256 through JAVA_TESTING 0x400000, and 0x70000000
		    // covers STUDIO 0x10000000 and ECLIPSE_RTA 0x20000000.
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
	    	// The storage element for ID is reused if present and created otherwise; the whole
	    	// configuration is then rewritten as one string in the platform default charset.
	    	ICStorageElement store = desc.getStorage(ID, false);
			if (store == null)
				store = desc.getStorage(ID, true);
	    	QAConfigurationSerializer sc = new QAConfigurationSerializer();
	    	ByteArrayOutputStream bt = new ByteArrayOutputStream();
	    	sc.write(bt, configuration, settingsMap);
			store.setAttribute(CONFIG_INSTR, bt.toString());
	    }
	    catch (Exception e) {
	    	Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
	    }
	}

	public void read(ICConfigurationDescription desc) {
		// The owner is set before the try so it holds even when nothing was stored or parsing
		// fails.
		configuration.setOwner(desc.getProjectDescription().getProject());
	    try {
	    	ICStorageElement store = desc.getStorage(ID, false);
			if (store==null) 
				return;
			String val = store.getAttribute(CONFIG_INSTR);
			if (val!=null) {
				QAConfigurationSerializer sc = new QAConfigurationSerializer();
				XSDParser parser = new XSDParser(new HashMap<Object, Object>());
				// getBytes uses the default charset, the same one bt.toString used in store, so
				// the stored text round-trips.
				parser.parse(new ByteArrayInputStream(val.getBytes()));
				sc.read(parser.getDocument().getDocumentElement(), configuration);
			}
		} catch (Exception e) {
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
		}
	}

	public boolean isInstrument() {
		return configuration.isInstrument();
	}

	public void setInstrument(boolean instrument) {
		configuration.setInstrument(instrument);
	}
	
	public void setDefaults() {
		// clear also removes gen_instr, so it must be set again before defaults from the property
		// map are applied.
		configuration.clear();
		configuration.setProperty("gen_instr", true);
		configuration.defaultValues(null, settingsMap);
	}

	public static final String ID = "com.ibm.rational.testrt.managedbuild.BuildInstrumentData"; //$NON-NLS-1$
	private static final String CONFIG_INSTR = "config_instrument"; //$NON-NLS-1$
	private static final String PROPERTIES_FILENAME = "/config/buildInstrumentSettings.properties"; //$NON-NLS-1$
}
