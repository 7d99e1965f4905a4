package com.ibm.rational.test.lt.kernel.logging.impl;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.action.impl.KAction;
import com.ibm.rational.test.lt.kernel.engine.IQueue;
import com.ibm.rational.test.lt.kernel.engine.IRing;
import com.ibm.rational.test.lt.kernel.engine.impl.Queue;
import com.ibm.rational.test.lt.kernel.engine.impl.Ring;
import com.ibm.rational.test.lt.kernel.engine.impl.VirtualUser;
import com.ibm.rational.test.lt.kernel.logging.IAnnotation;
import com.ibm.rational.test.lt.kernel.logging.IBufferedWriter;
import com.ibm.rational.test.lt.kernel.logging.ICache;
import com.ibm.rational.test.lt.kernel.logging.ICacheFile;
import com.ibm.rational.test.lt.kernel.logging.IHistory;
import com.ibm.rational.test.lt.kernel.logging.IReader;
import com.ibm.rational.test.lt.kernel.logging.IWriter;
import com.ibm.rational.test.lt.kernel.services.internal.TESInternalUtil;

import java.util.ArrayList;

/**
 * A test execution history.  This class is specific to the LT Engine.
 * <p>
 * Real time events are written by a write-behind writer thread, and cached
 * events are written to cache files by a cacher thread.
 *
 * @see IWriter
 * @see com.ibm.rational.test.lt.kernel.logging.impl.AbstractHistory
 */
public class History extends AbstractHistory implements IInternalRootHistory {

	/**
	 * Both markers are written by the writer thread, PROLOGUE before the first event and EPILOGUE
	 * after the caches are closed, so together they bracket every event in the file.
	 */
	public final static String PROLOGUE = "<EXECUTION>";   //$NON-NLS-1$
	public final static String EPILOGUE = "</EXECUTION>";  //$NON-NLS-1$

	private IWriter writer;
	private IAnnotation annotation;   
		
	/**
	 * pause() sets this flag. resume() and WBWriter.shutdown() clear it while holding pauseLock
	 * and wake a writer blocked in checkPaused().
	 */
	private boolean paused = false;
	private class PauseLock { }
	private PauseLock pauseLock = new PauseLock();  

	private WBWriter wbWriter;                  // the writer   
	private Thread   writerThread;              // currently that writer is a thread, so...
	private IRing cacheRing;                    // and the ring that links cacher...
	private Cacher cacher;                      //    to the cacher
	private Thread   cacherThread;              // and that's a thread also
	private boolean doneFlushing;               // true if and only if flush is done
	/**
	 * This is shared with the WBWriter. flush() resets it just before asking the writer to flush,
	 * so bytesSent() counts bytes written since the latest flush started.
	 */
	private CacheTransferProgress transferProgress = new CacheTransferProgress();
	// PD log
	private IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
	private ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;

	//*******************
	// CONSTRUCTORS
	//*******************
	/**
	 * Creates a History object by initializing its writer.
	 * 
	 * @param writer the History writer.
	 * @see IWriter
	 */
	public History(IWriter writer) {
		this(writer, null, null);		
	}

	/**
	 * Creates a History object by initializing its writer and cache.
	 * 
	 * @param writer the History writer.
	 * @param cache
	 * @see IWriter
	 * @see ICache
	 */
	public History(IWriter writer, ICache cache) {
		this(writer, cache, null);
	}

	/**
	 * Creates a History object by initializing its writer and annotations.
	 * 
	 * @param writer the History writer.
	 * @param annotation
	 * @see IAnnotation
	 * @see IWriter
	 */
	public History(IWriter writer, IAnnotation annotation) {
		this (writer, null, annotation);
	}

