package com.ibm.rational.test.lt.recorder.http;

import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.MissingResourceException;

/**
 * The GlobalPacketQueue class is a Thread which contains a queue of incoming packets.  The packets 
 * are added from other threads and written out by this thread in FIFO order.
 */
public class GlobalPacketQueue extends Thread
{
   /**
    * When false, add() never notifies, so a writer blocked in wait() wakes only through a notify
    * from elsewhere, such as initiateShutdown().
    */
   static boolean NOTIFY_ON_ADD = false;
   /**
    * Quiet period in milliseconds that must pass after the latest add() before each packet is
    * written. A missing or unparsable resource value keeps 500.
    */
   static long PACKET_WAIT_TOLERANCE = 500; // msec
   protected PacketWriter packetWriter;
   
   static
   {
	   try
	   {
		   String strValue = HttpRecResourceBundle.getInstance().getString("RECORDER_NOTIFY_ON_ADD");
		   // Any letter case of "true" enables notify; every other value leaves it false.
		   if(strValue.compareToIgnoreCase("TRUE") == 0)
		   {
			   NOTIFY_ON_ADD = true;
		   }
	   }
	   catch(MissingResourceException e)
	   {
		   // NOP - defaults to false
	   }
	   try
	   {
		   String strValue = HttpRecResourceBundle.getInstance().getString("RECORDER_PACKET_WAIT_TOLERANCE");
		   PACKET_WAIT_TOLERANCE = Long.parseLong(strValue);
	   }
	   catch(Exception e)
	   {
		   // NOP - keep the default
	   }
   }
   
   protected boolean shuttingDown = false;
   
   protected long timeOfLastPackedAdd = 0; 
   
   /**
    * Constructor
    */
   public GlobalPacketQueue(PacketWriter writer)
   {
      super();
      packetWriter = writer;
   }
   
   public void initiateShutdown()
   {
      shuttingDown = true;
      
      // interrupt the thread's wait on the lock
      synchronized(this)
      {
         this.notify();
      }
   }
   
   public void run()
   {
      setName("PacketQueueWriter");
      
      while(!shuttingDown)
      {
         synchronized(this)
         {
            // The empty check and wait() happen under the same lock as add(), so a notify sent
            // between the check and the wait cannot be lost.
            if(packetQueue.size() == 0)
            {
               try
               {
                  this.wait();
               }
               catch(InterruptedException ie)
               {
                  // Interrupted
               }
            }
         }
         
         // acquire work atomically, then perform it
         removeAndWrite();
         
         Thread.yield();
      }
      
      // acquire work atomically, then perform it
      removeAndWrite();
   }
   
   /**
    * Removes outstanding work atomically, and iterates through the retrieved entries to write each
    * as a single packet in FIFO order.
    *
    */
   protected void removeAndWrite()
   {
      Collection packetsCollection = removeAll();
      if(packetsCollection != null)
      {
         Iterator iter = packetsCollection.iterator();
         while(iter.hasNext())
         {
            byte[] bytePacket = (byte[])iter.next();
            
            // This runs before every packet, not once per batch. With the last add at t=1000 and a
            // tolerance of 500, nothing is written before t=1500, and each new add moves that
            // point later.
            waitForInactivity();
            
            // write the frame
            packetWriter.sendToDataProcessor(bytePacket);
            
            Thread.yield();
         }
      }
   }

   /**
    * This method blocks, if necessary, until enough time passes since the last packet was added to
    * the incoming packet queue.
    */
   protected void waitForInactivity()
   {
      while(true)
      {
         long curTime = System.currentTimeMillis();
         // The time is re-read on every pass, so an add made during the sleep extends the wait.
         long nextCheckTime = timeOfLastPackedAdd + PACKET_WAIT_TOLERANCE;

         if(nextCheckTime <= curTime)
         {
            // enough time has already passed - break out of loop and return
            break;
         }
         else
         {
            try
            {
               // An interrupt only shortens the sleep; the loop recomputes the remaining time.
               Thread.sleep(nextCheckTime-curTime);
            }
            catch(InterruptedException e)
            {
            }
         }
      }
      
   }
   
   // represents the work queue
   protected LinkedList<byte[]> packetQueue = new LinkedList<byte[]>(); 
   
   /**
    * Synchronously adds a copy of the given packet to the end of the queue.
    * 
    * @param buf
    * @param offset
    * @param len
    *
    */
   public void add(byte[] buf, int offset, int len)
   {
      // copy the packet to preserve the arrival
      byte tmpBuff[] = new byte[len];
      // The queue holds its own copy, so the caller may reuse buf. A bad offset or length throws
      // here, before the lock is taken, and nothing is queued.
      System.arraycopy(buf, offset, tmpBuff, 0, len);
      
      synchronized(this)
      {
         packetQueue.addLast(tmpBuff);
         
         timeOfLastPackedAdd = System.currentTimeMillis();
         
         if(NOTIFY_ON_ADD)
         {
            this.notify();
         }
      }
   }
   
   /**
    * Synchronously adds the given packet to the end of the queue.
    * The packet is converted to a byte stream with the UTF-8 encoding.
    * 
    * @param thisPacket
    * 
    * @throws UnsupportedEncodingException
    */
   public void add(String thisPacket) throws UnsupportedEncodingException
   {
      // Every Java platform supports UTF-8, so this encoding lookup does not fail.
      byte[] buf = thisPacket.getBytes("UTF-8");
      add(buf, 0, buf.length);
   }

   /** 
    * Atomically removes the entire queue contents.
    * @return the entire queue contents.
    */
   public Collection removeAll()
   {
      LinkedList workToDo = null;
      synchronized(this)
      {
         // An empty queue returns null, not an empty collection, and callers must check for it.
         if(packetQueue.size() == 0)
         {
            workToDo = null;
         }
         else 
         {
            // The filled list is handed over whole and replaced by a new one. Writing then happens
            // outside the lock, and add() never touches the returned list.
            workToDo = packetQueue;
            packetQueue = null;
            packetQueue = new LinkedList<byte[]>();
         }
      }
      return(workToDo);
   }

}
// end of class
