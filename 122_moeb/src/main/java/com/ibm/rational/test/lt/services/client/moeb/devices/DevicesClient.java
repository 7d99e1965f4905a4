package com.ibm.rational.test.lt.services.client.moeb.devices;

import com.ibm.rational.test.lt.core.moeb.model.transfer.devices.ChangeOwnershipResponse;
import com.ibm.rational.test.lt.core.moeb.model.transfer.devices.DeviceAbstract;
import com.ibm.rational.test.lt.core.moeb.model.transfer.devices.DeviceAbstract.State;
import com.ibm.rational.test.lt.core.moeb.model.transfer.devices.DeviceDetails;
import com.ibm.rational.test.lt.core.moeb.model.transfer.status.StatusMessage;
import com.ibm.rational.test.lt.core.moeb.model.transfer.utils.AbstractPageResponse;
import com.ibm.rational.test.lt.core.moeb.model.transfer.utils.RegisterResponse;
import com.ibm.rational.test.lt.core.moeb.services.devices.IDeviceService.GetDeviceListArgs;
import com.ibm.rational.test.lt.core.moeb.services.transfer.json.JSONUtils;
import com.ibm.rational.test.lt.core.moeb.services.transfer.json.JSONUtils.JSONException;
import com.ibm.rational.test.lt.core.moeb.services.transfer.utils.UriUtil;
import com.ibm.rational.test.lt.services.client.moeb.MoebAbstractClient;
import com.ibm.rational.test.lt.services.client.moeb.MoebServiceConnection;
import com.ibm.rational.test.lt.services.client.moeb.MoebServiceConnection.ExceptionReason;
import com.ibm.rational.test.lt.services.client.moeb.MoebServiceConnection.MoebNotLoggedInException;
import com.ibm.rational.test.lt.services.client.moeb.MoebServiceConnection.MoebServerException;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

/**
 * Client for the device service. Each method sends one IDeviceService action and decodes the JSON
 * reply into the transfer type it returns.
 */
public class DevicesClient extends MoebAbstractClient {

	public DevicesClient(MoebServiceConnection rmotConnection) {
		super(rmotConnection);
	}

	/**
	 * Deletes a specific device
	 * @param uid the device uid
	 * @return an object containing the result or an error message
	 * @throws IOException if a read/write error occurs
	 * @throws MoebServerException if an error occurs on the service
	 * @throws MoebNotLoggedInException if not logged in
	 * @throws JSONException if the JSON response does not match the expected definition
	 */
	public StatusMessage deleteDevice(String uid) throws IOException, MoebServerException, MoebNotLoggedInException, JSONException {
		// The uid is encoded so that '&' or '=' in it cannot add or split query parameters.
		HttpGet request = new HttpGet(moebConnection.getServerUrlBase()
				+"/moeb/service/com.ibm.rational.test.lt.core.moeb.services.devices.IDeviceService/"+"?"+"action=delete"+"&"+"uid"+"="+UriUtil.encode(uid));
		HttpResponse response = moebConnection.doRequest(request);
		// Read the body fully before consumeContent. Once the entity is consumed, it cannot be
		// read again.
		String json = EntityUtils.toString(response.getEntity());
		response.getEntity().consumeContent();
		return (StatusMessage) JSONUtils.fromJson(json, getClass().getClassLoader());
	}

	/**
	 * Registers a device for being used in RMOT
	 * @param deviceDetails is an object containing the information about the device
	 * @return an object containing the result or an error message
	 * @throws IOException if a read/write error occurs
	 * @throws MoebServerException if an error occurs on the service
	 * @throws MoebNotLoggedInException if not logged in
	 * @throws JSONException if the JSON response does not match the expected definition
	 */
	public RegisterResponse registerDevice(DeviceDetails deviceDetails) throws IOException, MoebServerException, MoebNotLoggedInException, JSONException {
		HttpPost request = new HttpPost(moebConnection.getServerUrlBase()
				+"/moeb/service/com.ibm.rational.test.lt.core.moeb.services.devices.IDeviceService/"+"?"+"action=register");
		String json = JSONUtils.toJson(deviceDetails);
		// StringEntity writes the JSON bytes as UTF-8. The setContentType call on the next line
		// replaces the whole Content-Type header, so the charset set by this constructor is not
		// kept in the header.
		StringEntity entity = new StringEntity(json, "UTF-8");
		entity.setContentType("application/json");
		request.setEntity(entity);
		// The timestamp is taken just before sending, in milliseconds since the epoch as a decimal
		// string. Both register and ping send this header.
		request.addHeader("Moeb-Device-Timestamp", Long.toString(System.currentTimeMillis()));
		HttpResponse response = moebConnection.doRequest(request);
		// The request JSON is no longer needed, so the variable is reused for the reply text.
		json = EntityUtils.toString(response.getEntity());
		response.getEntity().consumeContent();
		return (RegisterResponse) JSONUtils.fromJson(json, getClass().getClassLoader());
	}

	/**
	 * Informs the service about the current state of a specific device
	 * @param uid the device uid
	 * @param state the device state, or null to send none
	 * @return an object containing the result or an error message
	 * @throws IOException if a read/write error occurs
	 * @throws MoebServerException if an error occurs on the service
	 * @throws MoebNotLoggedInException if not logged in
	 * @throws JSONException if the JSON response does not match the expected definition
	 */
	public StatusMessage pingDevice(String uid, State state) throws IOException, MoebServerException, MoebNotLoggedInException, JSONException {
		HttpGet request = new HttpGet(moebConnection.getServerUrlBase()
				+"/moeb/service/com.ibm.rational.test.lt.core.moeb.services.devices.IDeviceService/"+"?"+"action=ping"+"&"+"uid"+"="+UriUtil.encode(uid)
				+(state!=null?"&"+"state"+"="+state.name():""));
		request.addHeader("Moeb-Device-Timestamp", Long.toString(System.currentTimeMillis()));
		HttpResponse response = moebConnection.doRequest(request);
		String json = EntityUtils.toString(response.getEntity());
		response.getEntity().consumeContent();
		return (StatusMessage) JSONUtils.fromJson(json, getClass().getClassLoader());		
	}
	
