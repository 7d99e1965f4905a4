/*
 * Builds the preference page for SAP test generation. It offers check boxes for connection and
 * verification-point options, two numeric fields for a request ratio and a timeout, a GUI mode
 * selector and a password option. Widgets are filled from SapPreferences in createContents, reset
 * from the SapPreferences defaults in performDefaults and saved in performOk. The GUI mode is
 * tracked separately in selectedPlaybackType, which the SapLayoutGuiMode subclass updates on each
 * selection. intValue turns the text of the numeric fields into a saved value, applying a minimum
 * and a fallback.
 */
package com.ibm.rational.test.lt.ui.sap.preferences;

import com.ibm.rational.test.lt.core.sap.preferences.SapPreferences;
import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;
import com.ibm.rational.test.lt.ui.sap.testeditor.layouts.details.SapLayoutGuiMode;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Preference page for the SAP TestGen options.
 */
public class SapTestgenPreferencesPage extends PreferencePage implements IWorkbenchPreferencePage {

	private Button passwordCheckbox;
	private Button vpTitles;
	private Button vpRequest;
	private Text vpRequestField;
	private Text timeoutField;
	/**
	 * Shared GUI mode selector; its getGuiMode and setGuiMode carry the value into and out of
	 * selectedPlaybackType.
	 */
	protected SapLayoutGuiMode guiMode;
	protected int[] playbackValues = { 0, 1, 2 };

	private Button connection;

	/**
	 * GUI mode value saved as the SAPGUI preference, kept in step by the selector override and by
	 * performDefaults.
	 */
	protected int selectedPlaybackType;

	/**
	 * Creates the contents.
	 * 
	 * @param parent
	 *            contains the contents.
	 */
	@Override
	protected Control createContents(Composite parent) {
		Composite c = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout();
		c.setLayout(gl);
		c.setLayoutData(new GridData(GridData.FILL_BOTH));
		c.setFont(parent.getFont());

		// The groups are stacked top to bottom in this order: test generation, GUI mode, password.
		createTestGenOptions(c);
		createGuiModeOptions(c);
		createPasswordOptions(c);

		SapUiPlugin.getWorkbenchHelpSystem().setHelp(getControl(), "com.ibm.rational.test.lt.ui.sap.supr0020"); //$NON-NLS-1$

		return parent;
	}

	/**
	 * Creates the box containing Password options.
	 * 
	 * @param parent
	 *            contains the box.
	 */
	private void createPasswordOptions(Composite parent) {
		// Section title
		Group g2 = new Group(parent, SWT.NONE);
		g2.setLayout(new GridLayout());
		g2.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		g2.setText(PreferencesMessages.SapRecorderPreferencesPage_Password);

		passwordCheckbox = new Button(g2, SWT.CHECK);
		passwordCheckbox.setText(PreferencesMessages.SapRecorderPreferencesPage_PasswordOn);
		passwordCheckbox.setSelection(SapPreferences.getBoolean("Password")); //$NON-NLS-1$
	}

