/*
 * Runs an embedded Jetty HTTP/HTTPS server inside the OSGi runtime and publishes this object as
 * the IRptServerService. A daemon JettyLoader thread does the work. It builds connectors from
 * ServerPreferences and aborts if any of their ports already answers. It then builds resource
 * handlers from extension elements and jazzlibs files, adds a servlet context for each "Service"
 * element, and starts the server. StartListener callbacks and the loader's catch block keep
 * isRunning, isInProcessOfStarting, failureNature and failureError current and report the status
 * to NextgenLiaison. restartService stops a running server and lets a RestartListener launch a
 * fresh loader once the stop completes, while waitIfStartingUp polls these flags until startup
 * ends.
 */
package com.ibm.rational.test.lt.server.impl;

import com.ibm.rational.test.lt.core.execution.NextgenLiaison;
import com.ibm.rational.test.lt.core.logging.IPDLog;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.execution.results.data.collections.StringList;
import com.ibm.rational.test.lt.server.IRptServerService;
import com.ibm.rational.test.lt.server.RPTServerBundlePlugin;
import com.ibm.rational.test.lt.server.handlers.RPTResourceHandler;
import com.ibm.rational.test.lt.server.handlers.RPTUnloadedBundleResourceHandler;
import com.ibm.rational.test.lt.server.settings.LoadGenerationCommunicationPreferences;
import com.ibm.rational.test.lt.server.settings.RemoteAccessPreferences;
import com.ibm.rational.test.lt.server.settings.ServerPreferences;
import com.ibm.rational.test.lt.server.settings.UserAuthentication;
import com.ibm.rational.test.lt.server.users.Roles;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URL;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jetty.security.ConstraintMapping;
import org.eclipse.jetty.security.ConstraintSecurityHandler;
import org.eclipse.jetty.security.HashLoginService;
import org.eclipse.jetty.security.SecurityHandler;
import org.eclipse.jetty.security.authentication.BasicAuthenticator;
import org.eclipse.jetty.server.Connector;
import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.server.handler.DefaultHandler;
import org.eclipse.jetty.server.handler.HandlerList;
import org.eclipse.jetty.server.handler.ResourceHandler;
import org.eclipse.jetty.server.nio.SelectChannelConnector;
import org.eclipse.jetty.server.ssl.SslSelectChannelConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.util.component.LifeCycle;
import org.eclipse.jetty.util.security.Constraint;
import org.eclipse.jetty.util.security.Credential;
import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

public class RptServerStartupServiceImpl implements IRptServerService {

	IPDLog pdLog = PDLog.INSTANCE;
	RPTServerBundlePlugin ltPlugin = RPTServerBundlePlugin.getDefault();
	
	/**
	 * Read by each JettyLoader run; restartService(ServerPreferences) replaces it before
	 * restarting so the new run sees the new settings.
	 */
	ServerPreferences preferences;
	BundleContext activator;
	
	// registration of this service with the OSGi framework, shared by all instances
	private static ServiceRegistration serviceRegistration = null;

	Object lock = new Object(); 
	/**
	 * Refreshed from the remote access preferences at each load when remote access is allowed,
	 * otherwise it keeps its last value; setExternalExecutionControl can also change it.
	 */
	private boolean allowExternalControl = false;
	private boolean isRunning = false;
	/**
	 * Set by getWebReports_LocalConnector to the first free port it finds, or left at 0 when none
	 * of the ten candidates is free.
	 */
	private int localPort;
	/**
	 * Volatile because the loader thread and the Jetty listener write it while waitIfStartingUp
	 * polls it from another thread.
	 */
	private volatile boolean isInProcessOfStarting = false;
	/**
	 * Null until an attempt fails; the loader resets it at the start of each run, so it describes
	 * only the latest attempt.
	 */
	private IRptServerService.ServiceFailureNature failureNature = null;
	/**
	 * Replaced with a new buffer at each load; volatile so getStartupError and the listeners see
	 * the current buffer.
	 */
	private volatile StringBuffer failureError = new StringBuffer();

	public RptServerStartupServiceImpl(BundleContext activator, ServerPreferences preferences) {
		this.activator = activator;
		this.preferences = preferences;
	}

	/**
	 * The flag is set before the thread starts, so a waitIfStartingUp call made right after this
	 * returns cannot see a finished state too early. The thread is a daemon, so it does not keep
	 * the JVM alive.
	 */
	public void loadInBackgroundThread() {
		isInProcessOfStarting = true;
		Thread loader = new Thread(new JettyLoader());
		loader.setDaemon(true);
		loader.start();		
	}	
	
