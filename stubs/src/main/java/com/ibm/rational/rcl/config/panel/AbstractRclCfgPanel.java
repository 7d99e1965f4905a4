// Stand-in for the licence client's configuration panel (the licence client, outside code): the
// installer panel where the user names the licence server that a product asks. It shows the
// product's current licence server. The licence server's stand-in refuses every request.
package com.ibm.rational.rcl.config.panel;

import com.ibm.cic.agent.ui.extensions.CustomPanel;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public abstract class AbstractRclCfgPanel extends CustomPanel {

	protected AbstractRclCfgPanel() {
		super("License Server Configuration");
	}

	/** The licence server that the product uses now, or null when none is set. */
	protected abstract String getCurrentLicenseServer();

	/** Whether the installer's wizard page shows this panel: the licence client is installed with it. */
	public boolean canAddPanelToWizardPage() {
		return true;
	}

	public void createControl(Composite parent) {
		Composite page = new Composite(parent, SWT.NONE);
		page.setLayout(new GridLayout(2, false));
		new Label(page, SWT.NONE).setText("License server:");
		String server = getCurrentLicenseServer();
		new Text(page, SWT.BORDER).setText(server == null ? "" : server);
		setControl(page);
	}

	public boolean shouldSkip() {
		return !canAddPanelToWizardPage();
	}

	public EvalStatus evalPageEntry() {
		return shouldSkip() ? EvalStatus.EVAL_CONTINUE : EvalStatus.EVAL_STOP;
	}

	public IStatus performFinish(IProgressMonitor monitor) {
		return Status.OK_STATUS;
	}
}
