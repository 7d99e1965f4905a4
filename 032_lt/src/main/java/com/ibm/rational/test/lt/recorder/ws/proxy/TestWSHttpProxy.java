/*
 * Runs the proxy standalone. main builds this context and truncates the trace file; run then
 * starts either a single-threaded WSHttpProxy or a WSAcceptThread that hands each client to
 * WSHttpProxy2. The context returns fixed port, timeout and upstream proxy values, discards
 * recorded data, prints control messages to the console, and appends traces at or below maxLevel
 * to a file. SSL lookups read the default WSSSLConfigurations and choose between the SOA
 * certificate keystore and a per-server configuration. run blocks its caller until the proxy
 * thread ends or stopped is set.
 */
package com.ibm.rational.test.lt.recorder.ws.proxy;

import com.ibm.rational.test.lt.recorder.ws.core.WSRecorderCst;
import com.ibm.rational.test.lt.runtime.ws.data.WSRawHttpCallData;
import com.ibm.rational.test.lt.runtime.ws.data.WSSSLConfiguration;
import com.ibm.rational.test.lt.runtime.ws.data.WSSSLConfigurations;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

public class TestWSHttpProxy implements IWSHttpProxyContext {
	
	private final boolean showRecordedData = false;
	/**
	 * Because this is static, the level given to the most recently constructed instance governs
	 * proxyTrace for all instances.
	 */
	public static int maxLevel = 1;

	private boolean stopped;
	private String soaCertificateKeystorePath = "C:/IBM/IBMIMShared/plugins/com.ibm.rational.test.lt.recorder.ws_8.0.0.v20081212-0702/keys/IBM-SOA-Tester.Recorder.jks";
	private String soaCertificateKeystorePassword = "";
	private WSSSLConfigurations allSSLConfigurations = WSSSLConfigurations.getDefault();
	
	public TestWSHttpProxy(int level) {
		super();
		maxLevel = level;
		allSSLConfigurations.initialize("");
	}

	public int getProxyTimeout() {
		return 10000;
	}

	public int getProxyPort() {
		return 1080;
	}

	public String getUserHttpProxyHost() {
		return null;
	}

	public int getUserHttpProxyPort() {
		return 8080;
	}

	public String getUserHttpNonProxyHosts() {
		return null;
	}
	
	/**
	 * The HTTPS getters delegate to the HTTP ones, so a change to the HTTP values applies to both
	 * protocols.
	 */
	public String getUserHttpsProxyHost() {
		return getUserHttpProxyHost();
	}

	public int getUserHttpsProxyPort() {
		return getUserHttpProxyPort();
	}

	public String getUserHttpsNonProxyHosts() {
		return getUserHttpNonProxyHosts();
	}

	
	/*
	 * Data sending
	 */
	public synchronized void record(final WSRawHttpCallData packetData) {
	}
	

	
	public void sendTranslatableControlMessage(String securityHttpNotRecorded) {
		System.out.println(securityHttpNotRecorded);
	}

	public void sendTranslatableControlMessage(String securityHttpNotRecorded, String Server) {
		System.out.println(securityHttpNotRecorded + " " + Server);
	}

	public void sendDebugMessageToDataProcessor(String message) {
		System.out.println("DEBUG: " + message);
	}

