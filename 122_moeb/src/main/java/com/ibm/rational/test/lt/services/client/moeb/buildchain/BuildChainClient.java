package com.ibm.rational.test.lt.services.client.moeb.buildchain;

import com.ibm.rational.test.lt.core.moeb.model.transfer.buildchain.ApplicationUploadResult;
import com.ibm.rational.test.lt.core.moeb.model.transfer.buildchain.BuildCancellation;
import com.ibm.rational.test.lt.core.moeb.model.transfer.buildchain.BuildProgress;
import com.ibm.rational.test.lt.core.moeb.services.FileDownload;
import com.ibm.rational.test.lt.core.moeb.services.FileUpload;
import com.ibm.rational.test.lt.core.moeb.services.buildchain.ApplicationFileKind;
import com.ibm.rational.test.lt.core.moeb.services.transfer.json.JSONUtils;
import com.ibm.rational.test.lt.core.moeb.services.transfer.json.JSONUtils.JSONException;
import com.ibm.rational.test.lt.core.moeb.services.transfer.utils.UriUtil;
import com.ibm.rational.test.lt.services.client.moeb.MoebAbstractClient;
import com.ibm.rational.test.lt.services.client.moeb.MoebServiceConnection;
import com.ibm.rational.test.lt.services.client.moeb.MoebServiceConnection.MoebNotLoggedInException;
import com.ibm.rational.test.lt.services.client.moeb.MoebServiceConnection.MoebServerException;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.util.EntityUtils;

/**
 * Client for the build-chain service. Every call targets the IBuildChainService path and picks the
 * operation with an "action" query parameter. All traffic goes through the shared moebConnection
 * passed to the constructor.
 */
public class BuildChainClient extends MoebAbstractClient {

	public BuildChainClient(MoebServiceConnection rmotConnection) {
		super(rmotConnection);
	}
		
	/**
	 * Uploads a new application
	 * @param uploadedFile the application file
	 * @param description the application description
	 * @return the upload result
	 * @throws IOException if a read/write error occurs
	 * @throws MoebServerException if an error occurs on the service
	 * @throws MoebNotLoggedInException if not logged in
	 * @throws ParseException if the JSON response could not be parsed
	 * @throws JSONException if the JSON response does not match the expected definition
	 */
	public ApplicationUploadResult uploadFile(FileUpload uploadedFile, String description) 
			throws IOException, MoebServerException, MoebNotLoggedInException, ParseException, JSONException {
		return uploadFile(uploadedFile, description, null, false, null, null, null, null, false);
	}

	/**
	 * Uploads a new application into a workspace folder, signed with a keystore's alias when
	 * one is given; the optional values are sent only when set.
	 * @see #uploadFile(FileUpload, String)
	 */
	public ApplicationUploadResult uploadFile(FileUpload uploadedFile, String description, String workspaceFolder,
			boolean forceRebuild, FileUpload signingKeystore, String signingKeystorePassword, String signingAlias,
			String signingAliasPassword, boolean keepData)
			throws IOException, MoebServerException, MoebNotLoggedInException, ParseException, JSONException {
		HttpPost request = new HttpPost(moebConnection.getServerUrlBase()
				+"/moeb/service/com.ibm.rational.test.lt.core.moeb.services.buildchain.IBuildChainService/"+"?"+"action=upload");
		// The multipart part names "appfile" and "appdescription" are what the upload action
		// reads. Renaming either breaks the upload.
		MultipartEntity entity = fromFileUpload(uploadedFile, "appfile");		
		entity.addPart("appdescription", new StringBody(description, "text/plain", MoebServiceConnection.CHARSET_DEFAULT));
		addTextPart(entity, "workspacefolder", workspaceFolder);
		addTextPart(entity, "forcerebuild", String.valueOf(forceRebuild));
		if (signingKeystore != null)
			entity.addPart("keystore", new FileBody(signingKeystore.file, signingKeystore.mimeType));
		addTextPart(entity, "keystorepassword", signingKeystorePassword);
		addTextPart(entity, "alias", signingAlias);
		addTextPart(entity, "aliaspassword", signingAliasPassword);
		addTextPart(entity, "keepdata", String.valueOf(keepData));
		request.setEntity(entity);
		HttpResponse response = moebConnection.doRequest(request);
		// The upload reply is read with fromIFrameResponse, not with EntityUtils.toString as the
		// GET actions do. Changing one path to match the other changes how the JSON text is
		// obtained.
		String json = fromIFrameResponse(response);
		// fromJson returns a plain Object. If the reply decodes to another transfer type, this
		// cast throws ClassCastException instead of a JSONException.
		return (ApplicationUploadResult) JSONUtils.fromJson(json, getClass().getClassLoader());
	}
	
	/**
	 * Cancels the build with the given uid
	 * @param uid the build uid
	 * @return the result object 
	 * @throws IOException if a read/write error occurs
	 * @throws MoebServerException if an error occurs on the service
	 * @throws MoebNotLoggedInException if not logged in
	 * @throws JSONException if the JSON response does not match the expected definition
	 */
	public BuildCancellation cancelBuild(String uid) throws IOException, MoebServerException, MoebNotLoggedInException, JSONException {
		HttpGet request = new HttpGet(moebConnection.getServerUrlBase()
				+"/moeb/service/com.ibm.rational.test.lt.core.moeb.services.buildchain.IBuildChainService/"+"?"+"action=buildCancel"+'&'+"uid"+'='+UriUtil.encode(uid));
		HttpResponse response = moebConnection.doRequest(request);
		// The body must be read into a string before consumeContent releases the entity. Swapping
		// the two lines leaves nothing to parse.
		String json = EntityUtils.toString(response.getEntity());
		response.getEntity().consumeContent();
		return (BuildCancellation) JSONUtils.fromJson(json, getClass().getClassLoader());
	}
	
