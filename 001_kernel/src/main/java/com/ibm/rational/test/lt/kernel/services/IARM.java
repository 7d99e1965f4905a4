package com.ibm.rational.test.lt.kernel.services;

/**
 * Callers query this before making ARM calls for a transaction.
 */
public interface IARM {
	/**
	 * See if arm should be called for transaction
	 */
    public boolean wouldARM();
}
