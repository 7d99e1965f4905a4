/*
 * Fetches the stored test reports of one test from the server's report service and returns them as
 * TestReport objects. The constructor hands the connection to MoebAbstractClient, and
 * getAllReports uses it as moebConnection to build the URL base and send the GET. The response
 * body is read into a JSON string, the entity is released, and the string is decoded.
 */
package com.ibm.rational.test.lt.services.client.moeb.report;

import com.ibm.rational.test.lt.core.moeb.model.transfer.reports.TestReport;
import com.ibm.rational.test.lt.core.moeb.services.transfer.json.JSONUtils;
import com.ibm.rational.test.lt.core.moeb.services.transfer.utils.UriUtil;
import com.ibm.rational.test.lt.services.client.moeb.MoebAbstractClient;
import com.ibm.rational.test.lt.services.client.moeb.MoebServiceConnection;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

public class ReportClient extends MoebAbstractClient {

	public ReportClient(final MoebServiceConnection rmotConnection) {
		super(rmotConnection);
	}

	/**
	 * Get all the available reports
	 * @param testUid 				test uid
	 * @return All reports available
	 * @throws IOException
	 * @throws MoebServiceConnection.MoebServerException
	 * @throws MoebServiceConnection.MoebNotLoggedInException
	 * @throws JSONUtils.JSONException
	 */
	public TestReport[] getAllReports(final String testUid) throws IOException, MoebServiceConnection.MoebServerException,
			MoebServiceConnection.MoebNotLoggedInException, JSONUtils.JSONException {
		// The test uid is passed through UriUtil.encode because it becomes the value of the
		// testuid query parameter.
		final HttpGet request = new HttpGet(moebConnection.getServerUrlBase()
				+ "/moeb/service/com.ibm.rational.test.lt.core.moeb.services.reports.IReportService/?action=getTestReports&testuid=" + UriUtil.encode(testUid));
		final HttpResponse response = moebConnection.doRequest(request);
		final String json = EntityUtils.toString(response.getEntity());
		// The body has already been copied into the json string, so the entity can be released
		// before decoding.
		response.getEntity().consumeContent();
		// fromJson is given the element class TestReport, and its result is cast to a TestReport
		// array.
		return (TestReport[]) JSONUtils.fromJson(json, TestReport.class);
	}

}
