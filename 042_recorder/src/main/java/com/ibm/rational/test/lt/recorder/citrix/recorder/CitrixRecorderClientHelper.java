/*
 * Builds the configuration line for the recorder from the stored ICitrixRecorderOptions and plugin
 * preferences. preSetup applies that line to the recorder, together with the paths and the
 * generator ID. The line is a ';'-separated list of entries, each either a bare flag or
 * 'name,value', and encodeString escapes each value so it cannot break the separators. preSetup
 * builds the line twice: once with the password masked, for the log, and once in full, for the
 * recorder.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder;

import com.ibm.rational.test.lt.core.citrix.CitrixPlugin;
import com.ibm.rational.test.lt.core.citrix.log.Log;
import com.ibm.rational.test.lt.core.citrix.preferences.PreferenceCst;
import com.ibm.rational.test.lt.recorder.citrix.CitrixRecorderPlugin;

import org.eclipse.hyades.execution.recorder.Recorder;
import org.eclipse.hyades.test.ui.UiPlugin;
import org.eclipse.tptp.test.provisional.recorder.framework.RecorderClientHelperAdapter;

public class CitrixRecorderClientHelper extends RecorderClientHelperAdapter {

	// ###################################################
	// ## class OptionsLine
	// ##
	// ## Screation de la ligne de commande de config,
	// ## il faut par exemple encoder le ',' et ';'
	// ###################################################
	private static class OptionsLine {
		
		private StringBuffer buf = new StringBuffer();
		
		/**
		 * Example: add("VRes", 768) followed by add("AUTO_SNAP") gives "VRes,768;AUTO_SNAP". No
		 * ';' is written before the first entry, and option names are not escaped.
		 */
		public void add(String option, String value) {
			if (buf.length() > 0) {
				buf.append(';');
			}
			buf.append(option);
			buf.append(',');
			buf.append(encodeString(value));
		}
		
		public void add(String option, int value) {
			add(option, Integer.toString(value));
		}
		
		public void add(String option, boolean value) {
			add(option, Boolean.toString(value));
		}
		
		public void add(String option) {
			if (buf.length() > 0) {
				buf.append(';');
			}
			buf.append(option);
		}
		
		public String getLine() {
			return buf.toString();
		}
	}
	
	private static String computeConfigParameters(ICitrixRecorderOptions cro, boolean hidePassword) {
		OptionsLine ol = new OptionsLine();
    	// The Connector entry is chosen by priority: record mode 2 wins over a web interface, and
    	// when neither applies no Connector is written.
    	if (cro.getRecordMode().getMode() == 2) {
    		ol.add("Connector", "com.ibm.rational.test.lt.execution.citrix.runtime.CitrixReplayConnector");
	    }
    	else if (cro.getWebInterfaceInfo() != null) {
    		ol.add("Connector", "com.ibm.rational.test.lt.execution.citrix.webinterface.HttpReplayConnector");
    	}
    	// The first match sets the session target: a non-empty ICA file, else the web interface
    	// class name and test path, else the address plus an application name if one is non-empty.
    	if (cro.getIcaFile() != null && cro.getIcaFile().length() > 0) {
			ol.add ("IcaFile", cro.getIcaFile());
    	}
    	else if (cro.getWebInterfaceInfo() != null) {
    		ol.add("REPLAY_HTTP", cro.getWebInterfaceInfo().getClassName());
    		ol.add("WI_TEST", cro.getWebInterfaceInfo().getTestPath());
    	}
    	else {
			ol.add ("Address", cro.getAddress());
			if (cro.getApplicationName() != null && cro.getApplicationName().compareTo("") != 0){
				ol.add ("Application", cro.getApplicationName());
			}
    	}
		ol.add ("VRes", cro.getVRes()); 
		ol.add ("HRes", cro.getHRes());
		ol.add ("Color", cro.getColorDepth());
		ol.add ("Encrypt", true); 
		ol.add ("EncryptLevel", cro.getEncLevel());
		ol.add ("Reliable", cro.getSessionRel());
		ol.add ("Compress", cro.getCompression());
		ol.add ("MouseKeyQueue", cro.getQueue());
		if (cro.getSessionDescription() != null && cro.getSessionDescription().length() > 0) {
			ol.add ("Description", cro.getSessionDescription());
		}

		// Snapshot preference 1 adds a timed snapshot whose period comes from getTimerValue, and 2
		// adds the bare AUTO_SNAP flag; any other value adds nothing.
		switch (PreferenceCst.GetInt("Snapshot")) {
		case 1:
			ol.add ("TIMED_SNAP", getTimerValue());
			break;
		case 2:
			ol.add ("AUTO_SNAP");
			break;
		}

		if (PreferenceCst.GetBoolean("SnapshotOPT")) {
			ol.add ("FILTER_SIMPLE_WIN_SCS");
		}

		// Credentials are written only when both the user name and the password are non-null, and
		// the domain is written with them.
		if (cro.getUserName() != null && cro.getPassword() != null) {
			ol.add ("Username", cro.getUserName());
			ol.add ("Password", hidePassword ? "****" : cro.getPassword());
			ol.add ("Domain", cro.getDomain());
		}

		ol.add("WindowTitle", CitrixRecorderPlugin.getResourceString("RECORDING_SESSION"));
		// Modes 1 and 2 both start the session with recording disabled, but only mode 2 also gets
		// the replay test class and the virtual keyboard DLL path.
		switch (cro.getRecordMode().getMode()) {
		case 1:
		case 2:
			ol.add("START_WITH_REC_DISABLED");
			break;
		}
		if (cro.getRecordMode().getMode() == 2) {
			ol.add("REPLAY_TEST", cro.getRecordMode().getClassName());
			ol.add("V_KEYBOARD_PATH", CitrixPlugin.getDefault().getDLLPath() + "\\VirtualKeyboard.dll");
		}
		return ol.getLine();
	}

	// ###############################################
	// ## Init the Recorder
	// ###############################################
	public boolean preSetup() {
		// The options come from the CitrixRecorder singleton, so they must be set there before the
		// framework calls preSetup.
		ICitrixRecorderOptions cro = CitrixRecorder.getInstance().getOptions();
		Recorder rec = getRecorder();
		rec.setRecordingPath (cro.getRecordingPath());
		rec.setTestPath (cro.getTestPath());
		String configParams = computeConfigParameters(cro, false);
		Log.log(CitrixRecorderPlugin.getDefault(), "RPIF0002I_RECORDER_PARAMS", computeConfigParameters(cro, true));
		rec.setConfigParams(configParams);
		rec.setApplicationAdapterID("-1");
		rec.setScriptgenID(UiPlugin.getPreference("default_test_generator"));
		return true;
	}
	
	
	private static int getTimerValue() {
		String timerText = CitrixPlugin.getDefault().getPluginPreferences().getString("Timer Value"); //$NON-NLS-1$		
		int value = CitrixPlugin.getDefault().getPluginPreferences().getInt("Unit Value"); //$NON-NLS-1$
		int timerValue = 0;
		// 'Unit Value' scales 'Timer Value': 0 keeps it, 1 multiplies it by 60, 2 by 3600, and any
		// other unit gives 0. For example, text "5" with unit 1 gives 300.
		switch (value) {
		case 0:
			timerValue = Integer.parseInt(timerText);
			break;
		case 1:
			timerValue = Integer.parseInt(timerText);
			timerValue = timerValue * 60;
			break;
		case 2:
			timerValue = Integer.parseInt(timerText);
			timerValue = timerValue * 3600;
			break;				
		default:
			timerValue = 0;
			break;
		}
		return timerValue;
	}
    
	// ###############################################
	// ## Escapes the option separators in a value:
	// ## ';' -> "&sco", ',' -> "&com", '&' -> "&amp"
	// ###############################################
    private static String encodeString(CharSequence s) {
    	StringBuffer buf = new StringBuffer();
    	for (int c = 0; c < s.length(); c++) {
    		char chr = s.charAt(c);
    		// Example: "a;b,c&d" becomes "a&scob&comc&ampd". '&' is escaped as well, so a literal
    		// "&sco" in the input stays distinct from an escaped ';'.
    		switch (chr) {
    		case ';':
    			buf.append("&sco");
    			break;
    		case ',':
    			buf.append("&com");
    			break;
    		case '&':
    			buf.append("&amp");
    			break;
    		default:
    			buf.append(chr);
    		}
    	}
    	return buf.toString();
    }

}
