/*
 * Carries one recorded HTTP response after parsing: the status line, headers as parallel name and
 * value lists, the body both as a StringBuffer and as an optional byte array, and flags about
 * authentication and paging. Numeric fields such as ticket, connection, statusCode and contentType
 * start at -1 so a caller can tell they were never filled. The copy constructor shares the lists,
 * the StringBuffer and the byte array with its source, so appending to body through either object
 * shows in both.
 */
package com.ibm.rational.test.lt.testgen.http;

import java.util.ArrayList;

public class ParsedHttpResponse extends ParsedHttpMessage 
{
    int    ticket = -1;
    int    connection = -1;
    String host = "";
    int    statusCode = -1;
    String reasonPhrase = null; 
    String version = null;
    int    contentType = -1;
    /**
     * Parallel lists: the value at index i belongs to the name at index i, so both must change
     * together.
     */
    ArrayList headerNames  = new ArrayList();
    ArrayList headerValues = new ArrayList();
    /**
     * Text body that is built up by appending; baBody holds bytes separately, and nothing in this
     * class keeps the two in step.
     */
    StringBuffer body = new StringBuffer();
    byte[] baBody = null;

    int timeFCR = 0;
    int timeLCR = 0;

    boolean bypass = false;
    boolean alreadyReLocated = false;
    boolean BasicAuth = false;
    String  BasicAuthRealm;
    boolean ProxyBasicAuth = false;
    String  ProxyBasicAuthRealm;
    boolean ProxyNTLMAuth = false;
    String  ProxyNTLMSalvo = null;
    boolean isTypeNTLMAuth = false;
    boolean isTypeOAuth = false;
    String  Salvo = null;
    boolean isTypeKerberosNegotiate = false;
    boolean isBinary = false;
    /**
     * Starts at 0, not -1 like the other numbers, so a value of 0 does not show whether it was
     * ever set.
     */
    int     contentLength = 0;
    String  charset = null;
    boolean forcedPrimary = false;
    boolean causedPageBoundaryDueToMaxThink = false;
    String possiblePageTitle = null;


    public ParsedHttpResponse() { }

    /**
     * Field-by-field assignment; mutable members such as the lists, body and baBody end up shared
     * with resp.
     */
    public ParsedHttpResponse(ParsedHttpResponse resp)
    {
        this.ticket = resp.ticket;
        this.connection = resp.connection;
        this.host = resp.host;
        this.statusCode = resp.statusCode;
        this.reasonPhrase = resp.reasonPhrase;
        this.version = resp.version;
        this.contentType = resp.contentType;
        this.headerNames  = resp.headerNames;
        this.headerValues = resp.headerValues;
        this.body = resp.body;
        this.baBody = resp.baBody;
        this.timeFCR = resp.timeFCR;
        this.timeLCR = resp.timeLCR;

        this.bypass = resp.bypass;
        this.alreadyReLocated = resp.alreadyReLocated;
        this.BasicAuth = resp.BasicAuth;
        this.BasicAuthRealm = resp.BasicAuthRealm;
        this.ProxyBasicAuth = resp.ProxyBasicAuth;
        this.ProxyBasicAuthRealm = resp.ProxyBasicAuthRealm;
        this.isTypeKerberosNegotiate = resp.isTypeKerberosNegotiate;
        this.isTypeNTLMAuth = resp.isTypeNTLMAuth;
        this.isTypeOAuth = resp.isTypeOAuth;
        this.Salvo = resp.Salvo;
        this.ProxyNTLMAuth = resp.ProxyNTLMAuth;
        this.ProxyNTLMSalvo = resp.ProxyNTLMSalvo;
        this.contentLength = resp.contentLength;
        this.charset = resp.charset;
        this.forcedPrimary = resp.forcedPrimary;
        this.causedPageBoundaryDueToMaxThink = resp.causedPageBoundaryDueToMaxThink;
        this.possiblePageTitle = resp.possiblePageTitle;
        this.isBinary = resp.isBinary;
    }

    /**
     * Stores the array itself, so later changes the caller makes to arry show through getBABody.
     */
    public void setBABody(byte[] arry)
    {
        baBody = arry;
    }

    public byte[] getBABody()
    {
        return this.baBody;
    }

    /**
     * body starts as an empty buffer, so an unfilled response gives "" here, not null.
     */
    public String getStringBody()
    {
        return new String(body);
    }

    public int getStatusCode()
    {
        return this.statusCode;
    }

    public int getContentLength()
    {
        return this.contentLength;
    }

    public String getVersion()
    {
        return this.version;
    }

    public String getReasonPhrase()
    {
        return this.reasonPhrase;
    }

    public ArrayList getHeaderNames()
    {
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

    public int getTimeLCR()
    {
        return this.timeLCR;
    }

    public boolean getBypass()
    {
        return this.bypass;
    }

    public void setForcedPrimary()
    {
        forcedPrimary = true;
    }

    public String getCharset()
    {
        // Returns a fresh String equal to charset, or null when none was found.
        if (charset != null)
            return new String(charset);
        return null;
    }

    public boolean isBasicAuth()
    {
        return this.BasicAuth;
    }

    public String getBasicAuthRealm()
    {
        return this.BasicAuthRealm;
    }
}
