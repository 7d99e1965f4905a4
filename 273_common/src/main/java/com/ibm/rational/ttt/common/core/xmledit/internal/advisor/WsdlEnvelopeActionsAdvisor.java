/*
 * Decides which editing actions the SOAP Envelope element of a WSDL message offers in the XML
 * editor. It covers which Header and Body children can be added, inserted, replaced, removed or
 * moved, and which namespace declarations can be added or changed. The indexes of Header and Body
 * among the envelope's children are found by name and cached on first use, and every child offer
 * is derived from them. The nested insertables turn a chosen offer into a WsdlHeaderAddAction,
 * WsdlBodyAddAction or TreeElementPasteAction at their stored position and span. Namespace
 * behavior depends on whether a Wsdl can be reached from the message's operation.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.advisor;

import com.ibm.rational.test.lt.models.wscore.datamodel.util.SOAPConstant;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperationInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.IWsdlMessage;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.TreeAdvisorOptions;
import com.ibm.rational.ttt.common.core.xmledit.TreeElementClipboard;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableElement;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableElementGroup;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableSimplePropertyGroup;
import com.ibm.rational.ttt.common.core.xmledit.internal.NamespaceAdvisor;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.TreeElementPasteAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.WsdlBodyAddAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.WsdlHeaderAddAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.context.WsdlOperationContext;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.AbstractConcreteInsertable;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.XmlInsertableElementGroup;

import java.util.List;

import org.eclipse.osgi.util.NLS;

public class WsdlEnvelopeActionsAdvisor extends BasicActionsAdvisor {

	/**
	 * Resolved lazily by getWsdl; it stays null while the message has no operation, so later calls
	 * try again.
	 */
	private Wsdl wsdl;
	private WsdlOperationContext context;

	/**
	 * Cached child indexes: -2 means not yet computed, -1 means the envelope has no such child,
	 * and any other value is the index of the first child with that name. Once set, the getters
	 * below return the cached value without rescanning.
	 */
	private int bodyPosition = -2;
	private int headerPosition = -2;

	public WsdlEnvelopeActionsAdvisor(WsdlOperationContext context, IWsdlMessage message, XmlElement envelopeElement,
			TreeAdvisorOptions options) {
		super(message, envelopeElement, options);
		this.context = context;
	}

	/**
	 * Follows the message's operation to its binding and then its Wsdl; the cast relies on the
	 * constructor taking an IWsdlMessage.
	 */
	protected Wsdl getWsdl() {
		if (wsdl == null) {
			WsdlOperation operation = ((IWsdlMessage)message).getOperation();
			if (operation != null) {
				wsdl = operation.getWsdlBinding().getWsdl();
			}
		}
		return wsdl;
	}

	/**
	 * Consulted by getRemovableElements so that a Header the operation declares cannot be deleted.
	 */
	private boolean isHeaderRequired() {
		WsdlOperationInformation opInfo = context.getOperationInformation();
		// A header counts as required only when the operation has a header part (the model holds
		// one at most).
		if (opInfo != null && opInfo.getHeaderPart() != null) {
			return true;
		}
		return false;
	}

	/**
	 * Matches children by local name only and does not check the namespace, so any child named
	 * Body counts.
	 */
	private int getBodyPosition() {
		if (bodyPosition == -2) {
			bodyPosition = -1;
			int pos = 0;
			for (Object element : getEnvelopeElement().getChilds()) {
				TreeElement child = (TreeElement)element;
				if ("Body".equals(child.getName())) { //$NON-NLS-1$
					bodyPosition = pos;
					break;
				}
				pos++;
			}
		}
		return bodyPosition;
	}

	private int getHeaderPosition() {
		if (headerPosition == -2) {
			headerPosition = -1;
			int pos = 0;
			for (Object element : getEnvelopeElement().getChilds()) {
				TreeElement child = (TreeElement)element;
				if ("Header".equals(child.getName())) { //$NON-NLS-1$
					headerPosition = pos;
					break;
				}
				pos++;
			}
		}
		return headerPosition;
	}

	protected XmlElement getEnvelopeElement() {
		return (XmlElement)treeElement;
	}

	private final static int CHILD_HEADER = 0;
	private final static int CHILD_BODY = 1;

	/**
	 * Reports whether a Header (slot CHILD_HEADER) or a Body (slot CHILD_BODY) lies before, or
	 * from, the given index; -1 stands for the end of the child list. For example, with children
	 * [Header, Body], position 1 and before=true, the sublist is [Header] and the result is {true,
	 * false}.
	 */
	boolean[] hasSpecificChildren(int position, boolean before) {
		int last = getEnvelopeElement().getChilds().size();
		if (position == -1) {
			position = last;
		}
		List<?> sublist;
		if (before) {
			sublist = getEnvelopeElement().getChilds().subList(0, position);
		} else {
			sublist = getEnvelopeElement().getChilds().subList(position, last);
		}

		boolean[] childsFound = new boolean[2];
		for (Object child : sublist) {
			TreeElement childElement = (TreeElement)child;
			if ("Body".equals(childElement.getName())) { //$NON-NLS-1$
				childsFound[CHILD_BODY] = true;
			} else if ("Header".equals(childElement.getName())) { //$NON-NLS-1$
				childsFound[CHILD_HEADER] = true;
			}
		}
		return childsFound;
	}

	/**
	 * Builds the offers for inserting before the child at position. Header is offered only when
	 * absent and the slot is not after an existing Body; Body is offered only when absent and the
	 * slot is after any existing Header. Example: children [Header, Foo] give header 0 and body
	 * -1, so inserting at 1 offers Body only, and inserting at 0 offers nothing because 0 is not
	 * greater than 0.
	 */
	private IXmlInsertableElementGroup createInsertableGroup(int position) {
		XmlInsertableElementGroup ret = new XmlInsertableElementGroup();
		if (getHeaderPosition() == -1 && (getBodyPosition() == -1 || position <= getBodyPosition())) {
			ret.addItem(new WsdlInsertableHeader(position, 0));
		}
		if (getBodyPosition() == -1 && (getHeaderPosition() == -1 || position > getHeaderPosition() || position == -1)) {
			ret.addItem(new WsdlInsertableBody(position, 0));
		}
		return ret;
	}

	@Override
	public IXmlInsertableElementGroup getAddableChildren() {
		// For appending, a missing Header goes at the Body's index (just before it) or at 0, and a
		// missing Body goes at -1, the end.
		XmlInsertableElementGroup ret = new XmlInsertableElementGroup();
		int body = getBodyPosition();
		if (getHeaderPosition() == -1) {
			ret.addItem(new WsdlInsertableHeader(body == -1 ? 0 : body, 0));
		}
		if (body == -1) {
			ret.addItem(new WsdlInsertableBody(-1, 0));
		}
		return ret;
	}

	@Override
	public IXmlInsertableElementGroup getInsertableChildren(TreeElement child) {
		int idx = treeElement.getChilds().indexOf(child);
		if (idx == -1) {
			return IXmlInsertableElementGroup.EMPTY;
		}
		return createInsertableGroup(idx);
	}

	@Override
	public IXmlInsertableElementGroup getReplacementChildren(TreeElement child) {
		int idx = treeElement.getChilds().indexOf(child);
		if (idx == -1) {
			return IXmlInsertableElementGroup.EMPTY;
		}
		if ("Body".equals(child.getName())) { //$NON-NLS-1$
			XmlInsertableElementGroup ret = new XmlInsertableElementGroup();
			ret.addItem(new WsdlInsertableBody(idx, 1));
			return ret;
		} else if ("Header".equals(child.getName())) { //$NON-NLS-1$
			XmlInsertableElementGroup ret = new XmlInsertableElementGroup();
			ret.addItem(new WsdlInsertableHeader(idx, 1));
			return ret;
		}
		return IXmlInsertableElementGroup.EMPTY;
	}

	@Override
	public IXmlInsertableElementGroup getRemovableElements(TreeElement child) {
		// Body is never removable; Header is protected only when the operation declares a header
		// part.
		if ("Body".equals(child.getName()) || (("Header".equals(child.getName())) && isHeaderRequired())) { //$NON-NLS-1$ //$NON-NLS-2$
			return IXmlInsertableElementGroup.EMPTY;
		}

		return super.getRemovableElements(child);
	}

	@Override
	public boolean canModifyAttributeName(SimpleProperty attr) {
		return false;
	}

	@Override
	public boolean canModifyName() {
		// "Envelope" must not be modified
		return false;
	}

	private static class WsdlInsertableHeader extends AbstractConcreteInsertable implements IXmlInsertableElement {
		public WsdlInsertableHeader(int position, int span) {
			super(position, span);
		}

		@Override
		public IXmlAction getCreateAction(IXmlMessage message, XmlElement xmlElement) {
			return new WsdlHeaderAddAction((IWsdlMessage)message, xmlElement, getPosition(), getSpan());
		}

		/**
		 * Accepts the clipboard only if its element is an XmlElement named Header whose prefix
		 * resolves, through the clipboard's own prefix lookup, to a SOAP envelope URI. A null
		 * prefix is looked up as the default namespace "".
		 */
		@Override
		public boolean isCompatible(TreeElementClipboard clipboard) {
			TreeElement treeElement = clipboard.getContentAsTreeElement();
			if (!(treeElement instanceof XmlElement)) {
				return false;
			}
			String prefix = ((XmlElement)treeElement).getNameSpace();
			if (prefix == null) {
				prefix = ""; //$NON-NLS-1$
			}
			String nsURI = clipboard.getNamespaceUriForPrefix(prefix);
			if ("Header".equals(treeElement.getName()) && SOAPConstant.isSoapEnvelopeUri(nsURI)) { //$NON-NLS-1$
				return true;
			}
			return false;
		}

		@Override
		public IXmlAction getPasteAction(IXmlMessage message, XmlElement xmlElement,
				TreeElementClipboard clipboard) {
			return new TreeElementPasteAction(message, xmlElement, clipboard, getPosition(), getSpan());
		}

		@Override
		public String getName() {
			// Span 1 marks a replacement offer, so the label is formatted through the
			// INSERTABLE_DEFAULT message instead of being the bare name.
			if (getSpan() == 1) {
				return NLS.bind(WSXMLEMSG.INSERTABLE_DEFAULT, "Header"); //$NON-NLS-1$
			} else {
				return "Header"; //$NON-NLS-1$
			}
		}
	}

	private static class WsdlInsertableBody extends AbstractConcreteInsertable implements IXmlInsertableElement {
		public WsdlInsertableBody(int position, int span) {
			super(position, span);
		}

		@Override
		public IXmlAction getCreateAction(IXmlMessage message, XmlElement xmlElement) {
			return new WsdlBodyAddAction((IWsdlMessage)message, xmlElement, getPosition(), getSpan());
		}

		/**
		 * Same test as the Header insertable, but for an element named Body.
		 */
		@Override
		public boolean isCompatible(TreeElementClipboard clipboard) {
			TreeElement treeElement = clipboard.getContentAsTreeElement();
			if (!(treeElement instanceof XmlElement)) {
				return false;
			}
			String prefix = ((XmlElement)treeElement).getNameSpace();
			if (prefix == null) {
				prefix = ""; //$NON-NLS-1$
			}
			String nsURI = clipboard.getNamespaceUriForPrefix(prefix);
			if ("Body".equals(treeElement.getName()) && SOAPConstant.isSoapEnvelopeUri(nsURI)) { //$NON-NLS-1$
				return true;
			}
			return false;
		}

		@Override
		public IXmlAction getPasteAction(IXmlMessage message, XmlElement xmlElement,
				TreeElementClipboard clipboard) {
			return new TreeElementPasteAction(message, xmlElement, clipboard, getPosition(), getSpan());
		}

		@Override
		public String getName() {
			if (getSpan() == 1) {
				return NLS.bind(WSXMLEMSG.INSERTABLE_DEFAULT, "Body"); //$NON-NLS-1$
			} else {
				return "Body"; //$NON-NLS-1$
			}
		}
	}

	@Override
	public IXmlInsertableSimplePropertyGroup getAddableNamespaces() {
		// With a Wsdl, the offers come from the operation context's schema catalog; otherwise the
		// base advisor decides.
		if (getWsdl() != null) {
			return NamespaceAdvisor.getAddableNamespaces(context.getCatalog(), getEnvelopeElement(), -1);
		} else {
			return super.getAddableNamespaces();
		}
	}

	@Override
	public IXmlInsertableSimplePropertyGroup getInsertableNamespaces(SimpleProperty beforeNs) {
		if (getWsdl() != null) {
			// pos is the index of beforeNs among the envelope's namespace declarations; an unknown
			// beforeNs, or no Wsdl, yields no offers.
			int pos = getEnvelopeElement().getXmlElementNameSpace().indexOf(beforeNs);
			if (pos == -1) {
				return IXmlInsertableSimplePropertyGroup.EMPTY;
			}
			return NamespaceAdvisor.getAddableNamespaces(context.getCatalog(), getEnvelopeElement(), pos);
		} else {
			return IXmlInsertableSimplePropertyGroup.EMPTY;
		}
	}

	@Override
	public boolean canModifyNamespaceValue(SimpleProperty namespace) {
		// Namespace values are editable only when no Wsdl can be reached.
		if (getWsdl() == null) {
			return true;
		}
		return false;
	}

	@Override
	public IXmlAction getMoveDownAction(TreeElement child) {
		// Keeps Header ahead of Body: the Header cannot move down when it is the last child or
		// sits right before the Body.
		int idx = getEnvelopeElement().getChilds().indexOf(child);
		if ((idx == getHeaderPosition())
				&& (idx == getEnvelopeElement().getChilds().size() - 1 || idx + 1 == getBodyPosition())) {
			return null;
		}
		return super.getMoveDownAction(child);
	}

	@Override
	public IXmlAction getMoveUpAction(TreeElement child) {
		// Mirror rule: the Body cannot move up when it is the first child or sits right after the
		// Header.
		int idx = getEnvelopeElement().getChilds().indexOf(child);
		if ((idx == getBodyPosition()) && (idx == 0 || idx - 1 == getHeaderPosition())) {
			return null;
		}
		return super.getMoveUpAction(child);
	}
}
