package com.ibm.rational.test.lt.server.fs.client;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

public class ClientExecuteUtil {
	
	  /******************************************************************************
	   * Method:  wbClientExecute
	   *
	   * Executes the request, first presetting the Host header to the host of the
	   * request URI when the request carries no Host header.
	   * @throws IOException 
	   ******************************************************************************/
	  public static HttpResponse wbClientExecute(HttpClient client, HttpUriRequest request) throws IOException {
		  	// Only a missing Host header is filled in; a caller's own Host header is kept. The
		  	// value is the URI host, with the port appended when the URI names one.
		  	Header hostHdr = request.getFirstHeader("Host");
		    if (hostHdr == null)
		      request.setHeader("Host", request.getURI().getPort() == -1 ? request.getURI().getHost()
		          : request.getURI().getHost() + ":" + request.getURI().getPort());
		    return client.execute(request);
		  }

}
