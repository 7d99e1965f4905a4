/*
 * Shows a right-aligned link whose text reports whether destination filtering is on, and opens the
 * proxy UI preference page when clicked. The state is the plug-in preference store's
 * "filterDestinations" boolean. loadDialogSettings reads it into the active field, which sets the
 * link text when the link is built, and the link handler reads it again after the preference
 * dialog closes with OK. The selector writes nothing to dialog settings and always validates.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.selectors;

import com.ibm.rational.test.lt.recorder.proxy.ui.internal.ProxyUiPlugin;
import com.ibm.rational.test.lt.recorder.proxy.ui.wizards.WizardMessages;
import com.ibm.rational.test.lt.ui.wizards.AbstractSelector;
import com.ibm.rational.test.lt.ui.wizards.ISelector;
import com.ibm.rational.test.lt.ui.wizards.ISelectorContext;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.dialogs.PreferencesUtil;

public class FilterPreferenceSelector extends AbstractSelector implements ISelectorContext {
	/**
	 * Cached copy of the filterDestinations preference. It is false until loadDialogSettings runs.
	 */
	private boolean active;

	public FilterPreferenceSelector(ISelectorContext context) {
		super(context);
	}

	protected void fillClientArea(final Composite parent) {
		final Link link = new Link(parent, SWT.NONE);
		link.setLayoutData(new GridData(SWT.END, SWT.BEGINNING, true, false));
		link.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Passing the same page id as the only displayed id limits the preference dialog
				// to that single page.
				Dialog dialog = PreferencesUtil.createPreferenceDialogOn(parent.getShell(), "com.ibm.rational.test.lt.recorder.proxy.ui.proxyUiPreferencePage", //$NON-NLS-1$
						new String[] { "com.ibm.rational.test.lt.recorder.proxy.ui.proxyUiPreferencePage" }, //$NON-NLS-1$
						null);
				int ret = dialog.open();
				// Cancelling leaves both the cached state and the link text unchanged.
				if (ret == Window.OK) {
					active = ProxyUiPlugin.getDefault().getPreferenceStore().getBoolean("filterDestinations"); //$NON-NLS-1$
					link.setText(active ? WizardMessages.ACTIVE_FILTER_LABEL : WizardMessages.INACTIVE_FILTER_LABEL);
					// The active and inactive labels can differ in length, so the parent is laid
					// out again to resize the link.
					parent.layout();
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		link.setText(active ? WizardMessages.ACTIVE_FILTER_LABEL : WizardMessages.INACTIVE_FILTER_LABEL);
	}

	public void loadDialogSettings(IDialogSettings ds) {
		active = ProxyUiPlugin.getDefault().getPreferenceStore().getBoolean("filterDestinations"); //$NON-NLS-1$
	}

	/**
	 * Nothing is saved because the state lives in the preference store, not in the wizard's dialog
	 * settings.
	 */
	public void saveDialogSettings(IDialogSettings ds) {
	}

	public boolean validate(boolean updateMessage) {
		return true;
	}

	@Override
	public void contentChanged(ISelector selector) {
	}

	@Override
	public Composite getOverallContainer() {
		return this.context.getOverallContainer();
	}

	@Override
	public void mainContentDoubleClicked(ISelector selector) {
	}

	@Override
	public void setMessage(String message, int severity) {
		this.context.setMessage(message, severity);
	}

}
