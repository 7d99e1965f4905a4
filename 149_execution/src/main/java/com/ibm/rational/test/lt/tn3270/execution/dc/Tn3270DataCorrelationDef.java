/*
 * String keys that name the three TN3270 data correlation types: received screens, content
 * verification point operands and sent user actions.
 */
package com.ibm.rational.test.lt.tn3270.execution.dc;

public final class Tn3270DataCorrelationDef {

	public static final String DCTypeReceivedScreen = "received screen";
	public static final String DCTypeContentVpOperand = "content vp operand";
	public static final String DCTypeSentUserAction = "sent user action";

}