	/**
	 * Constructs a History object by initializing its writer, cache, and annotations.
	 * 
	 * @param writer
	 *            the {@link IWriter} responsible for writing the history.
	 * @param cache
	 *            the {@link ICache} of the history, may be null
	 * @param annotation
	 *            {@link IAnnotation} used in the history
	 * @see IAnnotation
	 * @see ICache
	 * @see IWriter
	 */
	public History(IWriter writer, ICache cache, IAnnotation annotation) 
	   {
		super();
		
		this.writer = writer;
		setCache(cache);
		this.annotation = annotation;

		        // without a writer there is nothing more to set up
		if (writer == null) {
			if (pdLog.wouldLog(subComp,15)) {
				pdLog.log(subComp,"RPXE5109I_HISTORYNOWRITER", 15); //$NON-NLS-1$
			}
			// With no writer, no queue, ring or threads are created, and wbWriter stays null.
			// close() checks for that null.
			return;
		    }
		
		        // if we're Logging, we have Queuing, along with it's heavy
		        // handed priority and control techniques.  That and a 
		        // ring for the cacher... let's set 'em up
		cacheRing = new Ring();
		cacheRing.setBlocking(true);               
		
		IQueue realTimeQueue = new Queue();      
		realTimeQueue.setBlocking(true);
		setQueue(realTimeQueue);
		
		    // fix up the cache if need be...
		if (cache != null) {
		    ((Cache)cache).setRing(cacheRing);
		    }
		
		//-------------------------------------------------------------------------
		// all set up - now get threads into operation to handle the writing
		//-------------------------------------------------------------------------
		wbWriter = new WBWriter(transferProgress);
		writerThread  = new Thread(wbWriter, "testLog Writer"); //$NON-NLS-1$
		writerThread.setDaemon(true);          // placed off the thread so the worker goes away when the logger does
		// MAX_PRIORITY is 10, so both threads run at 6, one above NORM_PRIORITY (5).
		writerThread.setPriority(Thread.MAX_PRIORITY-4);  
		writerThread.start();                
		
		cacher = new Cacher(cacheRing);
		cacherThread  = new Thread(cacher, "testLog Cacher"); //$NON-NLS-1$
		cacherThread.setDaemon(true);          // placed off the thread so the worker goes away when the logger does
		cacherThread.setPriority(Thread.MAX_PRIORITY-4);  
		cacherThread.start();                
		
		//-------------------------------------------------------------------------
		// get the Write Behind Writer and the Cacher ready to process
		//-------------------------------------------------------------------------
		while (writerThread.isAlive() && !wbWriter.isRunning())
		    try {
			  // This polls every 100 ms until run() has set the running flag, or the thread has
			  // died. A flush issued before then is ignored, because WBWriter.flush() acts only on
			  // a running writer.
			  Thread.sleep(100L);
		      } catch(InterruptedException e) {
		    	  // Sets the interrupt flag again for the caller. The loop keeps waiting.
		    	  Thread.currentThread().interrupt();	  
		      }
		
		// Same wait as above, but for the cacher thread.
		while (cacherThread.isAlive() && !cacher.isRunning())
		    try {
			  Thread.sleep(100L);
		      } catch(InterruptedException e) {
		    	  Thread.currentThread().interrupt();	  
		      }
		
		return;
	    }

	@Override
	public IHistory createSubHistory(String name) {
		return new VirtualUserHistory(name, this);
	}
	/**
	 * Closes the history by closing its subhistories and ending its writer and cache threads.
	 */
	@Override
	public void close() {

		// Subhistories are closed first, then this history's cache, and only then is the writer
		// told to stop. close() does not wait for the writer thread to finish.
		for (IHistory h : subHistories ) {
			h.close();                      
		}

		Cache cache = (Cache) getCache();
		if (cache != null) {
			cache.close();
		}
	
		if (wbWriter != null && wbWriter.isRunning()) {
			// This only sets a flag. The writer drains the queue, closes the caches, writes
			// EPILOGUE and closes the writer afterwards.
			wbWriter.shutdown();   
		}	    

		return;
	}
	/**
	 * Deletes the temporary files created for the History, including subhistory files, cache
	 * files, and annotation files.
	 */
	@Override
	public void deleteTempFiles() {
		for (IHistory h : subHistories) {
			h.deleteTempFiles();
		}
		
		super.deleteTempFiles();

		if (annotation != null) {
			annotation.deleteFile();
		}
	}
	
