/*
 * Runs an embedded Jetty HTTP server inside the Eclipse/OSGi runtime and serves resources and
 * servlets contributed through the RPTServerRestService extension point. A background JettyLoader
 * builds connectors from ServerPreferences, puts resource handlers, alias-sorted servlet contexts
 * and a DefaultHandler into one handler list, starts the server, registers this object as an OSGi
 * service and writes the server URL to a file. StartListener and the loader share the state fields
 * isRunning, isInProcessOfStarting, failureNature and failureError, which callers read through
 * isRunningSuccessfully, getStartupError, getServiceFailureNature and waitIfStartingUp. A restart
 * stops the server through a RestartListener whose stopped event starts a new loader.
 */
package com.ibm.rational.test.lt.server.impl;

import com.ibm.rational.test.lt.core.execution.NextgenLiaison;
import com.ibm.rational.test.lt.core.logging.IPDLog;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.execution.results.data.collections.StringList;
import com.ibm.rational.test.lt.server.IRptServerService;
import com.ibm.rational.test.lt.server.RPTServerBundlePlugin;
import com.ibm.rational.test.lt.server.extensibility.IResponseHeaderHandler;
import com.ibm.rational.test.lt.server.handlers.RPTResourceHandler;
import com.ibm.rational.test.lt.server.handlers.RPTUnloadedBundleResourceHandler;
import com.ibm.rational.test.lt.server.settings.LoadGenerationCommunicationPreferences;
import com.ibm.rational.test.lt.server.settings.RemoteAccessPreferences;
import com.ibm.rational.test.lt.server.settings.ServerPreferences;
import com.ibm.rational.test.lt.server.settings.UserAuthentication;
import com.ibm.rational.test.lt.server.users.Roles;
import com.ibm.rational.test.lt.server.utilities.RPTServerUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jetty.security.ConstraintMapping;
import org.eclipse.jetty.security.ConstraintSecurityHandler;
import org.eclipse.jetty.security.HashLoginService;
import org.eclipse.jetty.security.SecurityHandler;
import org.eclipse.jetty.security.authentication.BasicAuthenticator;
import org.eclipse.jetty.server.ConnectionFactory;
import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.NetworkConnector;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.SecureRequestCustomizer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.server.handler.DefaultHandler;
import org.eclipse.jetty.server.handler.HandlerList;
import org.eclipse.jetty.server.handler.ResourceHandler;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.util.component.LifeCycle;
import org.eclipse.jetty.util.security.Constraint;
import org.eclipse.jetty.util.security.Credential;
import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * Each load creates a new Jetty Server in the server field, so at most one server object is held
 * at a time; the OSGi registration is static and outlives reloads.
 */
public class RptServerStartupServiceImpl implements IRptServerService {

	IPDLog pdLog = PDLog.INSTANCE;
	RPTServerBundlePlugin ltPlugin = RPTServerBundlePlugin.getDefault();
	
	ServerPreferences preferences;
	BundleContext activator;
	/**
	 * Static, so it is shared by every instance; set by the first loader run that reaches
	 * registration, whether or not the start succeeded, and cleared by unregister.
	 * waitIfStartingUp keeps waiting while it is null.
	 */
	private static ServiceRegistration<?> serviceRegistration = null;
	Object lock = new Object();

	/**
	 * Refreshed by the loader only when remote access is allowed, otherwise the earlier value
	 * stays; also set directly by setExternalExecutionControl.
	 */
	private boolean allowExternalControl = false;
	private boolean isRunning = false;
	/**
	 * First free port in the ten-port window probed by getWebReports_LocalConnector, or 0 when
	 * none of the ten is free; basicAuth exempts local-host requests on this port.
	 */
	private int localPort;
	/**
	 * Set true before any start begins, so waitIfStartingUp called right after a start request
	 * already sees a start in progress; cleared by StartListener or by the loader's failure path.
	 */
	private volatile boolean isInProcessOfStarting = false;
	/**
	 * Null means no failure was recorded in the current attempt; the loader resets it at the start
	 * of each run.
	 */
	private ServiceFailureNature failureNature = null;
	/**
	 * Collects error text for the current attempt; an empty buffer means no error, which
	 * getStartupError reports as null.
	 */
	private volatile StringBuffer failureError = new StringBuffer();
	private static String SERVERURL_FILE_NAME = "ServerURL.txt";
	
	/**
	 * Names read from ResourceProvider extension elements by processResourceProvider;
	 * VALUE_RESOURCES is the resource folder used when rootDir is absent.
	 */
	private static final String ATTR_ALIAS="alias";//$NON-NLS-1$
	private static final String ELEMENT_RESOURCEPROVIDER="ResourceProvider";//$NON-NLS-1$
	private static final String ATTR_VALUE="value";//$NON-NLS-1$
	private static final String ATTR_ROOTDIR="rootDir";//$NON-NLS-1$
	private static final String VALUE_RESOURCES="resources";//$NON-NLS-1$
	private static final String ATTR_BUNDLEID = "bundleid";//$NON-NLS-1$
	private static final String ATTR_RESPONSE_HEADER_HANDLER = "responsHeaderHandler";//$NON-NLS-1$
	/**
	 * Compared with the protocol of the resolved bundle URL, not with a file name, to tell a
	 * bundle packaged as a jar from one unpacked on disk.
	 */
	private static final String JAR_EXTENSION = "jar"; //$NON-NLS-1$
	
	/**
	 * Created once by createCommonConnectionConfig and returned to every connector that asks for
	 * it.
	 */
	private HttpConfiguration httpConfig = null;
	
	/**
	 * Only stores its arguments; nothing starts until loadInBackgroundThread or restartService is
	 * called.
	 */
	public RptServerStartupServiceImpl(BundleContext activator, ServerPreferences preferences) {
		this.activator = activator;
		this.preferences = preferences;
	}
	
	/**
	 * The thread is a daemon so a pending or running load never keeps the JVM alive.
	 */
	public void loadInBackgroundThread(){
		isInProcessOfStarting = true;
		Thread loader = new Thread(new JettyLoader());
		loader.setDaemon(true);
		loader.start();
	}

