/*
 * Provides the shared loop for transfers between a local tree and a remote container.
 * doStartTransfer walks a container's entries in order and hands each one to performTransfer.
 * performTransfer calls the subclass's performTransferGuts, retries IOExceptions after a wait, and
 * turns SecurityException or URISyntaxException into FailedTransferException. Counters on
 * TransferOverallResults change only under that object's lock. Every entry is first charged as an
 * error, and each success or cache hit removes the charge, so an entry that ends only in
 * errorTransfer stays counted as errored.
 */
package com.ibm.rational.test.lt.server.fs.client;

import com.ibm.rational.test.lt.server.fs.model.ErrorType;
import com.ibm.rational.test.lt.server.fs.model.ObjectFactory;
import com.ibm.rational.test.lt.server.fs.model.TransferContainer;
import com.ibm.rational.test.lt.server.fs.model.TransferEntry;
import com.ibm.rational.test.lt.server.fs.model.TransferOverallResults;
import com.ibm.rational.test.lt.server.fs.util.ITransferProgress;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.apache.http.client.HttpClient;

/**
 * This class contains common objects that any upload and download managers will inherit.
 */
public abstract class TransferManager {
	
	/**
	 * File name of the ETag record kept in each target directory.
	 */
	protected static String	ETAG_DB_NAME = ".rptETag.xml";
    /**
     * The amount of retries that we should perform.
     */
    int numberOfRetriesPerEntry = 2;

    /**
     * Sets how many IOExceptions per entry are retried; the next one after that fails the entry.
     */
    public void setRetriesPerEntry(int amt) {
        this.numberOfRetriesPerEntry = amt;
    }
	/**
	 * The client that will perform the transfer
	 */
	protected HttpClient client;
	/**
	 * Thrown when a container manifest is not returned with status 200.
	 */
	static public class ManifestException extends Exception{

		private static final long serialVersionUID = -1837836741168724766L;

		public ManifestException() {
		}

		/**
		 * @param message
		 * @param cause
		 */
		public ManifestException(String message, Throwable cause) {
			super(message, cause);
		}

		/**
		 * @param message
		 */
		public ManifestException(String message) {
			super(message);
		}

		/**
		 * @param cause
		 */
		public ManifestException(Throwable cause) {
			super(cause);
		}
		
	}
	
	/**
	 * Listeners are notified in registration order; this list is not synchronized.
	 */
	ArrayList<ITransferProgress> progressListeners = new ArrayList<ITransferProgress>();
	
	protected ObjectFactory fsFactory = new ObjectFactory();
	

	/**
	 * Get port from URI, if not set, use scheme to get port
	 * 
	 * @param uri
	 * @return
	 */
	public static int getPort(URI uri) {
		int port = uri.getPort();
		if (port == -1) {
			if (uri.getScheme().compareToIgnoreCase("http") == 0)
				port = 80;
			else if (uri.getScheme().compareToIgnoreCase("https") == 0)
				port = 443;
		}
		return port;
	}
	
	

	/**
	 * Add a progress listener
	 */
	public void addProgressListener(ITransferProgress progress) {
		progressListeners.add(progress);
	}

	protected void updateEvent(final TransferOverallResults results) {
		for (ITransferProgress p : progressListeners)
			p.updateEvent(results);
	}

	protected void completeEvent(final TransferOverallResults results) {
		for (ITransferProgress p : progressListeners)
			p.completeEvent(results);
	}


	/**
	 * True as soon as any listener reports cancellation.
	 */
	protected boolean areWeCancelled() {
		for (ITransferProgress p : progressListeners)
			if (p.isCancelled())
				return true;
		return false;
	}
	
	/**
	 * A cached entry counts as both cached and transferred and removes its error charge. For
	 * example, 3 entries with 2 downloads and 1 cache hit end at 3 transferred, 1 cached and 0
	 * errored.
	 */
	protected void successfulCached(TransferOverallResults results){
		synchronized (results) {
			results.setSuccessfullyCached(results.getSuccessfullyCached() + 1);
			results.setErroredTransfers(results.getErroredTransfers() - 1);
			results.setSuccessfullyTransfered(results.getSuccessfullyTransfered() + 1);
		}
	}
	
	protected void successfulTransfer(TransferOverallResults results, long tranLen){
		synchronized (results) {
			results.setSuccessfullyTransfered(results.getSuccessfullyTransfered() + 1);
			results.setBytesTransfered(results.getBytesTransfered() + tranLen);
			results.setErroredTransfers(results.getErroredTransfers() - 1);
		}
	}
	
	/**
	 * Records the message only; the entry's error charge is left in place.
	 */
	protected void errorTransfer(TransferOverallResults results, String errorMsg){
		synchronized (results) {
			ErrorType error = fsFactory.createErrorType();
			error.setTitle(errorMsg);
			results.getErrors().add(error);
		}
		
	}
	/**
	 * Uses the full stack trace of e as the error title.
	 */
	protected void errorTransfer(TransferOverallResults results, Exception e){
		synchronized (results) {
			ErrorType error = fsFactory.createErrorType();
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			error.setTitle(sw.toString());
			results.getErrors().add(error);
		}
	}
	
