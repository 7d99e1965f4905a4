/*
 * Options handler for WebSocket elements whose display and refresh hooks do nothing, so no
 * WebSocket-specific options are shown.
 */
package com.ibm.rational.test.lt.ui.websocket.internal.layout;

import com.ibm.rational.common.test.editor.framework.kernel.interfaces.IOptionsHandler;
import com.ibm.rational.test.lt.testeditor.common.LtOptionsHandler;

import org.eclipse.swt.widgets.Composite;

public class WebSocketOptionsLayout extends LtOptionsHandler implements IOptionsHandler {

	public WebSocketOptionsLayout() {
		// Nothing to do
	}

	public void displayOptions(Composite parent) {
	}

	public void refreshOptions() {
	}
}
