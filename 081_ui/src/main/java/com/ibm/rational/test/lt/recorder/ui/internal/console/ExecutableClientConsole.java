/*
 * An Eclipse I/O console titled and iconed after an IClient, which keeps that client so the page
 * participant and toolbar actions can reach it.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.console;

import com.ibm.rational.test.lt.recorder.core.session.IClient;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;

import org.eclipse.ui.console.IOConsole;

public class ExecutableClientConsole extends IOConsole {
	private final IClient client;

	public ExecutableClientConsole(final IClient client) {
		super(client.getName(), RecorderUi.getImageDescriptor(client));
		this.client = client;
	}

	/**
	 * Returns the client shown on this console.
	 * @return the client.
	 */
	public IClient getClient() {
		return client;
	}
}
