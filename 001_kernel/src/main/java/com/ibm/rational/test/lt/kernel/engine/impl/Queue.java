/*
 * A first-in first-out queue of objects, built as a singly linked list that always begins with one
 * spent sentinel link. Producers append at the tail under enqueueLock and consumers unlink from
 * the head under dequeueLock, so the two sides lock separately. In blocking mode an empty dequeue
 * waits on queueNotifier, which each enqueue notifies after appending. Every call records its
 * count and duration in counters, and each dequeued link also records how long it sat in the
 * queue. Pausing rejects new objects but still lets consumers take them; shutdown discards
 * everything and rejects both.
 */
package com.ibm.rational.test.lt.kernel.engine.impl;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.ICounter;
import com.ibm.rational.test.lt.kernel.engine.IQueue;
import com.ibm.rational.test.lt.kernel.impl.Countable;
import com.ibm.rational.test.lt.kernel.impl.Messages;
import com.ibm.rational.test.lt.kernel.impl.Time;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;

public class Queue extends Countable implements IQueue {

	private Object enqueueLock = new Object();
	private Object dequeueLock = new Object();
	private Object queueNotifier = new Object();
	private Link list;
	private int enqueueCount = 0;
	private int dequeueCount = 0;
	/**
	 * head.next is the oldest object not yet taken, so the queue is empty exactly when head.next
	 * is null.
	 */
	private Link head = new Link (null); // invariant head is the last object dequeued
	private Link tail = new Link (null); // invariant tail is the last object enqueued
	private boolean paused = false;
	private boolean stopped = false;
	private boolean running = false;
	private boolean blocking = false;
	
	private ICounter enqueueCountCounter = Kernel.getCounterFactory().getCounter();
	private ICounter enqueueTimeCounter = Kernel.getCounterFactory().getCounter();
	private ICounter dequeueCountCounter = Kernel.getCounterFactory().getCounter();
	private ICounter dequeueTimeCounter = Kernel.getCounterFactory().getCounter();
	private ICounter timeInQueueCounter = Kernel.getCounterFactory().getCounter();
	private IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
	private ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;
	
	public class Link {
		private Object object;
		private Link next;
		private long enqueueTime;
		
		public Link (Object object) {
			this.object = object;
			this.next = null;
			this.enqueueTime = 0;
		}
		
		public Link (Object object, long enqueueTime) {
			this.object = object;
			this.enqueueTime = enqueueTime;
			this.next = null;
		}
		
	}
	
	public Queue() {
		// Head and tail start as the same empty link, which serves as the first sentinel.
		head = tail;
		enqueueCountCounter.setName("enqueue");
		dequeueCountCounter.setName("dequeue");
		enqueueTimeCounter.setName("enqueue-time");
		dequeueTimeCounter.setName("dequeue-time");
		timeInQueueCounter.setName("time-in-queue");
		this.addCounter(enqueueCountCounter);
		this.addCounter(dequeueCountCounter);
		this.addCounter(enqueueTimeCounter);
		this.addCounter(dequeueTimeCounter);
		this.addCounter(timeInQueueCounter);
		
		this.setRunning(true);
		
		}
	
	public void enqueue(Object object) {
		
		// When both flags are set, the paused message is the one thrown.
		if ((paused) || (stopped)) {
			if (paused) throw new QueueException(Messages.getString("Queue.kernel_engine_queue_paused"));
			else throw new QueueException(Messages.getString("Queue.kernel_engine_queue_stopped"));
		}
		
		Link link = new Link( object, Time.currentTimeMillis() );
		
		long finishTime;
		long startTime = Time.currentTimeMillis();
		
		synchronized ( enqueueLock ) {
			tail.next = link;
			tail = link;
			// Resetting keeps enqueueCount - dequeueCount unchanged: for example, 2147483646
			// enqueued and 2147483640 dequeued become 6 and 0, and the increment below makes 7.
			if (enqueueCount>=(Integer.MAX_VALUE-1)) {
				// counters too large, reset them
				synchronized ( dequeueLock ){
					if( Engine.getInstance()!=null && (Engine.getInstance().wouldLog(15))) 
						pdLog.log(subComp, "RPXE5201I_QUEUERESETCOUNTERS", 15, new int[] { enqueueCount, dequeueCount });
					enqueueCount -= dequeueCount; 
					dequeueCount=0;
				}
			}
			enqueueCount++;
		}
		finishTime = Time.currentTimeMillis();
		enqueueCountCounter.setValue(1);
		enqueueTimeCounter.setValue(finishTime - startTime);
		// The link is already in place before this notify, so a woken consumer finds head.next
		// set.
		synchronized (queueNotifier) {
			queueNotifier.notify();
		}
	}

