/*
 * Wizard page that shows a privacy warning and requires the user to tick a checkbox before the
 * wizard can move on. The checkbox state is kept in the plugin preference store under the given
 * key root plus a fixed suffix. It is read before the controls are built and written back on every
 * toggle. Until the page's controls exist, completion is answered from that stored value instead.
 */
package com.ibm.rational.test.lt.recorder.ws.ui.pages;

import com.ibm.rational.test.lt.recorder.ws.Activator;
import com.ibm.rational.test.lt.recorder.ws.ContextIds;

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
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderWizard;
import org.eclipse.ui.PlatformUI;

public class WSCommonPrivacyWarningPage extends WizardPage 
implements IGenericRecorderPage 
{
	private Button hideButton;
	/**
	 * Initial checkbox state loaded from preferences; stays false when nothing has been stored.
	 */
	private boolean hideButtonMode;
	protected boolean hasBeenOpened = false;
	private StyledText msg;

	private static final String HIDE_PRIVACY = ".HidePrivacy";
	/**
	 * Full preference key, e.g. root "rec" gives "rec.HidePrivacy"; it holds "true" or "false".
	 */
	private String prefKeyPrivacyMode;

	/**
	 * WSCommonPrivacyWarningPage constructor.
	 * 
	 */
	public WSCommonPrivacyWarningPage(IGenericRecorderWizard wizard,
												String title, 
												String description, 
												String prefKeyRoot ) 
	{
		super(WSCommonPrivacyWarningPage.class.getName());
		setWizard(wizard);
		setTitle(title);
		setDescription(description);
		prefKeyPrivacyMode = prefKeyRoot+HIDE_PRIVACY;
	}
	

	@Override
	public void createControl(Composite parent) 
	{

		// Must run before the checkbox is created so that its initial selection reflects the
		// stored choice.
		readDialogSettings();

		Composite composite = new Composite(parent,SWT.NONE);
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		msg = new StyledText(composite, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.WRAP);
		msg.setLayoutData(new GridData(GridData.FILL_BOTH));
		msg.setWordWrap(true);
		msg.setIndent(4);

		hideButton = new Button(composite, SWT.CHECK);
		hideButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		hideButton.setText(Activator.getResourceString("WSPrivacyWizardPage.RPW_HIDE_WARNING")); //$NON-NLS-1$
		hideButton.setSelection(hideButtonMode);
		hideButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				setPageComplete(isAccepted());
				saveSettings();
			}
		});

		// The warning text is loaded only on the first paint of the checkbox, and hasBeenOpened
		// keeps later repaints from setting it again.
		hideButton.addPaintListener(new PaintListener() {

			@Override
			public void paintControl(PaintEvent e) {
				if (!hasBeenOpened) {
					hasBeenOpened = true;
					init();
				}
			}
		});

		setPageComplete(isAccepted());
		setControl(composite);
		PlatformUI.getWorkbench().getHelpSystem()
				.setHelp(composite, ContextIds.REVIEW_PRIVACY);
	}

	@Override
	public boolean isPageComplete() {
		return isAccepted();
	}

	/**
	 * Reads the live checkbox once it exists; before that, an empty stored string means no choice
	 * was ever saved, which counts as not accepted.
	 */
	protected boolean isAccepted() {
		if (hideButton != null)
			return hideButton.getSelection();
		else {
			if (Activator.getDefault().getPreferenceStore() != null) {
				String stored = Activator.getDefault().getPreferenceStore().getString(prefKeyPrivacyMode);
				if (stored.length() > 0)
					return Boolean.parseBoolean(stored);
			}
		}
		return false;
	}

	public void init() {
		msg.setText(Activator.getResourceString("WSPrivacyWizardPage.RPW_WARNING_MSG")); //$NON-NLS-1$
	}

	/**
	 * This page contributes no recorder data for any key.
	 */
	public String getRecorderData(String key) {
		return null;
	}

	public Object getRecorderObjectData(String key) {
		return null;
	}

	public void saveSettings() {
		// Before createControl has run, hideButton is still null, so nothing is written.
		if(isControlCreated())
		{
			Activator.getDefault().getPreferenceStore().setValue(prefKeyPrivacyMode,Boolean.toString(hideButton.getSelection()));
		}
	}

	public void readDialogSettings() {
		String stored = Activator.getDefault().getPreferenceStore().getString(prefKeyPrivacyMode);
		if (stored.length() > 0) {
			hideButtonMode = Boolean.parseBoolean(stored);
		}
	}
}
