package com.ibm.rational.test.lt.kernel.engine.impl;

/**
 * A subclass of Thread, that allows access to the Runnable that it is running
 * to "higher" level classes.
 *
 */
public class WorkerThread extends Thread {

   /**
    * Only the constructors that take a Runnable set this field. A thread built with no target,
    * with only a name, or with a group and name keeps null here, even if a subclass overrides run.
    */
   Runnable target = null;

   /**
    * Creates a new WorkerThread.
    */
   public WorkerThread() {
      super();
   }

   /**
    * Creates a new WorkerThread running the designated Runnable.
    *
    * @param target   the object whose run method is invoked when this thread is started
    */
   public WorkerThread(Runnable target) {
      super(target);
      // Thread keeps its target privately, so the copy stored here is what getRunnable returns.
      // Every constructor that passes a Runnable to super must also assign it here.
      this.target = target;
   }

   /**
    * Creates a new WorkerThread running the designated Runnable in the specified
    * ThreadGroup.
    *
    * @param group     the thread group.
    * @param target    the object whose run method is invoked when this thread is started.
    */
   public WorkerThread(ThreadGroup group, Runnable target) {
      super(group, target);
      this.target = target;
   }

   /**
    * Creates a new WorkerThread with the specified name.
    *
    * @param name   the name of the new thread.
    */
   public WorkerThread(String name) {
      super(name);
   }

   /**
    * Creates a new WorkerThread in the specified group with the specified name.
    *
    * @param group   the thread group.
    * @param name    the name of the new thread.
    */
   public WorkerThread(ThreadGroup group, String name) {
      super(group, name);
   }

   /**
    * Creates a new WorkerThread running the designated Runnable, called the
    * specified name.
    *
    * @param target   the object whose run method is invoked when this thread is started.
    * @param name     the name of the new thread.
    */
   public WorkerThread(Runnable target, String name) {
      super(target, name);
      this.target = target;
   }

   /**
    * Creates a new WorkerThread running the designated Runnable in the specified
    * ThreadGroup, with the specified name.
    *
    * @param group    the thread group.
    * @param target   the object whose run method is invoked when this thread is started.
    * @param name     the name of the new thread.
    */
   public WorkerThread(ThreadGroup group, Runnable target, String name) {
      super(group, target, name);
      this.target = target;
   }

   /**
    * Creates a new WorkerThread running the designated Runnable in the specified
    * ThreadGroup, with the specified name and requested stack size.
    *
    * @param group     the thread group.
    * @param target    the object whose run method is invoked when this thread is started.
    * @param name      the name of the new thread.
    * @param stackSize the desired stack size for the new thread, or 0 to indicate
    *                   that this parameter is to be ignored.
    */
   public WorkerThread(ThreadGroup group, Runnable target, String name, long stackSize) {
      // As with Thread, a stackSize of 0 means no stack size is requested.
      super(group, target, name, stackSize);
      this.target = target;
   }

   /**
    * Returns the target Runnable associated with this Thread.
    *
    * @return    the Runnable that this thread is running.
    */
   public Runnable getRunnable() {
      // Returns null for threads created without a Runnable.
      return target;
   }

}
