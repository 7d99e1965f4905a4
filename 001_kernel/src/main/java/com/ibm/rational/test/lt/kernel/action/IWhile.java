package com.ibm.rational.test.lt.kernel.action;

/**
 * In the case of a while loop only a condition is known. In practice, we keep
 * an internal compound to store each action.
 */
public interface IWhile extends IContainer, ILoop {

	/**
	 * Set the condition action.
	 * @param a Condition.
	 */
	public void setCondition (ICondition a);
	
	/**
	 * Retrieve the condition action.
	 * @return Condition.
	 */
	public ICondition getCondition ();
}