	/**
	 * Takes ownership of a given device
	 * @param uid the device uid
	 * @param owner the requested owner (not sent to the service)
	 * @return an object containing the result or an error message
	 * @throws IOException if a read/write error occurs
	 * @throws MoebServerException if an error occurs on the service
	 * @throws MoebNotLoggedInException if not logged in
	 * @throws JSONException if the JSON response does not match the expected definition
	 */
	public ChangeOwnershipResponse takeOwnerShipOfDevice(String uid, String owner) 
			throws IOException, MoebServerException, MoebNotLoggedInException, JSONException {
		// Only the uid goes into the query. The owner argument does not affect the request.
		HttpGet request = new HttpGet(moebConnection.getServerUrlBase()
				+"/moeb/service/com.ibm.rational.test.lt.core.moeb.services.devices.IDeviceService/"
				+"?"+"action=takeOwnership"
				+"&"+"uid"+"="+UriUtil.encode(uid));
		HttpResponse response = moebConnection.doRequest(request);
		String json = EntityUtils.toString(response.getEntity());
		response.getEntity().consumeContent();
		return (ChangeOwnershipResponse) JSONUtils.fromJson(json, getClass().getClassLoader());		
	}
	
	/**
	 * Releases ownership of a given device
	 * @param uid the device uid
	 * @param owner the current owner (not sent to the service)
	 * @return an object containing the result or an error message
	 * @throws IOException if a read/write error occurs
	 * @throws MoebServerException if an error occurs on the service
	 * @throws MoebNotLoggedInException if not logged in
	 * @throws JSONException if the JSON response does not match the expected definition
	 */
	public ChangeOwnershipResponse releaseOwnerShipOfDevice(String uid, String owner) 
			throws IOException, MoebServerException, MoebNotLoggedInException, JSONException {
		// Same request shape as takeOwnership, differing only in the action name. The owner
		// argument is not sent here either.
		HttpGet request = new HttpGet(moebConnection.getServerUrlBase()
				+"/moeb/service/com.ibm.rational.test.lt.core.moeb.services.devices.IDeviceService/"
				+"?"+"action=releaseOwnership"
				+"&"+"uid"+"="+UriUtil.encode(uid));
		HttpResponse response = moebConnection.doRequest(request);
		String json = EntityUtils.toString(response.getEntity());
		response.getEntity().consumeContent();
		return (ChangeOwnershipResponse) JSONUtils.fromJson(json, getClass().getClassLoader());		
	}
	
	/**
	 * Requests a Device's basic information for a given existing emulator or managed device
	 * @param uid the device uid
	 * @return an object containing the result or an error message
	 * @throws IOException if a read/write error occurs
	 * @throws MoebServerException if an error occurs on the service
	 * @throws MoebNotLoggedInException if not logged in
	 * @throws JSONException if the JSON response does not match the expected definition
	 */
	public DeviceAbstract getDeviceAbstract(String uid) throws IOException, MoebServerException, MoebNotLoggedInException, JSONException {
		HttpGet request = new HttpGet(moebConnection.getServerUrlBase()
				+"/moeb/service/com.ibm.rational.test.lt.core.moeb.services.devices.IDeviceService/"+"?"
				+"action=abstract"+"&"
				+"uid"
				+"="+UriUtil.encode(uid));
		HttpResponse response = moebConnection.doRequest(request);
		String json = EntityUtils.toString(response.getEntity());
		response.getEntity().consumeContent();
		return (DeviceAbstract) JSONUtils.fromJson(json, getClass().getClassLoader());
	}

	/**
	 * Requests the list of devices matching the given search criteria
	 * @param args the search criteria; its query must not be empty
	 * @return a list of all devices matching the search criteria
	 * @throws IOException if a read/write error occurs
	 * @throws MoebServerException if the query is missing or an error occurs on the service
	 * @throws MoebNotLoggedInException if not logged in
	 * @throws JSONException if the JSON response does not match the expected definition
	 */
	public AbstractPageResponse<DeviceDetails> getDeviceList(GetDeviceListArgs args) 
			throws IOException, MoebServerException, MoebNotLoggedInException, JSONException {
		StringBuilder url = new StringBuilder(moebConnection.getServerUrlBase()
				+"/moeb/service/com.ibm.rational.test.lt.core.moeb.services.devices.IDeviceService/"
				+"?"+"action=list");
		// The query is checked locally, before any request is built or sent. A null or empty query
		// throws MoebServerException with BAD_QUERRY and makes no network call. A null args throws
		// NullPointerException here.
		if(args.query==null||args.query.length()==0)
			throw new MoebServerException(ExceptionReason.BAD_QUERRY, "missing query in GetDeviceListArgs");
		// The text from getRequestParametersFromObject is appended directly after "action=list"
		// with no separator added here.
		url.append(getRequestParametersFromObject(args));

		HttpGet request = new HttpGet(url.toString());
		HttpResponse response = moebConnection.doRequest(request);
		String json = EntityUtils.toString(response.getEntity());
		response.getEntity().consumeContent();
		// This cast is unchecked. Generic erasure means only AbstractPageResponse is verified at
		// runtime; the element type is checked only when elements are used as DeviceDetails.
		return (AbstractPageResponse<DeviceDetails>) JSONUtils.fromJson(json, getClass().getClassLoader());
	}
}
