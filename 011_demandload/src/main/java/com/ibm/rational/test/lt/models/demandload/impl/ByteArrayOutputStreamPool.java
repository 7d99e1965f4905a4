package com.ibm.rational.test.lt.models.demandload.impl;

import java.io.ByteArrayOutputStream;
import java.util.LinkedList;

/**
 * This class is used to hold a pool of ByteArrayOutputStream  
 * 
 * Consumers of these streams should call 'getByteArrayOutputStream' to retrieve a stream from this pool
 * and then call 'releaseByteArrayOutputStream' when finished to put it back in the pool for reuse. The pool 
 * should be cleared at a convenient point in execution to make sure streams are garbage collected for re-allocation. 
 */
public class ByteArrayOutputStreamPool {
	private static final int DEFAULT_POOL_SIZE = 20;
	
	private LinkedList<ByteArrayOutputStream> streamQueue;
	private int poolSize = DEFAULT_POOL_SIZE;
	
	public ByteArrayOutputStreamPool() {
		streamQueue = new LinkedList<ByteArrayOutputStream>();
	}
	
	public ByteArrayOutputStreamPool(int poolSize) {
		this();
		this.poolSize = poolSize;
	}

	public ByteArrayOutputStream getByteArrayOutputStream(){
		// An empty pool allocates a new stream, so a caller always gets one.
		if (streamQueue.isEmpty()){
			return new ByteArrayOutputStream();
		} else
			return streamQueue.remove();
	}
	
	public void releaseByteArrayOutputStream(ByteArrayOutputStream os){
		// Reset empties the stream but keeps its grown buffer, which is what makes reuse
		// worthwhile.
		os.reset();
		// Streams released once the pool holds poolSize are dropped and left for garbage
		// collection.
		if (streamQueue.size() < poolSize) {
			streamQueue.add(os);
		}
	}

	public void clear() {
		streamQueue.clear();
	}
}