	/**
	 * Creates the box containing GUI options.
	 * 
	 * @param parent
	 *            contains the box.
	 */
	private void createGuiModeOptions(Composite parent) {
		selectedPlaybackType = SapPreferences.getInt("SAPGUI"); //$NON-NLS-1$
		// Replaces the layout of the shared composite with a one-column grid before the GUI mode
		// group is added to it.
		parent.setLayout(new GridLayout(1, false));

		guiMode = new SapLayoutGuiMode() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Reads getGuiMode after the base handling on each selection event, so the field
				// follows the selector.
				super.widgetSelected(e);
				selectedPlaybackType = guiMode.getGuiMode();
			}
		};
		guiMode.createGroup(parent);
		// The stored mode is applied only after createGroup has built the group's widgets.
		guiMode.setGuiMode(selectedPlaybackType);
	}

	private void createTestGenOptions(Composite parent) {
		// Section title
		Group group = new Group(parent, SWT.NONE);
		group.setLayout(new GridLayout(2, false));
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		group.setText(PreferencesMessages.SapRecorderPreferencesPage_TestGen);
		Label label;

		connection = new Button(group, SWT.CHECK);
		connection.setText(PreferencesMessages.SapRecorderPreferencesPage_TestGen_Connection);
		GridData gd2 = new GridData(GridData.FILL_HORIZONTAL);
		gd2.horizontalSpan = 2;
		connection.setLayoutData(gd2);
		connection.setSelection(SapPreferences.getBoolean("Connection")); //$NON-NLS-1$

		vpTitles = new Button(group, SWT.CHECK);
		vpTitles.setText(PreferencesMessages.SapRecorderPreferencesPage_TestGen_VPTitles);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		vpTitles.setLayoutData(gd);
		vpTitles.setSelection(SapPreferences.getBoolean("VPTitles")); //$NON-NLS-1$
		vpRequest = new Button(group, SWT.CHECK);
		vpRequest.setText(PreferencesMessages.SapRecorderPreferencesPage_TestGen_VPRequest);
		GridData gd3 = new GridData(GridData.FILL_HORIZONTAL);
		gd3.horizontalSpan = 2;
		vpRequest.setLayoutData(gd3);
		vpRequest.setSelection(SapPreferences.getBoolean("VPRequest")); //$NON-NLS-1$

		label = new Label(group, SWT.NONE);
		label.setText(PreferencesMessages.SapRecorderPreferencesPage_TestGen_VPRequestLbl);
		vpRequestField = new Text(group, SWT.SINGLE | SWT.BORDER);
		// Shows the int as decimal text. The verify listener is attached after this call, so this
		// first text is not checked.
		vpRequestField.setText(SapPreferences.getInt("VPRequestRatio") + ""); //$NON-NLS-1$ //$NON-NLS-2$
		vpRequestField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// An edit is accepted only when it inserts no text (a deletion) or the inserted text parses
		// as an int of at least 0. For
		// example, "7" or "007" pass, while letters, "-" and text containing spaces are refused.
		// The setText in performDefaults passes through this check as well.
		vpRequestField.addVerifyListener(new VerifyListener() {

			@Override
			public void verifyText(VerifyEvent e) {
				try {
					e.doit = e.text.isEmpty() || Integer.parseInt(e.text) >= 0;
				} catch (Throwable ex) {
					e.doit = false;
				}
			}
		});

		label = new Label(group, SWT.NONE);
		label.setText(PreferencesMessages.SapRecorderPreferencesPage_TestGen_TimeoutLbl);
		timeoutField = new Text(group, SWT.SINGLE | SWT.BORDER);
		// As with the ratio field, the stored timeout is set before its verify listener exists.
		timeoutField.setText(SapPreferences.getInt("Timeout") + ""); //$NON-NLS-1$ //$NON-NLS-2$
		timeoutField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Same rule as the request-ratio field: inserted text must be empty or parse as an int of
		// at least 0.
		timeoutField.addVerifyListener(new VerifyListener() {

			@Override
			public void verifyText(VerifyEvent e) {
				try {
					e.doit = e.text.isEmpty() || Integer.parseInt(e.text) >= 0;
				} catch (Throwable ex) {
					e.doit = false;
				}
			}
		});

	}

	/**
	 * Initialize the preference page.
	 * 
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	@Override
	public void init(IWorkbench workbench) {
		// Nothing to initialize
	}

	@Override
	protected void performDefaults() {
		passwordCheckbox.setSelection(SapPreferences.getDefaultBoolean("Password")); //$NON-NLS-1$
		vpTitles.setSelection(SapPreferences.getDefaultBoolean("VPTitles")); //$NON-NLS-1$
		vpRequest.setSelection(SapPreferences.getDefaultBoolean("VPRequest")); //$NON-NLS-1$
		vpRequestField.setText(SapPreferences.getDefaultInt("VPRequestRatio") + ""); //$NON-NLS-1$ //$NON-NLS-2$
		timeoutField.setText(SapPreferences.getDefaultInt("Timeout") + ""); //$NON-NLS-1$ //$NON-NLS-2$
		connection.setSelection(SapPreferences.getDefaultBoolean("Connection")); //$NON-NLS-1$
		// Sets the field directly and then the selector, so the saved value matches the reset even
		// if no selection event follows.
		selectedPlaybackType = SapPreferences.getDefaultInt("SAPGUI"); //$NON-NLS-1$
		guiMode.setGuiMode(selectedPlaybackType);

		super.performDefaults();
	}

	/**
	 * @see org.eclipse.jface.preference.PreferencePage#performOk()
	 */
	@Override
	public boolean performOk() {
		// Saves the current value of each control. The two numeric fields go through intValue
		// instead of being stored as typed.
		SapPreferences.setValue("Password", passwordCheckbox.getSelection()); //$NON-NLS-1$
		SapPreferences.setValue("VPTitles", vpTitles.getSelection()); //$NON-NLS-1$
		SapPreferences.setValue("VPRequest", vpRequest.getSelection()); //$NON-NLS-1$
		SapPreferences.setValue("SAPGUI", selectedPlaybackType); //$NON-NLS-1$
		SapPreferences.setValue("Connection", connection.getSelection()); //$NON-NLS-1$
		// The ratio is saved as at least 10, and as 120 when the text is empty, not a number or 0.
		// The timeout is saved the same way, as at least 60000 with 180000 as the fallback.
		SapPreferences.setValue("VPRequestRatio", intValue(vpRequestField.getText(), 10, 120)); //$NON-NLS-1$
		SapPreferences.setValue("Timeout", intValue(timeoutField.getText(), 60000, 180000)); //$NON-NLS-1$
		return super.performOk();
	}

	/**
	 * Parses the field text and maps the result. A value of 0 or below, or any parse failure such
	 * as empty text or a number too large for an int, returns defaultValue. A positive value
	 * smaller than minValue is raised to minValue. With minValue 10 and defaultValue 120, "5"
	 * gives 10, "0" gives 120 and "45" gives 45.
	 */
	private int intValue(String textField, int minValue, int defaultValue) {
		try {
			int intValue = Integer.parseInt(textField);
			return intValue <= 0 ? defaultValue : (intValue > minValue ? intValue : minValue);
		} catch (Throwable e) {
			return defaultValue;
		}
	}
}
