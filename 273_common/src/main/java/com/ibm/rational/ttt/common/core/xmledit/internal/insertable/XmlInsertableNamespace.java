/*
 * Offers a namespace URI as a namespace declaration that can be added on the current element.
 * Creation adds a declaration for the URI at this entry's position. Pasting accepts a clipboard
 * simple property only when its name is a namespace declaration and its value equals this URI. The
 * URI also serves as both the display name and the id.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.insertable;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.TreeElementClipboard;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableSimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlPinnableInsertable;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.SimplePropertyPasteAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.XmlNamespaceAddAction;

/**
 * Namespace prefix declaration.
 * The entry allows to add a namespace declaration on the current element.
 */
public class XmlInsertableNamespace
		extends AbstractConcreteInsertable
		implements IXmlInsertableSimpleProperty, IXmlPinnableInsertable {
	/**
	 * Never null, because the constructor rejects null, so isCompatible can call equals on it
	 * directly.
	 */
	private String namespaceURI;

	public XmlInsertableNamespace(String namespaceURI, int position,int span) {
		super(position,span);
		if (namespaceURI == null)
			throw new IllegalArgumentException("namespaceURI=null"); //$NON-NLS-1$
		this.namespaceURI = namespaceURI;
	}

	public boolean isCompatible(TreeElementClipboard clipboard) {
		SimpleProperty prop = clipboard.getContentAsSimpleProperty();
		// Clipboard content that is not a simple property is never compatible.
		if (prop == null)
			return false;

		// Check that the attribute name contains the xml namespace prefix and the xml namespace:
		// prefix must match
		if (StringUtil.extractsNamespacePrefixFromNamespaceDeclaration(prop.getName()) == null)
			return false;

		// uri must match
		return namespaceURI.equals(prop.getValue());
	}

	public boolean isNamespace() {
		return true;
	}

	public String getName() {
		return namespaceURI;
	}

	public IXmlAction getPasteAction(IXmlMessage message, XmlElement xmlElement, TreeElementClipboard clipboard) {
		// The paste span is fixed at 1 instead of the inherited span.
		return new SimplePropertyPasteAction(message, xmlElement, clipboard, getPosition(), 1);
	}

	public String getId() {
		// Two entries for the same URI share an id.
		return namespaceURI;
	}

	public String getCategory() {
		return "namespace"; //$NON-NLS-1$
	}

	public IXmlAction getCreateAction(IXmlMessage message, XmlElement xmlElement) {
		// Only the position is passed; the namespace add action gets no span.
		return new XmlNamespaceAddAction(message, xmlElement, namespaceURI, getPosition());
	}
}
