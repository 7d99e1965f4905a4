package com.ibm.rational.test.lt.kernel;

import com.ibm.rational.test.lt.kernel.impl.StatTree;
import com.ibm.rational.test.lt.kernel.impl.StatType;

/**
 * Defines the contract for a Statistics abstraction.  All stat trees descend from this.
 *
 */
public interface IStatTree
{
    public void setDescription(String description);

    /**
     * Returns the concrete StatTree class, so callers depend on the impl package.
     */
    public StatTree getStat(String name, StatType type);

    public String makeDefinition();
    public String makeObservation(long mark);

}
