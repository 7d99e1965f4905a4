package com.ibm.rational.ttt.common.ui;

/**
 * What the program that holds the common UI offers. The common UI runs in the workbench of the
 * test tools; the standalone web-service client (an RCP application) sets isRCP when it starts.
 */
public class Configurer {

	/** Whether the common UI runs in the standalone client rather than in the workbench. */
	public static boolean isRCP = false;

	/** Whether the HTTP blocks offer the cookie version and Set-Cookie2 settings. */
	public static boolean hasCookies = false;

	/**
	 * Which end points beside HTTP the program offers (JMS, MQ, native MQ, .NET), and whether its
	 * client records tests from its calls: each is set by the program that offers it.
	 */
	public static boolean hasJMS = false;
	public static boolean hasMQ = false;
	public static boolean hasMQN = false;
	public static boolean hasDOTNET = false;
	public static boolean canRecord = false;

	/** The id of the editor that opens a WSDL's security (the standalone client names its own). */
	public static String wsdlSecurityEditorID = "com.ibm.rational.ttt.common.ui.editors.wsecurity.SecurityEditor"; //$NON-NLS-1$

	/** Whether the policy block offers its advanced settings (the STS proof of possession's check box). */
	public static boolean policyAdvancedMode = false;
}
