/*
 * Creates Queue and ActionQueue objects and records each one in a shared synchronized list.
 * Callers can later read the count, or a snapshot array of every queue this factory has made.
 */
package com.ibm.rational.test.lt.kernel.engine.impl;

import com.ibm.rational.test.lt.kernel.engine.IActionQueue;
import com.ibm.rational.test.lt.kernel.engine.IQueue;
import com.ibm.rational.test.lt.kernel.engine.IQueueFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QueueFactory implements IQueueFactory {
  public QueueFactory() {
    queueList = Collections.synchronizedList(new ArrayList());
  }

  public IQueue[] getQueueList() {
    // Holding the list's own lock makes the size read and the copy one atomic step, so a
    // concurrent add cannot slip in between them.
    synchronized (queueList) {
      IQueue[] list = new IQueue[queueList.size()];
      return (IQueue[]) queueList.toArray(list);
    }
  }

  public int getQueueCount() {
    synchronized (queueList) {
      return queueList.size();
    }
  }

  public IQueue getQueue() {
    Queue queue = new Queue();
    synchronized (queueList) {
      queueList.add(queue);
    }
    return queue;
  }

  public IActionQueue getActionQueue() {
    ActionQueue queue = new ActionQueue();
    synchronized (queueList) {
      queueList.add(queue);
    }
    return queue;
  }

  List queueList;
}
