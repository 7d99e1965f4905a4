/*
 * Gives repository-side code two services tied to one Team Concert connection: authenticated JSON
 * GET requests against that connection's repository, and a stored execution timestamp kept in a
 * defect collection report item. performGet builds the request with getConnection, then jsonGet
 * fetches the response and parses it. readTimestamp and storeTimestamp both go through
 * getDefectCollectionReport, which finds or creates the report for the connection's item ID and
 * returns an editable working copy. Every call shares the connection and service provider given at
 * construction.
 */
package com.ibm.rqm.adapter.rtc.service.internal.util;

import com.ibm.rqm.adapter.rtc.common.IDefectCollectionReport;
import com.ibm.rqm.adapter.rtc.common.IDefectCollectionReportHandle;
import com.ibm.rqm.adapter.rtc.common.ITeamConcertConnection;
import com.ibm.rqm.adapter.rtc.common.ITeamConcertConnectionHandle;
import com.ibm.rqm.adapter.rtc.common.internal.nucleus.query.BaseDefectCollectionReportQueryModel;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.Location;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.json.JSONObject;
import com.ibm.team.repository.common.query.IItemQuery;
import com.ibm.team.repository.common.query.IItemQueryPage;
import com.ibm.team.repository.common.query.ast.IPredicate;
import com.ibm.team.repository.common.service.IQueryService;
import com.ibm.team.repository.common.transport.ICertificateValidator;

import com.ibm.team.repository.service.IRepositoryItemService;
import com.ibm.team.repository.transport.client.ITeamRestServiceClient;
import com.ibm.team.repository.transport.client.RemoteTeamServer;
import com.ibm.team.repository.transport.client.TeamRestServiceClient;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;

public class ConnectionHelper {
	
	/**
	 * Read on each getConnection call to set the user name and password on a new server object.
	 */
	public interface IUserCredentials {
		String getUserName();
		String getUserPassword();
	}
	
	/*
	 * Supplies the services and user credentials needed for making REST requests.
	 */
	
	public interface IServiceProvider {
		static final String USER_NAME_CONFIG_ID = "userName"; //$NON-NLS-1$
		static final String USER_PASSWORD_CONFIG_ID = "userPassword"; //$NON-NLS-1$
		
		<T> T getService(Class<T> service);
		IUserCredentials getUserCredentials();
	}
	
	public static final String REST_SERVICE = "com.ibm.team.workitem.service.internal.roa.IRestService"; //$NON-NLS-1$
	
	/**
	 * Handles built from fixed item IDs with a null second argument, so they carry no state ID.
	 */
	public static final ITeamConcertConnectionHandle DEFAULT_DEFECTS_CONNECTION = 
			(ITeamConcertConnectionHandle) ITeamConcertConnection.ITEM_TYPE.createItemHandle(UUID.valueOf("_R9eNoV7FEd2Ht6IDSOp-8w"), null); //$NON-NLS-1$
	
	public static final ITeamConcertConnectionHandle DEFAULT_REQUIREMENTS_CONNECTION = 
			(ITeamConcertConnectionHandle) ITeamConcertConnection.ITEM_TYPE.createItemHandle(UUID.valueOf("_R9eNoV7FEd2Ht6IDSOp-99"), null); //$NON-NLS-1$
	
	private final ITeamConcertConnection fConnection;
	
	/**
	 * Supplies the credentials for requests and the repository item and query services used for
	 * the timestamp report.
	 */
	private IServiceProvider fServiceProvider;

	public ConnectionHelper(ITeamConcertConnection connection, IServiceProvider serviceProvider) {
		fConnection = connection;
		fServiceProvider = serviceProvider;
	}
	
	/**
	 * Takes the provider first and the connection second, the reverse of the constructor, and
	 * returns a new helper on each call.
	 */
	public static ConnectionHelper getDefault(IServiceProvider serviceProvider, ITeamConcertConnection connection) throws TeamRepositoryException {
		return new ConnectionHelper(connection, serviceProvider);
	}
	
	public ITeamConcertConnection getConnectionDescription() {
		return fConnection;
	}
	
	/**
	 * May return null, because jsonGet turns a body that fails to parse with an IOException into
	 * null rather than an exception.
	 */
	public JSONObject performGet(String servicesPath, String jsonPath, String queryString) throws TeamRepositoryException {
		ITeamRestServiceClient.IRestClientConnection connection = getConnection(servicesPath, jsonPath, queryString);
		return jsonGet(connection);
	}
	
