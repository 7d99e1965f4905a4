/*
 * Drives the SAP recorder's new-recording wizard: a settings page picks a connection type, and
 * finishing turns that choice into the recording configuration. init stores the workbench, the
 * selection and a dialog-settings section, and addPages uses those saved settings to decide
 * whether the page starts complete. Connection type 6 (SapPortal) hands paging, finishing and
 * cancelling to a proxy recording sub-wizard that getSapPortalWizard creates lazily. Every other
 * valid type builds a client configuration for the SAP recorder. The chosen type and parameter are
 * saved back to the dialog settings after a successful finish.
 */
package com.ibm.rational.test.lt.recorder.sap.ui;

import com.ibm.rational.test.lt.core.sap.preferences.SapPreferences;
import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.proxy.options.IProxyOptionDefinitions;
import com.ibm.rational.test.lt.recorder.sap.SapRecorderPlugin;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.test.lt.recorder.ui.extensibility.RecorderClientWizardConfigurer;
import com.ibm.rational.test.lt.recorder.ui.wizards.INewRecordingContentWizard;
import com.ibm.rational.test.lt.recorder.ui.wizards.NewRecorderClientWizard;
import com.ibm.rational.test.lt.recorder.ui.wizards.SubWizard;
import com.ibm.rational.test.lt.runtime.sap.recorder.dotnet.SapGuiControllerExecutable;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.ui.IWorkbench;

/**
 * Implementation of a {@link NewRecorderClientWizard} for the SAP recorder
 * 
 * <p>Has one page ({@link SapSettingsWizardPage}) to gather at least information about connection type
 * 
 * <p>it also chains a recording content wizard for SapPortal proxyfication
 *
 */
public class SapRecorderWizard extends NewRecorderClientWizard {
    /** 
     * SAP response modifier needed in SapPortal mode 
     */
    private static final String SAP_RESPONSE_MODIFIER = "com.ibm.rational.test.lt.runtime.sap.sapProxyResponseModifier"; //$NON-NLS-1$
    
    /**
     * Local copy of workbench for proxy recorder wizard
     */
    private IWorkbench workbench;
    
    /**
     * Local copy of selection for proxy recorder wizard
     */
    private IStructuredSelection selection;

    /**
     * Only wizard page for SAP recorder
     */
    private SapSettingsWizardPage sapSettingsWizardPage ;

    /** 
     * Dialog image
     */
    public static ImageDescriptor img = ImageDescriptor.createFromURL(
            SapRecorderPlugin.getDefault().getBundle().getEntry("icons/wizban/newsaprecording_wiz.gif")); //$NON-NLS-1$

	/**
	 * Wizard to gather recorder configuration if SAP Portal (or other browser based application)
	 * is the source of SAP communications 
	 */
	private INewRecordingContentWizard sapPortalWizard;
	
	/**
	 * Connection parameter used when none is defined
	 */
    private static final String NONE = "none"; //$NON-NLS-1$

    /**
     * Default constructor
     */
    public SapRecorderWizard( ) {
        // empty
    }
    
