package com.ibm.rational.test.lt.server.fs.client;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.HttpClient;

/**
 * This class creates a work manager that will update your work across several threads
 */
public class ThreadedHttpClientWorkManager<P> implements Runnable{

	CreateNewHttpClient clientCreator;
	
	ExecutorService executorPool;
	
	BlockingQueue<Future<?>> workLoad = new LinkedBlockingQueue<Future<?>>();
	
	List<Throwable> failedList = Collections.synchronizedList(new ArrayList<Throwable>());
	/**
	 * Set when a piece of work fails so that the coordinating loop stops. All threads
	 * have a shared value of it
	 */
	volatile boolean shutDown = false;
	/**
	 * A class that uses this manager must give a way to return to method to get its own
	 * http client. These http clients will not be shared amongst threads.
	 */
	public interface CreateNewHttpClient{
		public HttpClient getNewHttpClient();
	}
	
	public interface AttemptNetworkWork<P>{
		public void attemptWork(HttpClient client, P context) throws IOException, TransferManager.FailedTransferException;
	}
	
	/**
	 * Generates a new http client and then executes some work that may fail.
	 * Work failing with an IOException is queued again.
	 */
	class RetryableRunnable implements Runnable{
		
		P context;
		AttemptNetworkWork<P> networkWork;
		
		
		RetryableRunnable(AttemptNetworkWork<P> networkWork, P context) {
			this.networkWork = networkWork;
			this.context = context;
		}

		public void run(){
			// Each piece of work gets its own client, and its connection manager is shut down
			// afterwards, so no client is shared between threads.
			HttpClient client = clientCreator.getNewHttpClient();
			try{
				networkWork.attemptWork(client, context);
			} catch (TransferManager.FailedTransferException e){
				shutDown = true;
				failedList.add(e);
			} catch (IOException e){
				e.printStackTrace();
				// An IOException resubmits the same work with no retry limit. The new Future is
				// queued before the current one completes, so the coordinating loop never sees an
				// empty queue between attempts.
				addWork(networkWork, context);
			} catch (Throwable t){
				shutDown = true;
				failedList.add(t);
				
			} finally{
				if (client != null){
					client.getConnectionManager().shutdown();
				}
				
			}
			
		}
	}
	
	public ThreadedHttpClientWorkManager(CreateNewHttpClient clientCreator, int maxWorkers) {
		this.clientCreator = clientCreator;
		this.executorPool = Executors.newFixedThreadPool(maxWorkers);
	}
	
	public void addWork(AttemptNetworkWork<P> networkWork, P context){
		RetryableRunnable runnable = new RetryableRunnable(networkWork, context);
		workLoad.add(executorPool.submit(runnable));
	}
	
	/**
	 * A coordinating thread waits until all queued work is done, a failure
	 * shuts the manager down or it is interrupted, then stops the pool.
	 */
	public void run() {
		
		// Only the head of the queue is checked, and it is polled every 500 ms. Work behind an
		// unfinished head is removed only once the head is done.
		while (workLoad.size() > 0 && !shutDown){
			Future<?> pieceWork = workLoad.peek();
			
			if (pieceWork.isDone()){
				workLoad.remove(pieceWork);
			} else {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
					Thread.currentThread().interrupt();
					break;
				}
			}
		}
		// shutdownNow interrupts work still running after a failure. The manager waits at most 10
		// seconds for it to stop.
		executorPool.shutdownNow();
		try {
			executorPool.awaitTermination(10, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}	
	}
}
