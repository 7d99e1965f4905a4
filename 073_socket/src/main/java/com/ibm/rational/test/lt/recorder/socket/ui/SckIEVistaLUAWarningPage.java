package com.ibm.rational.test.lt.recorder.socket.ui;

import com.ibm.rational.test.lt.recorder.socket.Activator;
import com.ibm.rational.test.lt.recorder.socket.installer.SckInstallerUtil;
import com.ibm.rational.test.lt.recorder.socket.utils.SckApiWrapperRecorderClientHelperAdapter;
import com.ibm.rational.test.lt.recorder.socket.utils.SckWindowsRegistryUtil;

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
 * This class will create a wizard page that will be added to the wizard
 */
public class SckIEVistaLUAWarningPage extends WizardPage implements IGenericRecorderPage
{
	
	
	/**
	 * Indicates whether the page has been opened and initialized
	 */
	protected boolean hasBeenOpened = false;

    /**
     * Text area displaying the warning message
     */
    private StyledText msg;

    /**
     * An additional button to hide the warning message
     */
    private Button hideButton;
  
    /**
     * The key to the preference switch 
     */
    private static final String HIDE_IE_VISTA_LUA_WARNING = ".HideIEVistaLUAWarning"; //$NON-NLS-1$
    
    /**
     * The saved state of  the preference switch 
     */
    private boolean hideButtonMode;
    
    /**
     * The full preference key is prefKeyRoot followed by ".HideIEVistaLUAWarning", so a root of
     * "abc" stores under "abc.HideIEVistaLUAWarning".
     */
    private String prefKeyIEVistaLUAWarningMode;
    
    /**
     * The default constructor
     * @param wizard - A reference to the wizard the page will attach to
     * @param title - The title for the page.  This title will be centered above tab page controls
     * @param description - The description for the page.  This will be centered under the title
     * @param prefKeyRoot - The prefix of the preference key storing the hide switch
     */
    public SckIEVistaLUAWarningPage(IGenericRecorderWizard wizard, String title, String description, String prefKeyRoot)
    {		
        // The page name is the fully qualified class name, the same convention used when pages are
        // looked up with getWizard().getPage(...).
        super (SckIEVistaLUAWarningPage.class.getName());
        setWizard(wizard);
    	setTitle(title);
    	setDescription(description);
    	prefKeyIEVistaLUAWarningMode = prefKeyRoot + HIDE_IE_VISTA_LUA_WARNING;
    }

    /**
     * Creates the controls of the page
     * @param parent - the parent composite
     */
    public void createControl(Composite parent)
    {

    	// Read saved state of preference fields and widgets
		readDialogSettings();

		Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout());
        composite.setLayoutData(new GridData(GridData.FILL_BOTH));

        //initialize the screen objects
        msg = new StyledText(composite, SWT.READ_ONLY | SWT.WRAP | SWT.MULTI | SWT.BORDER);
        msg.setLayoutData(new GridData(GridData.FILL_BOTH));
        msg.setWordWrap(true);
        msg.setIndent(4);
        
