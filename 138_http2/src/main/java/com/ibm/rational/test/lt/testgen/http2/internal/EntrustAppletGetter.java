package com.ibm.rational.test.lt.testgen.http2.internal;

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
 * Downloads a jar of jars over HTTPS from host, port and path, extracts the applet jar into dest
 * plus /deployable/entrust/, then deletes the downloaded jar of jars.
 */
public class EntrustAppletGetter {
	String ROAMING_EPF_APPLET_PATH = "/servlets/AppletDownloadServlet/"; //$NON-NLS-1$
	String ROAMING_EPF_APPLET_JAR_JAR = UserEditable.Entrust_jarjar;
	String ROAMING_EPF_APPLET_JAR = "entrusttruepassapplet-roamingepf.jar"; //$NON-NLS-1$
	String DEPLOYABLE_ENTRUST_PATH = "/deployable/entrust/"; //$NON-NLS-1$
	String VERSION_FILE = "version.txt"; //$NON-NLS-1$
	String host;
	int port;
	String path;
	String localDir;
	boolean overwrite = false;
	
	public EntrustAppletGetter() {
		host = "www.entrust.com"; //$NON-NLS-1$
		port = 443;
		path = UserEditable.EntrustContext;
		overwrite = true;
	}
	
	public EntrustAppletGetter(String host, int port, String path, boolean overwrite) {
		this.host = host;
		this.port = port;
		this.path = path;
		this.overwrite = overwrite;
	}
	
	/**
	 * Downloads the roaming applet from entrust over SSL
	 * @param localInstallDir Local directory to which the jars and applet are to be downloaded
	 * @throws MalformedURLException
	 * @throws IOException
	 */
	public void getRoamingApplet(String localInstallDir) throws MalformedURLException, IOException {
		localDir = localInstallDir;
		getRoamingApplet(host, port, path, localDir, overwrite);
	}
	
	/**
	 * Downloads the roaming applet from entrust over SSL
	 * @param host Entrust host to download the applet from
	 * @param port Entrust port to download the applet from
	 * @param path Entrust URL Path to download the applet from
	 * @param dest Local directory to which the jars and applet are to be downloaded
	 * @throws MalformedURLException
	 * @throws IOException
	 */
	public void getRoamingApplet(String host, int port, String path, String dest, boolean overwrite) throws MalformedURLException, IOException {
		File jarfile;
		FileOutputStream jarOutput = null;
		File appletJarFile;
		FileOutputStream appletOutput = null;	
		ZipFile zf = null;
		BufferedInputStream stream = null;
		ZipEntry ze;
		
		String thePath = dest + DEPLOYABLE_ENTRUST_PATH + File.separator + ROAMING_EPF_APPLET_JAR_JAR;
		jarfile = new File(thePath);
		jarfile.getParentFile().mkdirs();
		
		if (!jarfile.getParentFile().canWrite()) {
			throw new IOException("Cannot write to directory " + dest); //$NON-NLS-1$
		}
		
		// With overwrite false, an existing file stops the call before any connection is made.
		if (jarfile.exists()) {
			if (!overwrite)  {
				throw new IOException(ROAMING_EPF_APPLET_JAR_JAR + " exists");
			}
			
			jarfile.delete();
		}
		
		// Both output files are created or truncated before the connection opens, so a failed
		// download leaves them empty.
		try {
		jarOutput = new FileOutputStream(jarfile);
		
		appletJarFile = new File(dest + DEPLOYABLE_ENTRUST_PATH + File.separator + ROAMING_EPF_APPLET_JAR);
		if (appletJarFile.exists()) {
			if (!overwrite) {
				throw new IOException(ROAMING_EPF_APPLET_JAR + " exists");
			}
			
			appletJarFile.delete();
		}
		
		appletOutput = new FileOutputStream(appletJarFile);
		
		
		
		URL url = new URL("https://"+host+":"+port+path+ROAMING_EPF_APPLET_PATH+ROAMING_EPF_APPLET_JAR_JAR);
		
		// write the jar of jars to the filesystem
		URLConnection conn = url.openConnection();
		conn.connect();
		stream = new BufferedInputStream(conn.getInputStream());
		int b;
		
		// The copy is byte by byte, and the buffered stream keeps each byte from being a separate
		// network read.
		while ((b = stream.read()) != -1) {
			jarOutput.write(b);
		}
		
		stream.close();
		jarOutput.close();
		

		// extract the applet from the jar of jars with a zipfile
		zf = new ZipFile(jarfile);
		// The applet jar is an entry inside the downloaded jar of jars.
		ze = zf.getEntry(ROAMING_EPF_APPLET_JAR);	
		InputStream appletStream = zf.getInputStream(ze);
		
		while ((b = appletStream.read()) != -1) {
			appletOutput.write(b);
		}
		
		zf.close();
		appletOutput.close();
		

		//delete the jar of jars
		jarfile.delete();
		} finally {
			if (stream != null) {
				stream.close();
			}
			if (jarOutput != null) {
				jarOutput.close();
			}
			if (zf != null) {
				zf.close();
			}
			if (appletOutput != null) {
				appletOutput.close();
			}
		}
	}
	
	/**
	 * Get the version of the roaming applet stored in the default location
	 * @return The version
	 * @throws IOException
	 */
	public String getRoamingAppletVersion() throws IOException {
		Location   theLocation = Platform.getInstallLocation();
		URL theURL = theLocation.getURL();
		String thePath = theURL.getPath()+"rpt/external_files/"; //$NON-NLS-1$
		return getRoamingAppletVersion(thePath);
	}
	
	/**
	 * Gets the version of the roaming applet
	 * @param localInstallDir The directory where the applet is stored
	 * @return Version as a string
	 * @throws IOException
	 */
	public String getRoamingAppletVersion(String localInstallDir) throws IOException {
		File jarfile;
		
		// No separator is added here, because DEPLOYABLE_ENTRUST_PATH already ends with "/".
		jarfile = new File(localInstallDir + DEPLOYABLE_ENTRUST_PATH + ROAMING_EPF_APPLET_JAR);
		
		if (!jarfile.exists()) {
			// A null result means no applet jar is installed under localInstallDir.
			return null;
		}
		
		ZipFile zf = new ZipFile(jarfile);
		try {
		ZipEntry ze = zf.getEntry(VERSION_FILE);
		InputStream is = zf.getInputStream(ze);
		
		// Only a single read of up to 100 bytes is used, and it is decoded with the platform
		// default charset.
		byte [] version = new byte[100];
		int b = is.read(version);
		return (new String(version).substring(0, b));
		} finally {
			zf.close();
		}
	}
}
