/*
 * Holds the localized texts for the recorder UI actions. These include dialog titles, prompts and
 * default names for comments, sync points, split points and transactions, plus client, session,
 * recorder, console and session upgrade labels. When the class is first used, the static
 * initializer binds each public static String field to the bundle key of the same name.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.actions;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	/**
	 * Must name the messages properties file in this package; a field whose key is missing from it
	 * gets no translated text.
	 */
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.recorder.ui.internal.actions.messages";
	
	public static String COMMENT_DIALOG_TITLE;
	public static String COMMENT;
	public static String COMMENT_DEFAULT;
	public static String COMMENT_INSERT;
	
	public static String SYNCPOINT_DIALOG_TITLE;
	public static String SYNCPOINT_NAME;
	public static String SYNCPOINT_DEFAULT_NAME;
	public static String SYNCPOINT_INSERT;
	
	public static String SPLIT_POINT_DIALOG_TITLE;
	public static String SPLIT_POINT_NAME;
	public static String SPLIT_POINT_DEFAULT_NAME;
	public static String SPLIT_POINT_INSERT;
	
	public static String TRANSACTION_NAME;
	public static String TRANSACTION_DEFAULT_NAME;
	public static String TRANSACTION_START;
	public static String TRANSACTION_END;
	public static String TRANSACTION_END_DISABLED;
	
	public static String SCREENSHOT_INSERT;
	
	public static String CLIENT_STOP;
	/**
	 * Labels of the two dialog buttons in the client stop action, where CLIENT_KILL is button 0
	 * and CLIENT_WAIT is the default button 1.
	 */
	public static String CLIENT_KILL;
	public static String CLIENT_WAIT;
	/**
	 * Prompt shown by the client stop action when the client is already stopping.
	 */
	public static String CLIENT_KILL_PROMPT;
	
	public static String SESSION_PAUSE_RESUME;
	public static String SESSION_STOP;
	public static String SESSION_KILL_CLIENTS;
	public static String SESSION_KILL_CLIENTS_PROMPT;
	public static String SESSION_RESTART;
	public static String SESSION_WAIT_CLIENTS;
	public static String SESSION_OPEN;
	
	public static String RECODER_PAUSE_RESUME;
	public static String STOP_RECORDER;
	
	public static String INVALID_RECCONFIG;
	
	public static String CONSOLE_CLOSE;
	public static String EMPTY_CONTENTS;
	public static String SESSION_UPGRADE;
	public static String SESSION_UPGRADE_CONFIRM;
	public static String SESSION_UPGRADE_REMEMBER;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	// forbids instances of this class
	private Messages() {
	}
}
