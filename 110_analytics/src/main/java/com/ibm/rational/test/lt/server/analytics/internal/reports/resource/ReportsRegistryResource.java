package com.ibm.rational.test.lt.server.analytics.internal.reports.resource;

import com.hcl.test.serialization.spec.annotation.Deserializer;
import com.hcl.test.serialization.spec.annotation.Representation;
import com.ibm.rational.test.lt.execution.stats.core.report.IStatsReportEntry;
import com.ibm.rational.test.lt.execution.stats.core.report.IStatsReportEntryFilter;
import com.ibm.rational.test.lt.execution.stats.core.report.IStatsReportRegistry;
import com.ibm.rational.test.lt.execution.stats.core.report.model.AbstractStatsReport;
import com.ibm.rational.test.lt.execution.stats.core.report.query.ReportEntryListRepresentation;
import com.ibm.rational.test.lt.execution.stats.core.report.serialize.StatsReportPresenter;
import com.ibm.rational.test.lt.execution.stats.core.report.serialize.StatsReportTreeBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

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
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * Exposes one report registry over REST: listing filtered entries, and getting, storing and
 * removing a report by id. Each filter requested in the query is gathered into a single getEntries
 * call. Stored reports go through saveReport, which creates a new entry or replaces the report of
 * an existing one. Removal goes through doUnsetReport, which resets default entries instead of
 * deleting them. Subclasses reuse the registry field and the two protected final helpers.
 */
public class ReportsRegistryResource {

	/**
	 * Set once by the constructor and read directly by subclasses.
	 */
	protected final IStatsReportRegistry reportRegistry;

	public ReportsRegistryResource(IStatsReportRegistry reportRegistry) {
		this.reportRegistry = reportRegistry;
	}

	@GET
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	@Representation(ReportEntryListRepresentation.class)
	public Collection<IStatsReportEntry> getReportsRegistry(@QueryParam("feature") List<String> features, @QueryParam("onlyHidden") Boolean onlyHidden,
			@QueryParam("default") Boolean isDefault, @QueryParam("user") Boolean isUser) {
		// A capacity of four matches the four optional filters below.
		List<IStatsReportEntryFilter> filters = new ArrayList<IStatsReportEntryFilter>(4);
		// A request with no feature parameter gives an empty list here, so no feature filter is
		// added; several values, as in ?feature=a&feature=b, form one filter.
		if (!features.isEmpty()) {
			filters.add(reportRegistry.getFeatureFilter(features));
		}
		// The Boolean parameters are null only when omitted, and only then is their filter
		// skipped; onlyHidden=false still adds a filter.
		if (onlyHidden != null) {
			filters.add(IStatsReportEntryFilter.onlyHidden(onlyHidden));
		}
		if (isDefault != null) {
			filters.add(IStatsReportEntryFilter._default(isDefault));
		}
		if (isUser != null) {
			filters.add(IStatsReportEntryFilter.user(isUser));
		}
		// With no parameters the array is empty; ?feature=a&user=true passes two filters to the
		// registry.
		return reportRegistry.getEntries(filters.toArray(new IStatsReportEntryFilter[0]));
	}

	/**
	 * GET a report
	 * 
	 * @return the report, presented with {@link StatsReportPresenter}
	 * @throws IOException
	 */
	@GET
	@Path("{reportId}")
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	@Representation(StatsReportPresenter.class)
	public AbstractStatsReport getReport(@PathParam("reportId") String reportId, @QueryParam("expand") @DefaultValue("true") boolean expand)
			throws IOException {
		// An unknown id ends in 404 before any expansion.
		IStatsReportEntry entry = reportRegistry.getEntryById(reportId);
		if (entry == null) {
			throw new WebApplicationException(Response.Status.NOT_FOUND);
		}
		// expand defaults to true, so the expanded report is returned unless expand=false is
		// given.
		if (expand) {
			entry = reportRegistry.expand(entry);
		}
		return entry.getReport();
	}

	@POST
	@Path("{reportId}")
	@Consumes({ MediaType.APPLICATION_XML, MediaType.TEXT_XML, MediaType.APPLICATION_JSON })
	public void setReport(@PathParam("reportId") String reportId,
			@Deserializer(StatsReportTreeBuilder.class) Object object) {
		// The StatsReportTreeBuilder deserializer is expected to yield an AbstractStatsReport; any
		// other result makes the cast throw ClassCastException.
		AbstractStatsReport report = (AbstractStatsReport) object;
		saveReport(reportId, report);
	}

	/**
	 * Shared by the plain and checked POST paths, so both store reports the same way.
	 */
	protected final void saveReport(String reportId, AbstractStatsReport report) {
		try {
			// A new id adds an entry to the registry, while an existing id keeps its entry and
			// only swaps in the report.
			IStatsReportEntry reportEntry = reportRegistry.getEntryById(reportId);
			if (reportEntry == null) {
				reportRegistry.addEntry(reportId, report);
			} else {
				reportEntry.setReport(report);
			}
		} catch (IOException e) {
			// Storage failures surface as 500.
			throw new WebApplicationException(e, Response.Status.INTERNAL_SERVER_ERROR);
		}
	}

	@DELETE
	@Path("{reportId}")
	@Produces(MediaType.WILDCARD)
	public Response unsetReport(@PathParam("reportId") String reportId) {
		return doUnsetReport(reportId);
	}

	/**
	 * A missing id gives 404. For a default entry, a user report is cleared by setting its report
	 * to null, the entry stays in the registry, and the answer is 205 either way. Any other entry
	 * is removed and answered with 204.
	 */
	protected final Response doUnsetReport(String reportId) {
		try {
			IStatsReportEntry reportEntry = reportRegistry.getEntryById(reportId);
			int status;
			if (reportEntry == null) {
				throw new WebApplicationException(Response.Status.NOT_FOUND);
			} else if (reportEntry.isDefaultEntry()) {
				if (reportEntry.isUserReport()) {
					reportEntry.setReport(null);
				}
				status = 205; // Reset Content, which JAX-RS 1.1 (Wink) does not name
			} else {
				reportRegistry.removeEntry(reportEntry);
				status = Response.Status.NO_CONTENT.getStatusCode();
			}
			return Response.status(status).build();
		} catch (IOException e) {
			// Registry storage failures surface as 500.
			throw new WebApplicationException(e, Response.Status.INTERNAL_SERVER_ERROR);
		}
	}

}
