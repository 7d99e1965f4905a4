/*
 * Stand-in for the SIP tools' (a host's) SIP 1.1 plug-in: its logger.
 */
package com.ibm.siptools.v11.plugin;

import java.util.logging.Logger;

public final class SIP11ToolsPlugin {

	private static final Logger LOGGER = Logger.getLogger("com.ibm.siptools.v11"); //$NON-NLS-1$

	private SIP11ToolsPlugin() {
	}

	public static Logger getLocalLogger() {
		return LOGGER;
	}
}
