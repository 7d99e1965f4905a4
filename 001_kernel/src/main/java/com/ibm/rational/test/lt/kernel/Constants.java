/*
 * Holds integer level constants for execution history, statistics and log verbosity, plus two
 * fixed thread counts. The class has no behaviour and nothing in it is computed at run time.
 */
package com.ibm.rational.test.lt.kernel;

public class Constants {
	/**
	 * History levels are spaced 20 apart from 0 to 100, and EXECUTION_HISTORY_ALL is defined as
	 * the debug value rather than as a separate number.
	 */
	public static final int EXECUTION_HISTORY_NONE = 0;
	public static final int EXECUTION_HISTORY_SCHEDULE_ACTIONS = 20;
	public static final int EXECUTION_HISTORY_PRIMARY_TEST_ACTIONS = 40;
	public static final int EXECUTION_HISTORY_SECONDARY_TEST_ACTIONS = 60;
	public static final int EXECUTION_HISTORY_ACTION_DETAILS = 80;
	public static final int EXECUTION_HISTORY_DEBUG = 100;
	public static final int EXECUTION_HISTORY_ALL = EXECUTION_HISTORY_DEBUG;

	/**
	 * The OLD_ history constants use a 0 to 4 numbering that does not line up with the 0 to 100
	 * scale above.
	 */
	public static final int OLD_EXECUTION_HISTORY_VERBOSITY_0 = 0;
	public static final int OLD_EXECUTION_HISTORY_VERBOSITY_1 = 1;
	public static final int OLD_EXECUTION_HISTORY_VERBOSITY_2 = 2;
	public static final int OLD_EXECUTION_HISTORY_VERBOSITY_3 = 3;
	public static final int OLD_EXECUTION_HISTORY_VERBOSITY_4 = 4;

	/**
	 * STATISTICS_VERBOSITY_1 and _2 share values with PRIMARY_TEST_ACTIONS (40) and ALL (100)
	 * below, so the two naming schemes compare equal.
	 */
	public static final int STATISTICS_VERBOSITY_0 = 0;
	public static final int STATISTICS_VERBOSITY_1 = 40;
	public static final int STATISTICS_VERBOSITY_2 = 100;

	public static final int STATISTICS_VERBOSITY_NONE = 0;
	public static final int STATISTICS_VERBOSITY_SCHEDULE_ACTIONS = 20;
	public static final int STATISTICS_VERBOSITY_PRIMARY_TEST_ACTIONS = 40;
	public static final int STATISTICS_VERBOSITY_SECONDARY_TEST_ACTIONS = 60;
	public static final int STATISTICS_VERBOSITY_ALL = 100;

	public static final int OLD_STATISTICS_VERBOSITY_0 = 0;
	public static final int OLD_STATISTICS_VERBOSITY_1 = 1;
	public static final int OLD_STATISTICS_VERBOSITY_2 = 2;

	/**
	 * Log verbosity values fall as the index rises, from 69 at level 0 down to 0 at level 4.
	 */
	public static final int LOG_VERBOSITY_0 = 69;
	public static final int LOG_VERBOSITY_1 = 49;
	public static final int LOG_VERBOSITY_2 = 19;
	public static final int LOG_VERBOSITY_3 = 11;
	public static final int LOG_VERBOSITY_4 = 0;

	public static final int CORETHREADS = 10;
	public static final int MAXTHREADS = 50;

}
