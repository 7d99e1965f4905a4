/*
 * Calls the application service with HTTP GET requests. Each method builds a URL from the
 * connection's base URL, the service path and an action parameter, and sends it through
 * moebConnection.doRequest. It then reads the whole body as text and decodes the JSON into the
 * expected transfer type with this class's loader. The icon call returns binary data through the
 * inherited toFileDownload instead, so the pendingFolder and downloadProgress settings decide
 * whether it lands in a temp file. The list call checks its argument object first, then serializes
 * its public fields as parameters.
 */
package com.ibm.rational.test.lt.services.client.moeb.applications;

import com.ibm.rational.test.lt.core.moeb.model.transfer.applications.ApplicationAbstract;
import com.ibm.rational.test.lt.core.moeb.model.transfer.applications.ApplicationDetails;
import com.ibm.rational.test.lt.core.moeb.model.transfer.buildchain.ApplicationUploadResult;
import com.ibm.rational.test.lt.core.moeb.model.transfer.status.StatusMessage;
import com.ibm.rational.test.lt.core.moeb.model.transfer.utils.AbstractPageResponse;
import com.ibm.rational.test.lt.core.moeb.services.FileDownload;
import com.ibm.rational.test.lt.core.moeb.services.applications.IApplicationService;
import com.ibm.rational.test.lt.core.moeb.services.transfer.json.JSONUtils;
import com.ibm.rational.test.lt.core.moeb.services.transfer.utils.UriUtil;
import com.ibm.rational.test.lt.services.client.moeb.MoebAbstractClient;
import com.ibm.rational.test.lt.services.client.moeb.MoebServiceConnection;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

public class ApplicationsClient extends MoebAbstractClient {

	public ApplicationsClient(MoebServiceConnection rmotConnection) {
		super(rmotConnection);
	}

	/**
	 * Fetches an application's abstract by uid, which is URI-encoded. The cast throws
	 * ClassCastException if the JSON decodes to another type.
	 */
	public ApplicationAbstract  getApplicationAbstract(String applicationUuid) throws IOException, MoebServiceConnection.MoebServerException, MoebServiceConnection.MoebNotLoggedInException, JSONUtils.JSONException  {
		HttpGet httpget = new HttpGet(moebConnection.getServerUrlBase() 
				+ "/moeb/service/com.ibm.rational.test.lt.core.moeb.services.applications.IApplicationService/"
				+ "?action=abstract"
				+ "&uid=" + UriUtil.encode(applicationUuid));
		HttpResponse response = moebConnection.doRequest(httpget);
		String responseBody = EntityUtils.toString(response.getEntity());
		// The body is already held in responseBody, so draining the entity here only releases it.
		response.getEntity().consumeContent();
		return (ApplicationAbstract) JSONUtils.fromJson(responseBody, getClass().getClassLoader());
	}

	/**
	 * Same request shape as getApplicationAbstract, with action=details, and decoded as
	 * ApplicationDetails.
	 */
	public ApplicationDetails  getApplicationDetails(String applicationUuid) throws IOException, MoebServiceConnection.MoebServerException, MoebServiceConnection.MoebNotLoggedInException, JSONUtils.JSONException  {
		HttpGet httpget = new HttpGet(moebConnection.getServerUrlBase() 
				+ "/moeb/service/com.ibm.rational.test.lt.core.moeb.services.applications.IApplicationService/"
				+ "?action=details"
				+ "&uid=" + UriUtil.encode(applicationUuid));
		HttpResponse response = moebConnection.doRequest(httpget);
		String responseBody = EntityUtils.toString(response.getEntity());
		response.getEntity().consumeContent();
		return (ApplicationDetails) JSONUtils.fromJson(responseBody, getClass().getClassLoader());
	}

