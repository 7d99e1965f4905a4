package com.ibm.rational.test.lt.core.utils;

import com.ibm.rational.test.lt.core.LTCorePlugin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Utility class for creating kerberos config files
 * May need to be modified and/or made more user friendly for general purpose use
 */
public class KerberosConfigFile 
{
	private static final String KRB5_INI = "krb5.ini"; //$NON-NLS-1$
	private static final String DEFAULT_ENCRYPTION = "aes256-cts-hmac-sha1-96 aes128-cts-hmac-sha1-96 des-cbc-md5 rc4-hmac"; //$NON-NLS-1$

	// constructor sets these
	private IProject project; 
	private String clientRealm; 
	private String clientKDC;
	private String serverRealm; 
	private String serverKDC;
	private int port = 88;
	private String dns;
	private String encryption;

	// constant
	private boolean debug = false;
		
	// must set the filename before constructing any file object
	private String m_fileName;
	
	/**
	 * Main constructor. A null or blank encryption, KDC or DNS value is replaced by a default. An
	 * empty serverRealm later selects the single-realm file layout.
	 */
	public KerberosConfigFile(IProject project, String clientRealm, String clientKDC, String serverRealm, String serverKDC, int port, String dns, String encryption)
	{
		this.project = project;
		this.clientRealm = clientRealm; 
		this.clientKDC = clientKDC;
		this.serverRealm = serverRealm; 
		this.serverKDC = serverKDC;
		
		this.port = port;
		this.dns = dns;
		this.encryption = encryption;
		
		// if no kerberos encryption types are specified, set default 
		if (encryption == null || encryption.equalsIgnoreCase("") )
		{
			this.encryption = DEFAULT_ENCRYPTION;		
		}
		// The file name is derived from the project location before anything else, because
		// getFile, createKerberosConfigFile and checkFileConsistency all read m_fileName.
		m_fileName = makeFileName();
	    String domain;
		try {
			// Get computer info and set  default dns and KDC values
			InetAddress local = InetAddress.getLocalHost();
			domain = local.getCanonicalHostName();
			// Drops the first label of the host name, so "host1.example.com" gives "example.com".
			// With no dot, indexOf returns -1 and the whole name is kept.
			domain = domain.substring(domain.indexOf(".")+1);

			// check to see if a KDC was entered.  If not, find and set the default
			if (clientKDC == null || clientKDC.equalsIgnoreCase("") ) {
				this.clientKDC = getKDC();
				log ( "KDC not set so setting to " + this.clientKDC ); //$NON-NLS-1$
			}
			// check to see if a DNS was entered.  If not set the default
			if (dns == null || dns.equalsIgnoreCase("") ) {
				this.dns = domain;
				log( "DNS not set so setting to " + this.dns );  //$NON-NLS-1$
			}
		} catch (IOException ie) {
			// If the local host cannot be resolved, an error dialog is shown and construction
			// still completes. The KDC and DNS keep whatever values were passed in.
			freakOut(ie);
		}
	}
	
	public KerberosConfigFile(IProject project, String clientRealm, String clientKDC, int port, String dns, String encryption)
	{
		// Empty server realm and KDC mean a single-realm configuration.
		this(project, clientRealm, clientKDC, "", "", port, dns, encryption);
	}
	
	public String getFileName()
	{
		return m_fileName;
	}
	
	public KerberosConfigFile(IProject project, String clientRealm, String encryption)
	{
		// Port 88 is the standard Kerberos port. The empty KDC and DNS are filled in by the main
		// constructor.
		this(project, clientRealm, "", 88, "", encryption);
	}
	
	public KerberosConfigFile(IProject project, String clientRealm)
	{
		this(project, clientRealm, DEFAULT_ENCRYPTION);
	}
	
	public File getFile()
	{
		File f = null;
		try
		{
			// A closed project is opened so its location and members can be used. Any failure
			// shows a dialog and the method returns null.
			if (project.exists() && !project.isOpen() )
			{
				NullProgressMonitor monit = new NullProgressMonitor();
				project.open(monit);
			}
			f = new File(m_fileName);
		}
		catch (Exception e)
		{
			freakOut(e);
		}
		return f;
	}

	/**
	 * Create the filename with path information
	 * @return
	 */
	private String makeFileName() {
		// Without a project, the bare name resolves against the process working directory.
		String cfgFileName = KRB5_INI;
		if (project != null) {
			cfgFileName = project.getLocation().toOSString() + 
				System.getProperty("file.separator") +   
				KRB5_INI;
		}
		return cfgFileName;
	}
	
