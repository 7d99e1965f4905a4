/*
 * Runs the web service HTTP proxy on its own, outside the recorder framework, with fixed settings
 * and messages printed to the console instead of being forwarded. main reads an optional trace
 * level, truncates the trace file, then run starts either the multi-threaded accept thread or the
 * single-threaded proxy and polls until that thread dies or stopped is set. SSL questions from the
 * proxy are answered from a fixed set of configurations built with the instance and looked up by
 * URL. Recorded calls are discarded.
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

/**
 *	Stand alone proxy
 */
public class TestWSHttpProxy implements IWSHttpProxyContext {
	private final boolean showRecordedData = false;
	/**
	 * Static and shared by every instance: the constructor overwrites it, so proxyTrace filters
	 * with the last level passed in, and messages with a higher level are dropped.
	 */
	public static int maxLevel = 1;
	/**
	 * Set false just before the proxy starts and true only if starting it throws, so otherwise run
	 * waits for the proxy thread to end.
	 */
	private boolean stopped;
	
	public TestWSHttpProxy(int l) {
		maxLevel = l;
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
		return 8888;
	}
	public String getUserHttpNonProxyHosts() {
		return null;
	}
	public String getUserHttpsProxyHost() {
		return null;
	}
	public int getUserHttpsProxyPort() {
		return 8888;
	}
	public String getUserHttpsNonProxyHosts() {
		return null;
	}
	public boolean isStopped() {
		return stopped;
	}
	
	/**
	 * Each accepted message goes to stdout and is appended to the trace file, reopened per call so
	 * the line is written when the writer closes; an IOException is printed and the console copy
	 * is kept.
	 */
	public void proxyTrace(int level , String m) {
		if(level <= maxLevel)
		{
			Date date = new Date(); 
		    System.out.println(date + "-" + m);
		  try
			{
		  PrintWriter out = new PrintWriter(new FileWriter(new File("c:\\ProxyTrace.txt"), true));
				out.println(date + "-" + m);
			    out.close(); 
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Left empty, so calls handed over by the proxy are dropped.
	 */
	public synchronized void record(WSRawHttpCallData callData) {
	}

	public void sendTranslatableControlMessage(String msg) {
		System.out.println(msg);
	}
	
	public void sendTranslatableControlMessage(String msg, String param) {
		System.out.println(msg + " " + param);
	}

	public void sendDebugMessageToDataProcessor(String msg) {
		System.out.println("DEBUG: " + msg);
	}

	/**
	 * Blocks the caller until the proxy thread ends or a launch failure sets stopped.
	 */
	private void run() {
		Thread proxy;
		
		// Only presence counts: any value of the property, even "false", selects the
		// multi-threaded proxy.
		String multiThread = System.getProperty(WSRecorderCst.MULTI_THREAD_KEY);
		if(multiThread != null) {
			System.out.println("Starting multi-threaded proxy");
			proxy = new WSAcceptThread(this);
		}
		else {
			System.out.println("Starting single-threaded proxy");
			proxy = new WSHttpProxy(this);
		}
		
		stopped = false;
        try {
        	proxy.start();
        }
        catch(Exception e) {
			// Marking stopped makes the wait loop below exit at once instead of checking the
			// thread.
			stopped = true;
			sendTranslatableControlMessage("RPWF0056E_LAUNCH_PROXY_ERROR", e.getMessage());														
        }
		
        // Polls every 250 ms; an interrupt only shortens one sleep before the state is checked
        // again.
        while(!stopped && proxy.isAlive()) {
			try {
				Thread.sleep(250);
			}
			catch(InterruptedException e) {
				// ignored, the loop checks the state again
			}
		}
	}

	public static void main(String[] args) {
		int level=maxLevel;
		// Only exactly one argument is read; a non-numeric value prints the error and keeps the
		// default level 1.
		if (args.length==1) {
			try {
				level=Integer.parseInt(args[0]);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
      
			TestWSHttpProxy testProxy = new TestWSHttpProxy(level);
	        
	try
		{
	// Opened without append, so each run starts a fresh trace file that proxyTrace then appends
	// to.
	PrintWriter out = new PrintWriter(new FileWriter(new File("c:\\ProxyTrace.txt"), false));
			out.println("Starting Proxy");
		    out.close(); 
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		testProxy.run();
	}

	/**
	 * Built once per instance; every getSSL method looks up the URL here and returns null when no
	 * entry matches.
	 */
	private WSSSLConfigurations sslConfigurations = new WSSSLConfigurations(
	"Double#false###C:/Workspaces/RuntimeWsp/RestClient/testserver.example.keys/ServerKeystore.jks#changeit#true#C:/Workspaces/RuntimeWsp/RestClient/testserver.example.keys/ClientKeystore.jks#changeit#\n"+
	"Simple#false###C:/Workspaces/RuntimeWsp/RestClient/testserver.example.keys/ServerKeystore.jks#changeit#false###\n"+
	"https://testserver.example:8443\fSimple\thttps://testserver.example:8843\fDouble\t");

	public String getSSLAliasName(String url) {
		if(sslConfigurations != null) {
			WSSSLConfiguration config = sslConfigurations.get(url);
			if(config != null) {
				return config.getAliasName();
			}
		}
		return null;
	}

	public String[] getSSLTrustStoreInfo(String url) { // No check done if alwaysTrust is true. We assume this method is called only if true
		if(sslConfigurations != null) {
			WSSSLConfiguration config = sslConfigurations.get(url);
			if(config != null) {
				String[] info = new String[2];
				info[0] = config.getTruststorePath();
				info[1] = config.getTruststorePassword();
				return info;
			}
		}		
		return null;
	}

	public String[] getSSLServerSideInfo(String url) {
		if(sslConfigurations != null) {
			WSSSLConfiguration config = sslConfigurations.get(url);
			if(config != null) {
				String[] info = new String[2];
				// With always-trust, the server side uses a fixed recorder keystore instead of the
				// entry's own keystore.
				if(config.isAlwaysTrust()) {
					info[0] = "D:/rpt-7.0/workspace/com.ibm.rational.test.lt.recorder.ws/keys/IBM-SOA-Tester.Recorder.jks";
					info[1] = "<RECORDER_KEYSTORE_PASSWORD>";				
				}
				else {
					info[0] = config.getServerKeystorePath();
					info[1] = config.getServerKeystorePassword();
				}
				return info;
			}
		}		
		return null;
	}
	
	public String[] getSSLClientSideInfo(String url) {
		if(sslConfigurations != null) {
			WSSSLConfiguration config = sslConfigurations.get(url);
			// Client keystore data is returned only for double-authentication entries; single ones
			// give null.
			if(config != null && config.isDoubleAuth()) {
				String[] info = new String[2];
				info[0] = config.getClientKeystorePath();
				info[1] = config.getClientKeystorePassword();
				return info;
			}
		}		
		return null;
	}
}
