package com.ibm.rational.test.lt.server.fs.client;

import com.ibm.rational.test.lt.server.fs.client.TransferManager.FailedTransferException;
import com.ibm.rational.test.lt.server.fs.model.CreateTransferRequest;
import com.ibm.rational.test.lt.server.fs.model.CreateTransferResponse;
import com.ibm.rational.test.lt.server.fs.model.EntryType;
import com.ibm.rational.test.lt.server.fs.model.ObjectFactory;
import com.ibm.rational.test.lt.server.fs.model.ProgressState;
import com.ibm.rational.test.lt.server.fs.model.TransferEntry;
import com.ibm.rational.test.lt.server.fs.model.TransferProgress;
import com.ibm.rational.test.lt.server.fs.util.ContentRangeOfRequest;
import com.ibm.rational.test.lt.server.fs.util.JAXBUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.entity.InputStreamEntity;

/**
 * Runs uploads to the transfer service through a ThreadedHttpClientWorkManager. Each file passes
 * through two queued work items: a PUT that defines the transfer, then a loop that sends the file
 * in chunks. Both run with the same TransferWorkContext.
 */
public class UploadManager implements Runnable {
	ThreadedHttpClientWorkManager<TransferWorkContext> manager;
	URI transferServiceUri;
	String agentId;
	

	/**
	 * Step 1 of uploading to the transfer server. This step tells the server which agent is transferring which file.
	 * The server's response gives the control and append locations used by the next step.
	 */
	private class DefineUploadToServer implements ThreadedHttpClientWorkManager.AttemptNetworkWork<TransferWorkContext> {

		/**
		 * UploadFileToServer is queued only after executePut returns. A non-201 status or an
		 * unreadable body throws before addWork, so the second step never runs for that file.
		 */
		@Override
		public void attemptWork(HttpClient client, TransferWorkContext workParams) throws IOException, FailedTransferException {
			TransferEntry fileEntry = fsFactory.createTransferEntry();
			//
			// We are not sending a structure of files to place, we only send 1 file to place directly in the virtual file system
			fileEntry.setRemoteURI("/");
			// The size is read from the file when the transfer is defined. The chunk loop reads
			// length() again for every chunk, so the file should not change between the two steps.
			fileEntry.setSize(workParams.fileToUpload.length());
			fileEntry.setName(workParams.agentRelativePath);
			fileEntry.setEntryType(EntryType.ENTITY.toString());
			//
			// Create the entity to send to the server
			CreateTransferRequest request = fsFactory.createCreateTransferRequest();
			request.setAgentId(agentId);
			request.setEntry(fileEntry);
			request.setVersion("1.0");
			// The element is rooted as UploadRequest in the common namespace. JAXBUtil serialises
			// it with the ObjectFactory context.
			JAXBElement<CreateTransferRequest> uploadReq = fsFactory.createUploadRequest(request);
			uploadReq.setValue(request);
			HttpEntity uploadReqEntity = JAXBUtil.createHttpEntity(ObjectFactory.class, uploadReq);
			//
			// Send the request as a PUT
			workParams.transResp = executePut(client, uploadReqEntity, null, transferServiceUri);
			//
			// send back to thread manager for next step
			manager.addWork(new UploadFileToServer(), workParams);
		}
		
	}
	
	/**
	 * Step 2 of uploading. It polls the control URI and, while the server reports
	 * OPENED_APPENDING, posts the next chunk starting at the acknowledged offset. Only
	 * CLOSED_SUCCESS at the end counts as success.
	 */
	private class UploadFileToServer implements ThreadedHttpClientWorkManager.AttemptNetworkWork<TransferWorkContext> {

