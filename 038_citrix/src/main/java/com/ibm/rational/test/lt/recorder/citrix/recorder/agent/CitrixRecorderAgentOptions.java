package com.ibm.rational.test.lt.recorder.citrix.recorder.agent;

import com.ibm.rational.test.lt.core.citrix.kernel.CXSessionOptions;
import com.ibm.rational.test.lt.recorder.citrix.RecorderCitrixSubComponent;

import java.util.Iterator;
import java.util.Map;

/**
 * The class containing the options for the Citrix recorder agent.
 */
public class CitrixRecorderAgentOptions {

	/**
	 * The snapshot manual mode.
	 */
	public static final int SNAPSHOT_MODE_MANUAL = 0;

	/**
	 * The snapshot timer mode.
	 */
	public static final int SNAPSHOT_MODE_TIMER = 1;

	/**
	 * The snapshot automatic mode.
	 */
	public static final int SNAPSHOT_MODE_AUTO = 2;

	/**
	 * The start with recording disabled option.
	 */
	private static final String START_WITH_RECORDING_DISABLED = "START_WITH_REC_DISABLED";

	/**
	 * The citrix test replay class option
	 */
	private static final String CITRIX_TEST_REPLAY_CLASS = "REPLAY_TEST";

	/**
	 * The http test replay class option
	 */
	private static final String HTTP_TEST_REPLAY_CLASS = "REPLAY_HTTP";

	/**
	 * The http test path option
	 */
	private static final String HTTP_TEST_PATH = "WI_TEST";

	/**
	 * The snapshot mode option.
	 */
	private static final String SNAPSHOT_MODE = "SNAPSHOT_MODE";

	/**
	 * The snapshot timer interval option.
	 */
	private static final String SNAPSHOT_TIMER_INTERVAL = "SNAPSHOT_TIMER_INTERVAL";

	/**
	 * The snapshot filter simple windows option.
	 */
	private static final String SNAPSHOT_FILTER_SIMPLE_WINDOWS = "FILTER_SIMPLE_WIN_SCS";

	/**
	 * The snapshot synchronous boolean.
	 */
	private static final String SNAPSHOT_ON_SYNCH = "SNAPSHOT_ON_SYNCH";

	/**
	 * The window title option.
	 */
	private static final String WINDOW_TITLE = "WindowTitle";

	/**
	 * The window icon path option.
	 */
	private static final String WINDOW_ICON_PATH = "WindowIconPath";

	/**
	 * The test description option.
	 */
	private static final String TEST_DESCRIPTION = "CXDescription";

	/**
	 * The virtual keyboard dll path option.
	 */
	private static final String VIRTUAL_KEYBOARD_DLL_PATH = "V_KEYBOARD_PATH";

	/**
	 * The PreviewEnabled option.
	 */
	private static final String PREVIEW_ENABLED = "PreviewEnabled";

	/**
	 * The client name option.
	 */
	private static final String CLIENT_NAME = "CXClientName";

	/**
	 * The ICA file option.
	 */
	private static final String ICA_FILE = "CXIcaFile";

	/**
	 * The address option.
	 */
	private static final String ADDRESS = "CXAddress";

	/**
	 * The initial program option.
	 */
	private static final String INITIAL_PROGRAM = "CXInitialProgram";

	/**
	 * The application option.
	 */
	private static final String APPLICATION = "CXApplication";

	/**
	 * The browser protocol option.
	 */
	private static final String BROWSER_PROTOCOL = "CXBrowserProtocol";

	/**
	 * The browser address option.
	 */
	private static final String BROWSER_ADDRESS = "CXBrowserAddress";

	/**
	 * The browser port option.
	 */
	private static final String BROWSER_PORT = "CXBrowserPort";

	/**
	 * The username option.
	 */
	private static final String USERNAME = "CXUsername";

	/**
	 * The password option.
	 */
	private static final String PASSWORD = "CXPassword";

	/**
	 * The domain option.
	 */
	private static final String DOMAIN = "CXDomain";