    /**
     * Read once per instance; both the "Service" and the "ResourceProvider" elements used below
     * come from this array.
     */
    private final IConfigurationElement[] clients = Platform.getExtensionRegistry().
            getConfigurationElementsFor("com.ibm.rational.test.lt.server.RPTServerRestService"); //$NON-NLS-1$

    /**
     * Maps a bundle id to its file in the jazzlibs directory. The loader fills it, and entries are
     * removed as handlers are created for them. It is static, so all instances share it.
     */
    public static final Map<String,File> unstartedBundles = new HashMap<String, File>();
	
    /**
     * Null until the first load; each load creates a new Server here.
     */
    private Server server = null;
	
	/**
	 * File name of the keystore entry, read from the "ssl" folder of the server bundle.
	 */
	static String RPT_KEY_PATH = "rpt_keystore.jks";
	static String LOCAL_IP = "127.0.0.1";
	static String CONSTRAINT_GROUP_ATTR = "constraintGroup";
	static String WEB_CONSTRAINT_GROUP = "web";
	
	// ensure keystore for ssl is available

	private File setupServerKeyStore() throws IOException 
	{
		// The copy lives in java.io.tmpdir and is marked for deletion when the JVM exits.
		File tmp = new File(System.getProperty("java.io.tmpdir"));
		File keyStoreFile = File.createTempFile("rpt_keystore", ".jks", tmp);
		keyStoreFile.deleteOnExit();
		// Each call creates a new, empty temp file with a unique name, and the bundled copy is
		// written into it.
		if (keyStoreFile.length() == 0) {
			Bundle bundle = Platform.getBundle("com.ibm.rational.test.lt.server");
			// Resolves to the bundle entry "ssl/rpt_keystore.jks"; every secure connector gets its
			// own copy.
			URL keyURL =bundle.getEntry("ssl".concat("/").concat(RPT_KEY_PATH));
			InputStream in = keyURL.openStream();
			FileOutputStream fOut = new FileOutputStream(keyStoreFile);
			int rc;
			while (( rc = in.read()) != -1) {
				fOut.write(rc);
			}
			fOut.close();
			in.close();
			return keyStoreFile;
		}
		return keyStoreFile;		
	}

	
	// find the set if URL mappings for the named constraintGroup
	// returns empty list if the group had no mappings

	private ArrayList<String> getMappingsInConstraintGroup(String constraintGroup) {
		// Only "Service" elements are considered, and one with no constraintGroup attribute counts
		// as DEFAULT_CONSTRAINT_GROUP. For example, a matching element with alias "reports" adds
		// "/reports".
		ArrayList<String> mappings = new ArrayList<String>();
		String elementConGroup;

        for (IConfigurationElement element : clients){
        	if ( element.getName().compareTo("Service") == 0) {
        		elementConGroup = element.getAttribute(CONSTRAINT_GROUP_ATTR);
        		if (elementConGroup == null) {
        			elementConGroup = RPTServerBundlePlugin.DEFAULT_CONSTRAINT_GROUP;
        		}
        		if (constraintGroup.compareTo(elementConGroup) == 0 ) {
        			String path = "/" + element.getAttribute("alias");
        			mappings.add(path);
        		}
        	}
        }
		return mappings;
	}
	
	private Connector getAgent_NonSecureConnector(int port) 
	{
		Connector connector = new SelectChannelConnector();
		int realport = port;
		// The rptServerPort system property overrides the preference port. A non-numeric value
		// throws NumberFormatException, which ends the load as an unknown failure. NextgenLiaison
		// is still told the preference port.
		if (System.getProperty("rptServerPort") != null )realport = Integer.parseInt(System.getProperty("rptServerPort"));
		connector.setPort(realport);
		applyCommonConnectorSettings(connector);
		return connector;
		
	}
	
	private Connector getAgent_SecureConnector(int port) throws KeyStoreException, NoSuchAlgorithmException,  
							CertificateException, IOException {		
		// Built exactly like the secure web reports connector, with its own keystore copy, on the
		// agent's secure port.
		return  getWebReports_SecureConnector(port);
	}
	
