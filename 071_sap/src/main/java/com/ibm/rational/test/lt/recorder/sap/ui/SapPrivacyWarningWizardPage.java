/*
 * Wizard page that shows a read-only warning text and a check box that must be ticked before the
 * page counts as complete. The box state is loaded from the plugin's dialog settings before the
 * controls are built and written back on each toggle, so a tick persists across wizard runs. The
 * warning text is filled in lazily, on the first paint of the check box. getRecorderData and
 * getRecorderObjectData return null, so the page adds no recorder values.
 */
package com.ibm.rational.test.lt.recorder.sap.ui;

import com.ibm.rational.test.lt.recorder.sap.SapRecorderPlugin;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderPage;

public class SapPrivacyWarningWizardPage extends WizardPage implements
        IGenericRecorderPage {

	private Button hideButton;
	
	/**
	 * Stored setting read by readDialogSettings; it is used only to set the check box's initial
	 * state.
	 */
	private boolean hideButtonMode; //cache preference store value

	/**
	 * Guards the one-time call to init() from the paint listener.
	 */
	protected boolean hasBeenOpened = false;
	
	private StyledText msg;
	

	private static final String HIDE_BUTTON_MODE_KEY = "Hide Button Mode";
	
	// Public constructor
	public SapPrivacyWarningWizardPage() {
		super(SapPrivacyWarningWizardPage.class.getName());
		setImageDescriptor(SapRecorderPageProvider.img);
		setTitle(
				RecorderMessages.RPW_PAGE_TITLE);
		setDescription(
				RecorderMessages.RPW_PAGE_DESCRIPTION);
	}

	public void createControl(Composite parent) {
		// Must run before the check box is created, since the box's initial selection comes from
		// hideButtonMode.
		readDialogSettings();
		
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		msg = new StyledText(composite, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.BORDER);
		msg.setLayoutData(new GridData(GridData.FILL_BOTH));
		msg.setEnabled(false);
		msg.setWordWrap(true);
		
		hideButton = new Button(composite, SWT.CHECK);
		hideButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		hideButton.setText(RecorderMessages.RPW_HIDE_WARNING);
		hideButton.setSelection(hideButtonMode);
		hideButton.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Page completion follows the box, and the new state is saved at once rather than
				// when the wizard finishes.
				setPageComplete(isAccepted());
				//save settings
				saveSettings();
			}});
		hideButton.addPaintListener(new PaintListener(){

			public void paintControl(PaintEvent e) {
				if(!hasBeenOpened){
					hasBeenOpened = true;
					init();
				}
				
			}});
		
		setPageComplete(isAccepted());

		setControl(composite);
		
		SapRecorderPlugin.getWorkbenchHelpSystem().setHelp(parent, "com.ibm.rational.test.lt.recorder.sap.srtw0030"); //$NON-NLS-1$
	}
	
	@Override
	public boolean isPageComplete() {
		// Delegates to isAccepted, which also works before createControl, so the wizard can judge
		// this page from the stored setting alone.
		return isAccepted();
	}

	/**
	 * Prefers the live check box; without one it falls back to the stored setting, and returns
	 * false when no settings store exists.
	 */
	protected boolean isAccepted() {
		if (hideButton != null)
			return hideButton.getSelection();
		IDialogSettings store = SapRecorderPlugin.getDefault().getDialogSettings();
		if (store != null){
			return store.getBoolean(HIDE_BUTTON_MODE_KEY);
		}
		return false;
	}

	public void init() {
		msg.setText(RecorderMessages.RPW_WARNING_MSG);
	}

	@Override
	public String getRecorderData(String key) {
		return null;
	}

	public Object getRecorderObjectData(String key) {
		return null;
	}

	public void saveSettings(){
		if(hideButton != null){
			IDialogSettings store = SapRecorderPlugin.getDefault().getDialogSettings();
			if (store != null){
				store.put(HIDE_BUTTON_MODE_KEY, hideButton.getSelection());
			}
		}
	}
	public void readDialogSettings() {
		IDialogSettings store = SapRecorderPlugin.getDefault().getDialogSettings();
		if (store != null){
			hideButtonMode = store.getBoolean(HIDE_BUTTON_MODE_KEY);
		}
	}
}