	/**
	 * The desired hres option.
	 */
	private static final String DESIRED_HRES = "CXHRes";

	/**
	 * The desired vres option.
	 */
	private static final String DESIRED_VRES = "CXVRes";

	/**
	 * The desired color option.
	 */
	private static final String DESIRED_COLOR = "CXColor";

	/**
	 * The reliable session option.
	 */
	private static final String RELIABLE_SESSION = "CXReliable";

	/**
	 * The compression option.
	 */
	private static final String COMPRESSION = "CXCompress";

	/**
	 * The queue mouse/key events option.
	 */
	private static final String QUEUE_MOUSE_KEY_EVENTS = "CXMouseKeyQueue";

	/**
	 * The encryption level option.
	 */
	private static final String ENCRYPTION_LEVEL = "CXEncryptLevel";

	/**
	 * The start with recording disabled option.
	 */
	private boolean startWithRecordingDisabled = false;

	/**
	 * The citrix test replay class option
	 */
	private String citrixTestReplayClass;

	/**
	 * The http test replay class option
	 */
	private String httpTestReplayClass;

	/**
	 * The http test path option
	 */
	private String httpTestPath;

	/**
	 * The snapshot mode option.
	 */
	private int snapshotMode;

	/**
	 * The snapshot synchronous boolean.
	 */
	private boolean snapshotSynch;

	/**
	 * The snapshot filter simple windows option.
	 */
	private boolean snapshotFilterSimpleWindows = false; // $codepro.audit.disable

	/**
	 * The snapshot timer interval option.
	 */
	private int snapshotTimerInterval;

	/**
	 * The window title option.
	 */
	private String windowTitle;

	/**
	 * The window icon path option.
	 */
	private String windowIconPath;

	/**
	 * The previewEnabled option
	 */
	private boolean previewEnabled;

	/**
	 * The test description option.
	 */
	private String testDescription;

	/**
	 * The virtual keyboard dll path option.
	 */
	private String virtualKeyboardDllPath;

	/**
	 * The session options.
	 */
	private CXSessionOptions sessionOptions = new CXSessionOptions();

	public CitrixRecorderAgentOptions() {

	}

	/**
	 * Returns the command line.
	 * 
	 * @return the command line
	 */
	public String getCommandLine() {
		// Builds a line such as "SNAPSHOT_MODE,0;SNAPSHOT_TIMER_INTERVAL,0". Pairs are joined by
		// ';' and each key is joined to its value by ','. Values are escaped by encodeString so
		// readCommandLine can split them back.
		OptionsLine line = new OptionsLine();

		// Boolean options are written only when true, and null strings are skipped, so the reader
		// treats a missing key as false or unset. Int options always appear, even when 0.
		line.add(START_WITH_RECORDING_DISABLED, startWithRecordingDisabled);
		line.add(CITRIX_TEST_REPLAY_CLASS, citrixTestReplayClass);
		line.add(HTTP_TEST_REPLAY_CLASS, httpTestReplayClass);
		line.add(HTTP_TEST_PATH, httpTestPath);
		line.add(SNAPSHOT_MODE, snapshotMode);
		line.add(SNAPSHOT_TIMER_INTERVAL, snapshotTimerInterval);
		line.add(SNAPSHOT_FILTER_SIMPLE_WINDOWS, snapshotFilterSimpleWindows);
		line.add(SNAPSHOT_ON_SYNCH, snapshotSynch);
		line.add(WINDOW_TITLE, windowTitle);
		line.add(WINDOW_ICON_PATH, windowIconPath);
		line.add(PREVIEW_ENABLED, previewEnabled);
		line.add(TEST_DESCRIPTION, testDescription);
		line.add(VIRTUAL_KEYBOARD_DLL_PATH, virtualKeyboardDllPath);

		line.add(CLIENT_NAME, sessionOptions.clientName);
		line.add(ICA_FILE, sessionOptions.icaFile);
		line.add(ADDRESS, sessionOptions.address);
		line.add(INITIAL_PROGRAM, sessionOptions.initialProgram);
		line.add(APPLICATION, sessionOptions.application);
		line.add(BROWSER_PROTOCOL, sessionOptions.browserProtocol);
		line.add(BROWSER_ADDRESS, sessionOptions.browserAddress);
		line.add(BROWSER_PORT, sessionOptions.browserPort);
		line.add(USERNAME, sessionOptions.username);
		line.add(PASSWORD, sessionOptions.password);
		line.add(DOMAIN, sessionOptions.domain);
		line.add(DESIRED_HRES, sessionOptions.desiredHres);
		line.add(DESIRED_VRES, sessionOptions.desiredVres);
		line.add(DESIRED_COLOR, sessionOptions.desiredColor);
		line.add(RELIABLE_SESSION, sessionOptions.reliable);
		line.add(COMPRESSION, sessionOptions.compression);
		line.add(QUEUE_MOUSE_KEY_EVENTS, sessionOptions.queueInput);
		line.add(ENCRYPTION_LEVEL, sessionOptions.encryptionLevel);

		// Add other options
		Iterator it = sessionOptions.otherOptions.entrySet().iterator();
		// Extra options come after the named ones. Keys and values must be Strings or the casts
		// throw ClassCastException. readCommandLine puts any key it does not recognise back into
		// otherOptions.
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			line.add((String) entry.getKey(), (String) entry.getValue());
		}

