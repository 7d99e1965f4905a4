/*
 * Launches Microsoft Edge for recording through BrowserClientDelegate. It names the executable
 * found by BrowserApplicationPath, builds the command-line arguments, and gives the base class a
 * per-platform process name for its already-running check. Its ID matches the client id of
 * Browser.MicrosoftEdge.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.clients;

import com.ibm.rational.test.lt.recorder.core.extensibility.DelegateInitializeException;
import com.ibm.rational.test.lt.recorder.core.extensibility.IClientContext;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.prereq.BrowserApplicationPath;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.Platform;

/**
 * <b><i>Internal</i></b> Edge client delegate. <br>
 * No API method is available. User should not use this class, likely to be removed or changed in
 * the future.
 */
public class EdgeClientDelegate extends BrowserClientDelegate
{
    public static final String ID = "com.ibm.rational.test.lt.recorder.http.common.ui.edge"; //$NON-NLS-1$

    // ---------------------------------------------------------------------------------------------

    @Override
    public void initialize(IClientContext context) throws DelegateInitializeException {    		
        // Adds nothing to the inherited initialization; it only forwards the context.
        super.initialize(context);
    }

    @Override
    protected boolean browserAlreadyRunning() {
        return processAlreadyRunningFromProcessList(getProcessName());
    }

    
    @Override
    protected File getDefaultProgramPath() {
        return new File(BrowserApplicationPath.getEdgeApplicationPath());
    }

    @Override
    protected List<String> getDefaultArguments() {
        List<String> args = new ArrayList<String>();
        // -noframemerging is placed before the start-up URL, so the list reads [-noframemerging,
        // url].
        args.add("-noframemerging"); //$NON-NLS-1$
        args.add(super.startupURL);

        return args;
    }

    @Override
    protected Map<String,String> getDefaultEnvironment() {
        // Returns null for the environment here and for the working directory below, leaving both
        // to the base class.
        return null;
    }

    @Override
    protected File getDefaultWorkingDir() {
        return null;
    }

    // ---------------------------------------------------------------------------------------------

    private String getProcessName() {
    	// Linux checks for "msedge" and macOS for "Microsoft Edge"; any other platform checks for
    	// "msedge.exe".
    	if(Platform.OS_LINUX.equalsIgnoreCase(Platform.getOS())){
    		return "msedge"; //$NON-NLS-1$
    	} else if(Platform.OS_MACOSX.equalsIgnoreCase(Platform.getOS())){
    		return "Microsoft Edge"; //$NON-NLS-1$
    	}
		return "msedge.exe"; //$NON-NLS-1$
	}
    
    //----------------------------------------------------------------------------------------------
}