	/**
	 * Creates the krb5.ini file
	 * @return
	 */
	public IFile createKerberosConfigFile()
	{
		IFile result = null;

		boolean includeFantoms = false;
		try {
			File f = getFile();
			if (f == null) 
			{ 
				return null; 	// things have gone south already
			} 
			
			// An existing file is never overwritten, even if it no longer matches the current
			// settings. See checkFileConsistency.
			if (!f.exists()) {
				// if the file does not exist create it and then refresh it in the
				// project tree
				log( "Kerberos config file " + m_fileName + " does not exist, creating default file" ); //$NON-NLS-1$ //$NON-NLS-2$

				PrintWriter pw = new PrintWriter(new FileWriter(m_fileName, false), true);
				if (serverRealm == null || serverRealm.equalsIgnoreCase("") ) 
				{
					pw.println( getConfigFileContents().toString() );
				} 
				else 
				{
					pw.println(getConfigFileContentsCrossRealm().toString() );
				}

				pw.close();
				
				IPath path = new Path(f.getAbsolutePath());
		        // Turns the absolute path into a project-relative one. It strips the project
		        // location segments and drops the device. Example:
		        // C:/ws/proj/krb5.ini with project location C:/ws/proj removes 2 segments, leaving krb5.ini.
		        path = path.removeFirstSegments(project.getLocation().segmentCount()).setDevice(null);
		        IFile file = project.getFile(path);
		        // The file was written through java.io, so the workspace must be refreshed before
		        // it can see it.
		        file.refreshLocal(IResource.DEPTH_ZERO, new NullProgressMonitor());
		        includeFantoms = true;
			} 
			else 
			{ 
				log ("Kerberos config file exists"); //$NON-NLS-1$
			}
		} catch (CoreException ce) {
			freakOut(ce);
		} catch (IOException ge) {
			freakOut(ge);
		}
		// now check to see if the krb5.ini file exists
		result = findIniFile(includeFantoms);
		return result;
	}

	/**
	 * Returns null when the member is missing or does not exist on disk.
	 */
	public IFile findIniFile(boolean includeFantoms) {
		IFile file = (IFile)project.findMember(KRB5_INI, includeFantoms); 
		
		if ( file!=null )
		{
			if ( ! file.exists() ) { file = null; }
		}
		
		return file;
	}
	
	/**
	 * Attempt to retrieve a krb5.ini file
	 * 
	 * @return The file if found, else null
	 */
	public IFile getKerberosConfigFile() {
		// Unlike findIniFile, the result is not checked for existence and may be a phantom member.
		boolean includeFantoms = true;
		IFile file = (IFile)project.findMember(KRB5_INI, includeFantoms); 
		
		return file;
	}
	
	
	private void log( String msg )
	{
		if ( debug )
		{
			System.out.println( msg );
		}
	}
	
