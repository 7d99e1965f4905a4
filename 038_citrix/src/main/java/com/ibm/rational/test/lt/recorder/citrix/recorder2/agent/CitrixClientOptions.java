/*
 * Gives a typed view over a ClientConfiguration for the Citrix client. Each option is stored under
 * a fixed string key, read with a default where one applies, and written back by the matching
 * setter. Session settings are gathered into one CXSessionOptions, built on first request and then
 * cached. Later reads therefore return the same object, and changes made to it stay in memory
 * until setSessionOptions writes every field back to the configuration.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder2.agent;

import com.ibm.rational.test.lt.core.citrix.kernel.CXSessionOptions;
import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;

import java.util.Map;

public class CitrixClientOptions {

	private static final String CITRIX_TEST_REPLAY_CLASS = "replayTest";
	private static final String HTTP_TEST_REPLAY_CLASS = "replayHttp";
	private static final String HTTP_TEST_PATH = "httpTestPath";
	private static final String WINDOW_TITLE = "windowTitle";
	private static final String WINDOW_ICON_PATH = "iconPath";
	private static final String VIRTUAL_KEYBOARD_DLL_PATH = "virtualKeyboardPath";
	private static final String PREVIEW_ENABLED = "previewEnabled";
	private static final String CLIENT_NAME = "clientName";
	private static final String ICA_FILE = "icaFile";
	private static final String ADDRESS = "address";
	private static final String INITIAL_PROGRAM = "initialProgram";
	private static final String APPLICATION = "application";
	private static final String BROWSER_PROTOCOL = "browserProtocol";
	private static final String BROWSER_ADDRESS = "browserAddress";
	private static final String BROWSER_PORT = "browserPort";
	private static final String USERNAME = "userName";
	private static final String PASSWORD = "password";
	private static final String DOMAIN = "domain";
	private static final String DESIRED_HRES = "hres";
	private static final String DESIRED_VRES = "vres";
	private static final String DESIRED_COLOR = "color";
	private static final String RELIABLE_SESSION = "reliable";
	private static final String COMPRESSION = "compress";
	private static final String QUEUE_MOUSE_KEY_EVENTS = "mouseKeyQueue";
	private static final String ENCRYPTION_LEVEL = "encryptLevel";
	private static final String WEB_INTERFACE_MODE = "webInterfaceMode";
	private static final String OTHER_OPTIONS_PREFIX = "other";
	
	/**
	 * Backing store passed in by the caller; every setter writes into it directly.
	 */
	private final ClientConfiguration config;
	/**
	 * Lazily built cache; null until getSessionOptions or setSessionOptions fills it.
	 */
	private CXSessionOptions sessionOptions;
	
	
	public CitrixClientOptions(ClientConfiguration config) {
		this.config = config;
	}
	
	
	public final ClientConfiguration getConfiguration() {
		return config;
	}
	
	
	/**
	 * The client delegate treats a null result here, and from getHttpTestReplayClass, as no replay
	 * to run.
	 */
	public String getCitrixTestReplayClass() {
		return config.getString(CITRIX_TEST_REPLAY_CLASS);
	}
	
	
	public String getHttpTestReplayClass() {
		return config.getString(HTTP_TEST_REPLAY_CLASS);
	}
	
	
	public String getHttpTestPath() {
		return config.getString(HTTP_TEST_PATH);
	}
	
	
	public String getWindowTitle() {
		return config.getString(WINDOW_TITLE);
	}
	
	
	public String getWindowIconPath() {
		return config.getString(WINDOW_ICON_PATH);
	}
	
	
	public boolean getPreviewEnabled() {
		// Preview defaults to on when the key is absent.
		return config.getBoolean(PREVIEW_ENABLED, true);
	}
	
	
	public String getVirtualKeyboardDllPath() {
		return config.getString(VIRTUAL_KEYBOARD_DLL_PATH);
	}
	
	
	/**
	 * Defaults when a key is absent: browser protocol 0, browser port -1, 800 by 600 resolution,
	 * color 8, and reliable session, compression and input queueing all on. The configuration is
	 * read only on the first call, so later key changes are not seen until setSessionOptions
	 * replaces the cache.
	 */
	public CXSessionOptions getSessionOptions() {
		if(sessionOptions == null) {
			sessionOptions = new CXSessionOptions();
			sessionOptions.clientName = config.getString(CLIENT_NAME);
			sessionOptions.icaFile = config.getString(ICA_FILE);
			sessionOptions.address = config.getString(ADDRESS);
			sessionOptions.initialProgram = config.getString(INITIAL_PROGRAM);
			sessionOptions.application = config.getString(APPLICATION);
			// Narrowed to short, so a stored 65536 reads back as 0.
			sessionOptions.browserProtocol = (short) config.getInteger(BROWSER_PROTOCOL, 0);
			sessionOptions.browserAddress = config.getString(BROWSER_ADDRESS);
			sessionOptions.browserPort = config.getInteger(BROWSER_PORT, -1);
			sessionOptions.username = config.getString(USERNAME);
			sessionOptions.password = config.getString(PASSWORD);
			sessionOptions.domain = config.getString(DOMAIN);
			sessionOptions.desiredHres = config.getInteger(DESIRED_HRES, 800);
			sessionOptions.desiredVres = config.getInteger(DESIRED_VRES, 600);
			sessionOptions.desiredColor = config.getInteger(DESIRED_COLOR, 8);
			sessionOptions.reliable = config.getBoolean(RELIABLE_SESSION, true);
			sessionOptions.compression = config.getBoolean(COMPRESSION, true);
			sessionOptions.queueInput = config.getBoolean(QUEUE_MOUSE_KEY_EVENTS, true);
			sessionOptions.encryptionLevel = config.getString(ENCRYPTION_LEVEL);
			
			Map<String,String> options = config.getMap(OTHER_OPTIONS_PREFIX);
			// An absent map leaves whatever otherOptions the new CXSessionOptions starts with.
			if (options!=null) sessionOptions.otherOptions=options;
		}
		return sessionOptions;
	}
	
	
	/** Whether the session is started through a Web Interface (off unless set). */
	public boolean getWebInterfaceMode() {
		return config.getBoolean(WEB_INTERFACE_MODE, false);
	}

	public void setWebInterfaceMode(boolean webInterfaceMode) {
		config.setBoolean(WEB_INTERFACE_MODE, webInterfaceMode);
	}

	public void setCitrixTestReplayClass(String citrixTestReplayClass) {
		config.setString(CITRIX_TEST_REPLAY_CLASS, citrixTestReplayClass);
	}
	public void setHttpTestReplayClass(String httpTestReplayClass) {
		config.setString(HTTP_TEST_REPLAY_CLASS, httpTestReplayClass);
	}
	public void setHttpTestPath(String httpTestPath) {
		config.setString(HTTP_TEST_PATH, httpTestPath);
	}
	public void setWindowTitle(String windowTitle) {
		config.setString(WINDOW_TITLE, windowTitle);
	}
	public void setWindowIconPath(String windowIconPath) {
		config.setString(WINDOW_ICON_PATH, windowIconPath);
	}
	public void setPreviewEnabled(boolean enabled) {
		config.setBoolean(PREVIEW_ENABLED, enabled);
	}
	public void setVirtualKeyboardDllPath(String virtualKeyboardDllPath) {
		config.setString(VIRTUAL_KEYBOARD_DLL_PATH, virtualKeyboardDllPath);
	}
	/**
	 * Replaces the cache with the given object itself and mirrors each of its fields into the
	 * configuration, so a later getSessionOptions returns this same object. The argument must not
	 * be null, since its fields are read right away.
	 */
	public void setSessionOptions(CXSessionOptions options) {
		this.sessionOptions = options;
		config.setString(CLIENT_NAME, sessionOptions.clientName);
		config.setString(ICA_FILE, sessionOptions.icaFile);
		config.setString(ADDRESS, sessionOptions.address);
		config.setString(INITIAL_PROGRAM, sessionOptions.initialProgram);
		config.setString(APPLICATION, sessionOptions.application);
		config.setInteger(BROWSER_PROTOCOL, sessionOptions.browserProtocol);
		config.setString(BROWSER_ADDRESS, sessionOptions.browserAddress);
		config.setInteger(BROWSER_PORT, sessionOptions.browserPort);
		config.setString(USERNAME, sessionOptions.username);
		config.setString(PASSWORD, sessionOptions.password);
		config.setString(DOMAIN, sessionOptions.domain);
		config.setInteger(DESIRED_HRES, sessionOptions.desiredHres);
		config.setInteger(DESIRED_VRES, sessionOptions.desiredVres);
		config.setInteger(DESIRED_COLOR, sessionOptions.desiredColor);
		config.setBoolean(RELIABLE_SESSION, sessionOptions.reliable);
		config.setBoolean(COMPRESSION, sessionOptions.compression);
		config.setBoolean(QUEUE_MOUSE_KEY_EVENTS, sessionOptions.queueInput);
		config.setString(ENCRYPTION_LEVEL, sessionOptions.encryptionLevel);
		
		// The extra options are written back under the same prefix that getSessionOptions reads
		// them from.
		config.setMap(OTHER_OPTIONS_PREFIX, sessionOptions.otherOptions);
	}
}