	private Connector getWebReports_SecureConnector(int port) throws IOException, KeyStoreException,  
								NoSuchAlgorithmException, CertificateException {
		SslContextFactory sslFactory = new SslContextFactory();
		File keystoreFile = setupServerKeyStore();
		// The keystore is loaded with the default keystore type and used as both key store and
		// trust store, with the same password for each.
		KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
		char[] password = "password".toCharArray();
		FileInputStream fis = new FileInputStream(keystoreFile);
		ks.load(fis, password);
		fis.close();
		sslFactory.setKeyStore(ks);
		sslFactory.setKeyStorePassword("password");
		sslFactory.setTrustStore(ks);
		sslFactory.setTrustStorePassword("password");
		// Peer certificates are checked against the loaded trust store instead of being accepted
		// unconditionally.
		sslFactory.setTrustAll(false);

		SslSelectChannelConnector sslConnector = new SslSelectChannelConnector(sslFactory);
		sslConnector.setPort(port);
		applyCommonConnectorSettings(sslConnector);
		return sslConnector;					
	}
	
	private Connector getWebReports_LocalConnector() 
	{
	    // find an available port among the next 10 ports starting with the configured local port

	    Connector connector = new SelectChannelConnector();	    
	    
		// find a port for the web server to use
	
		localPort = 0;
		// For example, a configured local port of 8080 tries 8080 through 8089 and keeps the first
		// one where nothing answers.
		final int MAX_PORT = preferences.getLocalAccess().getLocalPort() + 10;
		for ( int i = preferences.getLocalAccess().getLocalPort(); i < MAX_PORT; i++) {
			if (isPortAvailable(i)) { localPort = i;
				break;
			}
		}
		
	    // Binding to loopback means only clients on this machine reach this connector.
	    connector.setHost(LOCAL_IP);
	    connector.setPort(localPort);
	    applyCommonConnectorSettings(connector);	    
		return connector;					
	}
	
	private void applyCommonConnectorSettings(Connector connector) {
		// Every connector accepts request headers up to 20000 bytes.
		connector.setRequestHeaderSize(20000);
		// Default of 4000 seconds expressed in milliseconds; it is also the value kept when the
		// property cannot be parsed.
		int idleTime = 4000000;
		try {
			//rptServerMaxIdleTime specifies the maximum idle time in seconds
			idleTime = 1000 * Integer.parseInt(System.getProperty("rptServerMaxIdleTime", String.valueOf(4000)));
		}
		catch(NumberFormatException e) {
			pdLog.log(ltPlugin, "RPTS1000E_UNEXPECTED_EXCEPTION_SERVER_STARTUP", 69,
					new String[] { e.toString() + " invalid rptServerMaxIdleTime option." }, e);		
		}
		connector.setMaxIdleTime(idleTime);
	}
	
	private Connector getWebReports_NonSecureConnector(int port) 
	{
		Connector connector = new SelectChannelConnector();
		connector.setPort(port);
		applyCommonConnectorSettings(connector);
		return connector;					
	}
	
	static String REALM = "RptRealm";
	
	/**
	 * Registered on each new Server before start. It turns Jetty lifecycle events into the
	 * service's state flags and into the status given to NextgenLiaison.
	 */
	private class StartListener implements LifeCycle.Listener 
	{
		@Override
		public void lifeCycleFailure(LifeCycle lifeCycle, Throwable t) {
			// Appends to the error of the current attempt, so getStartupError reports the Jetty
			// failure text.
			failureError.append(pdLog.prepareMessage(ltPlugin, "RPTS1000E_UNEXPECTED_EXCEPTION_SERVER_STARTUP", 69, 
					new String[] { t.toString() }));
			if (pdLog.wouldLog(ltPlugin, 69)) {
				pdLog.log(ltPlugin, "RPTS1000E_UNEXPECTED_EXCEPTION_SERVER_STARTUP", 69,
						new String[] { t.toString() }, t);
			}
			failureNature = ServiceFailureNature.UNKNOWN_FAILURE;
			NextgenLiaison.INSTANCE.setServerStartStatus(false, failureError.toString());
			isInProcessOfStarting = false;
			isRunning = false;
		}

		@Override
		public void lifeCycleStarted(LifeCycle event) {
			if (pdLog.wouldLog(ltPlugin, 15)) {
				pdLog.log(ltPlugin, "RPTS1500I_SERVER_LIFECYCLE_EVENT", 15, new String[] { "STARTED" });
			}
			
			// Clearing the starting flag here is what lets waitIfStartingUp return after a
			// successful start.
			isInProcessOfStarting = false;
			isRunning = true;
			NextgenLiaison.INSTANCE.setServerStartStatus(true, null);
		}

