package com.hcl.test.qs.resultsregistry;

/** A report that is published with a result: its name, its content type and where it is shown. */
public interface IReportDetails {

	String getReportName();

	String getContentType();

	String getReportHRef();
}