	// A non-blocking queue returns null immediately when empty.
	// A blocking queue waits up to waitTime msec (zero means no timeout)
	// for an object and returns null if none arrived.
	// in any case if it returns NULL ensure the invoker is coded so that
	// it can safely exit or proceed despite a null
	
	public Object dequeue( long waitTime ) {
		
		// A paused queue can still be dequeued, so queued objects can drain out.
		if (stopped) throw new QueueException(Messages.getString("Queue.kernel_engine_queue_stopped"));
		
		Link link = null;
		
		long startTime = Time.currentTimeMillis();
		long finishTime;
		
		// A blocking consumer waits before taking dequeueLock, so enqueue, shutdown and
		// dumpQueue can take that lock meanwhile.
		if (head.next == null && blocking) {
			synchronized (queueNotifier) {
				try
				{
					// Checking again under the notifier lock means a notify from an enqueue that
					// just finished can't slip past unseen; wait(0) waits with no timeout.
					if (head.next == null)
						queueNotifier.wait(waitTime);
				}
				catch( InterruptedException e )
				{
					// The interrupt ends the wait and the caller gets null, as for an empty queue.
					return null;
				}
			}
		}
		
		synchronized (dequeueLock) {
			
			// Empty, also after a timeout or a spurious wake-up.
			if (head.next == null) 
			{
				return null;
			}
			
			// The taken link becomes the new sentinel rather than being unlinked, which keeps the
			// head invariant.
			link = head.next;
			head = head.next;
			dequeueCount++;
		}
		finishTime = Time.currentTimeMillis();
		dequeueCountCounter.setValue(1);
		dequeueTimeCounter.setValue(finishTime - startTime);

		// The time is measured from when the link was created in enqueue, which includes any wait
		// in this call.
		timeInQueueCounter.setValue(finishTime - link.enqueueTime);

		return link.object;		
	}
	
	public Object dequeue() {
		return dequeue(0);
	}

	public Object getNotifier() {
		return queueNotifier;
	}
	
	public int size() {
		
		// The value comes from the two counters, not from walking the list.
		int size = enqueueCount - dequeueCount;
		if( size<0 && Engine.getInstance().wouldLog(15))
		    pdLog.log(subComp, "RPXE5200I_QUEUESIZEBAD", 15, new int[] { dequeueCount, enqueueCount });
		return size;
	}
	
	public boolean isEmpty() {
		
		if (head.next == null) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isPaused() {
		return paused;
	}
	
	public void pause() {
		paused = true;
	}
	
	public void resume() {
		paused = false;

	}
	
	// shutdown discards the queued objects; afterwards enqueue and dequeue throw
	public void shutdown() {
		// The flag is set before either lock is taken, so new enqueue and dequeue calls begin to
		// throw at once.
		stopped = true;
		synchronized (dequeueLock) {
			head = tail;
			synchronized ( enqueueLock ) {
				// Matching the counts makes size() return zero for the list just discarded.
				dequeueCount = enqueueCount;
			}
		}
		setRunning(false);
	}
	
	public void drain() {
		pause();
	}
	
	public void empty() {
		
		// On a blocking queue, dequeue() waits with no timeout once empty, so this loop would
		// never end; a blocking queue is left as it is.
		if( blocking )
			return;
		
		while (dequeue()!=null) {}
	}
	
	public void dumpQueue(){
		System.out.println("Dumping Queue: " + this);
		Link current = head; 
		long count = 0;
		synchronized( enqueueLock )
		{
			synchronized( dequeueLock )
			{
				while( current.next != null )
				{
					current = current.next;
					count++;
	                if (count > 5)
	                {
	                	if (current.next == null )
	                	{
		                    System.out.println(" ...");
	                		System.out.println(" " + count + "\t" + current.object);
	                	}
	                }
	                else 
	                {
	                	System.out.println(" " + count + "\t" + current.object);
	                }
				}
			}
		}
	}
	
	protected void setRunning(boolean running) {
		this.running = running;
	}
	
	public boolean isRunning() {
		return running;
	}
	
	public long getAverageTimeInQueue() {
		return timeInQueueCounter.average();
	}
	
	public long getDequeueAverage() {
		return dequeueTimeCounter.average();
	}
	
	public long getDequeueRequests() {
		return dequeueCountCounter.count();
	}
	
	public long getEnqueueAverage() {
		return enqueueTimeCounter.average();
	}
	
	public long getEnqueueRequests() {
		return enqueueCountCounter.count();
	}
	
	public void resetAverages() {
		enqueueTimeCounter.reset();
		dequeueTimeCounter.reset();
		timeInQueueCounter.reset();
	}
	
	public void setBlocking(boolean blocking) {
		// Taking dequeueLock makes the change wait for any dequeue that holds the lock.
		synchronized (dequeueLock){
			this.blocking = blocking;
		}
	}
}
