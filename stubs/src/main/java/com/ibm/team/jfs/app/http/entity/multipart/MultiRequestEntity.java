// Stand-in for the team server (a host program) whose application pieces 359 holds: the entity of a
// multipart/http request, each part an HTTP request (application/http) under its Content-ID, between
// the boundary's delimiters.
package com.ibm.team.jfs.app.http.entity.multipart;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.entity.AbstractHttpEntity;

public class MultiRequestEntity extends AbstractHttpEntity {

	private final Charset charset;
	private final String boundary;
	private final List<HttpRequestPart> parts = new ArrayList<HttpRequestPart>();

	/** @param boundary the boundary, or null for a new one */
	public MultiRequestEntity(Charset charset, String boundary) {
		this.charset = charset;
		this.boundary = boundary == null ? UUID.randomUUID().toString() : boundary;
		setContentType("multipart/http; boundary=" + this.boundary); //$NON-NLS-1$
	}

	public void addPart(HttpRequestPart part) {
		parts.add(part);
	}

	public boolean isRepeatable() {
		return true;
	}

	public long getContentLength() {
		return -1;
	}

	public InputStream getContent() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeTo(out);
		return new ByteArrayInputStream(out.toByteArray());
	}

	public void writeTo(OutputStream out) throws IOException {
		for (HttpRequestPart part : parts) {
			out.write(("--" + boundary + "\r\nContent-Type: application/http\r\nContent-ID: " + part.getContentID() + "\r\n\r\n").getBytes(charset)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			out.write(part.getBody().toBytes(charset));
			out.write("\r\n".getBytes(charset)); //$NON-NLS-1$
		}
		out.write(("--" + boundary + "--\r\n").getBytes(charset)); //$NON-NLS-1$ //$NON-NLS-2$
		out.flush();
	}

	public boolean isStreaming() {
		return false;
	}
}
