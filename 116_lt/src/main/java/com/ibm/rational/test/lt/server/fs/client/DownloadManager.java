/*
 * Downloads every entry of a remote container into local files, and walks into subdirectories by
 * fetching each one's container and sending it through the same inherited transfer loop. Each
 * local directory has an ETag record, loaded from or created beside that directory, that maps
 * entry names to the ETag, modification time and size seen at the last download. When the local
 * file still matches its record, the entry is either skipped outright or requested with that ETag
 * so the server can answer 304. startDownload drives the whole walk and then writes every ETag
 * record it touched back to disk.
 */
package com.ibm.rational.test.lt.server.fs.client;

import com.ibm.rational.test.lt.server.fs.model.CustomStat;
import com.ibm.rational.test.lt.server.fs.model.EntryType;
import com.ibm.rational.test.lt.server.fs.model.ObjectFactory;
import com.ibm.rational.test.lt.server.fs.model.TransferContainer;
import com.ibm.rational.test.lt.server.fs.model.TransferEntry;
import com.ibm.rational.test.lt.server.fs.model.TransferOverallResults;
import com.ibm.rational.test.lt.server.fs.security.DirectoryMappedSecurity;
import com.ibm.rational.test.lt.server.fs.security.ISecurityStack;
import com.ibm.rational.test.lt.server.fs.util.JAXBUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBElement;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.util.EntityUtils;

/**
 * Downloads the entries of a container, recursing into directories and keeping
 * a per-directory ETag cache so unchanged files are not downloaded again.
 */
public class DownloadManager extends TransferManager {

	/**
	 * ETag records keyed by local directory. getDirectoriesETagDB fills this lazily, and
	 * startDownload writes each record to ETAG_DB_NAME inside its directory once the transfer
	 * succeeds.
	 */
	HashMap<File, DeploymentFileInfoModel> directoryToETagDBMap = new HashMap<File, DeploymentFileInfoModel>();
	/**
	 * Counts files skipped without any request because the manifest's ETag equalled the stored
	 * one. startDownload reports it as a custom stat.
	 */
	private int numberCachedByManifest = 0;
	ISecurityStack secureBinder;
	/**
	 * When false, directory entries are still created locally but their contents are not fetched.
	 */
	boolean recurseIntoDirectories = true;
	/** the local files of the entries downloaded or found cached */
	private final List<URI> localDownloads = Collections.synchronizedList(new ArrayList<URI>());
	
	
	
	
	public DownloadManager(HttpClient client, ISecurityStack securityStack) {
		this.client = client;
		this.secureBinder = securityStack;
	}

	public List<URI> getLocalDownloads() {
		return localDownloads;
	}

	/**
	 * Fetches and parses the XML manifest of a container. The body is read before the status check
	 * so a non-200 reply's text can be appended to the ManifestException message. A body that
	 * fails to parse is rethrown as IOException.
	 */
	public TransferContainer getContainer (URI uriContainer) throws IOException, TransferManager.ManifestException{
		HttpGet httpGet = new HttpGet(uriContainer);
		httpGet.setHeader("Accept", "application/xml");
		HttpResponse response = client.execute(httpGet);
		HttpEntity entity = response.getEntity();
		String manifestXml = "";
		if (entity != null){
			manifestXml = EntityUtils.toString(entity);
		}
    	if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
    		throw new TransferManager.ManifestException(response.getStatusLine().getReasonPhrase() + ": " + manifestXml);
    	try {
			@SuppressWarnings("unchecked")
			JAXBElement<TransferContainer> model = (JAXBElement<TransferContainer>)JAXBUtil.streamIn(ObjectFactory.class, manifestXml);
			return model.getValue();
		} catch (Exception e) {
			throw new IOException(e);
		}
	}
	/**
	 * Transfers the whole container tree and records the elapsed time. ETag records are persisted
	 * only when the transfer returns normally.
	 */
	public TransferOverallResults startDownload (URI uriContainer, TransferContainer container) throws InterruptedException, TransferManager.FailedTransferException{
		long timeStart = System.currentTimeMillis();
		TransferOverallResults results = fsFactory.createTransferOverallResults();
		try{
			doStartTransfer(uriContainer, container, results);
			long timeEnd = System.currentTimeMillis();
			results.setTransferTimeMs(timeEnd - timeStart);
			
	        // A record that fails to save is only printed, so the remaining directories are still
	        // written.
	        Iterator<File> cacheIter = directoryToETagDBMap.keySet().iterator();
	        while (cacheIter.hasNext()){
	        	try{
		        	File cacheDbFile = cacheIter.next();
		        	DeploymentFileInfoModel cacheDb = directoryToETagDBMap.get(cacheDbFile);
		        	cacheDb.persistToFile(new File(cacheDbFile, ETAG_DB_NAME));
	        	} catch (Exception e){
	        		e.printStackTrace();
	        	}
	        }
			return results;
		} finally{
			// Runs even when the transfer throws, so listeners always get the manifest-cache count
			// and the completion event.
			CustomStat testIfCachingCorrectly = fsFactory.createCustomStat();
			testIfCachingCorrectly.setName("int.numberCachedByManifest");
			testIfCachingCorrectly.setValue(String.valueOf(numberCachedByManifest));
			results.getCustoms().add(testIfCachingCorrectly);
			completeEvent(results);
		}
	}
	
