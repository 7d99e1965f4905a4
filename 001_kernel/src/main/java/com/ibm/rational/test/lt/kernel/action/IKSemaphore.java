package com.ibm.rational.test.lt.kernel.action;

import java.util.Map;

/**
 * Provide counting as a synchronization vehicle.
 */
public interface IKSemaphore {
    
	/**
	 * Acquire:  
	 * This is how code acquires the semaphore. This will override the default
	 * method in the interface.
     * @param a acquire all of the available semaphores for this action.
     * @param p desired number of permits, if available
	 */
	public void acquire(IKAction a, int p);

    /**
     * Returns the number of permits currently available.
     * @return a current number of available permits.
     */
    public int availablePermits();
 
    /**
     * Returns the number of actions currently queued on the semaphore.
     * @return a current number of queued actions.
     */
	public int getQueueLength();
        
    /**
     * Removes permits from the available list. This method does not
     * participate in the action/state/execution dance.
     * @param p number of permits to be removed.
     * @return a int - number of permits removed.
     */
	public int reducePermits(int p);
    
    /**
    * Release: This is how code releases the semaphore. This will override the default
    * method in the interface.
    * @param p a number of permits to release onto the available list
    */
    public void release(int p);

    /**
    * Release: This is how code releases the semaphore. This will override the default
    * method in the interface.
    */
    public void release();
    
    /**
     * Human readable dump of internals...
     */
    @Override
    public String toString();
    
    /**
     * tryAcquire:  
     * This is how code attempts to acquire the semaphore. This will override the default
     * method in the interface.
     * @return a boolean - true if permit can be granted, false otherwise.
     */
	public boolean tryAcquire();
 
	/**
	 * tryAcquire:  
	 * This is how code attempts to acquire the semaphore. This will override the default
	 * method in the interface.
     * @param p number of permits to acquire if available, or zero if not available.
     * @return a boolean - true if permit can be granted, false otherwise.
	 */
	public boolean tryAcquire(int p);
	
    /**
     * Returns the queue of waiting actions.
     */
	public Map getQueue();
}
