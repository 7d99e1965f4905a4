/*
 * Sets, replaces or removes the root element of a message and keeps its XSD element-declaration
 * binding in step. With an insertable, the XML action adds an element for its declaration at
 * position 0, covering the current root if there is one. Without an insertable, which is the undo
 * form, the computed action removes the current root. perform records the old root's binding, runs
 * the XML action, and binds any added element: freshly for a normal set, or through its existing
 * adapter when undoing. It returns an undo-form action carrying the tree undo action.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.action.XmlBindingChange;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.TreeElementRemoveAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.XmlElementAddAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlBindingsUtil;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.XSDBinder;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.XSDElementDeclarationBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.XmlInsertableElement;

import java.util.Collections;
import java.util.List;

public class XSDRootElementDeclarationSetAction extends AbstractXmlBindingAction {

	protected final XmlInsertableElement insertable;

	protected final XSDBinder binder;

	/**
	 * The binding fields are filled by perform and read afterwards by getBindingChanges and
	 * getSelectedBindingAfterPerfom.
	 */
	private XSDElementDeclarationBinding oldBinding;

	private XSDElementDeclarationBinding newBinding;
	
	/**
	 * isUndo tells perform whether to build a new binding hierarchy or to reuse the binding
	 * already attached to a re-added element.
	 */
	private final boolean isUndo;

	public XSDRootElementDeclarationSetAction(
			IXmlMessage message, 
			XmlInsertableElement insertable, 
			XSDBinder binder) {

		super(message);
		this.insertable = insertable;
		this.binder = binder;
		this.isUndo = false;
	}

	private XSDRootElementDeclarationSetAction(
			IXmlMessage message, 
			XSDBinder binder) {

		super(message);
		this.insertable = null;
		this.binder = binder;
		this.isUndo = true;
	}

	public boolean isValid() {
		// The removal form has nothing to remove when the message has no root.
		if(insertable == null) {
			final XmlElement rootElement = message.getRootElement();
			if(rootElement == null)
				return false;
		}
		return true;
	}

	@Override
	protected IXmlAction computeXmlAction() {
		final XmlElement rootElement = message.getRootElement();
		// Example: with an existing root the span is 1, so the new element covers it at index 0.
		// With no root the span is 0, giving a plain insert.
		final int span = rootElement == null ? 0 : 1;
		if(insertable == null)
			return new TreeElementRemoveAction(message, rootElement);
		return new XmlElementAddAction(
				message,
				null,
				insertable.getElementDeclaration(),
				insertable.getType(),
				0, 
				span);
	}

	@Override
	public List<XmlBindingChange> getBindingChanges() {
		XmlBindingChange ret = new XmlBindingChange(newBinding);
		ret.getDetails().add(new XmlBindingChange.Detail(
				XmlBindingChange.DetailKind.BINDING_REPLACED, 
				oldBinding
		));
		return Collections.singletonList(ret);
	}

	@Override
	public IXmlBinding getSelectedBindingAfterPerfom() {
		return newBinding;
	}

	@Override
	public String getLabel() {
		return getXmlAction().getLabel();
	}

	@Override
	public IXmlAction perform() {
		final XmlElement oldElement = message.getRootElement();
		oldBinding = oldElement != null ? XmlBindingsUtil.getAdapter(oldElement, XSDElementDeclarationBinding.class) : null;

		final IXmlAction xmlAction = getXmlAction();
		final IXmlAction undoXmlAction = xmlAction.perform();

		final XmlElement newElement = extractObject(xmlAction.getAddedElements(), XmlElement.class);
		// No added element means the root was removed, so no binding is selected afterwards.
		if(newElement == null)
			newBinding = null;
		else {
			if(! isUndo)
				newBinding = binder.bindHierarchy(newElement, null);
			else
				newBinding = XmlBindingsUtil.getAdapter(newElement, XSDElementDeclarationBinding.class);
		}

		final XSDRootElementDeclarationSetAction ret = new XSDRootElementDeclarationSetAction(message, binder);
		ret.setXmlAction(undoXmlAction);
		return ret;
	}
}
