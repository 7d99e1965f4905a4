/*
 * Runs a daemon worker thread that drains a kernel queue and hands each dequeued command, as a
 * string, to the runner's custom-command handler. The constructor creates the queue and starts the
 * thread, then polls every 100 ms until the worker reports running or the thread dies. setRunner
 * supplies the runner that receives the commands. stop marks the processor inactive and asks the
 * worker loop to end.
 */
package com.ibm.rational.test.lt.kernel.runner.impl;

import com.ibm.rational.test.lt.kernel.engine.IQueue;
import com.ibm.rational.test.lt.kernel.engine.IWorker;
import com.ibm.rational.test.lt.kernel.engine.impl.Kernel;
import com.ibm.rational.test.lt.kernel.engine.impl.Worker;
import com.ibm.rational.test.lt.kernel.runner.IRatlRunner;

public class CommandProcessor {

   private IQueue queue;
   private IWorker worker;
   private Thread workerThread;
   private IRatlRunner runner;
   private boolean stopped = false;

   public CommandProcessor() {
      queue = Kernel.getQueueFactory().getQueue();
      worker = new Processor(queue);
      workerThread = new Thread(worker, "Runner Cmd Processor");
      workerThread.setDaemon(true);
      workerThread.start();
      // Waits until the worker flags itself running, or stops waiting if the thread has already
      // died; an interrupt is re-flagged and polling goes on.
      while (!worker.isRunning() && workerThread.isAlive()) {
         try { Thread.sleep(100); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
      }
   }

   public void stop () {
      stopped = true;
      // Only sets the worker's done flag; the loop notices it after its current wait, which lasts
      // at most about one second.
      worker.shutdown();
   }

   public IQueue getQueue() {
      return queue;
   }
   
   public Thread getWorkerThread() {
	   return workerThread;
   }
   
   public IWorker getWorker() {
	   return worker;
   }

   /**
    * workerThread is always set by the constructor, so this is true until stop is called.
    */
   public boolean isActive() {
      if (!stopped && workerThread != null) {
         return true;
      }
      return false;
   }

   public class Processor extends Worker {

      volatile boolean done = false;
      long cmdCount = 0;

      public Processor(IQueue queue) {
         super(queue);
      }

      /**
       * If the queue is empty, waits up to one second on the queue's notifier and tries once more,
       * so it can return null, which run skips; an interrupt also returns null.
       */
      public Object getNextCmd() {
         Object cmd = CommandProcessor.this.queue.dequeue();
         if (cmd == null) {
            try {
               synchronized(CommandProcessor.this.queue.getNotifier()) {
                  CommandProcessor.this.queue.getNotifier().wait(1000);
               }
            } catch (InterruptedException e) {
               return null;
            }
            cmd = CommandProcessor.this.queue.dequeue();
         }
         return cmd;
      }

      public void run() {
         try {
            setRunning(true);
            // done is volatile, so a shutdown call from another thread is seen here.
            while (!done) {
               Object cmd = getNextCmd();
               if (cmd != null) {
                  cmdCount++;
                  CommandProcessor.this.runner.executeCustomCommand(cmd.toString());
               }
            }
            setRunning(false);
         } catch (Throwable t) {
            if (CommandProcessor.this.runner != null) {
               CommandProcessor.this.runner.reportException(t);
            }
         }
      }

      public void shutdown() {
         done = true;
      }

   }
   
   void setRunner(IRatlRunner runner)
   {
	   this.runner = runner;
   }
}
