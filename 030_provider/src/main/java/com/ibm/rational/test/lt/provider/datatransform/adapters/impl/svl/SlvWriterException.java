package com.ibm.rational.test.lt.provider.datatransform.adapters.impl.svl;

/**
 * thrown when SLV could not be written out
 */
public class SlvWriterException extends Exception {

    /**
     * Carries only a message, no cause.
     */
    private static final long serialVersionUID = 8820722534928453625L;

    public SlvWriterException(String string) {
        super(string) ;
    }
}
