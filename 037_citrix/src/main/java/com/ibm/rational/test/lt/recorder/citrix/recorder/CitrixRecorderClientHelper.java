package com.ibm.rational.test.lt.recorder.citrix.recorder;

import com.ibm.rational.test.lt.core.citrix.CitrixPlugin;
import com.ibm.rational.test.lt.core.citrix.log.Log;
import com.ibm.rational.test.lt.core.citrix.preferences.PreferenceCst;
import com.ibm.rational.test.lt.core.citrix.util.MapUtils;
import com.ibm.rational.test.lt.recorder.citrix.CitrixRecorderPlugin;
import com.ibm.rational.test.lt.recorder.citrix.recorder.agent.CitrixRecorderAgentOptions;

import org.eclipse.hyades.execution.recorder.Recorder;
import org.eclipse.hyades.test.ui.UiPlugin;
import org.eclipse.tptp.test.provisional.recorder.framework.RecorderClientHelperAdapter;

/**
 * Extension of {@link RecorderClientHelperAdapter} which sets up the
 * {@link Recorder} with the Citrix recording options.
 */
public class CitrixRecorderClientHelper extends RecorderClientHelperAdapter {

	/**
	 * Default constructor.
	 */
	public CitrixRecorderClientHelper() {
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.tptp.test.provisional.recorder.framework.IRecorderClientHelper#preSetup()
	 */
	public boolean preSetup() {
		// Copies the options last set on the CitrixRecorder singleton into the framework Recorder.
		// It always returns true.
		final ICitrixRecorderOptions options = CitrixRecorder.getInstance().getOptions();
		// Basic setup
		final Recorder rec = getRecorder();
		rec.setRecordingPath(options.getRecordingPath());
		rec.setTestPath(options.getTestPath());
		final String params = computeConfigParameters(options);
		// A separate options object is built only for logging, so its password can be cleared
		// without touching params, which came from its own instance.
		final CitrixRecorderAgentOptions logged = createAgentOptions(options);
		logged.getSessionOptions().password = null;
		Log.log(CitrixRecorderPlugin.getDefault(),
				"RPIF0002I_RECORDER_PARAMS", logged.getCommandLine()); //$NON-NLS-1$
		rec.setConfigParams(params);
		rec.setApplicationAdapterID("-1"); //$NON-NLS-1$
		rec.setScriptgenID(UiPlugin.getPreference("GenRec_TestgenID")); //$NON-NLS-1$
		return true;
	}

	/**
	 * Build the string of parameters to pass to the recorder from the
	 * parameters collected from the UI.
	 *
	 * @param options options from the UI.
	 * @return a string suitable to pass to the recorder.
	 */
	private static String computeConfigParameters(
			final ICitrixRecorderOptions options) {
		return createAgentOptions(options).getCommandLine();
	}

	/**
	 * Build the recorder agent options from the parameters collected
	 * from the UI.
	 *
	 * @param options options from the UI.
	 * @return the recorder agent options.
	 */
	private static CitrixRecorderAgentOptions createAgentOptions(
			final ICitrixRecorderOptions options) {

		final com.ibm.rational.test.lt.recorder.citrix.recorder.agent.CitrixRecorderAgentOptions o = new CitrixRecorderAgentOptions();
		// Session sources are exclusive in priority order: a non-empty ICA file, then web
		// interface info, then an address, otherwise the application name, which may itself be
		// null.
		if (options.getIcaFile() != null && options.getIcaFile().length() > 0) { // Ica-file
			o.getSessionOptions().icaFile = options.getIcaFile();
		} else if (options.getWebInterfaceInfo() != null) { // Web Interface
			o.setHttpTestReplayClass(options.getWebInterfaceInfo().getClassName());
			o.setHttpTestPath(options.getWebInterfaceInfo().getTestPath());
		} else if (options.getAddress() != null) { // Session
			o.getSessionOptions().address = options.getAddress();
			// An empty initial program is treated like null and left unset.
			if (options.getInitialProgram() != null && options.getInitialProgram().compareTo("") != 0) {
				o.getSessionOptions().initialProgram = options.getInitialProgram();
			}
		} else { // Published application
			o.getSessionOptions().application = options.getApplicationName();
		}
		// This tests option values, not which branch ran. Browser settings are therefore also
		// copied when an ICA file or web interface took priority but an address or application
		// name is set.
		if (options.getAddress() != null || options.getApplicationName() !=null) {
			o.getSessionOptions().browserProtocol = options.getBrowserProtocol();
			o.getSessionOptions().browserAddress = options.getBrowserAddress();
			o.getSessionOptions().browserPort = options.getBrowserPort();
		}
		o.getSessionOptions().desiredVres = options.getVRes();
		o.getSessionOptions().desiredHres = options.getHRes();
		o.getSessionOptions().desiredColor = options.getColorDepth();
		// Encryption, reliability, compression and queue settings are copied only when an address
		// is set, whichever source branch ran.
		if (options.getAddress() != null) {
			o.getSessionOptions().encryptionLevel = options.getEncLevel();
			o.getSessionOptions().reliable = options.getSessionRel();
			o.getSessionOptions().compression = options.getCompression();
			o.getSessionOptions().queueInput = options.getQueue();
		}
		if (options.getSessionDescription() != null && options.getSessionDescription().length() > 0) {
			o.setTestDescription(options.getSessionDescription());
		}
		o.setSnapshotMode(PreferenceCst.GetInt("Snapshot")); //$NON-NLS-1$
		o.setSnapshotTimerInterval(getTimerValue());
		o.setSnapshotFilterSimpleWindows(PreferenceCst.GetBoolean("SnapshotOPT")); //$NON-NLS-1$
		o.setSnapshotSynch(PreferenceCst.GetBoolean("Snapshot Synch")); //$NON-NLS-1$

		// Credentials are passed only without web interface info and only when both user name and
		// password are non-null. Domain may still be null.
		if (options.getWebInterfaceInfo() == null && options.getUserName() != null && options.getPassword()!=null) {
			o.getSessionOptions().username = options.getUserName();
			o.getSessionOptions().password = options.getPassword();
			o.getSessionOptions().domain = options.getDomain();
		}

		o.setWindowTitle(CitrixRecorderPlugin.getResourceString("RECORDING_SESSION")); //$NON-NLS-1$
		o.setWindowIconPath(CitrixPlugin.getDefault().getDLLPath() + "\\icons\\obj16\\"); //$NON-NLS-1$
		o.setPreviewEnabled(PreferenceCst.GetBoolean("previewEnabled")); //$NON-NLS-1$
		o.setVirtualKeyboardDllPath(CitrixPlugin.getDefault().getDLLPath() + "\\VirtualKeyboard.dll"); //$NON-NLS-1$

		// Record modes 1 and 2 start with recording disabled
		switch (options.getRecordMode().getMode()) {
		case 1:
		case 2:
			o.setStartWithRecordingDisabled(true);
			break;
		default:
			break;
		}
		// Only mode 2 also needs the replay class name. Mode 1 just starts with recording
		// disabled.
		if (options.getRecordMode().getMode() == 2) {
			o.setCitrixTestReplayClass(options.getRecordMode().getClassName());
		}

		o.getSessionOptions().otherOptions = MapUtils.stringToHash(options.getOtherOptions());

		return o;
	}
	
	/**
	 * Computes the snapshot timer value in seconds.
	 * 
	 * @return snapshot timer value, in seconds, set in preferences
	 */
	private static int getTimerValue() {
		// The preference holds a count of units: unit 0 is seconds, 1 minutes, 2 hours. For
		// example, "5" with unit 1 gives 300. Any other unit returns 0, and non-numeric text
		// throws NumberFormatException.
		final String timerText = CitrixPlugin.getDefault().getPluginPreferences().getString("Timer Value"); //$NON-NLS-1$
		final int unit = CitrixPlugin.getDefault().getPluginPreferences().getInt("Unit Value"); //$NON-NLS-1$
		switch (unit) {
		case 0:
			return Integer.parseInt(timerText);
		case 1:
			return Integer.parseInt(timerText) * 60;
		case 2:
			return Integer.parseInt(timerText) * 3600;
		}
		return 0;
	}	
}
