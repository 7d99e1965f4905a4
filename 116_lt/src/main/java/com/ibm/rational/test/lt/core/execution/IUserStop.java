/*
 * Numeric codes for why a schedule run ends, from 0 (UNKNOWN) to 14, and stopReason, whose entry
 * at each code is that code's display text; for example stopReason[MANUAL_STOP] is "Manual Stop".
 */
package com.ibm.rational.test.lt.core.execution;

/**
 * Reasons why a Schedule terminates.
 *
 */
public interface IUserStop {

    public static final int UNKNOWN						= 0;
    public static final int ALL_STAGES_COMPLETED 		= 1;
    public static final int ALL_AGENTS_INACTIVE  		= 2;
    public static final int MANUAL_STOP 				= 3;
    public static final int SCHEDULE_ERROR				= 4;
    public static final int AGENT_NOK					= 5;
    public static final int CANCEL						= 6;
    public static final int PROTOCOL_ERROR				= 7;
    public static final int EXCEPTION_ENCOUNTERED		= 8;
    public static final int STAGE_REDUCTION				= 9;
    public static final int AGENT_LOST_WORKBENCH		= 10;
    public static final int WORKLOAD_COMPLETED			= 11;
    public static final int WORKBENCH_LOST_AGENT		= 12;
    public static final int RUN_DURATION_EXPIRED		= 13;
    /**
     * Codes must stay consecutive from 0 because stopReason is indexed by code, so a new code
     * needs its text appended at the same position in the array.
     */
    public static final int UNEXPECTED_USERCOUNT		= 14;
    
    // Text equivalents, indexed by the reason codes above
    public static final String[] stopReason = {
    	"Unknown",
    	"All Stages Completed",
    	"All Agents Inactive",
    	"Manual Stop",
    	"Schedule Error",
    	"Agent NOK",
    	"Cancel",
    	"Protocol Error",
    	"Exception Encountered",
    	"Stage Reduction",
    	"Agent Lost Communication with Workbench",
    	"Workload Completed",
    	"Workbench Lost Communication with Agent",
    	"Run Duration Expired",
    	"Unexpected User Count at Stage Transition",
    	};
}
