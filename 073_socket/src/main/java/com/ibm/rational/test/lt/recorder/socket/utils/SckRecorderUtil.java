package com.ibm.rational.test.lt.recorder.socket.utils;

import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.recorder.socket.Activator;
import com.ibm.rational.test.lt.recorder.socket.LogConstants;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.URL;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Definition of the socket recorder util methods
 *
 */
public final class SckRecorderUtil {
    
    /**
     * Constant used when following preselected recognition is used
     */
    public static final String GEN_REC_TESTGENID = "GenRec_TestgenID";
    
    /**
     * add a sckConfigParam to the sckConfigParams in string format
     * @param configParams  must be in format param[<param]
     * @param key
     * @param value
     * @return sckConfigParams in string format
     */
    static public String addConfigParam(String configParams, String key, String value)
    {
        // A null or blank value leaves configParams unchanged, so no key without a value is ever
        // written.
        if (value == null || value.trim().length() == 0) return configParams;
        StringBuffer sb = new StringBuffer(configParams);
        // Entries are key>value joined by "<". Example: addConfigParam("a>1", "b", "2") gives
        // "a>1<b>2". The first entry gets no leading "<".
        if (sb.length() > 0)
            sb.append("<");
        sb.append(key);
        sb.append(">");
        sb.append(value);
        return sb.toString();            
    }


    
   
	/**
	 * 
	 * @param port to be tested
	 * @return true if the port in input is available
	 */
	static public boolean isClientPortAvailable(int port)
	{
		try	{
			// A successful bind only shows the port was free at that moment. The socket is closed
			// at once so the port can be reused.
			ServerSocket tmpServersocket = new ServerSocket(port);
			tmpServersocket.close();
			return true;
		}
		catch (IOException e) {
			// port is already in use
		}
		return false;
	}
    
	/**
	 * 
	 * @param originalPort to be tested
	 * @return the originalPort if it is available, a free available new port otherwise.
	 */
    static public int findAvailableClientPort(int originalPort)
    {
        int availablePort=originalPort;
        if(isClientPortAvailable(availablePort))
        	return availablePort;
        try
		{
			// Port 0 asks the OS for any free port. If that bind fails, originalPort is returned
			// unchanged.
			ServerSocket tmpServersocket = new ServerSocket(0);
			availablePort=tmpServersocket.getLocalPort();
			tmpServersocket.close();
		}
		catch (IOException e)
		{
			Log.log(Activator.getDefault(), LogConstants.RPKF0061E_EXCEPTION_FREE_PORT, e);
		}
    	return availablePort;
    }

	// WorkspaceRoot - Static
	private static IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
	
	/**
	 * @param fullPath workspace path
	 * @return the IFile from a workspace-relative filename
	 */
	static public IFile getIFileFromWorkspaceResourcePath(String fullPath)
	{
		// Surrounding whitespace is trimmed so padded paths map to the same workspace file.
		IPath path = new Path(fullPath.trim());
		IFile file = workspaceRoot.getFile(path);
		return file;
	}

	/**
	 * @param url The URL to a resource.
	 * @return An OS file name which can be used in an IO system.
	 */
	static public String getOsFileFromUrl(URL url)
	{
		try 
		{
			url = FileLocator.toFileURL(url);
			return url.getFile();
		} 
		catch (IOException e) 
		{
			Log.log(Activator.getDefault(), LogConstants.RPKF0060E_RESOLVE_IO_EXCEPTION, e);
	    	// If resolving fails, the URL's external form is returned instead of a file path.
	    	return url.toExternalForm();
		}
	}

	
	/**
	 * @param path workspace path
	 * @return an os file name from a workspace-relative filename
	 */
	static public String getOsFileFromWorkspaceResourcePath(String path)
	{	
		IFile file = getIFileFromWorkspaceResourcePath(path);
		return file.getLocation().toString();		
	}

	/**
	 * @param path workspace path
	 * @return true if the workspace resource can be readed
	 */
	static public boolean workspaceResourceCanBeRead(String path)
	{	
		IFile file = getIFileFromWorkspaceResourcePath(path);
		if(file==null || !file.exists() || !file.isAccessible()) 
			return false;
		return true;
	}
	
	/**
	 * @param path workspace path
	 * @return true if the workspace resource can be written correctly
	 */
	static public boolean workspaceResourceCanBeWritten(String path)
	{	
		IFile file = getIFileFromWorkspaceResourcePath(path);
		// A file counts as writable only if it exists, is accessible and is not read-only.
		if(file==null || !file.exists() || !file.isAccessible() || file.isReadOnly()) return false;
		return true;
	}
	
	
}//SckRecorderUtil
