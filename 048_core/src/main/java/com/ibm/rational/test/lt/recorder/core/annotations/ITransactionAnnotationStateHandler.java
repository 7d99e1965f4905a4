package com.ibm.rational.test.lt.recorder.core.annotations;

/**
 * State handler for one current top-level transaction; canEndTransaction tells whether one is
 * active, and getCurrentTransactionName gives its name.
 */
public interface ITransactionAnnotationStateHandler extends IAnnotationStateHandler {

    /**
     * Starts a top-level transaction.
     */
    public void startTransaction(String name, long time);
    
    /**
     * Tests whether a transaction can be ended.
     * 
     * @return <code>false</code> if no transaction is active.
     */
    public boolean canEndTransaction();

    /**
     * Ends a top-level transaction.
     */
    public void endTransaction(long time);

    /**
     * Gets current transaction name, if any.
     */
    public String getCurrentTransactionName();
    
}
