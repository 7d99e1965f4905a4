/*
 * Runs the web service HTTP proxy as a recorder agent and forwards each captured call to the data
 * processor. The framework calls init with a '<'-separated list of 'key>value' pairs, then run,
 * which starts ControlThread; that thread creates the proxy with this object as its context and
 * waits until the proxy dies or stopped is set by handleCommand or a failure, then sends the
 * completion notification. The proxy reads its ports, timeouts, upstream proxy settings and SSL
 * keystores through the getters, all filled by init, and passes each call to record.
 */
package com.ibm.rational.test.lt.recorder.ws.proxy;

import com.ibm.rational.test.lt.recorder.ws.core.WSPacketFactory;
import com.ibm.rational.test.lt.recorder.ws.core.WSRecorderCst;
import com.ibm.rational.test.lt.runtime.ws.data.WSRawHttpCallData;
import com.ibm.rational.test.lt.runtime.ws.data.WSSSLConfiguration;
import com.ibm.rational.test.lt.runtime.ws.data.WSSSLConfigurations;
import com.ibm.rational.test.lt.trace.PayloadMsg;
import com.ibm.rational.test.lt.trace.Utilities;

import java.io.IOException;

import org.eclipse.hyades.execution.recorder.remote.RecorderAgent;
import org.eclipse.hyades.internal.execution.recorder.remote.RecorderAgentController;
import org.eclipse.hyades.internal.execution.recorder.remote.RecorderHandleCommandException;

public class WSHttpProxyRecorder extends RecorderAgent implements IWSHttpProxyContext {
	private static final String SPACE_SEPARATOR = " ";
	private int proxyPort;
	private int proxyTimeout;
	private String userHttpProxyHost;
	private int userHttpProxyPort;
	private String userHttpNonProxyHosts;	
	private String userHttpsProxyHost;
	private int userHttpsProxyPort;
	private String userHttpsNonProxyHosts;	
	private WSSSLConfigurations sslConfigurations;
	private String serverKeystorePath;
	private String serverKeystorePassword;
	
	/**
	 * Volatile because it is written by init, handleCommand and ControlThread and read by the
	 * ControlThread loop and, through isStopped, by the proxy.
	 */
	volatile boolean stopped;
	/**
	 * Sequence number of the next recorded call: reset to 0 by init and incremented only after a
	 * successful send, so a failed send leaves the number for the next call.
	 */
	private int connectionNb;
	/**
	 * Stays null when init already aborted; the wait loop then short-circuits on stopped before
	 * touching it.
	 */
	private Thread proxy;
	
	public class ControlThread extends Thread {
		public void run() {			
			if(!stopped) {
				try {
					
        			// Only presence of the property counts, as in the stand-alone runner.
        			String multiThread = System.getProperty(WSRecorderCst.MULTI_THREAD_KEY);
        			if(multiThread != null) {
        				proxy = new WSAcceptThread(WSHttpProxyRecorder.this);
        				sendTranslatableControlMessage("WSHttpProxyRecorder.LAUNCH_MULTI_THREADED_PROXY");
        			}
        			else
        				proxy = new WSHttpProxy(WSHttpProxyRecorder.this);
        			
        			proxy.start();
				}
				catch(Exception e) {
					stopped = true;		
					sendTranslatableControlMessage("RPWF0056E_LAUNCH_PROXY_ERROR", e.getMessage());														
		    	}
			}
	    	// Polls every 250 ms; interrupts are ignored and the state is checked again.
	    	while(!stopped && proxy.isAlive()) {
	    		try {
					Thread.sleep(250);
				}
	    		catch(InterruptedException e) {
				}	    		
	    	}
	    	// Reached on every path, including an aborted init or a launch failure, so the
	    	// controller is always told recording is complete.
	    	getAgentController().sendCompleteNotification();
		}
	}
	private ControlThread controlThread;
	/**
	 * 0 means only level-0 traces are forwarded.
	 */
	private int maxLevel=0;	// Default to quiet, but allow others

	public Thread run() {
		// Startup messages are skipped after an aborted init, but the control thread still starts
		// and the agent is still marked ready.
		if(!stopped) {
			sendTranslatableControlMessage("WSHttpProxyRecorder.STARTING");
			sendTranslatableControlMessage("WSCommonRecorder.WHAT_TO_DO_MESSAGE");
		}
		controlThread = new ControlThread();
		controlThread.start();
		setIsReady(true);
		return controlThread;
	}
	