	/**
	 * Prints each message that passes the level check and appends it to the trace file. The file
	 * is reopened and closed for every message. Locking the shared static File keeps lines from
	 * different proxy threads from interleaving. For example, MSG (1) passes whenever maxLevel is
	 * at least 1, while TIMEOUTS (4) needs maxLevel 4.
	 */
	public void proxyTrace(int level, String message) {
		if (level <= maxLevel) {
			Date date = new Date();
			System.out.println("Thread " +  Thread.currentThread().getId() + " - " + date+ " - " + message);
			synchronized(file) {
				try {
					PrintWriter writer = new PrintWriter(new FileWriter(file, true));
					writer.println("Thread " + Thread.currentThread().getId() + " - " + date+ " - " + message);
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * main truncates this file and proxyTrace appends to it.
	 */
	static File file = new File("c:\\ProxyTrace.txt");
	
	public static void main(String[] args) {
		
		int level = 1;
		if(args.length == 1) {
			try {
				// Integer.decode also accepts hex and octal forms, so "0x2" gives 2.
				level = Integer.decode(args[0]);
			}
			catch(NumberFormatException e) {
				level = 1;
			}
		}
		
		level = 2;
		
		TestWSHttpProxy proxy = new TestWSHttpProxy(level);
		
		try {
			// Append mode is false here, so each run starts the trace file with just "Starting
			// Proxy".
			PrintWriter writer = new PrintWriter(new FileWriter(file, false));
			writer.println("Starting Proxy");
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		proxy.run();
	}
	

	
	private void run() {
		Thread proxy;
		
		// Single-threaded mode when the system property is set
		String key = System.getProperty(WSRecorderCst.SINGLE_THREAD_KEY);
		// Only the presence of the property matters; any value, even "false", selects
		// single-threaded mode.
		if(key != null) {
			System.out.println("Starting single-threaded proxy");
			proxy = new WSHttpProxy(this);
		}
		else {
			System.out.println("Starting multi-threaded proxy");
			proxy = new WSAcceptThread(this);
		}
		
		// stopped is reset before start so that the accept loop, which polls isStopped, does not
		// exit at once.
		stopped = false;
		try {
			proxy.start();
		} catch (Exception e) {
			// Setting stopped ends the wait loop below immediately and tells an accept loop to
			// stop.
			stopped =true;
			sendTranslatableControlMessage("RPWF0056E_LAUNCH_PROXY_ERROR",e.getMessage());
		}
		// The loop polls every 250 ms. Within this class, stopped becomes true only after a failed
		// start, so the loop normally ends when the proxy thread dies.
		while(!stopped && proxy.isAlive()) {
			try {
				Thread.sleep(250);
			} catch (InterruptedException e) {
				// Nothing to do
			}
		}
	}

	public boolean isStopped() {
		return stopped;
	}


	/*
	 * SSL access
	 */
	
	private WSSSLConfigurations sslConfigurations = WSSSLConfigurations.getDefault();

	/**
	 * Returns null when there is no configuration for server.
	 */
	public String getSSLAliasName(String server) {
		if(sslConfigurations != null) {
			WSSSLConfiguration configuration = sslConfigurations.getWSSLConfiguration(server);
			if(configuration != null) {
				return configuration.getAliasName();
			}
		}
		return null;
	}


	/**
	 * When the SOA certificate is used globally and added, returns the global client truststore
	 * path and password. Otherwise it returns the server's truststore when that server's
	 * configuration both uses and adds the SOA certificate. In every other case it returns null,
	 * including global SOA use without addSoaCertificate.
	 */
	public String[] getSSLTrustStoreInfo(String server) {
		if(sslConfigurations != null) {
			if(sslConfigurations.useSoaCertificate()) {
				if(sslConfigurations.addSoaCertificate()) {
					String[] result = new String[2];
					result[0] = sslConfigurations.getClientTruststoreFilePath();
					result[1] = sslConfigurations.getClientTruststorePassword();
					return result;
				}
			}
			else {
				WSSSLConfiguration configuration = sslConfigurations.getWSSLConfiguration(server);
				if(configuration != null && configuration.useSoaCertificate() && configuration.addSoaCertificate()) {
					String[] result = new String[2];
					result[0] = configuration.getTruststorePath();
					result[1] = configuration.getTruststorePassword();
					return result;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the keystore path and password that the proxy presents to clients for server. These
	 * are the SOA keystore fields when SOA use is global or set for that server, and otherwise the
	 * server's own keystore; the result is null when no configuration exists.
	 */
	public String[] getSSLServerSideInfo(String server) {
		if(sslConfigurations != null) {
			if(sslConfigurations.useSoaCertificate()) {
				String[] result = new String[2];
				result[0] = soaCertificateKeystorePath;
				result[1] = soaCertificateKeystorePassword;
				return result;
			}
			else {
				WSSSLConfiguration configuration = sslConfigurations.getWSSLConfiguration(server);
				if(configuration != null) {
					String[] result = new String[2];
					if(configuration.useSoaCertificate()) {
						result[0] = soaCertificateKeystorePath;
						result[1] = soaCertificateKeystorePassword;
					}
					else {
						result[0] = configuration.getServerKeystorePath();
						result[1] = configuration.getServerKeystorePassword();
					}
				return result;
				}
			}
		}
		return null;
	}

	/**
	 * A client keystore is offered only for double authentication on a per-server configuration;
	 * global SOA use disables it entirely.
	 */
	public String[] getSSLClientSideInfo(String server) {
		if(sslConfigurations != null && !sslConfigurations.useSoaCertificate()) {
			WSSSLConfiguration configuration = sslConfigurations.getWSSLConfiguration(server);
			if(configuration != null && configuration.isDoubleAuth()) {
				String[] result = new String[2];
				result[0] = configuration.getClientKeystorePath();
				result[1] = configuration.getClientKeystorePassword();
				return result;
			}
		}
		return null;
	}

	
}