	/**
	 * Flushes the History to disk and waits for flushing to complete before returning.
	 * 
	 * @see #flush(boolean) 
	 */
	public void flush() {
		flush(true);
	}

	/**
	 * Flushes the History to disk.
	 * 
	 * @param wait whether to wait for the flush to complete.
	 * @see #flush()
	 */
	public void flush(boolean wait) {

		//-------------------------------------------------------------------------
		// write any pending annotation
		//-------------------------------------------------------------------------
		if (annotation != null) {
			// Annotation is stopped once here without waiting, then again after the writer flush
			// using the caller's wait flag.
			annotation.stopAnnotation(false);      // no wait, thank you very much!
		}
		
		//-------------------------------------------------------------------------
		// tell the cache that flushing is starting
		//-------------------------------------------------------------------------
		if (getCache() != null) {
			getCache().stopCaching();
		}

		//-------------------------------------------------------------------------
		// tell the writer to flush...
		//-------------------------------------------------------------------------
		transferProgress.reset();
		// The writer empties the real-time queue and then, if cache processing is on, replays the
		// caches before releasing waiters.
		if (wbWriter != null) {
			wbWriter.flush(wait);                  // wait for writer to finish
		}
		
		//-------------------------------------------------------------------------
		// and then tell the annotation file to flush...
		//-------------------------------------------------------------------------
		if (annotation != null) {
			annotation.stopAnnotation(wait);
		}
		// This is set even when wait is false, so on its own it does not prove the writer has
		// finished.
		doneFlushing = true;
		return;
	}

	/**
	 * The list of subhistories associated with this History.
	 */
	private ArrayList<IHistory> subHistories = new ArrayList<IHistory>();
	/**
	 * Adds a History to the list of subhistories and links its cache to the cacher.
	 * 
	 * @param sub the history added to the List of Histories
	 */
	public synchronized void addSubHistory(IHistory sub) {
		subHistories.add(sub);

		// sub must be an AbstractHistory, and its cache, if any, must be a Cache. The cache is
		// linked to the shared ring so the cacher services it.
		Cache cache = (Cache)((AbstractHistory) sub).getCache();
		if (cache != null) {
			cache.setRing(cacheRing);
		}		
	}
	
	/**
	 * The {@link IWriter} associated with this History.
	 * 
	 * @return the History's writer
	 */
	public IWriter getWriter() {
		return writer;
	}

	@Override
	public void setProcessCache(boolean enabled) {
		if (wbWriter != null) {
			wbWriter.setProcessCache(enabled);
		}
	}
	
	/**
	 * @see IHistory#getAnnotation()
	 */
	public IAnnotation getAnnotation() {
		// Returns null while the current action's virtual user is being watched. Otherwise returns
		// the history's annotation.
		KAction action = (KAction)TESInternalUtil.getAction();
		if (action != null ) {
			VirtualUser vu = action.getVirtualUser();
			if (vu != null && vu.isBeingWatched()) {
				return null;
			}
		}
		return annotation;
	}

	/**
	 * Pauses the execution history.
	 * 
	 * @see #resume()
	 */
	public void pause() {
		// The writer only sees this before its next event write. Events already written are not
		// affected.
		paused = true;			
		if (pdLog.wouldLog(subComp,11)) {
			pdLog.log(subComp,"RPXE5118I_HISTORYPAUSED", 11); //$NON-NLS-1$
		}
	}

	/**
	 * Resumes the execution history.
	 * 
	 * @see #pause()
	 */
	public void resume() {
		synchronized(pauseLock) {
		if (pdLog.wouldLog(subComp,11)) {
				pdLog.log(subComp,"RPXE5119I_HISTORYRESUMED", 11); //$NON-NLS-1$
			}
			paused = false;
			pauseLock.notifyAll();		
		}
	}

	/**
	 * A writer for taking events off of the Real Time Queue and getting them
	 * to disk quickly.
	 */
    private class WBWriter implements Runnable {