		return line.getLine();
	}

	/**
	 * Analyzes the command line reads the citrix options.
	 * 
	 * @param line
	 *            the line.
	 */
	public void readCommandLine(String line) {
		// Split tokens
		String[] args = line.split(";");
		// Only keys present in the line are assigned. Nothing is reset first, so fields keep their
		// earlier values for any key the line leaves out.
		for (int i = 0; i < args.length; i++) {
			// Split options
			String[] arg = args[i].split(",");

			// Get key and value
			String key = arg[0];
			// A token with no comma has a null value. So does one ending in a comma, such as
			// "WindowTitle,", because split drops trailing empty strings. Only the text up to a
			// second comma is kept.
			String value = arg.length > 1 ? arg[1] : null;

			// A failure on one token is logged and the loop goes on with the next, so one bad
			// number does not stop the rest of the line.
			try {
				// Read agent options
				if (key.equals(CLIENT_NAME)) {
					sessionOptions.clientName = value;
				} else if (key.equals(ICA_FILE)) {
					sessionOptions.icaFile = value;
				} else if (key.equals(ADDRESS)) {
					sessionOptions.address = value;
				} else if (key.equals(INITIAL_PROGRAM)) {
					sessionOptions.initialProgram = value;
				} else if (key.equals(APPLICATION)) {
					sessionOptions.application = value;
				} else if (key.equals(BROWSER_PROTOCOL)) {
					// Short.valueOf, Integer.valueOf and Integer.parseInt throw
					// NumberFormatException on null or non-numeric text. The catch below logs it
					// and leaves the field unchanged.
					sessionOptions.browserProtocol = Short.valueOf(value);
				} else if (key.equals(BROWSER_ADDRESS)) {
					sessionOptions.browserAddress = value;
				} else if (key.equals(BROWSER_PORT)) {
					sessionOptions.browserPort = Integer.valueOf(value);
				} else if (key.equals(USERNAME) && value != null) {
					// Only the username, password, domain and test description are passed through
					// decodeString. Every other value is stored as received.
					sessionOptions.username = decodeString(value);
				} else if (key.equals(PASSWORD) && value != null) {
					sessionOptions.password = decodeString(value);
				} else if (key.equals(DOMAIN) && value != null) {
					sessionOptions.domain = decodeString(value);
				} else if (key.equals(DESIRED_HRES)) {
					sessionOptions.desiredHres = Integer.parseInt(value);
				} else if (key.equals(DESIRED_VRES)) {
					sessionOptions.desiredVres = Integer.parseInt(value);
				} else if (key.equals(DESIRED_COLOR)) {
					sessionOptions.desiredColor = Integer.parseInt(value);
				} else if (key.equals(RELIABLE_SESSION)) {
					// Boolean.valueOf gives true only for "true" in any case. A null value or any
					// other text gives false.
					sessionOptions.reliable = Boolean.valueOf(value);
				} else if (key.equals(COMPRESSION)) {
					sessionOptions.compression = Boolean.valueOf(value);
				} else if (key.equals(QUEUE_MOUSE_KEY_EVENTS)) {
					sessionOptions.queueInput = Boolean.valueOf(value);
				} else if (key.equals(ENCRYPTION_LEVEL)) {
					sessionOptions.encryptionLevel = value;
				} else if (key.equals(WINDOW_TITLE)) {
					windowTitle = value;
				} else if (key.equals(WINDOW_ICON_PATH)) {
					windowIconPath = value;
				} else if (key.equals(PREVIEW_ENABLED)) {
					previewEnabled = Boolean.valueOf(value);
				} else if (key.equals(TEST_DESCRIPTION)) {
					// This branch has no null check. On a null value decodeString throws
					// NullPointerException, which the catch below logs.
					testDescription = decodeString(value);
				} else if (key.equals(SNAPSHOT_TIMER_INTERVAL)) {
					snapshotTimerInterval = Integer.parseInt(value);
				} else if (key.equals(SNAPSHOT_MODE)) {
					snapshotMode = Integer.parseInt(value);
				} else if (key.equals(SNAPSHOT_FILTER_SIMPLE_WINDOWS)) {
					// The key alone turns this on and its value is ignored. This matches
					// getCommandLine, which writes the key only when the flag is true.
					snapshotFilterSimpleWindows = true;
				} else if (key.equals(SNAPSHOT_ON_SYNCH)) {
					snapshotSynch = Boolean.valueOf(value);
				} else if (key.equals(START_WITH_RECORDING_DISABLED)) {
					// The key alone turns this on and its value is ignored.
					startWithRecordingDisabled = true;
				} else if (key.equals(HTTP_TEST_REPLAY_CLASS)) {
					httpTestReplayClass = value;
				} else if (key.equals(HTTP_TEST_PATH)) {
					httpTestPath = value;
					// Giving a web interface test path also marks the session as a web interface
					// session.
					sessionOptions.webInterface = true;
				} else if (key.equals(VIRTUAL_KEYBOARD_DLL_PATH)) {
					virtualKeyboardDllPath = value;
				} else if (key.equals(CITRIX_TEST_REPLAY_CLASS)) {
					citrixTestReplayClass = value;
				} else if (value != null) {
					// Save other options
					sessionOptions.otherOptions.put(key, value);
				}
			} catch (RuntimeException e) {
				RecorderCitrixSubComponent.logInternalError(e);
			}

		}
	}

	/**
	 * Returns true if "start with recording disabled" option is specified.
	 * 
	 * @return true if "start with recording disabled" option is specified.
	 */
	public boolean isStartWithRecordingDisabled() {
		return startWithRecordingDisabled;
	}

	/**
	 * Returns the citrix test replay class option.
	 * 
	 * @return the citrix test replay class option.
	 */
	public String getCitrixTestReplayClass() {
		return citrixTestReplayClass;
	}

	/**
	 * Returns the http test replay class option.
	 * 
	 * @return the http test replay class option.
	 */
	public String getHttpTestReplayClass() {
		return httpTestReplayClass;
	}

	/**
	 * Returns the http test path option.
	 * 
	 * @return the http test path option.
	 */
	public String getHttpTestPath() {
		return httpTestPath;
	}

	/**
	 * Returns the snapshot mode option.
	 * 
	 * @return the snapshot mode.
	 */
	public int getSnapshotMode() {
		return snapshotMode;
	}

	/**
	 * Returns the snapshot synch flag.
	 * 
	 * @return the snapshot synch flag.
	 */
	public boolean getSnapshotSynch() {
		return snapshotSynch;
	}

	/**
	 * Returns true if "snapshot filter simple windows" option is specified.
	 * 
	 * @return true if "snapshot filter simple windows" option is specified.
	 */
	public boolean isSnapshotFilterSimpleWindows() {
		return snapshotFilterSimpleWindows;
	}

	/**
	 * Returns the window title option.
	 * 
	 * @return the window title.
	 */
	public String getWindowTitle() {
		return windowTitle;
	}

	/**
	 * Returns the window icon path option.
	 * 
	 * @return the window icon path.
	 */
	public String getWindowIconPath() {
		return windowIconPath;
	}

	/**
	 * Returns the PreviewEnabled flag option.
	 * 
	 * @return The PreviewEnabled flag.
	 */
	public boolean getPreviewEnabled() {
		return previewEnabled;
	}

	/**
	 * Returns the test description option.
	 * 
	 * @return the test description.
	 */
	public String getTestDescription() {
		return testDescription;
	}

	/**
	 * Returns the virtual keyboard dll path option.
	 * 
	 * @return the virtual keyboard dll path.
	 */
	public String getVirtualKeyboardDllPath() {
		return virtualKeyboardDllPath;
	}

	/**
	 * Returns the session options.
	 * 
	 * @return the session options.
	 */
	public CXSessionOptions getSessionOptions() {
		return sessionOptions;
	}

	/**
	 * Returns the snapshot timer interval.
	 * 
	 * @return the snapshot timer interval
	 */
	public int getSnapshotTimerInterval() {
		return snapshotTimerInterval;
	}

	/**
	 * Sets the snapshot timer interval.
	 * 
	 * @param snapshotTimerInterval
	 *            the snapshot timer interval
	 */
	public void setSnapshotTimerInterval(int snapshotTimerInterval) {
		this.snapshotTimerInterval = snapshotTimerInterval;
	}

	/**
	 * Sets the start with recording disabled option.
	 * 
	 * @param startWithRecordingDisabled
	 *            true if recording must start disabled.
	 */
	public void setStartWithRecordingDisabled(
			boolean startWithRecordingDisabled) {
		this.startWithRecordingDisabled = startWithRecordingDisabled;
	}

	/**
	 * Sets the citrix test replay class option.
	 * 
	 * @param citrixTestReplayClass
	 *            the citrix test replay class option.
	 */
	public void setCitrixTestReplayClass(String citrixTestReplayClass) {
		this.citrixTestReplayClass = citrixTestReplayClass;
	}

	/**
	 * Sets the http test replay class option.
	 * 
	 * @param httpTestReplayClass
	 *            the http test replay class option.
	 */
	public void setHttpTestReplayClass(String httpTestReplayClass) {
		this.httpTestReplayClass = httpTestReplayClass;
	}

	/**
	 * Sets the http test path option.
	 * 
	 * @param httpTestPath
	 *            the http test path option.
	 */
	public void setHttpTestPath(String httpTestPath) {
		this.httpTestPath = httpTestPath;
	}

	/**
	 * Sets the snapshot mode option.
	 * 
	 * @param snapshotMode
	 *            the snapshot mode option.
	 */
	public void setSnapshotMode(int snapshotMode) {
		this.snapshotMode = snapshotMode;
	}

	/**
	 * Sets the snapshot synch flag.
	 * 
	 * @param act
	 *            the snapshot synch flag.
	 */
	public void setSnapshotSynch(boolean act) {
		this.snapshotSynch = act;
	}

	/**
	 * Sets the snapshot filter simple windows option.
	 * 
	 * @param snapshotFilterSimpleWindows
	 *            true if snapshot filter simple windows option is enabled.
	 */
	public void setSnapshotFilterSimpleWindows(
			boolean snapshotFilterSimpleWindows) {
		this.snapshotFilterSimpleWindows = snapshotFilterSimpleWindows;
	}

	/**
	 * Sets the window title option.
	 * 
	 * @param windowTitle
	 *            the window title.
	 */
	public void setWindowTitle(String windowTitle) {
		this.windowTitle = windowTitle;
	}

	/**
	 * Sets the window icon path option.
	 * 
	 * @param windowIconPath
	 *            the window icon path.
	 */
	public void setWindowIconPath(String windowIconPath) {
		this.windowIconPath = windowIconPath;
	}

	/**
	 * Sets the PreviewEnabled flag option.
	 * 
	 * @param act
	 *            the previewEnabled flag.
	 */
	public void setPreviewEnabled(boolean act) {
		this.previewEnabled = act;
	}

	/**
	 * Sets the test description option.
	 * 
	 * @param testDescription
	 *            the test description.
	 */
	public void setTestDescription(String testDescription) {
		this.testDescription = testDescription;
	}

	/**
	 * Sets the virtual keyboard dll path option.
	 * 
	 * @param virtualKeyboardDllPath
	 *            the virtual keyboard dll path.
	 */
	public void setVirtualKeyboardDllPath(String virtualKeyboardDllPath) {
		this.virtualKeyboardDllPath = virtualKeyboardDllPath;
	}

	/**
	 * Sets the session options.
	 * 
	 * @param sessionOptions
	 *            the session options.
	 */
	public void setSessionOptions(CXSessionOptions sessionOptions) {
		this.sessionOptions = sessionOptions;
	}

	/**
	 * The options line.
	 */
	private static class OptionsLine {
		/**
		 * Accumulates "key,value" pairs separated by ';'.
		 */
		private StringBuffer buf = new StringBuffer();

		/**
		 * Adds an option with the specified string value.
		 * 
		 * @param option
		 *            the option key.
		 * @param value
		 *            the option value.
		 */
		public void add(String option, String value) {
			// A null value drops the option entirely, so its key does not appear in the line.
			if (value == null){
				return;
			}
			// The separator goes before every pair except the first, so the line has no leading or
			// trailing ';'.
			if (buf.length() > 0){
				buf.append(';');
			}
			buf.append(option);
			buf.append(',');
			// Only the value is escaped. Keys are written as given, so they must not contain ','
			// or ';'.
			buf.append(encodeString(value));
		}

		/**
		 * Adds an option with the specified int value.
		 * 
		 * @param option
		 *            the option key.
		 * @param value
		 *            the option value.
		 */
		public void add(String option, int value) {
			add(option, Integer.toString(value));
		}

		/**
		 * Adds an option with the specified boolean value. If the value is
		 * <code>false</code> then nothing is added.
		 * 
		 * @param option
		 *            the option key.
		 * @param value
		 *            the option value.
		 */
		public void add(String option, boolean value) {
			// False is never written, so on the reading side an absent key means false.
			if (value){
				add(option, Boolean.toString(value));
			}
		}

		/**
		 * Adds a flag option.
		 * 
		 * @param option
		 *            the option key.
		 */
		public void add(String option) {
			// Writes the key with no comma, which readCommandLine reads back with a null value.
			if (buf.length() > 0){
				buf.append(';');
			}
			buf.append(option);
		}

		/**
		 * Returns the options line.
		 * 
		 * @return the options line.
		 */
		public String getLine() {
			return buf.toString();
		}
	}

	/**
	 * Encodes a String in the options line.
	 * 
	 * @param str
	 *            String to encode.
	 * @return the encoded string.
	 */
	private static String encodeString(CharSequence str) {
		// Escapes both separators and the escape character itself, so "a,b;c&d" becomes
		// "a&comb&scoc&ampd". Escaping '&' keeps a literal "&com" in the input from decoding back
		// into a comma.
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			switch (c) {
			case ',':
				buf.append("&com");
				break;
			case ';':
				buf.append("&sco");
				break;
			case '&':
				buf.append("&amp");
				break;
			default:
				buf.append(c);
				break;
			}
		}
		return buf.toString();
	}

	/**
	 * Decodes an options line string.
	 * 
	 * @param str
	 *            String to decode.
	 * @return the decoded string.
	 */
	private static String decodeString(String str) {
		// "&amp" must be replaced last. A literal "&com" encodes to "&ampcom", which the first two
		// replacements leave alone and the last turns back into "&com". Replacing "&amp" first
		// would give ",".
		return str.replace("&com", ",").replace("&sco", ";").replace("&amp", "&");
	}
}
