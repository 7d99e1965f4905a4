/*
 * Lists and resolves recording files in one workspace container, starting from the workspace root
 * that RecorderResource.getRoot passes in. A GET lists only members that hold the recording
 * session type, each tagged as a folder or a recording. A name is looked up first as a file, which
 * yields a RecordingResource, and then as a child container, which yields a new instance so nested
 * folders resolve one step at a time. Anything else gives 404.
 */
package com.ibm.rational.test.lt.server.recorder.internal;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.encrypt.PassphraseBasedEncryption;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.RecordingSessionState;
import com.ibm.rational.test.lt.workspace.model.ITestContainer;
import com.ibm.rational.test.lt.workspace.model.ITestFile;
import com.ibm.rational.test.lt.workspace.model.ITestResource;
import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;

import java.util.Arrays;
import java.util.Collection;

import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.eclipse.core.runtime.CoreException;

public class RecordingsContainerResource {

	private static final String NAME = "name";
	private static final String RECORDING = "recording";
	private static final String FOLDER = "folder";

	/**
	 * This is the single type that getMembers filters on.
	 */
	private final Collection<String> RESOURCE_TYPES =
			Arrays.asList(new String[] { "com.ibm.rational.test.lt.recsession" });
	private static final String TYPE = "type";

	private final ITestContainer container;

	public RecordingsContainerResource(ITestContainer container) {
		this.container = container;
	}

	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	public JSONArray getMembers() {
		JSONArray ret = new JSONArray();
		for (ITestResource r : container.getMembers()) {
			if (r.containsResourceTypes(RESOURCE_TYPES, false)) {
				JSONObject obj = new JSONObject();
				if (r instanceof ITestContainer) {
					obj.put(TYPE, FOLDER);
				} else {
					obj.put(TYPE, RECORDING);
				}
				obj.put(NAME, r.getName());
				ret.add(obj);
			}
		}
		return ret;
	}

	/**
	 * Returns the identified container or file.
	 * 
	 * @param name
	 *            the unique or pathname of the container or file to return
	 * @param passphrase
	 *            the encryption passphrase when the file is encrypted.
	 * @return the corresponding container or file
	 */
	@Path("{name}")
	public Object getMember(
			@PathParam("name") String name,
			@DefaultValue("") @QueryParam("passphrase") String passphrase) {
		// The file lookup runs first, so when a file and a folder share a name, the file wins.
		ITestFile member = container.findFile(new org.eclipse.core.runtime.Path(name));
		if (member != null) {
			// A file of any other type is refused with 400 and is not retried as a container.
			if ("com.ibm.rational.test.lt.recsession".equals(member.getResourceType())) {
				try {
					IRecordingSession session = RecorderCore.INSTANCE.loadRecordingSession(member.getFile());
					// The passphrase, empty by default, is tried once, and a session that is still
					// LOCKED afterwards gives 403 Forbidden.
					if (session.getState() == RecordingSessionState.LOCKED) {
						session.unlock(new PassphraseBasedEncryption(passphrase));
						if (session.getState() == RecordingSessionState.LOCKED) {
							throw new WebApplicationException(Response.Status.FORBIDDEN);
						}
					}
					return new RecordingResource(session);
				} catch (CoreException e) {
					throw new WebApplicationException(Response.Status.INTERNAL_SERVER_ERROR);
				}
			} else {
				throw new WebApplicationException(Response.Status.BAD_REQUEST);
			}
		}
		ITestContainer child = container.findContainer(new org.eclipse.core.runtime.Path(name));
		if (child != null) {
			return new RecordingsContainerResource(child);
		}
		throw new WebApplicationException(Response.Status.NOT_FOUND);
	}
}