		/**
		 * Dequeue timeout in milliseconds. When the queue stays idle, a flush or shutdown request
		 * is noticed at the latest after one timeout.
		 */
		private final int timeOut = 5000;
		private boolean shuttingDown = false;
		private boolean processCache = true;
		private boolean flushing = false;
		private boolean flushRequested = false;   
		private Object flushLock = new Object();
		private boolean running = false;
		private CacheTransferProgress transferProgress;
	
		public WBWriter(CacheTransferProgress transferProgress ) {
			this.transferProgress = transferProgress;
		}
		
	    /**
	     * Runs the writer.  Writes a prologue to the writer and then loops
	     * writing buffered events to disk.
	     */
		public void run()  {

			setRunning(true);
			
			//-------------------------------------------------------------------------
		    // write out that prologue...
			//-------------------------------------------------------------------------
			if (writer != null) {
				writer.write(PROLOGUE);
			}
			
			// Each pass drains the real-time queue, then holds flushLock for the optional cache
			// replay. Each flush request takes one pass.
			while(!shuttingDown) {
				
				//----------------------------------------------------------------------
				// get the real time stuff out there first...
				//----------------------------------------------------------------------
				loadRealTime();
								
				//----------------------------------------------------------------------
				// if cache flushing is turned on at the moment, load the caches...
				// so lock everyone else out, and then load...
				//----------------------------------------------------------------------
				synchronized (flushLock) {
					// When processCache is false, the request is still cleared and waiters are
					// still released below.
					if (processCache ) {

						  // load them...
						flushing = true;
						loadCaches();
						
						  // and say so if ya like
						if (pdLog.wouldLog(subComp,15)) {
							pdLog.log(subComp,"RPXE5104I_HISTORYCACHEDONE", 15); //$NON-NLS-1$
						}					
					}
					
					// Waiters wake only after this block releases flushLock, so by then
					// flushRequested and flushing are already false.
					flushLock.notifyAll();              // flush about to end
					flushRequested = false;
					flushing = false;					// flush has ended					
				}
			}
			
			//-------------------------------------------------------------------------
		    // all out of those messages...
			//-------------------------------------------------------------------------
			closeCaches();
			cacher.done = true;
			
			//-------------------------------------------------------------------------
		    // almost done..
			//-------------------------------------------------------------------------
			if (writer != null) {
				// Written after closeCaches() and before close(), so it follows every replayed
				// cached event.
				writer.write(EPILOGUE);
			}
			
			//-------------------------------------------------------------------------
		    // really all out of those messages! (must be at the very end)
			//-------------------------------------------------------------------------
			if (writer != null) {		
				writer.close();          
			}
			
			//-------------------------------------------------------------------------
		    // Out of here, OK?
			//-------------------------------------------------------------------------
			setRunning(false);
			return;
		}
		 
		private boolean isRunning() {
			return running;
		}
		
		private void setRunning(boolean b) {
			running = b;
		}
	
		/**
		 * Checks to see whether the writer is paused.  If it is, the writer waits for a resume signal
		 * before writing another event to the History's writer.
		 */
	    private void checkPaused() {
	    	synchronized (pauseLock) {
	    		if (paused) {
					try {
						// The wait happens once. An interrupt ends it, and the pending event is
						// then written.
						pauseLock.wait();
					} catch (Exception e) {
						// not me
					}
				}
	     	}	    	
	    }
	    
		/**
		 * Loads the real time events into the writer until a shutdown or flush
		 * is requested and the queue is empty.
		 */
		private void loadRealTime() {

			IQueue queue = getQueue();
            Object event = null;
		
            while (true) {
            	
                event = queue.dequeue(timeOut);
				
                if (event != null) {
                	writeIt(event);
                	continue;
                }
				
                // The loop ends only after a dequeue times out empty while a shutdown or flush is
                // pending and the queue is empty. On a busy queue, a flush therefore waits until
                // the queue drains.
                if ((shuttingDown || flushRequested) && 
                    (queue.isEmpty())) {
                	break;
                	}
                }
            
			return;
		}
		
