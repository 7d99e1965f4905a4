/*
 * Shows a read-only warning text with one checkbox and keeps this wizard page incomplete until
 * that checkbox is selected. createControl restores the checkbox from the plugin's dialog settings
 * under HIDE_BUTTON_MODE. Each toggle writes the new state straight back to those settings. The
 * warning text is filled by init, which needs the text widget that createControl builds, so
 * createControl must run first.
 */
package com.ibm.rational.test.lt.recorder.sap.ui;

import com.ibm.rational.test.lt.recorder.sap.SapRecorderPlugin;

import org.eclipse.hyades.internal.execution.recorder.ui.wizards.IRecorderWizardPage;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class RecorderPrivacyWarning extends WizardPage implements IRecorderWizardPage {
	
	private Button hideButton;
	/**
	 * Checkbox state restored by readDialogSettings; it is false unless a stored true value is
	 * found.
	 */
	private boolean hideButtonMode;
	private StyledText msg;
	public static final String HIDE_BUTTON_MODE = "Hide Button Mode";
	
	
	public RecorderPrivacyWarning(String pageName) {
		this(pageName, null, null);
	}
	
	protected static String TR(String key)	{
		return SapRecorderPlugin.getResourceString(key);
	}
	
	public RecorderPrivacyWarning(String pageName, String title,
			ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
		
		setTitle(TR("RPW_PAGE_TITLE"));
		setDescription(TR("RPW_PAGE_DESCRIPTION"));
	}

	public String getContextHelpID() {
		return null;
	}

	/**
	 * IDialogSettings.getBoolean yields false for a missing key, so a first run starts with the
	 * checkbox cleared.
	 */
	public void readDialogSettings(){
		IDialogSettings settings = SapRecorderPlugin.getDefault().getDialogSettings();
		if(settings != null){
			hideButtonMode = settings.getBoolean(HIDE_BUTTON_MODE);
		}
		
	}

	public void createControl(Composite parent) {
		
		readDialogSettings();
		
		Composite mainPane = new Composite(parent,SWT.NONE);
		mainPane.setLayout(new GridLayout());
		mainPane.setLayoutData(new GridData(GridData.FILL_BOTH));
		 
		msg = new StyledText(mainPane,SWT.MULTI | SWT.BORDER | SWT.READ_ONLY | SWT.WRAP);
		
		msg.setLayoutData(new GridData(GridData.FILL_BOTH));	
		msg.setEnabled(false);
		msg.setWordWrap(true);
		
		new Label(mainPane, SWT.NONE);
		hideButton = new Button(mainPane, SWT.CHECK);
		hideButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		hideButton.setText(TR("RPW_HIDE_WARNING"));
		hideButton.setSelection(hideButtonMode);
		
		hideButton.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				// Each toggle updates completion and saves at once, so the stored state matches
				// the checkbox without waiting for the wizard to finish.
				setPageComplete(isAccepted());
				saveSettings();}});
		
		// Completion follows the restored state, so a previously saved selection lets the user
		// pass this page without clicking.
		setPageComplete(isAccepted());
		setControl(mainPane);
	}
	
	/**
	 * Returns false before createControl, while hideButton is still null.
	 */
	protected boolean isAccepted() {
		if (hideButton != null && hideButton.getSelection() == true)
			return true;
		else
			return false;
	}

	/**
	 * Needs msg from createControl; the owning wizard calls this when the page is about to be
	 * shown.
	 */
	public void init(){
		String str = TR("RPW_WARNING_MSG");
		 
		msg.setText(str);
	}

	/**
	 * hideButton must exist, so this is only valid after createControl.
	 */
	public void saveSettings(){
		IDialogSettings settings = SapRecorderPlugin.getDefault().getDialogSettings();
		if(settings != null){
			settings.put(HIDE_BUTTON_MODE, hideButton.getSelection());
		}
		
	}
}
