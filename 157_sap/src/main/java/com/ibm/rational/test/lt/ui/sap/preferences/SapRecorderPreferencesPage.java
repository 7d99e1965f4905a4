/*
 * Builds the preference page for SAP recording, with a group of radio buttons that choose a
 * screenshot detail level and a group that can point at a SAPLogon file. Both groups read their
 * starting values from SapPreferences when createContents runs. The user's choices are kept in
 * widget state and in selectedScreenshotOption, and performOk writes everything back. The SAPLogon
 * controls share one refresh method, which enables or disables them from the check box and marks
 * the page invalid while the chosen file is not a readable regular file.
 */
package com.ibm.rational.test.lt.ui.sap.preferences;

import com.ibm.rational.test.lt.core.sap.preferences.SapPreferences;
import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;

import java.io.File;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Preference page for the SAP recorder options.
 */
public class SapRecorderPreferencesPage extends PreferencePage implements IWorkbenchPreferencePage {

	/**
	 * Number of detail-level radio buttons. It sizes screenshotButtons and bounds every loop over
	 * them, so it must not exceed the length of detailLevels.
	 */
	private int screenshotButtonsSize = 4;

	private Button[] screenshotButtons = new Button[screenshotButtonsSize];

	/**
	 * Index of the chosen detail level. The radio listeners and performDefaults keep it in step,
	 * and performOk saves it as the Screenshot preference.
	 */
	protected int selectedScreenshotOption;

	/**
	 * Ordered labels for the radio buttons; the index of a label is the value stored for that
	 * level.
	 */
	protected String[] detailLevels = new String[] { PreferencesMessages.SapRecorderPreferencesPage_DetailsLevel0,
			PreferencesMessages.SapRecorderPreferencesPage_DetailsLevel1,
			PreferencesMessages.SapRecorderPreferencesPage_DetailsLevel2,
			PreferencesMessages.SapRecorderPreferencesPage_DetailsLevel3 };

	private Button saplogonCheckbox;
	private Text saplogonField;
	private Label saplogonLabel;
	private Button browseButton;

	/**
	 * Creates the contents.
	 * 
	 * @param parent
	 *            the parent
	 * @return the control
	 */
	@Override
	protected Control createContents(Composite parent) {
		Composite c = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout();
		c.setLayout(gl);
		c.setLayoutData(new GridData(GridData.FILL_BOTH));
		c.setFont(parent.getFont());

		createScreenshotOptions(c);
		createSaplogonOptions(c);

		SapUiPlugin.getWorkbenchHelpSystem().setHelp(getControl(), "com.ibm.rational.test.lt.ui.sap.supr0030"); //$NON-NLS-1$

		return parent;
	}