    /**
     * Method to close the wizard
     */
    @Override
	public boolean doPerformFinish() {
        // Uses the section set up in init, so init must run before the wizard finishes.
        final IDialogSettings dialogSettings = this.getDialogSettings() ;
        int connectionType = sapSettingsWizardPage.getConnectionType() ;
        
        if( connectionType != -1 ) {
            // the wizard could be managed by the wizard page
            sapSettingsWizardPage.saveSettings() ;
        }
        
        // Types 3 and 6 never read page data, so they keep this "none" value.
        String connectionParam = NONE ;
        
        switch( connectionType ) {
        case -1:    // no type selected on the page: reuse the saved settings
            try {
           		// getInt throws when the key was never stored, so a first run lands in the catch
           		// and returns false. A value read here skips the switch's validation.
           		connectionType = dialogSettings.getInt("connectionType") ; //$NON-NLS-1$
           		connectionParam = dialogSettings.get("connectionParam") ; //$NON-NLS-1$
            } catch( final Throwable t ) {
            	connectionType = -1 ;
            	connectionParam = NONE ;
            }
            break ;
        case 0:    // logon entry
            connectionParam = sapSettingsWizardPage.getRecorderData("com.ibm.rational.test.lt.recorder.sap.SapRecorderPrefs.logon") ; //$NON-NLS-1$
            break ;
        case 1:    // connection string
            connectionParam = sapSettingsWizardPage.getRecorderData("com.ibm.rational.test.lt.recorder.sap.SapRecorderPrefs.connection") ; //$NON-NLS-1$
            break ;
        case 2:
            // Type 2 reads the same connection key as type 1.
            connectionParam = sapSettingsWizardPage.getRecorderData("com.ibm.rational.test.lt.recorder.sap.SapRecorderPrefs.connection") ; //$NON-NLS-1$
            break ;
        case 3:
        case 6:    // SapPortal
     		break ;
        case 4:    // shortcut
            connectionParam = sapSettingsWizardPage.getRecorderData("com.ibm.rational.test.lt.recorder.sap.SapRecorderPrefs.shortcut") ; //$NON-NLS-1$
            break;
        default:    // Something wrong
            // Any type the switch does not list, such as 5, becomes -1, and the finish is refused
            // below.
            connectionType = -1 ;
        }
        
        if( connectionType == -1 ) {
            // Something wrong
            return( false ) ;
        } else if( connectionType == 6 ) {
        	// SapPortal case
        	final SubWizard portalWizard = getSapPortalWizard() ;
        	// A null sub-wizard means its creation failed and was logged, so the finish is
        	// refused.
        	final boolean ok = portalWizard != null && portalWizard.doPerformFinish() ;
        	if( !ok ) {
        		return( false ) ;
        	} else {
        		// set recording configuration
        		final RecordingSessionConfiguration replacement = sapPortalWizard.getConfiguration() ;
        		// Add response (not request) modifiers to the proxy recorders
        		for( final String id : new String[]{
        				"com.ibm.rational.test.lt.recorder.proxy.httpProxy", //$NON-NLS-1$
        				"com.ibm.rational.test.lt.recorder.proxy.socksProxy", //$NON-NLS-1$
        				"com.ibm.rational.test.lt.recorder.socket.sslSocketRecorder" }) { //$NON-NLS-1$
        			final List<RecorderConfiguration> proxyConf = replacement.getRecorderConfigurations(id) ;
        			// Only a recorder with exactly one configuration for that id gets the
        			// modifier; ids with none or several are left alone. setList replaces the list
        			// with just the SAP modifier.
        			if( proxyConf.size() == 1 ) {
        				proxyConf.get(0).setList(IProxyOptionDefinitions.responseModifiers, Collections.singletonList(SAP_RESPONSE_MODIFIER)) ;
        			}
        		}
        		// The portal sub-wizard's configuration replaces this wizard's own, so the SAP
        		// recorder configuration from the other branch is never added.
        		setConfiguration(replacement) ;
        	}
        } else {
            final ClientConfiguration configuration = this.getClientConfiguration();
            int screenshotOption;
            try {
            	screenshotOption = SapPreferences.getInt("Screenshot") ; //$NON-NLS-1$
            } catch( final Exception e ) {
            	// A missing or unreadable preference falls back to 1. Traversal is on for every
            	// value except 0: for example, 0 turns it off and 2 keeps it on.
            	screenshotOption = 1 ;
            }
            final boolean traverseOption = screenshotOption != 0;
            configuration.setInteger("screenshot", screenshotOption); //$NON-NLS-1$
            configuration.setBoolean("traverse", traverseOption); //$NON-NLS-1$
            configuration.setInteger("connectionType", connectionType) ; //$NON-NLS-1$
            configuration.setString("connectionParam", connectionParam) ; //$NON-NLS-1$
            // The path to the controller executable is resolved at finish time and passed along in
            // the client configuration.
            configuration.setString("SapGuiController.exe", //$NON-NLS-1$
            		SapGuiControllerExecutable.getSapguiControllerExecutable()) ;
            
            final RecorderConfiguration recConfiguration = new RecorderConfiguration(
                "com.ibm.rational.test.lt.runtime.sap.sapRecorder"); //$NON-NLS-1$
            // A single SAP recorder configuration replaces any recorder configurations set
            // earlier.
            setRecorderConfigurations(new RecorderConfiguration[] { recConfiguration });
        }
        
        // remember the choice for next time
        dialogSettings.put("connectionType", connectionType) ; //$NON-NLS-1$
        // On the reuse path this writes back the values just read, so the saved choice stays the
        // same.
        dialogSettings.put("connectionParam", connectionParam) ; //$NON-NLS-1$
        
        return true;
    }

	@Override
	public boolean doPerformCancel() {
		// The sub-wizard is cancelled only when SapPortal is selected; getSapPortalWizard may
		// create it just so it can be cancelled.
		if( sapSettingsWizardPage.getConnectionType() == 6 ) {
			final SubWizard portalWizard = getSapPortalWizard() ;
			if( portalWizard != null ) {
				portalWizard.doPerformCancel() ;
			}
		}
		return( super.doPerformCancel() ) ;
	}

