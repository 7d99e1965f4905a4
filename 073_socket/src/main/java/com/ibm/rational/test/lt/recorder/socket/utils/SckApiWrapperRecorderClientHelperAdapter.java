/*
 * Prepares and launches the client program to be recorded. preSetup() must run first: it copies
 * the wizard's paths and settings into the recorder and stores the address, port and client kind
 * in fields. postStartRecording() then launches a native program or runs a wrapped Java launch
 * configuration. postStopRecording() removes that wrapping. The static launchLvl is read once from
 * the environment or a system property and is also consulted by the warning page.
 */
package com.ibm.rational.test.lt.recorder.socket.utils;

import com.ibm.rational.test.lt.recorder.socket.core.SckRecorderCst;

import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.hyades.execution.recorder.Recorder;
import org.eclipse.hyades.execution.recorder.RecorderFactory;
import org.eclipse.hyades.test.ui.UiPlugin;
import org.eclipse.tptp.test.provisional.recorder.framework.RecorderClientHelperAdapter;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IRecorderPageProvider;

public class SckApiWrapperRecorderClientHelperAdapter extends RecorderClientHelperAdapter {


    private SckLocalAddress localAddress;
	private int port;
	private int clientKind;
	private SckProgramConfiguration nativeClientConfig;
	private ILaunchConfiguration javaLaunchConfig;
	
	/**
	 * Always 0 or 1 once the static block has run. It is public and static, so every instance
	 * shares it.
	 */
	public  static int launchLvl = 0;
	
	static {
        // The environment variable wins over the system property. Examples: "5" becomes 1, "-3"
        // becomes 0, and "abc" becomes 0.
        String v = System.getenv("SCK_CLIENT_RECORDER_KIND"); //$NON-NLS-1$
        if (v == null) {
            v = System.getProperty("rpt.socket.recorder.kind"); //$NON-NLS-1$
        }
        if (v!=null) {
            try {
               launchLvl = Integer.valueOf(v);
               if (launchLvl<0) {
                   launchLvl = 0;
               } else if (launchLvl>1) {
                   launchLvl = 1 ;
               }
            } catch (NumberFormatException e) {
               launchLvl = 0 ; 
            }
        }		
    }

	/**
	 * Hook for subclasses; this version ignores the wizard and stores the arguments unchanged.
	 */
	protected void saveNativeClientArgs(IRecorderPageProvider wizard, SckProgramConfiguration client, String Args) {
	    client.setArguments(Args);
	}
	@Override
	public boolean preSetup() 
	{
		IRecorderPageProvider wizard = (IRecorderPageProvider) RecorderFactory.getInstance().getWizardPageProvider(getRecorderID(), false);
	 	Recorder recorder = getRecorder();
		
		if (wizard == null || recorder == null)
		{
			// Returning false stops setup before any field is set, so the launch fields keep their
			// previous values.
			return false;
		}

		recorder.setRecordingPath(wizard.getValue("keyWizardPath")); //$NON-NLS-1$
    	recorder.setTestPath(wizard.getValue("keyTestgenPath")); //$NON-NLS-1$
    	recorder.setConfigParams(wizard.getValue("keyConfigParams")); //$NON-NLS-1$
        recorder.setApplicationAdapterID("-1"); //$NON-NLS-1$
        //	Retrieve the scriptgenerator 
        recorder.setScriptgenID(UiPlugin.getPreference("GenRec_TestgenID")); //$NON-NLS-1$

		this.localAddress = (SckLocalAddress) wizard.getObjectValue("SCK_LOCAL_ADDRESS"); //$NON-NLS-1$
		// A missing or non-numeric port throws NumberFormatException, which is not caught here.
		this.port =  Integer.parseInt(wizard.getValue("SCK_API_AGENT_PORT")); //$NON-NLS-1$
		
		// Index 0 means native and 1 means Java. Any other value sets neither configuration, so
		// the later hooks launch nothing.
		clientKind = SckRecorderCst.getClientKindIndex(wizard.getValue("SCK_API_CLIENT_KIND")); //$NON-NLS-1$
		// native client
		if (clientKind == 0)
		{
			nativeClientConfig = new SckProgramConfiguration(wizard.getValue("SCK_API_PROGRAM_LOCATION"), wizard.getValue("SCK_API_WORKING_DIRECTORY")) ; //$NON-NLS-1$ //$NON-NLS-2$
			saveNativeClientArgs(wizard, nativeClientConfig, wizard.getValue("SCK_API_ARGUMENTS")); //$NON-NLS-1$
			// The wizard must have supplied a local address, otherwise this dereference fails.
			nativeClientConfig.setLauncherInformation(localAddress.getValue(), port);
			nativeClientConfig.setUseConsole(Boolean.parseBoolean(wizard.getValue("SCK_API_USE_CONSOLE"))); //$NON-NLS-1$
		}
		// Java client
		else if (clientKind == 1)
		{
			javaLaunchConfig = (ILaunchConfiguration) wizard.getObjectValue("SCK_API_LAUNCH_CONFIG"); //$NON-NLS-1$
		}    	
		return true;
	}
	@Override
	public boolean postStartRecording() 
	{
		if (clientKind == 0)
		{
			// A failed native launch returns false without calling the superclass hook.
			if (! nativeClientConfig.launch(launchLvl))
			{
				return false;
			}
		}
		else if (clientKind == 1)
		{
			SckLaunchUtil.runLaunchConfigurationWithWrapping(javaLaunchConfig, localAddress, port);
		}
		return super.postStartRecording();
	}
	@Override
	public boolean postStopRecording() 
	{
		if (clientKind == 1)
		{
			// Only the Java path installs wrapping; the native client needs no cleanup here.
			SckLaunchUtil.removeLaunchConfigurationWithWrapping(javaLaunchConfig);
		}
		return super.postStopRecording();
	}	

}