		@Override
		public void lifeCycleStarting(LifeCycle event) {
			if (pdLog.wouldLog(ltPlugin, 15)) {
				pdLog.log(ltPlugin, "RPTS1500I_SERVER_LIFECYCLE_EVENT", 15, new String[] { "STARTING" });
			}	
		}

		@Override
		public void lifeCycleStopped(LifeCycle event) {
			if (pdLog.wouldLog(ltPlugin, 15)) {
				pdLog.log(ltPlugin, "RPTS1500I_SERVER_LIFECYCLE_EVENT", 15, new String[] { "STOPPED" });
			}
			isRunning = false;
			// A stop from restartService keeps the flag set until the new start attempt ends.
			if (restartListener == null) {
				isInProcessOfStarting = false;
			}
		}

		@Override
		public void lifeCycleStopping(LifeCycle event) {
			if (pdLog.wouldLog(ltPlugin, 15)) {
				pdLog.log(ltPlugin, "RPTS1500I_SERVER_LIFECYCLE_EVENT", 15, new String[] { "STOPPING" });
			}
		}
	}
	
	/**
	 * Installed by restartService on the running server. Because it extends StartListener, the
	 * normal stop handling runs first, and then a new JettyLoader builds and starts a new Server.
	 */
	private class RestartListener extends StartListener
	{
		// restarts the server once its shutdown has completed
		@Override
		public void lifeCycleStopped(LifeCycle event) {
			super.lifeCycleStopped(event);
			// Started as a daemon thread, like loadInBackgroundThread, but without setting the
			// starting flag again, since restartService already set it.
			Thread loader = new Thread(new JettyLoader());
			loader.setDaemon(true);
			loader.start();		
		}
	}


	/**
	 * Based on local user preferences, compute the set of connectors that the server will try to bind to.
	 * 
	 * The NextGenLaison will get the Agent related properties from this set.
	 * 
	 * @param portsAlreadyConsumed receives the connectors whose port is already in use
	 * @return Set of Connectors 
	 * @throws KeyStoreException
	 * @throws NoSuchAlgorithmException
	 * @throws CertificateException
	 * @throws IOException
	 */
	private Connector[] getAllConnectors(ArrayList<Connector> portsAlreadyConsumed) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
		// Connectors are added in this order: local web reports, remote non-secure (only when
		// security is not required), remote secure, agent non-secure, then agent secure when
		// isSecure. For example, remote access with security required and an insecure agent yields
		// three connectors.
		ArrayList<Connector> connectors = new ArrayList<Connector>();
		connectors.add(getWebReports_LocalConnector());
		if (preferences.isAllowRemoteAccess()) 
		{
			RemoteAccessPreferences remotePreferences = preferences.getRemoteAccess();
			if (!remotePreferences.isSecurityRequired()) {
				connectors.add(getWebReports_NonSecureConnector(remotePreferences.getNonSecurePort()));
			}			
			connectors.add(getWebReports_SecureConnector(remotePreferences.getSecurePort()));			
		}
		
		LoadGenerationCommunicationPreferences agentPrefs = preferences.getLoadGeneration();
		connectors.add(getAgent_NonSecureConnector(agentPrefs.getNonSecurePort()));
		if (agentPrefs.isSecure())
		{
			connectors.add(getAgent_SecureConnector(agentPrefs.getSecurePort()));
		}
		// The agent ports come from the preferences and are passed on before the availability
		// check, even if a port is later found in use.
		NextgenLiaison.INSTANCE.setNonSecurePort(agentPrefs.getNonSecurePort());
		NextgenLiaison.INSTANCE.setSecure(agentPrefs.isSecure());
		NextgenLiaison.INSTANCE.setSecurePort(agentPrefs.getSecurePort());
		
		/* Are required port numbers available? */
		ArrayList<Connector> copy = new ArrayList<Connector>(connectors);
		for (Connector c : copy)
		{
			// Each connector whose port already answers is taken out and reported back; the loader
			// aborts the whole start if any was found.
			if (isPortAvailable(c.getPort()) == false) 
			{
				connectors.remove(c);
				//record connectors that cannot be bound because the port is already consumed by another process
				portsAlreadyConsumed.add(c);
			}
		}
		
