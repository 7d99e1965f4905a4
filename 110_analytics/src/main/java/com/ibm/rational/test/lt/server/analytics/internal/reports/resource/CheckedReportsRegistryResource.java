package com.ibm.rational.test.lt.server.analytics.internal.reports.resource;

import com.hcl.products.onetest.serialization.jaxrs.ProvidersUtil;
import com.hcl.products.onetest.serialization.jaxrs.providers.DeserializerProvider;
import com.hcl.test.serialization.IDeserializer;
import com.hcl.test.serialization.InvalidContentException;
import com.hcl.test.serialization.Serialize;
import com.hcl.test.serialization.build.IBuilder;
import com.hcl.test.serialization.util.IPresentedObject;
import com.hcl.test.serialization.util.PresentedObject;
import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.core.ExecutionStatsCore;
import com.ibm.rational.test.lt.execution.stats.core.descriptor.ICounterDescriptorRegistry;
import com.ibm.rational.test.lt.execution.stats.core.report.IStatsReportEntry;
import com.ibm.rational.test.lt.execution.stats.core.report.IStatsReportRegistry;
import com.ibm.rational.test.lt.execution.stats.core.report.model.AbstractStatsReport;
import com.ibm.rational.test.lt.execution.stats.core.report.query.DynamicReportRepresentation;
import com.ibm.rational.test.lt.execution.stats.core.report.query.DynamicReportTreeBuilder;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.override.IOverrideDefinition;
import com.ibm.rational.test.lt.server.analytics.extensibility.IOverridesResolver;
import com.ibm.rational.test.lt.server.analytics.internal.extensibility.StatsServerExtensions;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * Adds a .checked variant of each report path to the plain report registry resource. GET returns
 * the entry, expanded unless asked otherwise, wrapped in a DynamicReportRepresentation built from
 * the core counter descriptors and, when a session is given, the overrides resolved for that
 * session. POST parses the body with a DynamicReportTreeBuilder and stores the result through the
 * inherited saveReport, while DELETE reuses the inherited unset logic, so all three methods work
 * on the registry passed to the constructor.
 */
public class CheckedReportsRegistryResource extends ReportsRegistryResource {

    /**
     * Turns a session id into override definitions; it is consulted only when the GET request
     * carries a session query parameter.
     */
    private final IOverridesResolver overridesResolver;

    public CheckedReportsRegistryResource(IStatsReportRegistry reportRegistry, IOverridesResolver overridesResolver) {
        super(reportRegistry);
        this.overridesResolver = overridesResolver;
    }

    @GET
    @Path("{reportId}.checked")
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    public IPresentedObject<IStatsReportEntry> getCheckedReport(@PathParam("reportId") String reportId,
            @QueryParam("expand") @DefaultValue("true") boolean expand, @QueryParam("session") String session) throws PersistenceException {
        // An unknown id ends in 404 before the counter registry, expansion or overrides are
        // touched.
        IStatsReportEntry entry = reportRegistry.getEntryById(reportId);
        if (entry == null) {
            throw new WebApplicationException(Response.Status.NOT_FOUND);
        }
        ICounterDescriptorRegistry countersRegistry = ExecutionStatsCore.INSTANCE.getCounterDescriptorRegistry();
        // expand defaults to true, so a GET without the parameter returns the expanded entry,
        // while expand=false presents it as stored.
        if (expand) {
            entry = reportRegistry.expand(entry);
        }
        // Without a session the representation receives null overrides.
        IDescriptor<IOverrideDefinition> overrides = session == null ? null : overridesResolver.resolveOverrides(session);
        // The report kind of this registry is passed along with the counters and overrides, so
        // presentation depends on which registry served the request.
        return new PresentedObject<IStatsReportEntry>(entry, new DynamicReportRepresentation(countersRegistry, overrides, reportRegistry.getReportKind()));
    }

    @POST
    @Path("{reportId}.checked")
    @Consumes({ MediaType.APPLICATION_XML, MediaType.TEXT_XML, MediaType.APPLICATION_JSON })
    public void setCheckedReport(@PathParam("reportId") String reportId, @Context HttpHeaders headers, InputStream input) {
        IStatsReportEntry reportEntry = reportRegistry.getEntryById(reportId);
        DynamicReportTreeBuilder builder;
        // A new report id has no entry and thus no label provider, so the builder is created
        // without one.
        if (reportEntry == null) {
            builder = new DynamicReportTreeBuilder();
        } else {
            // For an existing entry, labels are produced in the locale the request prefers.
            Locale locale = ProvidersUtil.getPreferredLocale(headers);
            builder = new DynamicReportTreeBuilder(reportEntry.getLabelProvider(locale));
        }
        // The format is chosen from the request Content-Type, which the Consumes list limits to
        // XML or JSON.
        IDeserializer deserializer = Serialize.deserializer(DeserializerProvider.getFormat(headers.getMediaType()), (IBuilder) builder);
        try {
            // The cast expects the builder to produce an AbstractStatsReport; saveReport then adds
            // a new entry or replaces the report of the existing one.
            AbstractStatsReport report = (AbstractStatsReport) deserializer.read(input);
            saveReport(reportId, report);
        } catch (IOException e) {
            // Read failures are treated as server errors and answered with 500.
            throw new WebApplicationException(e, Response.Status.INTERNAL_SERVER_ERROR);
        } catch (InvalidContentException e) {
            // Content the builder rejects is logged and answered with 400, as the client sent it.
            StatsServerExtensions.getLog().logError(e);
            throw new WebApplicationException(e, Response.Status.BAD_REQUEST);
        }
    }

    @DELETE
    @Path("{reportId}.checked")
    @Produces(MediaType.WILDCARD)
    public Response unsetCheckedReport(@PathParam("reportId") String reportId) {
        // Gives the same outcome as the plain path: 404 for a missing id, 205 for a default entry,
        // and 204 after removal.
        return doUnsetReport(reportId);
    }

}
