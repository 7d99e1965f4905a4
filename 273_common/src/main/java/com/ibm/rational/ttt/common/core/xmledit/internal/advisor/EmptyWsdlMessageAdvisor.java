/*
 * Offers the edit choices for a WSDL message that has no content yet, where only a SOAP Envelope
 * can be placed at the root. Each query builds a fresh group of insertables: removal of the single
 * root child, insertion of an Envelope when there is no root element, and replacement of an
 * existing root by an Envelope. The nested Envelope insertable turns its position and span into
 * either an envelope-creation action or a paste action, and it accepts a pasted element only when
 * it is a SOAP Envelope.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.advisor;

import com.ibm.rational.test.lt.models.wscore.datamodel.util.SOAPConstant;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.IWsdlMessage;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.TreeAdvisorOptions;
import com.ibm.rational.ttt.common.core.xmledit.TreeElementClipboard;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableElement;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableElementGroup;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.TreeElementPasteAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.WsdlEnvelopeAddAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.AbstractConcreteInsertable;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.XmlInsertableElementGroup;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.XmlRemovableElement;

import org.eclipse.osgi.util.NLS;

/**
 * The advisor returned when the message is empty. It shall only show a
 * <code>SOAP Envelope</code> insertable element.
 */
public class EmptyWsdlMessageAdvisor extends NoActionsAdvisor {
	
	/**
	 * Passes a null tree element, so this advisor works on the message as a whole rather than on a
	 * particular node.
	 */
	public EmptyWsdlMessageAdvisor(IWsdlMessage message, TreeAdvisorOptions options) {
		super(message, null, options);
	}
	
	@Override
	public IXmlInsertableElementGroup getRemovableElements(TreeElement child) {
		if (child == null) return IXmlInsertableElementGroup.EMPTY;
		// A child named Envelope gets no removal offer; any other child can be removed as the
		// single root item at position 0 with span 1.
		if ("Envelope".equals(child.getName()))
			return IXmlInsertableElementGroup.EMPTY;
		XmlInsertableElementGroup ret = new XmlInsertableElementGroup();
		ret.addItem(new XmlRemovableElement(0, 1));
		return ret;
	}
	
	@Override
	public IXmlInsertableElementGroup getAddableChildren() {
		XmlElement root = message.getRootElement();
		// Once the message has a root element, nothing more can be added at this level.
		if(root != null) return IXmlInsertableElementGroup.EMPTY;
		XmlInsertableElementGroup ret = new XmlInsertableElementGroup();
		// insert at beginning of child list
		ret.addItem(new WsdlInsertableEnvelope(0, false));
		return ret;
	}
	
	@Override
	public IXmlInsertableElementGroup getReplacementChildren(TreeElement child) {
		if (child == null) return IXmlInsertableElementGroup.EMPTY;
		XmlInsertableElementGroup ret = new XmlInsertableElementGroup();
		// replaces the existing root element
		ret.addItem(new WsdlInsertableEnvelope(1, "Envelope".equals(child.getName())));
		return ret;
	}

	private static class WsdlInsertableEnvelope extends AbstractConcreteInsertable implements IXmlInsertableElement {

		/**
		 * When set, the label is built from the INSERTABLE_DEFAULT message with "Envelope" bound
		 * into it, instead of the plain name.
		 */
		private boolean replacesEnvelopeNode;

		public WsdlInsertableEnvelope(int span, boolean replacesEnvelopeNode) {
			// Position is always 0; the span is 0 for an insertion or 1 for a replacement.
			super(0, span); // It is the first (and only) root element
			this.replacesEnvelopeNode = replacesEnvelopeNode;
		}

		@Override
		public IXmlAction getCreateAction(IXmlMessage message, XmlElement xmlElement) {
			return new WsdlEnvelopeAddAction((IWsdlMessage) message, getPosition(), getSpan());
		}

		@Override
		public boolean isCompatible(TreeElementClipboard clipboard) {
			TreeElement treeElement = clipboard.getContentAsTreeElement();
			if(!(treeElement instanceof XmlElement)) return false;
			// The element's namespace field is used as a prefix and resolved through the
			// clipboard's own prefix mappings, so the check depends on the declarations the
			// clipboard carries.
			String prefix = ((XmlElement)treeElement).getNameSpace();
			// A missing prefix is looked up as the empty prefix, which is how the default
			// namespace is found.
			if(prefix == null) prefix = ""; 
			String nsURI = clipboard.getNamespaceUriForPrefix(prefix);
			// Both checks must pass: the local name must be Envelope, and the resolved URI must be
			// one that SOAPConstant recognizes as a SOAP envelope namespace.
			if ("Envelope".equals(treeElement.getName()) && SOAPConstant.isSoapEnvelopeUri(nsURI)) {
				return true;
			}
			return false;
		}

		@Override
		public IXmlAction getPasteAction(IXmlMessage message, XmlElement xmlElement, TreeElementClipboard clipboard) {
			return new TreeElementPasteAction(message, xmlElement, clipboard, getPosition(), getSpan());
		}

		@Override
		public String getName() {
			if (replacesEnvelopeNode)
				return NLS.bind(WSXMLEMSG.INSERTABLE_DEFAULT, "Envelope");
			return "Envelope";
		}
	}
}
