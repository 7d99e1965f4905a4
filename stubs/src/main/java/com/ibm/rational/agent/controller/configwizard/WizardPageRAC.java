// Stand-in for the Agent Controller's configuration wizard (the test platform's agent controller, a
// host program that the installer sets up): the installer panel that configures the agent controller
// for an offering. It shows the offering that it configures; its subclass names that offering.
package com.ibm.rational.agent.controller.configwizard;

import com.ibm.cic.agent.ui.extensions.CustomPanel;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class WizardPageRAC extends CustomPanel {

	/** The offering that the page configures the agent controller for. */
	protected static String CURRENT_OFFERING_ID;

	public WizardPageRAC() {
		super("Agent Controller Configuration");
	}

	/** Sets CURRENT_OFFERING_ID; called before the page is shown. */
	public void setCurrentOfferingId() {
	}

	public void createControl(Composite parent) {
		setCurrentOfferingId();
		Composite page = new Composite(parent, SWT.NONE);
		page.setLayout(new GridLayout(2, false));
		new Label(page, SWT.NONE).setText("Offering:");
		new Label(page, SWT.NONE).setText(String.valueOf(CURRENT_OFFERING_ID));
		setControl(page);
	}

	public boolean shouldSkip() {
		return false;
	}

	public EvalStatus evalPageEntry() {
		return shouldSkip() ? EvalStatus.EVAL_CONTINUE : EvalStatus.EVAL_STOP;
	}

	public IStatus performFinish(IProgressMonitor monitor) {
		return Status.OK_STATUS;
	}
}
