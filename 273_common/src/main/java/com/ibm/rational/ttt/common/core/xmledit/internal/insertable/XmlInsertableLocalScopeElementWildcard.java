/*
 * Lists every element declared in a local scope type as a generic element entry, each sharing this
 * group's position, span and options. The list is built on the first request and then cached.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.insertable;

import com.ibm.rational.ttt.common.core.xmledit.TreeAdvisorOptions;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertable;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableElementGroup;
import com.ibm.rational.ttt.common.core.xmledit.internal.context.XSDLocalElementContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDTypeDefinition;

/**
 * Group of all the elements declared in the local scope that match the element wildcard.
 */
public class XmlInsertableLocalScopeElementWildcard 
		extends AbstractXmlInsertableLocalScopeWildcard 
		implements IXmlInsertableElementGroup{
	/**
	 * Null until the first getSubItems call; once built it is never rebuilt.
	 */
	private List<XmlInsertableGenericElement> subItems;

	public XmlInsertableLocalScopeElementWildcard(XSDTypeDefinition localScope, int position, int span, TreeAdvisorOptions options) {
		super(localScope, position, span, options);
	}

	public List<IXmlInsertable> getSubItems() {
		if (subItems == null) {
			XSDLocalElementContext ctx = new XSDLocalElementContext(localScope);
			List<XSDElementDeclaration> elements = ctx.getLocalElementDeclarations();
			subItems = new ArrayList<XmlInsertableGenericElement>(elements.size());
			// setContext is not called on these entries, so they have no schema catalog. Per
			// XmlInsertableGenericElement, each then lists only its own declaration, and only when
			// that declaration is not abstract.
			for (XSDElementDeclaration decl: elements)
				subItems.add(new XmlInsertableGenericElement(decl, getPosition(), getSpan(), options));
		}
		return Collections.unmodifiableList(subItems);
	}
}
