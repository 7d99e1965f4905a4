/*
 * Drives test playback against the remote playback service: listing test suites, fetching the
 * script to start, stepping through test steps, uploading result logs and gathering what to play
 * on a device. Query-style calls are GETs whose bodies are read fully and parsed from JSON. Calls
 * that carry a file are multipart POSTs built with the inherited fromFileUpload helper plus a
 * playbackuid text part. The replies to those POSTs are read with fromIFrameResponse. All requests
 * go through the one connection held by the base client.
 */
package com.ibm.rational.test.lt.services.client.moeb.playback;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceLaunchConfiguration;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceTestScript;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceTestSteps;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testsuites.TestSuiteAbstract;
import com.ibm.rational.test.lt.core.moeb.services.FileUpload;
import com.ibm.rational.test.lt.core.moeb.services.transfer.json.JSONUtils;
import com.ibm.rational.test.lt.core.moeb.services.transfer.json.JSONUtils.JSONException;
import com.ibm.rational.test.lt.core.moeb.services.transfer.utils.UriUtil;
import com.ibm.rational.test.lt.services.client.moeb.MoebAbstractClient;
import com.ibm.rational.test.lt.services.client.moeb.MoebServiceConnection;
import com.ibm.rational.test.lt.services.client.moeb.MoebServiceConnection.MoebNotLoggedInException;
import com.ibm.rational.test.lt.services.client.moeb.MoebServiceConnection.MoebServerException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.util.EntityUtils;

public class PlaybackClient extends MoebAbstractClient {

	public PlaybackClient(MoebServiceConnection rmotConnection) {
		super(rmotConnection);
	}

	public TestSuiteAbstract[] getTestSuites(String autuid, String deviceuid)
			throws IOException, MoebServerException,
			MoebNotLoggedInException, JSONException {
		// Both identifiers are encoded and sent as the autuid and deviceuid query parameters.
		HttpGet requestGet = new HttpGet(moebConnection.getServerUrlBase()
				+ "/moeb/service/com.ibm.rational.test.lt.core.moeb.services.playback.IPlaybackService/?action=getTestSuites"
				+ '&' + "autuid" + '='+ UriUtil.encode(autuid)
				+ '&' + "deviceuid" + '='+ UriUtil.encode(deviceuid)
				);
		
		HttpResponse response = moebConnection.doRequest(requestGet);
		String contentType = EntityUtils.toString(response.getEntity());
		response.getEntity().consumeContent();
		// Passing TestSuiteAbstract.class asks the parser for an array of that element type. The
		// array is returned as-is, without a null check.
		TestSuiteAbstract[] collectionRet = (TestSuiteAbstract[])JSONUtils.fromJson(contentType, TestSuiteAbstract.class);
		return collectionRet;
	}

	public DeviceTestScript getTestSuiteToStart(String testuid, String deviceuid, String playbackuid)
			throws IOException, MoebServerException,
			MoebNotLoggedInException, JSONException {
		HttpGet requestGet = new HttpGet(moebConnection.getServerUrlBase()
				+ "/moeb/service/com.ibm.rational.test.lt.core.moeb.services.playback.IPlaybackService/?action=getTestSuiteToStart"
				+ '&' + "testuid" + '='+ UriUtil.encode(testuid)
				+ '&' + "deviceuid" + '='+ UriUtil.encode(deviceuid)
				+ '&' + "playbackuid" + '='+ UriUtil.encode(playbackuid)
				);
		
		HttpResponse response = moebConnection.doRequest(requestGet);
		String contentType = EntityUtils.toString(response.getEntity());
		response.getEntity().consumeContent();
		// The class loader overload leaves the decoded type to the JSON content; the cast throws
		// ClassCastException if the server returns a different object.
		return (DeviceTestScript)JSONUtils.fromJson(contentType, this.getClass().getClassLoader());
	}
	
