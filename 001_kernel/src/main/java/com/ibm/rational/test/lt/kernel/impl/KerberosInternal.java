/*
 * Obtains a Kerberos SPNEGO token for an HTTP Authorization header. It logs a principal in through
 * a JAAS Krb5LoginModule and then starts a GSS-API security context as that Subject.
 * getKerberosSpnegoTicket stores the user, password, realms, service and host in instance fields,
 * runs login and commit into a new Subject, then calls getTGS. getTGS reads those same fields
 * inside Subject.doAs and returns the Base64 form of the first context token. The inner callback
 * handler reads the stored principal and password, so they must be set before login runs. test and
 * main send a token to a URL from the command line.
 */
package com.ibm.rational.test.lt.kernel.impl;

import com.ibm.rational.test.lt.kernel.IKerberos;
import com.ibm.rational.test.lt.kernel.KerberosException;
import com.ibm.rational.test.lt.kernel.logging.ISimpleLog;
import com.ibm.rational.test.lt.provider.crypto.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivilegedAction;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.spi.LoginModule;

import org.ietf.jgss.GSSContext;
import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSManager;
import org.ietf.jgss.GSSName;
import org.ietf.jgss.Oid;

public class KerberosInternal implements IKerberos {
	private String principal;
	private String password;
	private String clientRealm;
	/**
	 * Holds either an empty string or a realm already prefixed with '@', so it can be appended
	 * directly to the service/host target name.
	 */
	private String serverRealm = "";
	private String service;
	private String server;
	/**
	 * Set from inside the anonymous privileged action, which cannot assign a local variable; null
	 * after doAs means token creation failed.
	 */
	private String theTicket;
	private Subject subject;
	private ISimpleLog logger;
	private boolean debug = false;

	public KerberosInternal() {
	}

