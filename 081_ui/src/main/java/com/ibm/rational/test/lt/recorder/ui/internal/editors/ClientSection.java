/*
 * Builds the collapsible editor section for one recording client: a title made of name and state,
 * a toolbar with contributor actions followed by a stop action, and a body holding a status line
 * and the contributors' controls. The constructor creates the UI contributors for the client's
 * type and initializes each one with the client. Client events arrive through ClientMonitor and
 * are replayed on the display thread. There they refresh the title, status line, stop action and
 * contributors, unless the section has already been disposed. Disposing the section disposes the
 * contributors and detaches the monitor.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.editors;

import com.ibm.rational.test.lt.recorder.core.message.Message;
import com.ibm.rational.test.lt.recorder.core.message.UserMessage;
import com.ibm.rational.test.lt.recorder.core.session.ClientState;
import com.ibm.rational.test.lt.recorder.core.session.IClient;
import com.ibm.rational.test.lt.recorder.core.session.IClientListener;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IClientUiContributor;
import com.ibm.rational.test.lt.recorder.ui.internal.actions.ClientStopAction;

import java.util.List;

import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchSite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

public class ClientSection extends AbstractRecordingComponentSection {

	private final IClient client;
	private ClientMonitor monitor;
	private InformationLine line;
	private ClientStopAction stopAction;
	private List<IClientUiContributor> contributors;

	/**
	 * Listener attached to the client while the section exists; its callbacks can come from any
	 * thread, so each one posts its UI work with asyncExec.
	 */
	private class ClientMonitor implements IClientListener {
		
		public void stateChanged(Object notifier, final ClientState oldState,
				final ClientState newState) {
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					// The runnable can run after the section is disposed, when its widgets can no
					// longer be touched.
					if (isDisposed) {
						return;
					}
					updateTitle();
					// Adds a LOW status line, which InformationLine ignores while a
					// higher-severity message is the latest one.
					addStateChangeLine();
					stopAction.update();
					for (IClientUiContributor contributor : contributors) {
						contributor.clientStateChanged(oldState, newState);
					}
				}});
		}

		public void messageReceived(Object notifier, Message message) {
			// Message kinds other than UserMessage are dropped.
			if (message instanceof UserMessage) {
				// Only user messages are shown
				final UserMessage userMessage = (UserMessage) message;
				Display.getDefault().asyncExec(new Runnable() {
					public void run() {
						if (isDisposed) {
							return;
						}
						line.addText(InformationLine.Severity.INFO, userMessage.getMessage());
					}});
			}
		}

	}
	
	public ClientSection(IClient client, IWorkbenchSite site) {
		super(site);
		this.client = client;
		// The contributors depend on the client type and are built once per section, before any
		// control exists.
		this.contributors = RecorderUi.INSTANCE.getExtensionRegistry().createClientUiContributors(client.getType());
		for (IClientUiContributor contributor : this.contributors) {
			contributor.initialize(client);
		}
	}
	
	@Override
	protected String getTitle() {
		// For example, a client named "Proxy" in a state labelled "Running" gives "Proxy ::
		// Running"; a null name appears as "null".
		return new StringBuilder(String.valueOf(client.getName()))
		       .append(" :: ") //$NON-NLS-1$
		       .append(client.getState().getLabel())
		       .toString();
	}


	@Override
	protected Control createBody(Composite parent, FormToolkit toolkit) {
		Composite ret = toolkit.createComposite(parent);
		
		TableWrapLayout layout = new TableWrapLayout();
		layout.rightMargin = 0;
		layout.leftMargin = 0;
		layout.verticalSpacing = 0;
		layout.topMargin = 0;
		layout.horizontalSpacing = 0;
		ret.setLayout(layout);
		
		// Keeps at most the last 100 messages.
		line = new InformationLine(100);
		Control info = line.createControl(ret, toolkit);
		info.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.FILL));
		
		// Seeds the status line with the current state, replacing its placeholder text.
		addStateChangeLine();
		// then the contributors' own controls
		for (IClientUiContributor contributor : contributors) {
			Control section = contributor.contributeEditorSection(ret);
			// Contributors may return null or set their own layout data; only a control with no
			// layout data gets a grabbing TableWrapData.
			if (section != null && section.getLayoutData() == null && ret.getLayout() instanceof TableWrapLayout) {
				section.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB));
			}
		}
		
		return ret;
	}
	
	private void addStateChangeLine() {
		line.addText(InformationLine.Severity.LOW,
				NLS.bind(com.ibm.rational.test.lt.recorder.ui.internal.Messages.RECORDER_UI_CURRENT_STATE,
						client.getState().getLabel()));
	}

	@Override
	protected ToolBarManager createToolBarManager() {
		ToolBarManager toolBarManager = new ToolBarManager(SWT.FLAT);
		for (IClientUiContributor contributor : contributors) {
			// Contributor actions come first and the stop action last.
			contributor.contributeToolBarActions(toolBarManager, site);
		}
		// Created here because the toolbar is built before the listener is registered, so the
		// monitor can always call stopAction.update.
		stopAction = new ClientStopAction();
		stopAction.setShell(site.getShell());
		stopAction.setClient(client);
		toolBarManager.add(stopAction);
		return toolBarManager;
	}


	@Override
	protected void registerListeners() {
		monitor = new ClientMonitor();
		client.addListener(monitor);
	}
	
	@Override
	protected void unregisterListeners() {
		// Called from the section's dispose listener; the contributors are disposed here as well,
		// so they must not be used afterwards.
		for (IClientUiContributor contributor : contributors) {
			contributor.dispose();
		}
		client.removeListener(monitor);
		monitor = null;
	}

	@Override
	protected boolean isTerminated() {
		// Decides whether the section starts collapsed.
		if (client.getState() == ClientState.TERMINATED) {
			return true;
		} else {
			return false;
		}
	}
	
	
}
