/*
 * Holds relative paths of the proxy recorder UI's images as string constants, plus one shared
 * instance whose ImageUtils superclass is built with the proxy UI plugin object.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.util;

import com.ibm.rational.test.lt.recorder.proxy.ui.internal.ProxyUiPlugin;
import com.ibm.rational.ttt.common.protocols.ui.utils.ImageUtils;

public class IMG extends ImageUtils {

	// ----- images -----
	
	public static final String I_PROXY_OPEN_SIMPLE		= "obj16/proxy_open_simple.gif"; //$NON-NLS-1$
	public static final String I_PROXY_OPEN_SECURE		= "obj16/proxy_open_secure.gif"; //$NON-NLS-1$
	public static final String I_PROXY_CLOSE         	= "obj16/proxy_close.gif";       //$NON-NLS-1$
	public static final String I_PROXY_SEND         	= "obj16/proxy_send.gif"; //$NON-NLS-1$
	public static final String I_PROXY_RECEIVE         	= "obj16/proxy_receive.gif"; //$NON-NLS-1$

 	/**
 	 * The SOCKS image paths sit in the same obj16 folder as the proxy ones above.
 	 */
 	public static final String I_SOCKS_CONNECT	     	= "obj16/socks_connect.gif"; //$NON-NLS-1$
 	public static final String I_SOCKS_START_RECORDER   = "obj16/socks_start_recorder.gif"; //$NON-NLS-1$
 	public static final String I_SOCKS_STOP_RECORDER    = "obj16/socks_stop_recorder.gif"; //$NON-NLS-1$

 	// ----- init -----
	
	public static IMG INSTANCE = new IMG();

	/**
	 * Private, so INSTANCE is the only object made.
	 */
	private IMG() {
		// This runs when IMG is first loaded, because INSTANCE is created in a static initializer.
		super(ProxyUiPlugin.getDefault());
	}
}
