// Stand-in for the team server (a host program) whose application pieces 359 holds: an HTTP request as
// the body of a part of a multipart/http request: its request line, headers and entity.
package com.ibm.team.jfs.app.http.entity.multipart;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.http.Header;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;

public class HttpRequestPartBody {

	private final HttpRequest request;

	public HttpRequestPartBody(HttpRequest request) {
		this.request = request;
	}

	byte[] toBytes(Charset charset) throws IOException {
		StringBuilder head = new StringBuilder(request.getRequestLine().getMethod()).append(' ')
				.append(request.getRequestLine().getUri()).append(" HTTP/1.1\r\n"); //$NON-NLS-1$
		for (Header header : request.getAllHeaders())
			head.append(header.getName()).append(": ").append(header.getValue()).append("\r\n"); //$NON-NLS-1$ //$NON-NLS-2$
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(head.toString().getBytes(charset));
		if (request instanceof HttpEntityEnclosingRequest && ((HttpEntityEnclosingRequest) request).getEntity() != null) {
			out.write("\r\n".getBytes(charset)); //$NON-NLS-1$
			((HttpEntityEnclosingRequest) request).getEntity().writeTo(out);
		}
		return out.toByteArray();
	}
}