		Connector[] connectorsArray = new Connector[connectors.size()];
		connectorsArray = connectors.toArray(connectorsArray);
		return connectorsArray;
	}
	
	
	/**
	 * Decides by trying to connect, not by binding. Any exception, including a refused connection
	 * or the 3000 ms timeout, counts as free.
	 */
	private boolean isPortAvailable(int port)
	{		
		try {
			Socket testSocket = new Socket();
			// A null address gives the wildcard address, so the connection attempt goes to the
			// local host.
			SocketAddress endpoint = new InetSocketAddress((InetAddress)null, port);
			testSocket.connect(endpoint, 3000);
			
			// there is something accepting on the port.  avoid it and find another port
			
			try {
				testSocket.close();
			} catch (Exception ignore) {}
			
			return false; // an endpoint was found for the port given so it IS in use
		} catch (Exception ignore) {
			return true; // connect failed so it is NOT in use
		}		
	}
	
	/**
	 * One start attempt per run. Success or failure, it ends by registering the service so that
	 * waiters are released.
	 */
	private class JettyLoader implements Runnable
	{
		@Override
		public void run() 
		{
			// Each start attempt begins with an empty error buffer and no failure nature, so a
			// restart does not report the previous attempt's errors.
			failureError = new StringBuffer();			
			failureNature = null;
			
			if (preferences.isAllowRemoteAccess())
			{
				allowExternalControl = preferences.getRemoteAccess().isAllowScheduleExecutionControl();
			}
			try {
				// The bundle root is resolved to a URL, and substring(5) strips the "file:" prefix
				// to leave a filesystem path, e.g. "file:/opt/srv/" gives "/opt/srv/".
				URL baseURL = FileLocator.resolve(Platform.getBundle("com.ibm.rational.test.lt.server").getEntry("/"));
				File directory = new File(baseURL.toString().substring(5) + "/jazzlibs");
				// If the jazzlibs directory is missing, listFiles returns null, and the loop's
				// NullPointerException ends the load as an unknown failure.
				File[] bundles = directory.listFiles();
				for(File bundle: bundles)
				{
					String fileName = bundle.getName();
					// The bundle id is the file name up to the first underscore, e.g.
					// "org.sample_1.0.jar" gives "org.sample". A name with no underscore makes
					// substring throw and fails the load.
					String bundleId = fileName.substring(0, fileName.indexOf('_'));
					unstartedBundles.put(bundleId, bundle);
				}
				//redirect requests for the jazz.app and jazz.ui aliases to their slash-separated locations
				HandlerList handlerList = new HandlerList(){
					// Aliases are checked in this order, so a path containing both is redirected
					// using the first.
					StringList aliases = new StringList(new String[] { "jazz.app", "jazz.ui" });
					@Override
					public void handle(String path, Request request, HttpServletRequest servReq, HttpServletResponse servResp) throws IOException, ServletException 
					{
						// A path containing an alias is redirected with the dots turned into
						// slashes, e.g. "/x/jazz.app/main" becomes "/jazz/app/main". No other
						// handler is called after the redirect.
						for (String alias : aliases)
						{
							if (path.indexOf(alias) != -1)
							{
								path = path.substring(path.indexOf(alias) + alias.length());
								String buf = alias;
								while (buf.indexOf('.') != -1)
								{
									buf = buf.replace('.', '/');
								}
								servResp.sendRedirect("/" + buf + path);
								request.setHandled(true);
								return;
							}
						}
						// Paths without an alias go to the normal HandlerList, which tries each
						// handler in order until one marks the request handled.
						super.handle(path, request, servReq, servResp);
					}};
					
				// Status is reset before building, so the state from an earlier attempt does not
				// show while this one runs.
				isRunning = false;				
				isInProcessOfStarting = true;
				NextgenLiaison.INSTANCE.setServerStartStatus(false, null);
				
				// http and https server connectors
				server = new Server();
				// Attached before start so the started and failure events of this server update
				// the flags.
				server.addLifeCycleListener(new StartListener());
				ArrayList<Connector> portAlreadyConsumed = new ArrayList<Connector>();
				Connector[] connectors = getAllConnectors(portAlreadyConsumed);
				// Ports are joined as, for example, "8080, 9443". The thrown exception carries the
				// prepared message into the catch block, which then only logs it because the
				// buffer is already filled.
				if (portAlreadyConsumed.size() > 0) 
				{
					StringBuffer thePortsStr = new StringBuffer();										
					for (int i = 0; i < portAlreadyConsumed.size(); i++)
					{
						thePortsStr.append(String.valueOf(portAlreadyConsumed.get(i).getPort()));
						if (i < portAlreadyConsumed.size()-1) {
							thePortsStr.append(", ");
						}
					}
					failureNature = ServiceFailureNature.AGENT_PORT_BINDING_ISSUE_FAILURE;	
					failureError.append(pdLog.prepareMessage(ltPlugin, "RPTS1002E_PORTS_CONSUMED", 69, 
							new String[] {thePortsStr.toString()}));
					throw new Exception(failureError.toString());
				}
				// Only connectors whose ports were free reach the server.
				server.setConnectors(connectors);		
				ArrayList<Handler> handlerArray = new ArrayList<Handler>();
				// Handlers run in this order: resource handlers, then the servlet contexts, then
				// DefaultHandler as the last resort.
				handlerArray.addAll(createResourceProviders());
				for (Handler h : createContextHandlers().getHandlers())
				{
					handlerArray.add(h);
				}
				handlerArray.add(new DefaultHandler());
				handlerList.setHandlers(handlerArray.toArray(new Handler[0]));
				server.setHandler(handlerList);
				// The StartListener sets isRunning when the server has started. A start that
				// throws is handled below as well.
				server.start();

			} catch (Throwable t) {
				//makes sure there will always be a failure nature
				if (failureNature == null) failureNature = ServiceFailureNature.UNKNOWN_FAILURE;  
				// An empty buffer means the failure came from outside the port check, so a message
				// is built from the throwable. Otherwise the message is already there and is only
				// logged.
				if (failureError.length() == 0) 
				{
					failureError.append(pdLog.prepareMessage(ltPlugin, "RPTS1000E_UNEXPECTED_EXCEPTION_SERVER_STARTUP", 69, 
							new String[] { t.getMessage() }));
					if (pdLog.wouldLog(ltPlugin, 69)) {
						pdLog.log(ltPlugin, "RPTS1000E_UNEXPECTED_EXCEPTION_SERVER_STARTUP", 69, 
								new String[] { t.toString() }, t);
					}
				} else {
					if (pdLog.wouldLog(ltPlugin, 69)) {
						pdLog.log(ltPlugin, "RPTS1000E_UNEXPECTED_EXCEPTION_SERVER_STARTUP", 69, 
								new String[] { failureError.toString() });
					}
				}
				isRunning = false;
				isInProcessOfStarting = false;
				NextgenLiaison.INSTANCE.setServerStartStatus(false, failureError.toString());
			}
			
			// register the service
			
			if (serviceRegistration == null) {
				
				serviceRegistration = activator.registerService(IRptServerService.class.getName(),
						RptServerStartupServiceImpl.this, null);
			}
			
			// Runs after every attempt, failed or not, so NextgenLiaison always holds the latest
			// instance.
			NextgenLiaison.INSTANCE.registerService(RptServerStartupServiceImpl.this);
		}
	}
	
	/**
	 * Builds HTTP Basic authentication for one context. A single configured user is given
	 * REPORT_VIEW_ROLE in the RptRealm, and every path under the context requires that role.
	 */
	private static final SecurityHandler basicAuth(UserAuthentication userSpec) throws IOException
	{
	    HashLoginService loginService = new HashLoginService();
	    loginService.putUser(userSpec.getUserName(), Credential.getCredential(userSpec.getUserPassword()), new String[]{Roles.REPORT_VIEW_ROLE.asString()});
	    loginService.setName(REALM);
	    Constraint constraint = new Constraint();
	    constraint.setName("BASIC");
	    constraint.setRoles(new String[]{Roles.REPORT_VIEW_ROLE.asString()});
	    constraint.setAuthenticate(true);
	    ConstraintMapping cm = new ConstraintMapping();
	    cm.setConstraint(constraint);
	    cm.setPathSpec( "/*" );
	    ConstraintSecurityHandler csh = new ConstraintSecurityHandler();
	    csh.setAuthenticator(new BasicAuthenticator());
	    csh.setRealmName(REALM);
	    csh.addConstraintMapping(cm);
	    csh.setLoginService(loginService);
	    return csh;
	}
	
	/**
	 * Removes this service from the OSGi framework
	 */
	public void unregister() {
		// Clearing the static field lets a later load register the service again.
		if (serviceRegistration != null){
			serviceRegistration.unregister();
			serviceRegistration = null;
		}
	}
	
	/**
	 * Read an individual Config Element describing a ResourceProvider
	 * 
	 * turn the info into a ResourceHandler, and append that to the RET input array.
	 * 
	 * @param ret
	 * @param client
	 * @throws IOException
	 */
	private void processResourceProvider(ArrayList<ResourceHandler> ret, IConfigurationElement client) throws IOException
	{
		// Only "ResourceProvider" or "alias" elements produce handlers; each alias comes from the
		// "value" attribute of a child "alias" element.
		if (client.getName().compareTo("ResourceProvider") != 0 && client.getName().compareTo("alias") != 0) {
			return;
		}
		StringList aliases = new StringList();
		IConfigurationElement[] aliasElements = client.getChildren("alias");
		for (IConfigurationElement aliasElement : aliasElements) {
			aliases.add(aliasElement.getAttribute("value"));
		}		

		String rootDir = client.getAttribute("rootDir");
		if (rootDir == null) {
			// Without a rootDir attribute, files are served from the bundle's "resources" folder.
			rootDir = "resources";
		}
		String bundleid = client.getAttribute("bundleid");
		if (bundleid == null) {
		   // Without a bundleid attribute, the contributing bundle's namespace identifier is used.
		   bundleid = client.getNamespaceIdentifier();
		}					

		// bundles from jazzlibs are served without being started

		if (unstartedBundles.get(bundleid) == null && Platform.getBundle(bundleid) != null ) 
		{
			// newly started bundle
			
			URL home = FileLocator.resolve(Platform.getBundle(bundleid).getEntry("/"));
			// The resource base is the resolved bundle root concatenated directly with rootDir,
			// with no separator added.
			RPTResourceHandler provider = new RPTResourceHandler(aliases, Platform.getBundle(bundleid));
			provider.setResourceBase(home.toString() +  rootDir);
			ret.add(provider);
		} 
		else 
		{
			// A jazzlibs bundle is served from its file. If the bundle is neither installed nor in
			// jazzlibs, no handler is added.
			File file = (File)unstartedBundles.get(bundleid);
			if (file != null) /* Perform essential operations to allow access to unstarted UI extension point bundles */ 
			{
				processUnstartedBundle(ret, aliases, file);				
				// Removing the entry stops createResourceProviders from adding a second handler
				// for it under its bare id.
				unstartedBundles.remove(bundleid);
			} 
		}
	}
	
	private void processUnstartedBundle(ArrayList<ResourceHandler> ret, StringList aliases, File file)
	{
		RPTUnloadedBundleResourceHandler handler = new RPTUnloadedBundleResourceHandler(aliases, file);
		ret.add(handler);
		// Removes the entry by its file value through the map's values view, so the caller's keys
		// snapshot remains the only thing still naming it.
		unstartedBundles.values().remove(file);
	}
	
    /**
     * create servlet context handlers for all registered services.
     * @throws IOException
     */
	private ContextHandlerCollection createContextHandlers() throws IOException
	{
		// Each ServletContextHandler created with this collection as parent adds itself to it, so
		// no explicit add is needed.
		ContextHandlerCollection contexts = new ContextHandlerCollection();				

		for (IConfigurationElement serviceElement : clients) 
		{
			if ( serviceElement.getName().compareTo("Service") == 0 ) 
			{
				String alias = serviceElement.getAttribute("alias");
				String path = "/" + alias;
				ServletContextHandler context = new ServletContextHandler(contexts, path);
				
				String elementConGroup = serviceElement.getAttribute(CONSTRAINT_GROUP_ATTR);

				// Authentication applies only to "web" group services, and only when remote
				// access, security and user authentication are all enabled.
				if (elementConGroup != null && elementConGroup.compareTo(WEB_CONSTRAINT_GROUP) == 0 && preferences.isAllowRemoteAccess() && preferences.getRemoteAccess().isSecurityRequired() && preferences.getRemoteAccess().isUserAuthenticationRequired() )
				{
					UserAuthentication userSpec = preferences.getRemoteAccess().getUserAuthentication();
					context.setSecurityHandler(basicAuth(userSpec));
				}
				try {
					// The servlet class comes from the element's "handler" attribute. If it cannot
					// be created, the stack trace is printed and the context stays registered
					// without a servlet.
					HttpServlet servlet = (HttpServlet) serviceElement.createExecutableExtension("handler");
					context.addServlet(new ServletHolder(servlet), "/*");
				} catch (CoreException e) {
					e.printStackTrace();
				}
			}
		}
		return contexts;			
	}
    /**
     * create ResourceHandlers for all resource providers and all unstarted OSGi Bundles.
     * @return the list of all ResourceHandlers
     * @throws IOException
     */
	private ArrayList<ResourceHandler> createResourceProviders() throws IOException
	{
		// Handlers are built in two passes: extension-declared providers first, then each
		// remaining jazzlibs bundle served under its own id as alias.
		ArrayList<ResourceHandler> ret = new ArrayList<ResourceHandler>();

		for (IConfigurationElement client : clients) {
			processResourceProvider(ret, client);
		}

		// The keys are copied to an array first because processUnstartedBundle removes entries
		// from the map during the loop.
		Object[] keys = unstartedBundles.keySet().toArray();
		for (Object key : keys) 
		{
			File f = unstartedBundles.get(key);
			processUnstartedBundle(ret, new StringList((String)key), f);
		}

		return ret;			
	}
	
	/**
	 * True from the Jetty started event until the server stops or reports a failure.
	 */
	public boolean isRunningSuccessfully() {
		return isRunning;
	}

	RestartListener restartListener = null;
	public void restartService() 
	{
		// Set before anything else, so a caller waiting right after this call keeps waiting
		// through the stop and the new start.
		isInProcessOfStarting = true;
		
		if (isRunningSuccessfully() && this.server != null)
		{
			// must unbind existing listening sockets and allow older connections to terminate
			try
			{ 
				// register a listener that will restart the server after its shutdown has completed.
				if (restartListener != null) {
					// Only one restart listener stays on the server, so one stop launches exactly
					// one new loader.
					server.removeLifeCycleListener(restartListener);
				} 
				restartListener = new RestartListener();
				server.addLifeCycleListener(restartListener);
					
				// The actual restart happens on the Jetty stop callback, not on this thread.
				server.stop();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// A failed stop is recorded, but isRunning is left unchanged, since no stop event
				// arrived.
				failureNature = ServiceFailureNature.UNKNOWN_FAILURE;
				isInProcessOfStarting = false;
			}
		} else {
			// not running, start directly
			loadInBackgroundThread();
		}		
	}

	public void setExternalExecutionControl(boolean allowExternalControl)
	{
		this.allowExternalControl = allowExternalControl;
	}
	
	/**
	 * Returns true when the given port equals the local web reports port; any other port is
	 * allowed only if external control is enabled.
	 */
	public boolean getExternalExecutionControl(int remotePort)
	{
		if (remotePort == localPort)
		{
			//request from locally connected client, ALLOW!
			return true;
		}
		//otherwise only if remote execution control is allowed
		return allowExternalControl;			
	}

	@Override
	public void restartService(ServerPreferences pref) {
		// Swapped in before restarting so the new loader reads the new preferences.
		this.preferences = pref;
		restartService();
	}

	/**
	 * Returns 0 before the first load or when no local port in the range was free.
	 */
	public int getLocalWebReportServerPort() {
		return localPort;
	}

	@Override
	public String getStartupError() {
		// Returns null, not an empty string, when the latest attempt recorded no error.
		if (failureError.length() > 0)
		{
			return failureError.toString();
		}
		return null;
	}
	@Override
	public ServiceFailureNature getServiceFailureNature() {
		return failureNature;
	}

	/**
	 * Polls every 50 ms until the service is registered and no start is in progress, or until the
	 * deadline passes. For example, with maxWaitMs 0 and a 2 second start, it returns after about
	 * 2 seconds.
	 */
	@Override
	public void waitIfStartingUp(long maxWaitMs) {
		if (pdLog.wouldLog(ltPlugin, 15)) {
			pdLog.log(ltPlugin, "RPTS1501I_SERVER_WAIT_STARTUP", 15, new String[] { "STARTING, " + serviceRegistration + "," + isInProcessOfStarting+ "," + System.currentTimeMillis() });
		}			
		if (maxWaitMs <= 0) maxWaitMs = 180000; // 3 minutes
		long waitUntil = System.currentTimeMillis() + maxWaitMs;
		while (true) {
			
			if (System.currentTimeMillis() >= waitUntil) // max wait time reached
				break;
			if (serviceRegistration != null && ! isInProcessOfStarting) // startup finished
				break; 
			try {
				Thread.sleep(50); // sleep a little and try again
			} catch (InterruptedException ie) {
				// Thread.sleep clears the interrupt status when it throws, and this return skips
				// the ENDING log entry.
				return;
			}
		}
		if (pdLog.wouldLog(ltPlugin, 15)) {
			pdLog.log(ltPlugin, "RPTS1501I_SERVER_WAIT_STARTUP", 15, new String[] { "ENDING, " + serviceRegistration + "," + isInProcessOfStarting+ "," + System.currentTimeMillis() });
		}			

	}	

}
