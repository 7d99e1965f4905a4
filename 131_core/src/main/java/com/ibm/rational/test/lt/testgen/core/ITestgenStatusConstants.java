package com.ibm.rational.test.lt.testgen.core;

/**
 * Interface for common TestgenStatus information
 * <p>This interface contains constants used in multiple packages;  it is
 *   essentially a way of getting past Java's lack of #DEFINEs.
 *
 */
public interface ITestgenStatusConstants {
	
	/**  Key of root task, used in TestGenStatusReporter */
	public static final String KEY_TASK_TESTGEN = "testgen"; //$NON-NLS-1$
	/**  Key of read recorded model initialization, used in TestGenStatusReporter */
	public static final String KEY_TASK_INIT_REC_MODEL_RDR = "initRecModelReader"; //$NON-NLS-1$
	/**
	 * Key of init behavior model writer initialization, used in TestGenStatusReporter
	 */
	public static final String KEY_TASK_INIT_BEHAVIOR_MODEL_WTR = "initBehaviorModelWriter"; //$NON-NLS-1$
	/**
	 * Key of read recorded model step, used in TestGenStatusReporter
	 */
	public static final String KEY_TASK_LOAD_REC_MODEL = "loadRecModel"; //$NON-NLS-1$
	/**
	 * Key of call protocol handler step, used in TestGenStatusReporter
	 */
	public static final String KEY_TASK_CALL_PROTOCOL_HANDLER = "callProtocolHandler"; //$NON-NLS-1$
	
}
