/*
 * Puts a client stop action and a console close action on the toolbar of each page showing an
 * ExecutableClientConsole, and refreshes both whenever the client's state changes. The base class
 * init calls createActions, configureToolBar and then registerComponentListener, and its dispose
 * removes the listener again.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.console;

import com.ibm.rational.test.lt.recorder.core.message.Message;
import com.ibm.rational.test.lt.recorder.core.session.ClientState;
import com.ibm.rational.test.lt.recorder.core.session.IClientListener;
import com.ibm.rational.test.lt.recorder.ui.internal.actions.ClientStopAction;
import com.ibm.rational.test.lt.recorder.ui.internal.actions.ExecutableClientConsoleCloseAction;

import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.part.IPageBookViewPage;

public class ExecutableClientConsolePageParticipant extends ExecutableComponentConsolePageParticipant implements
		IClientListener {
	private ExecutableClientConsole console;
	private ClientStopAction stopAction;
	private ExecutableClientConsoleCloseAction closeAction;

	@Override
	public void init(final IPageBookViewPage page, final IConsole console) {
		// The cast has to come before super.init, because the base init calls createActions and
		// registerComponentListener, which both read this field; a console of another type throws
		// ClassCastException here.
		this.console = (ExecutableClientConsole) console;
		super.init(page, console);
	}

	@Override
	protected void registerComponentListener() {
		console.getClient().addListener(this);
	}

	@Override
	protected void unregisterComponentListener() {
		console.getClient().removeListener(this);
	}

	@Override
	protected void createActions(final Shell shell) {
		stopAction = new ClientStopAction();
		stopAction.setShell(shell);
		stopAction.setClient(console.getClient());

		closeAction = new ExecutableClientConsoleCloseAction();
		closeAction.setConsole(console);
	}

	@Override
	protected void configureToolBar(final IToolBarManager toolBarManager) {
		// Both actions go into the "launchGroup" group of the page toolbar in this order, so stop
		// sits before close.
		toolBarManager.appendToGroup("launchGroup", stopAction); //$NON-NLS-1$
		toolBarManager.appendToGroup("launchGroup", closeAction); //$NON-NLS-1$
	}

	@Override
	public void stateChanged(final Object notifier, final ClientState oldState, final ClientState newState) {
		// Only the actions are told to update themselves; neither oldState nor newState is read,
		// so every transition triggers a refresh.
		stopAction.update();
		closeAction.update();
	}

	@Override
	public void messageReceived(final Object notifier, final Message message) {
		// Not used.
	}
}
