/*
 * Plug-in activator whose start sequence does three things. It hands one instance-scope preference
 * store to the message and core UI preference classes and reads two received-message size limits
 * from the core preferences. It then replaces the global URL setup with one that opens HTTP and
 * HTTPS connections through the configured import proxy, with an authenticator, timeouts, key
 * store and no caching. Finally it schedules a workspace job that re-imports stored WSDLs
 * according to each one's synchronization policy. The static shared instance is set in start and
 * cleared in stop, and the two log resource bundles are loaded lazily and cached.
 */
package com.ibm.rational.ttt.common.ui;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.ws.ModelConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.util.ScalabilityConstants;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.util.IURLSetup;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.util.URLSetupContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.util.URLUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.util.WIMPORTMSG;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.util.KeyStoreUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.util.ssl.FIPSContextUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.JreVendorUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import com.ibm.rational.test.lt.models.wscore.transport.noblck.impl.SocketFactoryUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsSimpleProperty;
import com.ibm.rational.ttt.common.cxf.policy.impl.StsHttpConfigurationStore;
import com.ibm.rational.ttt.common.models.core.prefs.CorePrefs;
import com.ibm.rational.ttt.common.models.core.ui.prefs.CoreUIPrefs;
import com.ibm.rational.ttt.common.ui.blocks.msg.prefs.MsgPrefs;
import com.ibm.rational.ttt.common.ui.dialogs.wimport.SOAAuthenticator;
import com.ibm.rational.ttt.common.ui.dialogs.wimport.WImportUtil;
import com.ibm.rational.ttt.common.ui.dialogs.wimport.WProxyImport;
import com.ibm.rational.ttt.common.ustc.log.ILogMessageProvider;
import com.ibm.rational.ttt.common.ustc.resources.util.WSDLInformationContainerManager;

import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.apache.cxf.transports.http.configuration.ProxyServerType;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.emf.common.util.EList;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.preferences.ScopedPreferenceStore;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle.
 */
public class CUIActivator extends AbstractUIPlugin implements ILogMessageProvider {

	/**
	 * The Plug-in Identifier
	 */
	public static final String PLUGIN_ID = "com.ibm.rational.ttt.common.ui";

	// The shared instance
	private static CUIActivator plugin;
	
	/** Log resources */
	private ResourceBundle nonTranslatableResourceBundle = null;
	/**
	 * Both bundles stay null until their getter is first called; if a bundle is missing the field
	 * stays null, so the lookup is tried again on the next call.
	 */
	private ResourceBundle translatableResourceBundle = null;
	
	
	/**
	 * The constructor
	 */
	public CUIActivator() {}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Must be assigned before the preference store is built, because the next statement reads
		// the symbolic name through plugin.getBundle().
		plugin = this;
		
		
		// Create the preference store
		ScopedPreferenceStore prefStore = new ScopedPreferenceStore(InstanceScope.INSTANCE, plugin.getBundle().getSymbolicName());	
		// The same store object goes to both preference classes, so they read and write the same
		// instance-scope node.
		MsgPrefs.SetStore(prefStore);
		CoreUIPrefs.SetStore(prefStore,CorePrefs.getDefault());

		/* Set scalability constants */
		ScalabilityConstants.getInstance();
		// The preference value is a string parsed with Long.valueOf; a non-numeric stored value
		// throws here and stops start before the proxy, URL setup and job steps run.
		ScalabilityConstants.MAX_SIZE_MESSAGE_TXT_RECEIVED = java.lang.Long.valueOf(com.ibm.rational.ttt.common.models.core.prefs.CorePrefs.GetString("StrReceivedTruncated", com.ibm.rational.ttt.common.models.core.prefs.CorePrefs.EDITOR.DEF.DEFAULT_STRING_RECEIVED_AND_TRUNCATE)); //$NON-NLS-1$
		ScalabilityConstants.getInstance();
		ScalabilityConstants.MAX_SIZE_MESSAGE_XML_RECEIVED = java.lang.Long.valueOf(com.ibm.rational.ttt.common.models.core.prefs.CorePrefs.GetString("XmlReceivedMax", com.ibm.rational.ttt.common.models.core.prefs.CorePrefs.EDITOR.DEF.DEFAULT_XML_RECEIVED_MAX_LENGTH)); //$NON-NLS-1$
		
		//set the proxy server type for STS proxy urls
		if (WProxyImport.hasProxyConfigured()) {
			// Only the exact string "HTTP" selects an HTTP proxy; any other type, including null,
			// maps to SOCKS.
			StsHttpConfigurationStore.setProxyServerType(
				"HTTP".equals(WProxyImport.getType()) ? ProxyServerType.HTTP : ProxyServerType.SOCKS);
		}
		
