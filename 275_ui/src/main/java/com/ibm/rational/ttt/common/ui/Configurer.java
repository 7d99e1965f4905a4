package com.ibm.rational.ttt.common.ui;

import org.eclipse.core.resources.IProject;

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

	/**
	 * The standalone client's own project, which holds the files that its configurations name;
	 * the workbench has none (its callers then take the default project of the client).
	 */
	public static IProject getRcpProject() {
		return null;
	}

	/** Whether the policy block offers its advanced settings (the STS proof of possession's check box). */
	public static boolean policyAdvancedMode = false;
}
