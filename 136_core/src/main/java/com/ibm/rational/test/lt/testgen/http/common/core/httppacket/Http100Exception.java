/*
 * A checked exception that carries one boolean header-mode flag, which stays false until
 * setHeaderMode is called, since none of the four constructors sets it; callers read it back with
 * isHeaderMode.
 */
package com.ibm.rational.test.lt.testgen.http.common.core.httppacket;

public class Http100Exception extends Exception {
    

	private static final long serialVersionUID = 4282789767597258396L;
	private boolean headerMode; // header mode


    public Http100Exception(String message) {
        super(message);
    }

    public Http100Exception(Throwable cause) {
        super(cause);
    }

    public Http100Exception(String message, Throwable cause) {
        super(message,cause);
    }

    public Http100Exception() {
        super();
    }

    public void setHeaderMode(boolean headerMode){
    	this.headerMode = headerMode;
    }

    public boolean isHeaderMode(){
    	return headerMode;
    }
}
