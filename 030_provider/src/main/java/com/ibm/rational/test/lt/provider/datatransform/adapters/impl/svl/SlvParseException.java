/*
 * Checked exception that carries only a message string, with no cause or extra fields.
 */
package com.ibm.rational.test.lt.provider.datatransform.adapters.impl.svl;

public class SlvParseException extends Exception {

    private static final long serialVersionUID = 1342420467825254308L;
    
    public SlvParseException(String string) {
        super(string);
    }

}
