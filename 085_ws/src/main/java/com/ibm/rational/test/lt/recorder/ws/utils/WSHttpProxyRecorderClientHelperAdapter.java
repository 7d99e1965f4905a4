/*
 * Copies recording settings from the wizard page provider into the recorder and into fields: the
 * proxy port, a list of WSDL paths and whether to open the web services explorer. preSetup must
 * run first, because the recording hooks read those fields. When the explorer flag is set,
 * preStartRecording applies the proxy settings and opens the explorer, and postStopRecording
 * clears the proxy settings.
 */
package com.ibm.rational.test.lt.recorder.ws.utils;

import org.eclipse.hyades.execution.recorder.Recorder;
import org.eclipse.hyades.execution.recorder.RecorderFactory;
import org.eclipse.hyades.test.ui.UiPlugin;
import org.eclipse.swt.widgets.Display;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IRecorderPageProvider;

public class WSHttpProxyRecorderClientHelperAdapter extends org.eclipse.tptp.test.provisional.recorder.framework.RecorderClientHelperAdapter {

    private String[] wsdlPathes = null;
    private String proxyPort = null;
    private boolean launchWSExplorer = false;

    
    public boolean preSetup() {   
        IRecorderPageProvider wizardProv = (IRecorderPageProvider) RecorderFactory.getInstance().getWizardPageProvider(getRecorderID(), false);
        Recorder rec = getRecorder();

        if ((wizardProv == null) || (rec == null)) {
            return false;
        }

        // set recording path same as wizard
        rec.setRecordingPath(wizardProv.getValue("keyWizardPath")); //$NON-NLS-1$
        rec.setTestPath(wizardProv.getValue("keyTestgenPath")); //$NON-NLS-1$
        rec.setConfigParams(wizardProv.getValue("keyConfigParams")); //$NON-NLS-1$
        rec.setApplicationAdapterID("-1");
        rec.setScriptgenID(UiPlugin.getPreference("default_test_generator")); //$NON-NLS-1$

        this.proxyPort = wizardProv.getValue("WS_HTTP_PROXY_PORT"); //$NON-NLS-1$
        String s_wsdlPathes = wizardProv.getValue("WSDL_PATHES"); //$NON-NLS-1$
        // The WSDL value is split on semicolons, e.g. "a.wsdl;b.wsdl" gives two paths; a missing
        // value leaves the array null.
        this.wsdlPathes = s_wsdlPathes != null ? s_wsdlPathes.split(";") : null; //$NON-NLS-1$

        this.launchWSExplorer = Boolean.parseBoolean( wizardProv.getValue("LAUNCH_WTP_WEB_SERVICES_EXPLORER") ); //$NON-NLS-1$
        
        return true;
    }
      
         
    @Override
    public boolean preStartRecording() {         

        if (this.launchWSExplorer) {
            // asyncExec queues the work on the UI thread and returns at once, so recording starts
            // without waiting for the explorer; any failure is only printed.
            Display.getDefault().asyncExec(new Runnable() {
                public void run() {
                    try {
                        WTPWSExplorerUtils.setProxySettings(proxyPort);
                        WTPWSExplorerUtils.runWSEplorer(WSHttpProxyRecorderClientHelperAdapter.this.wsdlPathes);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        
        return super.preStartRecording();
    } 
    
     
    @Override
    public boolean postStopRecording() {         

        // Unsets the proxy settings only when preSetup enabled the explorer, matching the settings
        // applied before recording.
        if (this.launchWSExplorer) {
            WTPWSExplorerUtils.unsetProxySettings();
        }
        
        return super.postStopRecording();
    }
    
}
