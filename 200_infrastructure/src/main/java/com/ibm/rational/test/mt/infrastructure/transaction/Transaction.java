/*
 * Holds an integer id and an ordered list of operation objects that callers add and remove. The
 * execute method does nothing, and finalization resets the id to -1 and empties the list.
 */
package com.ibm.rational.test.mt.infrastructure.transaction;

import java.util.ArrayList;
import java.util.List;

public class Transaction implements ITransaction
{
	private int m_transactionId = 0;
	List m_operations = new ArrayList(5);

	
	/**
	 * Constructor for Transaction.
	 */
	public Transaction(int p_transactionId)
	{
		m_transactionId = p_transactionId;
    }
    public void finalize()
    {
    		m_transactionId = -1;
    		m_operations.clear();
    }
	
    public int getTransactionId()
    {
    	    return m_transactionId;
    }
    
    public void addOperation(Object p_operation)
    {
    		m_operations.add(p_operation);
    }
    
    public void removeOperation(Object p_operation)
    {
    		m_operations.remove(p_operation);
    }
    
    public List getOperations()
    {
    		// Returns the list itself rather than a copy, so caller changes alter this
    		// transaction.
    		return m_operations;
    }
    
	public void execute()
	{
		return;
	}
}
