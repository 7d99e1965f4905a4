/*
 * Launches Apple Safari for recording through BrowserClientDelegate. It gives the base class the
 * BrowserApplicationPath executable, the start-up URL as the sole argument, a per-platform process
 * name for detecting a running instance, and an exclusion string. Its ID matches the client id of
 * Browser.AppleSafari.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.clients;

import com.ibm.rational.test.lt.recorder.http.common.ui.internal.prereq.BrowserApplicationPath;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.Platform;

/**
 * <b><i>Internal</i></b> Apple Safari client delegate. <br>
 * No API method is available. User should not use this class, likely to be removed or changed in
 * the future.
 */
public class SafariClientDelegate extends BrowserClientDelegate {

    public static final String ID = "com.ibm.rational.test.lt.recorder.http.common.ui.safari"; //$NON-NLS-1$
    
    // ----------------------------------------------------------------------------------------------
    
    @Override
    protected boolean browserAlreadyRunning() {
    	return processAlreadyRunningFromProcessList(getProcessName());
    }

	@Override
	protected List<String> getDefaultArguments() {
        List<String> args = new ArrayList<String>();
        args.add(super.startupURL);
		return args;
	}

    @Override
    protected Map<String,String> getDefaultEnvironment()
    {
        // Returns null for the environment here and for the working directory below, leaving both
        // to the base class.
        return null;
    }

	@Override
	protected File getDefaultProgramPath() {
		return new File(BrowserApplicationPath.getSafariApplicationPath());
	}

    @Override
    protected File getDefaultWorkingDir() {
        return null;
    }

	// ----------------------------------------------------------------
	
	private String getProcessName() {
	   	// Linux uses "Safari" and macOS "Safari.app"; any other platform uses "Safari.exe".
	   	if(Platform.OS_LINUX.equalsIgnoreCase(Platform.getOS())){
    		return "Safari"; //$NON-NLS-1$
    	} else if(Platform.OS_MACOSX.equalsIgnoreCase(Platform.getOS())){
    		return "Safari.app"; //$NON-NLS-1$
    	}
		return "Safari.exe"; //$NON-NLS-1$
	}
	
	@Override
    protected String getExclusions(){
    	return "SafariNotificationAgent"; //$NON-NLS-1$
    }

    // ----------------------------------------------------------------------------------------------
}
