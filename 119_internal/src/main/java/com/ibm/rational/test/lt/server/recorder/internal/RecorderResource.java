package com.ibm.rational.test.lt.server.recorder.internal;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.config.RecordingConfigurationFactory;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.RecordingSessionState;
import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.team.json.JSONArray;

import java.io.IOException;
import java.io.InputStream;

import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.core.runtime.CoreException;
import org.xml.sax.SAXException;

@Path("/")
public class RecorderResource {

	/**
	 * Returns the list of currently active recording sessions.
	 * 
	 * @return the list of active recording sessions
	 */
	@GET
	@Path("active")
	@Produces({ MediaType.APPLICATION_JSON })
	public JSONArray getActiveRecordings() {
		JSONArray ret = new JSONArray();
		for (IRecordingSession rs : RecorderCore.INSTANCE.getActiveSessions()) {
			// Each entry uses the same portable full path that the create link ends with.
			ret.add(rs.getPersistenceFile().getFullPath().toPortableString());
		}
		return ret;
	}

	/**
	 * Create a new recording and optionally start recording. If the client
	 * requests immediate start, one could also specify an expected state after
	 * which the server is allowed to return.
	 * 
	 * @param path
	 *            the recording path; the extension is appended when missing
	 * @param start
	 *            whether to start recording immediately
	 * @param waitFor
	 *            the state to wait for after start, or the empty string
	 * @param timeout
	 *            the maximum delay in seconds to wait for the state
	 * @param postContent
	 *            the recorder configuration as xml.
	 * @return a link to the active recording session
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 * @throws CoreException
	 */
	@POST
	@Path("create")
	@Consumes({ MediaType.APPLICATION_XML, MediaType.TEXT_XML })
	@Produces({ MediaType.TEXT_PLAIN })
	public String startRecording(
			@QueryParam("path") String path,
			@DefaultValue("true") @QueryParam("start") boolean start,
			@DefaultValue("") @QueryParam("waitfor") String waitFor,
			@DefaultValue("3600") @QueryParam("timeout") long timeout,
			InputStream postContent)
		throws ParserConfigurationException, SAXException, IOException,
		CoreException {
		// The state name is parsed before anything else, so an unknown waitfor value is answered
		// with 400 before any session is created.
		RecordingSessionState expectedState = RecordingServerUtil.getSessionState(waitFor);
		if (path == null) {
			throw new WebApplicationException(Response.Status.BAD_REQUEST);
		}
		if (! path.endsWith(".recsession")) {
			path += ".recsession";
		}
		// A device such as "C:", or any ".." segment, is answered with 400 before the
		// configuration is read or a session is created.
		org.eclipse.core.runtime.Path sessionPath = new org.eclipse.core.runtime.Path(path);
		if (sessionPath.getDevice() != null) {
			throw new WebApplicationException(Response.Status.BAD_REQUEST);
		}
		for (String segment : sessionPath.segments()) {
			if ("..".equals(segment)) {
				throw new WebApplicationException(Response.Status.BAD_REQUEST);
			}
		}
		RecordingSessionConfiguration config = (RecordingSessionConfiguration) RecordingConfigurationFactory.INSTANCE.load(postContent);
		// The stored path is the string with the extension appended, for example "proj/a" becomes
		// "proj/a.recsession".
		config.setString("recSessionPath", path);

		IRecordingSession session = RecorderCore.INSTANCE.createRecordingSession(config);
		if (start) {
			session.start();
			if (expectedState != null) {
				RecordingServerUtil.waitForState(session, expectedState, timeout);
			}
		}
		// The full path begins with "/", so "/proj/a.recsession" gives
		// "/recorder/recordings/proj/a.recsession". That link resolves through getRoot.
		return new StringBuilder("/recorder/recordings")
				.append(session.getPersistenceFile().getFullPath().toPortableString())
				.toString();
	}

	/**
	 * This is a sub-resource locator with no HTTP method. The rest of the request path is resolved
	 * against a fresh container for the workspace root.
	 */
	@Path("recordings")
	public RecordingsContainerResource getRoot() {
		return new RecordingsContainerResource(LtWorkspace.INSTANCE.getRoot());
	}
}