	/**
	 * Method to initialize the wizard
	 */
    @SuppressWarnings("hiding")
	@Override
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        this.workbench = workbench ;
        this.selection = selection ;
        
        final IDialogSettings pluginSettings = SapRecorderPlugin.getDefault().getDialogSettings() ;
        // The section is named after the simple class name, so it is shared by every instance of
        // this wizard and kept between runs.
        IDialogSettings wizardSettings = pluginSettings.getSection(getClass().getSimpleName() );
        if( wizardSettings == null ) {
            wizardSettings = pluginSettings.addNewSection(getClass().getSimpleName() );
        }
        setDialogSettings(wizardSettings );
    }

    /**
     * Method to add pages to the wizard
     */
    @Override
    public void addPages() {
        this.sapSettingsWizardPage = new SapSettingsWizardPage() ;
        addPage(this.sapSettingsWizardPage);
        boolean canFinish = false ;
        try {
        	// The page starts complete only if an earlier finish saved a type other than -1, which
        	// lets the user finish straight away with the saved settings; a missing key throws and
        	// is caught as false.
        	canFinish = -1 != this.getDialogSettings().getInt("connectionType") ; //$NON-NLS-1$
        } catch( final Throwable t ) {
        	canFinish = false ;
        }
        this.sapSettingsWizardPage.setPageComplete(canFinish) ;
        this.sapSettingsWizardPage.setImageDescriptor(img) ;
    }
    
    @Override
	public IWizardPage getNextPageForThisWizard(final IWizardPage page) {
    	// With SapPortal selected, Next moves into the sub-wizard's first page; if the sub-wizard
    	// could not be created there is no next page.
    	if( (page == this.sapSettingsWizardPage) && (sapSettingsWizardPage.getConnectionType() == 6) ) {
    		final SubWizard portalWizard = getSapPortalWizard() ;
    		return( portalWizard == null ? null : portalWizard.getStartingPage() ) ;
    	}
    	return( super.getNextPageForThisWizard(page) );
    }
    
	@Override
    public boolean canFinishThisWizard() {
        // The settings page must be complete for every type; SapPortal also needs the sub-wizard
        // to be ready to finish.
        if( !this.sapSettingsWizardPage.isPageComplete() ) {
            return false;
        }
        
    	if( sapSettingsWizardPage.getConnectionType() == 6 ) {
    		final SubWizard portalWizard = getSapPortalWizard() ;
    		return( portalWizard != null && portalWizard.canFinishThisWizard() ) ;
    	}
    	
        return true;
    }

	/**
	 * Creates the sub-wizard once and caches it in sapPortalWizard, using the workbench and
	 * selection stored by init, so init must run first. The sub-wizard is limited to browser
	 * clients that extend the proxy browser and to the HTTP, SOCKS and SSL socket recorders, and
	 * it is linked back to this wizard as its parent. A CoreException is logged and gives null,
	 * which every caller treats as "cannot continue".
	 */
	private SubWizard getSapPortalWizard() {
		try {
    		if( sapPortalWizard == null ) {
    			sapPortalWizard = RecorderUi.createNewRecordingContentWizard() ;
    			sapPortalWizard.init(workbench, selection);
    	        final Set<String> browsers = RecorderCore.INSTANCE.getExtensionRegistry().getExtendingClients("com.ibm.rational.test.lt.recorder.proxy.browser") ; //$NON-NLS-1$
    	        final Set<String> recorders = new HashSet<String>(Arrays.asList(new String[]{
		        		"com.ibm.rational.test.lt.recorder.proxy.httpProxy", //$NON-NLS-1$
		        		"com.ibm.rational.test.lt.recorder.proxy.socksProxy", //$NON-NLS-1$
		        		"com.ibm.rational.test.lt.recorder.socket.sslSocketRecorder", //$NON-NLS-1$
    	        })) ;
	        	final RecorderClientWizardConfigurer configurer = new RecorderClientWizardConfigurer(browsers, recorders) ;
	        	sapPortalWizard.setRestriction(configurer);
	        	// Restriction is set before addPages so the sub-wizard's pages are built with the
	        	// limited set of clients and recorders.
	        	sapPortalWizard.addPages();
	        	((SubWizard)sapPortalWizard).setParentWizard(this) ;
    		}
		} catch( final CoreException ce ) {
			SapRecorderPlugin.log(ce.getLocalizedMessage(), ce) ;
			return null ;
		}
		return (SubWizard)sapPortalWizard ;
	}    
}
