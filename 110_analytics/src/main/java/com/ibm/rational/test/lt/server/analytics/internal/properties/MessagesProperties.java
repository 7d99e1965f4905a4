/*
 * Serves a named message resource as plain text under /web/{name}.property, rendered in the locale
 * that the request headers prefer. The name is looked up in the stats core web application
 * package, a missing name ends in 404, and the reply is the whole resource bundle flattened into
 * one string.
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
 * The messages allocator, which access the messages of the server implementation, and applies I18N on the messages
 * content.
 */
@Path("/web")
public class MessagesProperties {

    @GET
    @Path("{propertiesName}.property")
    @Produces(MediaType.TEXT_PLAIN)
    public String getProperties(@PathParam("propertiesName") String propertiesName, @Context HttpHeaders headers) {
        // Resolved from the request headers, so two clients asking for the same file can receive
        // different translations.
        Locale locale = ProvidersUtil.getPreferredLocale(headers);
        // For GET /web/messages.property the path variable is messages, without the literal
        // .property suffix.
        ITranslatedResource res = StatsCoreExtensions.getWebApplicationPackage().findResource(propertiesName);
        if (res == null) {
            throw new WebApplicationException(Response.Status.NOT_FOUND);
        }
        // The string is returned as plain text, matching the Produces type, rather than as JSON
        // like the .defs endpoint.
        return res.getResourceBundleAsString(locale);
    }

}
