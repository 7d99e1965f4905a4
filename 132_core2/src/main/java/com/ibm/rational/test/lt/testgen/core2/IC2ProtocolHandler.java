package com.ibm.rational.test.lt.testgen.core2;

import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.trace.Msg;

/**
 * This interface forms the contract between a client of the Test Generator
 * (cast as a Protocol Handler) and the Test Generator core itself.
 * <p>
 * During generation, the Test Generator will call certain methods of the
 * Protocol Handler in the following sequence: <br>
 * <li><code>init()</code> is called first. This is an init call, and allows
 * the protocol handler to set up any state necessary. <br>
 * <li><code>load()</code> is then called repeatedly, one call for every
 * message in the input repository. At this point, the protocol handler will
 * receive the messages one at a time for inspection. <br>
 * <li><code>process()</code> is called with the constructed test if some
 * protocol handler asked for support. <br>
 * <li><code>complete()</code> is called just before the generation method unwinds.
 * This is the final clean up call, and the protocol handler should assemble any
 * necessary output at this time so that it will be saved. <br>
 * At several points during generation, if a call to the protocol handler fails
 * or another protocol handler claims the input, the protocol handler may see
 * <code>terminate()</code> called. This is the signal to immediately discard
 * any partial output and clean up.<br>
 * <p>
 * During generation {@link IC2ProtocolHandler#load(com.ibm.rational.test.lt.trace.Msg)}
 * is called with each message. At this time, the protocol handler should
 * examine the message and return to the test generator the expected form of
 * support.  This required support is conveyed back as a
 * {@link IC2ProtocolHandler.LoadResponse}.
 * 
 *
 */
public interface IC2ProtocolHandler {

    /**
     * The test generator will call this method on the protocol handler
     * before any message is loaded.
     * 
     * @throws C2InitializationException if an error occurs during initialization of the protocol
     * handler.
     */
    void init() throws C2InitializationException;
    
    /**
     * The protocol handler must inspect the incoming message and determine the
     * form of support that it needs.  This support is conveyed back as a
     * {@link IC2ProtocolHandler.LoadResponse}.
     * 
     * @param trace a message for the protocol handler to look at.
     * @return A LoadResponse indicating the form of support required.
     * @throws C2TestgenException if an error at any point during generation occurs.
     */
    LoadResponse load(Msg trace) throws C2TestgenException;

    /**
     * The client that implemented the protocol handler should place any calls to
     * the LTTest methods here.  During generation, the test generator will call
     * {@link IC2ProtocolHandler#process(LTTest)}, passing this method a constructed
     * test object.  The protocol handler can then process the test to modify it.
     * 
     * @param ltTest a test object for the protocol handler to process.
     * @throws C2TestgenException if an error at any point during generation occurs.
     */
    void process(LTTest ltTest) throws C2TestgenException;
    
    /**
     * Called at the end of generation in a normal situation.
     * 
     * @throws C2TestgenException if an error at any point during generation occurs.
     */
    void complete() throws C2TestgenException;
    
    /**
     * Called if an error occurs during generation or the protocol handler is
     * no longer needed.  A protocol handler may free any resources it was
     * using here since it will not be called again.
     */
    void terminate() throws C2TestgenException;

    /**
     * The response of the Protocol Handler during generation when it receives a
     * message.  Sent back with the response is the support required by the
     * Protocol Handler, which may be one of the following three constants of this
     * class:
     * 
     * <ul><li><code>LoadResponse.DO_NOT_SUPPORT</code> Indicates that the message is not supported
     * by the Protocol Handler.</li>
     * <li><code>LoadResponse.SUPPORT_TRANSIENT</code> Indicates that the message will be
     * supported by the Protocol Handler, but only transiently; the generated test is
     * processed but not saved.</li>
     * <li><code>LoadResponse.SUPPORT_EXCLUSIVE</code> Indicates that the Protocol Handler will support
     * the input exclusively and that no other Protocol Handlers should be involved.
     * The generated test is processed and saved.</li></ul>
     * 
     * @see IC2ProtocolHandler#load(com.ibm.rational.test.lt.trace.Msg)
     * 
     * 
     */
    class LoadResponse {
        
        /**
         * Public and final, and equal to the constant's own field name; toString() returns it.
         */
        public final String name;
        
        /**
         * The private constructor limits instances to the three constants below, so callers
         * compare responses with == (as TestGenerator does).
         */
        private LoadResponse(String name) {
            this.name = name;
        }
        
        @Override
        public String toString() {
            return name;
        }
        
        /**
         * "Support required: DO_NOT_SUPPORT" Indicates that the message is not supported
         * by the Protocol Handler.
         */
        public static final LoadResponse DO_NOT_SUPPORT       
                            = new LoadResponse("DO_NOT_SUPPORT");
        
        /**
         * "Support required: SUPPORT_EXCLUSIVE" Indicates that the message will be
         * supported by the Protocol Handler exclusively and that no other Protocol 
         * Handlers should be involved.
         */
        public static final LoadResponse SUPPORT_EXCLUSIVE
                            = new LoadResponse("SUPPORT_EXCLUSIVE");
        
        /**
         * "Support required: SUPPORT_TRANSIENT" Indicates that the message will be
         * supported by the Protocol Handler, but only transiently; the generated
         * test will not be saved.
         */
        public static final LoadResponse SUPPORT_TRANSIENT
                            = new LoadResponse("SUPPORT_TRANSIENT");   
     }
    
}
