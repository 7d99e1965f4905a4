package com.ibm.rational.test.lt.httpclient;

import com.ibm.rational.test.lt.core.ISimpleLog;
import com.ibm.rational.test.lt.http.client.RPTHttpClientException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.params.BasicHttpParams;

/**
 * The agent's HTTP client to the workbench's server: the core client, with the account of its
 * requests that the agent reports (successes, failures, the last status code, the last failure and
 * when it happened, when the last success happened).
 */
public class RPTHttpClient extends com.ibm.rational.test.lt.http.client.RPTHttpClient {
	private final boolean secure;
	private long numSuccess;
	private long numFail;
	private int lastStatusCode;
	private Throwable lastThrowable;
	private long lastThrowableTime;
	private long lastSuccessTime;

	public RPTHttpClient(boolean secure, ISimpleLog logger) {
		super(new BasicHttpParams(), logger);
		this.secure = secure;
	}

	/** A client whose connect and socket time-outs, when the configuration sets them, apply to every request. */
	public RPTHttpClient(boolean secure, ISimpleLog logger, RequestConfig config) {
		super(ProxyPolicy.OPT_IN_IF_SET, secure ? TrustPolicy.DONT_VERIFY : TrustPolicy.VERIFY, secure, logger, config);
		this.secure = secure;
	}

	public boolean isSecure() {
		return secure;
	}

	@Override
	public synchronized HttpResponse exec(HttpUriRequest request, ResponseHandler<byte[]> handler) throws RPTHttpClientException {
		try {
			HttpResponse r = super.exec(request, handler);
			lastStatusCode = r.getStatusLine().getStatusCode();
			numSuccess++;
			lastSuccessTime = System.currentTimeMillis();
			return r;
		} catch (RPTHttpClientException e) {
			numFail++;
			lastThrowable = e;
			lastThrowableTime = System.currentTimeMillis();
			throw e;
		}
	}

	/** This client as Apache's HttpClient. */
	public HttpClient getClient() {
		return this;
	}

	public synchronized long getNumSuccess() { return numSuccess; }
	public synchronized long getNumFail() { return numFail; }
	public synchronized int getLastStatusCode() { return lastStatusCode; }
	public synchronized Throwable getLastThrowable() { return lastThrowable; }
	public synchronized long getLastThrowableTime() { return lastThrowableTime; }
	public synchronized long getLastSuccessTime() { return lastSuccessTime; }
}