    /**
     * Read once when the instance is built; createContextHandlers and createResourceProviders both
     * walk this same array, so extensions added to the registry later are not seen.
     */
    private final IConfigurationElement [] clients =
        Platform.getExtensionRegistry().getConfigurationElementsFor(
            "com.ibm.rational.test.lt.server.RPTServerRestService");
    
    /**
     * Maps a bundle id, taken from a jazzlibs file name up to its first underscore, to that jar
     * file. Entries are removed as handlers are built for them, and whatever is left gets a
     * handler with its id as the only alias.
     */
    public static final Map<String, File> unstartedBundles = new HashMap<String, File>();
    private Server server = null;
    
    /**
     * File name of the jetty key store.
     */
    private static final String RPT_KEY_PATH = System.getProperty("rpt.keystoreName", "rpt_keystore_v3.jks");
    
    /**
     * Password of the jetty key store.
     */
    private static final String RPT_KEY_PASSWORD = System.getProperty("rpt.keystorePassword", "password");
    
    /**
     * Extension attribute naming the access constraint group of a service.
     */
    private static final String CONSTRAINT_GROUP_ATTR = "constraintGroup";
    
    /**
     * Constraint group of services that require web user authentication.
     */
    private static final String WEB_CONSTRAINT_GROUP = "web";
    
    /**
     * Makes sure we have the rpt key store ready in the plugin state location so as to get set on jetty.
     * 
     * @return the key store file
     * @throws IOException
     */
    private static File setupServerKeyStore() throws IOException{

		// The bundled key store is copied into the plugin state location only when no file of that name
		// exists there. An existing file is reused as it is and never refreshed. The name comes
		// from rpt.keystoreName.
		File tmp = RPTServerBundlePlugin.getDefault().getStateLocation().toFile();
		File keyStoreFile = new File(tmp, RPT_KEY_PATH);
		
		// If the bundle has no entry under ssl/ for this name, keyURL is null and the copy fails
		// at openStream, so the exception reaches the loader's catch.
		if(!keyStoreFile.exists()){
			Bundle bundle = Platform.getBundle("com.ibm.rational.test.lt.server");
			URL keyURL = bundle.getEntry("ssl/" + RPT_KEY_PATH);
			InputStream in = keyURL.openStream();
			FileOutputStream fOut = new FileOutputStream(keyStoreFile);
			int rc;
			while((rc = in.read()) != -1){
				fOut.write(rc);
			}
			fOut.close();
			in.close();
			return keyStoreFile;
		}
		else{
			return keyStoreFile;
		}
	}
    /**
     * Non-secure connector for agents; the port may be overridden by the rptServerPort system property.
     * 
     * @param port
     * @return
     */
    private ServerConnector getAgent_NonSecureConnector(int port){

        // A non-numeric rptServerPort throws NumberFormatException, which propagates through
        // getAllConnectors and ends the load in the loader's catch.
        ServerConnector connector = new ServerConnector(server,
		        new ConnectionFactory[] { new HttpConnectionFactory(createCommonConnectionConfig()) });
	    int realport = port;
	    if(System.getProperty("rptServerPort")!=null){
    		realport = Integer.parseInt(System.getProperty("rptServerPort"));
	    }
	    connector.setPort(realport);
	    applyCommonConnectorSettings(connector);
        return connector;
    }
    
    /**
     * Agent TLS uses the same SSL setup, key store and shared HTTP configuration as the remote web
     * report connector.
     */
    private ServerConnector getAgent_SecureConnector(int port) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException{
    	return getWebReports_SecureConnector(port);
    }
    
