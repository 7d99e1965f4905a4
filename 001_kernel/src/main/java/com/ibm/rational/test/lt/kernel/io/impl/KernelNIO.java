/*
 * Runs one background thread that waits, through a single NIO selector, for socket connects and
 * reads to complete and hands each ready or timed-out channel back to the kernel dispatcher. Other
 * threads queue work with addniolist. Each loop cycle then drains that queue, registering interest
 * and starting a timer per channel, fires expired timers, and handles the keys the previous select
 * reported. Timers live in the sorted sleepers list, whose head also bounds how long select may
 * block. Only this thread touches the selector's keys and sleepers during a cycle; the lock only
 * guards the two swapped queue lists.
 */
package com.ibm.rational.test.lt.kernel.io.impl;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.action.IKAction;
import com.ibm.rational.test.lt.kernel.action.impl.KAction;
import com.ibm.rational.test.lt.kernel.engine.impl.Engine;
import com.ibm.rational.test.lt.kernel.engine.impl.KThread;
import com.ibm.rational.test.lt.kernel.engine.impl.Kernel;
import com.ibm.rational.test.lt.kernel.impl.Time;
import com.ibm.rational.test.lt.kernel.io.KTimeoutException;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;

import java.io.IOException;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class KernelNIO extends KThread {

   private Selector kernelSelector;

   /**
    * Volatile because stopKernelNIO writes it from another thread while run reads it every cycle.
    */
   private volatile boolean noStopRequested;
   /**
    * nioList1 and nioList2 are the two buffers that addList and drainList point to in turn;
    * tempList is only scratch for the swap in processIncoming.
    */
   private List nioList1, nioList2, addList, drainList, tempList;
   /**
    * Channels with a pending connect or read timer; kept sorted so processTimeouts and the select
    * timeout in run need to read only the first entry.
    */
   private LinkedList sleepers;

   /**
    * Guards addList and the list swap, so callers of addniolist never add to the list being
    * drained.
    */
   private Object lock = new Object();

   /**
    * Counts of exceptions swallowed by run, processReady and the interest methods; they are only
    * incremented here.
    */
   private int numCancelledKeyException;
   private int numNullPointerException;
   /**
    * Wall-clock start of the current cycle; procNioListTime is measured from it.
    */
   private long lastTimeAwake;  // last time the thread was awake, used for the nio list statistics

   private int     closedChannelExceptionAtRead = 0;
   private int     ioexceptionAtConnect = 0;

   /** time the thread last went to sleep in select */
   private long bedTime;
   /**
    * Upper bound in ms on one select call when no timer is due sooner.
    */
   private long defaultSelectTimeout = 10000;
   
   /** ready keys received from select */
   private int readyKeys;

   private IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
   private ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE; // Event log catalogue.
   /**
    * No-op action set as the dispatching action on every channel this thread dispatches.
    */
   private IKAction dummyKernelNIOAction;

   // statistics
   private long startTime;
   private long idleTime;
   private long procNioListTime;
   private long procTimeoutTime;
   private long procReadyTime;
   private long markTime;
   
   public KernelNIO(String name) throws IOException {
      super(name);
      this.noStopRequested = true;
      this.nioList1 = new ArrayList();
      this.nioList2 = new ArrayList();
      this.addList = nioList1;
      this.drainList = nioList2;
      this.sleepers = new LinkedList();
      kernelSelector = Selector.open();
      dummyKernelNIOAction = new KAction(null, "KernelNIO") {
         
         public void execute() {
         }
      };
   }
   
   /**
    * Each cycle drains queued channels, fires due timers and handles ready keys before blocking
    * again in select. The ready keys come from the previous cycle's select, so timers are checked
    * before readiness. A channel whose timer fires in processTimeouts is then skipped by
    * processReady via timeoutFired.
    */
   public void run(){
      KChannel kc;
      long now;
      long selectTimeout;
      
      bedTime = startTime = Time.currentTimeMillis();
      while (noStopRequested) {
         try{

           now = Time.currentTimeMillis();
           lastTimeAwake = now;
           // Time between going to sleep in select and waking is added to the idle statistic.
           idleTime += now - bedTime;
           processIncoming();
           processTimeouts();
           if(readyKeys > 0) {
              // only process if there is something
              processReady();
           }

           // by default we sleep up to defaultSelectTimeout, but we may need to sleep less
           if (sleepers.isEmpty() == false) {
              // Example: head expectedTimeout 12500, timeInTest 12000 gives 500, so select waits
              // 500 ms instead of 10000; an overdue head gives a negative value, clamped to 1 so
              // select still returns promptly.
              kc = (KChannel)sleepers.get(0);
              selectTimeout = kc.expectedTimeout - Time.timeInTest();
              selectTimeout = Math.max(1, Math.min(selectTimeout, defaultSelectTimeout));
           } else {
              selectTimeout = defaultSelectTimeout;
           }
           // working is false only while this thread is blocked in select.
           working = false;
           updateJob("select(" + selectTimeout + ") keys=" + kernelSelector.keys().size());
           bedTime = Time.currentTimeMillis();
           // Kept in the field because it is acted on at the start of the next cycle, after new
           // registrations and timeouts.
           readyKeys = kernelSelector.select(selectTimeout);
           updateJob("cycle complete");
           working = true;
           ringIn();
         }
         catch (CancelledKeyException cke){
            numCancelledKeyException++;
            if(Engine.getInstance().wouldLog(15)) {
               pdLog.log(subComp, "RPXE0024W_CANCELLEDKEYEXCEPTION", 15, cke);
            }
         }
         catch (NullPointerException npe){
            numNullPointerException++;
            if(Engine.getInstance().wouldLog(49)) {
               pdLog.log(subComp, "RPXE0025W_NULLPOINTEREXCEPTION", 49, npe);
            }
         }
         catch (Exception e){
            if (Engine.getInstance().wouldLog(49)) {
               pdLog.log(subComp, "RPXE0026W_EXCEPTION", 49, e);
            }
         }
      }
   }

   /**
    * Callable from any thread; the wakeup makes a blocked select return so the new channel is
    * registered now rather than after up to defaultSelectTimeout.
    */
   public void addniolist(IKAction action) {
      synchronized (lock) {
         addList.add(action);
         kernelSelector.wakeup();
      }
   }

   private void processIncoming() {
      updateJob("Process nio list");
      // swap the lists so other threads can still add while we drain
      synchronized (lock) {
         // After the swap, new additions go to the other list, and this thread iterates drainList
         // without holding the lock.
         tempList = addList;
         addList = drainList;
         drainList = tempList;
      }
      KChannel kc;
      if (drainList.isEmpty() == false) {
         Iterator it = drainList.iterator();
         while (it.hasNext()) {
            kc = (KChannel)it.next();
            // Channels in any other state are dropped from the drain list without registration or
            // dispatch.
            if (kc.state == 1) {
               // waiting for connect
               connectInterest(kc);
            } else if (kc.state == 6 || kc.state == 13) {
               // waiting for read (plain or SSL)
               readInterest(kc);
            }
         }
         drainList.clear();
         // New timers were appended unsorted, so the list is re-sorted once per non-empty batch
         // before processTimeouts reads its head.
         Collections.sort(sleepers);
      }
      // The statistics chain: each phase adds the time since markTime, then moves markTime
      // forward.
      procNioListTime += Time.currentTimeMillis() - lastTimeAwake;
      markTime = Time.currentTimeMillis();
   }

   /**
    * process the ready events and set the state accordingly
    */
   private void processReady(){
      SelectionKey key;
      Iterator it;
      updateJob("Process ready list");
      it = kernelSelector.selectedKeys().iterator();
      while (it.hasNext()) {
         key = (SelectionKey)it.next();
         KChannel kc = null;
         try {
            // Each key is one-shot: it is detached and cancelled when handled, so a channel must
            // be queued again through addniolist for its next connect or read.
            if (key.isValid()) {
               if (key.isReadable()) {
                  kc = (KChannel)key.attachment();
                  key.attach(null);
                  key.cancel();
                  // two cases: the timer expired or we got ready
                  if (kc.timeoutFired) {
                     // ignore that ready event
                  } else {
                     // Readiness won the race: the timer is removed from sleepers and the channel
                     // moves from its waiting-for-read state to the following one before dispatch.
                     kc.readReadyTime = Time.timeInTest();
                     cancelTimeout(kc);
                     if (kc.state == 6) {
                        kc.state = 7;
                     } else if (kc.state == 13) {
                        kc.state = 14;
                     }
                     kc.setDispatchingAction(dummyKernelNIOAction);
                     Kernel.getDispatcher().dispatch(kc);
                  }
               }else if (key.isConnectable()) {
                  kc = (KChannel)key.attachment();
                  key.attach(null);
                  key.cancel();
                  // two cases: the timer expired or we got ready
                  if (kc.timeoutFired) {
                     // ignore that ready event
                  } else {
                     kc.connectReadyTime = Time.timeInTest();
                     cancelTimeout(kc);
                     kc.state = 2;
                     kc.setDispatchingAction(dummyKernelNIOAction);
                     Kernel.getDispatcher().dispatch(kc);
                  }
               }
            }
         } catch (Exception e) {
            if (Engine.getInstance().wouldLog(49)) {
              pdLog.log(subComp, "RPXE0023W_KEYEXCEPTION", 49, e);
            }
         }
         // Removal from selectedKeys is required; otherwise select would report the same keys
         // again.
         it.remove();         
      }
      long now = Time.currentTimeMillis();
      procReadyTime += now - markTime;
      markTime = now;
   }

   public void stopKernelNIO() {
      if (Engine.getInstance().wouldLog(11)) {
         pdLog.log(subComp, "RPXE1001I_FINESTR", 11, new String[]{"KernelNIO:  stats totalTime=" + (Time.currentTimeMillis() - startTime) + " idleTime=" + idleTime + " procNioListTime=" + procNioListTime + " procTimeoutTime=" + procTimeoutTime + " procReadyTime=" + procReadyTime});
      }
      // The loop sees this at its next cycle. The wakeup ends a select in progress so that cycle
      // comes at once.
      this.noStopRequested = false;
      // Without the wakeup the loop could sit in select for up to defaultSelectTimeout before
      // seeing the stop flag.
      kernelSelector.wakeup();
   }

   public Selector getSelector() {
      return kernelSelector;
   }

   /**
    * Removing the channel from sleepers first is what lets the loop in processTimeouts advance to
    * the next entry; channels in other states are removed but not dispatched.
    */
   private void fireTimer(KChannel kc) {
      cancelTimeout(kc);
      // A timer is reported once: timeoutFired makes processReady ignore a later ready key for the
      // same channel.
      if (kc.timeoutCancelled == false) {
         kc.timeoutFired = true;
         kc.lastException = new KTimeoutException();
         if (kc.state == 1) {
            if (kc.wouldLog(49)) {
               pdLog.log(subComp, "RPXE0017W_CONNECTTIMEOUT", 49, new String[]{kc.getName(), kc.getClass().toString(), kc.getVirtualUserName()});
            }
            // A connect timeout is dispatched in the same state as a completed connect; the
            // KTimeoutException in lastException tells them apart.
            kc.state = 2;
            kc.setDispatchingAction(dummyKernelNIOAction);
            if (Engine.getInstance().getEngineStats() != null) {
               Engine.getInstance().getEngineStats().incrementConnectTimeouts();
            }
            Kernel.getDispatcher().dispatch(kc);
         } else if (kc.state == 6 || kc.state == 13) {
            if (kc.wouldLog(49)) {
               pdLog.log(subComp, "RPXE0018W_READTIMEOUT", 49, new String[]{kc.getName(), kc.getId(), kc.getVirtualUserName()});
            }
            if (kc.state == 6) {
               kc.state = 7;
            } else if (kc.state == 13) {
               kc.state = 14;
            }
            kc.setDispatchingAction(dummyKernelNIOAction);
            if (Engine.getInstance().getEngineStats() != null) {
               Engine.getInstance().getEngineStats().incrementReadTimeouts();
            }
            Kernel.getDispatcher().dispatch(kc);
         }
      }
   }

   /**
    * The timer is armed and added to sleepers before registration, so each failure path can remove
    * it with cancelTimeout and dispatch at once with the exception in lastException.
    */
   private void connectInterest(KChannel kc) {
      kc.timeoutCancelled = false;
      kc.timeoutFired = false;
      // Deadline in test time; example: timeout 5000 at timeInTest 20000 gives 25000.
      kc.expectedTimeout = kc.timeout + Time.timeInTest();
      sleepers.add(kc);
      try {
         kc.registerConnect(kernelSelector);
      } catch (IOException ioe) {
         cancelTimeout(kc);
         if (kc.wouldLog(49)) {
            pdLog.log(subComp, "RPXE0019W_CONNECTEXCEPTION", 49, new String[]{kc.getName(), kc.getClass().toString(), kc.getVirtualUserName()}, ioe);
         }
         ioexceptionAtConnect++;
         kc.lastException = ioe;
         kc.state = 2;
         kc.setDispatchingAction(dummyKernelNIOAction);
         Kernel.getDispatcher().dispatch(kc);
      } catch (Exception e) {
         cancelTimeout(kc);
         if (kc.wouldLog(49)) {
            pdLog.log(subComp, "RPXE0019W_CONNECTEXCEPTION", 49, new String[]{kc.getName(), kc.getClass().toString(), kc.getVirtualUserName()}, e);
         }
         kc.lastException = e;
         cancelTimeout(kc);
         kc.state = 2;
         kc.setDispatchingAction(dummyKernelNIOAction);
         Kernel.getDispatcher().dispatch(kc);
      }
   }

   /**
    * Same scheme as connectInterest, but failures move the channel to its post-read state, as a
    * real read-ready event would.
    */
   private void readInterest(KChannel kc) {
      kc.timeoutCancelled = false;
      kc.timeoutFired = false;
      kc.expectedTimeout = kc.timeout + Time.timeInTest();
      sleepers.add(kc);
      try {
         kc.registerRead(kernelSelector);
      } catch (ClosedChannelException cce) {
         cancelTimeout(kc);
         if (kc.wouldLog(49)) {
            pdLog.log(subComp, "RPXE0021W_READEXCEPTION", 49, new String[]{kc.getName(), kc.getClass().toString(), kc.getVirtualUserName()}, cce);
         }
         closedChannelExceptionAtRead++;
         kc.lastException = cce;
         if (kc.state == 6) {
            kc.state = 7;
         } else if (kc.state == 13) {
            kc.state = 14;
         }
         kc.setDispatchingAction(dummyKernelNIOAction);
         Kernel.getDispatcher().dispatch(kc);
      } catch (Exception e) {
         cancelTimeout(kc);
         if (kc.wouldLog(49)) {
            pdLog.log(subComp, "RPXE0021W_READEXCEPTION", 49, new String[]{kc.getName(), kc.getClass().toString(), kc.getVirtualUserName()}, e);
         }
         kc.lastException = e;
         if (kc.state == 6) {
            kc.state = 7;
         } else if (kc.state == 13) {
            kc.state = 14;
         }
         kc.setDispatchingAction(dummyKernelNIOAction);
         Kernel.getDispatcher().dispatch(kc);
      }
   }

   /**
    * Fires every timer at the head that is due within 10 ms, so a deadline of 12505 checked at
    * 12500 fires now rather than after another short select.
    */
   private void processTimeouts() {
      updateJob("Process timeouts");
      while (sleepers.isEmpty() == false && ((KChannel)sleepers.getFirst()).expectedTimeout - Time.timeInTest() <= 10) {
         // expired timer
         fireTimer((KChannel)sleepers.getFirst());
      }
      long now = Time.currentTimeMillis();
      procTimeoutTime += now - markTime;
      markTime = now;
   }

   /**
    * Removes by equality with a linear search; harmless when the channel has no timer.
    */
   public void cancelTimeout(Object entry) {
      if(sleepers.contains(entry)){
         sleepers.remove(entry);
      }
   }

}
