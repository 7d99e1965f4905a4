/*
 * Advises the XML editor for a SOAP-encoded array element, whose children share one member type
 * resolved once in the constructor. Every position offers the same single insertable. It is an
 * element declaration built from that type, or a message placeholder when the type could not be
 * resolved. Create, paste and move actions are wrapped in SoapArrayElementAction. Removal is
 * offered one child at a time, replacement is never offered, and validation always succeeds.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.type;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.TreeAdvisorOptions;
import com.ibm.rational.ttt.common.core.xmledit.TreeElementClipboard;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.XSDUtils;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableElementGroup;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableSimplePropertyGroup;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableTypedElement;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.SoapArrayElementAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.TreeElementShiftAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.context.AbstractXSDSchemasContext;
import com.ibm.rational.ttt.common.core.xmledit.internal.context.IXSDSchemasContext;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.XmlInsertableElement;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.XmlInsertableElementGroup;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.XmlInsertableGenericElement;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.XmlInsertablePlaceholder;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.XmlRemovableElement;

import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDTypeDefinition;

public class SoapArrayTypeAdvisor implements IXmlTypeAdvisor {

    /**
     * Null when XSDUtils.getArrayElement could not resolve the member type; unspecifiedElementType
     * records that case.
     */
    private XSDTypeDefinition arrayElementType;
    private boolean unspecifiedElementType;
    private TreeAdvisorOptions options;

    public SoapArrayTypeAdvisor(XSDTypeDefinition arrayTypeDefinition, XmlElement arrayElement, IXSDSchemasContext schemasContext, TreeAdvisorOptions options) {
    	this.arrayElementType = XSDUtils.getArrayElement(arrayTypeDefinition, arrayElement, schemasContext);
        this.unspecifiedElementType = arrayElementType == null;
		this.options = options;
	}

	/**
	 * Returns null when the child is not in its parent's child list or the target index falls
	 * outside it. Example: with 3 children, the child at 2 shifted by +1 gives index 3, so no
	 * action is returned.
	 */
	public IXmlAction getMoveAction(IXmlMessage message, TreeElement child, int shift) {
		int idx = child.getParent().getChilds().indexOf(child);
		if (idx == -1) {
			return null;
		}
		int newPos = idx + shift;
		if (newPos < 0 || newPos >= child.getParent().getChilds().size()) {
			return null;
		}
		return new SoapArrayElementAction(new TreeElementShiftAction(message, child, shift), (XmlElement)child.getParent());
	}

	/**
	 * Any position offers one removable that covers just that child.
	 */
	public IXmlInsertableElementGroup getRemovableElements(XmlElement parent, int pos) {
		XmlInsertableElementGroup ret = new XmlInsertableElementGroup();
		ret.addItem(new SoapArrayRemovableElement(pos, 1));
		return ret;
	}
	
	/**
	 * Keeps the array type attribute, whose qualified name XSDUtils derives from the element;
	 * every other attribute may be removed.
	 */
	public boolean canRemoveAttribute(XmlElement element, String name) {
		return !name.equals(XSDUtils.getArrayTypeAttributeQName(element));
	}

	/**
	 * Attributes come from the member type only when it is complex; simple or unresolved member
	 * types offer none.
	 */
	public IXmlInsertableSimplePropertyGroup getAddableAttributes(XmlElement element, int pos, int span) {
		if (arrayElementType instanceof XSDComplexTypeDefinition) {
			return XSDTypeAdvisor.getAddableAttributes((XSDComplexTypeDefinition)arrayElementType, element, pos, span, options);
		} else {
			return IXmlInsertableSimplePropertyGroup.EMPTY;
		}
	}

	public IXmlInsertableElementGroup getAppendableChildren(XmlElement xmlElement) {
		return getInsertableElements(xmlElement, -1);
	}

	/**
	 * The result does not depend on the current children; the position is only stored in the
	 * insertable, with span 0.
	 */
	public IXmlInsertableElementGroup getInsertableElements(XmlElement parent, int position) {
		XmlInsertableElementGroup ret = new XmlInsertableElementGroup();

		if (unspecifiedElementType) {
			ret.addItem(new XmlInsertablePlaceholder(WSXMLEMSG.INSERTABLE_UNRESOLVED_ARRAY_ELEMENT_TYPE));
		} else {
			// Builds a declaration from the member type's own namespace and name, typed by that
			// member type.
			XSDElementDeclaration elemDecl = AbstractXSDSchemasContext.createPlaceHolderElementDeclaration(arrayElementType.getTargetNamespace(), arrayElementType.getName(), arrayElementType);
			ret.addItem(new SoapArrayInsertableElement(elemDecl, position, 0, options) );
		}

		return ret;
	}
	
	static class SoapArrayInsertableElement extends XmlInsertableGenericElement {

		public SoapArrayInsertableElement(XSDElementDeclaration elementDeclaration, int position, int span, TreeAdvisorOptions options) {
			super(elementDeclaration, position, span, options);
		}

		@Override
		protected IXmlInsertableTypedElement createSubItem(XSDTypeDefinition type) {
			return new XmlInsertableElement(elementDeclaration, type, getPosition(), getSpan(), options) {

				@Override
				public IXmlAction getCreateAction(IXmlMessage message, XmlElement xmlElement) {
					return new SoapArrayElementAction(super.getCreateAction(message, xmlElement), xmlElement);
				}

				@Override
				public IXmlAction getPasteAction(IXmlMessage message, XmlElement xmlElement, TreeElementClipboard clipboard) {
					return new SoapArrayElementAction(super.getPasteAction(message, xmlElement, clipboard), xmlElement);
				}
				
			};
		}
		
		
		
	}
	
	private static class SoapArrayRemovableElement extends XmlRemovableElement {
		
		public SoapArrayRemovableElement(int position, int span) {
			super(position, span);
		}

		@Override
		public IXmlAction getCreateAction(IXmlMessage message, XmlElement xmlElement) {
			// Create wraps with xmlElement itself, while paste below wraps with its parent and
			// falls back to the plain action when that parent is not an XmlElement.
			return new SoapArrayElementAction(super.getCreateAction(message, xmlElement), xmlElement);
		}
		
		@Override
		public IXmlAction getPasteAction(IXmlMessage message, XmlElement xmlElement, TreeElementClipboard clipboard) {
			TreeElement parent = xmlElement.getParent();
			if (parent instanceof XmlElement) {
				return new SoapArrayElementAction(super.getPasteAction(message, xmlElement, clipboard), (XmlElement)parent);
			} else {
				return super.getPasteAction(message, xmlElement, clipboard);
			}
		}
		
	}

	public IXmlInsertableElementGroup getReplacerElements(XmlElement parent, int pos) {
		return IXmlInsertableElementGroup.EMPTY;
	}

	public boolean validate(XmlElement xmlElement) {
		return true;
	}

}
