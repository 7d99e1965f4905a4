/*
 * Writes a krb5.ini Kerberos configuration into a workspace project and points the JVM's
 * java.security.krb5.conf property at it. A missing KDC is filled from the Windows logon server
 * and a missing DNS domain from the local host name, with fixed placeholders as a last resort. The
 * realm is written as given.
 */
package com.ibm.rational.ttt.common.ustc.resources.util;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;
import com.ibm.rational.ttt.common.ustc.resources.resolver.ResourceProxyUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.NullProgressMonitor;

/*
 *  Creation of Kerberos configuration file
 */
public class KerberosConfFile {
	
	private KerberosConfFile(){
		// Creation prevented
	}
	
	public static ResourceProxy createConfigFile(IProject project, String realm, String kdc, String dns) {
		return createConfigFile(project, realm, kdc, dns, false);
	}
	
	public static IFile getConfigFile(IProject project){
		// Unlike the App.config helper, a null project is not checked here.
		return project.getFile("krb5.ini");
	}
	
	public static ResourceProxy createConfigFile(IProject project, String realm, String kdc, String dns, boolean override){
		if (project == null) throw new IllegalArgumentException("project");
		
		try{
			String encryption = "aes256-cts-hmac-sha1-96 aes128-cts-hmac-sha1-96 des3-cbc-sha1 des-cbc-md5 des-cbc-crc";
			// A null kdc is looked up from LOGONSERVER. If that also yields null, the placeholder
			// below is used.
			if (kdc == null) kdc = getKDC();
			if (dns == null) {			
				try {
					InetAddress local = InetAddress.getLocalHost();
					String domain = local.getCanonicalHostName();
					// The domain is everything after the first dot of the canonical host name, so
					// host.example.com gives example.com. A name with no dot is kept whole, since
					// indexOf returns -1 and the substring starts at 0.
					dns = domain.substring(domain.indexOf(".") + 1);
				} catch (UnknownHostException e) {
					LoggingUtil.INSTANCE.error(KerberosConfFile.class, e);
					dns = "DNS";
				}
			}

			if(kdc == null){
				kdc = "kdc";
			}
			
			IFile file = getConfigFile(project);
			
			// Lines end in CRLF. The realm block lists the kdc and the dns domain, and the
			// domain_realm section maps .dns back to the realm.
			String contents = new String("[libdefaults]\r\n"+
					"        default_realm = " + realm + "\r\n"+
					"        default_tkt_enctypes = " + encryption + "\r\n"+
					"        default_tgs_enctypes = " + encryption + "\r\n"+
					"[realms]\r\n"+
					"        " + realm + " = {\r\n"+
					"            kdc = " + kdc + "\r\n"+
					"            default_domain = " + dns + "\r\n"+
					"        }\r\n"+
					"[domain_realm]\r\n"+
					"        ." + dns + " = " + realm);
			
			ByteArrayInputStream input = new ByteArrayInputStream(contents.getBytes());
			// The system property is set before the file is written, so it changes even when
			// writing later fails.
			System.setProperty("java.security.krb5.conf", file.getLocation().toOSString());
			
			// Existing content is replaced only when override is set. Otherwise an existing file
			// is left untouched.
			if (file.exists() && override){
				if(!file.isSynchronized(IResource.DEPTH_ZERO)) {
					file.refreshLocal(IResource.DEPTH_ZERO, new NullProgressMonitor());
				}
				file.setContents(input, 0, null);
			}
			else if(!file.exists()){
				file.create(input, true, null);
			}
			
			input.close();
			
			return ResourceProxyUtil.createResourceProxy(file);
		}catch(Exception e){
			LoggingUtil.INSTANCE.error(KerberosConfFile.class, e);
			return null;
		}
	}
	
	/*
	 * Get the KDC server from a logon server
	 */
	private static String getKDC(){
		try{			 
			String[] cmd = { "cmd", "/c", "set" };
	        String variable = "LOGONSERVER=\\\\";
	        String logonserver = null;
	 
	        Process proc = Runtime.getRuntime().exec(cmd);
	        InputStream is = proc.getInputStream();
	        BufferedReader br = new BufferedReader(new InputStreamReader(is));
	        String str;
	        while ((str = br.readLine()) != null) {
	            // Keeps the text after the prefix's length on a matching line, so
	            // LOGONSERVER=\\DC01 gives DC01. A later matching line overwrites an earlier one,
	            // and any failure returns null.
	            if (str.indexOf(variable) != -1)
	                logonserver = str.substring(variable.length());
	        }
	        proc.destroy();
	        
	        return logonserver;
		}catch(Exception exc){
			return null;
		}
	}
}
