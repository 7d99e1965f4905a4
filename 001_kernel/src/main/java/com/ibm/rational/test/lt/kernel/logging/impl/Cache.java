package com.ibm.rational.test.lt.kernel.logging.impl;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.engine.IQueue;
import com.ibm.rational.test.lt.kernel.engine.IRing;
import com.ibm.rational.test.lt.kernel.logging.ICache;
import com.ibm.rational.test.lt.kernel.logging.ICacheFile;
import com.ibm.rational.test.lt.kernel.logging.IReader;

import java.io.File;
import java.io.IOException;

import org.eclipse.hyades.test.common.event.TypedEvent;

/**
 * Caches tracked history events by queueing them for processing. The backing file can be created
 * lazily.
 */
public class Cache implements ICache {

   private TestLogQueue          queue;
   private class FlushNotifier { }
   private FlushNotifier         flushNotifier = new FlushNotifier();
   private int            cacheLevel;
   private boolean        stopped       = false;
   private boolean        masterMode    = false; // true: typed events of type 0 are not cached

   private ICacheFile             cacheFile           = null;
   private String                 cacheFileName;

   private IPDExecutionLog        pdLog               = PDExecutionLog.INSTANCE;
   private ILTExecutionSubComponent       subComp             = KernelSubComponent.INSTANCE;


   public Cache(File file) {
      this(file, false);
   }

   /**
    * The cache file is wrapped at once from the given file.
    */
   public Cache(File file, boolean master) {
      cacheFileName = file.getName();
      cacheFile = new CacheFile(file);
      masterMode = master;
      cacheLevel = getUserCacheLevel();
   }

   public Cache(String fileNameBase) {
      this(fileNameBase, false);
   }

   /**
    * Only a name is kept. getCacheFile() creates the file on first use.
    */
   public Cache(String fileNameBase, boolean master) {
      cacheFileName = fileNameBase;
      cacheFile = null;
      masterMode = master;
      cacheLevel = getUserCacheLevel();
      
   }

   // Convert a real time history level to an event cache level
   private static int convertToCacheLevel(String realTimeLevel) {
      // Null, empty and unknown values all map to 0. write(event, level) rejects levels below the
      // result, so a higher value caches fewer events.
      if( realTimeLevel == null || realTimeLevel == ""   ) {   //$NON-NLS-1$ 
         return 0;         
      }    
      if ( realTimeLevel.equalsIgnoreCase("ALL") ) {   //$NON-NLS-1$   
         return Integer.MAX_VALUE; 
      } else if( realTimeLevel.equalsIgnoreCase("NONE") ){    //$NON-NLS-1$  
         return 0;
      } else if( realTimeLevel.equalsIgnoreCase("SCHEDULE") ){  //$NON-NLS-1$
         return 21;
      }  
      return 0;
   }   
      
   // Get the user-selected cache level
   public static int getUserCacheLevel(){
      String realTimeHistoryLevelStr = System.getProperty("rptRealTimeHistory");  //$NON-NLS-1$
      String cacheLevelStr = System.getProperty("rptHistoryCacheLevel"); //$NON-NLS-1$
      int cacheLevel = convertToCacheLevel(realTimeHistoryLevelStr);
      if( cacheLevelStr != null )  {
         // rptHistoryCacheLevel overrides rptRealTimeHistory. A non-numeric value throws
         // NumberFormatException to the caller.
         cacheLevel = Integer.valueOf(cacheLevelStr);
      }
      return cacheLevel;         
   }      
   
      
  
   private File createFile() {
      File result = null;
      String extension = ".testLog";   //$NON-NLS-1$
      String dir = CacheFile.getCacheFileDir();
      String fname = cacheFileName;
      // Characters not allowed in file names become X. Example: "a/b:c" becomes "aXbXc".
      fname = fname.replaceAll("[\\\\/<>:|?*\"]","X");   //$NON-NLS-1$   //$NON-NLS-2$
      try {
      result = File.createTempFile(fname, extension, new File(dir));
      // createTempFile() adds a uniqueness to the file, so change the file name:
      cacheFileName = result.getName();
      } catch (IOException e) {
         if (pdLog.wouldLog(subComp, 0x45)) {
            pdLog.log(subComp, "RPXE0038W_REPORTCACHEFILEEXCEPTION", 0x45, new String[] { cacheFileName, extension, dir }, e ); //$NON-NLS-1$
         }         
      }
      catch (NullPointerException np ) {
         if (pdLog.wouldLog(subComp, 0x45)) {
            pdLog.log(subComp, "RPXE0038W_REPORTCACHEFILEEXCEPTION", 0x45, new String[] { cacheFileName, extension, dir }, np ); //$NON-NLS-1$
         }         
      }
      // Null on failure. getCacheFile() then falls back to NullCacheFile once the writer is found
      // missing.
      return result;
   }

