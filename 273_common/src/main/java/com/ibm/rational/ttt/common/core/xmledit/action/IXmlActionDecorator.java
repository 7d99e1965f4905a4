/*
 * Supplies the actions to run before and after a given action.
 */
package com.ibm.rational.ttt.common.core.xmledit.action;

public interface IXmlActionDecorator {

	public IXmlAction[] getPreActions(IXmlAction action);

	public IXmlAction[] getPostActions(IXmlAction action);

}
