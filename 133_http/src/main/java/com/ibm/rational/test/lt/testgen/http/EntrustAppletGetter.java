package com.ibm.rational.test.lt.testgen.http;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.service.datalocation.Location;

/**
 * For Roaming EPF tests scenarios we need an Entrust Applet to extract
 * cert information from the payload of a cert request. This class gets any
 * necessary applets the user may need from the configured Entrust host.
 */

public class EntrustAppletGetter
{
    
    String ROAMING_EPF_APPLET_PATH = "/servlets/AppletDownloadServlet/";
    String ROAMING_EPF_APPLET_JAR_JAR = UserEditable.Entrust_jarjar;
    String ROAMING_EPF_APPLET_JAR = "entrusttruepassapplet-roamingepf.jar";
    String DEPLOYABLE_ENTRUST_PATH = "/deployable/entrust/";
    String VERSION_FILE = "version.txt";
    
    String host;
    String path;
    String localDir;
    int port;
    boolean overwrite = false;

    public EntrustAppletGetter()
    {
		this.host = "www.entrust.com";
		this.port = 443;
		this.path = UserEditable.EntrustContext;
		this.overwrite = true;
    }

    public EntrustAppletGetter(String host,
			       int port,
			       String path,
			       boolean overwrite)
    {
		this.host = host;
		this.port = port;
		this.path = path;
		this.overwrite = overwrite;
    }
    
    public void getRoamingApplet(String localInstallDir)
    	throws MalformedURLException,
    		IOException
    {
    	this.localDir = localInstallDir;
    	getRoamingApplet(this.host,
    			this.port,
    			this.path,
    			this.localDir,
    			this.overwrite);
    }
    
    public void getRoamingApplet(String host,
				 int port,
				 String path,
				 String dest,
				 boolean overwrite)
	throws MalformedURLException,
	       IOException
    {
		// Create the directories.
		String thePath = dest + DEPLOYABLE_ENTRUST_PATH + File.separator + ROAMING_EPF_APPLET_JAR_JAR;
		File jarfile = new File(thePath);
		jarfile.getParentFile().mkdirs();
	
		// Confirm dest writable.
		if (!jarfile.getParentFile().canWrite())
		    throw new IOException("Cannot write to directory " + dest);
	
		// See if file exists and delete if necessary.
		if (jarfile.exists()) {
		    if (!overwrite)
		    	throw new IOException(ROAMING_EPF_APPLET_JAR_JAR + " exists");
		    jarfile.delete();
		}
		
		//set up the outstream file
		FileOutputStream fos1 = new FileOutputStream(jarfile);
		FileOutputStream fos2 = null;
		BufferedInputStream stream = null;
		ZipFile zf = null;
		try {
		
		// Need to do this check on the applet jar as well
		File appletJarFile = new File(dest + DEPLOYABLE_ENTRUST_PATH + File.separator + ROAMING_EPF_APPLET_JAR);
		if (appletJarFile.exists()) {
		    if (!overwrite)
		    	throw new IOException(ROAMING_EPF_APPLET_JAR + " exists");
		    appletJarFile.delete();		    
		}
		
		fos2 = new FileOutputStream(appletJarFile);
	    URL url = new URL("https://" + host + ":" + port + path + ROAMING_EPF_APPLET_PATH + ROAMING_EPF_APPLET_JAR_JAR);
	    
	    URLConnection conn = url.openConnection();
	    conn.connect();
	    stream = new BufferedInputStream(conn.getInputStream());
	    int b;
	    while(true) {
	    	b=stream.read();
	    	if(b==-1)
	    		break;
	    	fos1.write(b);
	    }
	    stream.close();
	    fos1.close();
	    
	    //now we need to strip out the contained jar file.
	    zf = new ZipFile(jarfile);
	    ZipEntry ze = zf.getEntry(ROAMING_EPF_APPLET_JAR);
	    InputStream is = zf.getInputStream(ze);
	    while(true) {
	    	b=is.read();
	    	if(b==-1)
	    		break;
	    	fos2.write(b);
	    }
	    zf.close();
	    fos2.close();
	    
	    //throw away the zip of the jar
	    jarfile.delete();
		} finally {
		    closeQuietly(stream);
		    closeQuietly(zf);
		    closeQuietly(fos1);
		    closeQuietly(fos2);
		}
    }

    private static void closeQuietly(Closeable c)
    {
	if (c == null)
	    return;
	try {
	    c.close();
	} catch (IOException e) {
	    // ignore
	}
    }
    	
    /*
     * Is not guaranteed to work. To retrieve the version of a specific jar file
     * you want to use getRoamingAppletVersion(String localInstallDir). It is
     * preferable to use that method instead. 
     */
    public String getRoamingAppletVersion() throws IOException
    {
	Location theLocation = Platform.getInstallLocation();
	URL theURL = theLocation.getURL();
	String thePath = theURL.getPath() + "rpt/external_files/";
	return getRoamingAppletVersion(thePath);
    }
    
    public String getRoamingAppletVersion(String localInstallDir) throws IOException
    {
	File jarfile = new File(localInstallDir + DEPLOYABLE_ENTRUST_PATH + ROAMING_EPF_APPLET_JAR);
	if(!jarfile.exists())
	    return null;
	    
	ZipFile zf = new ZipFile(jarfile);
	try {
	ZipEntry ze = zf.getEntry(VERSION_FILE);
	InputStream is = zf.getInputStream(ze);
	byte[] version = new byte[100];
	int b = is.read(version);
	return new String(version).substring(0, b);
	} finally {
	    zf.close();
	}
    }
}
