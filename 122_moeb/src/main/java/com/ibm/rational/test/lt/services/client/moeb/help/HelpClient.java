/*
 * Asks the remote help service for the address of a help topic and returns it as text. The single
 * method builds a GET query from the topic and OS values, sends it through the shared connection
 * held by the base client, reads the whole body as a string, and parses it as JSON into a
 * StringConstant whose text field is the result. Nothing is cached, so each call makes one server
 * round trip.
 */
package com.ibm.rational.test.lt.services.client.moeb.help;

import com.ibm.rational.test.lt.core.moeb.model.transfer.status.StringConstant;
import com.ibm.rational.test.lt.core.moeb.services.transfer.json.JSONUtils;
import com.ibm.rational.test.lt.core.moeb.services.transfer.json.JSONUtils.JSONException;
import com.ibm.rational.test.lt.core.moeb.services.transfer.utils.UriUtil;
import com.ibm.rational.test.lt.services.client.moeb.MoebAbstractClient;
import com.ibm.rational.test.lt.services.client.moeb.MoebServiceConnection;
import com.ibm.rational.test.lt.services.client.moeb.MoebServiceConnection.MoebNotLoggedInException;
import com.ibm.rational.test.lt.services.client.moeb.MoebServiceConnection.MoebServerException;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

public class HelpClient extends MoebAbstractClient {

	public HelpClient(MoebServiceConnection rmotConnection) {
		super(rmotConnection);
	}

	public String getTopicAddress(String topic, String OS_Type)
			throws IOException, MoebServerException,
			MoebNotLoggedInException, JSONException {
		// Both values go through UriUtil.encode before being appended, so the query carries
		// exactly two parameters after action=help: topic and OS.
		HttpGet requestGet = new HttpGet( moebConnection.getServerUrlBase()
				+ "/moeb/service/com.ibm.rational.test.lt.core.moeb.services.help.IHelpService/?action=help"
				+ '&' + "topic" + '='+ UriUtil.encode(topic)
				+ '&' + "OS" + '='+ UriUtil.encode(OS_Type)
				);
		
		HttpResponse response = moebConnection.doRequest(requestGet);
		String contentType = EntityUtils.toString(response.getEntity());
		response.getEntity().consumeContent();
		// The one-argument fromJson is used here, unlike the other clients; the cast fails with
		// ClassCastException if the body decodes to anything other than a StringConstant.
		StringConstant sRet = (StringConstant)JSONUtils.fromJson(contentType);
		return sRet.text;
	}	

}