	/**
	 * Creates the screenshot options.
	 * 
	 * @param parent
	 *            the parent
	 */
	private void createScreenshotOptions(Composite parent) {
		// Section title
		Group group = new Group(parent, SWT.NONE);
		group.setLayout(new GridLayout());
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		group.setText(PreferencesMessages.SapRecorderPreferencesPage_DetailsLevel);

		for (int i = 0; i < screenshotButtonsSize; i++) {
			screenshotButtons[i] = new Button(group, SWT.RADIO);
			// Attaches the button's index so the shared listener can tell which level was picked.
			screenshotButtons[i].setData(new Integer(i));
			screenshotButtons[i].setText(detailLevels[i]);
			screenshotButtons[i].setSelection(false);
			screenshotButtons[i].addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					Object data = e.widget.getData();
					// Selecting a radio button also fires an event on the button losing its
					// selection, so only the button that is now selected updates the index.
					if (data instanceof Integer && ((Button) e.widget).getSelection()) {
						selectedScreenshotOption = ((Integer) data);
					}
				}
			});
		}

		selectedScreenshotOption = SapPreferences.getInt("Screenshot"); //$NON-NLS-1$
		// A stored value outside 0 to 3 leaves every button unselected. The field still keeps that
		// value, and performOk writes it back unchanged unless the user picks a level.
		if (selectedScreenshotOption > -1 && selectedScreenshotOption < screenshotButtons.length) {
			screenshotButtons[selectedScreenshotOption].setSelection(true);
		}
	}

	/**
	 * Creates the SAPLogon options.
	 * 
	 * @param parent
	 *            the parent
	 */
	private void createSaplogonOptions(Composite parent) {
		// Section title
		Group group = new Group(parent, SWT.NONE);
		group.setLayout(new GridLayout());
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		group.setText(PreferencesMessages.SapRecorderPreferencesPage_TestGen_SaplogonTitle);

		saplogonCheckbox = new Button(group, SWT.CHECK);
		saplogonCheckbox.setText(PreferencesMessages.SapRecorderPreferencesPage_TestGen_SaplogonSelect);
		saplogonCheckbox.setSelection(SapPreferences.getBoolean("SapLogonPref")); //$NON-NLS-1$
		saplogonCheckbox.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {
				updateSapLogonOptions();
			}

			public void widgetSelected(SelectionEvent e) {
				updateSapLogonOptions();
			}
		});

		Composite composite = new Composite(group, SWT.NONE);
		composite.setLayout(new GridLayout(3, false));
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		saplogonLabel = new Label(composite, SWT.NONE);
		saplogonLabel.setText(PreferencesMessages.SapRecorderPreferencesPage_TestGen_SaplogonLabel);

		saplogonField = new Text(composite, SWT.SINGLE | SWT.BORDER);
		saplogonField.setText(SapPreferences.getString("SapLogonFile")); //$NON-NLS-1$
		saplogonField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Revalidates on each edit, so the page turns valid or invalid while the path is typed or
		// filled in by the browse button.
		saplogonField.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent modifyEvent) {
				updateSapLogonOptions();
			}
		});

		browseButton = new Button(composite, SWT.PUSH);
		browseButton.setText(PreferencesMessages.SapRecorderPreferencesPage_TestGen_Browse);
		browseButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				final FileDialog fileDialog = new FileDialog(group.getShell(), SWT.OPEN);
				fileDialog.setText(PreferencesMessages.SapRecorderPreferencesPage_TestGen_SaplogonTitle);
				fileDialog.setFilterExtensions(new String[] { "*.xml", "*.ini", "*.*" }); // $NON-NLS-1$
				String path = fileDialog.open();
				// null when the dialog is cancelled
				if (path != null) {
					saplogonField.setText(path);
				}
			}
		});

		// Brings the enabled state and the page validity in line with the values just loaded.
		updateSapLogonOptions();
	}

	/**
	 * Enables the label, path field and browse button only while the check box is on. In that case
	 * the page is valid only if the path names an existing, readable regular file, so an empty
	 * path or a directory blocks OK. With the box off, any path is accepted.
	 */
	private void updateSapLogonOptions() {
		saplogonLabel.setEnabled(saplogonCheckbox.getSelection());
		saplogonField.setEnabled(saplogonCheckbox.getSelection());
		browseButton.setEnabled(saplogonCheckbox.getSelection());

		if (saplogonCheckbox.getSelection()) {
			File file = new File(saplogonField.getText());
			setValid(file.exists() && file.isFile() && file.canRead());
		} else {
			setValid(true);
		}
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

	/**
	 * Deal with the user hitting the 'default' button. Restore default values for
	 * all the options.
	 */
	@Override
	protected void performDefaults() {
		// Setting a radio button's selection from code does not clear its siblings, so all of them
		// are cleared first.
		for (int i = 0; i < screenshotButtonsSize; i++) {
			screenshotButtons[i].setSelection(false);
		}
		selectedScreenshotOption = SapPreferences.getDefaultInt("Screenshot"); //$NON-NLS-1$
		if (selectedScreenshotOption > -1 && selectedScreenshotOption < screenshotButtons.length) {
			screenshotButtons[selectedScreenshotOption].setSelection(true);
		}

		saplogonCheckbox.setSelection(SapPreferences.getDefaultBoolean("SapLogonPref")); //$NON-NLS-1$
		saplogonField.setText(SapPreferences.getDefaultString("SapLogonFile")); //$NON-NLS-1$

		// Setting the check box from code fires no selection event, so without this call
		// enablement and validity would still follow the old state.
		updateSapLogonOptions();

		super.performDefaults();
	}

	/**
	 * @see org.eclipse.jface.preference.PreferencePage#performOk()
	 */
	@Override
	public boolean performOk() {
		// Saves the level last recorded in selectedScreenshotOption together with the current
		// SAPLogon widget values. The path is stored even when the check box is off.
		SapPreferences.setValue("Screenshot", selectedScreenshotOption); //$NON-NLS-1$
		SapPreferences.setValue("SapLogonPref", saplogonCheckbox.getSelection()); //$NON-NLS-1$
		SapPreferences.setValue("SapLogonFile", saplogonField.getText()); //$NON-NLS-1$
		return super.performOk();
	}

}
