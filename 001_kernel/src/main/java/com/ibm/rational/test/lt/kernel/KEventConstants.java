package com.ibm.rational.test.lt.kernel;

/**
 * Topic:  This class defines the Logging event constants. 
 */
public class KEventConstants
{

	// define PHASE CONSTANTS
	/** Start KScript Phase  */
	public static final String TYPE_KSCRIPT_START = "com.ibm.rational.test.lt.testStart"; //$NON-NLS-1$
	/** Stop KScript Phase  */
	public static final String TYPE_KSCRIPT_STOP = "com.ibm.rational.test.lt.testStop"; //$NON-NLS-1$

	// define COMPOSITE CONSTANTS
	/** Start Loop */
	public static final String TYPE_LOOP_START = "com.ibm.rational.test.lt.loopIterationStart"; //$NON-NLS-1$
	/** Stop Loop */
	public static final String TYPE_LOOP_STOP = "com.ibm.rational.test.lt.loopStop"; //$NON-NLS-1$
	/** Start Transaction */
	public static final String TYPE_TRANSACTION_START = "com.ibm.rational.test.lt.transactionStart"; //$NON-NLS-1$
	/** Stop Transaction */
	public static final String TYPE_TRANSACTION_STOP = "com.ibm.rational.test.lt.transactionStop"; //$NON-NLS-1$
	/** Start weighted Block */
	public static final String TYPE_WEIGHTED_BLOCK_START = "com.ibm.rational.test.lt.wBlockStart"; //$NON-NLS-1$
	/** Stop weighted Block */
	public static final String TYPE_WEIGHTED_BLOCK_STOP = "com.ibm.rational.test.lt.wBlockStop"; //$NON-NLS-1$
	/**  Start finally block */
	public static final String TYPE_FINALLY_START = "com.ibm.rational.test.lt.finallyStart"; //$NON-NLS-1$
	/**  Stop finally block */
	public static final String TYPE_FINALLY_STOP = "com.ibm.rational.test.lt.finallyStop"; //$NON-NLS-1$
	/**  Start OUT print statement block */
	public static final String TYPE_OUT_START = "com.ibm.rational.test.lt.outStart"; //$NON-NLS-1$
	/**  Start ERR print statement block */
	public static final String TYPE_ERR_START = "com.ibm.rational.test.lt.errStart"; //$NON-NLS-1$
	/**  Start IF statement block */
	public static final String TYPE_IF_START= "com.ibm.rational.test.lt.ifStart"; //$NON-NLS-1$
	/**  Delay block */
	public static final String TYPE_KDELAY= "com.ibm.rational.test.lt.delay"; //$NON-NLS-1$
	/**  Think block */
	public static final String TYPE_KTHINK= "com.ibm.rational.test.lt.think"; //$NON-NLS-1$



	// extension constants
	/** Data correlation event */
	public static final String TYPE_DATA_CORRELATION = "com.ibm.rational.test.lt.dataCorrelation"; //$NON-NLS-1$


	// Timer constants
	/** Timer duration */
	public static final String PROP_TIMER_DURATION = "Duration"; //$NON-NLS-1$

}
