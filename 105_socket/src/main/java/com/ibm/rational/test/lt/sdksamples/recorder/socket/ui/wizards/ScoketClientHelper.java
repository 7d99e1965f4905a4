/*
 * Copies the settings collected by the recorder's wizard page provider into the recorder before
 * recording starts. preSetup looks up the provider by the recorder ID. When both the provider and
 * the recorder exist, it transfers five keyed values and returns true; otherwise it returns false
 * and changes nothing.
 */
package com.ibm.rational.test.lt.sdksamples.recorder.socket.ui.wizards;

import org.eclipse.hyades.execution.recorder.Recorder;
import org.eclipse.hyades.execution.recorder.RecorderFactory;
import org.eclipse.tptp.test.provisional.recorder.framework.RecorderClientHelperAdapter;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IRecorderPageProvider;

public class ScoketClientHelper extends RecorderClientHelperAdapter 
{
	public boolean preSetup()
	{
		IRecorderPageProvider wizardProv = (IRecorderPageProvider)RecorderFactory.getInstance().getWizardPageProvider(getRecorderID(), false);
		Recorder rec = getRecorder();
		
		if(wizardProv != null && rec != null)
		{
			rec.setRecordingPath(wizardProv.getValue("keyWizardPath"));
		    rec.setTestPath(wizardProv.getValue("keyTestgenPath"));
		    // The config string comes from SocketRecWizardProvider.getValue, for example
		    // "port,5555;proxyInfo,socks".
		    rec.setConfigParams(wizardProv.getValue("keyConfigParams"));
		    rec.setApplicationAdapterID(wizardProv.getValue("keyAppAdapter"));
		    rec.setScriptgenID(wizardProv.getValue("keyTestgenID"));
		    
		    return true;
		}
		return false;
	}
}
