/*
 * Sends device log entries to the remote log service and fetches its list of environment
 * properties. Each method builds a GET URL on the connection's server base, sends it through the
 * shared connection from the base client, drains the response body into a string, and decodes it
 * from JSON into a transfer object. sendLog always parses whatever body comes back.
 * requestEnvironment checks the HTTP status first and returns null both when the status is not 200
 * and when the response has no entity.
 */
package com.ibm.rational.test.lt.services.client.moeb.log;

import com.ibm.rational.test.lt.core.moeb.model.transfer.status.StatusMessage;
import com.ibm.rational.test.lt.core.moeb.services.transfer.json.JSONUtils;
import com.ibm.rational.test.lt.core.moeb.services.transfer.json.JSONUtils.JSONException;
import com.ibm.rational.test.lt.core.moeb.services.transfer.log.EnvProperty;
import com.ibm.rational.test.lt.core.moeb.services.transfer.utils.UriUtil;
import com.ibm.rational.test.lt.services.client.moeb.MoebAbstractClient;
import com.ibm.rational.test.lt.services.client.moeb.MoebServiceConnection;
import com.ibm.rational.test.lt.services.client.moeb.MoebServiceConnection.MoebNotLoggedInException;
import com.ibm.rational.test.lt.services.client.moeb.MoebServiceConnection.MoebServerException;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

public class LogClient extends MoebAbstractClient {

	public LogClient(MoebServiceConnection rmotConnection) {
		super(rmotConnection);
	}

	public StatusMessage sendLog(String sLogLvl, String sLogCmp,
			String sDevUID, long iDateMsg, String sLog)
			throws IOException, MoebServerException,
			MoebNotLoggedInException, JSONException {
		// The four string values pass through UriUtil.encode, but the long dateMsg is appended as
		// plain digits, for example 1700000000000.
		HttpGet requestGet = new HttpGet(moebConnection.getServerUrlBase()
				+ "/moeb/service/com.ibm.rational.test.lt.core.moeb.services.log.ILogService/?action=log"
				+ '&' + "logLvl" + '='+ UriUtil.encode(sLogLvl)
				+ '&' + "logCmp" + '='+ UriUtil.encode(sLogCmp)
				+ '&' + "devUID" + '='+ UriUtil.encode(sDevUID)
				+ '&' + "dateMsg" + '='+ iDateMsg
				+ '&' + "logMsg" + '='+ UriUtil.encode(sLog)
				);
		
		HttpResponse response = moebConnection.doRequest(requestGet);
		String contentType = EntityUtils.toString(response.getEntity());
		response.getEntity().consumeContent();
		// The client's own class loader is passed to the parser with the text, and the result is
		// cast to StatusMessage.
		return (StatusMessage)JSONUtils.fromJson(contentType, this.getClass().getClassLoader());
	}	

	public EnvProperty[] requestEnvironment() throws IOException,
			MoebServerException, MoebNotLoggedInException,
			JSONException {
		HttpGet requestGet = new HttpGet(moebConnection.getServerUrlBase()
				+ "/moeb/service/com.ibm.rational.test.lt.core.moeb.services.log.ILogService/?action=env"
				);
		
		// The status is checked here, unlike in sendLog. Only a 200 response is parsed. A 200 with
		// a null entity returns null before any read is attempted.
		HttpResponse response = moebConnection.doRequest(requestGet, true, true);
		if( response.getStatusLine().getStatusCode() ==  HttpStatus.SC_OK )
		{
			HttpEntity entity = response.getEntity();
			if ( entity == null ) {
				return null;
			}
			String contentType = EntityUtils.toString(response.getEntity());
			response.getEntity().consumeContent();
			// Passing EnvProperty.class makes the parser return an array of that type, which is
			// cast to EnvProperty[].
			EnvProperty[] sRetTab = (EnvProperty[])JSONUtils.fromJson(contentType, EnvProperty.class);
			return sRetTab;
		}
		// For any non-200 status the entity is drained quietly, so no exception comes from this
		// cleanup, and null is returned; callers cannot tell this case from the missing-entity
		// case.
		EntityUtils.consumeQuietly(response.getEntity());
		return null;
	}	
	
}
