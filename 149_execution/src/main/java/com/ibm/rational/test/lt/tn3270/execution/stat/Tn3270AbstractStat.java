/*
 * Base for the protocol's statistics helpers, holding the action and the counters node that
 * subclasses hang their scalars under.
 */
package com.ibm.rational.test.lt.tn3270.execution.stat;

import com.ibm.rational.test.lt.kernel.action.impl.KAction;
import com.ibm.rational.test.lt.kernel.statistics.IStatTree;
import com.ibm.rational.test.lt.kernel.statistics.impl.StatType;

public abstract class Tn3270AbstractStat {

    //Counters
    private static final String TN3270_COUNTERS = "Tn3270_Counters";
    
    protected IStatTree statRoot = null;
    protected IStatTree tn3270Stats = null;
    
    protected KAction action;
    
    public Tn3270AbstractStat(KAction _action) {
        action = _action;
        statRoot = action.getStatisticsManager().getStatTree();
        // Every subclass asks for this structure node by the same name, so their counters sit side
        // by side in the tree.
        tn3270Stats = statRoot.getStat(TN3270_COUNTERS, StatType.STRUCTURE);
    }
}
