package com.ibm.rational.test.lt.recorder.http.common.ui.internal.clients;

import com.ibm.rational.test.lt.recorder.core.clients.ProcessBuilderClientDelegate;
import com.ibm.rational.test.lt.recorder.core.extensibility.DelegateInitializeException;
import com.ibm.rational.test.lt.recorder.core.extensibility.IClientContext;
import com.ibm.rational.test.lt.recorder.http.common.ui.RecorderHttpCommonUiPlugin;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;

/**
 * Abstract class with common behavior for browser clients.
 *
 */
public abstract class BrowserClientDelegate extends ProcessBuilderClientDelegate {
    
    /**
     * Set in initialize before getDefaultArguments runs, so subclasses can pass it as a launch
     * argument.
     */
    String startupURL;
    
    /**
     * Loads the execution context to configure
     * internal fields of the client.
     * @param context  client context.    
     * @throws DelegateInitializeException  if browser is already running.
     */
    public void initialize(IClientContext context)
            throws DelegateInitializeException {
        super.initialize(context);
        
        // Must be computed before setArguments below, because the subclasses' getDefaultArguments
        // reads startupURL.
        startupURL = getStartupURL(context);
        
        if (browserAlreadyRunning()) {
            // Throwing here leaves program path, arguments, environment and working directory
            // unset.
            throw new DelegateInitializeException(
                    ClientMessages.BROWSER_ALREADY_RUNNING);
        }
        
        setProgramPath(getDefaultProgramPath());
        setArguments(getDefaultArguments());
        Map<String, String> environment = getDefaultEnvironment();
        // A null environment or working directory keeps the base class defaults.
        if (environment != null) {
            setEnvironment(environment);
        }
        File dir = getDefaultWorkingDir();
        if (dir != null) {
            setWorkingDirectory(dir);
        }
    }
    
    //abstract protected methods
    
    /**
     * Return the Browser's executable path.
     * @return executable path
     */
    abstract protected File getDefaultProgramPath();
    
    /**
     * Tell whether the browser is already running.
     * @return true of the browser is already running, false otherwise.
     */
    abstract protected boolean browserAlreadyRunning();
    
    /**
     * Compute the list of arguments to be passed to the launcher as default.
     * @return list of program arguments.
     */
    abstract protected List<String> getDefaultArguments();
    
    /**
     * Return environment for launching browser.
     * @return environment, or null for 'default' (which is used by default).
     */
    abstract protected Map<String, String> getDefaultEnvironment();
    
    /**
     * Return the working directory path for launching browser.
     * @return working directory ; null for unspecified (which is
     *  used by default.)
     */
    abstract protected File getDefaultWorkingDir();
    
    /**
     * Produce the startup page URL: the configured page, else the
     * readme.html help page, else a blank page.
     * @return  A String  representing the startup page
     */
    private String getStartupURL(IClientContext context) {
    	String BLANK_PAGE = "about:blank"; //$NON-NLS-1$
    	
		// see if default startup page is specified in config
    	String sURL = context.getClientConfiguration().
    		getString(IBrowserConstants.browserStartupPage);
    	// A configured value that is not a valid URL, such as one with no scheme, is ignored and
    	// the readme fallback is used.
    	if (sURL != null) {
    		try {
    			URL u = new URL(sURL);
    			return u.toString();
    		}
    		catch (MalformedURLException e) {
    		}
    	}
    	
		// The $nl$ segment makes FileLocator search the locale-specific nl folders for the current
		// locale.
		URL u = FileLocator.find(
			Platform.getBundle(RecorderHttpCommonUiPlugin.PLUGIN_ID),
			new Path ("$nl$/readme.html"), //$NON-NLS-1$
			null);
	    try {
	        if (u==null) {
			    // Falls back to the en_US copy when no locale-specific readme is found.
			    u = Platform.getBundle(RecorderHttpCommonUiPlugin.PLUGIN_ID).getEntry("/nl/en_US/readme.html"); //$NON-NLS-1$
	        }
	        if (u==null) {
	        	return BLANK_PAGE;
	        }
			// Converts the bundle URL to a file: URL, extracting the file if needed, so the
			// external browser can open it.
			URL up = FileLocator.toFileURL(u);
			if (up==null) {
				return BLANK_PAGE;
			}
		    return up.toString();
	    }
	    catch (IOException e) {
	    	// Any I/O failure yields a blank page, so a missing readme never makes initialize
	    	// fail.
	    	return BLANK_PAGE;
	    }
    }
}
