/*
 * Localized titles for the WebSocket split-test refactoring, loaded from the resource bundle named
 * after this class when the class initializes.
 */
package com.ibm.rational.test.lt.ui.websocket.internal.refactor;

import org.eclipse.osgi.util.NLS;

public class WebSocketRefactorMessages extends NLS {

	public static String websocketRefactorSplitTest;
	public static String websocketRefactorUpgradeConnection;

	static {
		// initialize resource bundle
		NLS.initializeMessages(WebSocketRefactorMessages.class.getName(), WebSocketRefactorMessages.class);
	}
}
