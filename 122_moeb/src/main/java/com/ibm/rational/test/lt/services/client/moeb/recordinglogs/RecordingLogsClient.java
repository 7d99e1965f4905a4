/*
 * Manages recording logs on the remote recording-logs service: uploading a recorded log, listing
 * recordings page by page, deleting one, downloading screenshots and generated scripts, and
 * starting, polling and cancelling test generation. Uploads are multipart POSTs whose reply is
 * read with fromIFrameResponse. Downloads hand the raw response to toFileDownload. The other calls
 * read the body into a string and parse it from JSON, using this client's class loader. All
 * requests go through the connection held by the base client; some pass two extra true flags to
 * doRequest.
 */
package com.ibm.rational.test.lt.services.client.moeb.recordinglogs;

import com.ibm.rational.test.lt.core.moeb.model.transfer.recording.ApplicationRecording;
import com.ibm.rational.test.lt.core.moeb.model.transfer.recording.GenerateTestResponse;
import com.ibm.rational.test.lt.core.moeb.model.transfer.recording.RecordingLogUploadResult;
import com.ibm.rational.test.lt.core.moeb.model.transfer.recording.TestGenerationCancellation;
import com.ibm.rational.test.lt.core.moeb.model.transfer.recording.TestGenerationProgress;
import com.ibm.rational.test.lt.core.moeb.model.transfer.status.StatusMessage;
import com.ibm.rational.test.lt.core.moeb.model.transfer.utils.AbstractPageResponse;
import com.ibm.rational.test.lt.core.moeb.services.FileDownload;
import com.ibm.rational.test.lt.core.moeb.services.FileUpload;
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
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.util.EntityUtils;

public class RecordingLogsClient extends MoebAbstractClient {

	public RecordingLogsClient(MoebServiceConnection rmotConnection) {
		super(rmotConnection);
	}
	
	public RecordingLogUploadResult uploadLog(FileUpload rec, String autuid, String deviceuid, String recordinguid )
			throws IOException, MoebServerException,
			MoebNotLoggedInException, JSONException {
		HttpPost requestGet = new HttpPost(moebConnection.getServerUrlBase()
				+ "/moeb/service/com.ibm.rational.test.lt.core.moeb.services.recordinglogs.IRecordingLogsService/?action=upload"
				);
		// The recording file goes in the part recordinglogfile. The three identifiers follow as
		// separate text parts in the connection's default charset, not as query parameters.
		MultipartEntity entity = fromFileUpload(rec, "recordinglogfile");
		
		entity.addPart("autuid", new StringBody(autuid, "text/plain", MoebServiceConnection.CHARSET_DEFAULT));
		entity.addPart("deviceuid", new StringBody(deviceuid, "text/plain", MoebServiceConnection.CHARSET_DEFAULT));
		entity.addPart("recordinguid", new StringBody(recordinguid, "text/plain", MoebServiceConnection.CHARSET_DEFAULT));

		requestGet.setEntity(entity);

		HttpResponse response = moebConnection.doRequest(requestGet);
		// As with the other multipart uploads, the reply is read through fromIFrameResponse before
		// JSON parsing.
		String contentType = fromIFrameResponse(response);
		return (RecordingLogUploadResult)JSONUtils.fromJson(contentType, this.getClass().getClassLoader());
	}
	/**
	 * @param uid
	 * @param firstIndex index of the first screenshot to return
	 * @param thumbnailStyle when true, a small size thumbnail is returned
	 * @return the thumbnail matching the uid, first index and style
	 * @throws IOException
	 * @throws MoebServerException
	 * @throws MoebNotLoggedInException
	 * @throws JSONException
	 */
	public FileDownload getScreenshot( String uid, int firstIndex, boolean thumbnailStyle )
			throws IOException, MoebServerException,
			MoebNotLoggedInException, JSONException {
		// Only the uid is encoded. The int and boolean are appended as text, so uid r1, firstIndex
		// 3 and thumbnail true end with &recordinguid=r1&firstIndex=3&isThumbnail=true.
		String uri = moebConnection.getServerUrlBase()
				+ "/moeb/service/com.ibm.rational.test.lt.core.moeb.services.recordinglogs.IRecordingLogsService/?action=getScreenshot"
				+ '&' + "recordinguid" + '='+ UriUtil.encode(uid)
				+ '&' + "firstIndex" + '='+ firstIndex
				+ '&' + "isThumbnail" + '='+ thumbnailStyle
				;
		HttpGet requestGet = new HttpGet( uri );
		// The response is not parsed as JSON here; toFileDownload turns it directly into the
		// returned download.
		HttpResponse response = moebConnection.doRequest(requestGet, true, true);
		return toFileDownload(response);
	}
	