    /**
     * Matches java.vendor by prefix, ignoring case: a vendor string starting with "IBM" gives
     * true, a missing property gives false.
     */
    public static boolean isIbmJvm(){
    	String vendor = System.getProperty("java.vendor");
    	if(vendor==null){
    		return false;
    	}
		if(vendor.toLowerCase(Locale.ENGLISH).startsWith("ibm")){
    		return true;
    	}
    	else{
    		return false;
    	}
    }
    /**
     * Protocol choice: rpt.jettySSLProtocol wins when set; otherwise rpt.jettyTLSv1.2=true gives
     * TLSv1.2, plus excluding TLSv1.1 and TLSv1 on non-IBM JVMs; otherwise IBM JVMs get SSL_TLSv2
     * and others TLSv1.2.
     */
    private ServerConnector getWebReports_SecureConnector(int port) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException{
    	boolean onlyTLSV12 = Boolean.parseBoolean(System.getProperty("rpt.jettyTLSv1.2", "false")); //$NON-NLS-1$ //$NON-NLS-2$
    	String jettySSLProtocol = System.getProperty("rpt.jettySSLProtocol"); //If set this will override the rpt.jettyTLSv1.2 option. //$NON-NLS-1$
    	String jettySSLExcludeProtocols = System.getProperty("rpt.jettySSLExcludeProtocols");
    	
        SslContextFactory sslFactory = new SslContextFactory();
        if(jettySSLProtocol!=null){
        	sslFactory.setProtocol(jettySSLProtocol);
        }
        else
		if(onlyTLSV12){
			sslFactory.setProtocol("TLSv1.2");
			if(!isIbmJvm()){
				sslFactory.addExcludeProtocols(new String[]{"TLSv1.1","TLSv1"});
			}
		}
		else{
			sslFactory.setProtocol(isIbmJvm() ? "SSL_TLSv2" : "TLSv1.2");
		}

		//In case that the user wanted to exclude more / some protocols explicitly.
		if(jettySSLExcludeProtocols!=null){
			// The exclusion list is split on a literal pipe, so "TLSv1|TLSv1.1" excludes both of
			// those protocols.
			String[] excludeSet = jettySSLExcludeProtocols.split("[\\|]");
			sslFactory.addExcludeProtocols(excludeSet);
		}
		
		// The key store is loaded with the JVM's default store type, and the same store serves as
		// both key store and trust store with one password.
		File keystoreFile = setupServerKeyStore();
		KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
		char[] password = RPT_KEY_PASSWORD.toCharArray();
		FileInputStream fis = new FileInputStream(keystoreFile);
		ks.load(fis, password);
    	fis.close();
		sslFactory.setKeyStore(ks);
		sslFactory.setKeyStorePassword(RPT_KEY_PASSWORD);
		sslFactory.setTrustStore(ks);
		sslFactory.setTrustStorePassword(RPT_KEY_PASSWORD);
		
		//We excluded the following known weak ciphers.
sslFactory.setExcludeCipherSuites(new String[]{"SSL_ECDHE_RSA_WITH_3DES_EDE_CBC_SHA"});
sslFactory.addExcludeCipherSuites(new String[]{"SSL_RSA_WITH_3DES_EDE_CBC_SHA"});
sslFactory.addExcludeCipherSuites(new String[]{"TLS_ECDH_ECDSA_WITH_3DES_EDE_CBC_SHA"});
sslFactory.addExcludeCipherSuites(new String[]{"TLS_ECDH_RSA_WITH_3DES_EDE_CBC_SHA"});
sslFactory.addExcludeCipherSuites(new String[]{"TLS_ECDHE_ECDSA_WITH_3DES_EDE_CBC_SHA"});
sslFactory.addExcludeCipherSuites(new String[]{"TLS_ECDHE_RSA_WITH_3DES_EDE_CBC_SHA"});
sslFactory.addExcludeCipherSuites(new String[]{"SSL_DHE_RSA_WITH_3DES_EDE_CBC_SHA"});
sslFactory.addExcludeCipherSuites(new String[]{"SSL_DHE_DSS_WITH_3DES_EDE_CBC_SHA"});
sslFactory.addExcludeCipherSuites(new String[]{"SSL_RSA_WITH_DES_CBC_SHA"});
sslFactory.addExcludeCipherSuites(new String[]{"SSL_DHE_RSA_WITH_DES_CBC_SHA"});
sslFactory.addExcludeCipherSuites(new String[]{"SSL_DHE_DSS_WITH_DES_CBC_SHA"});
sslFactory.addExcludeCipherSuites(new String[]{"SSL_RSA_EXPORT_WITH_DES40_CBC_SHA"});
sslFactory.addExcludeCipherSuites(new String[]{"SSL_DHE_RSA_EXPORT_WITH_DES40_CBC_SHA"});
sslFactory.addExcludeCipherSuites(new String[]{"SSL_DHE_DSS_EXPORT_WITH_DES40_CBC_SHA"});
sslFactory.addExcludeCipherSuites(new String[]{"SSL_DH_anon_WITH_3DES_EDE_CBC_SHA"});
sslFactory.addExcludeCipherSuites(new String[]{"SSL_DH_anon_WITH_DES_CBC_SHA"});
sslFactory.addExcludeCipherSuites(new String[]{"SSL_DH_anon_EXPORT_WITH_DES40_CBC_SHA"});
sslFactory.addExcludeCipherSuites(new String[]{"TLS_ECDH_anon_WITH_3DES_EDE_CBC_SHA"});
sslFactory.addExcludeCipherSuites(new String[]{"TLS_KRB5_WITH_3DES_EDE_CBC_SHA"});
sslFactory.addExcludeCipherSuites(new String[]{"TLS_KRB5_WITH_3DES_EDE_CBC_MD5"});
sslFactory.addExcludeCipherSuites(new String[]{"TLS_KRB5_WITH_DES_CBC_SHA"});
sslFactory.addExcludeCipherSuites(new String[]{"TLS_KRB5_WITH_DES_CBC_MD5"});
sslFactory.addExcludeCipherSuites(new String[]{"TLS_KRB5_EXPORT_WITH_DES_CBC_40_SHA"});
sslFactory.addExcludeCipherSuites(new String[]{"TLS_KRB5_EXPORT_WITH_DES_CBC_40_MD5"});

		// createCommonConnectionConfig returns the shared instance, so this customizer is added to
		// the same configuration the non-secure connectors use, once for each secure connector
		// built.
		HttpConfiguration httpsConfig = createCommonConnectionConfig();
		httpsConfig.addCustomizer(new SecureRequestCustomizer());

        // Passing the SSL factory ahead of the HTTP factory makes the connector speak TLS and hand
        // the decrypted stream to HTTP.
        ServerConnector sslConnector = new ServerConnector(server, sslFactory,
		        new ConnectionFactory[] { new HttpConnectionFactory(httpsConfig) });
	    sslConnector.setPort(port);
	    applyCommonConnectorSettings(sslConnector);
	    return sslConnector;
    }
    /**
     * Probes ports one by one by trying to connect to them; with a preferred port of 8080 it tries
     * 8080 through 8089 and binds the first one with nothing listening.
     */
    private ServerConnector getWebReports_LocalConnector(){

        ServerConnector connector = new ServerConnector(server,
		        new ConnectionFactory[] { new HttpConnectionFactory(createCommonConnectionConfig()) });
        localPort = 0;

        // Try local port to next 10 ports if first one is taken.
        final int MAX_PORT = preferences.getLocalAccess().getLocalPort() + 10;
        for (int i = preferences.getLocalAccess().getLocalPort(); i < MAX_PORT; i++) {
            if (isPortAvailable(i)) {
                localPort = i;
                break;
            }
        }
	    // With localPort still 0, Jetty is given port 0 while the field and
	    // getLocalWebReportServerPort keep reporting 0.
	    connector.setPort(localPort);
	    applyCommonConnectorSettings(connector);
        return connector;
    }
    /**
     * Synchronized so connectors built on different threads never create two configurations; the
     * 20000-byte request header limit applies to every connector that uses it.
     */
    private synchronized HttpConfiguration createCommonConnectionConfig(){
    	if(httpConfig==null){
	    	httpConfig = new HttpConfiguration();
	    	httpConfig.setRequestHeaderSize(20000); //For a large max query string.
	    	httpConfig.setSendServerVersion(false);
    	}
    	return httpConfig;
    }
    
