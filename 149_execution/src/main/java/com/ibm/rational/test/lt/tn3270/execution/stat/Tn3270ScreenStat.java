/*
 * Records screen outcomes for one action in the statistics tree: the constructor resolves every
 * counter once, and the increment methods then only bump scalars or submit response times. Totals
 * are looked up by fixed names, while the per-screen count and the response-time distribution are
 * keyed by the action's name.
 */
package com.ibm.rational.test.lt.tn3270.execution.stat;

import com.ibm.rational.test.lt.kernel.action.impl.KAction;
import com.ibm.rational.test.lt.kernel.statistics.IScalar;
import com.ibm.rational.test.lt.kernel.statistics.IStat;
import com.ibm.rational.test.lt.kernel.statistics.IStatTree;
import com.ibm.rational.test.lt.kernel.statistics.impl.StatType;

public class Tn3270ScreenStat extends Tn3270AbstractStat {
    
    //Counters
    private static final String TN3270_SCREEN_ATTEMPTS = "Tn3270_Screen_Attempts";
    private static final String TN3270_SCREENS = "Tn3270_Screens";
    private static final String TN3270_SCREEN = "Tn3270_Screen";
    private static final String TN3270_SCREEN_TIMEOUTS = "Tn3270_Screen_Timeouts";
    private static final String TN3270_SCREEN_FAILURES = "Tn3270_Screen_Failures";
    
    //Screen Distributions
    private static final String TN3270_RESPONSE_TIME = "Tn3270_Response_Time";
    
    private IScalar tn3270ScreenAttempts = null;
    private IScalar tn3270Screens = null;
    private IScalar tn3270Screen;
    private IScalar tn3270ScreenTimeouts = null;
    private IScalar tn3270ScreenFailures = null;
    
    private IStatTree tn3270ScreenResponseTimes = null;
    private IStat tn3270ScreenResponseTime = null;
    
    
    
    public Tn3270ScreenStat(KAction action) {
        // super must run first because building the tree reads tn3270Stats, which it sets.
        super(action);
        buildScreenStatTree();
    } 

    private void buildScreenStatTree() {
        tn3270ScreenAttempts = (IScalar)tn3270Stats.getStat(TN3270_SCREEN_ATTEMPTS, StatType.SCALAR);
        tn3270Screens = (IScalar)tn3270Stats.getStat(TN3270_SCREENS, StatType.SCALAR);
        // A scalar named after the action inside the Tn3270_Screen structure, giving a count per
        // screen alongside the overall total.
        tn3270Screen = (IScalar)tn3270Stats.getStat(TN3270_SCREEN, StatType.STRUCTURE).getStat(action.getName(), StatType.SCALAR);
        tn3270ScreenTimeouts = (IScalar)tn3270Stats.getStat(TN3270_SCREEN_TIMEOUTS, StatType.SCALAR);
        tn3270ScreenFailures = (IScalar)tn3270Stats.getStat(TN3270_SCREEN_FAILURES, StatType.SCALAR);
        
        tn3270ScreenResponseTimes = tn3270Stats.getStat(TN3270_RESPONSE_TIME, StatType.STRUCTURE);
        tn3270ScreenResponseTime = tn3270ScreenResponseTimes.getDistribution(action.getName());
    }
    
    public void incrementScreenAttempts() {
        tn3270ScreenAttempts.increment();
    }
    
    /**
     * A successful screen bumps both the overall and the per-screen counters and adds its response
     * time to this action's distribution.
     */
    public void incrementScreens(int responseTime) {
        tn3270Screens.increment();
        tn3270Screen.increment();
        tn3270ScreenResponseTime.submitDataPoint(responseTime);
    }
    
    public void incrementScreenTimeouts() {
        tn3270ScreenTimeouts.increment();
    }
    
    public void incrementScreenFailures() {
        tn3270ScreenFailures.increment();
    }
    
    /**
     * Unlike the no-argument variant, also submits the response time, so the distribution holds
     * failed screens as well as successful ones.
     */
    public void incrementScreenFailures(int responseTime) {
        tn3270ScreenFailures.increment();
        tn3270ScreenResponseTime.submitDataPoint(responseTime);
    }
}
