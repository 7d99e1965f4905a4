// Stand-in for the team server (a host program) whose application pieces 359 holds: a part of a
// multipart/http answer: its Content-ID and the HTTP response that it holds.
package com.ibm.team.jfs.app.http.entity.multipart;

import org.apache.http.HttpResponse;

public interface IResponsePartDescriptor {

	String getContentID();

	HttpResponse getResponse();
}
