package com.ibm.rational.test.lt.recorder.http.common.core.options;

import com.ibm.rational.test.lt.recorder.core.IRecorderLog;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderContext;

import java.io.OutputStream;
import java.net.Proxy;
import java.net.ProxySelector;
import java.util.List;

/**
 * Interface through which proxy code reports start and stop, reads its options, finds upstream
 * proxies, wraps response streams, logs and draws connection ids.
 */
public interface IProxy {
	/** Check if recording is enabled
	 * @return True if the proxy is currently recording
	 */
	public boolean getRecordingEnabled();
	
	/**
	 * Called when the proxy has been stopped
	 */
	public void proxyStopped();
	
	/**
	 * Called when the proxy has been started
	 * @param recordingEnabled - True, if the proxy has been started in recording mode
	 */
	public void proxyStarted(boolean recordingEnabled);
	
	
	/**
	 * Sends recorder message to the controller
	 * @param str 
	 */
	public void sendUserMessage(String str);
	
	
	/** 
	 * @return A context for extension
	 */
	public IRecorderContext getContext();

	
	/**
	 * @return Proxy options
	 */
	public IProxyOptions getProxyOptions();
	
	
	/**
	 * Method return ProxySelector that used to get correct proxy machine by URI if proxy-chaining used
	 * @return Instance of java.net.ProxySelector
	 */
	public ProxySelector getProxySelector();
	
	/**
	 * Method return proxy, used for forwarding request
	 * @return Instance of java.net.Proxy
	 */
	public List<Proxy> getUsedProxy();
	

	/** 
	 * Create new instance of an output stream which can modify a modifiable response content.
	 * 
	 * @param stream the output stream where the modified data stream  should be written.
	 * @return an output stream to write to. 
	 */
	public OutputStream createModifiersOutputStream( OutputStream stream );
	
	
	
	/**
	 * Allows to get the next id for a connection in the proxy. 
	 * The connection ids are generated for each proxy independently. 
	 * They should not be used really as distinct connection ids but rather as a way to distinguish different connections 
	 * seen during a recording.
	 * 
	 * @return the next id for a connection. 
	 */
	public int getNewConnectionId();
	
	
	/**
	 * Log that this proxy's recorder messages are written to.
	 */
	public IRecorderLog getRecorderLog(); 
}
