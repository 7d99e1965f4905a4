/*
 * Editor-section contributor for a recording client. contributeEditorSection builds a two-column
 * panel with a device icon, a status label and two message lines. clientStateChanged rewrites the
 * status label as the client runs or terminates. contributeEditorSection must run before any state
 * change, because clientStateChanged dereferences the label it creates.
 */
package com.ibm.rational.test.lt.recorder.moeb.client;

import com.ibm.rational.test.lt.recorder.core.session.ClientState;
import com.ibm.rational.test.lt.recorder.core.session.IClient;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IClientUiContributor;
import com.ibm.rational.test.lt.recorder.moeb.ui.IMG;

import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbenchSite;

/**
 * A simple client contributor
 *
 */
public class MoebClientContributor implements IClientUiContributor {

	/**
	 * Created by contributeEditorSection and null until then.
	 */
	private Label statusMessage;
	
	public MoebClientContributor() {
	}

	@Override
	public void contributeToolBarActions(IToolBarManager manager, IWorkbenchSite site) {
		//Nothing to do
	}

	@Override
	public void dispose() {
		//Nothing to do
	}

	@Override
	public void initialize(IClient client) {
		//Nothing to do
	}

	@Override
	public void clientStateChanged(ClientState oldState, ClientState newState) {
		// States other than RUNNING and TERMINATED leave the text unchanged but still trigger a
		// relayout.
		if(newState == ClientState.RUNNING) {
			statusMessage.setText(Messages.MoebClientContributor_RUNNING_MESSAGE);
		} else if(newState == ClientState.TERMINATED) {
			statusMessage.setText(Messages.MoebClientContributor_TERMINATED_MESSAGE);
		}
		// The relayout lets the parent resize the label to fit its new text.
		statusMessage.getParent().layout();
	}

	@Override
	public Control contributeEditorSection(Composite parent) {
		// Gives the parent a zero-margin, single-column GridLayout and clears the first child's
		// layout data. The parent must already have at least one child, or the array index fails.
		bugWorkaround(parent);
		Composite c = new Composite(parent, SWT.NONE);
		c.setBackground(parent.getBackground());
		c.setLayout(new GridLayout(2, false));

		Label icon = new Label(c, SWT.NONE);
		icon.setImage(IMG.Get("obj16/device_16.png"));

		statusMessage = new Label(c, SWT.NONE);
		// In the two-column grid the empty labels act as fillers. The icon and status fill row
		// one, an empty label and MESSAGE2 fill row two, and another empty label and MESSAGE3 fill
		// row three.
		Label l = new Label(c, SWT.NONE);

		l = new Label(c, SWT.NONE);
		l.setText(Messages.MoebClientContributor_MESSAGE2);
		
		l = new Label(c, SWT.NONE);
		l = new Label(c, SWT.NONE);
		l.setText(Messages.MoebClientContributor_MESSAGE3);
		
		return c;
	}
	

	private void bugWorkaround(Composite parent) {
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.verticalSpacing=0;
		layout.horizontalSpacing=0;
		parent.setLayout(layout);
		Control[] l =	parent.getChildren();
		l[0].setLayoutData(null);
	}

}
