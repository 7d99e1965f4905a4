package com.ibm.rational.test.lt.kernel.services.stats;

/**
 * Collects the standard units for counters creation.
 * 
 * <p><em>These constants are intended to be used by repeat classes, like the 
 * other services. They should not be extended or overridden.</em></p>. 
 */
public class CounterUnits {
	
	/**
	 * Only the constants are meant to be used. The private constructor keeps the class from being
	 * instantiated or subclassed elsewhere.
	 */
	private CounterUnits() {
		// no instance
	}
	
	/**
	 * Milliseconds time units
	 */
	public static final String MILLISECONDS = "UMS"; //$NON-NLS-1$
	
	/**
	 * Seconds time units
	 */
	public static final String SECONDS = "USEC"; //$NON-NLS-1$
	
	/**
	 * Bytes size units
	 */
	public static final String BYTES = "UBYTES"; //$NON-NLS-1$
	
	/**
	 * Kbytes size units
	 */
	public static final String IBYTES = "UIBYTES"; //$NON-NLS-1$
	
	/**
	 * Percentage values (0 - 100)
	 */
	public static final String PERCENT = "UPERCENT"; //$NON-NLS-1$
	
    /** VerificationPoint counters units. Has meaning only in this unit context */
	public static final String VERIFICATION_POINTS = "UVPS"; //$NON-NLS-1$
}
