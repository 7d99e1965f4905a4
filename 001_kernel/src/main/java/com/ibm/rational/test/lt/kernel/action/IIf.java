package com.ibm.rational.test.lt.kernel.action;

/**
 * ITE must start with a condition
 */
public interface IIf extends IKAction {
    public void setThen(IContainer container);
    public void setElse(IContainer container);
    /**
     * Narrower than ICondition, so the branch test always has left and right operands.
     */
    public void setCondition(ICompareCondition cond);
}
