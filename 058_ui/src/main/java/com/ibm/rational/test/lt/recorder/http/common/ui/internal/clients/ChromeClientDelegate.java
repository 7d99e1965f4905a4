/*
 * Launches Google Chrome for recording on top of BrowserClientDelegate. It supplies the program
 * path from BrowserApplicationPath, an argument list with the inherited start-up URL first, and
 * the platform-specific process name the base class uses to detect a running instance. Its ID
 * equals the client id of Browser.GoogleChrome.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.clients;

import com.ibm.rational.test.lt.recorder.http.common.ui.internal.prereq.BrowserApplicationPath;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.Platform;

/**
 * <b><i>Internal</i></b> Google Chrome client delegate. <br>
 * No API method is available. User should not use this class, likely to be removed or changed in
 * the future.
 */
public class ChromeClientDelegate extends BrowserClientDelegate {
    public static final String ID = "com.ibm.rational.test.lt.recorder.http.common.ui.chrome"; //$NON-NLS-1$

    // ---------------------------------------------------------------------------------------------
    
    @Override
    protected boolean browserAlreadyRunning() {
        return processAlreadyRunningFromProcessList(getProcessName());
    }

    // ----------------------------------------------------------------
    
    @Override
    protected List<String> getDefaultArguments() {
        List<String> args = new ArrayList<String>();
        args.add(super.startupURL);
        
        // add no-sandbox parameter
        if(null != System.getProperty("rpt.chrome.no-sandbox")){ //$NON-NLS-1$
        	args.add("--no-sandbox"); //$NON-NLS-1$
        }
        
        return args;
    }

    @Override
    protected Map<String,String> getDefaultEnvironment() {
        // No environment map and no working directory are supplied; both are passed back to the
        // base class as null.
        return null;
    }

    @Override
    protected File getDefaultProgramPath() {
        return new File(BrowserApplicationPath.getChromeApplicationPath());
    }

    @Override
    protected File getDefaultWorkingDir() {
        return null;
    }
    
    // ----------------------------------------------------------------

    private String getProcessName() {
    	// Linux yields "chrome" and macOS "Google Chrome"; every other platform falls through to
    	// "chrome.exe".
    	if(Platform.OS_LINUX.equalsIgnoreCase(Platform.getOS())){
    		return "chrome"; //$NON-NLS-1$
    	} else if(Platform.OS_MACOSX.equalsIgnoreCase(Platform.getOS())){
    		return "Google Chrome"; //$NON-NLS-1$
    	}
		return "chrome.exe"; //$NON-NLS-1$
	}
    
    //----------------------------------------------------------------------------------------------
}
