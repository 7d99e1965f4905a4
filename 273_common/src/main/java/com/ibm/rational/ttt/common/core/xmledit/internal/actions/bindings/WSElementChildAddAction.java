/*
 * Adds a typed child element to a WSDL element content at a child index. computeXmlAction asks the
 * content binding for the insertion point of that index and builds an XmlElementAddAction from the
 * insertable's declaration and type. perform runs it, binds the created element through the binder
 * unless a binding was supplied, inserts the binding at index, and returns a
 * WSElementChildRemoveAction carrying the XML undo. The package-private constructor passes no
 * insertable, so that path depends on setXmlAction being called before computeXmlAction runs.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.IWsdlMessage;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.XSDUtils;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.action.XmlBindingChange;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableTypedElement;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.XmlElementAddAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws.IWSInternalChildBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws.WSElementContentBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws.WsdlBinder;

import java.util.Collections;
import java.util.List;

import org.eclipse.osgi.util.NLS;

public class WSElementChildAddAction extends
		AbstractXmlBindingAction {
	
	final protected WSElementContentBinding binding;
	final protected IXmlInsertableTypedElement insertable;
	final protected int index;
	final protected WsdlBinder binder;

	/**
	 * Null until perform when the public constructor is used; preset by the undo constructor.
	 */
	private IWSInternalChildBinding createdBinding;

	public WSElementChildAddAction(IWsdlMessage message,
			WSElementContentBinding binding,
			IXmlInsertableTypedElement insertable, int index, WsdlBinder binder) {
		super(message);
		this.binding = binding;
		this.insertable = insertable;
		this.index = index;
		this.binder = binder;
	}

	// simplified constructor to undo removal/re-added/move
	WSElementChildAddAction(IWsdlMessage message,
			WSElementContentBinding parentBinding,
			IWSInternalChildBinding childBinding,
			int index, WsdlBinder binder) {
		super(message);
		this.binding = parentBinding;
		// There is no insertable on this path, so getLabel falls back to the underlying action's
		// label.
		this.insertable = null;
		this.createdBinding = childBinding;
		this.index = index;
		this.binder = binder;
	}

	public boolean isValid() {
		return true; // always addable, the target is a content
	}

	@Override
	protected IXmlAction computeXmlAction() {
		// get the insertion position
		int xmlElementInsertPosition = binding.getInsertableChildConstraintBounds(index).start;
		// get the parent element
		XmlElement parent = binding.getParentElement();
		// The new element goes at the start of the bounds the content allows for a child at index.
		// The insertable's declaration and type, and the final 0, pass straight to the add action.
		XmlElementAddAction action = new XmlElementAddAction(message, parent,
				insertable.getElementDeclaration(), insertable.getType(),
				xmlElementInsertPosition, 0);
		return action;
	}

	@Override
	public List<XmlBindingChange> getBindingChanges() {
		XmlBindingChange ret = new XmlBindingChange(binding);
		ret.getDetails().add(
			new XmlBindingChange.Detail(
					XmlBindingChange.DetailKind.CHILD_ADDED, 0, index, null));
		return Collections.singletonList(ret);
	}

	@Override
	public IXmlBinding getSelectedBindingAfterPerfom() {
		return createdBinding;
	}

	@Override
	public String getLabel() {
		// A null insertable marks the undo path, whose label comes from the injected XML action.
		if (insertable == null) {
			return getXmlAction().getLabel();
		}
		return NLS.bind(WSXMLEMSG.ACTION_ADD, XSDUtils
				.toString(insertable.getElementDeclaration()));
	}

	@Override
	public IXmlAction perform() {
		// FIXME : add some check on perform done ?
		IXmlAction xmlAction = getXmlAction();

		// Running the XML action first makes its added elements available for binding below.
		IXmlAction undoXmlAction = xmlAction.perform();

		// bind the new element unless a binding was given for the undo
		if (createdBinding == null) {
			XmlElement createdElement = extractObject(xmlAction.getAddedElements(), 
					XmlElement.class);
			// Only the first XmlElement among the added elements is bound, together with the
			// content binding.
			createdBinding = binder.bindChild(createdElement, binding);
		}
		// add it at the right index		
		binding.addChildBinding( createdBinding, index);

		// build the undo of the addition
		// which is simply a remove action with a binding
		@SuppressWarnings("cast")
		WSElementChildRemoveAction ret = new WSElementChildRemoveAction(
				(IWsdlMessage) message, createdBinding, binder);
		// The remove action takes the XML undo, so undoing reverts what this perform added.
		ret.setXmlAction(undoXmlAction);
		return ret;
	}
}
