/*
 * Adds an integer position and span to an insertable, and reserves -1 as CHILD_LAST.
 */
package com.ibm.rational.ttt.common.core.xmledit.insertable;

public interface IXmlConcreteInsertable extends IXmlInsertable {
	
	public static final int	CHILD_LAST = -1;
	
	int getPosition();
	
	int getSpan();
	
}
