// Stand-in for the team server (a host program) whose application pieces 359 holds: a part of a
// multipart/http request, under a Content-ID of its own.
package com.ibm.team.jfs.app.http.entity.multipart;

import java.util.concurrent.atomic.AtomicLong;

public class HttpRequestPart {

	private static final AtomicLong ids = new AtomicLong();

	private final HttpRequestPartBody body;
	private final String contentID = "<part" + ids.incrementAndGet() + ">"; //$NON-NLS-1$ //$NON-NLS-2$

	public HttpRequestPart(HttpRequestPartBody body) {
		this.body = body;
	}

	public String getContentID() {
		return contentID;
	}

	HttpRequestPartBody getBody() {
		return body;
	}
}
