/*
 * Serves a named definitions resource as JSON under /web/nl/{name}.defs, translated into the
 * locale the request headers prefer. The name is looked up in the web application package of the
 * stats core extensions, and a name that matches nothing is answered with 404.
 */
package com.ibm.rational.test.lt.server.analytics.internal.properties;

import com.hcl.products.onetest.serialization.jaxrs.ProvidersUtil;
import com.ibm.rational.test.lt.execution.stats.core.internal.extensibility.StatsCoreExtensions;
import com.ibm.rational.test.lt.execution.stats.core.util.ITranslatedResource;

import java.util.Locale;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * The definitions allocator, which access the definitions of the server implementation,
 *  and applies I18N on the definitions content.
 */
@Path("/web/nl")
public class LocalizedDefinitions {

	@GET
	@Path("{definitionsName}.defs")
	@Produces(MediaType.APPLICATION_JSON)
	public String getLocalizedDefinitions(@PathParam("definitionsName") String definitionsName, @Context HttpHeaders headers) {
		// The locale must be resolved before the bundle is rendered, since the same resource
		// yields different text per locale.
		Locale locale = ProvidersUtil.getPreferredLocale(headers);
		// For GET /web/nl/charts.defs the path variable is charts, because the .defs suffix is
		// matched literally by the template. This lookup is findDefinitionsResource, not the
		// findResource used for .property files.
		ITranslatedResource res = StatsCoreExtensions.getWebApplicationPackage().findDefinitionsResource(definitionsName);
		if (res == null) {
			throw new WebApplicationException(Response.Status.NOT_FOUND);
		}
		// The bundle is flattened to one string and sent unchanged as the JSON body.
		return res.getResourceBundleAsString(locale);
	}

}
