/*
 * Narrows queue input to kernel actions; all other IQueue operations are inherited unchanged.
 */
package com.ibm.rational.test.lt.kernel.engine;

import com.ibm.rational.test.lt.kernel.action.IKAction;

public interface IActionQueue extends IQueue
{
	public void enqueue (IKAction action);
}
