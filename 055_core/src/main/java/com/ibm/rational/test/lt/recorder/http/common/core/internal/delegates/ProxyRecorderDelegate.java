/*
 * Recorder delegate that runs a local proxy: initialize picks and checks the listening port, loads
 * the client and server SSL certificate lists, builds the upstream proxy selector and, only inside
 * the platform VM, a response modifier. start then hands this object as the IProxy to an accept
 * thread made by the subclass's createAcceptingThread. Calls must come in the order initialize,
 * start, stop; pause and resume only flip the recording flag and notify the framework.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.internal.delegates;

import com.ibm.rational.test.lt.recorder.core.IRecorderLog;
import com.ibm.rational.test.lt.recorder.core.extensibility.BaseRecorderDelegate;
import com.ibm.rational.test.lt.recorder.core.extensibility.DelegateInitializeException;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderContext;
import com.ibm.rational.test.lt.recorder.core.extensibility.UnsupportedPropertyException;
import com.ibm.rational.test.lt.recorder.http.common.core.HttpRecorderCore;
import com.ibm.rational.test.lt.recorder.http.common.core.internal.proxy.ProxyMessages;
import com.ibm.rational.test.lt.recorder.http.common.core.internal.proxy.selector.ProxyInformation;
import com.ibm.rational.test.lt.recorder.http.common.core.modifiers.LocalResponseModifier;
import com.ibm.rational.test.lt.recorder.http.common.core.options.IProxy;
import com.ibm.rational.test.lt.recorder.http.common.core.options.IProxyOptionDefinitions;
import com.ibm.rational.test.lt.recorder.http.common.core.options.IProxyOptions;
import com.ibm.rational.test.lt.recorder.http.common.core.ssldata.SSLInformation;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.osgi.util.NLS;

public abstract class ProxyRecorderDelegate extends BaseRecorderDelegate implements IProxyOptions, IProxy {
	
	/**
	 * Set once in initialize, either from configuration or from an ephemeral port.
	 */
	private int proxyPort;
	private SSLInformation sslClientCertificates;
	private SSLInformation sslServerCertificates;
	private ProxySelector proxySelector;
	private LocalResponseModifier responseModifier;
	/**
	 * Read by getRecordingEnabled; pause and resume change it without stopping the accept thread.
	 */
	private boolean recordingEnabled;
	private ProxyAcceptThread proxyAcceptThread;
	private List<Proxy> usedProxy;
	/**
	 * Connection ids start at 1 and grow by one per call.
	 */
	private int nextConnectionId = 1;
	private IRecorderLog recorderLog;
	
	@Override
	public void initialize(IRecorderContext context) throws DelegateInitializeException {
		// Must run first, because initializeProxyRecorderPort reads the configuration through
		// getContext().
		super.initialize(context);
		initializeProxyRecorderPort();
		sslClientCertificates = new SSLInformation(
				context.getRecorderConfiguration().getObfuscatedList(IProxyOptionDefinitions.sslClientCertificates), false);
		sslServerCertificates = new SSLInformation(
				context.getRecorderConfiguration().getObfuscatedList(IProxyOptionDefinitions.sslServerCertificates), true);
		ProxyInformation p = new ProxyInformation(context);
		proxySelector = p.getProxySelector();
		if ( HttpRecorderCore.isLocalVM() ) {
			responseModifier = new LocalResponseModifier();
			responseModifier.initialize(context, context.getRecorderConfiguration().getList(IProxyOptionDefinitions.responseModifiers));
		} else {
			// Null here makes createModifiersOutputStream hand back the original stream.
			responseModifier = null;
		}
		usedProxy = new ArrayList<Proxy>();
		this.recorderLog = context.getLog();
	}
	
	private void initializeProxyRecorderPort() throws DelegateInitializeException {
		try {
			// A missing setting yields -1, which means an automatic port is picked.
			proxyPort = getContext().getRecorderConfiguration().getInteger(IProxyOptionDefinitions.proxyRecorderPortValue, -1);
			if (proxyPort == -1) {
				proxyPort = getAutomaticPortNumber();
			}
			// Binding the port once and closing it is the only check; a bound port fails
			// initialize with a message naming it.
			if ( !isPortAvailable(proxyPort) ) {
				throw new DelegateInitializeException(NLS.bind(ProxyMessages.RECORDING_PORT_IN_USE, Integer.valueOf(proxyPort) ));
			}
		} catch (IOException e) {
			throw new DelegateInitializeException(e);
		}
	}
	
	private boolean isPortAvailable(int port) {
		try {
			// The socket is closed straight away, so the port is only probed, not held.
			ServerSocket tmpServersocket = new ServerSocket(port);
			tmpServersocket.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	
	private int getAutomaticPortNumber() throws IOException {
		int ret = -1;
		// Port 0 lets the system choose a free port, read back before the socket is closed.
		ServerSocket tmpServersocket = new ServerSocket(0);
		ret = tmpServersocket.getLocalPort();
		tmpServersocket.close();
		return ret;
	}

	
	protected int getProxyPort() {
		return proxyPort;
	}
	
	

	@Override
	public Object getProperty(String name) throws UnsupportedPropertyException {
		if (HttpRecorderCore.PROXY_RECORDER_PORT.equals(name) ) {
			// The int is boxed to an Integer; any other name goes to the base class.
			return proxyPort;
		} else {
			return super.getProperty(name);
		}
	};
	
	abstract protected ProxyAcceptThread createAcceptingThread(IProxy proxy, boolean recordingEnabledOnStartup, int portNumber);

	public void start(boolean recordingEnabledOnStartup) {
		recordingEnabled = recordingEnabledOnStartup;
		int portNumber =  getProxyPort();
		// Certificates are prepared before the thread starts, so they are ready for the first
		// connection.
		sslClientCertificates.initialize();
		sslServerCertificates.initialize();
		// Passes this object as the IProxy, so the thread sees the options and flag kept here.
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
		// start must have run first; proxyAcceptThread is only set there.
		proxyAcceptThread.stopRequested();
	}

	@Override
	public boolean getRecordingEnabled() {
		return recordingEnabled;
	}

	@Override
	public void proxyStopped() {
		sendStopped(false);
	}

	@Override
	public void proxyStarted(boolean recordingEnabled) {
		sendStarted(recordingEnabled);
	}

	@Override
	public IProxyOptions getProxyOptions() {
		// The delegate is its own options object.
		return this;
	}

	@Override
	public ProxySelector getProxySelector() {
		return proxySelector;
	}

	@Override
	public String getClientCertificatePass(String host, int port) {
		return sslClientCertificates.getCertificatePass(host, port);
	}

	@Override
	public String getClientCertificatePath(String host, int port) {
		return sslClientCertificates.getCertificatePath(host, port);
	}

	@Override
	public String getServerCertificatePass(String host, int port) {
		return sslServerCertificates.getCertificatePass(host, port);
	}

	@Override
	public String getServerCertificatePath(String host, int port) {
		return sslServerCertificates.getCertificatePath(host, port);
	}

	@Override
	public String getSupportedSSLProtocols() {
		return getContext().getRecorderConfiguration().getString(IProxyOptionDefinitions.sslProtocol);
	}

	@Override
	public OutputStream createModifiersOutputStream(OutputStream initialOs) {
		if(responseModifier == null) {
				return initialOs;
		} else {
			return responseModifier.createOutputStream(initialOs);
		}
	}
	
	@Override
	public List<Proxy> getUsedProxy() {
		// Returns the same list instance each time, so entries added by any caller are seen by
		// all.
		return usedProxy;
	}

	@Override
	public synchronized int getNewConnectionId() {
		return nextConnectionId++;
	}

	@Override
	public IRecorderLog getRecorderLog() {
		return recorderLog;
	}


	
	
}