    /**
     * rptServerMaxIdleTime is in seconds and is multiplied to milliseconds: a value of 60 gives
     * 60000 ms. A bad value is logged, and the 4000-second default set beforehand stays, because
     * parseInt throws before the assignment.
     */
    private void applyCommonConnectorSettings(ServerConnector connector){
    	// Set the connector's max idle time from the system property rptServerMaxIdleTime,
    	// but use 4000 as the default if the property is not set.
    	int idleTime = 4000 * 1000;
    	try	{
    		idleTime = 1000 * Integer.parseInt(System.getProperty("rptServerMaxIdleTime", String.valueOf(4000)));
    	} catch (NumberFormatException e) {
    		pdLog.log(ltPlugin, "RPTS1000E_UNEXPECTED_EXCEPTION_SERVER_STARTUP", 69, new String[] {
    				e.toString() + " invalid rptServerMaxIdleTime option." }, e);
    	}
    	connector.setIdleTimeout(idleTime);
    }

    private ServerConnector getWebReports_NonSecureConnector(int port){

        ServerConnector connector = new ServerConnector(server,
		        new ConnectionFactory[] { new HttpConnectionFactory(createCommonConnectionConfig()) });
	    connector.setPort(port);
	    applyCommonConnectorSettings(connector);
        return connector;
    }
    
    /**
     * Realm name shared by the login service and the security handler built in basicAuth; the two
     * must match for credentials to be checked.
     */
    static String REALM = "RptRealm";

    /**
     * Turns Jetty lifecycle events into this object's status fields and the status reported to
     * NextgenLiaison; added to each new Server before start so start failures are seen.
     */
    private class StartListener implements LifeCycle.Listener {
    	public void lifeCycleFailure(LifeCycle event, Throwable t) {
    		failureError.append(pdLog.prepareMessage(ltPlugin, "RPTS1000E_UNEXPECTED_EXCEPTION_SERVER_STARTUP", 69, new String[] {
    				t.toString() }));
    		if(pdLog.wouldLog(ltPlugin, 69)){
    			pdLog.log(ltPlugin, "RPTS1000E_UNEXPECTED_EXCEPTION_SERVER_STARTUP", 69, new String[] {
    					t.toString() }, t);
    		}
    		// Overwrites any failure nature set earlier in the same attempt, such as the
    		// port-binding nature set by the loader.
    		failureNature = ServiceFailureNature.UNKNOWN_FAILURE;
    		NextgenLiaison.INSTANCE.setServerStartStatus(false, failureError.toString());
    		isInProcessOfStarting = false;
    		isRunning = false;
    	}
        /**
         * The only place isRunning becomes true, so isRunningSuccessfully and waitIfStartingUp
         * depend on this event.
         */
        public void lifeCycleStarted(LifeCycle event) {
        	if(pdLog.wouldLog(ltPlugin, 15)){
        		pdLog.log(ltPlugin, "RPTS1500I_SERVER_LIFECYCLE_EVENT", 15, new String[]{"STARTED"});
        	}
    		isInProcessOfStarting = false;
    		isRunning = true;
    		NextgenLiaison.INSTANCE.setServerStartStatus(true, null);
        }
        public void lifeCycleStarting(LifeCycle event) {
        	if(pdLog.wouldLog(ltPlugin, 15)){
        		pdLog.log(ltPlugin, "RPTS1500I_SERVER_LIFECYCLE_EVENT", 15, new String[]{"STARTING"});
        	}
        }
        public void lifeCycleStopped(LifeCycle event) {
        	if(pdLog.wouldLog(ltPlugin, 15)){
        		pdLog.log(ltPlugin, "RPTS1500I_SERVER_LIFECYCLE_EVENT", 15, new String[]{"STOPPED"});
        	}
        	isRunning = false;
    		isInProcessOfStarting = false;
        }
        public void lifeCycleStopping(LifeCycle event) {
        	if(pdLog.wouldLog(ltPlugin, 15)){
        		pdLog.log(ltPlugin, "RPTS1500I_SERVER_LIFECYCLE_EVENT", 15, new String[]{"STOPPING"});
        	}
        }
    }
    /**
     * Makes a stop into a restart: once the old server has stopped, a new loader builds and starts
     * a fresh server that has a plain StartListener.
     */
    private class RestartListener extends StartListener {
        public void lifeCycleStopped(LifeCycle event) {
        	// The stopped state is applied first so the flags are consistent before the new loader
        	// resets them for its own start.
        	super.lifeCycleStopped(event);
    		Thread loader = new Thread(new JettyLoader());
    		loader.setDaemon(true);
    		loader.start();
        }
    }
    /**
     * Builds, in this order, the local connector, the remote non-secure connector if security is
     * not required, the remote secure connector, the agent non-secure connector and any agent
     * secure connectors, then moves connectors whose port already answers into
     * portAlreadyConsumed.
     */
    private NetworkConnector[] getAllConnectors(ArrayList<NetworkConnector> portAlreadyConsumed) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException{
        ArrayList<NetworkConnector> connectors = new ArrayList<NetworkConnector>();

        // Always allow local communication
        connectors.add(getWebReports_LocalConnector());
        
        // If remote access is allowed, allow connection to Jetty server
        // Also if the remote access requires security, then provide no non-secure connection
        if (preferences.isAllowRemoteAccess()) {
            RemoteAccessPreferences remotePreferences = preferences.getRemoteAccess();
			if(!remotePreferences.isSecurityRequired()){
        		connectors.add(getWebReports_NonSecureConnector(remotePreferences.getNonSecurePort()));
        	}
        	connectors.add(getWebReports_SecureConnector(remotePreferences.getSecurePort()));
        }
        
        // For load generation, always allow non-secure
        LoadGenerationCommunicationPreferences agentPrefs = preferences.getLoadGeneration();
    	connectors.add(getAgent_NonSecureConnector(agentPrefs.getNonSecurePort()));
    	// With rptRemoteWB=true and agent security off, a secure agent connector is still added on
    	// the preference port, and the next block adds another one on 443.
    	if(agentPrefs.isSecure() || Boolean.parseBoolean(System.getProperty("rptRemoteWB", "false"))){
    		connectors.add(getAgent_SecureConnector(agentPrefs.getSecurePort()));
    	}
        
    	if(Boolean.parseBoolean(System.getProperty("rptRemoteWB", "false"))){
	    	connectors.add(getAgent_SecureConnector(443));
    	}

        
    	// NextgenLiaison receives the preference values, not the rptServerPort override, and
    	// receives them even when a connector is later dropped because its port is taken.
    	NextgenLiaison.INSTANCE.setNonSecurePort(agentPrefs.getNonSecurePort());
    	NextgenLiaison.INSTANCE.setSecure(agentPrefs.isSecure());
    	NextgenLiaison.INSTANCE.setSecurePort(agentPrefs.getSecurePort());

    	// Weeds out already running port for retries.
    	ArrayList<NetworkConnector> copy = new ArrayList<NetworkConnector>(connectors);
    	for (NetworkConnector c : copy) {
    		if(!isPortAvailable(c.getPort())){
    			connectors.remove(c);
    			portAlreadyConsumed.add(c);
    		}
    	}
    	
        NetworkConnector connectorsArray[] = connectors.toArray(new NetworkConnector[connectors.size()]);
        return connectorsArray;
    }