	public void sendTranslatableControlMessage(String msg) {
		sendControlMessageToDataProcessor("recorder.UI.Translate "+msg);
	}
	
	public void sendTranslatableControlMessage(String msg, String param) {
		// Example: msg "X" with param "8080" sends "recorder.UI.Translate X#8080".
		sendControlMessageToDataProcessor("recorder.UI.Translate "+msg+WSRecorderCst.MESSAGES_PARAM_SEPARATOR+param);
	}
	
	public void proxyTrace(int level , String msg) {
		if(level <= maxLevel) {
			// The trace text itself is sent as a translatable message key.
			sendTranslatableControlMessage(msg);
		}
	}

	/**
	 * Synchronized so that, when several threads record at once, each call gets its own number and
	 * sends do not interleave.
	 */
	public synchronized void record(WSRawHttpCallData callData) {
		try {
			PayloadMsg msg = WSPacketFactory.createRawHttpCallData(connectionNb, callData);
			byte[] ba = Utilities.serializeMsg(msg);
			super.sendByteDataToDataProcessor(ba, 0, ba.length);
			connectionNb++;
		} catch (IOException e) {
			sendTranslatableControlMessage("WSAxisClientRecorder.INTERNAL_IO_EXCEPTION",e.getMessage());
		}
	}

	public boolean init(String configString) {
		// Defaults are reset on every init (port 1080, timeout 30000 ms); the user proxy fields
		// are not reset.
		proxyPort = WSRecorderCst.DEFAULT_PROXY_RECORDER_PORT;
		proxyTimeout = WSRecorderCst.DEFAULT_PROXY_RECORDER_TIMEOUT;
		connectionNb = 0;
		stopped = false;
		// split takes a regular expression, in which '<' and '>' are plain characters. Example:
		// "WS_HTTP_PROXY_PORT>1081<WS_HTTP_PROXY_TIMEOUT>5000" gives port 1081 and timeout 5000.
		// Unknown keys are ignored.
		String[] configParams = configString.split(WSRecorderCst.CONFIG_PARAMS_SEPARATOR);
		for(int i=0;configParams != null && i<configParams.length;i++) {
			if(configParams[i] != null) {
				String[] configPair = configParams[i].split(WSRecorderCst.CONFIG_PARAM_ENTRY);
				if(configPair != null) {
					// An entry with no '>' or with more than one, or "KEY>" whose empty value
					// split drops, is reported and skipped without stopping init.
					if(configPair.length != 2) {
						sendTranslatableControlMessage("WSCommonRecorder.BAD_CONFIG_PARAMETER", configParams[i]);
					}
					else if(configPair[0].equals(WSRecorderCst.WS_HTTP_PROXY_PORT)) {
						try {
							proxyPort = Integer.parseInt(configPair[1]);
						}
						catch(NumberFormatException e) {
							sendTranslatableControlMessage("WSHttpProxyRecorder.WS_HTTP_PROXY_PORT_NOT_A_NUMBER",configPair[1]);
							// A non-numeric number aborts recording and returns false at once, so
							// later entries are not parsed.
							abortRecording();
							return false;
						}
					}
					else if(configPair[0].equals(WSRecorderCst.WS_HTTP_PROXY_TIMEOUT)) {
						try {
							proxyTimeout = Integer.parseInt(configPair[1]);
						}
						catch(NumberFormatException e) {
							sendTranslatableControlMessage("WSHttpProxyRecorder.WS_HTTP_PROXY_TIMEOUT_NOT_A_NUMBER",configPair[1]);
							abortRecording();
							return false;
						}
					}
					else if(configPair[0].equals(WSRecorderCst.HTTP_PROXY_HOST)) {
						userHttpProxyHost = configPair[1];
					}
					else if(configPair[0].equals(WSRecorderCst.HTTP_PROXY_PORT)) {
						try {
							userHttpProxyPort = Integer.parseInt(configPair[1]);
						}
						catch(NumberFormatException e) {
							sendTranslatableControlMessage("WSHttpProxyRecorder.HTTP_PROXY_PORT_NOT_A_NUMBER",configPair[1]);
							abortRecording();
							return false;
						}
					}
					else if(configPair[0].equals(WSRecorderCst.HTTP_NON_PROXY_HOSTS)) {
						if(configPair[1] != null && configPair[1].length() > 0) {
							// Turns a wildcard host list into a regular expression: dots are
							// escaped and '*' becomes '\w*', e.g. "*.local" becomes "\w*\.local".
							userHttpNonProxyHosts = configPair[1].replaceAll("\\.", "\\\\.").replaceAll("\\*", "\\\\w*");
						}
						else
							userHttpNonProxyHosts = null; // to be sure
					}
					else if(configPair[0].equals(WSRecorderCst.HTTPS_PROXY_HOST)) {
						userHttpsProxyHost = configPair[1];
					}
					else if(configPair[0].equals(WSRecorderCst.HTTPS_PROXY_PORT)) {
						try {
							userHttpsProxyPort = Integer.parseInt(configPair[1]);
						}
						catch(NumberFormatException e) {
							sendTranslatableControlMessage("WSHttpProxyRecorder.HTTPS_PROXY_PORT_NOT_A_NUMBER",configPair[1]);
							abortRecording();
							return false;
						}
					}
					else if(configPair[0].equals(WSRecorderCst.HTTPS_NON_PROXY_HOSTS)) {
						if(configPair[1] != null && configPair[1].length() > 0) {
							userHttpsNonProxyHosts = configPair[1].replaceAll("\\.", "\\\\.").replaceAll("\\*", "\\\\w*");
						}
						else
							userHttpsNonProxyHosts = null; // to be sure
					}
					else if(configPair[0].equals(WSRecorderCst.SERVER_KEYSTORE_PATH)) {
						serverKeystorePath = configPair[1];
					}
					else if(configPair[0].equals(WSRecorderCst.SERVER_KEYSTORE_PASSWORD)) {
						serverKeystorePassword = configPair[1];
					}
					else if(configPair[0].equals(WSRecorderCst.SSL_CONFIGURATIONS)) {
						try {
							// Any exception while parsing the SSL configurations aborts recording,
							// and the message carries both the text and the exception.
							sslConfigurations = new WSSSLConfigurations(configPair[1]);
						}
						catch(Exception e) {
							sendTranslatableControlMessage("WSHttpProxyRecorder.WS_BAD_SSL_CONFIGURATIONS", configPair[1]+" "+e);
							abortRecording();
							return false;
						}
					}
				}
			}
		}
		return true;
	}
	