	/**
	 * Unlike the JSON calls, this passes true, true to doRequest and returns the raw icon as a
	 * FileDownload. It returns null when the status is not 200 or no content type is given.
	 */
	public FileDownload  getApplicationIcon(String applicationUuid) throws IOException, MoebServiceConnection.MoebServerException, MoebServiceConnection.MoebNotLoggedInException, JSONUtils.JSONException  {
		HttpGet httpget = new HttpGet(moebConnection.getServerUrlBase() 
				+ "/moeb/service/com.ibm.rational.test.lt.core.moeb.services.applications.IApplicationService/"
				+ "?action=appIcon"
				+ "&uid=" + UriUtil.encode(applicationUuid));
		HttpResponse response = moebConnection.doRequest(httpget, true, true);
		return toFileDownload(response);
	}

	/**
	 * Returns one page of application abstracts matching the arguments.
	 */
	public AbstractPageResponse<ApplicationAbstract> getApplicationList(IApplicationService.GetApplicationListArgs getApplicationListArgs) throws IOException, MoebServiceConnection.MoebServerException, MoebServiceConnection.MoebNotLoggedInException, JSONUtils.JSONException  {
		StringBuilder query = new StringBuilder(moebConnection.getServerUrlBase() 
				+ "/moeb/service/com.ibm.rational.test.lt.core.moeb.services.applications.IApplicationService/"
				+ "?action=list");
		// A null or empty query is rejected with BAD_QUERRY before any request is sent.
		if (getApplicationListArgs.query == null || getApplicationListArgs.query.length() == 0)
			throw new MoebServiceConnection.MoebServerException(MoebServiceConnection.ExceptionReason.BAD_QUERRY, "missing query in GetApplicationListArgs");
		// Appends every public field of the args, query included, as encoded &name=value pairs
		// after action=list.
		query.append(getRequestParametersFromObject(getApplicationListArgs));

		HttpGet httpget = new HttpGet(query.toString());
		HttpResponse response = moebConnection.doRequest(httpget);
		String responseBody = EntityUtils.toString(response.getEntity());
		response.getEntity().consumeContent();
		// Unchecked cast, so the element type is not checked here, only that the decoded object is
		// an AbstractPageResponse.
		return (AbstractPageResponse<ApplicationAbstract>) JSONUtils.fromJson(responseBody, getClass().getClassLoader());
	}

	/**
	 * Deletion goes through a GET with action=delete; the server's outcome comes back as a
	 * StatusMessage.
	 */
	public StatusMessage deleteApplication(String applicationUuid) throws IOException, MoebServiceConnection.MoebServerException, MoebServiceConnection.MoebNotLoggedInException, JSONUtils.JSONException  {
		HttpGet httpget = new HttpGet(moebConnection.getServerUrlBase() 
				+ "/moeb/service/com.ibm.rational.test.lt.core.moeb.services.applications.IApplicationService/"
				+ "?action=delete"
				+ "&uid=" + UriUtil.encode(applicationUuid));
		HttpResponse response = moebConnection.doRequest(httpget);
		String responseBody = EntityUtils.toString(response.getEntity());
		response.getEntity().consumeContent();
		return (StatusMessage) JSONUtils.fromJson(responseBody, getClass().getClassLoader());
	}

	/**
	 * Registers a web application from the given URL, which is URI-encoded into the url parameter;
	 * the server's answer is decoded as an ApplicationUploadResult.
	 */
	public ApplicationUploadResult  createWebApp(String url) throws IOException, MoebServiceConnection.MoebServerException, MoebServiceConnection.MoebNotLoggedInException, JSONUtils.JSONException  {
		HttpGet httpget = new HttpGet(moebConnection.getServerUrlBase() 
				+ "/moeb/service/com.ibm.rational.test.lt.core.moeb.services.applications.IApplicationService/"
				+ "?action=newWebApp"
				+ "&url=" + UriUtil.encode(url));
		HttpResponse response = moebConnection.doRequest(httpget);
		String responseBody = EntityUtils.toString(response.getEntity());
		response.getEntity().consumeContent();
		return (ApplicationUploadResult) JSONUtils.fromJson(responseBody, getClass().getClassLoader());
	}

}
