/*
 * Extends the Apache DefaultHttpClient with constructors that set up certificate trust, the JVM
 * proxy and the connect and read time-outs. Its exec method sends a request, buffers the response
 * body in memory and turns each failure into an RPTHttpClientException. Log output goes to an
 * optional ISimpleLog and appears only after setDebug(true). exec logs each successful exchange
 * through debug and each failure with its stack trace.
 */
package com.ibm.rational.test.lt.http.client;

import com.ibm.rational.test.lt.core.ISimpleLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.SocketTimeoutException;

import java.security.GeneralSecurityException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class RPTHttpClient extends DefaultHttpClient {

  /** Whether the JVM's proxy settings (http.proxyHost / https.proxyHost and port) are used. */
  public enum ProxyPolicy { OPT_IN_IF_SET }

  /** Whether a server's certificate and host name are checked. */
  public enum TrustPolicy { VERIFY, DONT_VERIFY }

  // Fields
  private boolean debug = false;
  /**
   * Null when the chosen constructor takes no logger, which makes every log call a no-op.
   */
  private ISimpleLog logger;
  
  
  // Constructors
  public RPTHttpClient() {
    super();
  }
  public RPTHttpClient(ClientConnectionManager conman, HttpParams params) {
    super(conman, params);
  }
  public RPTHttpClient(ClientConnectionManager conman, HttpParams params, ISimpleLog logger) {
    this(conman,params);
    this.logger = logger;
  }
  public RPTHttpClient(HttpParams params) {
    super(params);
  }
  public RPTHttpClient(HttpParams params, ISimpleLog logger) {
    this(params);
    this.logger = logger;
  }
  /**
   * A client for a workbench: a secure one takes the workbench's own certificate unchecked.
   */
  public RPTHttpClient(boolean secure, ISimpleLog logger) {
    this(ProxyPolicy.OPT_IN_IF_SET, secure ? TrustPolicy.DONT_VERIFY : TrustPolicy.VERIFY, secure, logger, null);
  }

  /**
   * @param secure whether the https proxy settings (else the http ones) apply
   * @param config its connect and socket time-outs, when set, apply to every request
   */
  public RPTHttpClient(ProxyPolicy proxyPolicy, TrustPolicy trustPolicy, boolean secure, ISimpleLog logger, RequestConfig config) {
    this.logger = logger;
    if (trustPolicy == TrustPolicy.DONT_VERIFY) {
      try {
        // With DONT_VERIFY, the https scheme on port 443 is registered again with a socket factory
        // whose trust strategy accepts every certificate chain and whose host name verifier allows
        // any host. A failure while building that factory becomes an IllegalStateException.
        SSLSocketFactory trustAll = new SSLSocketFactory((chain, authType) -> true, SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
        getConnectionManager().getSchemeRegistry().register(new Scheme("https", 443, trustAll));
      } catch (GeneralSecurityException e) {
        throw new IllegalStateException(e);
      }
    }
    // The secure flag chooses which JVM property pair is read. With secure true and
    // https.proxyHost set but https.proxyPort unset, the proxy is that host on port 443; a missing
    // or empty host leaves requests direct.
    String scheme = secure ? "https" : "http";
    String proxyHost = System.getProperty(scheme + ".proxyHost");
    if (proxyPolicy == ProxyPolicy.OPT_IN_IF_SET && proxyHost != null && !proxyHost.isEmpty()) {
      getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(proxyHost, Integer.getInteger(scheme + ".proxyPort", secure ? 443 : 80)));
    }
    // RequestConfig reports -1 for an unset time-out, so only values of zero or more reach the
    // connection parameters, where zero means no time-out.
    if (config != null && config.getConnectTimeout() >= 0) HttpConnectionParams.setConnectionTimeout(getParams(), config.getConnectTimeout());
    if (config != null && config.getSocketTimeout() >= 0) HttpConnectionParams.setSoTimeout(getParams(), config.getSocketTimeout());
  }

  // Methods
  /**
   * @return the client that sends this client's requests: itself
   */
  public HttpClient getClient() {
    return this;
  }

  
  public HttpResponse exec(HttpUriRequest request, ResponseHandler<byte[]> handler) throws RPTHttpClientException {

    HttpResponse response = null;

    try {
      response = super.execute(request);
      if (response.getEntity() != null) {
        // A BufferedHttpEntity holds the body in memory as a repeatable entity, so both debug and
        // the caller can read it.
        response.setEntity(new BufferedHttpEntity(response.getEntity()));
      }
      
    } catch(HttpHostConnectException hhce) {
      log(hhce);
      throw new RPTHttpClientException("Connection refused by host " + request.getURI().getHost(),hhce);
    } catch (ConnectTimeoutException cte) {
      log(cte);
      throw new RPTHttpClientException("Connection timed out to host " + request.getURI().getHost(),cte);
    } catch (SocketTimeoutException ste) {
      log(ste);
      throw new RPTHttpClientException("Timed out trying to read from host " + request.getURI().getHost(),ste);
    } catch (ClientProtocolException cpe) {
      log(cpe);
      throw new RPTHttpClientException("HTTP protocol error", cpe);
    } catch (IOException ioe) {
      log(ioe);
      throw new RPTHttpClientException("I/O error", ioe );
    }
    
    debug(request, response);
    return response;
  }
  
  public HttpResponse exec(HttpUriRequest request, ResponseHandler handler, HttpContext context) {
    return null;
  }

  public void shutdown() {
    this.getConnectionManager().shutdown();
  }

  public void setDebug(boolean d) {
    debug = d;
  }

  /**
   * Logs the request line and the status line, then a preview of the response body: for a
   * 4000-character body, its first 30 characters followed by "... (4000 chars)". The preview runs
   * for a GET whose response has a body or a POST that carries a request body; an empty body logs
   * nothing.
   */
  private void debug(HttpRequest request, HttpResponse response) {
    log(request.getRequestLine().toString());
    log(response.getStatusLine().toString());
    
    // Print the content entity if supported
    HttpEntity entity = null;
    if(request instanceof HttpGet) {
      entity = response.getEntity();
    } else if (request instanceof HttpPost) {
      entity = ((HttpPost)request).getEntity();
    }
    
    // Print the response entity to output
    if(entity != null) {
      try {
        String strEntity = EntityUtils.toString(response.getEntity());
        if (strEntity.equalsIgnoreCase("")!=true){
          log(strEntity.substring(0, Math.min(30, strEntity.length()))+"... ("+strEntity.length()+" chars)");
        }
      } catch (Exception e) {
        // Any failure while reading the body is logged rather than thrown, so the debug output
        // cannot make exec fail.
        log (e.toString()+" encountered getting entity: "+e.getMessage());
      }
    }
  }
  
  private void log(String message) {
    // Every log call, stack traces included, is silent unless debug is on and a logger was
    // supplied.
    if (debug && logger!= null) {
      logger.log(message);
    }
  }
  
  private void log(Throwable t){
      ByteArrayOutputStream bao = new ByteArrayOutputStream();
      // The PrintWriter flushes on each println, so the whole stack trace is in the byte buffer
      // before it becomes one string.
      t.printStackTrace(new PrintWriter(bao, true));
      log(bao.toString());
  }

}
