/*
 * Builds a wizard page that holds a proxy options selector and a certificate options selector, and
 * connects them to JFace. It lays out their controls, revalidates them whenever either one reports
 * a change, loads and saves their dialog settings, and applies them to a recorder configuration.
 * The page is the ISelectorContext of both selectors, so their change notifications come back to
 * contentChanged. Subclasses choose the allowed proxy types and may add controls below the two
 * groups.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.proxies;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.Messages;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls.CertificatesOptionsSelector;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls.ProxyOptionsSelector;
import com.ibm.rational.test.lt.recorder.ui.utils.AbstractSelector;
import com.ibm.rational.test.lt.recorder.ui.utils.ISelectorContext;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public abstract class ProxyRecorderOptionsPage extends WizardPage implements ISelectorContext {

	protected final ProxyOptionsSelector proxyOptionsSelector;
	protected final CertificatesOptionsSelector certificatesOptionsSelector;

	protected Control proxyGroup;
	protected Control certificateGroup;

	protected ProxyRecorderOptionsPage(String pageName) {
		super(pageName);
		// getProxyTypes is called here, inside the superclass constructor, so an override runs
		// before the subclass's own fields are initialized and must not depend on them.
		this.proxyOptionsSelector = new ProxyOptionsSelector(this, getProxyTypes(), false, true);
		this.certificatesOptionsSelector = new CertificatesOptionsSelector(this, null, true, true, true);
	}

	protected abstract ProxyOptionsSelector.ProxyType[] getProxyTypes();

	@Override
	public void createControl(Composite parent) {
		Composite ret = new Composite(parent, SWT.NONE);
		// The composite is registered as the page control first, and getOverallContainer casts
		// this same control back to a Composite.
		setControl(ret);
		ret.setLayout(new GridLayout());

		// grow the shell height so that the whole content fits
		ret.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				Shell shell = getWizard().getContainer().getShell();
				Point size = shell.computeSize(SWT.DEFAULT, SWT.DEFAULT);
				// The shell only ever grows in height and keeps its width. If the content needs
				// 620 pixels and the shell is 500 tall, it becomes 620; shorter content leaves the
				// shell as it is.
				if (size.y > shell.getSize().y)
					shell.setSize(shell.getSize().x, size.y);
			}
		});

		// create everything for this page itself
		fillClientArea(ret);

		// This runs after fillClientArea, so overrides can fill values into widgets that already
		// exist.
		initializeControlValues();

		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.rational.test.lt.recorder.http.common.ui.crnw0070"); //$NON-NLS-1$

	}

	protected void fillClientArea(Composite parent) {
		// Each group spans the full width at its natural height, anchored to the top, and subclass
		// controls are added below them.
		proxyGroup = proxyOptionsSelector.createControl(parent, Messages.PROXY_PAGE_RECORDER);
		proxyGroup.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		certificateGroup = certificatesOptionsSelector.createControl(parent, Messages.PROXY_PAGE_SECURITY);
		certificateGroup.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		createAdditionalControls(parent);
	}

	protected void initializeControlValues() {
		/* nothing */
	}

	protected void createAdditionalControls(Composite parent) {
		/* nothing by default. */
	}

	// /////////// page own logic

	private boolean validatePage(boolean updateMessage) {
		// The error and warning messages are cleared first, so a stale message from an earlier
		// check does not stay on screen once the options pass.
		setErrorMessage(null);
		setMessage(null, WizardPage.WARNING);
		if (!validateOptions(updateMessage)) {
			return false;
		}
		return true;
	}

	protected boolean validateOptions(boolean updateMessage) {
		// Proxy options are checked before certificates, and checking stops at the first failure,
		// so the certificate selector is not validated while the proxy options are invalid.
		if (!proxyOptionsSelector.validate(updateMessage))
			return false;

		if (!certificatesOptionsSelector.validate(updateMessage))
			return false;

		return true;
	}

	/**
	 * Applies the options of this page to the given recorder configuration.
	 */
	public void applyOptionsTo(RecorderConfiguration config) {

		proxyOptionsSelector.applyOptionsToProxyRecorderConfiguration(config);
		certificatesOptionsSelector.applyOptionsToProxyRecorderConfiguration(config);

	}

	public final void loadDialogSettings() {
		IDialogSettings ds = getDialogSettings();
		loadDialogSettings(ds);
		// The restored settings decide page completion, and so whether Finish is enabled;
		// updateMessage is false here.
		setPageComplete(validatePage(false));
	}

	protected void loadDialogSettings(IDialogSettings ds) {
		proxyOptionsSelector.loadDialogSettings(ds);
		certificatesOptionsSelector.loadDialogSettings(ds);
	}

	public void saveDialogSettings() {
		IDialogSettings ds = getDialogSettings();
		saveDialogSettings(ds);
	}

	protected void saveDialogSettings(IDialogSettings ds) {
		proxyOptionsSelector.saveDialogSettings(ds);
		certificatesOptionsSelector.saveDialogSettings(ds);
	}

	// ////////////////// Listeners.

	@Override
	public void contentChanged(final AbstractSelector selector) {
		// Every change reported by either selector revalidates with updateMessage true and
		// recomputes page completion.
		setPageComplete(validatePage(true));
	}

	@Override
	public void mainContentDoubleClicked(AbstractSelector selector) {
		// nothing to do
	}

	// required by ISelectorContext.
	@Override
	public Composite getOverallContainer() {
		return (Composite) getControl();
	}

}
