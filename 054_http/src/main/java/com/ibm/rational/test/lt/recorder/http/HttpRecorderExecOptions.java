package com.ibm.rational.test.lt.recorder.http;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.hyades.execution.recorder.Recorder;
import org.eclipse.hyades.execution.recorder.RecorderFactory;
import org.eclipse.tptp.test.provisional.recorder.framework.AbstractRecorderExecOptionsProvider;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IRecorderPageProvider;
import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;

public class HttpRecorderExecOptions extends AbstractRecorderExecOptionsProvider 
{
	/** Name of environment variable used to specify the HTTP Annotation server port. */
	public static final String ANNOTATION_SERVER_PORT_ENV_VAR = "RPT_ANNOTATION_SERVER_PORT";
	
	/**
	 * Static, so it is shared by all instances. It stays -1 until getVMArgs() finds a port.
	 */
	private static int lastAnnotationRecorderPort = -1;

	public HttpRecorderExecOptions()
	{
	}
	
	/** 
	 * Get an array of jars required by the recorder.
	 * An execution on an application being recorded would need the following jars of the recorder.
	 * To name an example, a system executing the recorded application may not have a workspace in which
	 * the recorder is installed.
	 * @return
	 */
	public File[] getRecorderJars() {
		String[] plugins;
		
		plugins = new String[] {
			"com.ibm.rational.test.lt.recorder.http"
			};
			
		File[] files = new File[plugins.length];
		for (int i = 0; i < plugins.length; i++) {
			Bundle bundle = Platform.getBundle(plugins[i]);
		    Object classPath = bundle.getHeaders().get(Constants.BUNDLE_CLASSPATH);
		    URL url = null;
		    
		    // Falls back to the bin folder when the Bundle-ClassPath entry is absent from the
		    // bundle.
		    if(classPath == null || bundle == null || bundle.getEntry(classPath.toString()) == null){
		    	// The bundle class path entry does not exist. Lets check if 
		    	// bundle resides in bin folder
		    	url = bundle.getEntry("bin");
		    }
		    
		    
		    boolean needJaring = false;
		    String jarFile = null;
		    
		    if(classPath != null && bundle != null && bundle.getEntry(classPath.toString()) != null)
		    {
		    	try
		    	{
		    		String library = classPath.toString();
		    		System.out.println(library);
		    		// FileLocator.toFileURL turns the bundle entry URL into a local file one; the
		    		// FileLocator.resolve result is discarded.
		    		url = FileLocator.toFileURL(bundle.getEntry(library));
		    		FileLocator.resolve(url);
		    		jarFile = url.getFile();
		    	}
		    	catch(IOException e)
		    	{
		    		e.printStackTrace();
		    	}
		    }	
		    else
		    {
		    	if(url != null)
		    	{
		    		needJaring = true;
		    		
					try {
						url =  FileLocator.resolve(url);
						jarFile = url.getPath();
					} catch (IOException e) {
						e.printStackTrace();
					}
		    	}
		    	else
		    	{
		    		try
		    		{
						url =  FileLocator.resolve(bundle.getEntry(""));
						jarFile = url.getPath();
			    		// For a path like "file:/x/p.jar!/", dropping the first 5 and last 2
			    		// characters leaves "/x/p.jar".
			    		jarFile = jarFile.substring(5, jarFile.length()-2);
		    		}
		    		catch( IOException e)
		    		{
		    			e.printStackTrace();
		    		}
		    	}
		    }
			
			try {
				
				// generate a jar file
				if(needJaring){
					
					// One buffer is reused for every file copied into the jar.
					byte dataBuffer[] = new byte[65535];
					
					// The jar is written one level above the bin folder and named after the
					// bundle; an existing file is overwritten.
					String name = "../"+plugins[i]+".jar";
					
					if(jarFile.endsWith("/"))
					{
						jarFile = jarFile + name; 
					}
					else
					{
						jarFile = jarFile+"/"+name;
					}
					
					JarOutputStream jos = new JarOutputStream(new BufferedOutputStream(new FileOutputStream(jarFile)));
					
					try {
						collectFiles(new File(url.getFile()), url.getFile(), dataBuffer, jos);
					} finally {
						jos.close();
					}
				}
				
				files[i] = new File(jarFile);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return files;
	}
	
	/**
	 * Iterates from the given file and collects files with their relative names with respect to binDirectoryPath
	 * 
	 * @param dir
	 * @param binDirectoryPath
	 * @param dataBuffer
	 * @param jos
	 * @throws Exception
	 */
	private void collectFiles(File dir, String binDirectoryPath, byte[] dataBuffer, JarOutputStream jos) throws Exception{
		
		File f[] = dir.listFiles();
		for(int i=0;i<f.length;i++){
			
	    	if(f[i].isFile()){
	    		
	        	String fileName = f[i].getAbsolutePath();
	            
	    		//make the Input Stream to read file
	    		BufferedInputStream buffi = new BufferedInputStream(new FileInputStream(fileName));
	    		try {
	     		
	     		// The entry name is the file path minus the base, keeping the base's last
	     		// character, then any leading '/' is dropped. With base "/p/bin/" and file
	     		// "/p/bin/a/B.class" this gives "a/B.class".
	     		String path = fileName.substring(binDirectoryPath.length() - 1);
	     		path = path.replace(File.separatorChar, '/');
	     		if (path.startsWith("/")) {
	     			path = path.substring(1);
	     		}
	     		jos.putNextEntry(new JarEntry(path));
	     		
	    		int byteCount;
	    		
	    		while ((byteCount = buffi.read(dataBuffer, 0, dataBuffer.length)) != -1)
	    		{
	    			jos.write(dataBuffer, 0,byteCount);
	    		}
	                 		
	    		//close the stream
	            jos.closeEntry();
	    		} finally {
	    		// Each input stream is closed after its entry, so open files do not pile up during
	    		// recursion.
	    		buffi.close();
	    		}
	    		
	        }else{
	        	collectFiles(f[i], binDirectoryPath, dataBuffer, jos);
	        }
		}
	}
	
	public String getVMArgs()
	{
		String args = super.getVMArgs();
		
		IRecorderPageProvider wizardProv = (IRecorderPageProvider)RecorderFactory.getInstance().getWizardPageProvider(getRecorderID(), false);
		Recorder rec = getRecorder();
		if(wizardProv != null && rec != null)
		{
			String path = wizardProv.getValue("CDCPATH");
			if(path != null && path.length() > 0)
			{
				// The path is wrapped in double quotes as a system property, and added only when
				// non-empty; the password below whenever it is non-null.
				args += " -DCDCPATH=\""+path+"\"";
			}
			String password = wizardProv.getValue("CDCPASSWORD");
			if(password != null)
			{
				// The password goes in an argument file that only this user can read, not on the
				// command line that any local user can see; the java launcher reads the file's quoted
				// argument, where a backslash escapes a quote or a backslash, as the system property.
				try {
					Path argFile = Files.createTempFile("cdc", ".args");
					argFile.toFile().deleteOnExit();
					Files.write(argFile, ("\"-DCDCPASSWORD="+password.replace("\\", "\\\\").replace("\"", "\\\"")+"\"").getBytes());
					args += " \"@"+argFile+"\"";
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// A new port is chosen on every call, and the static field is overwritten for
			// getLastAnnotationRecorderPort().
			lastAnnotationRecorderPort = findFreePort();
			if(lastAnnotationRecorderPort!=-1){
				args += " -D"+ANNOTATION_SERVER_PORT_ENV_VAR +"="+lastAnnotationRecorderPort;
			}
		}
		return args;
	}
	
	private static int findFreePort() {
		ServerSocket server = null;
	    try {
	        // Port 0 lets the system pick any free port. The socket is closed before returning, so
	        // the port was only known to be free at that moment.
	        server = new ServerSocket(0);
	        return server.getLocalPort();
		} catch (IOException e) {
			return -1;
		} finally {
	        if (server != null)
				try {
					server.close();
				} catch (IOException e) {
					// ignore
				}
		}
	}
	
	/** Returns the annotation server port chosen by the last call to getVMArgs(), or -1 if none was found.
	 */
	public static int getLastAnnotationRecorderPort() {
		return lastAnnotationRecorderPort;
	}
}
