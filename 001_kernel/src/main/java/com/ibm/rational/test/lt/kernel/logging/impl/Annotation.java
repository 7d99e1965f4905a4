package com.ibm.rational.test.lt.kernel.logging.impl;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.engine.IQueue;
import com.ibm.rational.test.lt.kernel.engine.impl.Engine;
import com.ibm.rational.test.lt.kernel.engine.impl.Kernel;
import com.ibm.rational.test.lt.kernel.engine.impl.Worker;
import com.ibm.rational.test.lt.kernel.logging.IAnnotation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

// Annotation: A Facility for storing textual 'notes' about runtime execution
// in one or more files.
//
// writes are asynchronous -- written by the 'Annotation Writer' thread

public class Annotation implements IAnnotation  {

   private static String DEFAULT_FILE_NAME = "annotation"; //$NON-NLS-1$
   private static String THREAD_NAME = "Annotation Writer"; //$NON-NLS-1$

   private static String ENCODING = "UTF-8"; //$NON-NLS-1$

   private String                   localFileName       = DEFAULT_FILE_NAME;
   private String                   workBenchDirectory  = null;
   private boolean                  deleteOnExit        = true;
   private int                      fileSizeLimit       = Integer.MAX_VALUE;
   private String                   targetEventId       = null;
   private String                   annotationDir       = null;
   private ArrayList<String>        fileNameList        = new ArrayList<String>();
   private ArrayList<Integer>       fileSizeList        = new ArrayList<Integer>();
   private int                      offset              = 0;

   private IQueue                   queue;
   private Annotator                worker              = null;
   private Thread                   writerThread;
   private boolean                  fileCreated         = false;
   private Object                   drainLock           = new Object();

   private static long              propertyCount       = 0;

   private IPDExecutionLog          pdLog               = PDExecutionLog.INSTANCE;
   private ILTExecutionSubComponent subComp             = KernelSubComponent.INSTANCE;


   // Constructor: Create an annotation to store textual 
   // information about execution.
   // IN:
   // - fileName: File name; only one name with no directory specified is needed
   // - WBdir:    Workbench directory
   // - deleteOnExit: If true, the files will be deleted when the JVM exits
   public Annotation(String fileName, String WBdir, boolean deleteOnExit) {
      // Passing Integer.MAX_VALUE means no split by size, unless the rptAnnotSizeLimit property
      // sets a limit.
      this(fileName, WBdir, Integer.MAX_VALUE, deleteOnExit);
   }

