/*
 * Downloads one jar file over HTTPS into a deployable/entrust folder under a given directory, and
 * reads a version text entry back out of the saved jar. Each instance holds a host, port, context
 * path and overwrite flag; the no-argument constructor fixes port 443, a host, a context path from
 * UserEditable and overwrite on. The one-argument getRoamingApplet stores the directory in
 * localDir and hands the instance fields to the five-argument download method. The no-argument
 * getRoamingAppletVersion builds rpt/external_files/ under the platform install location and
 * delegates to the one-argument version.
 */
package com.ibm.rational.test.lt.testgen.http2.legacycode;

import com.ibm.rational.test.lt.testgen.http2.internal.UserEditable;

import java.io.BufferedInputStream;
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
 *  A class for downloading the EPF Roaming applet from Entrust to the
 * local rpt's rpt/external_files/deployable/entrust directory. */
public class EntrustAppletGetter {

	String	 ROAMING_EPF_APPLET_PATH = "/servlets/AppletDownloadServlet/";
	String   ROAMING_EPF_APPLET_JAR_JAR = UserEditable.Entrust_jarjar;
	String   ROAMING_EPF_APPLET_JAR = "entrusttruepassapplet-roamingepf.jar";
    String   DEPLOYABLE_ENTRUST_PATH = "/deployable/entrust/";
    String VERSION_FILE = "version.txt";

	String host;
	int port;
	String path;
	String localDir;
	boolean overwrite = false;
	
	public EntrustAppletGetter() {
		this.host = "secure.entrust.com";
		this.port = 443;
		this.path = UserEditable.EntrustContext;
		this.overwrite = true;
	}
	
	public EntrustAppletGetter ( String host, int port, String path, boolean overwrite) {
		this.host = host;
		this.port  =port;
		this.path = path;
		this.overwrite = overwrite;
	}
	
	public void getRoamingApplet(String localInstallDir) throws MalformedURLException, IOException {
		localDir = localInstallDir;
		// The five-argument method's parameters shadow the fields, so calling it directly ignores
		// host, port, path and overwrite stored here.
		getRoamingApplet(host,port,path,localDir, overwrite);
	}
	
	// Fetch the JAR file from the server and save in the local rpt
	public void getRoamingApplet(
			String host, int port, String path, 
			String dest, boolean overwrite  ) throws MalformedURLException, IOException {
		
		String thePath = dest + DEPLOYABLE_ENTRUST_PATH + File.separator + ROAMING_EPF_APPLET_JAR;
    	File jarfile = new File(thePath);
    	// Parent directories are made first, so canWrite tests a directory that now exists.
    	jarfile.getParentFile().mkdirs();
    	if ( !jarfile.getParentFile().canWrite()  ) { 
    		throw new IOException("Cannot write to directory " +dest);
    	}
    	
    	// An existing jar causes an IOException unless overwrite is true, in which case it is
    	// deleted before the new copy is written.
    	if ( jarfile.exists() ) {
    		if ( !overwrite) {
    			throw new IOException(ROAMING_EPF_APPLET_JAR + " exists");
    		} else  {
    			jarfile.delete();
    		}
    	}
    	// The file is created before the connection opens. The nested finally blocks close the
    	// input stream and then the file, whether or not reading fails.
    	FileOutputStream  fos = new FileOutputStream(jarfile);
    	try {
   		URL url = new URL( "https://"+host+":"+port+path+ROAMING_EPF_APPLET_PATH+ROAMING_EPF_APPLET_JAR);	
    	URLConnection  conn = url.openConnection();
    	conn.connect();
   		BufferedInputStream stream = new BufferedInputStream(conn.getInputStream());
   		try {
   		int value;
   		// Copies byte by byte through the buffer until read returns -1 at end of stream.
   		while ( (value = stream.read() ) != -1 ) {
   			fos.write(value);
   		}
   		} finally {
   		stream.close();
   		}
    	} finally {
    	fos.close();
    	}
	}

	public String getRoamingAppletVersion() throws IOException {
		//get local install location
		Location theLocation = Platform.getInstallLocation();
		URL theURL = theLocation.getURL();
		String thePath = theURL.getPath() + "rpt/external_files/";
		return getRoamingAppletVersion(thePath);
	}
	
	public String getRoamingAppletVersion(String localInstallDir) throws IOException{
		File jarfile = new File(localInstallDir + DEPLOYABLE_ENTRUST_PATH + ROAMING_EPF_APPLET_JAR);
		// A missing jar yields null rather than an exception.
		if (! jarfile.exists() )
			return null;
		ZipFile zf = new ZipFile(jarfile);
		try {
		ZipEntry ze= zf.getEntry(VERSION_FILE);
		InputStream is = zf.getInputStream(ze);
		byte[] version = new byte[100];
		// A single read of up to 100 bytes. Only the l bytes actually read are kept, decoded with
		// the platform default charset.
		int l = is.read(version);
		return new String(version).substring(0, l);
		} finally {
			// Closing the ZipFile also closes the entry stream obtained from it.
			zf.close();
		}
	}
}
