package com.ibm.rational.test.lt.recorder.http.common.ui.internal.clients;

import com.ibm.rational.test.lt.recorder.core.extensibility.DelegateInitializeException;
import com.ibm.rational.test.lt.recorder.core.extensibility.IClientContext;
import com.ibm.rational.test.lt.recorder.core.extensibility.UnsupportedPropertyException;
import com.ibm.rational.test.lt.recorder.http.common.ui.RecorderHttpCommonUiPlugin;
import com.ibm.rational.test.lt.recorder.http.common.ui.browser.IBrowserConstants;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.utils.FirefoxInstanceUtil;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.utils.FirefoxUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Firefox client delegate.
 *
 */
public class FirefoxClientDelegate extends BrowserClientDelegate {
    
    public static final String ID =  RecorderHttpCommonUiPlugin.FIREFOX_CLIENT_ID;
    
    private FirefoxUtil firefoxUtil;
    private FirefoxInstanceUtil firefoxInstanceUtil;
    
    public void initialize(IClientContext context)
            throws DelegateInitializeException {
        // The profile is resolved before super.initialize, which calls browserAlreadyRunning and
        // getDefaultArguments; both read firefoxInstanceUtil.
        try {
        	firefoxUtil = new FirefoxUtil();
            
            String p = context.getClientConfiguration().
            	getString(IBrowserConstants.activeBrowserProfile);
            if (p ==null) {
            	// With no configured profile, the default profile name is used.
            	p = firefoxUtil.getDefaultProfileName();
            }
            
            firefoxInstanceUtil = firefoxUtil.getActiveProfile(p);
            
            // Choosing the temporary profile by name marks this instance as temporary, which
            // switches preStart and postStop to create and delete the profile.
            if (p.equals(firefoxUtil.getTempProfileName())) {
            	/*
            	 * If recoding over the tmp browser profile set it as temp through this instance
            	 */
            	firefoxInstanceUtil.setIsATemp(true);
            }
        }
        catch (IOException e) {
        	// Wrapped so initialization fails before super.initialize runs.
        	throw new DelegateInitializeException(e);
        }
        super.initialize(context);
        
        // Wait for the whole process tree to terminate.
        setWaitForProcessTreeTermination(true);
    }
    
    /** Pre-start action: make a backup of the firefox preferences in the
     * selected profile. If the selected profile is the temporary, a new
     * temporary profile is generated.
     */
    public boolean preStart() {
    	if (firefoxInstanceUtil.isATemp()) {
    		try {
    			// A fresh temporary profile is created on every start; no backup is needed because
    			// postStop deletes it.
    			firefoxUtil.createTempProfile();
    			firefoxInstanceUtil.disableAutoUpdate();
    		}
    		catch (IOException e) {RecorderHttpCommonUiPlugin.getDefault().logError(e);}
    	}
    	else {
    		try {
                // backup and modify the profile
				firefoxInstanceUtil.backupPrefs();
				firefoxInstanceUtil.disableAutoUpdate();
			}
			catch (IOException e) {RecorderHttpCommonUiPlugin.getDefault().logError(e);}
    	}
        // Always true: a failed backup or update change is only logged, and the launch still
        // proceeds.
        return true;
    }
    
    /**
     * Post-stop action: reset firefox preferences in the active profile.
     * If the selected browser is the temporary, the temporary profile is
     * deleted.
     */
    public void postStop() {
    	if (firefoxInstanceUtil.isATemp()) {
    		File prof = new File(firefoxInstanceUtil.getProfilePath());
    		// The whole temporary profile directory is removed.
    		FirefoxUtil.delTree(prof);
    	}
    	else {
    		try {
    			// restore the backup
    			firefoxInstanceUtil.restorePrefs();
    		}
    		catch (IOException e) {RecorderHttpCommonUiPlugin.getDefault().logError(e);}
    	}
    }

    //====================== Client Delegate Abstract Methods
    // see them for documentation
    
    protected boolean browserAlreadyRunning() {
    	// Before the profile is resolved, the browser is reported as not running.
    	if (firefoxInstanceUtil==null) {
    		return false;
    	}
    	return firefoxInstanceUtil.browserInUse();
    }

    @Override
    protected File getDefaultProgramPath() {
    	return new File(FirefoxUtil.getApplicationPath());
    }

    @Override
    protected List<String> getDefaultArguments() {
        List<String> args = new ArrayList<String>();
        // -no-remote starts a separate Firefox instance instead of handing off to a running one,
        // and -profile with a path selects the recording profile.
        args.add("-no-remote"); //$NON-NLS-1$
        args.add("-profile"); //$NON-NLS-1$
        args.add(firefoxInstanceUtil.getProfilePath());
        // The startup URL goes last, as the page to open.
        args.add(super.startupURL);
        
        return args;
    }

    @Override
    protected Map<String, String> getDefaultEnvironment() {
        // default environment
        return null;
    }

    @Override
    protected File getDefaultWorkingDir() {
    	// default working dir
        return null;
    }

    public Object getProperty(String name) throws UnsupportedPropertyException {
    	// Exposes the instance helper under this property name; any other name goes to the base
    	// class.
    	if (RecorderHttpCommonUiPlugin.FIREFOX_INSTANCE_UTIL_PROPERTY.equals(name)) {
    		return firefoxInstanceUtil;
    	}
    	return super.getProperty(name);
    }
    
}