    /**
     * A null InetAddress gives the wildcard address, so this connects to this host. A connect that
     * succeeds within 3000 ms means something listens and gives false; any failure, including
     * refusal or timeout, gives true.
     */
    private static boolean isPortAvailable(int port){
		try
		{
			Socket testSocket = new Socket();
			SocketAddress endpoint = new InetSocketAddress((InetAddress)null, port);
			testSocket.connect(endpoint, 3000);
			try
			{
				testSocket.close();
			}
			catch (Exception e)
			{
			}
			return false;
		}
		catch (Exception e)
		{
			return true;
		}
    }
    
    private class JettyLoader implements Runnable {

		@Override
		public void run() {
			// Set as a system property before Jetty classes log, to keep Jetty's own output at
			// warning level.
			System.setProperty("org.eclipse.jetty.LEVEL", "WARN");
			
			// Failure state belongs to one attempt, so a new run replaces the error buffer and
			// clears the nature.
			failureError = new StringBuffer();
			failureNature = null;
			
			// If remote access is allowed, and schedule control is set then allow external
			// connections to start and stop based on schedule
			if (preferences.isAllowRemoteAccess()) {
				allowExternalControl = preferences.getRemoteAccess().isAllowScheduleExecutionControl();
			}
	    	
			try {
				// The first five characters of the resolved URL, the "file:" scheme, are cut off
				// to get a file path. If jazzlibs is missing, listFiles returns null and the loop
				// throws into the catch below.
				URL baseURL= FileLocator.resolve(Platform.getBundle("com.ibm.rational.test.lt.server").getEntry("/"));
				File directory = new File(baseURL.toString().substring(5)+"/jazzlibs");
				File[] bundles = directory.listFiles();
				for(File bundle: bundles){
					String fileName = bundle.getName();
					// A name such as org.foo.ui_1.0.jar gives the id org.foo.ui; a name without an
					// underscore makes substring throw, which ends the load in the catch.
					String bundleId = fileName.substring(0, fileName.indexOf('_'));
					unstartedBundles.put(bundleId, bundle);
				}
				
				// A request path that contains jazz.app or jazz.ui anywhere is redirected:
				// "/x/jazz.ui/main.js" cuts everything up to the end of "jazz.ui" at index 10,
				// leaving "/main.js", and is redirected to "/jazz/ui/main.js". Other paths go to
				// the normal handler chain.
				HandlerList handlerList = new RPTGlobalHandlerList() 
				{
					StringList aliases = new StringList(new String[]{"jazz.app","jazz.ui"});
					
					@Override
					public void handle(String path, Request baseRequest, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException 
					{
						for (String alias : aliases) 
						{
		                    if  (path.indexOf(alias) != -1) 
		                    {
		                    	String aliasNoDot = alias;
		                    	path = path.substring(path.indexOf(aliasNoDot) + alias.length());
		                    	while (aliasNoDot.indexOf('.')!=-1)
		                    		aliasNoDot = aliasNoDot.replace('.', '/');
		                    	response.sendRedirect("/" + aliasNoDot + path);
		                    	return;
		                    }
                        }
                    	super.handle(path, baseRequest, request, response);
					};
				};

				// The status is reset and reported as not started before anything is built, so
				// observers see the new attempt even if it fails early.
				isRunning = false;
				isInProcessOfStarting = true;
				NextgenLiaison.INSTANCE.setServerStartStatus(false, null);
				
				server = new Server();
				server.addLifeCycleListener(new StartListener());
				// Lifts Jetty's form content size limit for every request on this server.
				server.setAttribute("org.eclipse.jetty.server.Request.maxFormContentSize", Integer.MAX_VALUE);
				ArrayList<NetworkConnector> portAlreadyConsumed = new ArrayList<NetworkConnector>();
				NetworkConnector[] connectors = getAllConnectors(portAlreadyConsumed);
				// Busy ports do not stop the load: their numbers, such as "8080, 7080", go into
				// the failure message and the nature is set, and only an empty connector list
				// turns this into an exception.
				if(portAlreadyConsumed.size() > 0){
					StringBuffer thePortsStr = new StringBuffer();
					for( int i = 0; i < portAlreadyConsumed.size(); i++ ) {
						thePortsStr.append(String.valueOf(portAlreadyConsumed.get(i).getPort()));
						if ( i < (portAlreadyConsumed.size() - 1) ) {
							thePortsStr.append(", ");
						}
					}
					failureNature = ServiceFailureNature.AGENT_PORT_BINDING_ISSUE_FAILURE;
    				failureError.append(pdLog.prepareMessage(ltPlugin, "RPTS1002E_PORTS_CONSUMED", 69, new String[] {
    						thePortsStr.toString() }));
					if(connectors.length==0){
						throw new Exception(failureError.toString());
					}
				}

				server.setConnectors(connectors);
		
				ArrayList<Handler> handlerArray = new ArrayList<Handler>();
				// HandlerList tries handlers in order until one handles the request, so resource
				// providers win over servlet contexts, and DefaultHandler only answers what
				// nothing else handled.
				handlerArray.addAll(createResourceProviders());
				
				
				// The contexts come in descending alias order, so an alias such as "a/b" is tried
				// before its prefix "a".
				for(Handler h: createContextHandlers().getHandlers()){
					handlerArray.add(h);
				}
				DefaultHandler defaultHandler = new DefaultHandler();
				defaultHandler.setShowContexts(false); //Don't show the context list at the server root.
				handlerArray.add(defaultHandler);
				
				handlerList.setHandlers(handlerArray.toArray(new Handler[0]));
				server.setHandler(handlerList);
				
				// If the start fails, StartListener records the failure first and the exception
				// then reaches the catch, which only logs because the buffer is no longer empty.
				server.start();
				
				// The buffer can be non-empty after a successful start when some ports were
				// already taken, so that message is logged here.
				if(failureError.length()!=0){
					if(pdLog.wouldLog(ltPlugin, 69)){
						pdLog.log(ltPlugin, "RPTS1000E_UNEXPECTED_EXCEPTION_SERVER_STARTUP", 69, new String[]{failureError.toString()});
					}
				}
				
			} catch (Throwable t) {
				//Try to fit the exception into the nature of services that we are aware of.
				if(failureNature==null){
					failureNature = ServiceFailureNature.UNKNOWN_FAILURE;
				}
				if(failureError.length() == 0){
					failureError.append(pdLog.prepareMessage(ltPlugin, "RPTS1000E_UNEXPECTED_EXCEPTION_SERVER_STARTUP", 69, new String[] {
							t.getMessage() }));
					if(pdLog.wouldLog(ltPlugin, 69)){
						pdLog.log(ltPlugin, "RPTS1000E_UNEXPECTED_EXCEPTION_SERVER_STARTUP", 69, new String[] {
								t.toString() }, t);
					}
				}
				else{
					if(pdLog.wouldLog(ltPlugin, 69)){
						pdLog.log(ltPlugin, "RPTS1000E_UNEXPECTED_EXCEPTION_SERVER_STARTUP", 69, new String[]{failureError.toString()});
					}
				}
				isRunning = false;
				isInProcessOfStarting = false;
				NextgenLiaison.INSTANCE.setServerStartStatus(false, failureError.toString());
			}
			
			// Runs after both success and failure, so the service is registered even when the
			// server did not start; the static field keeps reloads from registering twice.
			if (serviceRegistration == null) {
				serviceRegistration = activator.registerService(IRptServerService.class.getName(), RptServerStartupServiceImpl.this, null);
			}
			NextgenLiaison.INSTANCE.registerService(RptServerStartupServiceImpl.this);
			
			try	{
				// Write the server URL to ServerURL.txt in the plugin state location.
				writeServerURL();

			} catch (Exception e) {
				if(pdLog.wouldLog(ltPlugin, 69)){
					pdLog.log(ltPlugin, "RPTS1003E_CANNOT_WRITE_SERVER_URL", 69, new String[] { RPTServerBundlePlugin.getDefault().getStateLocation().toOSString() }, e);
				}
			}
		}
    }
    
