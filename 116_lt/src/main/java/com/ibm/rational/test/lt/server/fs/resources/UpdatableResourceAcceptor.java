/*
 * Accepts uploads of single files as transfers that a client fills by appending data in pieces.
 * createTransferId registers a transaction, a progress document and a target file. getResource
 * sends the first path segment to the progress provider or the uploaded-files provider; for
 * "append" it wraps the file resource and its transaction in an AppendableResource. Each append
 * holds the transaction's lock while it checks the client's offset against the file's length and
 * then streams the data onto the file's end, republishing progress as it goes. Access to the map
 * of transactions is guarded by a lock on the map.
 */
package com.ibm.rational.test.lt.server.fs.resources;

import com.ibm.rational.test.lt.server.fs.model.CreateTransferResponse;
import com.ibm.rational.test.lt.server.fs.model.ObjectFactory;
import com.ibm.rational.test.lt.server.fs.model.ProgressState;
import com.ibm.rational.test.lt.server.fs.model.TransferProgress;
import com.ibm.rational.test.lt.server.fs.resources.impl.AbstractResourceBase;
import com.ibm.rational.test.lt.server.fs.resources.impl.URIEntity;
import com.ibm.rational.test.lt.server.fs.resources.impl.URIEntityResource;
import com.ibm.rational.test.lt.server.fs.resources.impl.URIStringEntity;
import com.ibm.rational.test.lt.server.fs.security.DirectoryMappedSecurity;
import com.ibm.rational.test.lt.server.fs.util.JAXBUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.UUID;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;

/**
 * HTTP file transfer resource acceptor implementation.
 */
