package com.ibm.rational.test.lt.runtime.ws.data;

import java.io.Serializable;

/**
 * Serializable base for recorded web service calls: endpoint, headers, timestamps, proxy and SSL
 * store settings. No field is transient, so all of them, the store passwords included, are written
 * when an instance is serialized.
 */
public class WSCommonCallData implements Serializable {
  /**
   * Because the serialVersionUID is fixed, adding or removing a field does not stop older
   * serialized data from loading; fields absent from that data come back as null or 0.
   */
  private static final long serialVersionUID = 7942481304418323636L;

  /**
   * Property url
   */
  private String url;

  /**
   * Property operationName
   */
  private String operationName;

  /**
   * Property requestHeaders
   */
  private String requestHeaders;

  /**
   * Property responseHeaders
   */
  private String responseHeaders;

  /**
   * Property timestampEntering
   */
  private long timestampEntering;

  /**
   * Property timestampLeaving
   */
  private long timestampLeaving;

  /**
   * Property proxyHost
   */
  private String proxyHost;

  /**
   * Property proxyPort
   */
  private int proxyPort;

  /**
   * Property sslAliasName
   */
  private String sslAliasName;

  /**
   * Property sslTrustStorePath
   */
  private String sslTrustStorePath;

  /**
   * Property sslTrustStorePassword
   */
  private String sslTrustStorePassword;

  /**
   * Property sslClientKeyStorePath
   */
  private String sslClientKeyStorePath;

  /**
   * Property sslClientKeyStorePassword
   */
  private String sslClientKeyStorePassword;

  /**
   * Default constructor
   */
  public WSCommonCallData() {
    super();
  }

  /**
   * Gets property url
   */
  public String getUrl() {
    return url;
  }

  /**
   * Sets property url
   */
  public void setUrl(String url_) {
    this.url = url_;
  }

  /**
   * Gets property operationName
   */
  public String getOperationName() {
    return operationName;
  }

  /**
   * Sets property operationName
   */
  public void setOperationName(String operationName_) {
    this.operationName = operationName_;
  }

  /**
   * Gets property requestHeaders
   */
  public String getRequestHeaders() {
    return requestHeaders;
  }

  /**
   * Sets property requestHeaders
   */
  public void setRequestHeaders(String requestHeaders_) {
    this.requestHeaders = requestHeaders_;
  }

  /**
   * Gets property responseHeaders
   */
  public String getResponseHeaders() {
    return responseHeaders;
  }

  /**
   * Sets property responseHeaders
   */
  public void setResponseHeaders(String responseHeaders_) {
    this.responseHeaders = responseHeaders_;
  }

  /**
   * Gets property timestampEntering
   */
  public long getTimestampEntering() {
    // Both timestamps are 0 until set; no ordering between entering and leaving is enforced here.
    return timestampEntering;
  }

  /**
   * Sets property timestampEntering
   */
  public void setTimestampEntering(long timestampEntering_) {
    this.timestampEntering = timestampEntering_;
  }

  /**
   * Gets property timestampLeaving
   */
  public long getTimestampLeaving() {
    return timestampLeaving;
  }

  /**
   * Sets property timestampLeaving
   */
  public void setTimestampLeaving(long timestampLeaving_) {
    this.timestampLeaving = timestampLeaving_;
  }

  /**
   * Gets property proxyHost
   */
  public String getProxyHost() {
    // Null until set, like every other String field of this class.
    return proxyHost;
  }

  /**
   * Sets property proxyHost
   */
  public void setProxyHost(String proxyHost_) {
    this.proxyHost = proxyHost_;
  }

  /**
   * Gets property proxyPort
   */
  public int getProxyPort() {
    // 0 until set; there is no range check, so any int is accepted.
    return proxyPort;
  }

  /**
   * Sets property proxyPort
   */
  public void setProxyPort(int proxyPort_) {
    this.proxyPort = proxyPort_;
  }

  /**
   * Gets property sslAliasName.<br>
   * SSL Configuration name
   */
  public String getSSLAliasName() {
    // The accessors use an upper-case SSL prefix, so JavaBeans introspection names these
    // properties SSLAliasName and so on, not sslAliasName.
    return sslAliasName;
  }

  /**
   * Sets property sslAliasName.<br>
   * SSL Configuration name
   */
  public void setSSLAliasName(String sslAliasName_) {
    sslAliasName = sslAliasName_;
  }

  /**
   * Gets property sslTrustStorePath.<br>
   * SSL trust store path 
   */
  public String getSSLTrustStorePath() {
    return sslTrustStorePath;
  }

  /**
   * Sets property sslTrustStorePath.<br>
   * SSL trust store path 
   */
  public void setSSLTrustStorePath(String sslTrustStorePath_) {
    sslTrustStorePath = sslTrustStorePath_;
  }

  /**
   * Gets property sslTrustStorePassword.<br>
   * SSL trust store password
   */
  public String getSSLTrustStorePassword() {
    return sslTrustStorePassword;
  }

  /**
   * Sets property sslTrustStorePassword.<br>
   * SSL trust store password
   */
  public void setSSLTrustStorePassword(String sslTrustStorePassword_) {
    sslTrustStorePassword = sslTrustStorePassword_;
  }

  /**
   * Gets property sslClientKeyStorePath.<br>
   * SSL client recorded keystore path
   */
  public String getSSLClientKeyStorePath() {
    return sslClientKeyStorePath;
  }

  /**
   * Sets property sslClientKeyStorePath.<br>
   * SSL client recorded keystore path
   */
  public void setSSLClientKeyStorePath(String sslClientKeyStorePath_) {
    sslClientKeyStorePath = sslClientKeyStorePath_;
  }

  /**
   * Gets property sslClientKeyStorePassword.<br>
   * SSL client recorded keystore password
   */
  public String getSSLClientKeyStorePassword() {
    return sslClientKeyStorePassword;
  }

  /**
   * Sets property sslClientKeyStorePassword.<br>
   * SSL client recorded keystore password
   */
  public void setSSLClientKeyStorePassword(String sslClientKeyStorePassword_) {
    sslClientKeyStorePassword = sslClientKeyStorePassword_;
  }

}
