package com.ibm.rational.test.lt.kernel.engine.impl;

import com.ibm.rational.test.lt.kernel.impl.Time;

/**
 * A queue is modelled as a linked list of elements used in a first in,
 * first out (FIFO) basis. i.e. the latest element added to the queue 
 * (enqueued) is placed at the end and the first to be added is the first
 * to be removed (dequeued).
 */
public class WaitQueue
{
	Object[] queue;
	Object enqueueLock = new Object();
	Object dequeueLock = new Object();
	Object queueLock   = new Object();
	int enqueuePos = 0;
	int dequeuePos = 0;

	/**
	 * The number of list elements currently in the queue.
	 */
	private int listSize = 0;
	/**
	 * The head of the linked list.
	 */
	private Link head = new Link(null);
	/**
	 * The tail of the linked list.
	 */
	private Link tail = new Link(null);
	
	/**
	 * These are for flow statistics.
	 */
	long totalEnqueued = 0L;
	long totalDequeued = 0L;
	long totalEnqueuedTime = 0L;
	long totalDequeuedTime = 0L;
	long totalQueueTime  = 0L;
	long totalQueueCount = 0L;
	
	/**
	 * Snapshot of the flow statistics taken at the last resetQueueRate().
	 */
	long startTimeSecs = 0L;
	long enqueueStartTime = 0L;
	long staggeredTotalEnqueued     = 0L;
	long staggeredTotalDequeued     = 0L;
	long staggeredStartTimeSecs     = 0L;
	long staggeredTotalEnqueuedTime = 0L;
	long staggeredTotalDequeuedTime = 0L;
	long staggeredTotalQueueTime    = 0L;
	long staggeredTotalQueueCount   = 0L;

	/**
	 * A link encapsulates an list element.
	 */
	public class Link
	{
		/**
		 * The object this link is encapsulating.
		 */
		private Object object;
		
		/**
		 * Creates a new Link to wrap the object specified,
		 * with no successor.
		 *
		 * @param object the object to be wrapped.
		 */
		public Link(Object object)
		{
			this.object = object;
			this.next = null;
		}

		/**
		 * A reference to the next element in the list.
		 */
		private Link next;
	}
	
	/**
	 * Creates an empty queue.
	 *
	 */
	public WaitQueue()
	{
		// head and tail start as one shared sentinel link. head never holds a live element;
		// dequeue returns head.next's object and that link becomes the new sentinel.
		head = tail;
	}
	
	/*
	 * size only sizes the unused array
	 */
	public WaitQueue(int size)
	{
		setup(size);

	}
	
	/*
	 * name is not used
	 */
	public WaitQueue(int size, String name)
	{
		setup(size);
	}
	
	
	/*
	 * sets up memory for queue
	 */
	private void setup(int size)
	{
		// Same sentinel setup as the no-argument constructor. Without it head and tail are
		// separate links, so enqueue appends where head never reaches and dequeue never sees the
		// elements.
		head = tail;
		// one extra slot
	    size++;
		queue = new Object[size];
		startTimeSecs = Time.currentTimeMillis() / 1000;
		
		staggeredStartTimeSecs = startTimeSecs;
	}
	
	/**
	 * Enqueues a new element to the queue.
	 *
	 * @param object The object to be be enqueued.
	 */
	public void enqueue(Object object)
	{
		Link link = new Link(object);

		//Execute in a synchronize block.
		//Ensures that access to queue is done by
		//one thread at any one time.
		synchronized(queueLock)
		{
			tail.next = link;
			tail = link;
			listSize++;
			
			// will wake up the dequeue method
			// if it was waiting on an empty queue
			queueLock.notify();
		}
	}
	
	/**
	 * Dequeues the element from the head of the queue.
	 *
	 * Will block until a value exists to be dequeued.
	 *
	 * @return The object representing the link that has been dequeued.
	 */
	public Object dequeue() throws InterruptedException
	{
	    Link link = null;
	    
	    while (true) {  // spin until first element found
	        synchronized(queueLock) {
                if (head.next != null) {
	                link = head.next;
                    // The dequeued link becomes the new sentinel, so its object stays referenced
                    // until the next dequeue moves head past it.
                    head = head.next;
                    listSize--;
                    return link.object;
                } else {  // empty
                    // wait releases queueLock so enqueue can add an element; the loop re-checks
                    // head.next after every wake-up.
                    queueLock.wait();
                }
            }
        }
	}
	