public class UpdatableResourceAcceptor extends AbstractResourceBase implements
		IResourceAcceptor, IResourceProvider {
	
	String PROGRESS_PATH = "progress";
	String FILES_PATH = "files";
	String APPEND = "append";

	/**
	 * Read buffer size in bytes, taken from a system property with a default of 4096; a value that
	 * is not a number makes construction throw NumberFormatException.
	 */
	int FILEBUFFERSIZE = Integer.parseInt(System.getProperty("rptserverFileTransferBuffer", "4096"));
	/**
	 * Least time between progress publications during one append, 2000 ms by default.
	 */
	long MAX_PROGRESS_UPDATE_TIME_MS = Long.parseLong(System.getProperty("rptserverProgressUpdateFreqMs", "2000"));

	
	private static ObjectFactory fsFactory = new ObjectFactory();
	
	/**
	 * State of one upload, whose progress is served as an XML string; each change to progress must
	 * be followed by postUpdate, or readers see the old text.
	 */
	static class UpdateTransaction extends URIStringEntity<UpdateTransaction> {
		String resourceName;
		TransferProgress progress = fsFactory.createTransferProgress();
		String guid;
		File localFile;
		
		public UpdateTransaction(String modelUri, String resourceName, long expectedLength) {
			super(modelUri);
			progress.setState(ProgressState.OPENED_APPENDING);
			progress.setLength(expectedLength);
			guid = UUID.randomUUID().toString();
			this.resourceName = resourceName;
			// Publishing here gives the entity text before any append happens.
			postUpdate(this);
		}
		
		@Override
		public UpdateTransaction fromString(String updateStr) {
			return null;
		}

		@Override
		public String toString(UpdateTransaction obj) {
			// If JAXB fails, the stack trace is printed and whatever text was buffered, possibly
			// empty, is returned as the progress.
			StringBuffer objAsStr = new StringBuffer();
			try{
				@SuppressWarnings("rawtypes")
				JAXBElement xmlElement = fsFactory.createTransferUpdateProgress(obj.progress);
				JAXBUtil.streamOut(ObjectFactory.class, objAsStr, xmlElement);
			} catch (JAXBException e) {
				e.printStackTrace();
			}			
			return objAsStr.toString();
		}

		@Override
		public String getContentType() {
			return "application/xml";
		}
	}
	
	/**
	 * Keyed by the plain resource name given to createTransferId, so a second transfer with the
	 * same name replaces the earlier entry.
	 */
	HashMap<String, UpdateTransaction> updateTransactions = new HashMap<String, UpdateTransaction>();
	private DirectoryMappedSecurity security = new DirectoryMappedSecurity();
	
	private LocalManifestProvider progressResourceProvider;
	private LocalManifestProvider uploadedFilesResourceProvider;
	private String virtualName;
	
	//TODO: for large files we could memory map the file - look into
	
	public UpdatableResourceAcceptor(String virtualName, File parentDir) {
		// For a virtualName of "/fs/", progress lives under "/fs/progress/" and files under
		// "/fs/files/".
		progressResourceProvider = new LocalManifestProvider(virtualName + PROGRESS_PATH + "/");
		uploadedFilesResourceProvider = new LocalManifestProvider(virtualName + FILES_PATH + "/");
		
		this.virtualName = virtualName;
		// createTransferId resolves each upload's local file through this mapping.
		security.addMappingFirst(virtualName, parentDir);
	}
	
	public IURIEntity getEntityRef() throws IOException {
		try {
			return new URIEntity(virtualName);
		} catch (URISyntaxException e) {
			throw new IOException(e);
		}
	}
	
	/**
	 * Verify whether the data can be added on the end of this file
	 * If not supported be rest interface a 409 code is generated
	 * 
	 * The subclass or wrapping class can override this method to implement any special needs
	 * 
	 * @param transaction
	 * @param appendOffset
	 * @param resourceLen - may be -1 in case where we don't know when we will be at end of stream
	 * 
	 * @throws ClientError 
	 */
	void appendCheckPreConditions(UpdateTransaction transaction, long appendOffset, long resourceLen) throws ClientError {
		//First lets check to ensure that the client is within their bounds and then setup for appending
		if (transaction.progress.getState() != ProgressState.OPENED_APPENDING)
			throw new ClientError(409, "Unable to append to '" + transaction.resourceName + "' since the resource is not in append mode and is in " + transaction.progress.getState().toString());
		
		File serverFile = transaction.localFile;
		// Bytes already on disk are the file's length, or 0 if the file does not exist yet.
		long committedBytes = serverFile.exists() ? serverFile.length() : 0;
		long expectedFinalSize = transaction.progress.getLength();
		
		// The committed count is published before the offset check, so a client that gets a 409
		// can read the correct resume point from the progress document.
		if (transaction.progress.getAcked() != committedBytes) {
			transaction.progress.setAcked(committedBytes);
			transaction.postUpdate(transaction);

		}
		// Example: expected length 1000 with 600 bytes on disk; an append at offset 600 passes,
		// one at offset 500 is rejected.
		if (appendOffset != committedBytes) {
			throw new ClientError(409, "Content-Range please re-sync and post starting at committed bytes");
		}
		// Example: offset 600 plus 500 bytes exceeds 1000 and is rejected; 600 plus 400 passes.
		if (appendOffset+resourceLen > expectedFinalSize) {
			throw new ClientError(409, "Attempting to append past end of stream");

		}
	}
	/**
	 * appends the data to the existing resource
	 * @param update
	 * @param appendOffset
	 * @param resourceData
	 * @param resourceLen, maybe -1 in case where we do not know the resource length
	 * 
	 * @throws IOException, ClientError
	 */
	public long appendIncomingData(UpdateTransaction update, long appendOffset, InputStream resourceData, long resourceLen) throws IOException, ClientError {
		long totalWritten = 0;
		byte bytes[] = new byte[FILEBUFFERSIZE];
		long nextUpdateTime = System.currentTimeMillis() + MAX_PROGRESS_UPDATE_TIME_MS;

		FileOutputStream fOut = null;
		try  {
			//FIXME we should presetup
			fOut = new FileOutputStream(update.localFile,true);
			// Each read asks for at most one buffer and no more than the remaining resourceLen;
			// with a negative resourceLen it reads full buffers until end of stream. Example:
			// buffer 4096 and resourceLen 5000 reads 4096, then 904, then stops.
			for (long bytesToRead = resourceLen < 0 ? bytes.length : Math.min(bytes.length, resourceLen);bytesToRead > 0;bytesToRead = resourceLen < 0 ? bytes.length : Math.min(bytes.length, resourceLen)) {
				//FIXME add in error handling for socket errors so we can recover nicely
				int read = resourceData.read(bytes,0,(int)bytesToRead);
				if (read == -1) break;
				fOut.write(bytes,0,read);
				resourceLen -= read;
				totalWritten += read;
				
				// Publishes progress mid-stream at most about once per interval, using the channel
				// size as the acked count.
				if (System.currentTimeMillis() > nextUpdateTime) {
					nextUpdateTime =System.currentTimeMillis() + MAX_PROGRESS_UPDATE_TIME_MS; 
					update.progress.setAcked(fOut.getChannel().size());
					update.postUpdate(update);
				}
			}
		} finally {
			// Runs on failure too, so acked always matches what reached the file, and the transfer
			// closes successfully once the file reaches the expected length.
			if (fOut != null)
				fOut.close();
			long fileLen = update.localFile.length();
			update.progress.setAcked(fileLen);
			if (fileLen >= update.progress.getLength()) {
				update.progress.setState(ProgressState.CLOSED_SUCCESS);
			}
			update.postUpdate(update);
		}
		// Bytes written by this call only, not the file's total length.
		return totalWritten;
	}
	
	public IResource getResource(String[] parts) throws IOException {
		IResource resource = null;
		
		// An empty path is the acceptor itself; a first segment that is not recognized returns
		// null.
		if (parts.length == 0)
			resource = this;
		else {
			String curPath = parts[0];
			if (curPath.compareTo(PROGRESS_PATH) ==0) {
					resource=	progressResourceProvider.getResource(LocalManifestProvider.chomp(parts));
			} else
			if (curPath.compareTo(FILES_PATH) ==0) {
				resource =	uploadedFilesResourceProvider.getResource(LocalManifestProvider.chomp(parts));
			} else 
			if (curPath.compareTo(APPEND) ==0) {
				// An append path finds its file like a files path does, then looks up the
				// transaction by the last path segment; with no transaction, the plain file
				// resource is returned and cannot be appended to.
				resource =	uploadedFilesResourceProvider.getResource(LocalManifestProvider.chomp(parts));
				if (resource != null) {
					//--append - allocate append type
					UpdateTransaction trans = null;
					synchronized (updateTransactions) {
						trans = updateTransactions.get(parts[parts.length-1]);
					}
					if (trans != null) {
						AppendableResource postRsc = new AppendableResource();
						postRsc.resource = resource;
						postRsc.update = trans;
						resource = postRsc;
					}
				}
			}
		}
		
		return resource;
	}
	
	/**
	 * Context related resource that is passed back indicates if it can be updated
	 */
	class AppendableResource extends AbstractResourceBase implements
			IResourceUpdatable {
		IResource resource;
		UpdateTransaction update;
		
		@Override
		public boolean isImplementorOf(Class<?> interfaceClaz) {
			// Asking for IResourceUpdatable, or for any type it extends, is answered by this
			// wrapper.
			if (interfaceClaz.isAssignableFrom(IResourceUpdatable.class))
				return true;
			return resource.isImplementorOf(interfaceClaz);
		}

		@Override
		public <P> P getProxy(Class<P> interfaceClaz) {
			if (interfaceClaz.isAssignableFrom(IResourceUpdatable.class))
				return (P)this;
			return resource.getProxy(interfaceClaz);
		}

		@Override
		public long appendToTransfer(long appendOffset,InputStream resourceData, long resourceLen)
		throws IOException, ClientError {
			// Locking the transaction keeps concurrent appends from interleaving between the
			// length check and the write.
			synchronized (update) {
				appendCheckPreConditions(update, appendOffset,resourceLen);
				return appendIncomingData(update, appendOffset,resourceData,resourceLen);
			}
		}

		@Override
		public IURIEntity getEntityRef() throws IOException {
			return resource.getEntityRef();
		}

		@Override
		public TransferProgress getProgress() {
			return update.progress;
		}

	}
	
	public void addResource(IResource rsc, String nameInContainer)
			throws IOException {
		// Resources are never added directly; uploads only start through createTransferId.
		throw new IOException("No permission");
	}

	public CreateTransferResponse createTransferId(String[] fullVirtualPathTransfer, long expectedLength) throws SecurityException, IOException {
		// Only single-segment names are accepted.
		if (fullVirtualPathTransfer.length != 1)
			throw new SecurityException("No directoried transfers");
		String nameOfResourceToBeCreated = fullVirtualPathTransfer[0];
		
		// The model URI is the progress container's name plus the URL-encoded resource name, so "a
		// b.txt" becomes "a+b.txt".
		UpdateTransaction trans = new UpdateTransaction(progressResourceProvider.getContainer().getVirtualName() + URLEncoder.encode(nameOfResourceToBeCreated) , nameOfResourceToBeCreated, expectedLength);
		trans.localFile = security.checkSecurity(progressResourceProvider.getContainer(),
				nameOfResourceToBeCreated);
		uploadedFilesResourceProvider.addFileResource(trans.localFile,
				nameOfResourceToBeCreated);
		progressResourceProvider.addResource(new URIEntityResource(trans),
				nameOfResourceToBeCreated);
		
		synchronized (updateTransactions) {
			// The transaction goes into the map only after both providers know the resource, so an
			// append lookup never finds a transaction without its file.
			updateTransactions.put(nameOfResourceToBeCreated, trans);
		}
		CreateTransferResponse transferResponse = fsFactory.createCreateTransferResponse();
		transferResponse.setControlUri(progressResourceProvider.getContainer().getVirtualName() + URLEncoder.encode(nameOfResourceToBeCreated));
		// This URI has the shape that getResource's append branch expects: virtualName, then
		// "append/", then the encoded name.
		transferResponse.setPostToUri(virtualName +APPEND +"/"+ URLEncoder.encode(nameOfResourceToBeCreated));
		transferResponse.setLogToUri("/logging");
		transferResponse.setTransferId(nameOfResourceToBeCreated);
		transferResponse.setVersion("1.0");
		return transferResponse;
	}


	public URI getProviderBase() {
		URI uri  = null;
		try {
			uri = new URI(virtualName);
		} catch (URISyntaxException e) {
			// An unparseable virtualName surfaces here as an unchecked exception.
			throw new RuntimeException(e);
		}
		return uri;
	}

}
