/*
 * Counts attempts, completions and failures of user actions in three scalars under the shared
 * counters node; unlike the screen statistics nothing here is keyed by the action name, so the
 * counters are looked up by the same three names whatever the action.
 */
package com.ibm.rational.test.lt.tn3270.execution.stat;

import com.ibm.rational.test.lt.kernel.action.impl.KAction;
import com.ibm.rational.test.lt.kernel.statistics.IScalar;
import com.ibm.rational.test.lt.kernel.statistics.impl.StatType;

public class Tn3270UserActionStat extends Tn3270AbstractStat {
    
    //Counters
    private static final String TN3270_USER_ACTION_ATTEMPTS = "Tn3270_User_Action_Attempts";
    private static final String TN3270_USER_ACTIONS = "Tn3270_User_Actions";
    private static final String TN3270_USER_ACTION_FAILURES = "Tn3270_User_Action_Failures";
    
    private IScalar tn3270UserActionAttempts = null;
    private IScalar tn3270UserActions = null;
    private IScalar tn3270UserActionFailures = null;
    
    public Tn3270UserActionStat(KAction action) {
        super(action);
        // Runs after super so the counters node is already looked up.
        buildUserActionStatTree();
    } 

    private void buildUserActionStatTree() {
        tn3270UserActionAttempts = (IScalar)tn3270Stats.getStat(TN3270_USER_ACTION_ATTEMPTS, StatType.SCALAR);
        tn3270UserActions = (IScalar)tn3270Stats.getStat(TN3270_USER_ACTIONS, StatType.SCALAR);
        tn3270UserActionFailures = (IScalar)tn3270Stats.getStat(TN3270_USER_ACTION_FAILURES, StatType.SCALAR);
    }
    
    /**
     * Each method bumps one scalar by one; pairing attempts with completions or failures is left
     * to the caller.
     */
    public void incrementUserActionAttempts() {
        tn3270UserActionAttempts.increment();
    }
    
    public void incrementUserActions() {
        tn3270UserActions.increment();
    }
    
    public void incrementUserActionFailures() {
        tn3270UserActionFailures.increment();
    }
}
