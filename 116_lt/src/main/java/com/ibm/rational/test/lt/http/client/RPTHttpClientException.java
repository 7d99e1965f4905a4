/*
 * Checked exception that RPTHttpClient.exec throws in place of the I/O and protocol errors it
 * catches, keeping a message and the original cause.
 */
package com.ibm.rational.test.lt.http.client;

public class RPTHttpClientException extends Exception {
  
  private static final long serialVersionUID = 1L;

  public RPTHttpClientException() {
    super();
  }
  
  public RPTHttpClientException(String message) {
    super(message);
  }
  
  public RPTHttpClientException(Throwable cause) {
    super(cause);
  }

  public RPTHttpClientException(String message, Throwable cause) {
    super(message, cause);
  }
  
}
