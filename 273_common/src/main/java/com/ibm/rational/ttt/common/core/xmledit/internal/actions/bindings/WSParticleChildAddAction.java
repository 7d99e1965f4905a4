/*
 * Adds one child element, with its binding, to a header particle or a header-extension particle at
 * a given child index. computeXmlAction works out where in the parent element the XML goes. A
 * header-extension particle gets a plain element built from the particle's declaration, and a
 * header particle gets a WSDL header element. perform runs that XML action and binds the new
 * element through the WsdlBinder, unless a binding was passed in by the undo constructor. It then
 * inserts the binding at index and returns a WSParticleChildRemoveAction holding the XML undo.
 * isValid guards both the particle kind and maxOccurs.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.IWsdlMessage;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.XSDUtils;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.action.XmlBindingChange;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.WsdlHeaderAddAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.XmlElementAddAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.IXmlChildBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws.IWSInternalChildBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws.WSAbstractParticleBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws.WSHeaderExtensionParticleBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws.WSHeaderParticleBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws.WsdlBinder;

import java.util.Collections;
import java.util.List;

import org.eclipse.osgi.util.NLS;
import org.eclipse.xsd.XSDElementDeclaration;

public class WSParticleChildAddAction extends AbstractXmlBindingAction {

	protected final WSAbstractParticleBinding particleBinding;
	/**
	 * Position among the particle's child bindings where the new child goes; it is used for both
	 * the XML insert point and the binding insert.
	 */
	protected final int index;
	protected final WsdlBinder binder;

	// set in case of redo
	private IWSInternalChildBinding createdBinding;

	public WSParticleChildAddAction(IWsdlMessage message,
			WSAbstractParticleBinding particleBinding,
			int index, WsdlBinder binder) {
		super(message);
		this.particleBinding = particleBinding;
		this.index = index;
		this.binder = binder;
	}

	public WSParticleChildAddAction(IWsdlMessage message,
			WSAbstractParticleBinding particleBinding,
			int index, IWSInternalChildBinding binding, WsdlBinder binder) {

		this(message, particleBinding, index, binder);
		this.createdBinding = binding;
	}

	public boolean isValid() {
		// Only the two header particle kinds can take new children here; computeXmlAction throws
		// for any other kind.
		if (!(particleBinding instanceof WSHeaderExtensionParticleBinding) && 
			!(particleBinding instanceof WSHeaderParticleBinding) 
		) {
			return false;
		}
		// A maxOccurs of -1 means unbounded; otherwise, with maxOccurs 2 and two children already
		// present, adding is refused.
		if (particleBinding.getMaxOccurs() != -1  &&
			particleBinding.getAllChildBindings().size() >= particleBinding.getMaxOccurs()
		) {
			return false;
		}
		return true;
	}

	@SuppressWarnings("restriction")
	protected IXmlAction computeXmlAction() {
		int xmlElementInsertPosition;
		// With index 0 the element goes at the start of the particle's inferred bounds; otherwise
		// it goes just after the end of the preceding child, so if child index-1 ends at 7 the
		// insert is at 8.
		if (index == 0)
			xmlElementInsertPosition = particleBinding.getInferredBounds().start;
		else {
			List<IWSInternalChildBinding> children = particleBinding._getChildBindings();
			IXmlChildBinding binding = children.get(index - 1);
			xmlElementInsertPosition = binding.getInferredBounds().end + 1;
		}
		XmlElement parent = particleBinding.getParentElement();
		// A header extension builds the element from the particle's own schema declaration; a
		// header particle needs no declaration because WsdlHeaderAddAction creates the header
		// element itself.
		if (particleBinding instanceof WSHeaderExtensionParticleBinding) {
			XSDElementDeclaration decl = particleBinding.getElementDeclaration();
			return new XmlElementAddAction(message, parent, decl, null,  xmlElementInsertPosition, 0);
		} else if (particleBinding instanceof WSHeaderParticleBinding) {
			return new WsdlHeaderAddAction((IWsdlMessage)message, parent, xmlElementInsertPosition, 0);
		}
		// Reached only for particle kinds that isValid rejects.
		throw new IllegalStateException();
	}

	public List<XmlBindingChange> getBindingChanges() {
		XmlBindingChange ret = new XmlBindingChange(particleBinding);
		// The detail records the insertion index, which matches where perform places the binding.
		ret.getDetails().add(new XmlBindingChange.Detail(
								XmlBindingChange.DetailKind.CHILD_ADDED, 0, index,
								null));
		return Collections.singletonList(ret);
	}

	public IXmlBinding getSelectedBindingAfterPerfom() {
		return createdBinding;
	}

	public String getLabel() {
		// The label names the particle's element declaration as formatted by XSDUtils.
		return NLS.bind(WSXMLEMSG.ACTION_ADD, XSDUtils.toString(particleBinding.getElementDeclaration()));
	}

	public IXmlAction perform() {
		IXmlAction xmlAction = getXmlAction();
		IXmlAction undoXmlAction = xmlAction.perform();
		// On the undo path the existing binding is reattached, so the binder is called only for a
		// newly created element.
		if (createdBinding == null) {
			XmlElement createdElement = extractObject(xmlAction.getAddedElements(), XmlElement.class);
			createdBinding = binder.bindChild(createdElement, particleBinding);
		}
		particleBinding.addChildBinding(createdBinding, index);
		WSParticleChildRemoveAction ret = new WSParticleChildRemoveAction((IWsdlMessage)message, createdBinding,binder);
		ret.setXmlAction(undoXmlAction);
		return ret;
	}
}
