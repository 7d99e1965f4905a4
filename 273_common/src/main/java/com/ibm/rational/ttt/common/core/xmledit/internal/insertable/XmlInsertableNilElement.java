/*
 * An element entry that creates the element as nil. It reuses the declaration with its declared
 * type (no concrete type), along with the inherited id, paste action and options, but replaces the
 * display name and the create action.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.insertable;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.TreeAdvisorOptions;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.XmlNilElementAddAction;

import org.eclipse.xsd.XSDElementDeclaration;

/**
 * Element declaration with nil=true.
 * The entry allows to add a nil element.
 */
public class XmlInsertableNilElement
		extends XmlInsertableElement {

	public XmlInsertableNilElement(XSDElementDeclaration elementDeclaration, int position, int span, TreeAdvisorOptions options) {
		// A null concrete type means getId equals the id of the plain element entry for the same
		// declaration.
		super(elementDeclaration, null, position, span, options);
	}

	public String getName() {
		// A fixed localized label, independent of the declaration name.
		return WSXMLEMSG.INSERTABLE_NIL_ELEMENT;
	}

	public IXmlAction getCreateAction(IXmlMessage message, XmlElement xmlElement) {
		// Unlike the parent, no concrete type is passed; the nil add action receives only the
		// declaration, position and span.
		return new XmlNilElementAddAction(message, xmlElement, getElementDeclaration(), getPosition(),getSpan());
	}

	public boolean isCompatible(TreeElement treeElement) {
		// There are no compatible elements for nil elements
		return false;
	}
}
