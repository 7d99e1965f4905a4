package com.ibm.rational.test.lt.kernel.io.impl;

import com.ibm.rational.test.lt.kernel.engine.IQueue;
import com.ibm.rational.test.lt.kernel.engine.impl.Engine;
import com.ibm.rational.test.lt.kernel.engine.impl.Kernel;

import java.nio.ByteBuffer;

/**
 * Pool of 20000-byte heap buffers, five per worker thread. getBuffer blocks while the pool is
 * empty.
 */
public class KernelBufferFactory {
	private IQueue bufferList;
	private Object bufferLock = new Object();
	private int numBuffers;
	private int maxBuffers;
	private static final int KERNELBUFFERSPERWORKERTHREAD = 5;
	private int socketSize = 20000;
	
	public KernelBufferFactory(int buffers) {
		bufferList = Kernel.getQueueFactory().getQueue();
		bufferList.setBlocking(true);
		
	    // Example: rptThreadCount=20 gives 100 buffers. A non-numeric value throws
	    // NumberFormatException out of the constructor.
	    if(System.getProperty("rptThreadCount")!= null) //$NON-NLS-1$
	    	numBuffers = new Integer(System.getProperty("rptThreadCount")).intValue(); //$NON-NLS-1$
	    else
	    	numBuffers = 10;
	    
	    // five buffers per worker thread
	    numBuffers = numBuffers * KERNELBUFFERSPERWORKERTHREAD;

	    // In dynamic thread mode size the buffers for the default or maximum number of threads;
	    // more are added as worker threads are created.
	    if(System.getProperty("rptDynamicThreads") != null) { //$NON-NLS-1$
	    	// Dynamic mode replaces the thread count: 50 threads (250 buffers), or
	    	// rptMaxThreadCount times 5.
	    	numBuffers = 50;
	    	if(System.getProperty("rptMaxThreadCount")!= null) //$NON-NLS-1$
	    		numBuffers = new Integer(System.getProperty("rptMaxThreadCount")).intValue(); //$NON-NLS-1$
	    	numBuffers = numBuffers * KERNELBUFFERSPERWORKERTHREAD;
	    }
		
	    // in any case we will set a maximum for how big we will grow
	    if(System.getProperty("rptMaxThreadCount")!= null) { //$NON-NLS-1$
	    	maxBuffers = new Integer(System.getProperty("rptMaxThreadCount")).intValue(); //$NON-NLS-1$
	    } else {
	    	maxBuffers = 50;
	    }
	    // The growth cap defaults to 250 buffers. addBuffers refuses any growth past it.
	    maxBuffers = maxBuffers * KERNELBUFFERSPERWORKERTHREAD;
	    
		for (int i=0; i< numBuffers; i++) {
			byte[] b = new byte[socketSize];
			bufferList.enqueue(ByteBuffer.wrap(b));
		}
	}
	
	public ByteBuffer getBuffer() throws InterruptedException {
		synchronized(bufferLock) {
			// Each wake-up on an empty pool counts once as exhaustion, so one long wait with 30 s
			// timeouts can be counted several times.
			while (bufferList.isEmpty()) {
				if (Engine.getInstance().getEngineStats() != null) {
					Engine.getInstance().getEngineStats().incrementBuffersExhausted();
				}
				bufferLock.wait(30000);
			}
			return (ByteBuffer)bufferList.dequeue();
		}
	}
	
	public void returnBuffer(ByteBuffer buffer) {
		synchronized (bufferLock) {
			bufferList.enqueue(buffer);
			// One notify per returned buffer wakes at most one waiter.
			bufferLock.notify();
		}
	}
	
	/**
	 * All or nothing: if the new total would exceed maxBuffers, no buffers are added.
	 */
	public void addBuffers(int numToAdd) {
		// If the new number of buffers exceeds the max, we don't add the buffers.
		
		if ((numBuffers + numToAdd) > maxBuffers) {
			return;
		}
		
		// The lock is taken per buffer so blocked getBuffer callers can take each one as soon as
		// it is queued.
		for(int i=0;i<numToAdd;i++) {
			byte[] b = new byte[socketSize];
			synchronized(bufferLock) {
				bufferList.enqueue(ByteBuffer.wrap(b));
				bufferLock.notify();
			}
		}	
		numBuffers += numToAdd;	
	}
	
	/*
	 * Returns the number of buffers currently available. 
	 */
	public int numBuffersAvailable() {
		return bufferList.size();
	}
	
	/*
	 * This method would be used to indicate the number of buffers present in the system - not the
	 * number of buffers available. 
	 */
	public int getNumBuffers() {
		return numBuffers;
	}
	
	/*
	 * This method adds the new buffers required for the new worker threads.
	 */
	public void addBuffersForNewWorkerThreads(int newNumThreads) {
		addBuffers(newNumThreads*KERNELBUFFERSPERWORKERTHREAD);
		
	}
}
