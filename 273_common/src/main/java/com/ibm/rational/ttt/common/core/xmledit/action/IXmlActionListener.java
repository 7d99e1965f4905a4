/*
 * Receives notice before an action runs and after it succeeds or fails.
 */
package com.ibm.rational.ttt.common.core.xmledit.action;

public interface IXmlActionListener {

	public void actionPerformed(IXmlAction action);

	public void actionFailed(IXmlAction a);

	public void aboutToPerform(IXmlAction action);

}
