package com.ibm.rational.test.lt.testgen.core2;

/**
 * This interface allows Protocol Handlers to report their status, or the status
 * of an internal task, to some end.  A client of the Testgen that is interested
 * in overall or internal task status can implement <code>IC2TestgenListener</code>
 * and <b>register</b> an instance of it with the <code>TestgenCore2Service</code> via
 * its <code>addTestgenListener(IC2TestgenListener)</code> method.
 * <p>
 * An instance of this interface is passed to protocol handlers implementing
 * <code>IC2ProtocolHandler_81</code> through
 * <code>IC2ProtocolHandler_81#process(LTTest, IC2TestgenStatusReporter)</code>.
 * 
 *
 */
public interface IC2TestgenStatusReporter {
    
    
    /**
     * Adds an <code>IC2TestgenListener</code> client to this status reporter.
     * 
     * @param listener the <code>IC2TestgenListener</code> to add.
     * @see IC2TestgenListener
     */
    void addTestgenListener( IC2TestgenListener listener );
    
    
    /**
     * Removes an <code>IC2TestgenListener</code> client from this status reporter.
     * 
     * @param listener the <code>IC2TestgenListener</code> to remove.
     * @see IC2TestgenListener
     */
    void removeTestgenListener( IC2TestgenListener listener );
    
    
    /**
     * Informs listeners that test generation has begun.
     * <p>
     * This method is for use by generation management code.
     */
    void reportTestgenStart();
    
    
    /**
     * Informs listeners that test generation has ended.  Listeners can choose,
     * depending on the value of the status parameter, to take various actions.  
     * This end status, <code>status</code>, can have a value of:
     * <ul>
     *      <li>0: <code>IC2TestgenListener.STATUS_SUCCESS</code></li>
     *      <li>1: <code>IC2TestgenListener.STATUS_ERROR</code></li>
     * </ul>
     * The <code>statusMsg</code> is a human-readable string which aids the
     * listener in determining what exactly (if anything) went wrong.
     * <p>
     * This method is for use by generation management code.
     * 
     * @param status the overall status of the generation.
     * @param statusMsg a human-readable string which aids in status determination.
     */
    void reportTestgenEnd( int status, String statusMsg );
    
    
    /**
     * Informs listeners that a generation task has started.  The nature of a
     * task that is being run is signified by the <code>key</code> parameter,
     * which can be, for example, one of the following:
     * <ul>
     *  <li><code>KEY_TASK_TESTGEN</code>: The overall generation task.</li>
     *  <li><code>KEY_TASK_LOAD_REC_MODEL</code>: The testgen task that loads the rec file.</li>
     *  <li><code>KEY_TASK_CALL_PROTOCOL_HANDLER</code>: The task that calls the Protocol Handlers.</li>
     * </ul>
     * <p>
     * This method is for use by generation management code.
     * 
     * @param key the key that uniquely identifies the task.
     */
    void reportTaskStart( String key );
    
    
    /**
     * Informs listeners that a generation task has ended.  The nature of a
     * task that is being ended is signified by the <code>key</code> parameter.
     * (See the description of the <code>reportTaskStart(String)</code> method.)
     * <p>
     * This method is for use by generation management code.
     * 
     * @param key a code uniquely identifying the task.
     */
    void reportTaskEnd( String key );
    
    
    /**
     * Report the percent a particular generation is complete with this method.
     * <p>
     * This method is for use by Protocol Handlers.
     * 
     * @param percent the percent complete.
     */
    void reportPercentComplete( int percent );
    
    
    /**
     * Informs listeners that a generation task has reported a status.
     * The <code>key</code> is any string uniquely identifying the 
     * task that is reporting the status.
     * <p>
     * This method is for use by Protocol Handlers.
     * 
     * @param key any string uniquely identifying the task that is reporting the status.
     * @param statusMsg a human-readable string describing the task status.
     */
    void reportTaskStatus( String key, String statusMsg );
    
    
    /**
     * Informs listeners that a generation task has reported an error or other
     * anomalous condition.
     * 
     * @param key any string uniquely identifying the task that is reporting the error.
     * @param statusMsg a string describing the error.
     * @param cause an optional underlying exception that has caused this error.
     */
    void reportError( String key, String statusMsg, Throwable cause );
    
    
}
