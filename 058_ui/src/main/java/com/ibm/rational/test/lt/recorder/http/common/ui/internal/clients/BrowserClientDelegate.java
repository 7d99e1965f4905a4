package com.ibm.rational.test.lt.recorder.http.common.ui.internal.clients;

import com.ibm.rational.test.lt.recorder.core.clients.ProcessBuilderClientDelegate;
import com.ibm.rational.test.lt.recorder.core.extensibility.DelegateInitializeException;
import com.ibm.rational.test.lt.recorder.core.extensibility.IClientContext;
import com.ibm.rational.test.lt.recorder.http.common.ui.RecorderHttpCommonUiPlugin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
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
     * Tells whether a process of that name runs: of the current user on Windows (tasklist), of
     * anyone on Linux (ps -e, the command is the last column) and Mac OS X (ps aux, the name
     * anywhere in a line that holds no {@link #getExclusions() exclusion}).
     * @return false when the process list can't be read, or on another platform
     */
    protected boolean processAlreadyRunningFromProcessList(String processName) {
        String os = Platform.getOS();
        String[] cmdLine;
        if (os.equals(Platform.OS_WIN32)) {
            String userName = System.getenv("USERNAME"); //$NON-NLS-1$
            String domainName = System.getenv("USERDOMAIN"); //$NON-NLS-1$
            if (userName == null) {
                cmdLine = new String[] {"tasklist.exe"}; //$NON-NLS-1$
            } else {
                cmdLine = new String[] {"tasklist.exe", "/fi", "imagename eq " + processName, "/fi", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                        "username eq " + (domainName != null ? domainName + "\\" + userName : userName)}; //$NON-NLS-1$ //$NON-NLS-2$
            }
        } else if (os.equals(Platform.OS_LINUX)) {
            cmdLine = new String[] {"ps", "-e"}; //$NON-NLS-1$ //$NON-NLS-2$
        } else if (os.equals(Platform.OS_MACOSX)) {
            cmdLine = new String[] {"ps", "aux"}; //$NON-NLS-1$ //$NON-NLS-2$
        } else {
            return false;
        }
        try (BufferedReader input = new BufferedReader(new InputStreamReader(new ProcessBuilder(cmdLine).start().getInputStream()))) {
            String exclusions = getExclusions();
            String line;
            while ((line = input.readLine()) != null) {
                String[] rets = line.trim().split("\\s+"); //$NON-NLS-1$
                if (rets.length > 1) {
                    String name = os.equals(Platform.OS_LINUX) ? rets[rets.length - 1] : rets[0];
                    if (processName.equalsIgnoreCase(name)) {
                        return true;
                    }
                    if (os.equals(Platform.OS_MACOSX) && line.contains(processName)
                            && (exclusions == null || !line.contains(exclusions))) {
                        return true;
                    }
                }
            }
        } catch (IOException e) {
            RecorderHttpCommonUiPlugin.getDefault().logError(e);
        }
        return false;
    }

    /**
     * @return text that marks the process list lines not to count (Mac OS X), or null
     */
    protected String getExclusions() {
        return null;
    }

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
