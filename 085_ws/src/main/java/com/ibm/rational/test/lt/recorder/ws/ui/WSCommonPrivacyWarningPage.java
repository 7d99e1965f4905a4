/*
 * Shows a read-only warning text with a check box below it, and the page is complete only while
 * that box is checked. The box state is remembered in the plugin preference store under the prefix
 * plus ".HidePrivacy". createControl reads the stored value to preset the box, and each toggle
 * rechecks completion and saves the new state. The warning text is loaded once, on the first paint
 * of the check box. The page contributes no recorder data.
 */
package com.ibm.rational.test.lt.recorder.ws.ui;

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
	 * Preset for the check box read from preferences. It stays false when nothing is stored.
	 */
	private boolean hideButtonMode;
    /**
     * Set on the first paint so that init fills the text only once.
     */
    protected boolean hasBeenOpened = false;
    private StyledText msg;

    private static final String HIDE_PRIVACY = ".HidePrivacy";
    private String prefKeyPrivacyMode;

    
	public WSCommonPrivacyWarningPage(IGenericRecorderWizard wizard, String title, String description, String prefKeyRoot)
    {
		super(WSCommonPrivacyWarningPage.class.getName());

        setWizard(wizard);
        setTitle(title);
        setDescription(description);
        this.prefKeyPrivacyMode = prefKeyRoot + HIDE_PRIVACY;
	}

	public void createControl(Composite parent) {

	    // Must run before the check box is created, because hideButtonMode is used to preset its
	    // selection.
	    readDialogSettings();
        
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		msg  = new StyledText(composite, SWT.BORDER|SWT.H_SCROLL|SWT.V_SCROLL|SWT.MULTI|SWT.READ_ONLY|SWT.WRAP);
		msg.setLayoutData(new GridData(GridData.FILL_BOTH));
		msg.setWordWrap(true);
		msg.setIndent(4);

		hideButton = new Button(composite, SWT.CHECK);
		hideButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		hideButton.setText(Activator.getResourceString("WSPrivacyWizardPage.RPW_HIDE_WARNING")); //$NON-NLS-1$
        hideButton.setSelection(hideButtonMode);
        
        hideButton.addSelectionListener(new SelectionAdapter(){
            @Override
            public void widgetSelected(SelectionEvent e) {
                setPageComplete(isAccepted());
                saveSettings();
            }    
        });
		
        // the warning text is filled in the first time the page is painted
        hideButton.addPaintListener(new PaintListener() {
            public void paintControl(PaintEvent e) {
              if (!hasBeenOpened) {
                hasBeenOpened = true;
                init();
              }
            }
          });
		
        // The page therefore starts complete only when the stored preset was true.
        setPageComplete(isAccepted());
		setControl(composite);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, ContextIds.REVIEW_PRIVACY);
	}

	@Override
	public boolean isPageComplete() {
    	return isAccepted();
	}
	
    /**
     * With controls built, acceptance is simply the check box state. Before that, the stored
     * preference decides: a stored "true" (any case, per parseBoolean) gives true, while an empty
     * or any other value gives false.
     */
    protected boolean isAccepted() {

        if (hideButton != null)
        {
            return hideButton.getSelection();
        }
        else
        {
            if (Activator.getDefault().getPreferenceStore() != null)
            {
                String stored =  Activator.getDefault().getPreferenceStore().getString(prefKeyPrivacyMode);
                if (stored.length() > 0)
                {
                    return Boolean.parseBoolean(stored);
                }
                else
                {
                    return false;
                }
            }
        }
        return false;
    }	
    
    public void init() {
        msg.setText(Activator.getResourceString("WSPrivacyWizardPage.RPW_WARNING_MSG")); //$NON-NLS-1$
    }

   public String getRecorderData(String key )
    {
        return null;
    }


    public Object getRecorderObjectData(String key)
    {
        return null;
    }

    /**
     * Store current values for next wizard
     */
    public void saveSettings()
    {
        // Before createControl runs, hideButton is null, so nothing is written.
        if (isControlCreated())
        {
            Activator.getDefault().getPreferenceStore().setValue(
                prefKeyPrivacyMode,
                Boolean.toString(hideButton.getSelection()));
        }
    }

    /**
     * Read default values for this wizard
     */
    public void readDialogSettings() 
    {
        // An empty string means no value is stored, which leaves hideButtonMode unchanged.
        String stored = Activator.getDefault().getPreferenceStore().getString(prefKeyPrivacyMode);
        if (stored.length() > 0)
        {
            hideButtonMode = Boolean.parseBoolean(stored);
        }
    }    
}
