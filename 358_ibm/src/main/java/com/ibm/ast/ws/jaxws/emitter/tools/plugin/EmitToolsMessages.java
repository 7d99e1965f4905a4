package com.ibm.ast.ws.jaxws.emitter.tools.plugin;

import org.eclipse.osgi.util.NLS;

/**
 * The emitter tools' messages, from messages.properties beside this class.
 */
public class EmitToolsMessages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.ast.ws.jaxws.emitter.tools.plugin.messages"; //$NON-NLS-1$

	public static String GENERATION_RESULT_TITLE;
	public static String GENERATION_RESULT_BODY;

	static {
		NLS.initializeMessages(BUNDLE_NAME, EmitToolsMessages.class);
	}

	private EmitToolsMessages() {
	}
}
