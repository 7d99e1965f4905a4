package com.ibm.rational.test.lt.testgen.core2;

/**
 * An interface by which clients of the {@link TestgenCore2Service} can become 
 * informed of what is occurring during generation.  This is achieved by 
 * registering an IC2TestgenListener with the <code>TestgenCore2Service</code> 
 * via its <code>addTestgenListener(IC2TestgenListener)</code> method.
 * <p>
 * 
 * <b>Note:</b> An important thing to remember is that different clients to the 
 * <code>TestgenCore2Service</code> might be listening for status from the same
 * C2 generator.  In the case that the generator happens to be running on a 
 * separate thread than that in which the client lives
 * care must be taken to route UI updates to UI elements
 * through the correct (UI) thread.
 *
 */
public interface IC2TestgenListener {
    
    /** Generation Status is successful.  Value is 0. */
    public static final int STATUS_SUCCESS                =   0;
    
    /** Generation Status is unsuccessful.  Value is 1. */
    public static final int STATUS_ERROR                  =   1;
    
    
    /**
     * Informs listeners that test generation has begun.
     */
    void testgenStarted();
    
    
    /**
     * Report the percent a particular generation is complete with this method.
     * 
     * @param percent the percent complete.
     */
    void percentComplete( int percent );
    
    
    /**
     * Informs listeners that test generation has ended.  Listeners can choose,
     * depending on the value of the status parameter, to take various actions.  
     * This end status, <code>status</code>, can have a value of:
     * <ul>
     *      <li>0: <code>STATUS_SUCCESS</code></li>
     *      <li>1: <code>STATUS_ERROR</code></li>
     * </ul>
     * The <code>errorString</code> is a human-readable string which aids the
     * listener in determining what exactly (if anything) went wrong.
     * 
     * @param status the overall status of the generation.
     * @param errorString a human-readable string which aids in status determination.
     */
    void testgenEnded( int status, String errorString );
    
    
    /**
     * Informs listeners that a generation task has started.  The nature of a
     * task that is being run is signified by the <code>key</code> parameter,
     * which can be, for example, one of the following:
     * <ul>
     *  <li><b>testgen</b>: The overall generation task.</li>
     *  <li><b>loadRecModel</b>: The testgen task that loads the rec file.</li>
     *  <li><b>callProtocolHandler</b>: The task that calls the Protocol Handlers.</li>
     * </ul>
     * 
     * @param key the key that uniquely identifies the task.
     */
    void taskStarted( String key );
    
    
    /**
     * Informs listeners that a generation task has reported a status.  Generation
     * tasks can call this method to describe their current status; this might
     * cause a UI client to update an indicator to present this new information.
     * The <code>key</code> is any string uniquely identifying
     * the task that is reporting the status.
     * 
     * @param key any string uniquely identifying the task that is reporting the status.
     * @param status a human-readable string describing the task status.
     */
    void statusReported( String key, String status );
    
    
    /**
     * Informs listeners that a generation task has ended.  The nature of a
     * task that is being ended is signified by the <code>key</code> parameter.
     * (See the description of the <code>taskStarted(String)</code> method of
     * <code>IC2TestgenListener</code>.)
     * 
     * @param key a code uniquely identifying the task.
     */
    void taskEnded( String key );
    
    
    /**
     * Informs listeners that a generation task has reported an error or other
     * anomalous condition.  The <code>message</code> parameter is a human-
     * readable description of the error condition encountered.  
     * 
     * @param message a human-readable string describing the error condition encountered.
     * @param detailedMessage an optional detailed description of the condition.
     * @param cause an optional cause of the error condition.
     */
    void errorOccurred( String message, String detailedMessage, Throwable cause );
    
    
}
