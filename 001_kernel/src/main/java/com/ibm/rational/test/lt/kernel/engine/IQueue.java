package com.ibm.rational.test.lt.kernel.engine;

import com.ibm.rational.test.lt.kernel.ICountable;

	/*
	* The interface for queues 
	*/
	public interface IQueue extends IControllable, ICountable {
		/**
		 * Being IControllable and ICountable, a queue can be paused, drained and shut down, and it
		 * carries counters.
		 */
		public void enqueue(Object obj);
		public Object dequeue();
		public Object dequeue(long timeout);
		public void setBlocking(boolean value);
		public int size();	
		/**
		 * The average getters below return long, so any fractional part of an average is lost.
		 */
		public boolean isEmpty();	
		
		/**
		 * return number of enqueue requests posted to this queue since the
		 * last reset of averages, this will include the default 0 for no
		 * requests in order to maintain correct averages
		 * 
		 * @return number of enqueue requests posted to this queue
		 */
		public long getEnqueueRequests(); 
		
		/**
		 * return number of dequeue requests posted to this queue
		 * 
		 * @return number of dequeue requests posted to this queue
		 */
		public long getDequeueRequests(); 
		
		/**
		 * return average number of enqueues per sample, this will include 
		 * any intervals with 0 samples in order to maintain correct averages
		 *
		 * @return average number of enqueues per sample
		 */
		public long getEnqueueAverage();

		/**
		 * return average number of dequeues per sample, this will include any
		 * any intervals with 0 samples in order to maintain correct averages
		 * 
		 * @return average number of dequeues per sample
		 */
		public long getDequeueAverage();
		
		/**
		 * return average time spent in the queue in nanoseconds
		 * 
		 * @return  average time spent in the queue in nanoseconds
		 */
		public long getAverageTimeInQueue();
		
		/**
		 * Reset average calculations, IGNORES  
		 * the last sample interval since the queue must be active in 
		 * order to reset averages.
		 *
		 */
		public void resetAverages();
		public Object getNotifier();
}
