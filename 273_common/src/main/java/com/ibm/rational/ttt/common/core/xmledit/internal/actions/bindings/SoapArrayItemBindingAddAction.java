/*
 * Inserts one new item into a SOAP array. computeXmlAction builds an XML element add at the
 * position after the previous item, or at the start of the array content, and wraps it in a
 * SoapArrayElementAction for the array's parent element. perform runs that XML action first, then
 * binds the created element through the binder and inserts the binding at index. It returns a
 * SoapArrayItemBindingRemoveAction carrying the XML undo. The package-private constructor reuses
 * an existing item binding, so redoing a removal skips rebinding.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.XSDUtils;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.action.XmlBindingChange;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.SoapArrayElementAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.XmlElementAddAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.IXmlChildBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.soap.SoapArrayItemBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.soap.SoapArrayTypeContentBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.soap.SoapBinder;
import com.ibm.rational.ttt.common.core.xmledit.internal.context.AbstractXSDSchemasContext;

import java.util.Collections;
import java.util.List;

import org.eclipse.osgi.util.NLS;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDTerm;
import org.eclipse.xsd.XSDTypeDefinition;

public class SoapArrayItemBindingAddAction extends
		AbstractXmlBindingAction {
	
	final protected SoapArrayTypeContentBinding arrayContentBinding;
	final protected int index;
	final protected SoapBinder binder;

	/**
	 * Either supplied by the undo constructor or set by the first perform from the added
	 * XmlElement. getSelectedBindingAfterPerfom returns it.
	 */
	private SoapArrayItemBinding createdBinding;


	public SoapArrayItemBindingAddAction(IXmlMessage message,
			SoapArrayTypeContentBinding arrayContentBinding, int index,
			SoapBinder binder) {
		super(message);
		this.arrayContentBinding = arrayContentBinding;
		this.index = index;
		this.binder = binder;
	}

	// simplified constructor to undo removal/re-added/move
	SoapArrayItemBindingAddAction(IXmlMessage message,
			SoapArrayTypeContentBinding arrayContentBinding, int index, SoapArrayItemBinding itemBinding,
			SoapBinder binder) {
		this(message, arrayContentBinding, index, binder);
		// With the binding preset, perform skips binder.bindHierarchy and reinserts this same
		// object.
		this.createdBinding = itemBinding;
	}

	/**
	 * Adding needs a known item type, because computeXmlAction builds the placeholder declaration
	 * and getLabel builds its text from it.
	 */
	public boolean isValid() {
		// check for addabilty from the constraints
		if (arrayContentBinding.getParentBinding().getItemType() != null)
			return true;
		return false;
	}

	@Override
	public String getLabel() {
		return NLS.bind(WSXMLEMSG.ACTION_ADD, XSDUtils
				.toString(arrayContentBinding.getParentBinding().getItemType()));
	}

	@Override
	public IXmlAction perform() {
		// FIXME : add some check on perform done ?
		IXmlAction xmlAction = getXmlAction();

		// The XML change must run before binding, since the new element is read from this action's
		// getAddedElements.
		IXmlAction undoXmlAction = xmlAction.perform();

		if (createdBinding == null) {
			XmlElement createdElement = extractObject(xmlAction
					.getAddedElements(), XmlElement.class);
			createdBinding = binder.bindHierarchy(createdElement);
		}
		// Inserts at index, the same index that getBindingChanges reports as CHILD_ADDED.
		arrayContentBinding.addItemBinding(createdBinding, index);

		SoapArrayItemBindingRemoveAction ret = 
			new SoapArrayItemBindingRemoveAction(message, 
					createdBinding, binder);
		// The remove action reuses this XML undo instead of computing its own, so undoing reverts
		// exactly what this perform changed.
		ret.setXmlAction(undoXmlAction);
		return ret;
	}

	protected IXmlAction computeXmlAction() {
		List<IXmlChildBinding> children = 
			arrayContentBinding._getChildBindings();

		// get the insertion position
		int xmlElementInsertPosition;
		// Index 0 inserts at the start of the array content's inferred bounds; any other index
		// goes right after the previous item. For example, index 2 with item 1 ending at element 5
		// gives position 6.
		if (index == 0) {
			xmlElementInsertPosition = arrayContentBinding.getInferredBounds().start;
		} else {
			// Requires 0 < index <= the number of child bindings, or List.get throws
			// IndexOutOfBoundsException.
			IXmlChildBinding binding = children.get(index - 1);
			xmlElementInsertPosition = binding.getInferredBounds().end + 1;
		}

		// get the parent element
		// FIXME : encode the constraint here = set in the binding - on the
		// children ?
		XmlElement parent = arrayContentBinding.getParentElement();

		// get its concrete type for the build of the XSDElementDeclaration
		XSDTypeDefinition concreteType = arrayContentBinding
				.getParentBinding().getItemType();

		// A placeholder declaration named after the item type and in its namespace lets
		// XmlElementAddAction create an element of that type; isValid checks that the item type
		// exists.
		XSDElementDeclaration decl = AbstractXSDSchemasContext.
				createPlaceHolderElementDeclaration(concreteType.getTargetNamespace(), concreteType.getName(), concreteType);

		// The wrapper receives the array's parent element alongside the add action; the null type
		// and the trailing 0 pass straight to XmlElementAddAction.
		return new SoapArrayElementAction(new XmlElementAddAction(message, parent,
				decl, null, xmlElementInsertPosition, 0), arrayContentBinding.getParentElement());
	}

	protected XSDElementDeclaration getElementDeclaration(XSDTerm simpleTerm) {
		if (simpleTerm instanceof XSDElementDeclaration)
			return (XSDElementDeclaration) simpleTerm;
		throw new IllegalStateException("Unsupported term"); //$NON-NLS-1$
	}

	@Override
	public IXmlBinding getSelectedBindingAfterPerfom() {
		return this.createdBinding;
	}

	@Override
	public List<XmlBindingChange> getBindingChanges() {
		// Reports a single CHILD_ADDED detail on the array content at index, with no binding
		// attached.
		XmlBindingChange ret = new XmlBindingChange(arrayContentBinding);
		ret.getDetails().add(
			new XmlBindingChange.Detail(
					XmlBindingChange.DetailKind.CHILD_ADDED, 0, index, null));
		return Collections.singletonList(ret);
	}
}