	/**
	 * Gets the progress of the build with the given uid
	 * @param uid the build uid
	 * @param lastKnownProgress the last progress known by the caller
	 * @return the result object 
	 * @throws IOException if a read/write error occurs
	 * @throws MoebServerException if an error occurs on the service
	 * @throws MoebNotLoggedInException if not logged in
	 * @throws JSONException if the JSON response does not match the expected definition
	 */
	public BuildProgress getBuildProgress(String uid, int lastKnownProgress) throws IOException, MoebServerException, MoebNotLoggedInException, JSONException {
		HttpGet request = new HttpGet(moebConnection.getServerUrlBase()
				+"/moeb/service/com.ibm.rational.test.lt.core.moeb.services.buildchain.IBuildChainService/"+"?"+"action=buildProgress"
				+'&'+"uid"+'='+UriUtil.encode(uid)
				+'&'+"progress"+'='+lastKnownProgress);
		HttpResponse response = moebConnection.doRequest(request);
		String json = EntityUtils.toString(response.getEntity());
		response.getEntity().consumeContent();
		return (BuildProgress) JSONUtils.fromJson(json, getClass().getClassLoader());
	}
	
	/**
	 * Downloads an application file
	 * @param uid the application uid
	 * @param kind the kind of file to download
	 * @throws IOException if a read/write error occurs
	 * @throws MoebServerException if an error occurs on the service
	 * @throws MoebNotLoggedInException if not logged in
	 */
	public FileDownload getApplicationFile(String uid, ApplicationFileKind kind) throws IOException, MoebServerException, MoebNotLoggedInException {
		HttpGet request = new HttpGet(moebConnection.getServerUrlBase()
				+"/moeb/service/com.ibm.rational.test.lt.core.moeb.services.buildchain.IBuildChainService/"+"?"+"action=getApplicationFile"
				+'&'+"uid"+'='+UriUtil.encode(uid)
				+'&'+"kind"+'='+UriUtil.encode(kind.name())
				);
		// The entity is neither read nor consumed here. It passes whole to toFileDownload, so the
		// body is still unread when that call starts.
		HttpResponse response = moebConnection.doRequest(request, true, true);
		
		FileDownload fileDownload = toFileDownload(response);
		return fileDownload;
	}
	
	/**
	 * Downloads a browser file
	 * @param kind the kind of file to download
	 * @throws IOException if a read/write error occurs
	 * @throws MoebServerException if an error occurs on the service
	 * @throws MoebNotLoggedInException if not logged in
	 */
	public FileDownload getBrowserFile(ApplicationFileKind kind) throws IOException, MoebServerException, MoebNotLoggedInException {
		HttpGet request = new HttpGet(moebConnection.getServerUrlBase()
				+"/moeb/service/com.ibm.rational.test.lt.core.moeb.services.buildchain.IBuildChainService/"+"?"+"action=getBrowserFile"
				+'&'+"kind"+'='+UriUtil.encode(kind.name())
				);
		HttpResponse response = moebConnection.doRequest(request, true, true);
		
		FileDownload fileDownload = toFileDownload(response);
		return fileDownload;
	}
	
	/**
	 * Downloads an application icon
	 * @param iconPath the icon path
	 * @throws IOException if a read/write error occurs
	 * @throws MoebServerException if an error occurs on the service
	 * @throws MoebNotLoggedInException if not logged in
	 */
	public FileDownload getApplicationIcon(String iconPath) throws IOException, MoebServerException, MoebNotLoggedInException {
		HttpGet request = new HttpGet(moebConnection.getServerUrlBase()
				+"/moeb/service/com.ibm.rational.test.lt.core.moeb.services.buildchain.IBuildChainService/"+"?"+"action=getApplicationIcon"
				+'&'+"appIcon"+'='+UriUtil.encode(iconPath)
				);
		HttpResponse response = moebConnection.doRequest(request, true, true);
		
		FileDownload fileDownload = toFileDownload(response);
		return fileDownload;
	}


	private static void addTextPart(MultipartEntity entity, String name, String value) throws IOException {
		if (value != null)
			entity.addPart(name, new StringBody(value, "text/plain", MoebServiceConnection.CHARSET_DEFAULT));
	}

	/**
	 * Asks the workbench to close once its jobs are done; it does so only when started for the
	 * command line, and otherwise refuses.
	 * @throws MoebServerException if the workbench refuses
	 */
	public void closeWorkbench() throws IOException, MoebServerException, MoebNotLoggedInException {
		HttpGet request = new HttpGet(moebConnection.getServerUrlBase()
				+"/moeb/service/com.ibm.rational.test.lt.core.moeb.services.buildchain.IBuildChainService/"+"?"+"action=closeWorkbench");
		EntityUtils.consume(moebConnection.doRequest(request).getEntity());
	}
}
