/*
 * Offers the edit choices for a message that has no content yet, drawing the candidate root
 * elements from the message's schema catalog. Additions and replacements come from an
 * XmlInsertableCatalog built with different position and span values, and removal treats any child
 * as the single root item.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.advisor;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.TreeAdvisorOptions;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableElementGroup;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.XmlInsertableCatalog;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.XmlInsertableElementGroup;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.XmlRemovableElement;

/**
 * To be pushed on empty messages only.
 * Handles showing possible insertable elements, conforming to constraints
 * given by the meta model
 */
public class EmptyXmlCallAdvisor extends NoActionsAdvisor {
	
	public EmptyXmlCallAdvisor(IXmlMessage message, TreeAdvisorOptions options) {
		super(message, null, options);
	}
	@Override
	public IXmlInsertableElementGroup getRemovableElements(TreeElement child) {
		if (child == null) return IXmlInsertableElementGroup.EMPTY;
		// Unlike the WSDL variant, no child name is exempt: any non-null child can be removed at
		// position 0 with span 1.
		XmlInsertableElementGroup ret = new XmlInsertableElementGroup();
		ret.addItem(new XmlRemovableElement(0, 1));
		return ret;
	}
	
	@Override
	public IXmlInsertableElementGroup getAddableChildren() {		
		// Position -1 with span 0 inserts a new root without replacing anything.
		return new XmlInsertableCatalog(message.getSchemasCatalog(), -1, 0, options);
	}
	@Override
	public IXmlInsertableElementGroup getReplacementChildren(TreeElement child) {
		if (child == null) return IXmlInsertableElementGroup.EMPTY;
		// Position 0 with span 1 makes the chosen catalog element replace the one existing root
		// child.
		return new XmlInsertableCatalog(message.getSchemasCatalog(), 0, 1, options);
	}
}
