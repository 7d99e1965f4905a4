/*
 * Runs a container tree. The root is handed to the kernel dispatcher on a separate worker thread,
 * which then blocks on the root's finish lock until notified. The calling thread joins that
 * worker, bounded by a timeout in milliseconds. The public execute and main both take this path.
 */
package com.ibm.rational.test.lt.kernel.impl;

import com.ibm.rational.test.lt.kernel.IKEnvironment;
import com.ibm.rational.test.lt.kernel.IKRunTest;
import com.ibm.rational.test.lt.kernel.IKSubsystem;
import com.ibm.rational.test.lt.kernel.IRPTKernel;
import com.ibm.rational.test.lt.kernel.action.impl.KContainer;
import com.ibm.rational.test.lt.kernel.engine.impl.Kernel;
import com.ibm.rational.test.lt.kernel.engine.impl.RPTEngine;
import com.ibm.rational.test.lt.kernel.logging.impl.KLog;

public class RPTKernel implements IRPTKernel {
  private IKEnvironment env;

  private IKRunTest test;
  
  private KContainer root;

  public RPTKernel(KContainer root) {
    this.root = root;
  }

  @Override
  public IKEnvironment getEnvironment() {
    return null;
  }

  @Override
  public IKSubsystem getSubsystem(String name) {
    return null;
  }

  @Override
  public IKRunTest getTest() {
    return test;
  }

  @Override
  public void execute() {
    // Integer.MAX_VALUE milliseconds is about 24.8 days, so the join in practice waits for the
    // worker to finish.
    execute(Integer.MAX_VALUE);    
  }

  @Override
  public void stop() {
  }

  private void execute(long timeout) {
    Runnable r = new Runnable() {
      @Override
      public void run() {
        KLog.log("RPTKernel dispatch root");
        Kernel.getDispatcher().dispatch(root);
        Object finishLock = root.getFinishLock();
        synchronized(finishLock) {
          try {
            // Parks the worker until code elsewhere notifies on the root's finish lock.
            finishLock.wait();
          } catch (InterruptedException e) {
            // Re-sets the interrupt flag so the interruption stays visible after the wait ends.
            Thread.currentThread().interrupt();
          }
        }
      }
    };
    Thread t = new Thread(r, "RPTKernel-execute");
    t.start();
    try {
      // Returns when the worker ends or the timeout passes; on timeout the worker keeps running.
      t.join(timeout);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  public static void main(String[] args) {
    RPTEngine engine = new RPTEngine(null, "RPTEngine", false);
    RPTKernel kernel = new RPTKernel(engine);
    kernel.execute();
  }
}
