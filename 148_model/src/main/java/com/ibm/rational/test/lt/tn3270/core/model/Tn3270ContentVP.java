package com.ibm.rational.test.lt.tn3270.core.model;

/**
 * A verification point of the text of a screen: at an address, in a line or in a range of lines.
 */
public interface Tn3270ContentVP extends Tn3270AbstractVP {

	Tn3270ContentVPOperator getOperator();

	void setOperator(Tn3270ContentVPOperator value);

	String getOperand();

	void setOperand(String value);

	int getColumn();

	void setColumn(int value);

	int getLine();

	void setLine(int value);

	int getFirstLine();

	void setFirstLine(int value);

	int getLastLine();

	void setLastLine(int value);

	String getRegExpr();

	void setRegExpr(String value);
}