	public KerberosInternal(ISimpleLog logger, boolean debug) {
		this.logger = logger;
		this.debug = debug;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.rational.test.lt.kernel.IKerberos#getKerberosSpnegoTicket(java.lang.String,
	 * java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	public String getKerberosSpnegoTicket(String user, String pw,
											String realm,	String targetService,
											String targetServer)
														throws KerberosException {
		// Passes an empty server realm, so the target name gets no realm suffix unless the
		// rptKerberosServerRealm system property is set.
		return getKerberosSpnegoTicket(user, pw, realm, "", targetService, targetServer);
	}

	public String getKerberosSpnegoTicket(String user, String pw, String clientRealm,
											String serverRealm, String targetService,
											String targetServer) throws KerberosException {
		Class c = null;
		principal = user;
		if (clientRealm != null && clientRealm.length() > 0 && user.indexOf('@') == -1) {
			principal = user + "@" + clientRealm;
		}
		password = pw;
		this.clientRealm = clientRealm;
		this.serverRealm = serverRealm;
		this.service = targetService;
		this.server = targetServer;

		// Drops any port, so "webhost:9080" becomes "webhost", because the target principal names
		// a host and not an endpoint.
		if (server.indexOf(":") != -1) {
			server = server.substring(0, server.indexOf(":"));
		}
		// The RPTKERBSERVER environment variable replaces the host entirely and is applied after
		// port stripping, so the alias is used exactly as given.
		String serverAlias = System.getenv("RPTKERBSERVER");
		if (serverAlias != null) {
			server = serverAlias;
		}

		log("getKerberosSpnegoTicket:  user=" + user + " pw=********" +
								" clientRealm=" + clientRealm + 
								" serverRealm=" + serverRealm +
								" service=" + service + " server=" + server);

		if (this.serverRealm == null) {
			this.serverRealm = "";
		}
		// Turns a realm such as "R" into "@R", while null or empty leaves the suffix empty.
		if (!this.serverRealm.equalsIgnoreCase("")) {
			this.serverRealm = "@" + this.serverRealm;
		}
		// The system property overrides whatever realm was passed in, including an empty one.
		if (System.getProperty("rptKerberosServerRealm") != null) {
			this.serverRealm = "@" + System.getProperty("rptKerberosServerRealm");
		}

		log("Server realm is '" + this.serverRealm + "'");
		log("java.security.krb5.conf=" + System.getProperty("java.security.krb5.conf"));
		// Makes JGSS take credentials only from the Subject active in Subject.doAs, which is why
		// getTGS runs inside doAs on the Subject filled by commit.
		System.setProperty("javax.security.auth.useSubjectCredsOnly", "true");
		
		// Only the principal option is set; every other setting comes from the login module
		// defaults and the krb5 configuration.
		Map<String,String> options = new HashMap<String,String>();
		options.put("principal", principal);

		// Subject that receives the credentials obtained by the login module
		subject = new Subject();

		// The class is loaded by name, IBM first and then Sun, so the code works on either JVM
		// without a compile-time dependency on either module.
		try {
			// try to use the IBM login module first if is available.
			c = Class.forName("com.ibm.security.auth.module.Krb5LoginModule");
		} catch (ClassNotFoundException e) {
			// IBM login module not found.  Try to use the Sun login module.
			try {
				c = Class.forName("com.sun.security.auth.module.Krb5LoginModule");
			} catch (ClassNotFoundException e1) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				e1.printStackTrace(new PrintWriter(baos, true));
				log(baos.toString());
				throw new KerberosException("Unable to instantiate login module", e1);
			}
		}

		LoginModule loginModule = null;
		try {
			Constructor constructor = c.getConstructor();
			loginModule = (LoginModule) constructor.newInstance();
			// The callback handler supplies the name and password; the shared-state map is passed
			// as null.
			loginModule.initialize(subject,
										new RPTKerberosCallbackHandler(),
										null, 
										(Map<String,?>) options);
			// login authenticates and commit stores the resulting credentials in subject, and
			// getTGS depends on them. Any failure here, including a KerberosException thrown by
			// getTGS, is rewrapped as "Kerberos login failed".
			loginModule.login();
			loginModule.commit();
			return getTGS();
		} catch (Exception e) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			e.printStackTrace(new PrintWriter(baos, true));
			log(baos.toString());
			throw new KerberosException("Kerberos login failed", e);
		}
	}

	/**
	 * Requires subject, principal, service, server and serverRealm to have been set by a prior
	 * getKerberosSpnegoTicket call; theTicket is reset so a stale token is never returned.
	 */
	public String getTGS() throws KerberosException {
		theTicket = null;
		Subject.doAs(subject, new PrivilegedAction() {
			// start subject
			public Object run() {
				try {
					String krb5Oid = "1.2.840.113554.1.2.2";
					String spnegoOid = "1.3.6.1.5.5.2";
					Oid krb5MechOid = new Oid(krb5Oid);
					Oid spnegoMechOid = new Oid(spnegoOid);
					GSSManager manager = GSSManager.getInstance();
					GSSCredential clientGssCreds = null;

					log("create credential using Kerberos ticket in the subject");
					log("javax.security.auth.useSubjectCredsOnly=" +
							System.getProperty("javax.security.auth.useSubjectCredsOnly"));

					// Builds a credential for the principal under krb5MechOid, then adds an
					// element for spnegoMechOid so the context below can be created with that
					// mechanism.
					GSSName gssUserName = manager.createName(principal, GSSName.NT_USER_NAME, krb5MechOid);
					clientGssCreds = manager.createCredential(gssUserName.canonicalize(krb5MechOid),
							GSSCredential.INDEFINITE_LIFETIME,
							krb5MechOid,
							GSSCredential.INITIATE_ONLY);
					clientGssCreds.add(gssUserName,
							GSSCredential.INDEFINITE_LIFETIME,
							GSSCredential.INDEFINITE_LIFETIME,
							spnegoMechOid,
							GSSCredential.INITIATE_ONLY);
					log("Client GSS creds " + clientGssCreds);

					// With service "HTTP", server "webhost.realm.example" and serverRealm "", this
					// gives "HTTP/webhost.realm.example". With serverRealm "@R" it gives
					// "HTTP/webhost.realm.example@R".
					GSSName gssServerName = manager.createName(service + "/" + server + serverRealm,
						GSSName.NT_USER_NAME);
					log("Target server name " + gssServerName);

					GSSContext clientContext = manager.createContext(
							gssServerName.canonicalize(spnegoMechOid),
							spnegoMechOid,
							clientGssCreds,
							GSSContext.DEFAULT_LIFETIME);
					// Delegation is requested by default; if the property is set, any value other
					// than a case-insensitive "true" turns it off.
					boolean requestCredDeleg = true;
					if (System.getProperty("rptKerberosRequestCredDeleg") != null) {
						requestCredDeleg = Boolean.parseBoolean(System.getProperty("rptKerberosRequestCredDeleg"));
					}

					clientContext.requestCredDeleg(requestCredDeleg);
					log("Client context " + clientContext);
					// An empty input token starts the exchange. Only this first output token is
					// produced, and no server reply is fed back into the context.
					byte[] krbToken = new byte[0];
					krbToken = clientContext.initSecContext(krbToken, 0, krbToken.length);

					log("Kerberos service principal: " + clientContext.getTargName());
					log("State of GSS delegation: " + clientContext.getCredDelegState());
					theTicket = Base64.encode(krbToken);
				} catch (Exception e) {
					log(e);
				}
				return null;
			}
		} );
		// end subject
		log("RPT Kerberos returning ticket '" + theTicket + "'");
		if (theTicket == null) {
			log("RPT Kerberos ticket NULL.  Possible invalid server or KDC specified.");
			throw new KerberosException("RPT Kerberos ticket NULL.  Possible invalid server or KDC specified.");
		}
		return theTicket;
	}

	/**
	 * Prints to standard output only in debug mode and also forwards to the logger when one was
	 * supplied; with neither set, messages are dropped.
	 */
	private void log(String s) {
		if (debug) {
			System.out.println(s);
		}
		if (logger != null) {
			logger.log(s);
		}
	}

	/**
	 * Sends the full stack trace through the string logger so it reaches the same outputs.
	 */
	private void log(Throwable t) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		t.printStackTrace(new PrintWriter(baos, true));
		log(baos.toString());
	}
	
	/**
	 * Answers the login module's prompts from the enclosing instance's principal and password
	 * fields; any other callback type is ignored without an exception.
	 */
	private class RPTKerberosCallbackHandler implements CallbackHandler {
		public RPTKerberosCallbackHandler() {
			super();
		}

		public void handle(Callback[] callbacks)
				throws IOException, UnsupportedCallbackException {
			for (int i = 0; i < callbacks.length; i++) {
				if (callbacks[i] instanceof NameCallback) {
					NameCallback n = (NameCallback) callbacks[i];
					n.setName(principal);
				} else if (callbacks[i] instanceof PasswordCallback) {
					PasswordCallback p = (PasswordCallback) callbacks[i];
					p.setPassword(password.toCharArray());
				}
			}
		}
	}

	/**
	 * Sends ticket in a Negotiate Authorization header to urlStr, prints the response body line by
	 * line and then the status code; errors are printed, not thrown.
	 */
	public void test(String urlStr, String ticket) {
		// A trust manager that trusts all certificates...
		TrustManager[] trustManager = new X509TrustManager[] { new X509TrustManager() {
			public void checkClientTrusted(
							X509Certificate[] chain, String authType
					) throws CertificateException {
			}

			public void checkServerTrusted(
							X509Certificate[] chain, String authType
					) throws CertificateException {
			}

			public X509Certificate[] getAcceptedIssuers() {
				return null;
			}
		} };

		try {
			// Install the trust manager that trusts everything on this connection only...
            HostnameVerifier hv = new HostnameVerifier() {
				public boolean verify(String urlHostName, SSLSession session) {
					return true;
			    }
            };

			SSLContext sc = SSLContext.getInstance("SSL");
			sc.init(null, trustManager, new java.security.SecureRandom());
	
			URL url = new URL(urlStr);
			URLConnection urlc = url.openConnection();
			if (urlc instanceof HttpsURLConnection) {
				((HttpsURLConnection) urlc).setSSLSocketFactory(sc.getSocketFactory());
				((HttpsURLConnection) urlc).setHostnameVerifier(hv);
			}
			// The header value is "Negotiate " followed by the Base64 token returned by
			// getKerberosSpnegoTicket.
			urlc.addRequestProperty("Authorization", "Negotiate " + ticket);

			BufferedReader in = new BufferedReader(new InputStreamReader(urlc.getInputStream()));
			
			try {
				String inputLine;	
				while((inputLine = in.readLine()) != null) {
				    System.out.println(inputLine);
				}
			} finally {
				in.close();
			}
			// The status code is read after the body has been consumed and the stream closed.
			HttpURLConnection httpconnection = (HttpURLConnection) urlc;
			System.out.println("Resposne status code = " + httpconnection.getResponseCode());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Command-line driver that builds a token from defaults overridden by name=value arguments,
	 * then calls test with it.
	 */
	public static void main(String[] args) {
		String userName = "testuser";
		String password = "<PASSWORD>";
		String clientRealm = "CORP.REALM.EXAMPLE";
		String serverRealm = "";
		String service = "HTTP";
		String server = "webhost.realm.example";
		String url = "http://webhost.realm.example:9080/HitCountWeb/HitCountServlet";
		String clientKDC = "kdchost";
		String serverKDC = "";

		for (int i=0; i<args.length; i++) {
			String argument = args[i];
			StringTokenizer tokens = new StringTokenizer(argument, "= ");
			String name = tokens.nextToken();
			String value = tokens.hasMoreTokens() ? tokens.nextToken() : "";
			System.out.println("args[" + i + "]='" + args[i] + "', name='" + name + "', value='" + value + "'");
			// Argument names match case-insensitively; unknown names are reported on standard
			// error and otherwise ignored.
			if (name.equalsIgnoreCase("username")) {
				userName = value;
			} else if (name.equalsIgnoreCase("password")){
				password = value;
			} else if (name.equalsIgnoreCase("clientRealm")){
				clientRealm = value;
			} else if (name.equalsIgnoreCase("serverRealm")){
				serverRealm = value;
			} else if (name.equalsIgnoreCase("server")){
				server = value;
			} else if (name.equalsIgnoreCase("clientKDC")){
				clientKDC = value;
			} else if (name.equalsIgnoreCase("serverKDC")){
				serverKDC = value;
			} else if (name.equalsIgnoreCase("url")){
				url = value;
			} else {
				System.err.println("Unknown argument:  name=" + name + " value=" + value);
			}
		}
		System.out.println("Argument summary:");
		System.out.println(	"username=" + userName +
							" password=" + password +
							" clientRealm=" + clientRealm +
							" clientKDC=" + clientKDC +
							" service=" + service +
							" server=" + server +
							" serverRealm=" + serverRealm +
							" serverKDC=" + serverKDC +
							" url=" + url);
		try {
			KerberosInternal kt = new KerberosInternal(null, true);
			InetAddress local = InetAddress.getLocalHost();
			String domain = local.getCanonicalHostName();
			domain = domain.substring(domain.indexOf(".") + 1);
			String ticket;
			// An empty server realm selects the five-argument overload, which passes an empty
			// realm anyway.
			if (serverRealm.equalsIgnoreCase("")) {
				ticket = kt.getKerberosSpnegoTicket(userName, password, clientRealm, service, server);
			} else {
				ticket = kt.getKerberosSpnegoTicket(userName, password, clientRealm, serverRealm, service, server);
			}
			kt.test(url, ticket);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
