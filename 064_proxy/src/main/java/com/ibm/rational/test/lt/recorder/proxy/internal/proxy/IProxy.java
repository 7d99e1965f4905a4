/*
 * Defines what connection code asks of its owning proxy: start and stop notifications, the
 * recorder context, log and options, upstream proxy selection, request and response header
 * modifiers, a request bouncer, new connection ids, connection statistics, and a cache of SSL
 * context data for each destination. SSLContextInfo is the cache entry, a plain holder whose
 * public fields callers fill and read directly.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy;

import com.ibm.rational.test.lt.recorder.core.IRecorderLog;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderContext;
import com.ibm.rational.test.lt.recorder.proxy.internal.live.IConnectionStatisticsProvider;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IProxyMessageModifier;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IProxyRequestBouncer;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IHttpRequestHeaders;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IHttpResponseHeaders;

import java.net.Proxy;
import java.net.ProxySelector;
import java.util.List;

import javax.net.ssl.SSLContext;

public interface IProxy {
	void proxyStarted(boolean recording);
	void proxyStopped();
	boolean getRecordingEnabled();
	void sendUserMessage(String mn);
	IRecorderContext getContext();
	IProxyOptions getProxyOptions();
	ProxySelector getProxySelector();
	List<Proxy> getUsedProxy();
	IProxyMessageModifier<IHttpRequestHeaders> getRequestModifier();
	IProxyMessageModifier<IHttpResponseHeaders> getResponseModifier();
	IProxyRequestBouncer getRequestBouncer();
	int getNewConnectionId();
	IRecorderLog getRecorderLog();
	/**
	 * Keyed by the same host and port pair that addSSLContextInfoToCache takes.
	 */
	SSLContextInfo getCachedSSLContextInfo(String host, int port);
	void addSSLContextInfoToCache(String host, int port, SSLContextInfo info);
	IConnectionStatisticsProvider getConnectionStatisticsProvider();
	
	public static class SSLContextInfo {
		public SSLContext sslContext;
		public byte certificateChain[];
		public String authType;
	}
	
}