	public StringBuffer getConfigFileContents()
	{
		String newline = System.getProperty("line.separator"); //$NON-NLS-1$
		StringBuffer result = new StringBuffer();
		
		// build basics of krb5.ini
		result.append( "[libdefaults]" + newline ); //$NON-NLS-1$
		result.append( "        default_realm = " + clientRealm + newline ); //$NON-NLS-1$
		result.append( "        default_tkt_enctypes = " + encryption + newline ); //$NON-NLS-1$
		result.append( "        default_tgs_enctypes = " + encryption + newline ); //$NON-NLS-1$
		result.append( "[realms]" + newline ); //$NON-NLS-1$
		result.append( "        " + clientRealm + " = {" + newline ); //$NON-NLS-1$ //$NON-NLS-2$
		// A KDC that already contains ":" is treated as host:port and written unchanged. Otherwise
		// the port is appended, so "kdc1" with 88 becomes "kdc1:88".
		if ( clientKDC.contains(":") ) { //$NON-NLS-1$
			result.append( "            kdc = "+ clientKDC + newline ); //$NON-NLS-1$
		} else {
			result.append( "            kdc = "+ clientKDC + ":"+ port + newline ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
		result.append( "            default_domain = " + dns + newline ); //$NON-NLS-1$
		result.append( "        }" + newline ); //$NON-NLS-1$
		result.append( "[domain_realm]" + newline ); //$NON-NLS-1$
		// The leading dot maps every host in the DNS domain to the client realm.
		result.append( "        ." + dns + " = " + clientRealm + newline ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return result;
	}
	
	public StringBuffer getConfigFileContentsCrossRealm()
	{
		String newline = System.getProperty("line.separator"); //$NON-NLS-1$
		StringBuffer result = new StringBuffer();
		
		result.append( "[libdefaults]" + newline ); //$NON-NLS-1$
		result.append( "        default_realm = " + clientRealm + newline ); //$NON-NLS-1$
		result.append( "        default_tkt_enctypes = " + encryption + newline ); //$NON-NLS-1$
		result.append( "        default_tgs_enctypes = " + encryption + newline ); //$NON-NLS-1$
		// A limit of 1 byte makes Kerberos send every request over TCP.
		result.append( "        udp_preference_limit = 1" + newline ); //$NON-NLS-1$
		result.append( "[realms]" + newline ); //$NON-NLS-1$
		result.append( "        " + clientRealm + " = {" + newline ); //$NON-NLS-1$ //$NON-NLS-2$
		if ( clientKDC.contains(":") ) { //$NON-NLS-1$
			result.append( "            kdc = "+ clientKDC + newline ); //$NON-NLS-1$
		} else {
			result.append( "            kdc = "+ clientKDC + ":"+ port + newline ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
		result.append( "            default_domain = " + clientRealm + newline ); //$NON-NLS-1$
		result.append( "        }" + newline ); //$NON-NLS-1$
		// Both realms' KDCs share the same port setting.
		result.append( "        " + serverRealm + " = {" + newline ); //$NON-NLS-1$ //$NON-NLS-2$
		if ( serverKDC.contains(":") ) { //$NON-NLS-1$
			result.append( "            kdc = "+ serverKDC + newline ); //$NON-NLS-1$
		} else {
			result.append( "            kdc = "+ serverKDC + ":"+ port + newline ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
		result.append( "            default_domain = " + serverRealm + newline ); //$NON-NLS-1$
		result.append( "        }" + newline ); //$NON-NLS-1$
		result.append( "[domain_realm]" + newline ); //$NON-NLS-1$
		result.append( "        ." + clientRealm + " = " + clientRealm + newline ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		result.append( "        ." + serverRealm + " = " + serverRealm + newline ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// A value of "." means each realm trusts the other directly, with no intermediate realm.
		result.append( "[capaths]" + newline ); //$NON-NLS-1$
		result.append( "        " + clientRealm + " = {" + newline ); //$NON-NLS-1$ //$NON-NLS-2$
		result.append( "            " + serverRealm + " = ." + newline ); //$NON-NLS-1$ //$NON-NLS-2$
		result.append( "        }" + newline ); //$NON-NLS-1$
		result.append( "        " + serverRealm + " = {" + newline ); //$NON-NLS-1$ //$NON-NLS-2$
		result.append( "            " + clientRealm + " = ." + newline ); //$NON-NLS-1$ //$NON-NLS-2$
		result.append( "        }" + newline ); //$NON-NLS-1$
		return result;
	}
	
	/**
	 * Takes the KDC from the LOGONSERVER environment variable and removes the leading backslashes,
	 * so "\\DC01" becomes "DC01".
	 */
	public static String getKDC()
	{
		String result = System.getenv("LOGONSERVER"); //$NON-NLS-1$
		if ( result == null ) { result = ""; } //$NON-NLS-1$
		if ( result.startsWith("\\") ) //$NON-NLS-1$
		{
			result = result.substring(2);
		}
		return result;
	}
	
	/**
	 * Extremely simple check for an inconsistent krb5.ini file.  
	 * 
	 * Merely checks to make sure the text .kdc, .realm, etc were found that match the 
	 * current settings for KDC, realm, etc. An empty setting counts as found.
	 * 
	 * @return
	 */
	public boolean checkFileConsistency()
	{
		boolean foundClientRealm = false;
		boolean foundClientKDC = false;
		boolean foundServerRealm = "".equals(serverRealm); //$NON-NLS-1$
		boolean foundServerKDC = "".equals(serverKDC); //$NON-NLS-1$
		boolean result = false;
		BufferedReader br = null;

		try {
			String line = null;
			// Matching is a case-insensitive substring test. Each line sets at most one flag,
			// tried in this order: client realm, client KDC, server realm, server KDC.
			br = new BufferedReader( new FileReader( m_fileName ) );
			while ( (line = br.readLine() ) != null ) {
				String lowerLine = line.toLowerCase();
				if ( (clientRealm.equalsIgnoreCase("") || lowerLine.contains( clientRealm.toLowerCase()) ) ) { //$NON-NLS-1$
					foundClientRealm = true;
				} else if ( (clientKDC.equalsIgnoreCase("") || lowerLine.contains( clientKDC.toLowerCase()) ) ) { //$NON-NLS-1$
					foundClientKDC = true;
				} else if ( (serverRealm.equalsIgnoreCase("") || lowerLine.contains( serverRealm.toLowerCase()) ) ) { //$NON-NLS-1$
					foundServerRealm = true;
				} else if ( (serverKDC.equalsIgnoreCase("") || lowerLine.contains( serverKDC.toLowerCase()) ) ) { //$NON-NLS-1$
					foundServerKDC = true;
				}
			}
			
			// All four must be found. A missing or unreadable file gives false.
			if ( foundClientRealm && foundClientKDC )
			{
				if ( foundServerRealm && foundServerKDC )
				{
					result = true;
				}
			}
			
		} catch (FileNotFoundException e) {
			log( "checkFileConsistenty() encountered " + e.toString() ); //$NON-NLS-1$
		} catch (IOException e1) {
			log( "checkFileConsistenty() encountered " + e1.toString() ); //$NON-NLS-1$
		} finally {
			if ( br != null ) {
				try {
					br.close();
				} catch (IOException e2) {
					log( "checkFileConsistenty() encountered " + e2.toString() ); //$NON-NLS-1$
				}
			}
		}
		return result;
	}

	
	
	/**
	 * Opens a modal error dialog, so it has to run on the SWT UI thread.
	 */
	private void freakOut(Throwable ex) {
		Shell sh = Display.getDefault().getActiveShell();
		String title= "Hold On There Evangeline";
		String message= "A problem was encountered related to the" +
			" Kerberos configuration file " + KRB5_INI +"."; 
		Status status= new Status(IStatus.ERROR, LTCorePlugin.getID(), ex.getMessage(), ex); //$NON-NLS-1$$
		ErrorDialog.openError(sh, title, message, status); 
	}
	
	
}