	/**
	 * Puts a mapping from the directory's remote URI to targetDir first in the security binder,
	 * then fetches the child container and transfers its entries. Any failure, including a failed
	 * child transfer or a network error, comes out as SecurityException, which performTransfer
	 * treats as final and does not retry.
	 */
	protected void recurseIntoDir(URI dirUri, TransferContainer parentContainer, 
			TransferEntry parentEntry, File targetDir, TransferOverallResults results) throws IOException, SecurityException{
		((DirectoryMappedSecurity)secureBinder).addMappingFirst(parentEntry.getRemoteURI(), targetDir);
		try{

			//1. Get container
			TransferContainer childContainer = getContainer(dirUri);
			//2. do remote work
			doStartTransfer(dirUri, childContainer, results);
		} catch (Exception e){
			throw new SecurityException(e);
		}		
	}
	
	@Override
	protected void performTransferGuts(URI uriContainer,
			TransferContainer container, TransferEntry entry,
			TransferOverallResults results) throws IOException, SecurityException, InterruptedException, URISyntaxException {
		
		// checkSecurity returns the local file this entry is written to.
		File targetFile = secureBinder.checkSecurity(container, entry);
		// The download URI reuses the container's scheme, host and port (the scheme default when
		// the URI has no port) and takes the entry's remote URI as its path.
		URI uri = URIUtils.createURI(uriContainer.getScheme(), uriContainer.getHost(), getPort(uriContainer), entry.getRemoteURI(), null, null);
		
		if (entry.getEntryType().equals(EntryType.DIRECTORY.value())){
			// mkdirs returning true counts as a zero-byte transfer. A false result, meaning the
			// directory already exists or could not be made, counts as cached.
			boolean wasDirCreated = targetFile.mkdirs();
			if (wasDirCreated) successfulTransfer(results, 0);
			else successfulCached(results);
			if (recurseIntoDirectories)
				recurseIntoDir(uri, container, entry, targetFile, results);
			return;
		} 
		String acceptHdrValue = "application/octet-stream";
		// The ETag record belongs to the file's parent directory and is keyed by entry name.
		DeploymentFileInfoModel etagStoreModel = getDirectoriesETagDB(targetFile.getParentFile());
		// Non-null only when a stored ETag exists and the local file's timestamp and size still
		// match it.
		String etagValueToAdd = getETagForTargetFile(etagStoreModel, targetFile, entry.getName());
		HttpGet httpget = new HttpGet(uri);
		httpget.setHeader("Accept", acceptHdrValue);
		if (etagValueToAdd != null){
			// When the manifest advertises the same ETag, the local file is taken as current and
			// no request is sent.
			if (entry.getCache() != null && entry.getCache().getCacheScheme().equals("ETag")){
				if (entry.getCache().getCacheValue().compareTo(etagValueToAdd) == 0){
					numberCachedByManifest++;
					localDownloads.add(targetFile.toURI());
					successfulCached(results);
					return;
				}
			}
			// Otherwise the stored ETag is sent so the server may reply 304 instead of sending the
			// body.
			httpget.addHeader("ETag", etagValueToAdd);
		}
		HttpResponse response =  client.execute(httpget);
		HttpEntity entity = null;
		try{
			entity = response.getEntity();
			// On 304 the local file is kept and counted as cached.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_NOT_MODIFIED) {
				localDownloads.add(targetFile.toURI());
				successfulCached(results);
			} else if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK && entity != null){
				// On 200 with a body, the local file is overwritten with the response.
				FileOutputStream fOut = new FileOutputStream(targetFile);
				try{
					entity.writeTo(fOut);
					fOut.flush();
				} finally{
					fOut.close();
				}
				// Cleared so the finally block does not consume an entity that has already been
				// fully written.
				entity = null;
				// The new record takes the file's fresh timestamp and size, so the next run trusts
				// it only until the file changes. With no ETag header, the entry keeps whatever
				// getETagForTargetFile left for it.
				Header realETag = response.getFirstHeader("ETag");
				if (realETag != null){
					DeploymentFileInfoModel.ETagStorageEntry etagCached = new DeploymentFileInfoModel.ETagStorageEntry(realETag.getValue(), 
							targetFile.lastModified(), targetFile.length());
					etagStoreModel.getMap().put(entry.getName(), etagCached);
				}
				localDownloads.add(targetFile.toURI());
				successfulTransfer(results, targetFile.length());
			} else {
				// Other status codes record an error but throw nothing, so the entry is not
				// retried and its pre-charged error count stays in place.
				errorTransfer(results, "Unexpected status code=" + response.getStatusLine().getStatusCode() + ", downloading " + entry.getRemoteURI());
			}
		} finally{
			// Releases the connection when the body was not written out, as on 304 or error
			// replies.
			if (entity != null){
				entity.consumeContent();
			}
		}
	}
	
	/**
	 * Returns the ETag record for a directory, loading it from disk on first use. An unreadable
	 * file is replaced by an empty record, and that empty record overwrites the file when the
	 * records are persisted.
	 */
	private DeploymentFileInfoModel getDirectoriesETagDB(File directory){
		DeploymentFileInfoModel etagDB = directoryToETagDBMap.get(directory);
		if (etagDB == null)
		{	
			
			File etagDBFile = new File(directory,ETAG_DB_NAME);
			if (etagDBFile.exists())
			{
				try{
					etagDB = DeploymentFileInfoModel.loadFromFile(etagDBFile);
					directoryToETagDBMap.put(directory, etagDB);
				}catch(Exception e){
					e.printStackTrace();
					etagDB = new DeploymentFileInfoModel();
					directoryToETagDBMap.put(directory, etagDB);
				}
			}
			else
			{
				etagDB = new DeploymentFileInfoModel();
				directoryToETagDBMap.put(directory, etagDB);
			}
		}
		return etagDB;
	}
	
	/**
	 * Returns the stored ETag for an entry name only if the file still exists with the same
	 * modification time and size. For example, a file edited locally so that its size changed
	 * returns null.
	 */
	private String getETagForTargetFile(DeploymentFileInfoModel etagStoreModel, File targetFile, String deploymentPath){
		DeploymentFileInfoModel.ETagStorageEntry etagCached = etagStoreModel.getMap().get(deploymentPath);
		String etagValueToAdd = null;
		if (etagCached != null){
			if (targetFile.exists() && etagCached.getModifiedDate() == targetFile.lastModified() && etagCached.getFileSize() == targetFile.length())
				etagValueToAdd = etagCached.getETag();
			else{
				// A stale record is replaced by a null value so it is not trusted again, while its
				// key stays in the map.
				etagStoreModel.getMap().put(deploymentPath, null);
			}
		}
		return etagValueToAdd;
	}
}
