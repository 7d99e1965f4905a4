/*
 * Replaces the XML element behind an XSD element declaration binding. The new element is built
 * from an insertable element's declaration and concrete type, or, when insertable is null, is a
 * nil element of the binding's own declaration. The new element is written at the old element's
 * index in its parent. A forward action builds a fresh binding hierarchy for it through the
 * XSDBinder. An undo action, made by the private constructor, takes the binding already attached
 * to the restored element. In both cases the parent's single-child binding is then switched to the
 * new element, and an undo-mode action for the new binding is returned.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.action.XmlBindingChange;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.XmlElementAddAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.XmlNilElementAddAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.IXmlInternalElementBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.IXmlSingleChildBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlBindingsUtil;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.XSDBinder;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.XSDElementDeclarationBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.XmlInsertableElement;

import java.util.Collections;
import java.util.List;

import org.eclipse.osgi.util.NLS;

public class XSDElementDeclarationReplaceAction extends AbstractXmlBindingAction {

	/**
	 * The binding being replaced. After perform it describes the old element, and newBinding takes
	 * its place.
	 */
	protected final XSDElementDeclarationBinding binding;
	protected final XmlInsertableElement insertable;
	protected final XSDBinder binder;
	/**
	 * Set in perform. getBindingChanges and getSelectedBindingAfterPerfom read it, so both give
	 * null before perform.
	 */
	private XSDElementDeclarationBinding newBinding;
	/**
	 * True only for actions built by perform as inverses. It decides whether perform builds a new
	 * binding or looks up the existing one.
	 */
	private final boolean isUndo;

	public XSDElementDeclarationReplaceAction(IXmlMessage message,
			XSDElementDeclarationBinding binding,
			XmlInsertableElement insertable,
			XSDBinder binder) {
		super(message);
		this.binding = binding;
		this.insertable = insertable;
		this.binder = binder;
		this.isUndo = false;
	}

	private XSDElementDeclarationReplaceAction(IXmlMessage message,
			XSDElementDeclarationBinding oldBinding,
			XSDBinder binder) {
		super(message);
		this.binding = oldBinding;
		this.insertable = null;
		this.binder = binder;
		this.isUndo = true;
	}

	public boolean isValid() {
		// A forward replace needs an insertable with an element declaration. A null insertable, as
		// in undo mode, is always valid.
		if( insertable != null) {
			if( insertable.getElementDeclaration() != null)
				return true;
			return false;
		}
		return true;
	}

	@Override
	protected IXmlAction computeXmlAction() {
		XmlElement parent = (XmlElement) binding.getElement().getParent();
		// The replacement takes the old element's slot, for example index 2 when it is the third
		// child. An element with no parent uses index 0.
		int pos = parent == null ? 0 : parent.getChilds().indexOf(binding.getElement());

		if( insertable == null ) {
			return new XmlNilElementAddAction(message, parent, binding.getElementDeclaration(), pos, 1);
		} else {
			return new XmlElementAddAction(message, parent, insertable.getElementDeclaration(), insertable.getType(), pos, 1);
		}
	}

	@Override
	public List<XmlBindingChange> getBindingChanges() {
		XmlBindingChange ret = new XmlBindingChange(newBinding);
		// The change is reported on the new binding, with the old binding as the detail of what it
		// replaced.
		ret.getDetails().add(new XmlBindingChange.Detail(XmlBindingChange.DetailKind.BINDING_REPLACED, binding));
		return Collections.singletonList(ret);
	}

	@Override
	public IXmlBinding getSelectedBindingAfterPerfom() {
		return newBinding;
	}

	@Override
	public String getLabel() {
		if( insertable == null )
			return NLS.bind(WSXMLEMSG.ACTION_SET_NIL, binding.getElement().getName());
		return NLS.bind(WSXMLEMSG.ACTION_REPLACE2, binding.getElement().getName(), insertable.getName());
	}

	@Override
	public IXmlAction perform() {
		XmlElement oldElement = binding.getElement(); // element before replacement, used to find its single child binding
		IXmlAction xmlAction = getXmlAction();
		IXmlAction undoXmlAction = xmlAction.perform();

		// The parent element binding is read from the old binding, which still holds it after the
		// XML edit.
		IXmlInternalElementBinding parentElementBinding = binding.getParentElementBinding();

		XmlElement newElement = extractObject(xmlAction.getAddedElements(), XmlElement.class);

		// A forward edit makes a new element that needs bindings built. On undo the restored
		// element already carries its binding as an adapter, so that binding is reused.
		if( ! isUndo )
			newBinding = binder.bindHierarchy(newElement, parentElementBinding);
		else
			newBinding = XmlBindingsUtil.getAdapter(newElement, XSDElementDeclarationBinding.class);

		// An element with no parent binding has no single-child binding to update.
		if( parentElementBinding != null ) {
			// The lookup uses the old element, because the single-child binding still refers to it
			// until replaceElement runs.
			IXmlSingleChildBinding singleChildBinding = parentElementBinding.getSingleChildBinding(oldElement);
			singleChildBinding.replaceElement(newElement);
		}

		// The inverse is built in undo mode around the new binding and replays the recorded XML
		// undo edit.
		XSDElementDeclarationReplaceAction ret = new XSDElementDeclarationReplaceAction(message, newBinding, binder);

		ret.setXmlAction(undoXmlAction);
		return ret;
	}

}
