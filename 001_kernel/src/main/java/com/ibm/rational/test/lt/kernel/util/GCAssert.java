package com.ibm.rational.test.lt.kernel.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Map;

/**
 * This class allows the system under testing asserts that an object has been GC build so no leaks in production code.
 * 
 * This class uses a {@link ReferenceQueue} which holds {@link WeakReference <Object>} objects.
 */
public class GCAssert {
  /**
   * Every tracked reference registers with this queue, so isEnqueued turns true once the collector
   * clears it and queues it.
   */
  private ReferenceQueue rf = new ReferenceQueue();
  private Map hm = new SmallerFootprintHashMap();
  
  public GCAssert() {
  }
  
  /**
   * The same as java.util.Map metheod put(Object, Object).
   * @param o The object to track the reference of.
   * @param name the Map key to use in java.util.Map.put(Object, Object).
   * @return The return value from java.util.Map.put(Object, Object).
   */
  public Object add(Object o, String name) {
    WeakReference wr = new WeakReference(o, rf);
    // Reusing a name replaces the tracked reference and returns the previous WeakReference.
    return hm.put(name, wr);
  }
  
  /**
   * Removes the object to track.
   * @param name The map key to remove.
   * @return The return value from java.util.Map.remove(Object).
   */
  public Object remove(String name) {
    return hm.remove(name);
  }
  
  /**
   * Asserts if the reference to the object is no longer set after VM.gc().
   * @param name the Map key to use in java.util.Map.get(Object).
   * @return false if the object is not enqueued in the ReferenceQueue.
   */
  public boolean assertNoReference(String name) {
    // The name must be added and not yet removed; otherwise wr is null and isEnqueued throws
    // NullPointerException.
    WeakReference wr = (WeakReference)hm.get(name);
    // System.gc() is only a request and queueing can lag, so false does not prove the object is
    // still reachable.
    System.gc(); //hopefully GC is called here
    if(wr.isEnqueued()) {
      // Forgotten on success, so asserting the same name again needs a fresh add.
      hm.remove(name);
      return true;
    }
    return false;
  }
 
  public static void main(String[] args) {
    GCAssert gca = new GCAssert();
    Object o = new Object();
    gca.add(o, "myobject");
    // o goes out of scope after this assignment to null
    o = null;
    if(gca.assertNoReference("myobject")) {
      System.out.println("Object myobject enqueue=true (clear for gc)");
    } else {
      System.out.println("Object myobject enqueue=false (will not get collected)");
    }
    
    Object o2 = new Object();
    // The list keeps a strong reference, so this check is expected to report false.
    LinkedList ll = new LinkedList();
    ll.add(o2);
    gca.add(o2, "obj2");
    // the object is still referenced by the list even after this line
    o2 = null;
    if(gca.assertNoReference("obj2")) {
      System.out.println("Object obj2 enqueue=true (clear for gc)");
    } else {
      System.out.println("Object obj2 enqueue=false (will not get collected)");
    }
  }
}
