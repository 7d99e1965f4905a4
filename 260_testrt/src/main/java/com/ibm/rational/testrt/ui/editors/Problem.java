/*
 * A severity level and a message that together describe one problem, with a helper that picks the
 * more severe of two problems.
 */
package com.ibm.rational.testrt.ui.editors;

public class Problem {
    public final static int INFO	= 0;
    public final static int WARNING	= 1;
    public final static int ERROR	= 2;

    private int severity;
    private String message;

    public Problem(int sev, String msg) {
	severity = sev;
	message  = msg;
    }

    public int getSeverity() {
	return severity;
    }

    public String getMessage() {
	return message;
    }

    /**
     * A null argument yields the other one, and two nulls yield null; on equal severity p2 wins,
     * so the result is p1 only when it is strictly more severe.
     */
    public static Problem maxSeverity(Problem p1, Problem p2) {
	if (p1 == null)
	    return p2;
	if (p2 == null)
	    return p1;
	if (p1.getSeverity() > p2.getSeverity())
	    return p1;
	return p2;
    }

    public boolean isError() {
    	if (severity == ERROR)
    		return true;
    	return false;
    }
    
    public boolean isWarning() {
    	if (severity == WARNING)
    		return true;
    	return false;
    }
}
