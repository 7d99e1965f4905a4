package com.ibm.rational.test.lt.testgen.core.testgen;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

import java.util.Set;

/**
 * An abstract representation of a test behavior based on a stack of nested CBContainers.
 */
public interface ITestStack
{
	/**
	 * Pushes an action element on the stack.
	 * 
	 * @param actionElement the element to push
	 * @param time the time at which the element is pushed
	 * @param next <code>true</code> if the new element is the next action
	 * 
	 * @see #peek()
	 */
	void push(CBElementHost actionElement, long time, boolean next);
	
	/**
	 * Pushes an action element on the stack.
	 * 
	 * @param actionElement the element to push
	 * @param time the time at which the element is pushed
	 * @param next <code>true</code> if the new element is the next action
	 * @param labels a set of string labels that were assigned to the push point. 
	 * <code>null</code> if not given.
	 * @param data <code>true</code> if the new element is a data snapshot point
	 * 
	 * @see #peek()
	 */
	void push(CBElementHost actionElement, long time, boolean next, Set<String> labels, boolean data);
	
	/**
	 * Pops a container from the stack.
	 * 
	 * @param time the time at which the elements are popped
	 * @return the element that was popped
	 * 
	 * @see #pop()
	 * @see #popPrivate()
	 */
	CBElementHost pop(long time);
	
	/**
	 * Pops a container from the stack.
	 * <p>
	 * If the container pushed at the same level as the container in
	 * the pop operation was not popped with the popPrivate function, then it will be
	 * renamed following the name given in the push method   
	 * 
	 * @return the element that was popped
	 * 
	 * @see #pop(long)
	 * @see #popPrivate()
	 */
	CBElementHost pop();
	
	/**
	 * Pops a private container from the stack.
	 * <p>
	 * If the container pushed at the same level as the container in
	 * the pop operation was not popped with the popPrivate function, then it will be
	 * renamed following the name given in the push method   
	 * 
	 * @return the element that was popped
	 * 
	 * @see #pop(long)
	 * @see #pop()
	 */
	CBElementHost popPrivate();

	/**
	 * Peeks the top-of-the-stack element. The element peeked is
	 * the element at the top of the stack that is not part of
	 * some private region.
	 * 
	 * @return the top-of-the-stack element
	 */
	CBElementHost peek();
	
	/**
	 * Returns the root of the test.
	 * @return the root of the test
	 */
	LTTest getTest();
	
	/**
	 * Adds an action to the stack.
	 * 
	 * @param actionElement the action element to add
	 * @param time the time at which the action is added
	 * @param force true if the action is a log
	 */
	void add(CBActionElement actionElement, long time, boolean force);
	
	/**
	 * Records a split point at the given time, identified by id and labelled by name. Unlike add,
	 * it takes no action element and no force flag. Its time is passed alongside those given to
	 * push, pop and add, and getElapsedTime computes statistics from such times.
	 */
	void addSplitPoint(String id,String name, long time);

	
	/**
	 * Calculates the elapsed time for the step. The calculation
	 * is based on the stack level and whether or not the element
	 * is a data action.
	 * 
	 * @param time the time of creation of the element
	 * @return the elapsed time that should be set as statistics
	 */
	long getElapsedTime(long time);
}
