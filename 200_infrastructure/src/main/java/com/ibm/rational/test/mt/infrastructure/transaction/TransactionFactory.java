package com.ibm.rational.test.mt.infrastructure.transaction;

/**
 * TransactionFactory provides methods for creating system transactions.
 *
 */
public class TransactionFactory
	{
	private static int s_transactionId = 0;
	
	/**
	 * Creates an instance of ITransaction.
	 * 
	 * @return Return a new ITransaction object.
	 */
	public static ITransaction createTransaction()
		{
		// Post-increment, so the first transaction gets id 0, the next 1, and so on.
		ITransaction transaction = new Transaction(s_transactionId++);
		return transaction;
		}

	}