   public int getLevel() {
      return cacheLevel;
   }

   public void setLevel(int level) {
      cacheLevel = level;
   }
   
   private IRing processorRing = null;
   
   public void setRing(IRing ring) {
      processorRing = ring;
   }

   // Get the queue associated with the cache:
   public IQueue getQueue() {
      // Created on first use. The ring is attached only if setRing() was called before this.
      if (queue == null) {
         queue = new TestLogQueue();
         if (processorRing != null) {
            queue.setRing(processorRing);
            queue.setRingObject(this);
         }
      }
      return queue;
   }

   // Special instance allowing cache to notify on a flush -- avoids waiting on a queue
   public Object getFlushNotifier() {
      return flushNotifier;
   }


   // write(): Expected to be called with a tracked history event, which
   // may or may not be cached, depending on the user-requested history
   // level.
   public boolean write(AbstractHistory.TrackedExecutionEvent trackedEvent, int level) {
      if (level < cacheLevel) {
         return false;
      }
      return write(trackedEvent);
   }

   // write() (Low level): Expected to be called with a tracked history 
   // event which should be cached because it has met a user-specified 
   // cache level (used by cache clients which store all input data,
   // for example)
   public boolean write(AbstractHistory.TrackedExecutionEvent trackedEvent) {
      if (stopped) {
         return false;
      }
      if (masterMode) {
         if (trackedEvent.getEvent() instanceof TypedEvent) {
            TypedEvent te = (TypedEvent) trackedEvent.getEvent();
            if (te.getType() == 0) {
            	return false;
            }
         }
      }
      getQueue().enqueue(trackedEvent);
      // Status is set only after the event is on the queue.
      trackedEvent.getTracker().setStatus(AbstractHistory.ExecutionEventStatus.QUEUED_FOR_CACHE);
      return true;
   }



   // Put this on the cache's processing queue.
   public boolean write(AbstractHistory.ExecutionEventTracker tracker) {
      // Trackers skip both the stopped check and the level filter.
      getQueue().enqueue(tracker);
      return true;
   }


   public ICacheFile getCacheFile() {
      if (cacheFile == null) {
         cacheFile = new CacheFile(createFile());
         // Callers always get a non-null file, even when no writer could be opened.
         if( cacheFile.getWriter() == null) {
            cacheFile = new NullCacheFile();            
         }            
      }
      return cacheFile;
   }

   public IReader getReader() {
      // Null until getCacheFile() runs, or if this was built from a name only.
      return (cacheFile != null) ?  cacheFile.getReader() : null;
   }
   
   // Close the file if needed:
   public void close() {
      if (cacheFile != null) {
         cacheFile.close();
      }
   }
   
   // Delete the file created by this object
   public void deleteFile() {
      if (cacheFile != null) {
         cacheFile.delete();
      }
   }

   // Get the size of the cache file
   public long getFileSize() {
      return cacheFile == null ? 0 : cacheFile.getSize();
   }
   
   public void stopCaching() {
      stopCaching(true);
   }

   public void stopCaching(boolean waitFlag) {
      // Set before waiting, so write(trackedEvent) refuses new events while the queue drains.
      stopped = true;
      if (waitFlag) {
         synchronized (flushNotifier) {
            // Waits only while events remain. It depends on a notify on getFlushNotifier() when
            // the queue empties.
            boolean interrupted = false;
            while (queue != null && !queue.isEmpty()) {
               try {
                  flushNotifier.wait();
               } catch (InterruptedException e) {
                  interrupted = true;
               }
            }
            if (interrupted) {
               Thread.currentThread().interrupt();
            }
         }
      }
   }

}
