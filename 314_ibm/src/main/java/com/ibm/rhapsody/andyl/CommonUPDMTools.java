package com.ibm.rhapsody.andyl;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPProject;

import java.io.File;

/** What the UPDM tools share: the debug setting and the profile's settings file. */
public class CommonUPDMTools {

	/** True when the project's property UPDM.General.DebugMode is "True". */
	public static Boolean getDebugMode(IRPProject rpy) {
		return rpy.getPropertyValue("UPDM.General.DebugMode").equalsIgnoreCase("True");
	}

	/** A user-defined metaclass without its profile prefix: "UPDM::OperationalActivity" gives "OperationalActivity". */
	public static String getShortName(String udm) {
		int i = udm.lastIndexOf("::");
		return i < 0 ? udm : udm.substring(i + 2);
	}

	/** The settings file of the active project's kind, in the tool's UPDM profile folder. */
	public static XML_Reader getXMLReader(IRPApplication app) {
		String projectType = app.activeProject().getUserDefinedMetaClass();
		return getXMLReader(app.getOMROOT() + "/Profiles/UPDM20/" + projectType + ".xml", app);
	}

	/** The settings file at that path, or null (reported in the tool) when it can't be read. */
	public static XML_Reader getXMLReader(String path, IRPApplication app) {
		File f = new File(path);
		if (!f.canRead()) {
			return null;
		}
		try {
			return new XML_Reader(f);
		} catch (Exception e) {
			app.writeToOutputWindow("", "Unable to read " + path + ": " + e.getMessage() + "\n");
			return null;
		}
	}
}