		/**
		 * Writes an event to the History writer using the writer's writeObject(object).
		 */
		private void writeIt(Object event) {
			if (writer != null) {
            	try {
            		checkPaused();
            		// writeObject returns the number of bytes written, which feeds bytesSent().
            		int bytes = writer.writeObject(event);
            		transferProgress.incrementBytesSent(bytes);
            	} catch (Exception e) {
            		// A failed write is logged and that event dropped. The loop carries on with
            		// the next one.
            		pdLog.log(subComp,"RPXE4120E_TESTLOGWRITE", 69, e); //$NON-NLS-1$
            	}
            }			
		}
		
		/**
		 * Lets another player tell the writer to flush itself to disk when it's ready.  Flush
		 * is processed during the writer's run loop.  A notifyAll to the flushing lock
		 * helps denote when the flush is complete.
		 * 
		 * @param waitFlag whether to wait for the flush to complete.
		 */
		private void flush(boolean waitFlag) {
			
			//-------------------------------------------------------------------------
			// if for any reason the writer has shut down, then we don't want to 
			// ever wait here- that's why those 'running' checks are included...
			//-------------------------------------------------------------------------
			
			//-------------------------------------------------------------------------
			// things are only done if we're talking to a running writer... by setting
			// the right flags.  The queue's notifier is used to wake the writer.
			//-------------------------------------------------------------------------

			if (isRunning() && !flushing && !flushRequested) {
				// At most one request is pending at a time. A call made during an active or
				// pending flush adds nothing, but it can still wait for that flush.
				flushRequested = true;
				synchronized(getQueue().getNotifier()) {
					getQueue().getNotifier().notify();      
				}
			}
				
			//-------------------------------------------------------------------------
			// And if we're being asked to wait, then wait only if we have a flushing
			// request in place...
			//-------------------------------------------------------------------------
			if (waitFlag) {

				if (pdLog.wouldLog(subComp,13)) {
					pdLog.log(subComp,"RPXE5112I_HISTORYFLUSHWAIT", 13); //$NON-NLS-1$
				    }
								
				synchronized(flushLock) {
					if (isRunning()) {
						// Waits only while a flush is pending or running. If the writer has
						// already finished the flush, the call returns at once.
						if (flushing || flushRequested) {
							try {
								flushLock.wait();
							}  catch(Exception e) { /* ignored */ }
						}
					}
				}
			}
			
			//-------------------------------------------------------------------------
			// And now that we're done, let's go home.
			//-------------------------------------------------------------------------
						
			return;
		}	
		
		/**
		 * Shuts down the History.
		 */
		public void shutdown() {

		if (pdLog.wouldLog(subComp,15)) {
				pdLog.log(subComp,"RPXE5113I_HISTORYSHUTDOWN", 15); //$NON-NLS-1$
			}
			
			// run() checks this only after loadRealTime() returns, so events already queued are
			// still written.
			shuttingDown = true;
			synchronized(pauseLock) {
				// Clears pause so that a writer blocked in checkPaused() can drain the queue and
				// exit.
				paused = false;
				pauseLock.notifyAll();
				}
			
			return;
		}
		
