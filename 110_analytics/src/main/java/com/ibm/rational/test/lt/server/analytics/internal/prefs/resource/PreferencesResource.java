/*
 * Publishes the statistics preferences held by the ExecutionStatsCore singleton at /prefs. GET
 * hands that preferences object to PreferencesRepresentation for output as JSON or XML. POST reads
 * a PreferencesInput from the body and applies it to the object the core returns, so both methods
 * work on the core's preferences state rather than on any state of this class.
 */
package com.ibm.rational.test.lt.server.analytics.internal.prefs.resource;

import com.hcl.test.serialization.spec.annotation.Deserializer;
import com.hcl.test.serialization.spec.annotation.Representation;
import com.hcl.test.serialization.spec.annotation.RootType;
import com.ibm.rational.test.lt.execution.stats.core.ExecutionStatsCore;
import com.ibm.rational.test.lt.execution.stats.core.extensibility.IStatsPreferences;
import com.ibm.rational.test.lt.execution.stats.core.prefs.query.PreferencesInput;
import com.ibm.rational.test.lt.execution.stats.core.prefs.query.PreferencesRepresentation;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * Java class representation of the preferences end-point resource.
 * 
 */
@Path("/prefs")
public class PreferencesResource {

	/**
	 * GET Stats preferences
	 * 
	 * @return the preferences, presented with {@link PreferencesRepresentation}
	 */
	@GET
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	@Representation(PreferencesRepresentation.class)
	public IStatsPreferences getPreferences() {
		// The object is not converted here; the Representation annotation decides how it is
		// written, and Produces lets the request pick JSON or XML.
		return ExecutionStatsCore.INSTANCE.getPreferences();
	}

	/**
	 * Set Stats preferences
	 * 
	 * @param input
	 *            The {@link PreferencesInput} instance
	 */
	@POST
	@Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public void setPreferences(@Deserializer(PreferencesInput.class) @RootType("PreferencesInput") PreferencesInput input) {
		// The preferences are fetched again on each call and apply writes the submitted values
		// into them; the method returns nothing, so the response carries no body.
		input.apply(ExecutionStatsCore.INSTANCE.getPreferences());
	}

}
