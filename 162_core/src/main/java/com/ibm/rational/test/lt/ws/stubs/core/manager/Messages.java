/*
 * Holds the localized strings of the stub server links. The static initializer has NLS fill each
 * public static String field from the bundle named by BUNDLE_NAME, matching each bundle key to a
 * field name.
 */
package com.ibm.rational.test.lt.ws.stubs.core.manager;

import org.eclipse.osgi.util.NLS;

/**
 * The messages of the stub server links, from the messages bundle beside this class.
 */
public class Messages extends NLS {

	/**
	 * Base name of the properties bundle, in the dotted form of a class name.
	 */
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.ws.stubs.core.manager.messages"; //$NON-NLS-1$

	/**
	 * Each field name is a bundle key, so renaming a field without its key leaves that field with
	 * NLS's missing-message text.
	 */
	public static String ACManager_AgentInactive;
	public static String ACManager_AgentNotConnected;
	public static String ACManager_ErrorAccessingHostError;
	public static String ACManager_InvalidePortNumberError;
	public static String ACManager_LoginFailedError;
	public static String ACManager_NotRunningAgentError;
	public static String ACManager_SecureConnectionExpectedError;
	public static String ACManager_SecureToUntrustedError;
	public static String ACManager_UnknownHostError;
	public static String StubServerACLink_DeployTask;
	public static String StubServerACLink_LaunchTask;
	public static String StubServerACLink_StartTask1;
	public static String StubServerACLink_StartTask2;
	public static String StubServerACLink_StartTask3;
	public static String StubServerACLink_StartTask4;
	public static String StubServerACLink_TestConnectionTask;
	public static String StubServerLink_0;
	public static String StubServerLink_1;
	public static String StubServerLink_Deploy_Progress;
	public static String StubServerLink_LocalStubServerName;
	public static String StubServerLink_SynchronizeTask;
	public static String StubServerLink_deployStub;
	public static String StubServerLink_locationNotAccessible1;
	public static String StubServerLink_locationNotAccessible2;

	static {
		// Runs once, when the class is first used, before any field is read.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private, since the class only holds static fields.
	 */
	private Messages() {
	}
}
