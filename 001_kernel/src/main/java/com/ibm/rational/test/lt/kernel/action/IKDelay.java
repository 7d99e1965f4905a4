package com.ibm.rational.test.lt.kernel.action;

/**
 * Interface to assist with using the delay action.
 */
public interface IKDelay {
	
    /**
     * Sets the duration.
     * @param high the duration.
     */
    public void setDuration (long high);
    
    /**
     * Returns the duration.
     * @return the duration.
     */
    public long getDuration ();

    /**
     * Returns the epoch.
     * @return the epoch.
     */
    public long getEpoch ();
}
