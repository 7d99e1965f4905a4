/*
 * Sends text messages to an HTTP server as GET or POST requests to a fixed scheme, host, port and
 * path, each tagged with the configured query parameters plus an increasing reqNum. sendRequest
 * builds the URI and request, then loops until the server answers with a status other than 406,
 * replacing the underlying RPTHttpClient after each RPTHttpClientException and pausing when
 * failures come close together. write and sendRequest are synchronized, so requests from one
 * Client go out one at a time and reqNum and the client replacement are not raced. getStatus
 * combines counters from the current RPTHttpClient with the local reset count.
 */
package com.ibm.rational.test.lt.kernel.runner.impl;

import com.ibm.rational.test.lt.core.ISimpleLog;
import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.httpclient.RPTHttpClient;
import com.ibm.rational.test.lt.http.client.RPTHttpClientException;
import com.ibm.rational.test.lt.http.client.RPTHttpClientUtil;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;
import com.ibm.rational.test.lt.kernel.runner.IAgent;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;

public class Client implements IAgent
{
    protected RPTHttpClient httpClient;
    private String clientName;
    private String server;
    private int port;
    private String path;
    private boolean secure;
    /**
     * Number of times the underlying HTTP client has been discarded and recreated after an
     * exception; reported by getStatus.
     */
    private int resets;
    private ISimpleLog logger;
    private String scheme = "http"; //$NON-NLS-1$
    private List<NameValuePair> queryList;
    /**
     * Incremented once per sendRequest call, not per retry, so every retry of one message carries
     * the same reqNum.
     */
    private long reqNum;
    private boolean debug;

    private static IPDExecutionLog   pdLog   = PDExecutionLog.INSTANCE;
    private static ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;
    
    public Client( String clientName, String server, int port, String path, List<NameValuePair> queryList, boolean secure, boolean debug, ISimpleLog logger )
    {
        this.clientName = clientName;
        this.server = server;
        this.port = port;
        this.path = path;
        this.queryList = queryList;
        this.debug = debug;
        this.logger = logger;
        this.secure = secure;
        
        // Only the scheme depends on secure; the port is always the one passed in.
        if (secure) {
           scheme = "https"; //$NON-NLS-1$
        }
       
        // Calling an overridable method from the constructor means a subclass override runs before
        // the subclass's own fields are initialized.
        httpClient = createRPTHttpClient();
    }
    
    
    /**
     * sendRequest also calls this to build a fresh client after each failure, so an override
     * applies to every reset as well.
     */
    protected RPTHttpClient createRPTHttpClient() {
        
        RPTHttpClient client = null;

        client = new RPTHttpClient(secure, logger);
        
        return client;
    }

    /**
     * Always sends a POST and discards the response.
     */
    public synchronized void write(String msg)
    {
        sendRequest("POST", msg); //$NON-NLS-1$
    }

