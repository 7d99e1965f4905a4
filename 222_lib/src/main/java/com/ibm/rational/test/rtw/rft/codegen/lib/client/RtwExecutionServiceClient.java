package com.ibm.rational.test.rtw.rft.codegen.lib.client;

import com.ibm.team.json.JSONObject;

import java.io.File;
import java.io.StringReader;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.util.EntityUtils;

public class RtwExecutionServiceClient {

	/**
	 * Static, so each new instance replaces the client that every instance of this class uses.
	 */
	private static CloseableHttpClient httpClient;

	private static final String MIME_TYPE_ZIP = "application/zip";
	
	private static final String RESULT_FILE = "resultsfile";
	
	private static final String PLAYBACK_UID = "playbackuid";
	
	private static final String UTF8 = "UTF-8";
	
	/**
	 * The argument name for the device UID.<br>
	 */
	private static final String DEVICEUID_ARG = "deviceuid"; //$NON-NLS-1$

	private static final String EQUAL_SIGN = "="; //$NON-NLS-1$
	
	/**
	 * The argument name for the injector UID.<br>
	 */
	private static final String INJECTOR_UID = "injectoruid"; //$NON-NLS-1$
	
	/**
	 * <code>AMPERSAND</code> is a string representing the character '&'.
	 */
	final static String AMPERSAND = "&";//$NON-NLS-1$
	
	/**
	 * HTTP scheme.
	 */
	private static final String SCHEME = "http"; //$NON-NLS-1$
	
	/**
	 * Server address.
	 */
	private static final String HOST = "127.0.0.1"; //$NON-NLS-1$

	/**
	 * Server port.
	 */
	private static final int PORT = 7878;
	
	private boolean isSecured = false;
	
	private static final String ACTION_REGISTER_INJECTOR_ENGINE = "registerInjector"; //$NON-NLS-1$

	private static final String ACTION_START_REPORT = "startReport";
	
	private static final String ACTION_SEND_RESULTS = "sendTestLogs";

	/** MOE B service path */
	private static final String SERVICE_MOB_ACTION_URL = "/moeb/service/com.ibm.rational.test.lt.core.moeb.services.execution.IExecutionService/?action="; //$NON-NLS-1$
	
	/**
	 * Playback Uid key in the hashmap.
	 */
	private static final String PLAYBACKUID = "playbackUid"; //$NON-NLS-1$

	/**
	 * Root target selection Uid key in the hashmap.
	 */
	private static final String UID = "uid"; //$NON-NLS-1$

	/**
	 * The scheme, host and port given here are replaced when a discovery system property holds an
	 * http or https URL.
	 */
	RtwRftServiceConnection rtwRftServiceConnection =  new RtwRftServiceConnection(SCHEME,HOST,PORT,isSecured);
	
	public RtwExecutionServiceClient(){
		httpClient = rtwRftServiceConnection.getConnection();
	}
	
	/**
	 * Uploads the zip as a multipart POST with the playback uid beside it. The local file is
	 * deleted only after execute returns, so it is kept if the request throws.
	 */
	public void sendTestLogs(String zipFilePath, String playbackUid) throws Exception {
		
		FileUpload uploadedFile = new FileUpload();
		uploadedFile.mimeType = MIME_TYPE_ZIP;
		uploadedFile.file = new File(zipFilePath);

		if(!uploadedFile.file.exists() || !uploadedFile.file.isFile() || !uploadedFile.file.canRead()) {
			System.out.println("RtwFtLogger.generateDeviceTestLogEventPojo() :: File not exist!");
		}
		
		String url = new StringBuilder(String.valueOf(rtwRftServiceConnection.getServerUrlBase()))
		.append(SERVICE_MOB_ACTION_URL).append(ACTION_SEND_RESULTS)
		.toString();
		
		HttpPost request = new HttpPost(url);
			
		HttpEntity entity = fromFileUpload(uploadedFile,RESULT_FILE, playbackUid);
		request.setEntity(entity);
		
		httpClient.execute(request).close();
		
		// Delete 
		uploadedFile.file.delete();
	}	
	
	public void startReport(String playbackUid, String deviceuid) throws Exception {
		
		String url = new StringBuffer(rtwRftServiceConnection.getServerUrlBase())
		.append(SERVICE_MOB_ACTION_URL).append(ACTION_START_REPORT)
		.append(AMPERSAND).append(DEVICEUID_ARG).append(EQUAL_SIGN).append(URLEncoder.encode(deviceuid, UTF8))
		.append(AMPERSAND).append(PLAYBACK_UID).append(EQUAL_SIGN).append(URLEncoder.encode(playbackUid, UTF8))
		.toString();
		
		HttpGet request = new HttpGet(url);
			
		// The response is not used.
		httpClient.execute(request).close();
	}	
	
	/**
	 * Registers an injector with the execution service.
	 *
	 * @param injectoruid
	 *            Id of the injector to register.
	 * @return Map holding the playback uid and, if present, the root target selection uid.
	 * @throws Exception
	 *             Any exception.
	 */
	public Map<String, String> registerInjector(String injectoruid) throws Exception {
		
		// The service path ends in "?action=", so the action name comes first and each further
		// argument is joined with an ampersand.
		String url = new StringBuffer(rtwRftServiceConnection.getServerUrlBase())
		.append(SERVICE_MOB_ACTION_URL).append(ACTION_REGISTER_INJECTOR_ENGINE)
		.append(AMPERSAND).append(INJECTOR_UID).append(EQUAL_SIGN).append(URLEncoder.encode(injectoruid, UTF8))
		.toString();
		
		HttpGet request = new HttpGet(url);
		
		String result = null;
		CloseableHttpResponse response = null;
		// The response is closed in finally, so its pooled connection is released even if reading
		// the body fails.
		try {
			response = httpClient.execute(request);
			result =  EntityUtils.toString(response.getEntity());
		} finally {
			if (response != null) {
				response.close();
			}
		}
		
		// Expects a JSON object with a string playbackUid and an optional rootTargetSelection
		// object carrying uid. A missing playbackUid is stored as null.
		JSONObject jObject = JSONObject.parse(new StringReader(result));
		Map<String, String> resultMap = new HashMap<String, String>();
		resultMap.put(PLAYBACKUID,  (String) jObject.get(PLAYBACKUID));
		JSONObject rObject = (JSONObject)jObject.get("rootTargetSelection");
		if(rObject != null) {
			resultMap.put(UID, (String)rObject.get(UID));		
		}
		
		return resultMap;
	}

	/**
	 * Create a multipart entity from a {@link FileUpload}.
	 *
	 * @param uploadedFile
	 *            Uploaded file.
	 * @param paraName
	 *            Name of the file part.
	 * @param playbackUid
	 *            Playback uid sent along with the file.
	 * @return Created multipart entity.
	 */
	private HttpEntity fromFileUpload(final FileUpload uploadedFile, final String paraName, String playbackUid) {
		// Two parts: the file under paraName, and the playback uid as plain text under
		// "playbackuid".
		HttpEntity reqEntity = MultipartEntityBuilder.create()
				.addPart(paraName,	new FileBody(uploadedFile.file))
				.addPart(PLAYBACK_UID,new StringBody(playbackUid,ContentType.TEXT_PLAIN)).build();
		return reqEntity;
	}
	
}