	public DeviceTestSteps getNextTestSteps(String sPlaybackuid, FileUpload rmlog)
			throws IOException, MoebServerException,
			MoebNotLoggedInException, JSONException {
		// Although the variable is named requestGet, this is a POST: the log file needs a
		// multipart body, so no query parameters are added beyond the action.
		HttpPost requestGet = new HttpPost(moebConnection.getServerUrlBase()
				+ "/moeb/service/com.ibm.rational.test.lt.core.moeb.services.playback.IPlaybackService/?action=getNextTestSteps"
				);

		// The uploaded log goes under the part name testlogfile and the playback id under
		// playbackuid, both as parts of one multipart entity.
		MultipartEntity entity = fromFileUpload(rmlog,"testlogfile");

		StringBody playbackuid;
		// The StringBody constructor can throw UnsupportedEncodingException, which reaches the
		// caller through the declared IOException.
		playbackuid = new StringBody(sPlaybackuid, "text/plain", MoebServiceConnection.CHARSET_DEFAULT);
		entity.addPart("playbackuid", playbackuid);
		
		requestGet.setEntity(entity);
		
		HttpResponse response = moebConnection.doRequest(requestGet);
		// The reply to this multipart POST is turned into text by the inherited fromIFrameResponse
		// rather than EntityUtils.toString, and that text is then parsed as JSON.
		String contentType = fromIFrameResponse(response);
		return (DeviceTestSteps)JSONUtils.fromJson(contentType, this.getClass().getClassLoader());
	}

	/**
	 * Uploads the result file under rmresultfile with the playbackuid part. Errors of the three
	 * caught types are printed and swallowed, so the method returns normally and never reads the
	 * response.
	 */
	public void sendRMLog(String sPlaybackuid, FileUpload rmresult) {
		HttpPost requestGet = new HttpPost(moebConnection.getServerUrlBase()
				+ "/moeb/service/com.ibm.rational.test.lt.core.moeb.services.playback.IPlaybackService/?action=sendRMLog"
				);

		MultipartEntity entity = fromFileUpload(rmresult, "rmresultfile");
		try {
			StringBody playbackuid = new StringBody(sPlaybackuid, "text/plain", MoebServiceConnection.CHARSET_DEFAULT);
			entity.addPart("playbackuid", playbackuid);
		
			requestGet.setEntity(entity);
			moebConnection.doRequest(requestGet);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (MoebServerException e) {
			e.printStackTrace();
		} catch (MoebNotLoggedInException e) {
			e.printStackTrace();
		}
	}

	public DeviceLaunchConfiguration gatherTestToPlayback(String deviceuid, String[] autuid_tab)
			throws IOException, MoebServerException,
			MoebNotLoggedInException, JSONException {
		String httpCall = moebConnection.getServerUrlBase()
				+ "/moeb/service/com.ibm.rational.test.lt.core.moeb.services.playback.IPlaybackService/?action=gatherTestToPlayback"
				+ '&' + "deviceuid" + '='+ UriUtil.encode(deviceuid);
		// Each entry adds a repeated autuid parameter. For example, deviceuid d and {"a","b"} give
		// ...&deviceuid=d&autuid=a&autuid=b after encoding. An empty array sends only deviceuid,
		// and a null array throws NullPointerException.
		for (String autuid : autuid_tab) {
			httpCall+=("&autuid=" + UriUtil.encode(autuid));
		}
		HttpGet requestGet = new HttpGet(httpCall
				);
		HttpResponse response = moebConnection.doRequest(requestGet);
		// A null response from doRequest yields null instead of an exception.
		if( response == null )
		{
			return null;
		}
		else
		{
			String contentType = EntityUtils.toString(response.getEntity());
			response.getEntity().consumeContent();
			// An empty or null body also yields null, so callers get null both when nothing came
			// back and when nothing was returned to play.
			if( contentType != null && contentType.length() != 0 )
			{
				return (DeviceLaunchConfiguration)JSONUtils.fromJson(contentType, this.getClass().getClassLoader());
			}
			else
			{
				return null;
			}
		}
		
	}
	
}