		@Override
		public void attemptWork(HttpClient client, TransferWorkContext workParams) throws IOException, FailedTransferException {
			URI uriControl = null;
			URI uriAppend = null;
			try {
				// Only the paths come from the server's response. Scheme, host and port always
				// come from transferServiceUri, so both URIs point at the same server as the PUT.
				uriControl = URIUtils.createURI(transferServiceUri.getScheme(), transferServiceUri.getHost(), transferServiceUri.getPort(),
						workParams.transResp.getControlUri(), null, null);
				uriAppend = URIUtils.createURI(transferServiceUri.getScheme(), transferServiceUri.getHost(), transferServiceUri.getPort(), 
						workParams.transResp.getPostToUri(), null, null);
			} catch (URISyntaxException e) {
				throw new FailedTransferException(e);
			}
			TransferProgress p = executeGet(client, uriControl);
			// OPENED_NEW and every CLOSED_ state leave the loop. After that, anything but
			// CLOSED_SUCCESS is reported as a failure.
			while (p.getState().equals(ProgressState.OPENED_APPENDING) || p.getState().equals(ProgressState.OPENED_PAUSED)) {
				if (p.getState().equals(ProgressState.OPENED_PAUSED)) {
					//
					// We are waiting for the server, let's not send data just yet. Idle for a little bit
					try {
						// The server paused the transfer, so wait 5 seconds and poll the control
						// URI again before sending anything.
						Thread.sleep(5 *1000);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
						throw new FailedTransferException(e);
					}
				} else {
					//
					// how much can we write
					InputStream fOut = null;
					try {
						// The file is reopened for every chunk and closed in the finally block, so
						// no stream is held during the pause or between polls.
						fOut = new FileInputStream(workParams.fileToUpload);
						InputStreamEntity entity;
						// seek to where we should be
						fOut.skip(p.getAcked());
						// can't write more than the file contents, at most write one chunk
						long maxWrite = Math.min(1000000L, workParams.fileToUpload.length() - p.getAcked());
						entity = new InputStreamEntity(fOut, maxWrite);
						// The end offset is inclusive. The first full chunk of a large file covers
						// 0 to 999,999 with length 1,000,000.
						ContentRangeOfRequest range = new ContentRangeOfRequest(p.getAcked(), p.getAcked() + maxWrite -1, maxWrite);
						Header[] hdrs = new Header[] { range.asHeader() };
						// The POST must return 200. Its parsed progress is replaced by the control
						// GET that follows, so the loop is always driven by the control URI's
						// state.
						p = executePost(client, entity, hdrs, uriAppend);
					} finally {
						if (fOut != null) {
							fOut.close();
						}
					}
				}
				p = executeGet(client, uriControl);
			}
			// The message names the agent, the control URI and the final state.
			if (!p.getState().equals(ProgressState.CLOSED_SUCCESS)) {
				throw new FailedTransferException("Unexpected state returned from request from "+agentId+" of "+uriControl+". State = "+p.getState().toString());
			}
		}
	}
	
	private ObjectFactory fsFactory = new ObjectFactory();
	
	/**
	 * agentId is sent in every CreateTransferRequest and appears in every failure message.
	 */
	public UploadManager(ThreadedHttpClientWorkManager.CreateNewHttpClient clientCreator, int maxWorkers, URI transferServiceUri, String agentId) {
		this.manager = new ThreadedHttpClientWorkManager<TransferWorkContext>(clientCreator, maxWorkers);
		this.transferServiceUri = transferServiceUri;
		this.agentId = agentId;
	}
	/**
	 * Add the file to be uploaded to the transfer server.
	 * <p>
	 * The uploaded file will be named the same name as that of the name of the file passed in. 
	 * @param file
	 */
	public void addUpload(File file) {
		// File.getName drops the directory part, so only the last path segment becomes the name on
		// the server.
		addUpload(file.getName(), file);
	}
	/**
	 * Add the file to the queue of files to be uploaded. The file you want to send to the transfer service 
	 * server is provided via a local file in <code>file</code>; on the server it is named <code>nameOfServer</code>.
	 * 
	 * @param nameOfServer IN the name the file is given on the server
	 * @param file IN The file to place on the server
	 */
	public void addUpload(String nameOfServer, File file) {
		// Each upload gets its own context, so transfers running on different workers never share
		// a transResp.
		TransferWorkContext cxt = new TransferWorkContext();
		cxt.fileToUpload = file;
		cxt.agentRelativePath = nameOfServer;
		manager.addWork(new DefineUploadToServer(), cxt);
	}
	//--------------------------------------------------------------------
	//-- Internal classes
	//-- -----------------------------------------------------------------
	private static class TransferWorkContext {
		/**
		 * Null until DefineUploadToServer stores the PUT response. UploadFileToServer reads it for
		 * the control and append paths.
		 */
		CreateTransferResponse transResp = null;
		File fileToUpload;
		String agentRelativePath;
	}
	
