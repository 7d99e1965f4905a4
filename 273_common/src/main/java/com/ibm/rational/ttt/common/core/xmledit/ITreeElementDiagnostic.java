/*
 * Diagnostic text paired with a severity among the OK, WARNING and ERROR constants.
 */
package com.ibm.rational.ttt.common.core.xmledit;

public interface ITreeElementDiagnostic {
    public final static int OK = 0, WARNING=1, ERROR=2;

    public String getMessage();

    public int getSeverity();
}