        //new Hide button
        hideButton = new Button(composite, SWT.CHECK);
        hideButton.setLayoutData(new GridData (GridData.HORIZONTAL_ALIGN_END));
        hideButton.setText(Messages.RPV_HIDE_VISTA_WARNING);
        hideButton.setSelection(hideButtonMode);
        // Toggling the box re-evaluates completeness and writes the preference straight away, so
        // the choice is stored without waiting for the wizard to finish.
        hideButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {   			
                    setPageComplete(isDone());
                    saveSettings();
            }
		});
        
        
        //ensure that initializations of the page can take place when the page opens and the next button is activated
        hideButton.addPaintListener ( new PaintListener()
        {
        	// The warning text is set on the first paint instead of in createControl.
        	// hasBeenOpened makes sure init runs only once, whatever the number of repaints.
        	public void paintControl (PaintEvent e)
        	{
        		if (!hasBeenOpened)
        		{
        			hasBeenOpened = true;
        			init();
        		}
        	}

        });
        
        
        
        // Completeness here reflects the restored preference, because the check box was
        // initialised from hideButtonMode.
        setPageComplete(isDone());
        setControl(composite);

        // Create the help context ids for the wizard page widgets
        PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.rational.test.lt.recorder.socket.krtw0030"); //$NON-NLS-1$

    }

    /**
     *  Determine whether the page is complete: it is not while the warning still applies
     *  to a new recording and has not been hidden
     */
    @Override
    public boolean isPageComplete()
    {
        // The page blocks the wizard only when three things hold: the warning is not hidden, the
        // program location needs the warning, and NewRecordingWizardPage reports a new recording.
        // The cast assumes that page is in the wizard under its class name.
        if (!SckIEVistaLUAWarningPage.this.isDone())
        {
        	if (needsIEVistaUACPage(((IGenericRecorderWizard)getWizard()).getRecorderData("SCK_API_PROGRAM_LOCATION"))) //$NON-NLS-1$
        	{
	            NewRecordingWizardPage ourPage = (NewRecordingWizardPage) getWizard().getPage(NewRecordingWizardPage.class.getName());
	            if (ourPage.isNewRecording())
	            {
	            	return false;
	            }
        	}
        }

        return true;
    }

    /**
     * Accessor to return the state of the hide switch
     * @return True if the warning has been hidden, false otherwise
     */
    protected boolean isDone()
    {
    	// Before createControl has run there is no check box, so the stored preference decides. An
    	// empty value means it was never saved and counts as not hidden.
    	if (hideButton != null)
    	{
    		return hideButton.getSelection();
    	}
    	else
    	{
    		if (Activator.getDefault().getPreferenceStore() != null)
    		{
    			String prefValue = Activator.getDefault().getPreferenceStore().getString(prefKeyIEVistaLUAWarningMode);
    			if (prefValue.length() > 0)
    			{
    				return Boolean.parseBoolean(prefValue);
    			}
    		}
    	}

    	return false;
    }



    /**
     * This needs createControl to have run first, because msg is created there.
     */
    public void init ()
    {
    	msg.setText(Messages.RPV_WARNING_MSG);
    }

	/**
	 * This page contributes no recorder data and always answers null.
	 */
	public String getRecorderData(String RecorderDataType)
	{
		return null;
	}

	public Object getRecorderObjectData(String Key)
	{
		return null;
	}

	public void saveSettings() 
	{
		// The check box exists only once the controls are created, so nothing is written before
		// that.
		if (isControlCreated()) 
		{
			Activator.getDefault().getPreferenceStore().setValue(prefKeyIEVistaLUAWarningMode, Boolean.toString(hideButton.getSelection()));
		}
	}
	
	
	
	/**
	 * An empty preference means nothing was saved yet, and hideButtonMode then keeps its default
	 * of false.
	 */
	public void readDialogSettings()
	{
		String prefValue = Activator.getDefault().getPreferenceStore().getString(prefKeyIEVistaLUAWarningMode);
		if (prefValue.length() > 0)
		{
			hideButtonMode = Boolean.parseBoolean(prefValue);
		}
	}
	
	/**
	 * Returns true only when all of these hold: launchLvl is 0, the OS is Vista, Server 2008 or
	 * Seven, the executable is Internet Explorer, and checkVistaRegistryLUA returns false.
	 */
	protected static boolean needsIEVistaUACPage (String exeName)
	{
		if (SckApiWrapperRecorderClientHelperAdapter.launchLvl == 0)
		{
			if (SckInstallerUtil.isRunningVista() || SckInstallerUtil.isRunningServer2008() || SckInstallerUtil.isRunningSeven())
			{
				if (SckWindowsRegistryUtil.isInternetExplorer(exeName))
				{
					if (SckWindowsRegistryUtil.checkVistaRegistryLUA() == false)
					{
						return true;
					}
				}
			}
		}
		return false;
	}
	

}
