/*
 * Shows a read-only privacy warning with a checkbox whose state both decides page completion and
 * is saved as a preference under the given root plus ".HidePrivacy". The stored value is read
 * before the controls are built so the checkbox starts in that state. Each toggle re-evaluates
 * completion and writes the state back. The warning text is set on the checkbox's first paint.
 * Acceptance is required only when a new recording is being created.
 */
package com.ibm.rational.test.lt.recorder.socket.ui;

import com.ibm.rational.test.lt.recorder.socket.Activator;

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
import org.eclipse.tptp.test.internal.recorder.ui.wizards.NewRecordingWizardPage;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderPage;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderWizard;
import org.eclipse.ui.PlatformUI;

/**
 * This wizard page is displayed at the end of the <i>New Recording</i> wizard.
 */
public class SckCommonPrivacyWarningPage extends WizardPage implements IGenericRecorderPage {
	private Button hideButton;

	/**
	 * Stays false unless the preference holds a non-empty value.
	 */
	private boolean hideButtonMode;

	/**
	 * Guards the first-paint hook so init sets the warning text only once.
	 */
	protected boolean hasBeenOpened = false;

	private StyledText msg; 										
	

	private static final String HIDE_PRIVACY=".HidePrivacy"; //$NON-NLS-1$

	private String prefKeyPrivacyMode;
	
	public SckCommonPrivacyWarningPage(IGenericRecorderWizard wizard, final String title, 
			final String description, final String prefKeyRoot) {
		super(SckCommonPrivacyWarningPage.class.getName());
		this.setWizard(wizard);
		this.setTitle(title);
		this.setDescription(description);
		prefKeyPrivacyMode=prefKeyRoot+HIDE_PRIVACY;
	}

	
	public void createControl(Composite parent)
	{
		/*
		 * read preferences
		 */
		readDialogSettings();
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout grid = new GridLayout();
		composite.setLayout(grid);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		msg = new StyledText(composite, SWT.READ_ONLY | SWT.WRAP | SWT.MULTI| SWT.BORDER);
		msg.setLayoutData(new GridData(GridData.FILL_BOTH));
		msg.setWordWrap(true);
		msg.setIndent(4);

		hideButton = new Button(composite,SWT.CHECK);
		hideButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		hideButton.setText(Messages.RPS_HIDE_WARNING);
		hideButton.setSelection(hideButtonMode);
		// Toggling updates completion first, then persists the new state.
		hideButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setPageComplete(isAccepted());
				saveSettings();
			}
		});

		// The warning text is filled on the checkbox's first paint rather than during
		// createControl.
		hideButton.addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				if (! hasBeenOpened) {
					hasBeenOpened = true;
					init();
				}
			}
		});

		// Initial completion reflects the checkbox preset from the preference.
		setPageComplete(isAccepted());
		
		setControl(composite);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.rational.test.lt.recorder.socket.krtw0030");//$NON-NLS-1$
	}

	/**
	 * When an existing recording is being updated, the page is always complete whatever the
	 * checkbox says.
	 */
	public boolean isPageComplete() {
		NewRecordingWizardPage startingPage = (NewRecordingWizardPage) getWizard().getPage(NewRecordingWizardPage.class.getName());
		/*
		 * Condition must be accepted only when creating New Recording (not updating existing)
		 */
		 boolean isNew=startingPage.isNewRecording();
		if (isNew && !isAccepted()) {
			return false;
		}
		return true;
	}

	/**
	 * Uses the checkbox once it exists, otherwise the stored preference. An empty stored string
	 * counts as unset and gives false.
	 */
	protected boolean isAccepted()
	{
		if (hideButton != null) {
			// checkbox exists: take its state
			return hideButton.getSelection();
		} else {
			// checkbox not created yet, start with preference
			if (Activator.getDefault().getPreferenceStore()!=null) {
				String stored=Activator.getDefault().getPreferenceStore().getString(prefKeyPrivacyMode);
				if (stored.length()>0) {
					return Boolean.parseBoolean(stored);
				}
			}
		}
		// no preference or no store, user must accept
		return false;
	}


	public void init() {
		msg.setText(Messages.RPS_WARNING_MSG);
	}


	/**
	 * Returns null for every key, so the provider's getValue moves on to other pages.
	 */
	public String getRecorderData(String key) {
		return null;
	}


	public Object getRecorderObjectData(String key) {
		return null;
	}


	/**
	 * Writes nothing before the controls exist, since the value comes from the checkbox.
	 */
	public void saveSettings() {
		if (isControlCreated()) {
			Activator.getDefault().getPreferenceStore().setValue(prefKeyPrivacyMode, Boolean.toString(hideButton.getSelection()));
		}
	}



	/**
	 * Read dialog settings at initialization
	 */
	public void readDialogSettings()
	{
		// An empty stored value leaves hideButtonMode unchanged.
		String stored=Activator.getDefault().getPreferenceStore().getString(prefKeyPrivacyMode);
			if (stored.length()>0) {
				hideButtonMode=Boolean.parseBoolean(stored);
			}
	}


}
