/*
 * Exposes one recording session over HTTP as a sub-resource, which
 * RecordingsContainerResource.getMember returns when a name resolves to a recording file. Each
 * endpoint reads or drives the wrapped session directly. The annotation endpoints share one
 * pattern: build a RecorderAnnotation with a fixed type string, set an optional string attribute,
 * wrap it in an AnnotationMessage stamped with the interaction time, and pass it to sendMessage.
 */
package com.ibm.rational.test.lt.server.recorder.internal;

import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;
import com.ibm.rational.test.lt.recorder.core.message.AnnotationMessage;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.RecordingSessionState;

import java.io.IOException;
import java.io.OutputStream;

import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.StreamingOutput;
import javax.xml.stream.XMLStreamException;

public class RecordingResource {

	protected final IRecordingSession session;

	public RecordingResource(IRecordingSession session) {
		this.session = session;
	}

	@Path("isActive")
	@GET
	public boolean isActive() {
		// Any state other than TERMINATED counts as active, so a LOCKED session also reports true.
		if (session.getState() != RecordingSessionState.TERMINATED) {
			return true;
		}
		return false;
	}

	@Path("start")
	@GET
	public void startRecording() {
		session.start();
	}

	@Path("stop")
	@GET
	public void stopRecording() {
		session.stop();
	}

	/**
	 * Returns the current state of this recording.
	 * 
	 * @param waitFor
	 *            when specified, the server will not return unless the state was
	 *            reached or the timeout elapsed
	 * @param timeout
	 *            the maximum delay in seconds to wait for the state
	 * @return the name of the current state
	 */
	@Path("state")
	@GET
	@Produces({ MediaType.TEXT_PLAIN })
	public String queryState(
			@DefaultValue("") @QueryParam("waitfor") String waitFor,
			@DefaultValue("3600") @QueryParam("timeout") long timeout) {
		// An empty waitfor yields null and skips waiting, while an unknown state name is rejected
		// with 400 Bad Request by getSessionState.
		RecordingSessionState expectedState = RecordingServerUtil.getSessionState(waitFor);
		if (expectedState != null) {
			// This call polls about once per second and decrements timeout each round, so the
			// default of 3600 allows roughly an hour. On timeout it returns silently, and the line
			// below reports whatever state the session is in then.
			RecordingServerUtil.waitForState(session, expectedState, timeout);
		}
		return session.getState().toString();
	}

	@Path("currentTime")
	@GET
	@Produces({ MediaType.TEXT_PLAIN })
	public String currentTime() {
		try {
			// A session that cannot report its time throws UnsupportedOperationException, which is
			// answered with 412 Precondition Failed instead of a server error.
			long time = session.currentTime();
			return Long.toString(time);
		} catch (UnsupportedOperationException e) {
			throw new WebApplicationException(Response.Status.PRECONDITION_FAILED);
		}
	}

	@Path("insertComment")
	@GET
	public void insertComment(
			@QueryParam("comment") String comment,
			@DefaultValue("0") @QueryParam("interactionTime") long interactionTime) {
		// The type string tells the session which action is meant, and the text travels as the
		// "comment" attribute.
		RecorderAnnotation annotation =
				new RecorderAnnotation("com.ibm.rational.test.lt.recorder.core.insertComment");
		annotation.setString("comment", comment);
		// interactionTime is 0 when the client omits it.
		AnnotationMessage msg = new AnnotationMessage(annotation, interactionTime);
		session.sendMessage(msg);
	}

	@Path("startTransaction")
	@GET
	public void startTransaction(
			@QueryParam("name") String name,
			@DefaultValue("0") @QueryParam("interactionTime") long interactionTime) {
		RecorderAnnotation annotation =
				new RecorderAnnotation("com.ibm.rational.test.lt.recorder.core.startTransaction");
		annotation.setString("name", name);
		AnnotationMessage msg = new AnnotationMessage(annotation, interactionTime);
		session.sendMessage(msg);
	}

	@Path("endTransaction")
	@GET
	public void endTransaction(
			@DefaultValue("0") @QueryParam("interactionTime") long interactionTime) {
		RecorderAnnotation annotation =
				new RecorderAnnotation("com.ibm.rational.test.lt.recorder.core.endTransaction");
		// Unlike the other annotation endpoints, this one sets no attribute and sends only the
		// interaction time.
		AnnotationMessage msg = new AnnotationMessage(annotation, interactionTime);
		session.sendMessage(msg);
	}

	@Path("splitTest")
	@GET
	public void splitTest(
			@QueryParam("name") String name,
			@DefaultValue("0") @QueryParam("interactionTime") long interactionTime) {
		RecorderAnnotation annotation =
				new RecorderAnnotation("com.ibm.rational.test.lt.recorder.core.splitTest");
		annotation.setString("name", name);
		AnnotationMessage msg = new AnnotationMessage(annotation, interactionTime);
		session.sendMessage(msg);
	}

	@Path("syncPoint")
	@GET
	public void syncPoint(
			@QueryParam("name") String name,
			@DefaultValue("0") @QueryParam("interactionTime") long interactionTime) {
		RecorderAnnotation annotation =
				new RecorderAnnotation("com.ibm.rational.test.lt.recorder.core.synchroPoint");
		annotation.setString("name", name);
		AnnotationMessage msg = new AnnotationMessage(annotation, interactionTime);
		session.sendMessage(msg);
	}

	@Path("pageName")
	@GET
	public void setPageName(
			@QueryParam("name") String name,
			@DefaultValue("0") @QueryParam("interactionTime") long interactionTime) {
		RecorderAnnotation annotation =
				new RecorderAnnotation("com.ibm.rational.test.lt.recorder.http.common.ui.pageName");
		annotation.setString("name", name);
		AnnotationMessage msg = new AnnotationMessage(annotation, interactionTime);
		session.sendMessage(msg);
	}

	@Path("config")
	@Produces({ MediaType.APPLICATION_XML })
	@GET
	public StreamingOutput getConfiguration(
			@DefaultValue("false") @QueryParam("indent") final boolean indent) {
		// StreamingOutput defers serialization until the response body is written, so the
		// configuration XML goes straight to the response stream.
		return new StreamingOutput() {
			@Override
			public void write(OutputStream os) throws IOException {
				try {
					// indent is declared final so the anonymous class can capture it.
					session.getConfiguration().write(os, indent);
				} catch (XMLStreamException e) {
					// An XMLStreamException raised while writing is reported as 500 Internal
					// Server Error.
					throw new WebApplicationException(Response.Status.INTERNAL_SERVER_ERROR);
				}
			}
		};
	}
}
