/*
 * Runs a local recording proxy for a recorder and answers the proxy's callbacks through IProxy and
 * IProxyOptions. initialize reads the recorder configuration to pick and check a listening port
 * and build SSL client and server certificate providers, the upstream proxy selector, a
 * destination filter and connection statistics. Request and response modifiers and a request
 * bouncer are loaded only when RecorderProxyCore.isLocalVM() holds. start then hands this object
 * to an accept thread made by the subclass, which calls back for options, certificates, connection
 * ids and cached SSL contexts, and reports through proxyStarted and proxyStopped. initialize must
 * run before start or any getter, since every field it sets is null until then.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.delegates;

import com.ibm.rational.test.lt.recorder.core.IRecorderLog;
import com.ibm.rational.test.lt.recorder.core.extensibility.BaseRecorderDelegate;
import com.ibm.rational.test.lt.recorder.core.extensibility.DelegateInitializeException;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderContext;
import com.ibm.rational.test.lt.recorder.core.extensibility.UnsupportedPropertyException;
import com.ibm.rational.test.lt.recorder.proxy.RecorderProxyCore;
import com.ibm.rational.test.lt.recorder.proxy.internal.live.ConnectionStatisticsProvider;
import com.ibm.rational.test.lt.recorder.proxy.internal.live.IConnectionStatisticsProvider;
import com.ibm.rational.test.lt.recorder.proxy.internal.modifiers.Loader;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.IProxy;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.IProxyOptions;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.ProxyMessages;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.filter.DestinationFilter;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.filter.IDestinationFilter;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.selector.ProxyInformation;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IProxyMessageModifier;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IProxyRequestBouncer;
import com.ibm.rational.test.lt.recorder.proxy.options.IProxyOptionDefinitions;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IHttpRequestHeaders;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IHttpResponseHeaders;
import com.ibm.rational.test.lt.recorder.proxy.util.ISSLClientCertificatesProvider;
import com.ibm.rational.test.lt.recorder.proxy.util.ISSLServerCertificatesProvider;
import com.ibm.rational.test.lt.recorder.proxy.util.Pair;
import com.ibm.rational.test.lt.recorder.proxy.util.SSLClientCertificatesProvider;
import com.ibm.rational.test.lt.recorder.proxy.util.SSLServerCertificatesProvider;

import java.io.IOException;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManager;

import org.eclipse.osgi.util.NLS;

public abstract class ProxyRecorderDelegate extends BaseRecorderDelegate implements IProxyOptions, IProxy {
	/**
	 * Set once by initializeProxyRecorderPort: the configured port, or a system-chosen one when
	 * the configuration gives none.
	 */
	private int proxyPort;
	
	/**
	 * Used only when the configuration has no generateServerCertificate entry.
	 */
	private final boolean defaultGenerateServerCertificate;
	
	private ISSLClientCertificatesProvider sslClientCertificates;
	private ISSLServerCertificatesProvider sslServerCertificates;
	private ProxySelector proxySelector;
	
	private IProxyMessageModifier<IHttpRequestHeaders> requestModifier;
	private IProxyMessageModifier<IHttpResponseHeaders> responseModifier;
	private IProxyRequestBouncer requestBouncer; 
	
	/**
	 * Set by start and changed by pause and resume; read by the accept thread through
	 * getRecordingEnabled.
	 */
	private boolean recordingEnabled;
	private ProxyAcceptThread proxyAcceptThread;
	
	private List<java.net.Proxy> usedProxy;
	/**
	 * Starts at 1 and is only advanced under the lock in getNewConnectionId, so ids are handed out
	 * once each, as 1, 2, 3 and so on.
	 */
	private int nextConnectionId = 1;
	private IRecorderLog recorderLog;
	
	private IDestinationFilter destinationFilter;
	// maps IP addresses to host names
	private Map<String, String> ipsToName;
	/**
	 * Keyed by "host:port" strings, read and written only through the synchronized cache methods
	 * below.
	 */
	private Map<String, SSLContextInfo> sslCache;
	
	private IConnectionStatisticsProvider connectionStatisticsProvider;
	
	/** Create a proxy recorder delegate with the given default for server certificate generation */
	public ProxyRecorderDelegate(boolean defaultGenerateServerCertificate) {
		this.defaultGenerateServerCertificate = defaultGenerateServerCertificate;
		// Starts empty so the lookups in getServerCertificate and dontUseSni work even if
		// setIpsToName is never called.
		ipsToName = new HashMap<>();
	}

	/**
	 * Call before initialize: the destination filter is built with the map held at that moment,
	 * while certificate lookups read this field on each call.
	 */
	public void setIpsToName(Map<String, String> ipsToName) {
		this.ipsToName = ipsToName;
	}
	
	@Override
	public void initialize(IRecorderContext context)
			throws DelegateInitializeException {
		super.initialize(context);
		initializeProxyRecorderPort();

		
		SSLClientCertificatesProvider sslClientCertificates;

		try {
			// Any failure while building either certificate provider is wrapped in
			// DelegateInitializeException, so initialize fails as a whole.
			sslClientCertificates = new SSLClientCertificatesProvider(context.getRecorderConfiguration().getObfuscatedList(IProxyOptionDefinitions.sslClientCertificates));
			sslServerCertificates = new SSLServerCertificatesProvider(
					context.getRecorderConfiguration().getObfuscatedList(IProxyOptionDefinitions.sslServerCertificates), 
					context.getRecorderConfiguration().getBoolean(IProxyOptionDefinitions.generateServerCertificate, defaultGenerateServerCertificate)
					);
		} catch (Exception e) {
			throw new DelegateInitializeException(e);
		}
		// The client provider is kept in a local variable and stored in the field only after its
		// key managers are built.
		sslClientCertificates.initializeKeyManagers();
		
		this.sslClientCertificates = sslClientCertificates;
		
		ProxyInformation proxyInformation = new ProxyInformation(context);
		proxySelector = proxyInformation.getProxySelector();
		// Outside the local VM all three stay null, so callers of getRequestModifier,
		// getResponseModifier and getRequestBouncer must accept null.
		if(RecorderProxyCore.isLocalVM()) {
			Loader loader = new Loader();
			requestModifier = loader.loadMessageModifiers(context, context.getRecorderConfiguration().getList(IProxyOptionDefinitions.requestModifiers));
			responseModifier = loader.loadMessageModifiers(context, context.getRecorderConfiguration().getList(IProxyOptionDefinitions.responseModifiers));
			requestBouncer = loader.loadRequestBouncers(context, context.getRecorderConfiguration().getList(IProxyOptionDefinitions.requestBouncers));
		}else{
			requestModifier = null;
			responseModifier = null;
			requestBouncer = null;
		}
		// getUsedProxy returns this same list object, not a copy.
		usedProxy = new ArrayList<java.net.Proxy>();
		
		recorderLog = context.getLog();
		destinationFilter = new DestinationFilter(context, ipsToName);
		
		sslCache = new HashMap<>();
		connectionStatisticsProvider = new ConnectionStatisticsProvider(context);
	}
	
	private void initializeProxyRecorderPort() throws DelegateInitializeException{
		
		try {
			// A missing value yields -1, which selects a port chosen by the system.
			proxyPort = getContext().getRecorderConfiguration().getInteger(IProxyOptionDefinitions.proxyRecorderPortValue, -1);
			if(proxyPort == -1) {  //random
				proxyPort = getAutomaticPortNumber();
			}
			
			// Both configured and system-chosen ports are checked by binding them once; a port
			// that cannot be bound fails initialization with a message naming it.
			if(!isPortAvailable(proxyPort)) throw new DelegateInitializeException(NLS.bind(ProxyMessages.RECORDING_PORT_IN_USE, proxyPort));
		} catch (IOException e) {
			throw new DelegateInitializeException(e);
		}
	}
	
	
	/**
	 * Determine if the given TCP port is available.
	 * @param port The TCP port to check.
	 * @return <code>true</code> if the port is available, otherwise <code>false</code> if it is in use.
	 */
	private static boolean isPortAvailable(int port) {
		try {
			// Binding and at once closing a socket tests the port; any IOException, whether the
			// port is busy or binding is refused, counts as unavailable.
			ServerSocket tmpServersocket = new ServerSocket(port);
			tmpServersocket.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Try to find an open TCP port by letting the system decide the port
	 * number.
	 * @return The port number, or throws an IOException. 
	 */
	private static int getAutomaticPortNumber() throws IOException {
		int ret = -1;

		// Port 0 makes the system assign a free port; the socket is closed right after reading it
		// so the accept thread can bind that port later.
		ServerSocket tmpServersocket = new ServerSocket(0);
		ret = tmpServersocket.getLocalPort();
		tmpServersocket.close();
		
		return ret;
	}	
	
	protected int getProxyPort() {
		return proxyPort;
	}
	
	@Override
	public Object getProperty(String name)
			throws UnsupportedPropertyException {
		// "proxyRecorderPort" gives the listening port and "liveConnectionsList" the live
		// connections; any other name goes to the base class.
		if("proxyRecorderPort".equals(name)) {
			return proxyPort;
		}
		
		if("liveConnectionsList".equals(name)) {
			return connectionStatisticsProvider.getLiveConnections();
		}
		
		return super.getProperty(name);
	}
	
	/**
	 * Subclasses choose the accept thread implementation; start calls this once per start with the
	 * port fixed in initialize.
	 */
	protected abstract ProxyAcceptThread createAcceptingThread(IProxy parent, boolean recordingEnabledOnStartup, int portNumber);

	public void start(boolean recordingEnabledOnStartup) {
		// The flag is set before the thread starts, so its first query of getRecordingEnabled
		// already sees the startup value.
		recordingEnabled = recordingEnabledOnStartup;
		int portNumber = getProxyPort();
		proxyAcceptThread = createAcceptingThread(this, recordingEnabledOnStartup, portNumber);
		proxyAcceptThread.start();
	}

	public void pause() {
		recordingEnabled = false;
		sendPaused();
	}
	
	
	public void resume() {
		recordingEnabled = true;
		sendResumed();
	}
	
	public void stop() {
		// Only asks the accept thread to stop; the stopped notice is sent later, when the thread
		// calls proxyStopped.
		proxyAcceptThread.stopRequested();
	}
	
	public boolean getRecordingEnabled() {
		return recordingEnabled;
	}
	
	public void proxyStopped() {
		sendStopped(false);
	}

	public void proxyStarted(boolean recordingEnabled) {
		sendStarted(recordingEnabled);
	}

	public IProxyOptions getProxyOptions() {
		return this;
	}

	public ProxySelector getProxySelector() {
		return proxySelector;
	}

	public Pair<String, String> getClientCertificate(String host, int port) {
		return sslClientCertificates.getCertificate(host, port);
	}

	public KeyManager[] getClientKeyManagers(String host, int port) {
		return sslClientCertificates.getKeyManagers(host, port);
	}	

	public List<Pair<String, String>> getClientCertificates() {
		return sslClientCertificates.getCertificates();
	}

	public Pair<KeyStore, String> getServerCertificate(String host, int port) 
			throws InvalidKeyException, SecurityException, 
				SignatureException, NoSuchAlgorithmException, 
				KeyStoreException, NoSuchProviderException, CertificateException, 
				InvalidKeySpecException, IOException {
		// An IP found in ipsToName is replaced by its mapped name, so the certificate is made or
		// chosen for the name; an unmapped host is used as given.
		String mappedHost = ipsToName.get(host);
		return sslServerCertificates.getCertificate(mappedHost == null ? host : mappedHost, port);
	}

	@Override
	public boolean dontUseSni(String host, int port) {
		// Uses the same IP-to-name lookup as getServerCertificate.
		String mappedHost = ipsToName.get(host);
		return sslServerCertificates.dontUseSni(mappedHost == null ? host: mappedHost, port);
	}

	public boolean acceptSSLV3() {
		// Each of these four reads the configuration on every call, and a protocol with no entry
		// is accepted by default.
		return getContext().getRecorderConfiguration().getBoolean(IProxyOptionDefinitions.acceptSSLV3, true);
	}
	
	public boolean acceptTLSV10() {
		return getContext().getRecorderConfiguration().getBoolean(IProxyOptionDefinitions.acceptTLSV10, true);
	}
	
	public boolean acceptTLSV11() {
		return getContext().getRecorderConfiguration().getBoolean(IProxyOptionDefinitions.acceptTLSV11, true);
	}
	
	public boolean acceptTLSV12() {
		return getContext().getRecorderConfiguration().getBoolean(IProxyOptionDefinitions.acceptTLSV12, true);
	}
	
	public IProxyMessageModifier<IHttpRequestHeaders> getRequestModifier(){
		return requestModifier;
	}

	public IProxyMessageModifier<IHttpResponseHeaders> getResponseModifier(){
		return responseModifier;
	}
	
	@Override
	public IProxyRequestBouncer getRequestBouncer() {
		return requestBouncer;
	}
	
	@Override
	public List<java.net.Proxy> getUsedProxy(){
		return usedProxy;
	}
	
	@Override
	public synchronized int getNewConnectionId() {
		// Post-increment returns the current id and then advances, so the first call returns 1.
		return this.nextConnectionId ++;
	}
	
	@Override
	public IRecorderLog getRecorderLog() {
		return recorderLog;
	}	
	
	@Override
	public IDestinationFilter getDestinationFilter() {
		return destinationFilter;
	}	
	
	public synchronized SSLContextInfo getCachedSSLContextInfo(String host, int port) {
		// The key joins host and port, so host "a" on port 443 uses "a:443"; a miss returns null.
		return sslCache.get(host + ":" + port);
	}

	public synchronized void addSSLContextInfoToCache(String host, int port, SSLContextInfo contextInfo) {
		sslCache.put(host + ":" + port, contextInfo);
	}
	
	@Override
	public IConnectionStatisticsProvider getConnectionStatisticsProvider() {
		return connectionStatisticsProvider;
	}	
}
