package com.ibm.rational.test.lt.kernel.action;

/**
 * Interface to a syncpoint. It is used by the synchronization service manager
 * to generate stats on syncpoints.
 */
public interface IKSyncPoint {
	/**
	 * These strings are stat names and keys, so renaming one changes what reporting looks them up
	 * under.
	 */
	public static final String SP_STATNAME = "SyncPoint";		//$NON-NLS-1$
    public static final String SP_STATE = "State";				//$NON-NLS-1$
    public static final String SP_TIMEOUT = "Timeout";			//$NON-NLS-1$
    public static final String SP_EXPECTED = "Expected";		//$NON-NLS-1$
    public static final String SP_ARRIVED = "Arrived";			//$NON-NLS-1$
    public static final String SP_LATE = "Late";				//$NON-NLS-1$
    /**
     * Syncpoint states start at 1, so 0 is not a valid state.
     */
    public static final int SP_INACTIVE = 1;
    public static final int SP_ACTIVE = 2;
    public static final int SP_RELEASED = 3;
}
