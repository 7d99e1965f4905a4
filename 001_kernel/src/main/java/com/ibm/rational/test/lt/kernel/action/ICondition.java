package com.ibm.rational.test.lt.kernel.action;

/**
 * Topic: Condition interface for IF tables.
 */
public interface ICondition extends IKAction {
    /**
     * The outcome is stored and read back through this pair.
     */
    public boolean getResultBoolean();
    public void setResultBoolean(boolean bool);
	public void startUp();

}
