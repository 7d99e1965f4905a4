/*
 * An action that first asks the user; a false result cancels performing.
 */
package com.ibm.rational.ttt.common.core.xmledit.action;

public interface IXmlInteractiveAction extends IXmlAction {

	public boolean performUserInteraction();

}
