package com.ibm.rational.test.lt.testeditor.wizard;

/**
 * Checked exception. Each constructor passes its arguments unchanged to the matching Exception
 * constructor.
 */
public class TarException extends Exception {
    private static final long serialVersionUID = 2886671254518853528L;

    /**
     * Constructs an instance.
     */
    public TarException() {
        super();
    }

    /**
     * Constructs an instance.
     *
     * @param msg A String used as the detail message.
     */
    public TarException( String msg ) {
        super( msg );
    }

    /**
     * Constructs an instance.
     *
     * @param msg A String used as the detail message.
     * @param t A Throwable, getCause() will return this Throwable.
     */
    public TarException( String msg, Throwable t ) {
        super( msg, t );
    }
}