		/**
		 * Loads an individual History's cache to disk so the events are not lost.
		 */
		private void loadEventCache(ICache cache)  {
					
			if (cache == null) {
				return;
			}
			
				//---------------------------------------------------------------------
			    // wait for the cacher to empty the cache's queue if we've got to...
				//---------------------------------------------------------------------
			synchronized(((Cache)cache).getFlushNotifier()) {
			    // Waits once for the cacher to empty this cache's queue. The cacher notifies
			    // flushNotifier when it finds the queue empty.
			    if (!((Cache)cache).getQueue().isEmpty()) {
					try {
						((Cache)cache).getFlushNotifier().wait();
					} catch (InterruptedException e) {
						//
						}
					}
				}
 
			    //---------------------------------------------------------------------
			    // do we really have a capture device out there?
			    //---------------------------------------------------------------------
				if (writer != null) {
				     //---------------------------------------------------------------------
				     // get the reader - if we got one, then we've got a cache and so we'll
				     // read it back in one by one so we can turn these events around.
				     //---------------------------------------------------------------------     
				IReader reader = ((Cache)cache).getReader();
				if (writer instanceof IBufferedWriter) {
			        IBufferedWriter bufWriter = (IBufferedWriter)writer;
			        // Buffer size comes from the system property rptBufferedWriteSize, default
			        // 128000. A non-numeric value throws NumberFormatException.
			        bufWriter.setAllowedToBuffer(true, Integer.parseInt(System.getProperty("rptBufferedWriteSize","128000"))); //$NON-NLS-1$ //$NON-NLS-2$
			        }
						
				if (reader != null) {
					// Cached events are read back as Strings until read() returns null.
					String eventStr = reader.read();
					while (eventStr != null) {
						    writeIt(eventStr);
	  				     	eventStr = reader.read();
	 				     	}
				      }
				   }		
			return;
			}
		
		/**
		 * Turns processing of the caches in the writer's run loop on or off.
		 * 
		 * @param processCache whether the caches are processed.
		 */
		private void setProcessCache(boolean processCache) {

			this.processCache = processCache;
		}
		
		/**
		 * Loads the subhistories' caches and then loads this history's cache to disk so the
		 * events are not lost.
		 */
		private void loadCaches() {
			
			ArrayList<IHistory> subs;
			synchronized (History.this) {
				subs = new ArrayList<IHistory>(subHistories);
			}
			for (IHistory h : subs) {
				// Subhistories with no cached events are skipped. This history's own cache is
				// always passed on, and loadEventCache() ignores null.
				if (((AbstractHistory)h).getCachedCount() > 0) {
					loadEventCache(h.getCache());
				}					
			}

			loadEventCache(getCache());

			if (pdLog.wouldLog(subComp,15)) {
				pdLog.log(subComp,"RPXE5104I_HISTORYCACHEDONE", 15); //$NON-NLS-1$
			}					
			return;
		}
		
		/**
		 * Closes the History's cache and its subhistory's caches.
		 */
		private void closeCaches() {
			
			ICache cache = getCache();
			if (cache != null) {
				cache.close();          
			}

			for (IHistory h : subHistories) {
				cache = h.getCache();
				if (cache != null) {
					cache.close();           
				}
			}
		}
	}

	/**
	 * Handles the History's cache, unwrites cache files and writes events to those 
	 * same cache files.
	 */
	private class Cacher implements Runnable {

		private final int timeOut = 5000;
		private volatile boolean done = false;
		private IRing ring;
		private boolean running = false;
		
		private Cacher(IRing cacheRing) {
			ring = cacheRing;
		}

