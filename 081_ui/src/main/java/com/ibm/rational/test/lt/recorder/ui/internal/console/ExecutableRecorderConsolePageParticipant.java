/*
 * Recorder counterpart of the client page participant: it puts a recorder stop action and a
 * console close action on the page toolbar and refreshes both on each recorder state change. The
 * base init drives createActions, configureToolBar and registerComponentListener in that order,
 * and dispose detaches the listener. Messages and captured packets are ignored.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.console;

import com.ibm.rational.test.lt.recorder.core.message.Message;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecorder;
import com.ibm.rational.test.lt.recorder.core.session.IRecorderListener;
import com.ibm.rational.test.lt.recorder.core.session.RecorderState;
import com.ibm.rational.test.lt.recorder.ui.internal.actions.ExecutableRecorderConsoleCloseAction;
import com.ibm.rational.test.lt.recorder.ui.internal.actions.RecorderStopAction;

import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.part.IPageBookViewPage;

public class ExecutableRecorderConsolePageParticipant extends ExecutableComponentConsolePageParticipant implements IRecorderListener {
	private ExecutableRecorderConsole console;
	private RecorderStopAction stopAction;
	private ExecutableRecorderConsoleCloseAction closeAction;

	@Override
	public void init(final IPageBookViewPage page, final IConsole console) {
		// Stored before super.init, because the base init calls back into methods that read this
		// field; a console that is not an ExecutableRecorderConsole throws ClassCastException.
		this.console = (ExecutableRecorderConsole)console;

		super.init(page, console);
	}

	@Override
	protected void registerComponentListener() {
		console.getRecorder().addListener(this);
	}

	@Override
	protected void unregisterComponentListener() {
		console.getRecorder().removeListener(this);
	}

	@Override
	protected void createActions(final Shell shell) {
		stopAction = new RecorderStopAction();
		stopAction.setRecorder(console.getRecorder());
		stopAction.setShell(shell);

		closeAction = new ExecutableRecorderConsoleCloseAction();
		closeAction.setConsole(console);
	}

	@Override
	protected void configureToolBar(final IToolBarManager toolBarManager) {
		// Appended in order to "launchGroup", so the stop action sits before the close action.
		toolBarManager.appendToGroup("launchGroup", stopAction); //$NON-NLS-1$
		toolBarManager.appendToGroup("launchGroup", closeAction); //$NON-NLS-1$
	}

	@Override
	public void stateChanged(final Object notifier, final RecorderState oldState, final RecorderState newState) {
		// Neither oldState nor newState is examined, so every transition, including intermediate
		// ones, refreshes both actions.
		stopAction.update();
		closeAction.update();
	}

	@Override
	public void messageReceived(final Object notifier, final Message message) {
		// Not used.
	}

	@Override
	public void packetCaptured(final IRecorder notifier, final IRecorderPacket packet) {
		// Not used.
	}
}
