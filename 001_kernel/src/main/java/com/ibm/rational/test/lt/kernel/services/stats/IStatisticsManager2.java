package com.ibm.rational.test.lt.kernel.services.stats;

import org.eclipse.hyades.test.common.event.VerdictEvent;

/**
 * A statistics manager that is also the root counter folder.
 */
public interface IStatisticsManager2 extends ICounterFolder {
    /** Le niveau adopté. */
    int getLevel();
    
    /** Pour savoir si les actions de niveau adopté produiront qq chose */
	boolean wouldReport( int level );
	
	/** Deprecated notation of false: In case your TestAction should not be reported,  if you want to force a performance report or fail this action or... */
    static public final int       NONE=0;
    
    /** Set this level to report only main TestActions counters at the most severe level. */
    static public final int       PRIMARY_COUNTERS=40;
    
    /**
     * Set this (scenario) level to report more details (on test action execution) about internal calls, and  etc...
     * lower levels will report the upper ones too.
     */
    static public final int       ALL=100;
    
    /**
     * Set this level to report your secondary TestActions. Testaction will be considered as secondary in all the 
     * postponed test actions, in the test actions called by others test actions.
     */
    static public final int       SECONDARY_TEST_ACTIONS=60;
    
    /**
     * Set this level to only report your primary TestActions. TestAction will be considered as primary in the 
     * schedule actions and test cases. They are also included by the first level ( ALL)
     */
    static public final int       PRIMARY_TEST_ACTIONS=40;
    
    /**
     * Lowest non-zero level. The order is NONE 0, SCHEDULE_ACTIONS 20, PRIMARY_TEST_ACTIONS 40,
     * SECONDARY_TEST_ACTIONS 60, ALL 100. PRIMARY_COUNTERS also equals 40, so it cannot be told
     * apart from PRIMARY_TEST_ACTIONS.
     */
    static public final int       SCHEDULE_ACTIONS=20;

    
    /** Vérifie que la VP est bien reportée : ne pas oublier en current! */
	public void reportVerificationPoint(VerdictEvent e, IVerificationPointCounter c);

	/**
	 * Gives the registry used to declare counters with an explicit type, unit and labels through
	 * path().
	 */
	ICounterRegistry registry();
}