	public AbstractPageResponse<ApplicationRecording> getRecordingsOf(String autuid, int numberOfFiles, int firstIndex )
			throws IOException, MoebServerException,
			MoebNotLoggedInException, JSONException {
		// The application id is sent as uid, and numberOfFiles as pageSize. For example,
		// numberOfFiles 20 with firstIndex 40 asks for the page that starts at the 41st recording
		// when indexes start at 0.
		HttpGet requestGet = new HttpGet(moebConnection.getServerUrlBase()
				+ "/moeb/service/com.ibm.rational.test.lt.core.moeb.services.recordinglogs.IRecordingLogsService/?action=getRecordingsOf"
				+ '&' + "uid" + '='+ UriUtil.encode(autuid)
				+ '&' + "pageSize" + '='+ numberOfFiles
				+ '&' + "firstIndex" + '='+ firstIndex
				);
		
		HttpResponse response = moebConnection.doRequest(requestGet);
		String contentType = EntityUtils.toString(response.getEntity());
		response.getEntity().consumeContent();
		
		// The cast to the generic page type is unchecked because of type erasure. A wrong element
		// type inside the page only fails later, when an element is used as an
		// ApplicationRecording.
		return (AbstractPageResponse<ApplicationRecording>)JSONUtils.fromJson(contentType, this.getClass().getClassLoader());
	}

	public StatusMessage deleteRecordingLogs(String recordinguid )
			throws IOException, MoebServerException,
			MoebNotLoggedInException, JSONException {
		HttpGet requestGet = new HttpGet(moebConnection.getServerUrlBase()
				+ "/moeb/service/com.ibm.rational.test.lt.core.moeb.services.recordinglogs.IRecordingLogsService/?action=delete"
				+ '&' + "recordinguid" + '='+ UriUtil.encode(recordinguid)
				);
		
		HttpResponse response = moebConnection.doRequest(requestGet);
		String contentType = EntityUtils.toString(response.getEntity());
		response.getEntity().consumeContent();
		// Returns the decoded StatusMessage as-is; this method does not inspect it to tell success
		// from failure.
		return (StatusMessage)JSONUtils.fromJson(contentType, this.getClass().getClassLoader());
	}
	
	public FileDownload getTestScript( String uid )
			throws IOException, MoebServerException,
			MoebNotLoggedInException, JSONException {
		HttpGet requestGet = new HttpGet(moebConnection.getServerUrlBase()
				+ "/moeb/service/com.ibm.rational.test.lt.core.moeb.services.recordinglogs.IRecordingLogsService/?action=getTestScript"
				+ '&' + "uid" + '='+ UriUtil.encode(uid)
				);
		// The script is returned as a FileDownload built from the whole response, with the same
		// two flags as getScreenshot.
		HttpResponse response = moebConnection.doRequest(requestGet, true, true);
		return toFileDownload(response);
	}
	
	public GenerateTestResponse generateTest( String uid )
			throws IOException, MoebServerException,
			MoebNotLoggedInException, JSONException {
		HttpGet requestGet = new HttpGet(moebConnection.getServerUrlBase()
				+ "/moeb/service/com.ibm.rational.test.lt.core.moeb.services.recordinglogs.IRecordingLogsService/?action=generateTest"
				+ '&' + "recordinguid" + '='+ UriUtil.encode(uid)
				);
		// Starts generation for the recording given by recordinguid and returns the server's
		// decoded reply. Progress is then read with getTestGenerationProgress, and the run is
		// stopped with cancelTestGeneration for the same uid.
		HttpResponse response = moebConnection.doRequest(requestGet, true, true);
		String contentType = EntityUtils.toString(response.getEntity());
		response.getEntity().consumeContent();
		return (GenerateTestResponse)JSONUtils.fromJson(contentType, this.getClass().getClassLoader());
	}
	
	public TestGenerationCancellation cancelTestGeneration( String uid )
			throws IOException, MoebServerException,
			MoebNotLoggedInException, JSONException {
			HttpGet requestGet = new HttpGet(moebConnection.getServerUrlBase()
					+ "/moeb/service/com.ibm.rational.test.lt.core.moeb.services.recordinglogs.IRecordingLogsService/?action=testGenerationCancel"
					+ '&' + "recordinguid" + '='+ UriUtil.encode(uid)
					);
			// Sent as action=testGenerationCancel with the recording id, and decoded into a
			// TestGenerationCancellation.
			HttpResponse response = moebConnection.doRequest(requestGet, true, true);
			String contentType = EntityUtils.toString(response.getEntity());
			response.getEntity().consumeContent();
			return (TestGenerationCancellation)JSONUtils.fromJson(contentType, this.getClass().getClassLoader());
		}
	
	
	public TestGenerationProgress getTestGenerationProgress( String uid, int oldProgress )
			throws IOException, MoebServerException,
			MoebNotLoggedInException, JSONException {
			// The caller's last known value is sent back as progress, appended as a plain integer,
			// for example &progress=42. Repeated polling therefore passes each returned value into
			// the next call.
			HttpGet requestGet = new HttpGet(moebConnection.getServerUrlBase()
					+ "/moeb/service/com.ibm.rational.test.lt.core.moeb.services.recordinglogs.IRecordingLogsService/?action=getTestGenerationProgress"
					+ '&' + "recordinguid" + '='+ UriUtil.encode(uid)
					+ '&' + "progress" + '='+ oldProgress
					);
			HttpResponse response = moebConnection.doRequest(requestGet, true, true);
			String contentType = EntityUtils.toString(response.getEntity());
			response.getEntity().consumeContent();
			// The cast throws ClassCastException if the body decodes to a type other than
			// TestGenerationProgress.
			return (TestGenerationProgress)JSONUtils.fromJson(contentType, this.getClass().getClassLoader());
		}
	
	
}