	/**
	 * Example: jsonPath "workitems/42" and queryString "x=1" give the relative URI
	 * "workitems/42.json?x=1", which is then resolved under the repository URL and services path.
	 * A new server and client are built on every call, so a credential change in the provider
	 * applies to the next request.
	 */
	public ITeamRestServiceClient.IRestClientConnection getConnection(String servicesPath, String jsonPath, String queryString) throws TeamRepositoryException {
		URI uri = null;
		
		try {
			StringBuilder sb = new StringBuilder();
			sb.append(jsonPath);
			sb.append(".json"); //$NON-NLS-1$

			// The multi-argument URI constructor quotes characters that are illegal in a path or
			// query. A URISyntaxException is wrapped as TeamRepositoryException.
			uri = new URI(null, null, sb.toString(), queryString, null);
		} catch (URISyntaxException e) {
			throw new TeamRepositoryException(e);
		}
		
		Location location = Location.location(uri);	
		location = Location.location(location, fConnection.getRepositoryUrl(), servicesPath);
		
		ICertificateValidator certValidator = null;
		
		RemoteTeamServer server = new RemoteTeamServer(fConnection.getRepositoryUrl(), certValidator);
		server.setCredentials(fServiceProvider.getUserCredentials().getUserName(), fServiceProvider.getUserCredentials().getUserPassword());
        TeamRestServiceClient restClient = new TeamRestServiceClient(server, servicesPath, null);
        return restClient.getConnection(location);
	}
	
	/**
	 * The finally block closes the stream even when parsing fails.
	 */
	private static JSONObject jsonGet(ITeamRestServiceClient.IRestClientConnection connection) throws TeamRepositoryException {
		connection.addRequestHeader("Accept", "text/json"); //$NON-NLS-1$ //$NON-NLS-2$
		ITeamRestServiceClient.IRestClientConnection.Response response = connection.doGet();
		
		InputStream inStream = response.getResponseStream();
		JSONObject result;

		try {
			result = JSONObject.parse(new BufferedReader(new InputStreamReader(inStream)));
		} catch (IOException e) {
			result = null;
		} finally {
			silentClose(inStream);
		}

		return result;
	}
	
	/**
	 * Close failures are swallowed so they never replace the caller's result or exception.
	 */
	private static void silentClose(Closeable closeable) {
		try {
			closeable.close();
		} catch (IOException e) {
			// empty
		}
	}
	
	/**
	 * Returns 0 the first time for a connection, because getDefectCollectionReport then creates
	 * and saves a report with execution time 0. So a read can write to the repository.
	 */
	public long readTimestamp() throws TeamRepositoryException {
		IDefectCollectionReport defectCollectionReport = getDefectCollectionReport();
		return defectCollectionReport.getExecutionTime();
	}
	
	/**
	 * setExecutionTime relies on the working copy returned by getDefectCollectionReport.
	 */
	public void storeTimestamp(long timestamp) throws TeamRepositoryException {
		IDefectCollectionReport defectCollectionReport = getDefectCollectionReport();
		defectCollectionReport.setExecutionTime(timestamp);
		fServiceProvider.getService(IRepositoryItemService.class).saveItem(defectCollectionReport);
	}
	
	/**
	 * Matches reports whose team connection ID equals this connection's item ID, passed as the
	 * query's single UUID argument, with a page size of 512.
	 */
	private IDefectCollectionReport getDefectCollectionReport() throws TeamRepositoryException {
		IRepositoryItemService itemService = fServiceProvider.getService(IRepositoryItemService.class);
		IQueryService queryService = fServiceProvider.getService(IQueryService.class);
		
		BaseDefectCollectionReportQueryModel.DefectCollectionReportQueryModel model = BaseDefectCollectionReportQueryModel.DefectCollectionReportQueryModel.ROOT;
		IItemQuery query = IItemQuery.FACTORY.newInstance(model);
		final IPredicate predicate = model.teamConcertConnectionId()._eq(query.newUUIDArg());
		final Object[] parameters = new Object[] {fConnection.getItemId()};
		query.filter(predicate);
		
		IItemQueryPage page = queryService.queryItems(query, parameters, 512);
		
		IDefectCollectionReport defectCollectionReport;
		
		// With no match, a report with execution time 0 is created and saved so that later calls
		// find it. With several matches, only the first handle is fetched, in full.
		if (page.getResultSize() == 0) {
			defectCollectionReport = (IDefectCollectionReport) IDefectCollectionReport.ITEM_TYPE.createItem();
			defectCollectionReport.setTeamConcertConnectionId(fConnection.getItemId());
			defectCollectionReport.setExecutionTime(0);
			
			defectCollectionReport = (IDefectCollectionReport) itemService.saveItem(defectCollectionReport);
		} else {
			IDefectCollectionReportHandle handle = (IDefectCollectionReportHandle) page.getItemHandles().iterator().next();
			defectCollectionReport = (IDefectCollectionReport) itemService.fetchItem(handle, IRepositoryItemService.COMPLETE);
		}
		
		// Both branches yield an item from the repository service. Converting it to a working copy
		// lets callers change it and save it.
		return ensureWorkingCopy(defectCollectionReport);
	}

	/**
	 * Returns the item unchanged when it is already a working copy, otherwise the copy from
	 * getWorkingCopy. The unchecked cast keeps the caller's type.
	 */
	public static <T extends IItem> T ensureWorkingCopy(T item) {
		if (item.isWorkingCopy()) {
			return item;
		}
		@SuppressWarnings("unchecked")
		T workingCopy = (T) item.getWorkingCopy();
		return workingCopy;
	}

}
