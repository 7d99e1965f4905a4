/*
 * Wraps one boolean option, custom data correlation, as a wizard selector: a check box that edits
 * it and a link that opens the test-generation preference pages. The boolean field is the shared
 * state. The check box listener, the public accessors and the dialog-settings methods all read or
 * write it, so the value survives whether or not the controls have been built yet. fillClientArea
 * builds the widgets. loadSubPrefPage collects the page ids that the link's preference dialog is
 * limited to.
 */
package com.ibm.rational.test.lt.testgen.ui.internal.wizards;

import com.ibm.rational.test.lt.ui.wizards.AbstractSelector;
import com.ibm.rational.test.lt.ui.wizards.ISelectorContext;

import java.util.ArrayList;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.dialogs.PreferencesUtil;

/**
 * A selector containing a configuration control for Custom Data correlation
 */
public class CustomDCSelector extends AbstractSelector {
	/**
	 * Key under which the check box state is stored in the wizard's dialog settings.
	 */
	final private static String CUSTOM_DATA_CORRELATION_VALUE = "customDcValue"; //$NON-NLS-1$
	/**
	 * Current option value; kept here rather than read from the button so it stays valid before
	 * the controls exist.
	 */
	private boolean customDc;
	/**
	 * Null until fillClientArea runs.
	 */
	private Button customDcBtn;

	/**
	 * @param context the selector context
	 */
	public CustomDCSelector(ISelectorContext context) {
		super(context);
	}

	public boolean getCustomDc() {
		return customDc;
	}

	public void setCustomDc(boolean value) {
		customDc = value;
	}

	@Override
	protected void fillClientArea(Composite parent) {
		((GridLayout) parent.getLayout()).numColumns = 2;
		((GridLayout) parent.getLayout()).makeColumnsEqualWidth = false;
		// Initial check state is taken from the field, so values loaded or set earlier show up in
		// the new control.
		customDcBtn = new Button(parent, SWT.CHECK);
		customDcBtn.setText(Messages.CUSTOM_DC_LABEL);
		customDcBtn.setSelection(customDc);
		GridData gridData = new GridData(GridData.BEGINNING, GridData.BEGINNING, false, false);
		customDcBtn.setLayoutData(gridData);
		customDcBtn.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
			}

			// Copies the new state into the field before notifyChange, so listeners reading
			// getCustomDc see the updated value.
			public void widgetSelected(SelectionEvent e) {
				customDc = customDcBtn.getSelection();
				notifyChange();
			}
		});

		final Link openPreferencesLink = new Link(parent, SWT.NONE);
		openPreferencesLink.setText("<a>" + Messages.CUSTOM_DC_CONF_PREFS + "</a>"); //$NON-NLS-1$ //$NON-NLS-2$
		// Grabs the spare horizontal space and aligns to the end, pushing the link to the right of
		// the two-column row.
		openPreferencesLink.setLayoutData(new GridData(SWT.END, SWT.BEGINNING, true, false));
		openPreferencesLink.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The id array from loadSubPrefPage limits the dialog's tree to the main page and
				// its child pages.
				Dialog dialog = PreferencesUtil
						.createPreferenceDialogOn(
								parent.getShell(),
								"com.ibm.rational.test.lt.testgen.ui.preference.RPTTestGenPreferencePage", //$NON-NLS-1$
								loadSubPrefPage("com.ibm.rational.test.lt.testgen.ui.preference.RPTTestGenPreferencePage"), //$NON-NLS-1$
								null);
				dialog.open();
			}
		});

	}

	@SuppressWarnings("unchecked")
	// return the list of panels under the given parent panel
	private String[] loadSubPrefPage(String main_page_id) {
		// The main page id is added first, so even with no matches the result holds that single
		// id.
		ArrayList ids = new ArrayList();
		ids.add(main_page_id);
		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint("org.eclipse.ui.preferencePages"); //$NON-NLS-1$
		if (ep != null) {
			IExtension[] extensions = ep.getExtensions();
			for (IExtension ext : extensions) {
				IConfigurationElement[] elems = ext.getConfigurationElements();
				for (IConfigurationElement elem : elems) {
					String id = elem.getAttribute("id"); //$NON-NLS-1$
					String category = elem.getAttribute("category"); //$NON-NLS-1$
					// Keeps pages whose category equals the fixed test-generation page id, which
					// makes them its children in the preference tree.
					if ("com.ibm.rational.test.lt.testgen.ui.preference.RPTTestGenPreferencePage".equals(category)) { //$NON-NLS-1$
						ids.add(id);
					}

				}
			}
		}
		return (String[]) ids.toArray(new String[ids.size()]);
	}

	@Override
	public boolean validate(boolean updateMessage) {
		// nothing to validate
		return true;
	}

	@Override
	public void loadDialogSettings(IDialogSettings ds) {
		// May run before the controls exist; the null check below then leaves only the field
		// updated.
		customDc = ds.getBoolean(CUSTOM_DATA_CORRELATION_VALUE);
		if (customDcBtn != null) {
			customDcBtn.setSelection(customDc);
		}
	}

	@Override
	public void saveDialogSettings(IDialogSettings ds) {
		ds.put(CUSTOM_DATA_CORRELATION_VALUE, customDc);
	}

}
