package com.ibm.rational.test.lt.testgen.core2.internal;

/**
 * This interface houses some constants used as internal IDs to report on tasks.
 *
 */
public interface IC2TestgenStatusConstants {
    
    /**
     * The key for generation.
     */
    static final String KEY_TASK_TESTGEN                   = "testgen";
    
    /**
     * The key for loading the rec file as a model.
     */
    static final String KEY_TASK_LOAD_REC_MODEL            = "loadRecModel";
    
    
    /**
     * The key for calling the Protocol Handlers.
     */
    static final String KEY_TASK_CALL_PROTOCOL_HANDLER  = "callProtocolHandler";
    
    
}
