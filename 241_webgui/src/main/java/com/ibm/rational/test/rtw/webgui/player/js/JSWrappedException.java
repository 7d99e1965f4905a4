package com.ibm.rational.test.rtw.webgui.player.js;

/**
 *  This RuntimeException is used in the {@link IJSResponseParser}
 *  in order to encapsulate exception not linked to the current javascript execution.
 *  As when the javascript execution stops with an exception and the parser internally
 *  catches it and rethrows a new exception (and event a RuntimeException) you can not catch anymore the same exception outside.
 */
public class JSWrappedException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public JSWrappedException(final Exception e) {
        // The constructor only accepts an Exception, so the cast in getException always holds.
        super(e);
    }

    public Exception getException() {
        return (Exception)this.getCause();
    }
}
