/*
 * Holds localized message strings for the workspace refactoring participants and changes. The
 * static block binds each public field to the same-named key in the resource bundle named after
 * this class, so field names must match the bundle's keys.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.workspace;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS {
	public static String TDU_removeRes_msg;
	public static String TDU_updateRes_msg;
	public static String MANAP_renameParticipant_name;
	public static String MANAP_renameParticipant_badExtension;
	public static String MANAP_moveParticipant_name;
	public static String MANAP_deleteParticipant_name;
	public static String MANAP_deleteParticipant_msg;
	public static String AWRPC_update_name;
	public static String AWRPC_clear_name;
	public static String MANAP_renameCustomJavascript_msg;
	public static String MANAP_moveCustomJavascript_msg;
	public static String MANAP_deleteCustomJavascript_msg;
	public static String MANAP_javascriptChange_msg;
	public static String MANAP_invalidOP_name;

	static {
		NLS.initializeMessages(MSG.class.getName(), MSG.class);
	}
}
