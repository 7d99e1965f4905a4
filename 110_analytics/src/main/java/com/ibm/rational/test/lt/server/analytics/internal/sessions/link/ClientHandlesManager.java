/*
 * Holds the process-wide registry of client handles keyed by UID and runs a background sweep that
 * releases clients and sessions that stopped making contact. getHandle creates a handle on first
 * contact, generating a random UID when none is given, stamps its contact time and arms the sweep
 * timer lazily. The timer disposes whatever the handle lists report as stalled and cancels itself
 * once no client remains, so the next getHandle arms it again.
 */
package com.ibm.rational.test.lt.server.analytics.internal.sessions.link;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class ClientHandlesManager
{
   /**
    * The constructor is private, so every caller shares this one registry.
    */
   public static final ClientHandlesManager INSTANCE =new ClientHandlesManager();

   /**
    * The interval between two swiping tasks, in ms
    */
   private static final int SWIPE_INTERVAL=30000;

   /**
    * Final and true, so every log call prints to standard output.
    */
   private final boolean debug = true;
   
   protected HandleList<String,ClientHandle> clientHandles = new HandleList<String, ClientHandle>();

   private Timer swipeTimer;
   
   private ClientHandlesManager(){}

   public ClientHandle getHandle(String uid)
   {
      synchronized (clientHandles)
      {
         // A null UID never matches; an unknown non-null UID gets a new handle under that same UID
         // rather than a random one.
         ClientHandle handle = uid==null?null:clientHandles.get(uid);
         if (handle==null)
         {
            if (uid==null)
            {
               uid = UUID.randomUUID().toString();
            }
            handle = new ClientHandle(uid);
            clientHandles.put(uid,handle);
            log("Created client handle "+handle.getUID());
         }
         // A new handle's contact time starts at 0, so without this stamp the first sweep would
         // find it stalled at once.
         handle.clientContact();
         // arm here and disarm in the task both run inside the clientHandles monitor, which is
         // also the monitor taken by HandleList's synchronized methods, so creating and cancelling
         // the timer do not interleave.
         arm();
         return handle;
      }
   }

   private void arm()
   {
      if (swipeTimer!=null)
      { 
         return;
      }
      // When arming, do the first swipe in 5 minutes
      log("Arming swipe timer, first execution in "+Handle.MAX_LINK_AGE/1000+" seconds");
      // Daemon thread, so a pending sweep does not keep the JVM alive; with MAX_LINK_AGE at 300000
      // ms the first sweep runs 300 s after arming, then every 30000 ms.
      swipeTimer = new Timer("Client Handle Swipe",true);
      // A timer task cannot be scheduled twice, so each arming gets a fresh one
      swipeTimer.schedule(createSwipeTask(), Handle.MAX_LINK_AGE, SWIPE_INTERVAL);
   }
   
   protected void disarm()
   {
      if (swipeTimer==null)
      { 
         return;
      }
      log("Disarming swipe timer");
      swipeTimer.cancel();
      swipeTimer = null;
   }

   private TimerTask createSwipeTask()
   {
      return new TimerTask() {
         @Override
         public void run()
         {
            ArrayList<Handle>list = new ArrayList<Handle>();
            log("Starting swipe task");
            clientHandles.collectStalled(list);
            if (!list.isEmpty())
            {
               log("Swiped "+list.size()+" handles");
            }
            // Stalled handles are already out of their lists, so disposal runs outside the lock
            // and a getHandle for the same UID meanwhile creates a fresh handle.
            for (Handle h: list)
            {
               // This sends the now-disposable handles to disposal
               h.dispose();
            }
            synchronized (clientHandles)
            {
               if (clientHandles.isEmpty())
               {
                  // Cancelling from inside the running task lets this run finish; nulling
                  // swipeTimer lets the next getHandle build a new timer.
                  disarm();
               }
            }
            log("Ending swipe task");
         }
      };
   }

   protected void log(String msg)
   {
      if (debug) System.out.println("ClientHandlesManager: "+msg);
   }
}
