package com.ibm.rational.test.rit.rtw.unifiedreport;

import com.ibm.rational.test.lt.http.client.RPTHttpClientException;
import com.ibm.rational.test.rit.runtime.log.RuntimeLog;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

public class UnifiedReportService
{
    private static final String HTTP = "http";
    private static final String HTTPS = "https";
    private static final String COLON_DOUBLE_SLASH = "://";
    private static final String COLON = ":";
    /**
     * Read in the field initializer, which runs before the constructor body, so the property is
     * sampled once per instance.
     */
    private String serverUrlBase = System.getProperty("rptserver.rootDiscoveryUrl");
    MoebInjectorServiceConnection moebServerConnection;

    public UnifiedReportService(String scheme, String host, int port, boolean secure)
    {
        // A server URL given by system property overrides the scheme, host and port passed in
        if (serverUrlBase == null)
        {
            serverUrlBase = System.getProperty("moebServerBaseUrl");
        }
        if (serverUrlBase != null)
        {
            try
            {
                // Only the scheme, host and port of the property value are used; any path it
                // carries is dropped when the base is rebuilt below.
                URL url = new URL(serverUrlBase);

                if (url.getProtocol() != null)
                {

                    if (url.getProtocol().equals(HTTP))
                    {
                        scheme = url.getProtocol();
                        host = url.getHost();
                        port = url.getPort();
                        // URL.getPort returns -1 when the URL names no port, so the scheme's
                        // default port is filled in.
                        if (port == -1)
                        {
                            port = 80;
                        }
                    } else if (url.getProtocol().equals(HTTPS))
                    {
                        scheme = url.getProtocol();
                        host = url.getHost();
                        port = url.getPort();
                        if (port == -1)
                        {
                            port = 443;
                        }
                        // Only https forces secure; an http URL keeps the caller's flag, and any
                        // other protocol leaves all four parameters unchanged.
                        secure = true;
                    }
                }
            } catch (MalformedURLException e)
            {
                // A malformed property value is only logged, and the scheme, host and port passed
                // in are then used.
                RuntimeLog.log("MalformedURLException: ", e);
            }
        }
        serverUrlBase = new StringBuilder(String.valueOf(scheme)).append(COLON_DOUBLE_SLASH).append(host).append(COLON).append(port).toString();
        moebServerConnection = new MoebInjectorServiceConnection(scheme, host, port, secure);
    }
    
    public HttpResponse execute(HttpUriRequest request) throws RPTHttpClientException
    {
        return moebServerConnection.doRequest(request);
    }
    
    public String getServerUrlBase()
    {
        return serverUrlBase;
    }
}
