/*
 * Lists, as insertable attribute entries, the attributes declared in a local scope type. The list
 * is built on the first getSubItems call and then cached. When a reference element is given,
 * attributes it already sets are left out, so only attributes that can still be added are offered.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.insertable;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.TreeAdvisorOptions;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertable;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableSimplePropertyGroup;
import com.ibm.rational.ttt.common.core.xmledit.internal.context.XSDLocalElementContext;
import com.ibm.rational.ttt.common.core.xmledit.internal.type.XSDTypeAdvisor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.xsd.XSDAttributeDeclaration;
import org.eclipse.xsd.XSDTypeDefinition;

/**
 * Group of all the attributes declared in the local scope that match the attribute wildcard.
 */
public class XmlInsertableLocalScopeAttributeWildcard 
		extends AbstractXmlInsertableLocalScopeWildcard
		implements IXmlInsertableSimplePropertyGroup {
	/**
	 * Null until the first getSubItems call. After that it is never rebuilt, so later changes to
	 * the reference element's attributes are not reflected.
	 */
	private List<XmlInsertableAttributeDeclaration> subItems;
	/**
	 * Optional: when null, the already-set filter is skipped and every local attribute declaration
	 * is listed.
	 */
	private XmlElement referenceElement;

	public XmlInsertableLocalScopeAttributeWildcard(XSDTypeDefinition localScope, XmlElement referenceElement, int position, int span, TreeAdvisorOptions options) {
		super(localScope, position, span, options);
		this.referenceElement = referenceElement;
	}

	public List<IXmlInsertable> getSubItems() {
		if (subItems == null) {
			XSDLocalElementContext ctx = new XSDLocalElementContext(localScope);
			List<XSDAttributeDeclaration> attrDecls = ctx.getLocalAttributeDeclarations();
			// Sized for the full declaration count; filtering may leave it smaller.
			subItems = new ArrayList<XmlInsertableAttributeDeclaration>(attrDecls.size());
			for (XSDAttributeDeclaration decl: attrDecls) {
				if (referenceElement != null 
						// Do not add attributes that are already set in the element
						&& XSDTypeAdvisor.isAttributeSet(referenceElement, decl))
					continue;
				subItems.add(new XmlInsertableAttributeDeclaration(decl, getPosition(), getSpan()));
			}
		}
		// Read-only view of the cached list, typed as the general insertable list the interface
		// requires.
		return Collections.unmodifiableList(subItems);
	}
}
