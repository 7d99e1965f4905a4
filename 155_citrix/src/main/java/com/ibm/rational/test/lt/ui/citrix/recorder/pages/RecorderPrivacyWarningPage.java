/*
 * Shows a read-only privacy warning with a checkbox, and keeps the page incomplete for new
 * recordings until that checkbox has been ticked and stored. The checkbox state lives in the
 * plugin's dialog settings under HIDE_BUTTON_MODE. It is read when the page is built, written on
 * every toggle and read again by isAccepted, so the stored value, not the widget, decides
 * completion. When the recording goes into an existing test, the page counts as complete whatever
 * the setting holds.
 */
package com.ibm.rational.test.lt.ui.citrix.recorder.pages;

import com.ibm.rational.test.lt.ui.citrix.ContextIds;
import com.ibm.rational.test.lt.ui.citrix.UiCitrixPlugin;
import com.ibm.rational.test.lt.ui.citrix.recorder.wizards.CitrixRecorderPageProvider;
import com.ibm.rational.test.lt.ui.citrix.util.TRUtils;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.hyades.execution.recorder.RecorderFactory;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderPage;

public class RecorderPrivacyWarningPage extends WizardPage implements IGenericRecorderPage {

	private Button hideButton;
	/**
	 * Loaded from the dialog settings before the checkbox exists, and used only to set the
	 * checkbox's initial selection.
	 */
	private boolean hideButtonMode;
	private StyledText msg;		
	/**
	 * Dialog-settings key shared by the load, the save and the acceptance check; changing it loses
	 * choices stored under the old key.
	 */
	public static final String HIDE_BUTTON_MODE = "Hide Button Mode"; //$NON-NLS-1$
	
    public RecorderPrivacyWarningPage() {
    	super(RecorderPrivacyWarningPage.class.getName());
		setTitle(TRUtils.TR("RPW_PAGE_TITLE")); //$NON-NLS-1$
		setDescription(TRUtils.TR("RPW_PAGE_DESCRIPTION")); //$NON-NLS-1$
    	setImageDescriptor(UiCitrixPlugin
    			.getResourceImageDescriptor("wizban/", "record_wiz.gif")); //$NON-NLS-1$ //$NON-NLS-2$  	
    }    

	public void readDialogSettings() {
    	IDialogSettings settings = UiCitrixPlugin.getDefault().getDialogSettings();
		if (settings != null) 
			hideButtonMode = settings.getBoolean(HIDE_BUTTON_MODE);
		}

    @Override
    public boolean isPageComplete() {
	CitrixRecorderPageProvider pageProvider = (CitrixRecorderPageProvider)RecorderFactory.getInstance().getWizardPageProvider("com.ibm.rational.test.lt.ui.citrix.citrixRecorder", false); //$NON-NLS-1$
	// The provider is looked up by the same recorder id the wizard uses. When recording into an
	// existing test, the warning never blocks navigation.
	if (!pageProvider.isNewRecording()) return true;
	return isAccepted();
    }    
    
	public void createControl(Composite parent) {
	    // read Dialog Settings
	    readDialogSettings();
	    
	    // Create Main Composite
	    Composite composite = new Composite(parent, SWT.NONE);		
	    composite.setLayout(new GridLayout());
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));

        // Contiguous text
        msg = new StyledText(composite, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.READ_ONLY);
        msg.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
        ((GridData)msg.getLayoutData()).widthHint = parent.getSize().x-((GridLayout)composite.getLayout()).marginLeft-((GridLayout)composite.getLayout()).marginRight;
        msg.setEnabled(false);
        msg.setWordWrap(true);
        msg.setText(TRUtils.TR("RPW_WARNING_MSG")); //$NON-NLS-1$
        // checkbox
        hideButton = new Button(composite, SWT.CHECK);
        hideButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
        hideButton.setText(TRUtils.TR("RPW_HIDE_WARNING")); //$NON-NLS-1$
        hideButton.setSelection(hideButtonMode);
        hideButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Saving must come first because isAccepted reads the stored setting, not the
				// checkbox.
				saveSettings();
				setPageComplete(isAccepted());
      	    }
	    });
        
        // Set the page complete
	    setPageComplete(isAccepted());        
	    
		setControl(composite);	  
        UiCitrixPlugin.getWorkbenchHelpSystem().setHelp(composite, ContextIds.TEST_WIZARD_PRIVACY);
	}

    /**
     * This method determines if the page is accepted.
     * 
     * @return boolean true if page is accepted, false otherwise
     */
    protected boolean isAccepted() {
    	IDialogSettings settings = UiCitrixPlugin.getDefault().getDialogSettings();
		if (settings != null) {
			return settings.getBoolean(HIDE_BUTTON_MODE);
		} else {
			// Without dialog settings nothing can record acceptance, so a new recording cannot
			// complete this page.
			return false;
		}
    }

	protected IStatus[] analysePage() {
		// Valid forever !
		return new IStatus[0];
	}

    @Override
    public void saveSettings() {
	    //Save the selection default value in the dialog settings.
        if (hideButton != null) {
    		IDialogSettings settings = UiCitrixPlugin.getDefault().getDialogSettings();
    		if (settings != null) {
    		    settings.put(HIDE_BUTTON_MODE, hideButton.getSelection());
    		}
        }	
	}
 
	@Override
	public String getRecorderData(String key) {
		// Contributes no recorder data, so the wizard's per-page key lookups always pass over this
		// page.
		return null;
	}

	@Override
	public Object getRecorderObjectData(String key) {
		return null;
	}
    
}