    /**
     * Replaces the file on each load with the URL from RPTServerUtilities, and the file is
     * scheduled for deletion when the JVM exits.
     */
    private static void writeServerURL() throws FileNotFoundException {
		File file = new File(RPTServerBundlePlugin.getDefault().getStateLocation().toFile(), SERVERURL_FILE_NAME);
		
		PrintWriter out = new PrintWriter(file);
		try	{
			out.write(RPTServerUtilities.getServerUrl(true));
			
		} finally {
			if (out != null) {
				out.close();
			}
		}
		
		// Delete the file on exit
		file.deleteOnExit();
	}

    /**
     * One user from the preferences with the report-view role, and a constraint requiring that
     * role on every path. Requests from the local host to portException skip the check.
     * createContextHandlers passes localPort, which is already set because connectors are built
     * before contexts.
     */
    private final static SecurityHandler basicAuth(final UserAuthentication userSpec, final int portException) throws IOException
    {
        HashLoginService loginService = new HashLoginService();
        loginService.putUser(userSpec.getUserName(), Credential.getCredential(userSpec.getUserPassword()), new String [] { Roles.REPORT_VIEW_ROLE.asString() }); 
        loginService.setName(REALM);

        Constraint constraint = new Constraint();
        constraint.setName("BASIC");
        constraint.setRoles(new String[]{Roles.REPORT_VIEW_ROLE.asString()});
        constraint.setAuthenticate(true);  
        
        ConstraintMapping cm = new ConstraintMapping();
        cm.setConstraint(constraint);
        cm.setPathSpec("/*"); //$NON-NLS-1$
        ConstraintSecurityHandler csh = new ConstraintSecurityHandler()
        {
        	@Override
        	protected boolean checkSecurity(org.eclipse.jetty.server.Request request)
        	{
        		if (request.getLocalPort() == portException && isFromLocalHost(request))
        			return false;
        		else
        			return super.checkSecurity(request);
        	}
        };
        csh.setAuthenticator(new BasicAuthenticator());
        csh.setRealmName(REALM);
        csh.addConstraintMapping(cm);
        csh.setLoginService(loginService);
        return csh;
    }

    /**
     * A request counts as local when its remote address equals the server-side local address or is
     * a loopback address; a missing remote address counts as not local, and so does a name that
     * cannot be resolved.
     */
    private static boolean isFromLocalHost(org.eclipse.jetty.server.Request request)
    {
        String remote = request.getRemoteAddr();
        if (remote == null)
            return false;
        if (remote.equals(request.getLocalAddr()))
            return true;
        try {
            return InetAddress.getByName(remote).isLoopbackAddress();
        } catch (UnknownHostException e) {
            return false;
        }
    }
    