    /**
     * This method sends a POST or a GET request with the specified Message
     * @param method              POST or GET
     * @param msg                 Message to be sent
     * @return                    Response received as HttpResponse
     */
    public synchronized HttpResponse sendRequest(String method, String msg)
    {
        HttpResponse response = null; 
        URI uri = null;            
        // Copying queryList keeps the per-request reqNum out of the shared list, so parameters
        // don't pile up across calls.
        List<NameValuePair> qParams = new ArrayList<NameValuePair>(queryList);
        
        // Add request #
        qParams.add(new BasicNameValuePair("reqNum", Long.toString(reqNum++))); //$NON-NLS-1$
                
        // Build URI
        try {
            uri = new URIBuilder()
                      .setScheme(scheme)
                       .setHost(server)
                        .setPort(port)
                         .setPath(path)
                          .setParameters(qParams)
                           .build();
         } catch(URISyntaxException syntaxE) {
            // On a syntax error the exception is logged and uri remains null.
            if ( pdLog.wouldLog( subComp, 69 ))
               pdLog.log( subComp, "RPXE4001E_EXCEPTION", 69, syntaxE ); //$NON-NLS-1$          
            log(syntaxE);      
         }
        
        // Set connect and socket timeouts to 30 seconds
        RequestConfig rc = RequestConfig.custom()
                                .setConnectTimeout(30000) // time until a connection is established, in ms
                                 .setSocketTimeout(30000) // how long returned data may take, in ms
                                  .build(); 
        
        HttpUriRequest request = null;    

        // Any method other than GET, in any letter case, is sent as POST, and msg is attached as a
        // body only for POST.
        if (method.equalsIgnoreCase("GET")) { //$NON-NLS-1$    
                      
             // Apply the timeouts         
             HttpGet get =  new HttpGet(uri);          
             get.setConfig(rc);        
                  
             request = get;
        } else {
           
            // Apply the timeouts        
            HttpPost post = new HttpPost(uri);          
            post.setConfig(rc);
        
            // Create message entity
            if ( null != msg ) {      
               try {
                   // The body is encoded as UTF-8 text.
                   post.setEntity(new StringEntity(msg, "UTF-8")); //$NON-NLS-1$
               } catch (Exception ent_e) {
                   if ( pdLog.wouldLog( subComp, 69 ))
                      pdLog.log( subComp, "RPXE4001E_EXCEPTION", 69, ent_e ); //$NON-NLS-1$
                   log(ent_e);
                }
            }  
            
            request = post;
        }  
        
        // Provides the response handler
        RPTHttpClientUtil httpClientUtil = new RPTHttpClientUtil();
        boolean done = false;
        long lastThrowableTime = 0;
        
        // Send the HTTP request until the server answers with a status other than 406 (not acceptable)
        while ( !done ) {
        
            try {                    
                log(clientName + ": " + request.getRequestLine().toString()); //$NON-NLS-1$
                log(clientName + ": Sending '" + msg + "'"); //$NON-NLS-1$ //$NON-NLS-2$

                response = httpClient.exec(request, httpClientUtil.createDefaultResponseHandler());
                // A 406 leaves done false, so the same request is sent again at once with no
                // delay; any other status, error statuses included, ends the loop and is returned.
                if ( response.getStatusLine().getStatusCode() != HttpStatus.SC_NOT_ACCEPTABLE ) { 
                    done = true;
                }
            } catch (RPTHttpClientException rcException) {
                if (pdLog.wouldLog(subComp, 69)) {
                   pdLog.log(subComp, "RPXE4001E_EXCEPTION", 69, rcException); //$NON-NLS-1$  
                }
                log(clientName + ": " + rcException); //$NON-NLS-1$
                log(rcException);

                // If the previous reset was less than 5 seconds ago, pause before retrying this message
                if (lastThrowableTime != 0 && ( (System.currentTimeMillis() - lastThrowableTime) < 5000) ) {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        // Restoring the interrupt flag lets the caller see the interruption; the
                        // returned response is whatever the last attempt left, which may be null.
                        Thread.currentThread().interrupt();
                        return response;
                    }
                } 
                
                // The failed client is shut down and replaced before the loop resends the same
                // request object.
                httpClient.shutdown();
                httpClient = createRPTHttpClient();
                // Set after any sleep, so the 5-second window is measured from the end of this
                // reset.
                lastThrowableTime = System.currentTimeMillis();
                log(clientName + ": reset, trying again"); //$NON-NLS-1$
                resets++;
            }
        }
        return response;
    }
    
    /**
     * Returns the client inside the current RPTHttpClient; after a reset, a previously returned
     * object belongs to the shut-down instance.
     */
    public HttpClient getHttpClient() {
        return this.httpClient.getClient();
    }
    
    public String getStatus()
    {
        // Success, failure and timing figures come from the current RPTHttpClient, while Resets is
        // counted here; times of 0 print as never.
        return "Success=" + httpClient.getNumSuccess() + " Fail=" + httpClient.getNumFail() + " Resets=" + resets //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
               + " Last Throwable=" + ( httpClient.getLastThrowable() != null ? httpClient.getLastThrowable().toString() : "null" ) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
               + " Last Throwable Time=" + ( httpClient.getLastThrowableTime() != 0 ? new Date( httpClient.getLastThrowableTime() ) : "never" ) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
               + " Last Status Code=" + httpClient.getLastStatusCode() //$NON-NLS-1$
               + " Time last success=" + ( httpClient.getLastSuccessTime() != 0 ? new Date( httpClient.getLastSuccessTime() ) : "never" ); //$NON-NLS-1$ //$NON-NLS-2$
    }
    
    public void shutdown() {
        httpClient.shutdown();
   }
   
    private void log(String msg)
    {
        // Logging happens only when debug is set and a logger was supplied, so debug with a null
        // logger stays silent.
        if (debug) {
            if (logger != null) {
                logger.log(msg);
            }
        }
    }

    private void log(Throwable xx)
    {
        if (debug) {
            if (logger != null) {
                logger.log(xx);
            }          
        }
    }
}