   // Constructor: create an annotation to store textual
   // information about execution, and specify a size limit.
   // IN: 
   // - limit: Limit on file size, as measured by raw text data;
   //          the annotation will create multiple files.
   //          The system property rptAnnotSizeLimit overrides it.
   public Annotation(String fileName, String WBdir, int limit, boolean deleteOnExit) {
      if ((fileName != null) && (fileName.length() != 0)) {
         if (pdLog.wouldLog(subComp, 0xF)) {
            pdLog.log(subComp, "RPXE5250I_ANNOTATIONCONSTRUCTOR", 0xF, new String[] {fileName, WBdir, Boolean.toString(deleteOnExit)}); //$NON-NLS-1$
         }
         localFileName = fileName;
      }
      // A limit of zero or less keeps the default Integer.MAX_VALUE.
      if (limit > 0) {
         fileSizeLimit = limit;
      }
      try {
         // The property is read after the argument, so it wins. A value that is not a number is
         // ignored and the earlier limit stays.
         if (System.getProperty("rptAnnotSizeLimit") != null) { //$NON-NLS-1$
            fileSizeLimit = Integer.parseInt(System.getProperty("rptAnnotSizeLimit")); //$NON-NLS-1$
         }
      } catch (NumberFormatException e) { }
      this.deleteOnExit = deleteOnExit;

      workBenchDirectory = WBdir;

      // Index 0 of fileNameList is the unsplit name. nextFileName() appends the rest, so a list
      // index always equals a fileIndex.
      fileNameList.add(localFileName);
      // Must run before the first nextFileName(), which builds names from the base and suffix set
      // here.
      parseFileName(localFileName);

      // Create a blocking queue, with a worker to write out files:
      queue = Kernel.getQueueFactory().getQueue();
      // Blocking, so the writer's dequeue waits for packets instead of spinning.
      queue.setBlocking(true);
      worker = new Annotator(queue);
      writerThread = new Thread(worker, THREAD_NAME);
      // A daemon thread does not keep the JVM alive, so queued packets reach disk only if
      // stopAnnotation() runs first.
      writerThread.setDaemon(true);
      writerThread.setPriority(Thread.NORM_PRIORITY + 1);
      writerThread.start();

      // Don't allow this constructor to return until the writer thread is actually up and running:
      while (writerThread.isAlive() && !worker.isRunning()) {
         // The interrupt flag is restored, but the loop keeps waiting for the writer.
         try { Thread.sleep(100); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
      }
   }

   // Get the queue associated with this object
   public IQueue getQueue() {
      return queue;
   }

   // Delete the files created by this object
   public void deleteFile() {
      for (int i=0; i<fileNameList.size(); i++) {
         String fName = makeFullName(fileNameList.get(i));
         File f = new File(fName);
         try {
            // File.delete() reports failure by returning false, so the catch only sees thrown
            // errors such as SecurityException.
            f.delete();
         } catch (Exception e) {
            if (pdLog.wouldLog(subComp, 0x31)) {
               pdLog.log(subComp, "RPXE4153E_ANNOTATIONFILEDELETE", 0x31, new String[] {fName}, e); //$NON-NLS-1$
            }
         }
      }
   }

   /**
    * Returns the internal list, which grows each time a new file is started.
    */
   public ArrayList<String> getFileNameList() {
      return fileNameList;
   }

   public String getTargetEventId() {
      return targetEventId;
   }
   public String getWBDirectory() {
      return workBenchDirectory;
   }
   
   /**
    * writerThread is assigned only in the constructor, so this is true for every instance, even
    * after the writer has stopped.
    */
   public boolean isActive() {
      return writerThread != null;
   }
   
   public boolean isFileCreated() {
      return fileCreated;
   }

   public void  setTargetEventId(String id) {
      targetEventId = id;
   }
   
   public void stopAnnotation() {
      stopAnnotation(true);
   }
   
   public void stopAnnotation(boolean waitFlag) { 
      // With waitFlag true, this blocks until the writer has drained the queue and closed its
      // file.
      worker.flush(waitFlag);
   }

   // Get the size of the annotation file
   public int getFileSize() {
      return getFileSize(0);
   }

   // Get the size of the annotation file by index
   public int getFileSize(int n) {
      // Earlier files give their recorded final size. The current file gives the bytes queued so
      // far, which may not be written yet. Any later index gives 0.
      if (n>=0 && n<fileIndex) {
         return fileSizeList.get(n);
      } else if (n==fileIndex) {
         return offset;
      } else {
         return 0;
      }
   }

   /**
    * Index of the file now being filled. It always equals fileNameList.size() - 1.
    */
   private int fileIndex = 0;
   private String annotationFileBase = null;
   private String annotationFileSuffix = null;
   private DecimalFormat format = new DecimalFormat("000");   //$NON-NLS-1$

   private String nextFileName() {
      fileIndex++;
      if( fileIndex > 999) {
         format = new DecimalFormat("0000");   //$NON-NLS-1$
      }    
      // Example: "annotation.tmp" has base "annotation" and suffix ".tmp", so file 1 is
      // "annotation_001.tmp".
      String name = annotationFileBase + "_" + format.format(fileIndex) + annotationFileSuffix; //$NON-NLS-1$
      fileNameList.add(name);
      return name;
   }

   private void parseFileName(String name) {
      // lastIndexOf() matches ".tmp" anywhere in the name. "a.tmp.log" gives base "a", so file 1
      // becomes "a_001.tmp".
      int suffix = name.lastIndexOf(".tmp");   //$NON-NLS-1$
      if ( suffix != -1) {
         annotationFileSuffix = ".tmp";   //$NON-NLS-1$
      } else {
         // no ".tmp" suffix: the whole name is the base
         suffix = name.length();
         annotationFileSuffix = "";   //$NON-NLS-1$
      }
      annotationFileBase = name.substring( 0, suffix );
   }

   // Find the directory where files are to be stored:
   private String getDirectory() {
      // Resolved once and cached. The engine's deployment directory comes first, then
      // java.io.tmpdir.
      if (annotationDir == null) {
         Engine engine = Engine.getInstance();
         annotationDir = (engine == null) ? null : engine.getDeploymentDirectory();
         if (annotationDir == null) {
            // OK, if we got *this* far, we will have to use the default temp directory:
            annotationDir = System.getProperty("java.io.tmpdir"); //$NON-NLS-1$
         }
      }
      return annotationDir;
   }

   // Create a fully qualified path name
   private String makeFullName(String name) {
      String fullName = null;
      fullName = getDirectory() + System.getProperty("file.separator") + name; //$NON-NLS-1$
      if (pdLog.wouldLog(subComp, 0xF)) {
         pdLog.log(subComp, "RPXE5256I_ANNOTATIONFULLNAME", 0xF, new String[] {fullName}); //$NON-NLS-1$
      }
      return fullName;
   }

   public String getLocalFileName() {
   	return localFileName;
   }

   private byte[] packetSeperator(long count) {
   	byte[] b;
      // Example: count 7 gives "\n\n>>> End Property 7 <<<\n\n". These bytes count toward the
      // packet length and every later offset.
      String seperatorStr = "\n\n>>> End Property " + count + " <<<\n\n"; //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$

      try {
			b = seperatorStr.getBytes(ENCODING);
		} catch (Exception e) {
         if (pdLog.wouldLog(subComp, 0xF)) {
            pdLog.log(subComp, "RPXE5257I_ANNOTATIONENCODINGERROR", 0xF, new String[] {seperatorStr}, e); //$NON-NLS-1$
         }
			// With an empty separator, the packet length is just the data length.
			b = new byte[0];
		}
   	return b;
   }
   
   /**
    * One queued write. Annotator reads its fields directly, and fileIndex chooses the target file.
    */
   public class AnnotationPacket  {
      private int fileIndex;
      private byte[] data;
      private byte[] seperator;
      

      // IN: 
      // - fileIndex: index of the file the data goes to
      // - data:      annotation text to be written
      // - count:     property number written in the separator
      public AnnotationPacket(int fileIndex, byte[] data, long count) {
         this.fileIndex = fileIndex;
         this.data      = data;
         this.seperator = packetSeperator(count);
      }

      public int getLength() {
         return data.length + seperator.length;
      }
      
      public void setFileIndex(int index) {
      	fileIndex = index;
      }
      
      public int getFileIndex() {
      	return fileIndex;
      }
      
      public byte[] getData() {
      	return data;
      }
      
      public byte[] getSeperator() {
      	return seperator;
      }
      
   }


   // Write() is called by 'user' code; the text will be written asynchronously.
   // OUT: file number and offset in annotation file
   public synchronized IAnnotation.Location write(byte[] data) {

      int loc = offset;
   	propertyCount++;
   	
      AnnotationPacket packet = new AnnotationPacket(fileIndex, data, propertyCount);
      // The sum is taken as a long so offset + length cannot overflow an int. Example: limit 100,
      // offset 80 and a 30-byte packet give 110 > 100. Size 80 is recorded and the packet starts
      // the next file at 0. A packet larger than the limit still rolls over, even from an empty
      // file, and then fills a file alone.
      long longOffset= (long)offset + packet.getLength();
      if( longOffset > fileSizeLimit) {
      	// Final size of the file being left. Its list index equals the old fileIndex.
      	fileSizeList.add(new Integer(loc));
      	loc = 0;
      	offset = 0;
      	nextFileName();
         // The packet was built with the old index, so it is moved to the new file.
         packet.setFileIndex(fileIndex);
      }
      offset += packet.getLength();
   	
      queue.enqueue(packet);
      // Byte position of the start of this data within its file.
      return new Location(fileIndex, loc);
   }
   
   public class Location implements IAnnotation.Location {
   	private int fileNumber = 0;
   	private int offset = 0;
   	
   	public Location(int fileNumber, int offset) {
   		this.fileNumber = fileNumber;
   		this.offset = offset;
   	}

      public int getFileNumber() {
      	return fileNumber;
      }
      
		public int getOffset() {
			return offset;
		}
   	
   }

   // Annotator is responsible for writing annotation text to files. 
   // It is not exposed to the user API. The user writes data with a call to the
   // write() method, and a packet is queued for processing.
   private class Annotator extends Worker  {

      private boolean      done              = false;
      private boolean      flushing          = false;
      private long         writeCount        = 0;
      private String       writerFileName    = null;
      private File         writerFile        = null;
      /**
       * The flushing flag is only checked when dequeue returns null. An idle writer therefore
       * notices a flush after at most this many milliseconds, unless it is woken sooner.
       */
      private final int    timeOut           = 5000;
      private FileOutputStream           writer            = null;
      /**
       * -1 matches no packet, so the first packet always opens a file.
       */
      private int          currentFileIndex = -1;

      // IN: Input queue reference
      public Annotator(IQueue queue) {
         super(queue);
      }

      /**
       * Closes the previous stream before opening the next. Returns null if the open fails.
       */
      private FileOutputStream newWriter(int fileNameIndex) {

         FileOutputStream result = null;
         
         // Flush previous writer:
         if (writer != null) {
            try {
               writer.flush();
               writer.close();
            } catch (IOException e) {
               if (pdLog.wouldLog(subComp, 0x45)) {
                  pdLog.log(subComp, "RPXE4152E_ANNOTATIONFILECLOSE", 0x45, new String[] { writerFileName }, e); //$NON-NLS-1$
               }
            }
         }
         String name = fileNameList.get(fileNameIndex);
         writerFileName = makeFullName(name);
         writerFile = new File(writerFileName);
         if (deleteOnExit) {
             writerFile.deleteOnExit();
         }

         if (pdLog.wouldLog(subComp, 0xF)) {
            pdLog.log(subComp, "RPXE5253I_ANNOTATIONFILEOPEN", 0xF, new String[] { writerFileName }); //$NON-NLS-1$
         }         
         try {
            // FileOutputStream truncates any existing file of that name.
            result = new FileOutputStream(writerFileName);
            fileCreated = true;
         } catch (FileNotFoundException e) {
            if (pdLog.wouldLog(subComp, 0x45)) {
               pdLog.log(subComp, "RPXE4150E_ANNOTATIONFILEOPEN", 0x45, new String[] { writerFileName }, e); //$NON-NLS-1$
            }
         }
         return result;
      }



      public long getWriteCount() {
         return writeCount;
      }

      public int getQueueSize() {
         return getQueue().size();
      }

      // Loop waits for one packet at a time, writes its data to disk.
      // This code loops until a flush has drained the queue.
      public void run() {

         setRunning(true);

         while (!done) {
            Object o = getQueue().dequeue(timeOut);
            if (o != null) {
               AnnotationPacket packet = (AnnotationPacket)o;
               // write() enqueues in file order, so each index switch opens the next file exactly
               // once.
               if( packet.fileIndex != currentFileIndex) {
               	writer = newWriter(packet.fileIndex);
               	currentFileIndex = packet.fileIndex;
               }
               // Counts every packet taken from the queue, including those whose write fails.
               writeCount++;
               try {
                  if (writer != null) {
                     writer.write(packet.data);
                     writer.write(packet.seperator);
                  }
               } catch (IOException e) {
                  if (pdLog.wouldLog(subComp, 0x45)) {
                     pdLog.log(subComp, "RPXE4151E_ANNOTATIONFILEWRITE", 0x45, new String[] { Integer.toString(packet.getLength()), writerFileName }, e); //$NON-NLS-1$
                  } 
               }
            } else {
               // The loop ends only when a dequeue timed out, a flush was requested and the queue
               // is empty. Packets queued before that point are still written.
               if (flushing) {
                  if (getQueue().isEmpty()) {
                     if (pdLog.wouldLog(subComp, 0xF)) {
                        pdLog.log(subComp, "RPXE5254I_ANNOTATIONQUEUEDONE", 0xF); //$NON-NLS-1$
                     }
                     if (writer != null) {
                        try {
                           writer.flush();
                           writer.close();
                        } catch (IOException e) {
                           if (pdLog.wouldLog(subComp, 0x45)) {
                              pdLog.log(subComp, "RPXE4152E_ANNOTATIONFILECLOSE", 0x45, new String[] { writerFileName }, e); //$NON-NLS-1$
                           }
                        }
                     }
                     done = true;
                     break;
                  }                    
               }
            }
         }
         // The running flag is cleared before notifying under drainLock. flush() checks
         // isRunning() under the same lock, so the notify cannot be missed.
         setRunning(false);
         synchronized (drainLock) {
            drainLock.notifyAll();
         }
         
      }

      public void flush(boolean waitFlag) {
         // Only the first flush sets the flag and logs. Later calls only wait.
         if (isRunning() && !flushing) {
            if (pdLog.wouldLog(subComp, 0xF)) {
               pdLog.log(subComp, "RPXE5255I_ANNOTATIONBEGINFLUSH", 0xF, new String[] { Integer.toString(queue.size()), Long.toString(writeCount) }); //$NON-NLS-1$
            }
            flushing = true;
            // notifyAll() requires holding the notifier's monitor.
            synchronized (getQueue().getNotifier()) {
               getQueue().getNotifier().notifyAll();
            }
         }
         if (waitFlag) {
            synchronized (drainLock) {
               if (isRunning()) {
                  try {
                     drainLock.wait();  // expect notification from the run() method
                  } catch (Exception e) {
                     // we expect an InterruptedException -- or a regular stop via flush -- either way it is not an error condition
                  }
               }
            }
         }
      }

      public void shutdown() {
         flush(true);
      }

   }
   
}
