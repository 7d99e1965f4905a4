/*
 * Carries one recorded HTTP request after parsing: the request line parts, the headers as two
 * parallel lists, the raw body bytes, and a set of flags and credentials that other code in the
 * package reads and writes directly. The copy constructor makes a second object that shares the
 * header lists, the body array and the linked request objects with the first, so a list changed
 * through one object is seen through the other. getBody decodes the bytes with the request's
 * charset when one is set.
 */
package com.ibm.rational.test.lt.testgen.http;

import com.ibm.rational.test.lt.models.behavior.http.HTTPRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Holds the data from a parsed Request.
 */
public class ParsedHttpRequest extends ParsedHttpMessage 
{
    int    ticket;
    int    connection;
    String method;
    String host;
    int    port;
    String path;
    String version;
    /**
     * headerNames and headerValues are parallel: the value at index i belongs to the name at index
     * i. RequestContent walks both with one iterator each, so the two lists must stay the same
     * length and order.
     */
    public ArrayList headerNames  = new ArrayList();
    public ArrayList headerValues = new ArrayList();
    /**
     * Raw body bytes; null means there is no body, and getBody turns that into an empty string.
     */
    byte[] body;
    
    int timeFCS = 0;
    int timeLCS = 0;
    boolean bypass = false;
    boolean ignoreForAuth = false;
    boolean causedPageBoundaryDueToMaxThink = false;
    boolean alreadyReLocated = false;
    boolean BasicAuth = false;
    String  BasicAuthUID = null;
    String  BasicAuthPWD = null;
    String  BasicAuthRealm = null;
    boolean ProxyBasicAuth = false;
    String  ProxyBasicAuthUID = null;
    String  ProxyBasicAuthPWD = null;
    String  ProxyBasicAuthRealm = null;
    boolean ProxyNTLMAuth = false;
    String  ProxyNTLMSalvo = null;
    boolean isSSL = false;
    boolean isReDirect = false;
    boolean isEntrustAppletRequest = false; // Set when the request has an Entrust-TruePass-Component header
    boolean isTypeKerberosNegotiate = false;
    boolean isTypeNTLMAuth = false;
    boolean isSalvoNegotiate = false;
    String  Salvo = null;
    boolean URLEncoded = false;
    boolean isPrimary = false;            // Is it a main/primary page request?
    /**
     * Used by getBody to decode the body; when it is null, getBody decodes with the platform
     * default instead.
     */
    String  charset = null;
    String  littleCharset = null;         // From headers
    ParsedHttpRequest dependencyReq = null;
    HTTPRequest ltbmReq = null;


    public ParsedHttpRequest() { }

    /**
     * Copies by plain assignment, so headerNames, headerValues, body, dependencyReq and ltbmReq
     * are shared with req rather than duplicated, while primitives and immutable strings stay
     * independent after the copy.
     */
    public ParsedHttpRequest(ParsedHttpRequest req)
    {
        this.ticket = req.ticket;
        this.connection = req.connection;
        this.method = req.method;
        this.host = req.host;
        this.port = req.port;
        this.path = req.path;
        this.version = req.version;
        this.headerNames  = req.headerNames;
        this.headerValues = req.headerValues;
        this.body = req.body;
        this.timeFCS = req.timeFCS;
        this.timeLCS = req.timeLCS;

        this.bypass = req.bypass;
        this.ignoreForAuth = req.ignoreForAuth;
        this.causedPageBoundaryDueToMaxThink = req.causedPageBoundaryDueToMaxThink;
        this.alreadyReLocated = req.alreadyReLocated;
        this.BasicAuth = req.BasicAuth;
        this.BasicAuthPWD = req.BasicAuthPWD;
        this.BasicAuthUID = req.BasicAuthUID;
        this.BasicAuthRealm = req.BasicAuthRealm;
        this.ProxyBasicAuth = req.ProxyBasicAuth;
        this.ProxyBasicAuthPWD = req.ProxyBasicAuthPWD;
        this.ProxyBasicAuthUID = req.ProxyBasicAuthUID;
        this.ProxyBasicAuthRealm = req.ProxyBasicAuthRealm;
        this.isTypeKerberosNegotiate = req.isTypeKerberosNegotiate;
        this.isSalvoNegotiate = req.isSalvoNegotiate;
        this.isSSL = req.isSSL;
        this.isReDirect = req.isReDirect;
        this.isTypeNTLMAuth = req.isTypeNTLMAuth;
        this.Salvo = req.Salvo;
        this.ProxyNTLMAuth = req.ProxyNTLMAuth;
        this.ProxyNTLMSalvo = req.ProxyNTLMSalvo;
        this.URLEncoded = req.URLEncoded;
        this.isPrimary = req.isPrimary;
        this.isEntrustAppletRequest = req.isEntrustAppletRequest;
        this.charset = req.charset;
        this.dependencyReq = req.dependencyReq;
        this.ltbmReq = req.ltbmReq;
        this.littleCharset = req.littleCharset;
    }

    public String getURI()
    {
        return this.path;
    }
    
    public String getBody()
    {
        // A missing body gives "" rather than null, so callers can use the result directly.
        if (body == null)
        {
            return "";
        }
        // If charset names an encoding the JVM does not support, the exception is swallowed and
        // decoding falls through to the platform default below, so the text can differ from what
        // the charset would give.
        if (charset != null)
        {
            try 
            {
                return new String(body, charset);
            }
            catch (UnsupportedEncodingException ignore)
            {
                // default platform charset
            }
        }
        return new String(body);
    }

    public String getCharset()
    {
        // Returns a fresh String equal to charset, or null when no charset is set.
        if (charset != null)
            return new String(charset);
        return null;
    }

    public String getMethod()
    {
        return this.method;
    }
    
    public String getVersion()
    {
        return this.version;
    }

    public ArrayList getHeaderNames()
    {
        // Returns the live list, so a caller that adds or removes names changes this request and
        // must keep headerValues in step.
        return this.headerNames;
    }

    public ArrayList getHeaderValues()
    {
        return this.headerValues;
    }
    
    public int getConnection()
    {
        return this.connection;
    }

    public boolean getBypass()
    {
        return this.bypass;
    }

    public int getTimeFCS()
    {
        return this.timeFCS;
    }

    /**
     * Only sets isPrimary to true; nothing here clears it again.
     */
    public void setPrimary()
    {
        isPrimary = true;
    }
}
