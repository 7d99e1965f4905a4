/*
 * Copies recording settings from the wizard page provider into the recorder and into fields, then
 * uses those fields to launch the client through WSLaunchUtil before recording starts and to
 * remove that launch after recording stops. preSetup must run before the two hooks, since they
 * read only the fields it fills. When manual launch is selected, the launch configuration stays
 * null, so both hooks just defer to the superclass.
 */
package com.ibm.rational.test.lt.recorder.ws.utils;

import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.hyades.execution.recorder.Recorder;
import org.eclipse.hyades.execution.recorder.RecorderFactory;
import org.eclipse.hyades.test.ui.UiPlugin;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IRecorderPageProvider;

public class WSAxisRecorderClientHelperAdapter extends org.eclipse.tptp.test.provisional.recorder.framework.RecorderClientHelperAdapter 
{
    private int port;     
    private int timeout;
    private boolean terminateOnExit;
    private ILaunchConfiguration clientLaunchConfiguration;
    private WSLocalAddress localAddress;


    /**
     * Handles pre-test setup in order to configure properties on temporary test file
     * @return true if setup is successful
     */    
    public boolean preSetup() {   
        IRecorderPageProvider wizardProv = (IRecorderPageProvider) RecorderFactory.getInstance().getWizardPageProvider(getRecorderID(), false);
        Recorder rec = getRecorder();

        // Without a wizard provider or a recorder there is nothing to read or configure, so setup
        // reports failure.
        if ((wizardProv == null) || (rec == null)) 
        {
            return false;
        }


        // set recording path same as wizard
        rec.setRecordingPath(wizardProv.getValue("keyWizardPath")); //$NON-NLS-1$
        rec.setTestPath(wizardProv.getValue("keyTestgenPath")); //$NON-NLS-1$
        rec.setConfigParams(wizardProv.getValue("keyConfigParams")); //$NON-NLS-1$
        rec.setApplicationAdapterID("-1");
        rec.setScriptgenID(UiPlugin.getPreference("default_test_generator")); //$NON-NLS-1$

        // parseInt throws NumberFormatException on a null or non-numeric value, and nothing here
        // catches it, so it propagates out of preSetup.
        this.port = Integer.parseInt(wizardProv.getValue("WS_AXIS_CLIENT_PORT")); //$NON-NLS-1$
        // The wizard value is in seconds and is turned into milliseconds, e.g. 30 becomes 30000.
        this.timeout = Integer.parseInt(wizardProv.getValue("WS_AXIS_ACK_TIMEOUT")) * 1000; //$NON-NLS-1$
        // parseBoolean yields false for null or for any text other than "true" in any letter case.
        this.terminateOnExit = Boolean.parseBoolean(wizardProv.getValue("WS_AXIS_TERMINATE_ON_EXIT")); //$NON-NLS-1$

        if (Boolean.parseBoolean(wizardProv.getValue("WS_AXIS_MANUAL_LAUNCH"))) { //$NON-NLS-1$
            this.clientLaunchConfiguration = null;
        } else {        
            this.clientLaunchConfiguration = (ILaunchConfiguration) wizardProv.getObjectValue("WS_AXIS_LAUNCH_CONFIG"); //$NON-NLS-1$
        }
        
        this.localAddress = (WSLocalAddress) wizardProv.getObjectValue("WS_AXIS_LOCAL_ADDRESS"); //$NON-NLS-1$
        return true;
    }    

        
    @Override
    public boolean preStartRecording() {         
        
        // Null means manual launch or no configuration given, so the client is not started here.
        if (this.clientLaunchConfiguration != null) {
            WSLaunchUtil.runLaunchConfigurationWithProbekit(this.clientLaunchConfiguration, this.localAddress, this.port, this.timeout, this.terminateOnExit);
        }
        
        return super.preStartRecording();
    } 
    
    
    @Override
    public boolean postStopRecording() {         

        if (this.clientLaunchConfiguration != null) {
            WSLaunchUtil.removeLaunchConfigurationWithProbekit(this.clientLaunchConfiguration);
        }
        
        return super.postStopRecording();
    }    
    
}
