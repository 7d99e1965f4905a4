/*
 * Before recording starts, copies the recording path, test path and configuration string from the
 * wizard page provider onto the recorder. It then sets the application adapter ID to "-1" and
 * takes the test generator ID from a UI preference. If either the provider or the recorder is
 * null, nothing is set and false is returned.
 */
package com.ibm.rational.test.lt.recorder.ws.proxy;

import org.eclipse.hyades.execution.recorder.Recorder;
import org.eclipse.hyades.execution.recorder.RecorderFactory;
import org.eclipse.hyades.test.ui.UiPlugin;
import org.eclipse.tptp.test.provisional.recorder.framework.RecorderClientHelperAdapter;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IRecorderPageProvider;

public class WSHttpProxyRecorderClientHelperAdapter extends RecorderClientHelperAdapter
{
	public boolean preSetup()
	{
		// The provider is whichever one the factory returns for this recorder ID. Its getValue
		// answers for keyWizardPath, keyTestgenPath and keyConfigParams.
		IRecorderPageProvider wizardProv = (IRecorderPageProvider) RecorderFactory.getInstance().getWizardPageProvider(getRecorderID(),false);
		Recorder rec = getRecorder();
		if ((wizardProv != null) && (rec != null)) 
		{
		  rec.setRecordingPath(wizardProv.getValue("keyWizardPath"));
		  rec.setTestPath(wizardProv.getValue("keyTestgenPath"));		
		  rec.setConfigParams(wizardProv.getValue("keyConfigParams"));
		  rec.setApplicationAdapterID("-1");
		  rec.setScriptgenID(UiPlugin.getPreference("GenRec_TestgenID"));
		  return true;
		}
		return false;
	}
}
