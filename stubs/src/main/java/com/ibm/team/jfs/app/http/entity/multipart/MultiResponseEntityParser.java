// Stand-in for the team server (a host program) whose application pieces 359 holds: reads a
// multipart/http answer part by part, each an HTTP response (status line, headers, body) under the
// Content-ID of the request part that it answers.
package com.ibm.team.jfs.app.http.entity.multipart;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.commons.fileupload.MultipartStream;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;

public class MultiResponseEntityParser {

	private final MultipartStream stream;
	private boolean hasNext;

	public MultiResponseEntityParser(HttpResponse response) throws IOException {
		String contentType = response.getEntity().getContentType().getValue();
		String boundary = null;
		for (String parameter : contentType.split(";")) //$NON-NLS-1$
			if (parameter.trim().toLowerCase().startsWith("boundary=")) //$NON-NLS-1$
				boundary = parameter.trim().substring("boundary=".length()).replace("\"", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (boundary == null)
			throw new IOException("The answer is no multipart one: " + contentType); //$NON-NLS-1$
		stream = new MultipartStream(response.getEntity().getContent(), boundary.getBytes(StandardCharsets.ISO_8859_1), 4096, null);
		hasNext = stream.skipPreamble();
	}

	public boolean hasNext() {
		return hasNext;
	}

	/** @throws MultipartStream.MalformedStreamException when the answer breaks off */
	public IResponsePartDescriptor next() throws IOException {
		String contentID = null;
		for (String header : stream.readHeaders().split("\r\n")) //$NON-NLS-1$
			if (header.regionMatches(true, 0, "Content-ID:", 0, 11)) //$NON-NLS-1$
				contentID = header.substring(11).trim();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		stream.readBodyData(body);
		hasNext = stream.readBoundary();
		HttpResponse response = parse(body.toByteArray());
		String id = contentID;
		return new IResponsePartDescriptor() {
			public String getContentID() {
				return id;
			}

			public HttpResponse getResponse() {
				return response;
			}
		};
	}

	private static HttpResponse parse(byte[] message) {
		int headEnd = 0;
		while (headEnd + 3 < message.length && !(message[headEnd] == '\r' && message[headEnd + 1] == '\n'
				&& message[headEnd + 2] == '\r' && message[headEnd + 3] == '\n'))
			headEnd++;
		String[] head = new String(message, 0, Math.min(headEnd, message.length), StandardCharsets.UTF_8).split("\r\n"); //$NON-NLS-1$
		String[] status = head[0].split(" ", 3); //$NON-NLS-1$
		BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, Integer.parseInt(status[1]),
				status.length > 2 ? status[2] : ""); //$NON-NLS-1$
		for (int i = 1; i < head.length; i++) {
			int colon = head[i].indexOf(':');
			if (colon > 0)
				response.addHeader(head[i].substring(0, colon).trim(), head[i].substring(colon + 1).trim());
		}
		int bodyStart = Math.min(headEnd + 4, message.length);
		ByteArrayEntity entity = new ByteArrayEntity(java.util.Arrays.copyOfRange(message, bodyStart, message.length));
		if (response.getFirstHeader("Content-Type") != null) //$NON-NLS-1$
			entity.setContentType(response.getFirstHeader("Content-Type").getValue()); //$NON-NLS-1$
		response.setEntity(entity);
		return response;
	}
}
