/*
 * Controls editing of a SOAP body built from a WSDL operation. The operation's parts, taken from
 * the operation context, decide which children can be added, inserted or removed. Missing parts
 * are found by walking the parts in order alongside the body's children. Each missing part becomes
 * an insertable whose create action is a WsdlPartAddAction. Children that conform to a part cannot
 * be removed, other children can, and moves, namespace additions and renames of the element or its
 * attributes are refused.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.advisor;

import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperationInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPart;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.IWsdlMessage;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.TreeAdvisorOptions;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertable;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableElementGroup;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableSimplePropertyGroup;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.WsdlPartAddAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.context.AbstractXSDSchemasContext;
import com.ibm.rational.ttt.common.core.xmledit.internal.context.IXSDSchemasContext;
import com.ibm.rational.ttt.common.core.xmledit.internal.context.WsdlOperationContext;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.XmlInsertableElement;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.XmlInsertableElementGroup;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.XmlRemovableElement;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.xsd.XSDElementDeclaration;

/**
 * WSDL BODY specific implementation
 */
public class WsdlBodyActionsAdvisor extends BasicActionsAdvisor {
	
	// ---------------------------------------------------------------------
	// Attributes
	// ---------------------------------------------------------------------
	
	/**
	 * Implementation context
	 */
	private WsdlOperationContext context;

	// ---------------------------------------------------------------------
	// Constructor
	// ---------------------------------------------------------------------
	
	public WsdlBodyActionsAdvisor(WsdlOperationContext context, IWsdlMessage message, XmlElement bodyElement, TreeAdvisorOptions options) {
		super(message, bodyElement, options);
		// The context both lists the parts and tests whether a child conforms to a part.
		this.context = context;
	}

	// ------------------------------------------------------------------------------------------
	// Helpers
	// ------------------------------------------------------------------------------------------
	
	/**
	 * Helper
	 * @return <code>treeElement</code> as <code>XmlElement</code>
	 */
	protected XmlElement getBodyElement() {
		return (XmlElement) treeElement;
	}
	
	/**
	 * Helper
	 * @return List of {@link WsdlPart}
	 */
	protected List<?> getParts() {
		
		WsdlOperationInformation opInfo = context.getOperationInformation();
		// Without operation information the body has no parts, so nothing can be added and every
		// child is removable.
		if (opInfo == null) 
			return Collections.emptyList();
		
		return opInfo.getWsdlPart();
	}
	
	// ------------------------------------------------------------------------------------------
	// Actions
	// ------------------------------------------------------------------------------------------
	
	/**
	 * Lists the parts that are not yet present in the body.
	 * 
	 * @param pos insertion index, or -1 for any position
	 */
	private IXmlInsertableElementGroup getAddableChildren(int pos) {
		XmlInsertableElementGroup ret = new XmlInsertableElementGroup();

		// Children are consumed in step with the parts; curChild is the next child still waiting
		// to be matched.
		final Iterator<?> itc = getBodyElement().getChilds().iterator();
		TreeElement curChild = itc.hasNext() ? (TreeElement) itc.next(): null;
		
		int i = 0;
		
		final Iterator<?> itp = getParts().iterator();
		while (itp.hasNext()) {

			final WsdlPart part = (WsdlPart) itp.next();

			// A conforming child uses up its part and advances both the child and i. Example:
			// parts A, B and C, with children matching A and then C. A matches the first child (i
			// becomes 1); B does not match the second child, so B is offered at position 1; then C
			// matches (i becomes 2). Inserting before the child at index 1 therefore offers B.
			if (curChild != null && context.isConformTo(curChild, part, options)) {
				
				curChild = itc.hasNext() ? (TreeElement) itc.next(): null;
				i++;
				
			} else if (pos == -1 || pos == i) {
				
				// With pos -1 every missing part is offered; otherwise only the parts missing at
				// exactly that position are offered.
				ret.addItem(createInsertablePart(part, i));
			}
		}
		
		return ret;
	}
	
	/**
	 * Create proper instance of {@link IXmlInsertable}
	 */
	private IXmlInsertable createInsertablePart(WsdlPart part, int pos) {
		
		XSDElementDeclaration elemDecl = null;
		
		// An unknown namespace is ignored and treated like a part that did not resolve.
		try {
			elemDecl = context.resolvePart(part);
			
		} catch (IXSDSchemasContext.UnknownNamespaceException e) {}
		
		if (elemDecl == null) {
			// A part that did not resolve gets a placeholder declaration built from its namespace
			// URI and part name, so it can still be offered.
			elemDecl = AbstractXSDSchemasContext.createPlaceHolderElementDeclaration(part.getNameSpaceURI(), part.getPartName(), null);
		}
		
		return new WsdlInsertablePartElement(part, elemDecl, pos, options);
	}
	
	
	/**
	 * Insertable for one WSDL part; it keeps the part so its create action can add that part to
	 * the message.
	 */
	private static class WsdlInsertablePartElement extends XmlInsertableElement {
		private WsdlPart part;
		
		public WsdlInsertablePartElement(WsdlPart part, XSDElementDeclaration elementDeclaration, int position, TreeAdvisorOptions options) {
			super(elementDeclaration, null, position, 0, options);
			this.part = part;
		}

		@Override
		public IXmlAction getCreateAction(IXmlMessage message,
				XmlElement elementToInsert) {
			return new WsdlPartAddAction((IWsdlMessage) message, elementToInsert, getElementDeclaration(), part, getPosition(), 0);
		}
		
		public boolean isCompatible(TreeElement treeElement) {
			// Never compatible
			return false;
		}
	}
	
	@Override
	public IXmlInsertableSimplePropertyGroup getAddableNamespaces() {
		return IXmlInsertableSimplePropertyGroup.EMPTY;
	}

	@Override
	public boolean canModifyName() {
		return false;
	}

	@Override
	public boolean canModifyNamespaceValue(SimpleProperty namespace) {
		return false;
	}
	
	@Override
	public boolean canModifyAttributeName(SimpleProperty attr) {
		return false;
	}
	
	// ------------------------------------------------------------------------------------------
	// Advisor & Actions
	// ------------------------------------------------------------------------------------------

	
	@Override
	public IXmlInsertableElementGroup getAddableChildren() {
		return getAddableChildren(-1);
	}

	@Override
	public IXmlInsertableElementGroup getInsertableChildren(TreeElement child) {
		// A child that is not in the body gives EMPTY; otherwise its index limits the offer to
		// parts missing just before it.
		final int pos = getBodyElement().getChilds().indexOf(child);
		if (pos == -1) 
			return IXmlInsertableElementGroup.EMPTY;
		
		return getAddableChildren(pos);
	}

	@Override
	public IXmlAction getMoveDownAction(TreeElement child) {
		return null;
	}
	
	@Override
	public IXmlAction getMoveUpAction(TreeElement child) {
		return null;
	}
	
	@Override
	public IXmlInsertableElementGroup getRemovableElements(TreeElement child) {

		// Do not remove conforming parts,
		// other elements (xs:any) can be removed
		
		if (child instanceof XmlElement) {
			// A child is protected as soon as it conforms to any part; only XmlElement children
			// are checked, so other node kinds fall through to removal.
			for (Object part: getParts()) {
				if (context.isConformTo(child, (WsdlPart) part, options))
					return IXmlInsertableElementGroup.EMPTY;
			}
		}

		XmlInsertableElementGroup ret = new XmlInsertableElementGroup();
		
		// The removable item carries the child's index in the body.
		ret.addItem(new XmlRemovableElement(getBodyElement().getChilds().indexOf(child), 1));
		
		return ret;
	}
}