    /**
     * The server is stopped only while isRunning is true. Clearing the static registration lets
     * the next loader run register again.
     */
    public void unregister() {
		if (isRunningSuccessfully() && server != null) {
	    	try {
				server.stop();
			} catch (Exception e) {
				if(pdLog.wouldLog(ltPlugin, 15)){
					pdLog.log(ltPlugin, "RPTS1510E_UNEXPECTED_EXCEPTION_SERVER_STOP", 15, new String[] { e.toString() });
				}
			}
		}
		if(serviceRegistration!=null){
			serviceRegistration.unregister();
			serviceRegistration = null;
		}
    }

    /**
     * Only elements named ResourceProvider or alias are handled. An installed bundle not listed in
     * jazzlibs gets an RPTResourceHandler; a jazzlibs bundle gets an unloaded-bundle handler and
     * is removed from the map; a bundle that is neither adds nothing.
     */
    private static void processResourceProvider(ArrayList<ResourceHandler> ret, IConfigurationElement client) throws IOException {
        if(client.getName().compareTo(ELEMENT_RESOURCEPROVIDER)!=0
           &&client.getName().compareTo(ATTR_ALIAS)!=0)
            return;

        StringList aliases = new StringList();
        for(IConfigurationElement aliasElement:client.getChildren(ATTR_ALIAS))
            aliases.add(aliasElement.getAttribute(ATTR_VALUE));
        String rootDir = client.getAttribute(ATTR_ROOTDIR);
        if(rootDir==null) rootDir = VALUE_RESOURCES;
        String bundleid = client.getAttribute(ATTR_BUNDLEID);
        if(bundleid == null){
        	bundleid = client.getNamespaceIdentifier();
        }
        IResponseHeaderHandler handler = null;
        // A response header handler that fails to load is logged and left null, and the resource
        // handler is still created without it.
        if (client.getAttribute(ATTR_RESPONSE_HEADER_HANDLER) != null){
			try {
				handler = (IResponseHeaderHandler)client.createExecutableExtension(ATTR_RESPONSE_HEADER_HANDLER);
			} catch (CoreException e) {
				RPTServerBundlePlugin.getDefault().getLog().log(new Status(Status.ERROR, "com.ibm.rational.test.lt.server", e.getMessage(), e));
			}
		}
        if(unstartedBundles.get(bundleid)==null && Platform.getBundle(bundleid)!=null){ //bundle has been started
        	URL home = FileLocator.resolve(Platform.getBundle(bundleid).getEntry("/"));
        	RPTResourceHandler provider = new RPTResourceHandler(aliases, Platform.getBundle(bundleid), handler); 
        	// A jar bundle gets a URL base, such as "jar:file:/p/x.jar!/" plus "resources"; an
        	// unpacked bundle gets the absolute path of rootDir inside its directory.
        	boolean isJar = home.getProtocol().equals(JAR_EXTENSION);
        	if (isJar) {
        		provider.setResourceBase(home.toString() + rootDir);
        	}
        	else {
            	File homeFile = FileLocator.getBundleFile(Platform.getBundle(bundleid));
            	provider.setResourceBase( new File(homeFile, rootDir).getAbsolutePath());
        	}
        	ret.add(provider);
        	
        }
        else{
        	File file = unstartedBundles.get(bundleid);
        	if (file != null){
        		processUnstartedBundle(ret, aliases, file);
        		unstartedBundles.remove(bundleid);
        	}
        }
    }

	/**
	 * Removing by value drops the entry that maps to this file, so it is not handled a second time
	 * by the leftover loop in createResourceProviders.
	 */
	private static void processUnstartedBundle(ArrayList<ResourceHandler> ret,
			StringList aliases, File file) {
		RPTUnloadedBundleResourceHandler handler = new RPTUnloadedBundleResourceHandler(aliases, file);
		ret.add(handler);
		unstartedBundles.values().remove(file);
	}
    
    private static boolean isServiceOrApplication(String elemName)
    {
        if      (!"Service".equals(elemName)
                && !"Application".equals(elemName))
            return false;
        
        return true;
    }

    /**
     * Registers one servlet context per Service or Application element under "/" plus its alias,
     * sorted by alias. The sort inserts each element before the first smaller alias, so "a", "c",
     * "b" end up as c, b, a. An equal alias prints a conflict message and the scan goes on.
     */
    private ContextHandlerCollection createContextHandlers() throws IOException{
        ContextHandlerCollection contexts = new ContextHandlerCollection();
        
        // Sort the Alias
        List<IConfigurationElement> sortedClients = new ArrayList<IConfigurationElement>();
        for(IConfigurationElement serviceElement: clients){
            if(!isServiceOrApplication(serviceElement.getName()))
                continue;

            String alias = serviceElement.getAttribute("alias");
            
            int index = 0;
            for(index = 0; index<sortedClients.size(); index++)
            {
                IConfigurationElement sortedClient = sortedClients.get(index);
                String sortedAlias = sortedClient.getAttribute("alias");
                int compareTo = sortedAlias.compareTo(alias);
                
                if      (compareTo == 0)
                {
                    System.err.println("in com.ibm.rational.test.lt.server.impl.RptServerStartupServiceImpl.createContextHandlers(), detected alias conflict: '"+alias + "' handled by " + sortedClient.getAttribute("handler") + " and " + serviceElement.getAttribute("handler") + "; second one is ignored");
                }
                else if (compareTo < 0)
                    break;
            }
            sortedClients.add(index, serviceElement);
        }
        
        for(IConfigurationElement serviceElement: sortedClients){

            String alias = serviceElement.getAttribute("alias");
            String path = "/" + alias;
            // This constructor adds the new context to the contexts collection, which is why the
            // loop never adds it itself.
            ServletContextHandler context = new ServletContextHandler(contexts, path);
            String elementConGroup = serviceElement
                    .getAttribute(CONSTRAINT_GROUP_ATTR);
            // Basic authentication is applied only to the web constraint group, and only when
            // remote access is allowed, security is required and user authentication is required.
            if(elementConGroup!=null && elementConGroup.compareTo(WEB_CONSTRAINT_GROUP)==0){
                if(preferences.isAllowRemoteAccess() && preferences.getRemoteAccess().isSecurityRequired()){
                	if(preferences.getRemoteAccess().isUserAuthenticationRequired()){
                		UserAuthentication userSpec = preferences.getRemoteAccess().getUserAuthentication();
	                    context.setSecurityHandler(basicAuth(userSpec, localPort));
                	}
                }
            }
            
            Object o = null;
            if("Service".equals(serviceElement.getName())) {
                try {
                    // If the servlet cannot be created, the stack trace is printed and o stays
                    // null, so the context exists but has no servlet.
                    o = (HttpServlet)
                        serviceElement.createExecutableExtension("handler");
                    } catch (CoreException e) {
                        o = null;
                        e.printStackTrace();
                    }
            }
            else if ("Application".equals(serviceElement.getName())) {
                o = new WinkServlet(WinkServlet.load(serviceElement));
            }
            else {
                throw new IllegalStateException();
            }
                
            if(o != null){
                context.addServlet(new ServletHolder((Servlet)o), "/*");
			    context.setMaxFormContentSize(Integer.MAX_VALUE);
            }
        }
        return contexts;
    }

