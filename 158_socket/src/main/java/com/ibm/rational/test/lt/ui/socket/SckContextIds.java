/*
 * Builds help context ids by prefixing each fixed suffix with the plug-in id and a dot. For
 * example, SOCKET_DETAILS is "com.ibm.rational.test.lt.ui.socket.kusd0010". The ids only need to
 * match whatever help contexts are registered for those names, so renaming a constant is harmless
 * but changing a suffix or PREFIX breaks that match.
 */
package com.ibm.rational.test.lt.ui.socket;

/**
 * Help context ids of the socket UI.
 */
public final class SckContextIds {
	private static final String PREFIX = Activator.PLUGIN_ID + ".";
	
	public static final String SOCKET_DETAILS = PREFIX + "kusd0010"; //$NON-NLS-1$
    
    public static final String EDITOR_PREFS = PREFIX + "kuep0010"; //$NON-NLS-1$
    
    public static final String TESTGEN_PREFS = PREFIX + "kugp0010"; //$NON-NLS-1$

	public static final String TESTGEN_PREFS_STRATEGY_SETTINGS = PREFIX + "kuss0010"; //$NON-NLS-1$
    
    public static final String MANAGE_CONNECTIONS = PREFIX + "kumc0010"; //$NON-NLS-1$

	public static final String ORGANIZE_SEND_RECEIVE_CHOOSE_ACTION_KIND = PREFIX+"kuow0010";
	public static final String ORGANIZE_SEND_RECEIVE_GLOBAL_CHANGE_SENDS = PREFIX+"kuow0020";
	public static final String ORGANIZE_SEND_RECEIVE_GLOBAL_CHANGE_RECEIVES = PREFIX+"kuow0030";
	
	public static final String ORGANIZE_SEND_RECEIVE_MERGED_SENDS_SETTINGS = PREFIX+"kuow0035";
	public static final String ORGANIZE_SEND_RECEIVE_MERGED_RECEIVES_SETTINGS = PREFIX+"kuow0040";
	
	public static final String ORGANIZE_SEND_RECEIVE_STRATEGY_SELECT_CONNECTIONS = PREFIX+"kuow0050";
	public static final String ORGANIZE_SEND_RECEIVE_STRATEGY_SELECT_STRATEGY = PREFIX+"kuow0060";
	public static final String ORGANIZE_SEND_RECEIVE_STRATEGY_SETTINGS = PREFIX+"kuow0070";
	

}
