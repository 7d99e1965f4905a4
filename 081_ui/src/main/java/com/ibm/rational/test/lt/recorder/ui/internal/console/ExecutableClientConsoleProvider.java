/*
 * Creates a console for a recording component, opens an output, an error and an input stream on it
 * and adds it to the Eclipse console manager, so the component's I/O goes through the Console
 * view. initialize must run first, since until then every getter returns null. terminate closes
 * only the input stream and logs any IOException instead of throwing it.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.console;

import com.ibm.rational.test.lt.recorder.core.internal.clients.IExecutableRecordingComponentConsoleProvider;
import com.ibm.rational.test.lt.recorder.core.session.IClient;
import com.ibm.rational.test.lt.recorder.core.session.IRecorder;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingComponent;
import com.ibm.rational.test.lt.recorder.ui.internal.RecorderUiPlugin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.IConsoleManager;
import org.eclipse.ui.console.IOConsole;
import org.eclipse.ui.console.IOConsoleInputStream;
import org.eclipse.ui.console.IOConsoleOutputStream;

public class ExecutableClientConsoleProvider implements IExecutableRecordingComponentConsoleProvider {
	private IOConsoleOutputStream consoleOut;
	private IOConsoleOutputStream consoleErr;
	private IOConsoleInputStream consoleInput;
	private IOConsole console;
	private Color RED;
	private Color BLUE;

	public void initialize(final IRecordingComponent component) {
		// getSystemColor must be called on the UI thread, and syncExec blocks until the colors are
		// set, so the streams below never receive a null color.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				RED = Display.getCurrent().getSystemColor(SWT.COLOR_RED);
				BLUE = Display.getCurrent().getSystemColor(SWT.COLOR_BLUE);
			}
		});

		final IConsoleManager manager = ConsolePlugin.getDefault().getConsoleManager();

		// A client gets an ExecutableClientConsole and a recorder an ExecutableRecorderConsole,
		// the types the matching page participants cast to; any other component throws
		// IllegalStateException before any stream is opened.
		if(component instanceof IClient)
			console = new ExecutableClientConsole((IClient)component);
		else if(component instanceof IRecorder)
			console = new ExecutableRecorderConsole((IRecorder)component);
		else throw new IllegalStateException("Unsupported recording component type: " + component.getClass().getName()); //$NON-NLS-1$

		consoleOut = console.newOutputStream();
		// setActivateOnWrite brings this console forward whenever text is written to the stream.
		consoleOut.setActivateOnWrite(true);

		consoleErr = console.newOutputStream();
		consoleErr.setActivateOnWrite(true);
		consoleErr.setColor(RED);

		consoleInput = console.getInputStream();
		consoleInput.setColor(BLUE);

		manager.addConsoles(new IConsole[] { console });
	}

	public OutputStream getErrorStream() {
		return consoleErr;
	}

	public InputStream getInputStream() {
		return consoleInput;
	}

	public OutputStream getOutputStream() {
		return consoleOut;
	}

	public void terminate() {
		try {
			consoleInput.close();
		} catch (final IOException e) {
			RecorderUiPlugin.getDefault().logError(e);
		}
	}
}
