/*
 * Advisor that refuses editing on the tree element it wraps. Each override here reports no move,
 * remove or reorder action, no removable elements, no addable or insertable namespaces, and no
 * name or value changes. Construction hands the message, element and options straight to
 * BasicActionsAdvisor, and any method not overridden here keeps that base behavior. Subclasses can
 * re-enable a single capability by overriding one method, as TextNodeActionsAdvisor does for value
 * editing.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.advisor;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.TreeAdvisorOptions;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableElementGroup;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableSimplePropertyGroup;

public class NoActionsAdvisor extends BasicActionsAdvisor
{
	// ------------------------------------------------------------------------------------------
	// Construction
	// ------------------------------------------------------------------------------------------

	
	public NoActionsAdvisor(IXmlMessage message, TreeElement treeElement, TreeAdvisorOptions options)
	{
		super(message, treeElement, options);
	}

	// ------------------------------------------------------------------------------------------
	// Actions
	// ------------------------------------------------------------------------------------------
	

	@Override
	public IXmlAction getMoveDownAction(TreeElement child) {
		// Null means no action is offered, and every action getter in this class uses that
		// convention.
		return null;
	}
	
	@Override
	public IXmlAction getMoveUpAction(TreeElement child) {
		return null;
	}
	
	@Override
	public IXmlInsertableElementGroup getRemovableElements(TreeElement child) {
		// The shared EMPTY group is returned instead of null, so the result is still a group, just
		// one with no items.
		return IXmlInsertableElementGroup.EMPTY;
	}
	
	
	@Override
	public IXmlAction getRemoveAttributeAction(SimpleProperty attr) {
		return null;
	}
	
	@Override
	public IXmlAction getRemoveNamespaceAction(SimpleProperty ns) {
		return null;
	}

	@Override
	public IXmlAction getMoveDownAttributeAction(SimpleProperty attr) {
		return null;
	}

	@Override
	public IXmlAction getMoveDownNamespaceAction(SimpleProperty ns) {
		return null;
	}

	@Override
	public IXmlAction getMoveUpAttributeAction(SimpleProperty attr) {
		return null;
	}
	
	@Override
	public IXmlAction getMoveUpNamespaceAction(SimpleProperty ns) {
		return null;
	}

	@Override
	public boolean canModifyAttributeName(SimpleProperty attr) {
		return false;
	}

	@Override
	public boolean canModifyName() {
		return false;
	}

	@Override
	public boolean canModifyNamespaceName(SimpleProperty ns) {
		return false;
	}

	@Override
	public IXmlInsertableSimplePropertyGroup getAddableNamespaces() {
		// Namespace group getters also answer with the shared EMPTY group rather than null,
		// matching getRemovableElements.
		return IXmlInsertableSimplePropertyGroup.EMPTY;
	}

	@Override
	public IXmlInsertableSimplePropertyGroup getInsertableNamespaces(
			SimpleProperty beforeNs) {
		return IXmlInsertableSimplePropertyGroup.EMPTY;
	}

	@Override
	public boolean canModifyAttributeValue(SimpleProperty attribute) {
		return false;
	}

	@Override
	public boolean canModifyNamespaceValue(SimpleProperty namespace) {
		return false;
	}

	@Override
	public boolean canModifyValue() {
		// Returning false stops editing of the element's own value; TextNodeActionsAdvisor
		// overrides exactly this method to turn it back on.
		return false;
	}
}
