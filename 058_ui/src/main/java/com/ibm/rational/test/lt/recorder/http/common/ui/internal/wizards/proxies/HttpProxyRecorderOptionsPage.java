/*
 * Options page for an HTTP-only proxy recorder that adds an in-place proxy group to the parent
 * page's controls. The in-place selector takes part in each step the parent runs: control
 * creation, validation after the parent's checks, applying options to a configuration, and loading
 * and saving settings in the same section.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.proxies;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.Messages;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls.InPlaceProxyOptionsSelector;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls.ProxyOptionsSelector;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class HttpProxyRecorderOptionsPage extends ProxyRecorderOptionsPage {
	/**
	 * Created with this page as its context, so its change notifications reach this page.
	 */
	protected final InPlaceProxyOptionsSelector inPlaceProxyOptionsSelector = new InPlaceProxyOptionsSelector(this, null);
	/**
	 * Stays null until createAdditionalControls runs. Subclasses show or hide it through its
	 * GridData.
	 */
	protected Control inPlaceProxyGroup;

	/**
	 * Delegates to the protected constructor and then sets HTTP titles. Subclasses that use the
	 * protected constructor set their own titles.
	 */
	public HttpProxyRecorderOptionsPage() {
		this("HttpProxyRecorderOptions"); //$NON-NLS-1$
		setTitle(Messages.HTTP_PROXY_PAGE_TITLE);
		setDescription(Messages.HTTP_PROXY_PAGE_DESCR);
	}

	@Override
	protected ProxyOptionsSelector.ProxyType[] getProxyTypes() {
		return new ProxyOptionsSelector.ProxyType[]{ProxyOptionsSelector.ProxyType.HTTP};
	}

	protected HttpProxyRecorderOptionsPage(String title) {
		super(title);
	}

	@Override
	protected void createAdditionalControls(Composite parent) {
		inPlaceProxyGroup = inPlaceProxyOptionsSelector.createControl(parent, Messages.PROXY_PAGE_NETWORK);
		inPlaceProxyGroup.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
	}

	/**
	 * The in-place selector is checked only after every check of the parent passes.
	 */
	@Override
	protected boolean validateOptions(boolean updateMessage) {
		if(!super.validateOptions(updateMessage)) {
			return false;
		}
		if(!inPlaceProxyOptionsSelector.validate(updateMessage)) {
			return false;
		}
		return true;
	}

	@Override
	public void applyOptionsTo(RecorderConfiguration config) {
		super.applyOptionsTo(config);
		inPlaceProxyOptionsSelector.applyOptionsToProxyRecorderConfiguration(config);
	}

	/**
	 * Parent settings are read first; then the in-place selector reads its own entries from the
	 * same settings section.
	 */
	@Override
	protected void loadDialogSettings(IDialogSettings ds) {
		super.loadDialogSettings(ds);
		inPlaceProxyOptionsSelector.loadDialogSettings(ds);
	}

	@Override
	protected void saveDialogSettings(IDialogSettings ds) {
		super.saveDialogSettings(ds);
		inPlaceProxyOptionsSelector.saveDialogSettings(ds);
	}
}