	//--------------------------------------------------------------------
	//-- Helper for HttpClient derivatives
	//-- -----------------------------------------------------------------
	/**
	 * Helper method to reduce complexity and redundant code around doing a <code>GET</code>
	 * operation on HttpClient. The method will assert on success of the request and convert the resulting
	 * response into a JAXBElement of <code>T</code>and then return that object.
	 * @param <T> JAXB annotated object to de-serialize back into
	 * @param client IN http client to use
	 * @param uriOfResource IN resource to hit
	 * @return returnd parsed type <code>T</code>
	 * @throws IOException 
	 * @throws FailedTransferException throw when the response http status is not 200 or if the response can't parse back into JAXB object
	 */
	@SuppressWarnings("unchecked")
	<T> T executeGet(HttpClient client, URI uriOfResource) throws IOException, FailedTransferException {
		// A GET succeeds only on 200. The status is checked before the body is parsed.
		HttpGet getMethod = new HttpGet(uriOfResource);
		HttpResponse response = client.execute(getMethod);
		statusCodeAssert(response, uriOfResource.toString(), HttpStatus.SC_OK);
		// T is inferred from the caller's assignment. A response of another type fails with
		// ClassCastException at the caller, not here.
		return convertEntity(response.getEntity(), uriOfResource.toString());
	}
	/**
	 * Helper method to reduce complexity and redundant code around doing a <code>POST</code>
	 * operation on HttpClient. The method will assert on success of the request and convert the resulting
	 * response into a JAXBElement of <code>T</code>and then return that object. The content
	 * to execute the post on is provided by <code>entity</code>
	 * @param <T> JAXB annotated object to de-serialize back into
	 * @param client IN http client to use
	 * @param entity IN entity which will be sent along with the post
	 * @param additional IN allows for additional header to be associated with the post
	 * @param uriOfResource IN resource to hit
	 * @return returnd parsed type <code>T</code>
	 * @throws IOException 
	 * @throws FailedTransferException throw when the response http status is not 200 or if the response can't parse back into JAXB object
	 */
	@SuppressWarnings("unchecked")
	<T> T executePost(HttpClient client, HttpEntity entity, Header[] additional, URI uriOfResource) throws IOException, FailedTransferException {
		// Like executeGet, a POST is accepted only on 200. Extra headers are added after the
		// entity is set.
		HttpPost postMethod = new HttpPost(uriOfResource);
		postMethod.setEntity(entity);
		if (additional != null) {
			for (Header hdr : additional) {
				postMethod.addHeader(hdr);
			}
		}
		HttpResponse response = client.execute(postMethod);
		statusCodeAssert(response, uriOfResource.toString(), HttpStatus.SC_OK);
		return convertEntity(response.getEntity(), uriOfResource.toString());
	}
	/**
	 * Helper method to reduce complexity and redundant code around doing a <code>PUT</code>
	 * operation on HttpClient. The method will assert on success of the request and convert the resulting
	 * response into a JAXBElement of <code>T</code>and then return that object. The content
	 * to execute the post on is provided by <code>entity</code>
	 * <p>
	 * The <code>PUT</code> request is considered successful if the returned HTTP status == <code>HttpStatus.SC_CREATED</code>
	 * @param <T> JAXB annotated object to de-serialize back into
	 * @param client IN http client to use
	 * @param entity IN entity which will be sent along with the put
	 * @param additional IN allows for additional header to be associated with the put request
	 * @param uriOfResource IN resource to hit
	 * @return returnd parsed type <code>T</code>
	 * @throws IOException 
	 * @throws FailedTransferException throw when the response http status is not 201 or if the response can't parse back into JAXB object
	 */
	@SuppressWarnings("unchecked")
	<T> T executePut(HttpClient client, HttpEntity entity, Header[] additional, URI uriOfResource) throws IOException, FailedTransferException {
		HttpPut postMethod = new HttpPut(uriOfResource);
		postMethod.setEntity(entity);
		if (additional != null) {
			for (Header hdr : additional) {
				postMethod.addHeader(hdr);
			}
		}
		HttpResponse response = client.execute(postMethod);
		// A PUT is accepted only on 201 Created, unlike GET and POST.
		statusCodeAssert(response, uriOfResource.toString(), HttpStatus.SC_CREATED);
		return convertEntity(response.getEntity(), uriOfResource.toString());
	}
	
	/**
	 * Helper method to convert an JAXB Element from an <code>HttpEntity</code>
	 * 
	 * @param <T>
	 * @param entity IN entity wrapping the serialized JAXB object 
	 * @param resouceName name of the request
	 * @return JAXB object
	 * @throws IOException
	 * @throws FailedTransferException
	 */
	@SuppressWarnings("unchecked")
	<T> T convertEntity(HttpEntity entity, String resouceName) throws IOException, FailedTransferException {
		InputStream in = entity.getContent();
		try {
			// The root element must be one registered in ObjectFactory. The value returned is the
			// element's content, not the JAXBElement.
			JAXBElement<T> respEle = (JAXBElement<T>) JAXBUtil.streamIn(ObjectFactory.class, in);
			return respEle.getValue();
		} catch (JAXBException e) {
			e.printStackTrace();
			// JAXB errors are wrapped so callers only deal with IOException and
			// FailedTransferException.
			throw new FailedTransferException("Unable to understand server's response from "+agentId+" of "+resouceName+". ", e);
		} finally {
			// The response stream is closed whether parsing succeeds or fails.
			if (in != null) { in.close(); }
		}
	}
	/**
	 * Helper method to help the caller exclude jump through the hurdles of the HttpClient API 
	 * to just assert that the HTTP status code is what was expected.
	 * @param response
	 * @param resouceName
	 * @param allowedCodes
	 * @throws FailedTransferException Throw when the status code is not allowed
	 */
	void statusCodeAssert(HttpResponse response, String resouceName, int... allowedCodes) throws FailedTransferException {
		// With no allowed codes given, every response is rejected.
		for (int code : allowedCodes) {
			if (response.getStatusLine().getStatusCode() == code) {
				return;
			}
		}
		// Release the connection by closing the unread response body.
		HttpEntity entity = response.getEntity();
		if (entity != null) {
			try {
				InputStream in = entity.getContent();
				if (in != null) { in.close(); }
			} catch (IOException e) {
				// ignored, the status failure below is reported instead
			}
		}
		// The message carries the reason phrase, not the numeric status.
		throw new FailedTransferException("Unexpected status returned from request from "+agentId+" of "+resouceName+". Reason: "+response.getStatusLine().getReasonPhrase());
	}

	@Override
	public void run() {
		// Queued steps are processed by the manager's run on this thread's call.
		manager.run();
	}

	
}