    /**
     * Extension elements are handled first, then each bundle still in the map gets a handler with
     * its id as the only alias. The keys are copied to an array first because
     * processUnstartedBundle removes entries from the map.
     */
    private ArrayList<ResourceHandler> createResourceProviders() throws IOException{
        ArrayList<ResourceHandler> ret = new ArrayList<ResourceHandler>();
        for(IConfigurationElement client: clients){
        	processResourceProvider(ret, client);
        }
        
        for(Object key:unstartedBundles.keySet().toArray()){
        	File f = unstartedBundles.get(key);
        	processUnstartedBundle(ret, new StringList((String)key), f);
        }
        
        return ret;
    }
    
    /**
     * Reflects only StartListener's started and stopped events and the loader's failure path, not
     * whether connectors are still bound.
     */
    public boolean isRunningSuccessfully() {
		return isRunning;
	}
    
    /**
     * The listener added for the last restart, removed before the next one adds its own; the
     * servers that new loaders create never carry it.
     */
    RestartListener restartListener = null;
    
    /**
     * A running server is stopped and RestartListener reloads it once it has stopped; otherwise a
     * load starts directly. If the stop fails, the old server and its status stay as they are and
     * the nature becomes UNKNOWN_FAILURE.
     */
    public void restartService(){
    	isInProcessOfStarting = true;
    	if (isRunningSuccessfully() && server != null) {
	    	try {
	    		if(restartListener!=null){
	    			server.removeLifeCycleListener(restartListener);
	    		}
		    	restartListener = new RestartListener();
		    	server.addLifeCycleListener(restartListener);
				server.stop();
			} catch (Exception e) {
				e.printStackTrace();
				failureNature = ServiceFailureNature.UNKNOWN_FAILURE;

				// Failed to stop the server; the current server and its reported status are left as they are.
				isInProcessOfStarting = false;
			}
		} else {
			loadInBackgroundThread();
		}
    }

	public void setExternalExecutionControl(boolean allowExternalControl) {
		this.allowExternalControl = allowExternalControl;
	}

	/**
	 * Calls on the bound local port are always allowed. Others follow allowExternalControl.
	 */
	public boolean getExternalExecutionControl(int remotePort) {
		// When no local port was found, localPort is 0, so a caller passing 0 is also allowed.
		if(remotePort == localPort){
			return true;
		}
		return allowExternalControl;
	}

	/**
	 * The new preferences have to be in place before the restart, because the loader reads the
	 * field when it builds connectors and contexts.
	 */
	@Override
	public void restartService(ServerPreferences pref) {
		preferences = pref;
		restartService();
	}

	@Override
	public int getLocalWebReportServerPort() {
		return localPort;
	}
	
	/**
	 * Can return the busy-ports message even after the server started on its remaining connectors.
	 */
	public String getStartupError() {
		if(failureError.length() > 0){
			return failureError.toString();
		}
		else{
			return null;
		}
	}

	
	/**
	 * Null when the current attempt recorded no failure; AGENT_PORT_BINDING_ISSUE_FAILURE can be
	 * set even when the server is running.
	 */
	public ServiceFailureNature getServiceFailureNature() {
		return failureNature;
	}
	
	/**
	 * Polls every 50 ms until the service is registered, no start is in progress and the server is
	 * running, or until the deadline; zero or a negative value means 180000 ms. It returns
	 * silently on timeout or interruption, and after a failed start it waits the whole time, so
	 * callers check isRunningSuccessfully afterwards.
	 */
	public void waitIfStartingUp(long maxWaitMs) {
		if (pdLog.wouldLog(ltPlugin, 15)){
			pdLog.log(ltPlugin, "RPTS1501I_SERVER_WAIT_STARTUP", 15,
					new String[] { "STARTING" +
							", " + String.valueOf(serviceRegistration) +
							"," + String.valueOf(isInProcessOfStarting) +
							"," + System.currentTimeMillis() }
			);
		}
		if (maxWaitMs <= 0){
			maxWaitMs = 180*1000;// 3 mins.
		}
		long waitUntil = System.currentTimeMillis() + maxWaitMs;
		while(System.currentTimeMillis() < waitUntil 
			&& 
			(serviceRegistration == null || isInProcessOfStarting || !isRunning)
		){
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
		if (pdLog.wouldLog(ltPlugin, 15)){
			pdLog.log(ltPlugin, "RPTS1501I_SERVER_WAIT_STARTUP", 15,
					new String[] { "ENDING" +
						", " + String.valueOf(serviceRegistration) +
						"," + String.valueOf(isInProcessOfStarting) +
						"," + System.currentTimeMillis() }
			);
		}
	}
}
