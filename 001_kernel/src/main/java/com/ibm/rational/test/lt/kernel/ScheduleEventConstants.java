/*
 * String keys for schedule execution time stamping: event type names for schedules, user groups,
 * users and compound tests, owner type labels, test log filter property names, a sort key and
 * per-user property names. Nothing is computed; the values are only compared or stored by the code
 * that uses them.
 */
package com.ibm.rational.test.lt.kernel;

/**
 * Event types and properties used for schedule execution time stamping.
 */
public class ScheduleEventConstants {

	/**
	 * Each start type has a matching stop type with the same prefix, differing only in the final
	 * Start or Stop word. The NON-NLS markers tell Eclipse tooling that these strings are keys and
	 * must not be translated.
	 */
	public static final String TYPE_SCHEDULE_START = "com.ibm.rational.test.lt.scheduleStart"; //$NON-NLS-1$
	public static final String TYPE_SCHEDULE_STOP = "com.ibm.rational.test.lt.scheduleStop"; //$NON-NLS-1$

	public static final String TYPE_USERGROUP_START = "com.ibm.rational.test.lt.usrGroupStart"; //$NON-NLS-1$
	public static final String TYPE_USERGROUP_STOP = "com.ibm.rational.test.lt.usrGroupStop"; //$NON-NLS-1$

	public static final String TYPE_USER_START = "com.ibm.rational.test.lt.userStart"; //$NON-NLS-1$
	public static final String TYPE_USER_STOP = "com.ibm.rational.test.lt.userStop"; //$NON-NLS-1$

	public static final String TYPE_COMPOUNDTEST_START = "com.ibm.rational.test.lt.compoundTestStart"; //$NON-NLS-1$
	public static final String TYPE_COMPOUNDTEST_STOP = "com.ibm.rational.test.lt.compoundTestStop"; //$NON-NLS-1$

	/**
	 * Every OWNER_TYPE_ value except OWNER_TYPE_DEFAULT is the same string, so a comparison
	 * against any one of them also matches the other five and cannot tell an invocation from a
	 * user start or stop.
	 */
	public static final String OWNER_TYPE_DEFAULT = "BVRCombinedFragment"; //$NON-NLS-1$
	public static final String OWNER_TYPE_INVOCATION = "BVRExecutionOccurrence"; //$NON-NLS-1$
	public static final String OWNER_TYPE_ROLLUP_VERDICT = "BVRExecutionOccurrence"; //$NON-NLS-1$
	public static final String OWNER_TYPE_USERGROUP_START = "BVRExecutionOccurrence"; //$NON-NLS-1$
	public static final String OWNER_TYPE_USERGROUP_STOP = "BVRExecutionOccurrence"; //$NON-NLS-1$
	public static final String OWNER_TYPE_USER_START = "BVRExecutionOccurrence"; //$NON-NLS-1$
	public static final String OWNER_TYPE_USER_STOP = "BVRExecutionOccurrence"; //$NON-NLS-1$

	/**
	 * The three test log filter keys share one prefix and differ only in their final word.
	 */
	public static final String PROP_SCHED_TESTLOG_ALL = "testlogfilter_all"; //$NON-NLS-1$
	public static final String PROP_SCHED_TESTLOG_WARNING = "testlogfilter_warnings"; //$NON-NLS-1$
	public static final String PROP_SCHED_TESTLOG_ERROR = "testlogfilter_errors"; //$NON-NLS-1$

	/**
	 * Unlike the event types, this key and the user property keys below are short, unprefixed
	 * names.
	 */
	public static final String SORT_USER = "name"; //$NON-NLS-1$

	public static final String PROP_USER_LOCATION = "location"; //$NON-NLS-1$
	public static final String PROP_USER_STATS = "stats_enabled"; //$NON-NLS-1$
	public static final String PROP_USER_LOGGING = "log_enabled"; //$NON-NLS-1$
}
