package com.ibm.rational.test.lt.recorder.core.annotations;

/**
 * A {@link IAnnotationStateHandler state handler} that rules the start and
 * end of transactions.</p>
 */
public interface ITransactionAnnotationStateHandler extends IAnnotationStateHandler {
	
	/**
	 * @return <b>true</b> if the current transaction can be ended, <b>false</b>
	 * otherwise.</p>
	 */
	public boolean
	canEndTransaction();
	
	/**
	 * Ends the current transaction.</p>
	 * 
	 * @param timestamp - the timestamp of the transaction's end.
	 * @see ITransactionAnnotationStateHandler#canEndTransaction()
	 */
	public void
	endTransaction(long timestamp);
	
	/**
	 * Starts a transaction with the given name and timestamp.</p>
	 * @param name - the transaction name
	 * @param timestamp - the transaction start timestamp.
	 */
	public void
	startTransaction(String name, long timestamp);
	
	/**
	 * Determines a default transaction name.</p>
	 * 
	 * @return the default transaction name.</p>
	 */
	public String
	computeDefaultTransactionName();
	
	/**
	 * Retrieves the current transaction name if any.</p> 
	 * 
	 * @return the current transaction name.</p>
	 */
	public String
	getCurrentTransactionName();

}
