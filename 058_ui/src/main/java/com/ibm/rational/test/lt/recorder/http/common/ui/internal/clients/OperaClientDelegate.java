/*
 * Launches Opera for recording on BrowserClientDelegate and wraps each session in a preference
 * backup. OperaUtil saves the preferences before start and restores them after stop. Launch data
 * comes from BrowserApplicationPath and from the inherited start-up URL, which is the only
 * argument. Its ID matches the client id of Browser.NetscapeOpera.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.clients;

import com.ibm.rational.test.lt.recorder.core.extensibility.DelegateInitializeException;
import com.ibm.rational.test.lt.recorder.core.extensibility.IClientContext;
import com.ibm.rational.test.lt.recorder.core.extensibility.UnsupportedPropertyException;
import com.ibm.rational.test.lt.recorder.http.common.ui.RecorderHttpCommonUiPlugin;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.prereq.BrowserApplicationPath;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.utils.OperaUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.Platform;

/**
 * <b><i>Internal</i></b> Netscape/Opera client delegate. <br>
 * No API method is available. User should not use this class, likely to be removed or changed in
 * the future.
 */
public class OperaClientDelegate extends BrowserClientDelegate {
    public static final String ID = "com.ibm.rational.test.lt.recorder.http.common.ui.opera"; //$NON-NLS-1$

    // ---------------------------------------------------------------------------------------------

    @Override
    public void initialize(IClientContext context) throws DelegateInitializeException {
        super.initialize(context);
    }
    
    @Override
    public boolean preStart(){
		// The backup runs before the inherited preStart. A failed backup is only logged, so the
		// browser still starts.
		try {
			OperaUtil.backupPrefs();
		} catch (IOException e) {
            RecorderHttpCommonUiPlugin.getDefault().logError(e);
		}
		return super.preStart();
    }

    @Override
    public void postStop(){
    	// Preferences are restored before the inherited postStop runs. An IOException is logged
    	// and stopping continues.
    	try {
			OperaUtil.restorePrefs();
		} catch (IOException e) {
            RecorderHttpCommonUiPlugin.getDefault().logError(e);
		}
    	super.postStop();
    }

    // ----------------------------------------------------------------
    
    @Override
    protected boolean browserAlreadyRunning() {
        return processAlreadyRunningFromProcessList(getProcessName());
    }

    // ----------------------------------------------------------------
    
    @Override
    protected File getDefaultProgramPath() {
        return new File(BrowserApplicationPath.getOperaApplicationPath());
    }

    // ----------------------------------------------------------------
    
    @Override
    protected List<String> getDefaultArguments() {
        List<String> args = new ArrayList<String>();
		// The argument list holds only the start-up URL inherited from the base class.
		args.add(super.startupURL);
        return args;
    }
    
    // ----------------------------------------------------------------
    
    @Override
    protected Map<String, String> getDefaultEnvironment() {
    	// Both the environment and the working directory are handed back to the base class as
    	// null.
    	return null;
    }

    // ----------------------------------------------------------------
    
    @Override
    protected File getDefaultWorkingDir() {
        return null;
    }
    
    // ----------------------------------------------------------------

    @Override
    public Object getProperty(String name) throws UnsupportedPropertyException
    {
    	// Adds nothing: every property lookup, including an unsupported name, goes to the base
    	// class.
    	return super.getProperty(name);
    }

    //----------------------------------------------------------------------------------------------

    private String getProcessName() {
    	// Linux looks for "opera"; every other platform, macOS included, looks for "opera.exe".
    	if(Platform.OS_LINUX.equalsIgnoreCase(Platform.getOS())){
    		return "opera"; //$NON-NLS-1$
    	}
		return "opera.exe"; //$NON-NLS-1$
	}

    //----------------------------------------------------------------------------------------------
}