		/* URLConnection setup */
		SocketFactoryUtil.setupGlobalSOASNIExtensionPolicy();
		
		// Replaces the IURLSetup held by URLSetupContainer, so later connection requests made
		// through that container use this implementation.
		URLSetupContainer.INSTANCE = new IURLSetup(){
			public void installAuthenticator() {
				// Authenticator.setDefault is JVM-wide and affects every URL connection that asks
				// for credentials, not just those opened here.
				Authenticator.setDefault(new SOAAuthenticator());
			}
			
			public void reset() {
				SOAAuthenticator.ResetStatics();
			}
			
			public void setupImportProperties(){
				if(WProxyImport.hasProxyConfigured()){
					WProxyImport.setupJavaProperties();
				}
			}
			
			public void uninstall() {
				// An empty Authenticator subclass rather than null; its inherited
				// getPasswordAuthentication returns null, so no credentials are offered.
				Authenticator.setDefault(new Authenticator(){});
			}
			
			// Branches on protocol: "http" and "https" return a configured connection, and any
			// other protocol such as "ftp" resets and removes the authenticator and returns null.
			public HttpURLConnection getURLConnection(URL url) throws Exception {
							
				// add the Authenticator
				installAuthenticator();
				if("http".equals(url.getProtocol())){
					setupImportProperties();
					LoggingUtil.INSTANCE.write(WIMPORTMSG.WS_URL_UTIL_START_URL_CONNECT + " "+url.toExternalForm(), URLUtil.class); //$NON-NLS-1$		
					HttpURLConnection connect = null;
	                if (WProxyImport.hasProxyConfigured()){
	                	// The port string goes through Integer.valueOf, so a non-numeric
	                	// configured port throws NumberFormatException out of this method.
	                	Proxy prox = new Proxy("HTTP".equals(WProxyImport.getType()) ? Proxy.Type.HTTP : Proxy.Type.SOCKS,  
	                			new InetSocketAddress(WProxyImport.getHost(), Integer.valueOf(WProxyImport.getPort())));
	                	connect = (HttpURLConnection) url.openConnection(prox);
	                }else{
	                	// Proxy.NO_PROXY bypasses the JVM proxy selector, so system proxy settings
	                	// are ignored when no import proxy is configured.
	                	connect = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
	                }
					// Redirects are not followed, so the caller receives any 3xx response itself.
					connect.setInstanceFollowRedirects(false);
			        // Both timeouts use the "UrlConnectionTimeOut" key with a 30000 ms default;
			        // the HTTPS branch reads the same key from MsgPrefs with no default given.
			        connect.setConnectTimeout(CorePrefs.GetInt("UrlConnectionTimeOut",30000));
			        connect.setReadTimeout(CorePrefs.GetInt("UrlConnectionTimeOut",30000));
					LoggingUtil.INSTANCE.write(WIMPORTMSG.WS_URL_UTIL_START_URL_READ + " "+url.toExternalForm(), URLUtil.class); //$NON-NLS-1$		
					// setDefaultUseCaches changes the default for URL connections created later in
					// the JVM, while setUseCaches applies to this connection.
					connect.setDefaultUseCaches(false);
					connect.setUseCaches(false);
					// These three headers ask the server and any intermediaries not to answer from
					// a cached copy.
					connect.setRequestProperty("Cache-Control", "no-store,max-age=0,no-cache"); //$NON-NLS-1$ //$NON-NLS-2$
					connect.setRequestProperty("Expires", "0"); //$NON-NLS-1$ //$NON-NLS-2$
					connect.setRequestProperty("Pragma", "no-cache"); //$NON-NLS-1$ //$NON-NLS-2$
	                connect.setRequestProperty("User-Agent", ModelConfiguration.getInstance().getHttpHeaderUserAgent()); //$NON-NLS-1$
	                
					return connect;
				}else if("https".equals(url.getProtocol())){
					setupImportProperties();
					
					LoggingUtil.INSTANCE.write(WIMPORTMSG.WS_URL_UTIL_START_URL_CONNECT + " "+url.toExternalForm(), URLUtil.class); //$NON-NLS-1$		
					
					HttpsURLConnection connect = null;
					if(WProxyImport.hasProxyConfigured()){
						Proxy prox = new Proxy("HTTP".equals(WProxyImport.getType()) ? Proxy.Type.HTTP : Proxy.Type.SOCKS,  
								new InetSocketAddress(WProxyImport.getHost(), Integer.valueOf(WProxyImport.getPort())));
						connect = (HttpsURLConnection) url.openConnection(prox);
					}else{
						connect = (HttpsURLConnection) url.openConnection(Proxy.NO_PROXY);
					}
	                SSLContext sslContext = null;
	                
	                //NIST800-131a & Suite B
	                if(FIPSContextUtil.isSp800_131() || FIPSContextUtil.isSuiteB()){
	                	sslContext = SSLContext.getInstance(FIPSContextUtil.getSSLAlgorithmForNIPSMode(), "IBMJSSE2"); //$NON-NLS-1$ 
	                }else if(FIPSContextUtil.isFips()){
	                	sslContext = SSLContext.getInstance(FIPSContextUtil.getSSLAlgorithmForFIPSMode(), "IBMJSSE2"); //$NON-NLS-1$  
	                }else{
	                	sslContext = SSLContext.getInstance(FIPSContextUtil.getSSLAlgoritmForNonFipsMode());  
	                }
	                
	                KeyManagerFactory kmf = null;
                	try{
	                	// Picks the vendor-specific key manager algorithm; if it is unavailable
	                	// the error is logged and the platform default algorithm is used instead.
	                	kmf = JreVendorUtil.isIBMJre()
                               ? KeyManagerFactory.getInstance("IbmX509") //$NON-NLS-1$
                               : KeyManagerFactory.getInstance("SunX509");	//$NON-NLS-1$
                	}catch(Exception e){
                		LoggingUtil.INSTANCE.error(this.getClass(),e);
                		kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                	}
                	KeyStore store = null;
                	// The key store path is workspace-relative and is resolved to a file-system
                	// path; the same password both loads the store and unlocks its keys.
                	if(WProxyImport.hasKeyStoreConfigured()){
                		 Path path = new Path(WProxyImport.getKeyStorePath());
                		 IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(path);
                		 String osFile = file.getRawLocation().toOSString();
                		 store = KeyStoreUtil.loadKeyStore(osFile, WProxyImport.getKeyStorePass().toCharArray());
                		 kmf.init(store, WProxyImport.getKeyStorePass().toCharArray());
                	}
                	// Key managers are passed only when a store was loaded; null trust managers
                	// make the context use the provider's default trust managers.
                	sslContext.init(store!=null?kmf.getKeyManagers():null, null, new java.security.SecureRandom());
                	SSLSocketFactory sf = sslContext.getSocketFactory();
					// The socket factory is set on this connection only, not as the
					// HttpsURLConnection default.
					connect.setSSLSocketFactory(sf);
					
					connect.setConnectTimeout(MsgPrefs.GetInt("UrlConnectionTimeOut"));
					connect.setReadTimeout(MsgPrefs.GetInt("UrlConnectionTimeOut"));
					connect.setInstanceFollowRedirects(false);
					LoggingUtil.INSTANCE.write(WIMPORTMSG.WS_URL_UTIL_START_URL_READ + " "+url.toExternalForm(), URLUtil.class); //$NON-NLS-1$		
					connect.setDefaultUseCaches(false);
					connect.setUseCaches(false);
					connect.setRequestProperty("Cache-Control", "no-store,max-age=0,no-cache"); //$NON-NLS-1$ //$NON-NLS-2$
					connect.setRequestProperty("Expires", "0"); //$NON-NLS-1$ //$NON-NLS-2$
					connect.setRequestProperty("Pragma", "no-cache"); //$NON-NLS-1$ //$NON-NLS-2$
					connect.setRequestProperty("User-Agent", ModelConfiguration.getInstance().getHttpHeaderUserAgent()); //$NON-NLS-1$
	                
					return connect;
				}
				// Reached only for protocols other than http and https.
				reset();
				uninstall();
				return null;
			}
			
		};
		scheduleSynchronizationJob();
	}
	
	/**
	 * Runs once per start as a workspace job, re-importing WSDLs that are due and handing periodic
	 * ones to WsdlSynchronizationManager.
	 */
	private void scheduleSynchronizationJob(){
		final String jobname = com.ibm.rational.ttt.common.ui.dialogs.wimport.WIMPORTMSG.WIUD_DIALOGTITLE;
		WorkspaceJob job = new WorkspaceJob(jobname){

			@Override
			public IStatus runInWorkspace(final IProgressMonitor pm) {
				EList<WSDLInformationContainer> list =
					WSDLInformationContainerManager.getInstance().getWsdlStore().getWSDLInformationContainer();
				
				// The Wsdl objects are copied out first so the total work count is known before
				// beginTask.
				List<Wsdl> wsdls = new ArrayList<Wsdl>(list.size());
				for(WSDLInformationContainer container:list){
					wsdls.add(container.getWsdl());
				}
				// One work unit per WSDL; inaccessible files skip worked(1), so progress can stop
				// short of the total before done().
				pm.beginTask(jobname, wsdls.size());
				try{
					for(Wsdl wsdl:wsdls){
						if(pm.isCanceled())
							break;
						
						String path = wsdl.getResourceProxy().getPortablePath();
						// The portable path is resolved against the workspace root; a deleted or
						// closed file is skipped.
						IFile wsdlFile = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(path));
						if(!wsdlFile.isAccessible())
							continue;
						
						EList propertylist = wsdl.getSimpleProperty();
						String policyprop = UtilsSimpleProperty.getSimpleProperty(propertylist, "WSDLPROPERTY_SYNCHRO"); //$NON-NLS-1$
						// A missing policy stays 0, which matches no branch below, so that WSDL is
						// neither synchronized nor scheduled.
						long policy = 0;
						if(policyprop!=null){
							// Long.parseLong throws on a non-numeric property, which escapes
							// runInWorkspace and ends the loop.
							policy = Long.parseLong(policyprop);
						}
						String dateprop = UtilsSimpleProperty.getSimpleProperty(propertylist, "WSDLPROPERTY_LASTSYNCHRO"); //$NON-NLS-1$
						long date = 0;
						if(dateprop!=null){
							date = Long.parseLong(dateprop);
						}
						String url = UtilsSimpleProperty.getSimpleProperty(propertylist, "WSDLPROPERTY_URL"); //$NON-NLS-1$
						// The display name is the last "/" segment of the key;
						// "folder/sub/service.wsdl" gives "service.wsdl".
						String[] key = wsdl.getKey().split("/");
						String wsdlname = key[key.length-1];
						
						// a policy of -1 synchronizes on every run, regardless of the last date
						if(policy==-1L){
							// Policy -1 synchronizes now but creates no recurring job.
							pm.setTaskName(wsdlname);
							synchronizeWSDL(wsdlFile,policy,url);
						}else{
							// Example: last date 1000, policy 500, now 1600 gives 1500 <= 1600, so
							// the WSDL is synchronized now and a job is created from the current
							// time; at now 1200 the next branch schedules a job from the stored
							// date 1000.
							if(policy>0 && date+policy<=System.currentTimeMillis()){
								pm.setTaskName(wsdlname);
								synchronizeWSDL(wsdlFile,policy,url);
								WsdlSynchronizationManager.INSTANCE.createJob(wsdl, policy, url, System.currentTimeMillis());
							}else if(policy>0){
								pm.setTaskName(wsdlname);
								WsdlSynchronizationManager.INSTANCE.createJob(wsdl, policy, url, date);
							}
						}
						
						// Counted only for WSDLs that reached this point.
						pm.worked(1);
					}
				}finally{
					// In finally so the monitor is closed even when a parse or import step throws.
					pm.done();
				}
				return Status.OK_STATUS;
			}
			
			// The re-imported WSDL is written into the file's own parent container under the same
			// file name.
			private void synchronizeWSDL(IFile file, long policy, String url){
				IContainer destContainer = file.getParent();
				WImportUtil.updateWSDL(url, policy, destContainer, file.getName());
			}
		};
		// Scheduled without delay, so it can run while other plug-ins are still starting.
		job.schedule();
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop so getDefault returns null during and after shutdown.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static CUIActivator getDefault() {
		// Returns null before start has run and after stop.
		return plugin;
	}

	/**
	 * Loaded on first call from NonTranslatableLogs; returns null if that bundle cannot be found.
	 */
	public ResourceBundle getNonTranslatableResourceBundle() {
		if (nonTranslatableResourceBundle == null)
	    {
			try
		    {
				nonTranslatableResourceBundle = ResourceBundle.getBundle("com.ibm.rational.ttt.common.ui.NonTranslatableLogs"); //$NON-NLS-1$
		    }
		    catch (MissingResourceException mre)
		    {
		    	nonTranslatableResourceBundle = null;
		    }
	    }
	
	    return nonTranslatableResourceBundle;
	}

	/**
	 * Loaded on first call from TranslatableLogs; returns null if that bundle cannot be found.
	 */
	public ResourceBundle getTranslatableResourceBundle() {
		if (translatableResourceBundle == null)
	    {
			try
		    {
				translatableResourceBundle = ResourceBundle.getBundle("com.ibm.rational.ttt.common.ui.TranslatableLogs"); //$NON-NLS-1$
		    }
		    catch (MissingResourceException mre)
		    {
		    	translatableResourceBundle = null;
		    }
	    }

	    return translatableResourceBundle;
	}

	/**
	 * Provides the identifier required by ILogMessageProvider, the same constant as PLUGIN_ID.
	 */
	public String getPluginId() {
		return CUIActivator.PLUGIN_ID;
	}

}