		/**
		 * Runs the cacher, which waits for the cache to signal that it has work
		 * to do.  Writes events to the cache file and unwrites them based on the 
		 * state of their trackers.
		 */
		public void run() {
			Cache cache = null;
		    
			setRunning(true);
			while (!done) {
		        
                //--------------------------------------------------------------------
				// get a cache that has work to do for us... if the cache has anything for 
				// us to do, then let's get to it.
				//--------------------------------------------------------------------
				cache = (Cache)ring.getNext(timeOut); 
				if (cache != null) {
					Object object = cache.getQueue().dequeue();

					if (object != null) {						
                        //-------------------------------------------------------------------
				        // get the cache file and if it's an event that we need to write, write it
						// if and only if the event tracker status is not DUPED.
                        //-------------------------------------------------------------------
						CacheFile cf = (CacheFile)cache.getCacheFile();
						
						if (object instanceof TrackedExecutionEvent) {
							TrackedExecutionEvent tEvent = (TrackedExecutionEvent)object;
							ExecutionEventTracker tracker = tEvent.getTracker();
							// Holding the status lock keeps the DUPED check and the
							// WRITTEN_TO_CACHE_FILE update together.
							synchronized(tracker.getStatusLock()) {
								if (tracker.getStatus() != ExecutionEventStatus.DUPED) {
									// The event's location is the file size before and after the
									// write. For example, a size of 1000 before and 1240 after
									// gives offset 1000 and length 240.
									long offset = cf.getSize();
									cf.getWriter().write(tEvent.getEvent());
									int len = (int) (cf.getSize() - offset);
									tracker.setLocation(offset,len);
									tracker.setStatus(ExecutionEventStatus.WRITTEN_TO_CACHE_FILE);
								}
							}
							

                          //-------------------------------------------------------------------
						  // a tracker on its own has its event taken back out of the cache file;
						  // anything else is written as it is.
                          //-------------------------------------------------------------------
						} else if (object instanceof ExecutionEventTracker) {
							ExecutionEventTracker tracker = (ExecutionEventTracker) object;
							// Uses the offset and length recorded when the event was written to
							// the cache file.
							cf.getUnWriter().unCache(tracker.getOffset(),tracker.getLength());
						} else {
							cf.getWriter().write(object);
						}
					
					} else {
						  //-------------------------------------------------------------------
						  // if the cache queue has been emptied, then take the cache off the ring
						  // and let's get the next one up for service.
                          //-------------------------------------------------------------------
						ring.remove();
						
						//-------------------------------------------------------------------
						// wake anyone waiting for this cache's queue to be emptied.
						//-------------------------------------------------------------------
					    synchronized (cache.getFlushNotifier()) {
					    	// Releases loadEventCache(), which waits on this notifier for the
					    	// cache queue to empty.
					    	cache.getFlushNotifier().notifyAll();
							}
					}
				}
			}
			setRunning(false);
			return;
		}
		
		private void setRunning(boolean b) {
			running = b;	
		}
		
		public boolean isRunning() {
			return running;
		}
    }

	/**
	 * Gets the caches files associated with this History and its subhistories.
	 * 
	 * @return an ArrayList of cache files associated with the History, or null if there are none.
	 **/
	public ArrayList<ICacheFile> getCacheFiles() {

		ArrayList<ICacheFile> result = new ArrayList<ICacheFile>();
		
		Cache cache = (Cache) getCache();
		if (cache != null) {
			// Only cache files holding data are returned.
			if (cache.getFileSize() > 0) {
				result.add(cache.getCacheFile());
			}				
		}
		
		for (IHistory h : subHistories ) {
			cache = (Cache) h.getCache();
			if (cache != null) {
				if (cache.getFileSize() > 0) {
					result.add(cache.getCacheFile());
				}				
			}
		}
		
		// Returns null rather than an empty list when no cache file has data.
		return result.isEmpty() ? null : result;
	}

	/**
	 * Gets the total size of the History, including all of its subhistories.
	 */
	public long getTotalHistorySize() {
		long result = 0;
		
		Cache cache = (Cache) getCache();
		if (cache != null) {
			// Only cache file sizes are counted: this history's cache plus each subhistory's.
			result = cache.getFileSize();
		}			
		
		for (IHistory h : subHistories ) {
			cache = (Cache) h.getCache();
			if (cache != null) {
				result += cache.getFileSize();
			}			
		}
		
		return result;
	}

	/**
	 * Returns whether or not the History is done flushing.
	 * 
	 * @return <code>true</code> if flushing has finished.
	 */
	public boolean doneFlushing() {
		return doneFlushing;
	}
	
	/**
	 * Bytes are added by the writer thread and reset by the thread calling flush().
	 */
	class CacheTransferProgress {
		private long bytesSent;
		
		public void reset() {
			bytesSent = 0;
		}

		public void incrementBytesSent(int bytes) {
			bytesSent += bytes;
		}
		
		public long getBytesSent() {
			return bytesSent;
		}
	}

	/**
	 * Returns the number of bytes written since the last flush started.
	 */
	public long bytesSent() {
		return transferProgress.getBytesSent();
	}

}