	/**
	 * Dequeues the element from the head of the queue.
	 *
	 * NOTE: waits at most once for up to waitTime if the queue is empty
	 *
	 * @return The object representing the link that has been dequeued.  May be null.
	 */
	public Object dequeue(long waitTime) throws InterruptedException
	{
	    Link link = null;
	    boolean allowEntry = true;
	    
	    // Perform the dequeue.
	    // If an element is there, it has been dequeued.
	    // Else if we've previously entered the wait state and the
	    //      thread has come out of wait then we've timed out and return null
	    // Else we have not entered the wait state so enter it.
	    while (true) {  
	        synchronized(queueLock) {
                if (head.next != null) {
	                link = head.next;
                    head = head.next;
                    listSize--;
                    return link.object;
                } else {  // empty
                    if (allowEntry) {  // first empty test after arrival
                        // Waits only once. If the wake-up was a timeout, or another consumer took
                        // the element first, the loop returns null on the next pass. A waitTime of
                        // 0 waits until notified, as Object.wait(0) does.
                        queueLock.wait(waitTime);
                        allowEntry = false;
                    } else {  // after wake up and still found empty
                        return null;
                    }
                }
            }
        }
	}
	
	/**
	 * Indicates if the queue is empty.
	 *
	 * @return True if the queue is empty, false otherwise.
	 */
	public boolean isEmpty()
	{
	    if (head.next == null) {
			return true;
	    } else {
	        return false;
	    }
	}
	
	/**
	 * Returns the current queue size.
	 *
	 * @return the queue size.
	 */
	public int getSize()
	{
		return listSize;
	}
	
	/**
	 * Snapshots the running totals so the rate and time methods report only activity since this
	 * call.
	 */
	public void resetQueueRate() {
		staggeredStartTimeSecs     = Time.currentTimeMillis() / 1000;
		staggeredTotalEnqueuedTime = totalEnqueuedTime;
		staggeredTotalDequeuedTime = totalDequeuedTime;
		staggeredTotalEnqueued     = totalEnqueued;
		staggeredTotalDequeued     = totalDequeued;
		staggeredTotalQueueTime    = totalQueueTime;
		staggeredTotalQueueCount   = totalQueueCount;
	}
	
	public float getEnqueueRate() {
		long time              = Time.currentTimeMillis() / 1000;
		long enqueued          = totalEnqueued - staggeredTotalEnqueued;
		long seconds           = time - staggeredStartTimeSecs;
		// Rate per second since the last reset, e.g. 30 enqueued over 10 s gives 3.0. Within the
		// first second the divisor is 0 and float division gives Infinity or NaN.
		return (float) enqueued / (float) seconds;
	}

	public float getDequeueRate() {
		long time              = Time.currentTimeMillis() / 1000;
		long dequeued          = totalDequeued - staggeredTotalDequeued;
		long seconds           = time - staggeredStartTimeSecs;
		return (float) dequeued / (float) seconds;
	}

	public float getEnqueueTime() {
		long enqueuedTime = totalEnqueuedTime - staggeredTotalEnqueuedTime;
		long enqueues               = totalEnqueued     - staggeredTotalEnqueued;
		// Average time per enqueue since the reset, scaled by 1000.
		return ((float) enqueuedTime / (float) enqueues) * 1000.0f;
	}

	public float getDequeueTime() {
		long dequeuedTime = totalDequeuedTime - staggeredTotalDequeuedTime;
		long dequeues               = totalDequeued     - staggeredTotalDequeued;
		return ((float) dequeuedTime / (float) dequeues) * 1000.0f;
	}
	
	public int getAverageQueueTime() {
		// -1 means no queue-time samples since the last reset.
		if (((totalQueueCount - staggeredTotalQueueCount)) == 0) {
			return -1;
		}
		return (int) ((totalQueueTime - staggeredTotalQueueTime) / (totalQueueCount - staggeredTotalQueueCount));
	}
	
	public int getOverallAverageQueueTime() {
		if (totalQueueCount == 0) {
			return -1;
		}
		return (int) (totalQueueTime / totalQueueCount);
	}
	
	public int getOverallEnqueueRate() {
		long time              = Time.currentTimeMillis() / 1000;
		long seconds           = time - startTimeSecs;
		// Integer division, so a call within the first second after setup throws
		// ArithmeticException.
		return (int) (totalEnqueued / seconds);
	}	

	public int getOverallDequeueRate() {
		long time              = Time.currentTimeMillis() / 1000;
		long seconds           = time - startTimeSecs;
		return (int) (totalDequeued / seconds);
	}	
	
	public long getTotalDequeued()
	{
		return totalDequeued;
	}
	
	public long getTotalEnqueued()
	{
		return totalEnqueued;
	}
	
	public long getQueueSize()
	{
		return getSize();
	}
}
