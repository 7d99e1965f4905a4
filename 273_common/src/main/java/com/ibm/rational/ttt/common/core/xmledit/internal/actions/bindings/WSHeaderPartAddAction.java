/*
 * Adds the XML element for a WSDL header part under a part particle binding and binds it. The
 * first constructor resolves the part's element declaration through the binder's schema context;
 * if the namespace is unknown, the declaration stays null and isValid refuses the action. The
 * second constructor is used when undoing a WSHeaderPartRemoveAction. It passes in the existing
 * binding and its old index, so perform reattaches that binding instead of binding a new element.
 * perform runs the XML add, binds the created element when needed, attaches the binding to the
 * particle, and returns a WSHeaderPartRemoveAction that holds the XML undo.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings;

import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPart;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.IWsdlMessage;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.action.XmlBindingChange;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.WsdlPartAddAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.IXmlChildBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws.WSPartBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws.WSPartParticleBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws.WsdlBinder;
import com.ibm.rational.ttt.common.core.xmledit.internal.context.IXSDSchemasContext;

import java.util.Collections;
import java.util.List;

import org.eclipse.osgi.util.NLS;
import org.eclipse.xsd.XSDElementDeclaration;

public class WSHeaderPartAddAction extends AbstractXmlBindingAction {

	protected final WSPartParticleBinding particleBinding;
	protected final XSDElementDeclaration elementDeclaration;
	/**
	 * Number of particle children the new element follows; 0 places it at the start of the
	 * particle's inferred bounds.
	 */
	protected int index = 0;
	protected final WsdlBinder binder;

	/**
	 * Binding to attach in perform; it is supplied by the undo constructor or created from the
	 * added element on first perform.
	 */
	private WSPartBinding createdBinding;

	public WSHeaderPartAddAction(IWsdlMessage message,
			WSPartParticleBinding particleBinding, WsdlBinder binder) {

		super(message);
		this.particleBinding = particleBinding;
		this.binder = binder;
		XSDElementDeclaration decl;
		// An unknown namespace is not an error here; it leaves the declaration null.
		try {
			decl = binder.getContext().resolvePart(particleBinding.getPart());
		} catch (IXSDSchemasContext.UnknownNamespaceException e) {
			decl = null;
		}
		elementDeclaration = decl;
	}

	public WSHeaderPartAddAction(IWsdlMessage message,
			WSPartParticleBinding particleBinding, int index,
			WSPartBinding binding, WsdlBinder binder) {
		this(message, particleBinding, binder);
		this.createdBinding = binding;
		this.index = index;
	}

	public boolean isValid() {
		// Valid only while the particle has no child binding and the declaration resolved, so the
		// part can have at most one element.
		if (particleBinding.getAllChildBindings().isEmpty()
				&& elementDeclaration != null)
			return true;
		return false;
	}

	@SuppressWarnings("restriction")
	protected IXmlAction computeXmlAction() {
		int xmlElementInsertPosition;
		// For example, index 0 inserts at the particle's start; with index 2, if the child at
		// position 1 ends at 5, the insert goes at 6.
		if (index == 0)
			xmlElementInsertPosition = particleBinding.getInferredBounds().start;
		else {
			IXmlChildBinding binding = (IXmlChildBinding) particleBinding
					._getChildBindings().get(index - 1);
			xmlElementInsertPosition = binding.getInferredBounds().end + 1;
		}
		XmlElement parent = particleBinding.getParentElement();

		WsdlPart part = particleBinding.getPart();
		return new WsdlPartAddAction((IWsdlMessage) message, parent,
				elementDeclaration, part, xmlElementInsertPosition, 0);
	}

	public List<XmlBindingChange> getBindingChanges() {
		// The detail always records a child added at 0, which matches perform, where the binding
		// is always attached at position 0.
		XmlBindingChange ret = new XmlBindingChange(particleBinding);
		ret.getDetails()
				.add(
						new XmlBindingChange.Detail(
								XmlBindingChange.DetailKind.CHILD_ADDED, 0, 0,
								null));
		return Collections.singletonList(ret);
	}

	public IXmlBinding getSelectedBindingAfterPerfom() {
		return createdBinding;
	}

	public String getLabel() {
		return NLS.bind(WSXMLEMSG.ACTION_ADD, particleBinding.getPart().getPartName());
	}

	public IXmlAction perform() {
		IXmlAction xmlAction = getXmlAction();
		IXmlAction undoXmlAction = xmlAction.perform();

		// On the undo path the binding already exists and is reused, so the binder is called only
		// for a newly created element.
		if (createdBinding == null) {
			XmlElement createdElement = extractObject(xmlAction
					.getAddedElements(), XmlElement.class);
			createdBinding = binder.bindHeaderPart(createdElement,
					particleBinding);
		}
		// isValid requires an empty particle, so position 0 is the only slot for the single header
		// part binding.
		particleBinding.addChildBinding(createdBinding, 0);
		WSHeaderPartRemoveAction ret = new WSHeaderPartRemoveAction(
				(IWsdlMessage) message, createdBinding, binder);
		ret.setXmlAction(undoXmlAction);
		return ret;
	}
}