	/**
	 * Adds size to the error count; doStartTransfer charges every entry of a container this way
	 * before transferring any of them.
	 */
	protected void setErroredTransfers(TransferOverallResults results, int size){
		synchronized (results) {
			results.setErroredTransfers((results.getErroredTransfers() + size));
		}
		
	}
	
	protected void retryTransfer(TransferOverallResults results, IOException e){
		synchronized (results) {
			results.setTotalRetries(results.getTotalRetries() + 1);
		}
	}
	
    /**
     * Repeats one entry until performTransferGuts returns. Each attempt first checks for
     * cancellation and then sends a progress update. The retry count is local to this call, so it
     * restarts for every entry.
     */
    protected void performTransfer(URI uriContainer, TransferContainer container, TransferEntry entry, TransferOverallResults results) throws InterruptedException, TransferManager.FailedTransferException{
    
    	boolean transferComplete = false;
    	int retryCountSinceLastPost = 0;
    	while (!transferComplete){
	        if (areWeCancelled())
	            throw new InterruptedException("Deployment cancelled");
	        updateEvent(results);
	        try{
	        	performTransferGuts(uriContainer, container, entry, results);
	        	transferComplete = true;
	        }catch (SecurityException e) {
	        	// Security failures are recorded and end the whole transfer without a retry.
	        	errorTransfer(results, e);
	        	throw new TransferManager.FailedTransferException(e);
	      	} catch (IOException e){
	      		// IO failures count as a retry and wait; waitBeforeRetrying throws once the limit
	      		// is passed.
	      		retryTransfer(results, e);
	      		retryCountSinceLastPost++;
	            waitBeforeRetrying(retryCountSinceLastPost);
	        } catch (URISyntaxException e) {
	        	errorTransfer(results, e);
	        	throw new TransferManager.FailedTransferException(e);
			}
    	}
    }
    
    /**
     * Because inheritors have different work, this method will be what they do inside of this class's transfer
     * @param entry
     * @param results
     * @throws IOException 
     * @throws SecurityException 
     */
    protected abstract void performTransferGuts(URI uriContainer, TransferContainer container, TransferEntry entry, TransferOverallResults results)
    		throws IOException, SecurityException, InterruptedException, URISyntaxException;
    
	protected TransferOverallResults doStartTransfer(URI uriContainer, TransferContainer container, TransferOverallResults results) throws InterruptedException, TransferManager.FailedTransferException{
		
		// Entries are handled one at a time in list order, and the first FailedTransferException
		// or InterruptedException skips all remaining entries.
		List<TransferEntry> entries = container.getEntries();
        setErroredTransfers(results, entries.size());
        updateEvent(results);
        
        ListIterator<TransferEntry> listIter = entries.listIterator();
        while (listIter.hasNext()){
        	TransferEntry entry = listIter.next();
        	performTransfer(uriContainer, container, entry, results);
        } 
        return results;
	}
	
	/**
	 * Periodically waits before retrying
	 * @param currentRetrySinceLastContact 
	 * @throws FailedTransferException if the retries have been exceeded
	 */
	private void waitBeforeRetrying(int currentRetrySinceLastContact) throws TransferManager.FailedTransferException{
		// With the default limit of 2, the first two IOExceptions wait and the third throws.
		if (currentRetrySinceLastContact > numberOfRetriesPerEntry){
			throw new TransferManager.FailedTransferException("Reached max number of retries");
		} 
			
			// The wait grows with the retry count: below 10 it is 10 ms, 10 to 69 is 1 s, 70 to
			// 669 is 10 s, and after that 60 s. Only limits above 9 ever reach the longer waits.
			long retryTime;
			int levelOne = 10;
			int levelTwo = levelOne + 60;
			int levelThree = levelTwo + 600;
			/* For the first 10 retries, wait 10 ms */
			if (currentRetrySinceLastContact < levelOne)
				retryTime = 10; 
			else if (currentRetrySinceLastContact < levelTwo)
				retryTime = 1000; /* Minute, wait every second */
			else if (currentRetrySinceLastContact < levelThree)
				retryTime = 10000; /* 10 Minutes, wait every ten seconds */
			else
				retryTime = 60000; /* Try every minute */
			synchronized(this){
				try {
					// The wait is on this manager's own monitor. An interrupt ends the wait early
					// and stops the transfer, keeping the thread's interrupt status set.
					this.wait(retryTime);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					throw new TransferManager.FailedTransferException("Interrupted while waiting to retry", e);
				}
			}
		
		
	}
	
	
	/**
	 * Signals that an entry's transfer has ended for good, which also ends the current transfer.
	 */
	static public class FailedTransferException extends Exception{

		private static final long serialVersionUID = -5075274602730828227L;

		/**
		 * @param message
		 * @param cause
		 */
		public FailedTransferException(String message, Throwable cause) {
			super(message, cause);
		}

		/**
		 * @param cause
		 */
		public FailedTransferException(Throwable cause) {
			super(cause);
		}

		public FailedTransferException() {
			super();
		}

		/**
		 * @param message
		 */
		public FailedTransferException(String message) {
			super(message);
		}		
	}
}
