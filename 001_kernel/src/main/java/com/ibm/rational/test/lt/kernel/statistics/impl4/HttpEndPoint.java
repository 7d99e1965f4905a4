/*
 * Implements IHttpEndPoint over an IHttpService bound to a base URI, so that requests,
 * sub-endpoints and absolute URIs are all resolved against that base. The TLS validation mode is
 * kept so that every sub-endpoint is built with the same mode.
 */
package com.ibm.rational.test.lt.kernel.statistics.impl4;

import com.hcl.test.http.client.HttpServiceFactory;
import com.hcl.test.http.client.IHttpService;
import com.hcl.test.http.client.IServerRequest;
import com.ibm.rational.test.lt.execution.stats.util.IHttpEndPoint;

import java.io.IOException;
import java.net.URI;

public class HttpEndPoint implements IHttpEndPoint {

  public enum TLSValidationMode {
    Secure,
    @Deprecated
    Insecure
  }
  
  private final IHttpService service;
  private final TLSValidationMode validationMode; // for building subEndPoints
  
  public HttpEndPoint(URI uri, TLSValidationMode validationMode) {
    this.validationMode = validationMode;
    service = HttpServiceFactory.service(uri);
    // Any mode other than Secure turns off certificate checks on the service.
    if (validationMode != TLSValidationMode.Secure) {
      service.certificateChecksDisabled(true);
    }
  }
  
  // ----------------------
  // IHttpEndPoint methods
  
  @Override
  public IServerRequest createRequest(String uri) throws IOException {
    // The uri string is passed to the service unchanged, and resolving it against the base is left
    // to the service.
    return service.request(uri);
  }

  @Override
  public IHttpEndPoint subEndPoint(String uri) {
    // Uses java.net.URI.resolve, so a relative path replaces the last segment of the base path.
    // For example, a base path /a/b resolving c gives /a/c, and the new endpoint gets its own
    // service for that URI.
    return new HttpEndPoint(service.getUri().resolve(uri),validationMode);
  }

  @Override
  public URI getAbsoluteUri(String uri) {
    return service.getUri().resolve(uri);
  }

}
