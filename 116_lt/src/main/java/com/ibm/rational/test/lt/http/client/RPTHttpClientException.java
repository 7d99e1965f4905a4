package com.ibm.rational.test.lt.http.client;

/**
 * Checked exception from RPTHttpClient.exec, carrying the underlying cause.
 */
public class RPTHttpClientException extends Exception {
  
  private static final long serialVersionUID = 1L;

  public RPTHttpClientException() {
    super();
  }
  
  public RPTHttpClientException(String arg0) {
    super(arg0);
  }
  
  public RPTHttpClientException(Throwable arg0) {
    super(arg0);
  }

  public RPTHttpClientException(String arg0, Throwable arg1) {
    super(arg0, arg1);
  }
  
}
