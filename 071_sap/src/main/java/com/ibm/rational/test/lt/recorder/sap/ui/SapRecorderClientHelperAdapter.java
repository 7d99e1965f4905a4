/*
 * Prepares a recorder from the values the SAP wizard collected and cleans up after recording
 * stops. preSetup gets the page provider from the recorder factory if none is held, takes the
 * recorder from this adapter or else from the provider, and copies the paths and configuration
 * string onto it. postStopRecording deletes the provider's temporary snapshot folder and drops the
 * provider, so the next preSetup looks it up again.
 */
package com.ibm.rational.test.lt.recorder.sap.ui;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.hyades.execution.recorder.Recorder;
import org.eclipse.hyades.execution.recorder.RecorderFactory;
import org.eclipse.hyades.test.ui.UiPlugin;
import org.eclipse.tptp.test.provisional.recorder.framework.RecorderClientHelperAdapter;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IRecorderPageProvider;

public class SapRecorderClientHelperAdapter extends RecorderClientHelperAdapter {

    private IRecorderPageProvider wizardProv = null;


    public boolean preSetup() {
        Recorder recorder;

        if (getWizardProvider() == null) {
            setWizardProvider((IRecorderPageProvider)RecorderFactory.getInstance().getWizardPageProvider(getRecorderID(), false));
        }
        // Setup stops with false when the factory has no provider for this recorder ID, and
        // likewise below when no recorder can be found.
        if (wizardProv == null) {
            return false;
        }
        if (getRecorder() == null) {
            recorder = wizardProv.getRecorder();
        } else {
            recorder = getRecorder();
        }
        if (recorder == null) {	
            return false;
        }

        String id=null;	
        // Each value is applied only when the provider has one, so the recorder keeps its existing
        // setting otherwise.
        id=wizardProv.getValue("keyWizardPath");		
        if (id!=null) {	
            recorder.setRecordingPath(id);
        }

        id=wizardProv.getValue("keyTestgenPath");		
        if (id!=null) {	
            recorder.setTestPath(id);
        }

        id=wizardProv.getValue("keyConfigParams");		
        if (id!=null) {	
            recorder.setConfigParams(id);
        }
        
        recorder.setApplicationAdapterID("-1");
        recorder.setScriptgenID(UiPlugin.getPreference("GenRec_TestgenID"));
        return true;
    }
    
    @Override
    public boolean postStopRecording() {
        try {
            if(wizardProv!=null && wizardProv instanceof SapRecorderPageProvider) {
                IFolder dir = ((SapRecorderPageProvider)wizardProv).getTmpDir();
                // Deletes the folder only when its name matches TMPDIR; a null folder from
                // getTmpDir throws here and the catch swallows it.
                if( SapRecorderPageProvider.TMPDIR.equals(dir.getName()) ) {
                    IContainer d = dir.getParent();
                    dir.delete(true, new NullProgressMonitor());
                    d.refreshLocal(IResource.DEPTH_ONE, new NullProgressMonitor());
                }
            }
        } catch (Exception e) {
            // simply provide a best effort to delete the snapshots folder
        }
        setWizardProvider(null);
        return super.postStopRecording();
    }
	/**
	 * @return Returns the wizardProv.
	 */
	public IRecorderPageProvider getWizardProvider() {
		return wizardProv;
	}
	/**
	 * @param wizardProv The wizardProv to set.
	 */
	public void setWizardProvider(IRecorderPageProvider wizardProv) {
		this.wizardProv = wizardProv;
	}
}
