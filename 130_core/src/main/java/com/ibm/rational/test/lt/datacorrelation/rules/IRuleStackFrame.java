package com.ibm.rational.test.lt.datacorrelation.rules;

/** A rule or a condition of a rule that the log is in, under its parent (null for a rule). */
public interface IRuleStackFrame {

	IRuleStackFrame getParent();

	String getLabel();
}
