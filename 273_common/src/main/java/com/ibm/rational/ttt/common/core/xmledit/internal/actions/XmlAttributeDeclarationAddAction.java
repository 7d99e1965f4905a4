/*
 * Adds an attribute built from a schema attribute declaration or attribute use to an element. If
 * the declaration's target namespace has no prefix in scope, a free "tnsN" prefix is chosen, the
 * attribute name is qualified with it, and a namespace declaration action is kept for later.
 * perform() runs the superclass insert first and then that namespace action. It returns one
 * composite holding both undos. perform only sees the pending namespace action if
 * doCreateSimpleProperty has run by then. The value comes from the use's default when a use was
 * given, otherwise from a default for the declared type.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions;

import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.NameSpaceCollectorUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.creator.GenerationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.creator.SimpleTypeDefaultValues;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.action.CompositeXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;

import java.util.Map;

import org.eclipse.osgi.util.NLS;
import org.eclipse.xsd.XSDAttributeDeclaration;
import org.eclipse.xsd.XSDAttributeUse;

public class XmlAttributeDeclarationAddAction extends AbstractSimplePropertyAddAction {

	//--------------------------------------------------------------------------
	// Fields

	private XSDAttributeDeclaration attributeDeclaration;
	/**
	 * Stays null when built from a bare declaration; getAttributeValue uses that to pick the
	 * default source.
	 */
	private XSDAttributeUse attributeUse;
	/**
	 * Set only by doCreateSimpleProperty when a new prefix had to be invented.
	 */
	private IXmlAction addNamespaceAction;

	//--------------------------------------------------------------------------
	// Constructors

	public XmlAttributeDeclarationAddAction(
			IXmlMessage message,
			XmlElement xmlElement,
			XSDAttributeDeclaration attributeDeclaration,
			int index,
			boolean replace) {
		super(message, xmlElement, index, replace, 0);
		this.attributeDeclaration = attributeDeclaration;
	}

	public XmlAttributeDeclarationAddAction(
			IXmlMessage message,
			XmlElement xmlElement,
			XSDAttributeUse attributeUse,
			int index,
			boolean replace) {
		super(message, xmlElement, index, replace, 0);
		this.attributeUse = attributeUse;
		// Follows the use to its resolved declaration, so an attribute reference yields the real
		// name and namespace.
		this.attributeDeclaration = attributeUse.getAttributeDeclaration().getResolvedAttributeDeclaration();
	}

	//--------------------------------------------------------------------------
	// From AbstractSimplePropertyAddAction
	//--------------------------------------------------------------------------

	@Override
	protected SimpleProperty doCreateSimpleProperty() {
		String prefix = null;
		String targetNs = attributeDeclaration.getTargetNamespace();

		if(targetNs != null) {
			XmlElement element = getXmlParent();
			// Reuses any prefix already bound to the namespace in the parent's scope, so no
			// duplicate declaration is made.
			prefix = element.getPrefixFromURI(targetNs);
			if(prefix == null) {
				Map<String,String> namespaces = getMapNameSpaceURIToNames(element);
				// Prefixes are collected from the document root, so the new one is unique across
				// the whole tree, not just this element.
				prefix = makeUniqueNamespacePrefix(namespaces);
				
				addNamespaceAction = new XmlNamespaceAddAction(getMessage(), element, prefix, targetNs, -1);
			}
		}

		String name = attributeDeclaration.getName();
		// An empty prefix means the default namespace and leaves the name bare; for example prefix
		// "tns0" with name "id" gives "tns0:id".
		if(prefix != null && !"".equals(prefix)) {
			name = prefix+":"+name;
		}
		return UtilsCreationUtil.createSimpleProperty(name, getAttributeValue());
	}

	@Override
	public IXmlAction perform() {

		IXmlAction superUndoAction = super.perform();

		if(addNamespaceAction != null) {
			CompositeXmlAction composite = new CompositeXmlAction();
			composite.addFirst(superUndoAction, true);
			// The namespace is declared only after the attribute insert has been performed, and
			// both undos are combined so one undo reverts the pair.
			composite.addFirst(addNamespaceAction.perform(), false);
			
			return composite;
		}
		
		return superUndoAction;
	}

	//--------------------------------------------------------------------------
	// Internal methods

	protected String getAttributeValue() {
		// An attribute use's default takes precedence over the type's generic default.
		if(attributeUse != null)
			return GenerationUtil.getAttributeDefaultValue(attributeUse);
		else
			return SimpleTypeDefaultValues.getDefaultValue(attributeDeclaration.getType());
	}

	//--------------------------------------------------------------------------

	protected static Map<String,String> getMapNameSpaceURIToNames(XmlElement elem) {
		// Search for root element
		while(elem.getParent() != null) {
			// Casts every ancestor to XmlElement while climbing to the root.
			elem = (XmlElement)elem.getParent();
		}
		return NameSpaceCollectorUtil.getMapNameSpaceURIToNames(elem);
	}

	protected String makeUniqueNamespacePrefix(Map<String,String> nameSpaces) {
		int idx = -1;
		// Counts up from 0 and checks the map's values (the prefixes, since keys are URIs); with
		// "tns0" and "tns1" taken it returns "tns2".
		do { idx++; } while(nameSpaces.values().contains("tns"+idx));
		return "tns"+idx;
	}

	//--------------------------------------------------------------------------

	@Override
	public String getLabel() {
		// Shows the declaration's local name, without any prefix added during creation.
		return NLS.bind(WSXMLEMSG.ACTION_ADD, attributeDeclaration.getName());
	}

}
