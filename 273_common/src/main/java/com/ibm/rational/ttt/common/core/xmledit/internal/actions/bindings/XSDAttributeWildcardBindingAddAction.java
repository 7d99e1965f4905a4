/*
 * Inserts an attribute wildcard binding into a complex type binding's list of attribute bindings
 * at a given index. computeXmlAction makes no XML edit, so a fresh add only creates a binding for
 * the type's attribute wildcard. When the remove action builds this class as its undo, it passes
 * the removed binding and its own XML undo edit, so the same binding object goes back with its
 * attribute restored. perform returns a remove action for the binding it inserted.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings;

import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.XSDUtils;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.action.XmlBindingChange;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.XSDAttributeWildcardBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.XSDComplexTypeDefinitionBinding;

import java.util.Collections;
import java.util.List;

import org.eclipse.osgi.util.NLS;
import org.eclipse.xsd.XSDWildcard;

public class XSDAttributeWildcardBindingAddAction extends
		AbstractXmlBindingAction {

	private final XSDComplexTypeDefinitionBinding binding;
	private final int index;
	private final XSDWildcard wildcard;

	/**
	 * Null for a fresh add, so perform creates the binding. It is preset by the package-private
	 * constructor so that an undo reattaches the removed binding.
	 */
	private XSDAttributeWildcardBinding createdBinding;

	public XSDAttributeWildcardBindingAddAction(IXmlMessage message,
			XSDComplexTypeDefinitionBinding binding,
			int index) {
		super(message);
		this.binding = binding;
		this.index = index;
		// Read once at construction. It is null when the complex type declares no attribute
		// wildcard, and isValid then rejects the action.
		this.wildcard = binding.getComplexTypeDefinition().getAttributeWildcard();
	}

	XSDAttributeWildcardBindingAddAction(IXmlMessage message,
			XSDComplexTypeDefinitionBinding binding,
			XSDAttributeWildcardBinding attributeBinding,
			int index) {
		this(message, binding, index);
		this.createdBinding = attributeBinding;
	}

	public boolean isValid() {
		if( wildcard != null )
			return true;
		return false;
	}

	@Override
	protected IXmlAction computeXmlAction() {
		return IXmlAction.NULL;
	}

	@Override
	public List<XmlBindingChange> getBindingChanges() {
		XmlBindingChange ret = new XmlBindingChange(binding);
		ret.getDetails().add(new XmlBindingChange.Detail(XmlBindingChange.DetailKind.CHILD_ADDED, 0, index, null));
		return Collections.singletonList(ret);
	}

	@Override
	public IXmlBinding getSelectedBindingAfterPerfom() {
		// Null until perform has run on a fresh add.
		return createdBinding;
	}

	@Override
	public String getLabel() {
		return NLS.bind(WSXMLEMSG.ACTION_ADD, XSDUtils.toString(wildcard));
	}

	@Override
	public IXmlAction perform() {
		IXmlAction xmlAction = getXmlAction();
		IXmlAction undoXmlAction = xmlAction.perform();

		// If the XML edit added an attribute, it becomes the attribute of a newly created binding.
		SimpleProperty createdAttribute = extractObject(xmlAction.getAddedElements(), SimpleProperty.class);

		// A binding is created only when none was handed in, so an undo keeps the identity of the
		// removed binding.
		if( createdBinding == null ) {
			createdBinding = new XSDAttributeWildcardBinding(wildcard, createdAttribute);
		}
		binding.addAttributeBinding(createdBinding, index);

		// The inverse removes exactly this binding and carries the XML undo edit.
		XSDAttributeWildcardBindingRemoveAction ret = new XSDAttributeWildcardBindingRemoveAction(message, createdBinding);
		ret.setXmlAction( undoXmlAction );

		return ret;
	}

}
