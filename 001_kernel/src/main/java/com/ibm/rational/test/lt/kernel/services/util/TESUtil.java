/*
 * Gives test code static hooks into the action running on the calling thread, plus ways to end the
 * test, the user or the schedule. The timing and exception hooks look up the current action
 * through TESInternalUtil and do nothing when it is null. raiseException runs the throwable
 * through a local KRaise subclass placed under the current action's parent. It then blocks the
 * caller until postFinish signals completion. Every stop method builds an event, optionally sets
 * severity and stack-trace display, and throws it.
 */
package com.ibm.rational.test.lt.kernel.services.util;

import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.IKAction;
import com.ibm.rational.test.lt.kernel.action.impl.KAction;
import com.ibm.rational.test.lt.kernel.action.impl.KRaise;
import com.ibm.rational.test.lt.kernel.engine.IDispatcher;
import com.ibm.rational.test.lt.kernel.engine.impl.BREWDispatcher;
import com.ibm.rational.test.lt.kernel.engine.impl.Kernel;
import com.ibm.rational.test.lt.kernel.services.RPTStopScheduleEvent;
import com.ibm.rational.test.lt.kernel.services.RPTStopTestEvent;
import com.ibm.rational.test.lt.kernel.services.RPTStopUserEvent;
import com.ibm.rational.test.lt.kernel.services.internal.TESInternalUtil;

public class TESUtil {
   
   public static void addNetServerTime(long millis) {
      // The cast assumes any action returned here is a KAction; with no action the time is
      // dropped.
      KAction action = (KAction) TESInternalUtil.getAction();
      if (action!=null) {
         action.addNetServerTime(millis);
      }
   }
   
   public static void addNetEndToEndTime(long millis) {
      KAction action = (KAction) TESInternalUtil.getAction();
      if (action!=null) {
         action.addNetEndToEndTime(millis);
      }
   }
   
   // Raises the exception and blocks until the raise has finished. With a BREW
   // dispatcher, an extra thread is hired for the raise and released afterwards.
   public static void raiseException(Throwable t) {
      IKAction action = TESInternalUtil.getAction();
      // With no current action there is no parent to put the raise under, so the throwable is
      // ignored.
      if (action!=null) {
         class Raiser extends KRaise {
            /**
             * True from execute until postFinish; it is cleared and read under completionLock.
             */
            private boolean raising = false;
            private Object completionLock = new Object();
            public Raiser(IContainer parent, String id, String ref, Throwable t) {
               super(parent, id, ref, t);
            }
            /* (non-Javadoc)
             * @see com.ibm.rational.test.lt.kernel.action.impl.KAction#preFinish()
             */
            public void preFinish() {
               // Once finishing starts, the raise detaches from the parent it was created under.
               super.preFinish();
               
               // detach from parent
               setParent(null);
            }
            
            public void postFinish() {
               synchronized(completionLock) {
                  // This is done under the lock that waitForCompletion holds while checking, so
                  // the notify cannot slip in between its check and its wait.
                  raising = false;
                  completionLock.notify();
               }
               IDispatcher d = Kernel.getDispatcher();
               if (d instanceof BREWDispatcher) {
                  ((BREWDispatcher) d).downSize(1);
               }
               super.postFinish();
            }
            
            public void execute() {
               raising = true;
               // One extra BREW worker is hired for the raise; postFinish returns it with
               // downSize(1).
               IDispatcher d = Kernel.getDispatcher();
               if (d instanceof BREWDispatcher) {
                  ((BREWDispatcher) d).hireBrothers(1);
               }
               super.execute();
            }
            
            private void waitForCompletion() {
               synchronized(completionLock) {
                  // The wait sits in a loop, so spurious wakeups and swallowed interrupts go back
                  // to waiting; if postFinish already ran, this returns at once.
                  while (raising) {
                     try {
                        completionLock.wait();
                     } catch (InterruptedException e) {}
                  }
               }
            }
         };
         Raiser raise = new Raiser(action.getParent(), "TESRaise", "dummyGUI", t); //$NON-NLS-1$
         raise.executeAction();
         raise.waitForCompletion();
      }
   }
   public static void throwException(Throwable t) {
      KAction action = (KAction) TESInternalUtil.getAction();
      if (action!=null) {
         // The current action is also passed as the source, and unlike raiseException this call
         // does not wait for anything.
         action.handleException(t, action);
      }
   }
   /**
    * These event types are thrown without a throws clause, so they are unchecked, and each stop
    * method never returns normally.
    */
   public static void stopTest(String message) {
      throw new RPTStopTestEvent(message);
   }
   public static void stopTest(String message, int severity) {
      RPTStopTestEvent ste = new RPTStopTestEvent(message);
      ste.setSeverity(severity);
      throw ste;
   }
   public static void stopTest(String message, boolean show_stack) {
      RPTStopTestEvent ste = new RPTStopTestEvent(message);
      ste.setShowStackTrace(show_stack);
      throw ste;
   }
   public static void stopTest(String message, int severity, boolean show_stack) {
      RPTStopTestEvent ste = new RPTStopTestEvent(message);
      ste.setSeverity(severity);
      ste.setShowStackTrace(show_stack);
      throw ste;
   }
   
   /**
    * These are the same four forms as stopTest, but with RPTStopUserEvent; any field not given
    * keeps the event's default.
    */
   public static void stopUser(String message) {
      throw new RPTStopUserEvent(message);
   }
   public static void stopUser(String message, int severity) {
      RPTStopUserEvent ste = new RPTStopUserEvent(message);
      ste.setSeverity(severity);
      throw ste;
   }
   public static void stopUser(String message, boolean show_stack) {
      RPTStopUserEvent ste = new RPTStopUserEvent(message);
      ste.setShowStackTrace(show_stack);
      throw ste;
   }
   public static void stopUser(String message, int severity, boolean show_stack) {
      RPTStopUserEvent ste = new RPTStopUserEvent(message);
      ste.setSeverity(severity);
      ste.setShowStackTrace(show_stack);
      throw ste;
   }
   
   /**
    * These are the same four forms again, with RPTStopScheduleEvent.
    */
   public static void stopSchedule(String message) {
      throw new RPTStopScheduleEvent(message);
   }
   public static void stopSchedule(String message, int severity) {
      RPTStopScheduleEvent ste = new RPTStopScheduleEvent(message);
      ste.setSeverity(severity);
      throw ste;
   }
   public static void stopSchedule(String message, boolean show_stack) {
      RPTStopScheduleEvent ste = new RPTStopScheduleEvent(message);
      ste.setShowStackTrace(show_stack);
      throw ste;
   }
   public static void stopSchedule(String message, int severity, boolean show_stack) {
      RPTStopScheduleEvent ste = new RPTStopScheduleEvent(message);
      ste.setSeverity(severity);
      ste.setShowStackTrace(show_stack);
      throw ste;
   }
}
