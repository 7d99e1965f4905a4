/*
 * Declares a transaction with an integer id, operations of any type that can be added or removed,
 * and an execute method.
 */
package com.ibm.rational.test.mt.infrastructure.transaction;

import java.util.List;

/**
 * ITransaction represents a single system transaction.
 *
 */
public interface ITransaction
	{
	public int getTransactionId();
	
	public void addOperation(Object operation);
	
	public void removeOperation(Object operation);
	
	public List getOperations();
	
	public void execute();

	}
