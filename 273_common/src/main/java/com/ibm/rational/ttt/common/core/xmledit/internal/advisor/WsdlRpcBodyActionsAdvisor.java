/*
 * Adjusts the basic editing advisor for a WSDL RPC body so that its structure stays fixed. It
 * gives no move actions, allows no renaming of the element, its attributes or its namespace
 * values, and offers no namespaces to add. Only children that are not XmlElement instances can be
 * offered for removal.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.advisor;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.TreeAdvisorOptions;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableElementGroup;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableSimplePropertyGroup;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.XmlInsertableElementGroup;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.XmlRemovableElement;

public class WsdlRpcBodyActionsAdvisor extends BasicActionsAdvisor {

	public WsdlRpcBodyActionsAdvisor(IXmlMessage message, TreeElement treeElement, TreeAdvisorOptions options) {
		super(message,treeElement,options);
	}

	@Override
	public IXmlAction getMoveDownAction(TreeElement child){
	    // Both move directions return null rather than an action, whichever child is passed.
	    return null;
	}

	@Override
	public IXmlAction getMoveUpAction(TreeElement child) {
	    return null;
	}

	@Override
	public IXmlInsertableElementGroup getRemovableElements(TreeElement child) {
		// No remove a registered binding ! 
		if (child instanceof XmlElement) return IXmlInsertableElementGroup.EMPTY;
		// Any other child, such as a text node, gets a one-item group. The item is built from the
		// child's position in this advisor's treeElement child list.
		XmlInsertableElementGroup ret = new XmlInsertableElementGroup();
		ret.addItem(new XmlRemovableElement(treeElement.getChilds().indexOf(child),1));
		return ret;
	}

	@Override
	public boolean canModifyName() {
		return false;
	}

	@Override
	public boolean canModifyAttributeName(SimpleProperty attr) {
		return false;
	}

	@Override
	public boolean canModifyNamespaceValue(SimpleProperty namespace) {
		return false;
	}

	@Override
	public IXmlInsertableSimplePropertyGroup getAddableNamespaces() {
	    return IXmlInsertableSimplePropertyGroup.EMPTY;
	}
}