	private void abortRecording() {
		// Setting stopped ends the ControlThread wait loop, which then sends the completion
		// notification.
		stopped = true;
		sendTranslatableControlMessage("WSHttpProxyRecorder.ABORT");				
	}

	public boolean handleCommand(int commandID, String commandData)
			throws RecorderHandleCommandException {
		// 1 stops without the abort message, 2 also reports an abort; other ids return false as
		// unhandled.
		if(commandID == 1 ) { // terminate
			stopped = true;
			return true;
		}
		if(commandID == 2 ) { // cancel
			abortRecording();
			return true;
		}		
		return false;
	}

	private RecorderAgentController getAgentController() {
		return controller;
	}

	public int getProxyTimeout() {
		return proxyTimeout;
	}

	public int getProxyPort() {
		return proxyPort;
	}

	public String getUserHttpProxyHost() {
		return userHttpProxyHost;
	}

	public int getUserHttpProxyPort() {
		return userHttpProxyPort;
	}

	public String getUserHttpNonProxyHosts() {
		return userHttpNonProxyHosts;
	}

	public String getUserHttpsProxyHost() {
		return userHttpsProxyHost;
	}

	public int getUserHttpsProxyPort() {
		return userHttpsProxyPort;
	}

	public String getUserHttpsNonProxyHosts() {
		return userHttpsNonProxyHosts;
	}
	
	public boolean isStopped() {
		return stopped;
	}

	public String getSSLAliasName(String url) {
		if(sslConfigurations != null) {
			WSSSLConfiguration config = sslConfigurations.get(url);
			if(config != null) {
				return config.getAliasName();
			}
		}
		return null;
	}

	public String[] getSSLTrustStoreInfo(String url) {
		if(sslConfigurations != null) {
			WSSSLConfiguration config = sslConfigurations.get(url);
			// Unlike the server and client lookups, trust store data is returned only for
			// always-trust entries.
			if(config != null && config.isAlwaysTrust()) {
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
				// Always-trust uses the keystore from the SERVER_KEYSTORE_PATH and
				// SERVER_KEYSTORE_PASSWORD init entries, which stay null if those entries were
				// absent.
				if(config.isAlwaysTrust()) {
					info[0] = serverKeystorePath;
					info[1] = serverKeystorePassword;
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
			// Client keystore data is returned only for double-authentication entries.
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
