package com.ibm.rational.test.lt.recorder.core.annotations;

/**
 * Builds one recorder annotation from a batch of raw request bytes.
 */
public interface IAnnotationServerHandler {
    
    /** 
     * Processes a batch of annotation requests.
     * 
     * @return the resulting recorder annotation.
     */
    public RecorderAnnotation process(byte[] data, int length);

}
