/*
 * Builds binding trees over a SOAP message tree, using WSDL operation information from the
 * context. Envelope, Header, Body and message-name elements get WS-specific bindings, and the
 * content under them is handed to a SoapBinder for schema-based binding. bind picks a path from
 * the element's kind, and bindEnvelope fans out into bindBody and bindChildHeader. bindHeader lets
 * header extension contributors claim elements first, then matches the WSDL header part, then
 * binds what is left as unknown children. The additionalHeaderAttributeUses field is shared state:
 * it is filled before delegating under a header, read by the SoapBinder override, and reset to
 * null in a finally block.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws;

import com.ibm.rational.test.lt.models.wscore.datamodel.util.SOAPConstant;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperationInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPart;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.IXMLElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlFragment;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.TreeAdvisorOptions;
import com.ibm.rational.ttt.common.core.xmledit.XSDUtils;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IWSElementBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDElementDeclarationBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlElementBinding;
import com.ibm.rational.ttt.common.core.xmledit.extensions.IWSHeaderExtensionContributor;
import com.ibm.rational.ttt.common.core.xmledit.extensions.WSHeaderExtensionContributorManager;
import com.ibm.rational.ttt.common.core.xmledit.extensions.WSHeaderExtensionContributorTable;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.IXmlInternalElementBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlBindingsUtil;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.soap.SoapBinder;
import com.ibm.rational.ttt.common.core.xmledit.internal.context.WsdlOperationContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.xsd.XSDAttributeUse;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDFactory;
import org.eclipse.xsd.XSDTypeDefinition;

public class WsdlBinder {

	private final WsdlOperationContext context;
	private final TreeAdvisorOptions advisorOptions;
	private final SoapBinder xmlBinder;
	/**
	 * Null outside header binding. While content below a header is bound, it holds the attribute
	 * uses of every contributor in use, and the overridden getAdditionalAttributeUses adds them to
	 * the schema attributes.
	 */
	private List<XSDAttributeUse> additionalHeaderAttributeUses;

	public WsdlBinder(WsdlOperationContext context, TreeAdvisorOptions options) {
		this.context = context;
		this.advisorOptions=options;
		// Anonymous subclass so the schema binder sees header extension attributes only while this
		// binder has set additionalHeaderAttributeUses.
		this.xmlBinder = new SoapBinder(context,options) {

			@Override
			protected List<XSDAttributeUse> getAdditionalAttributeUses(XSDTypeDefinition type, IXmlInternalElementBinding parentElementBinding) {
				if (additionalHeaderAttributeUses == null)
					return super.getAdditionalAttributeUses(type, parentElementBinding);
				else {
					// Copies super's result into a new list before appending, so the list returned
					// by super is not changed.
					ArrayList<XSDAttributeUse> ret = new ArrayList<XSDAttributeUse>(super.getAdditionalAttributeUses(type, parentElementBinding));
					ret.addAll(additionalHeaderAttributeUses);
					return ret;
				}
			}
		};
	}

	/**
	 * Checks in order: a self-contained envelope, a Body, a Header, and otherwise plain schema
	 * binding with no parent binding. The SOAP version is set on the schema binder before binding
	 * the envelope, so the nested binding uses that version.
	 */
	public IXmlElementBinding bind(IXMLElement element) {
		SOAPConstant.SoapVersion version=WsdlOperationContext.getEnvelopeVersion(element);
		if (version!=null) {
			// we are in a self contained SOAP message
			xmlBinder.setSoapVersion(version);
			return bindEnvelope(element);
		}
		
		if (WsdlOperationContext.isBody(element)){
			return bindBody(element);
		}
		
		if (WsdlOperationContext.isHeader(element)){
			return bindHeader(element);
		}
		return xmlBinder.bindHierarchy(element,null);
	}

	/**
	 * The same envelope, Body and Header checks as bind. Any other element is wrapped in a
	 * WSHeaderExtensionBinding and bound under the element binding two levels above the particle.
	 * Contributor attributes are added only when that ancestor is a WSHeaderBinding.
	 */
	public IWSInternalChildBinding bindChild(IXMLElement element, WSAbstractParticleBinding parentBinding) {
		if (WsdlOperationContext.isEnvelope(element)){
			return bindEnvelope(element);
		}
		
		if (WsdlOperationContext.isBody(element)){
			return bindBody(element);
		}
		
		if (WsdlOperationContext.isHeader(element)){
			return bindHeader(element);
		}
		
		// The particle's grandparent is the enclosing element binding; only a header ancestor
		// brings in contributor attributes.
		boolean underHeader = parentBinding.getParentBinding().getParentBinding() instanceof WSHeaderBinding;
		try {
			if (underHeader) {
				WSHeaderBinding headerBinding = (WSHeaderBinding)parentBinding.getParentBinding().getParentBinding();
				List<IWSHeaderExtensionContributor> contributorsInUse = headerBinding.getContributorsInUse();
				additionalHeaderAttributeUses = new ArrayList<XSDAttributeUse>();
				for (IWSHeaderExtensionContributor contributor : contributorsInUse) {
					additionalHeaderAttributeUses.addAll(contributor.getAdditionalAttributeUses(context));
				}
			}
			WSHeaderExtensionBinding ret = new WSHeaderExtensionBinding(element);
			xmlBinder.bindHierarchy(element, parentBinding.getParentBinding().getParentBinding());
			return ret;
		} finally {
			// Reset even if binding throws, so later binding outside a header does not pick up
			// header-only attributes.
			additionalHeaderAttributeUses = null;
		}		
	}
	
	/**
	 * Variant for a content parent, where the header binding is one level up instead of two. The
	 * element is bound as an allowed unknown child of that ancestor.
	 */
	public IWSInternalChildBinding bindChild(IXMLElement element, WSElementContentBinding parentBinding) {
		boolean underHeader = parentBinding.getParentBinding() instanceof WSHeaderBinding;
		try {
			if (underHeader) {
				WSHeaderBinding headerBinding = (WSHeaderBinding)parentBinding.getParentBinding();
				List<IWSHeaderExtensionContributor> contributorsInUse = headerBinding.getContributorsInUse();
				additionalHeaderAttributeUses = new ArrayList<XSDAttributeUse>();
				for (IWSHeaderExtensionContributor contributor : contributorsInUse) {
					additionalHeaderAttributeUses.addAll(contributor.getAdditionalAttributeUses(context));
				}
			}
			return bindUnknownElement(element, true, parentBinding.getParentBinding());
		} finally {
			additionalHeaderAttributeUses = null;
		}		
	}
	
	/**
	 * The particle's grandparent is cast to WSHeaderBinding, so this must be called only for
	 * header part particles; any other ancestor raises ClassCastException.
	 */
	public WSPartBinding bindHeaderPart(XmlElement element, WSPartParticleBinding particleBinding) {
		WSHeaderBinding headerBinding = (WSHeaderBinding)particleBinding.getParentBinding().getParentBinding();
		List<IWSHeaderExtensionContributor> contributorsInUse = headerBinding.getContributorsInUse();
		additionalHeaderAttributeUses = new ArrayList<XSDAttributeUse>();
		try {
			for (IWSHeaderExtensionContributor contributor : contributorsInUse) {
				additionalHeaderAttributeUses.addAll(contributor.getAdditionalAttributeUses(context));
			}
			return bindPart(element, particleBinding.getPart(), particleBinding.getParentBinding().getParentBinding());
		} finally {
			additionalHeaderAttributeUses = null;
		}
	}
	
	

	/**
	 * The schema binder is asked first; if it owned the binding, that result is returned and
	 * nothing else is done. Otherwise XmlElement children are unbound depth-first before the
	 * element's own WS binding, so descendants are released before their parent. Returns null when
	 * neither binder holds a binding.
	 */
	public IXmlElementBinding unbind(IXMLElement element) {
		IXSDElementDeclarationBinding b = xmlBinder.unbindHierarchy(element);
		if (b != null)
			return b;

		Iterator<?> it = element.getChilds().iterator();
		while(it.hasNext()){
			TreeElement child = ((TreeElement)it.next());
			if (child instanceof XmlElement){
				unbind((XmlElement)child);
			}
		}
		WSElementBinding binding =  XmlBindingsUtil.getAdapter(element,WSElementBinding.class);
		if (binding != null) {
			binding.unbind();
			return binding;
		}
		// else we return null
		return null;
	}

	/**
	 * Elements without a WS binding are rebound purely by the schema binder. Otherwise the old
	 * binding is unbound, a new one is built from the old binding's kind, and it takes the old
	 * one's place in the parent range.
	 */
	public IXmlElementBinding rebind(IXMLElement element) {
		WSElementBinding binding =  XmlBindingsUtil.getAdapter(element,WSElementBinding.class);
		if (binding == null) {
			return xmlBinder.rebindHierarchy(element);
		}
		unbind(element);
		
		WSChildRangeBinding parentBinding = binding.getParentBinding();
		IWSComboChildElementBinding newBinding = null;
		switch(binding.getKind()) {
		case ENVELOPE:
			newBinding = bindEnvelope(element);
			break;
		
		case HEADER:
			newBinding = bindHeader(element);
			break;
		case BODY:
			newBinding = bindBody(element);
			break;
		case MESSAGE_NAME:
			newBinding = bindMessageName(element);
			break;
		}
		
		// Reached for any kind not handled by the switch above.
		if (newBinding == null)
			throw new IllegalStateException();

		if (parentBinding != null) {
			// Remove then add, so the new binding sits wherever addChildBinding places it, not
			// necessarily the old position.
			parentBinding.removeChildBinding(binding);
			parentBinding.addChildBinding(newBinding);
		}
		
		return newBinding;
	}
	
	/**
	 * Reuses a binding already adapted onto the new element when there is one; only otherwise is
	 * one built from the old binding's kind. The parent range swaps the old binding for the new
	 * one through replaceChildBinding.
	 */
	public IWSComboChildElementBinding rebind(IWSComboChildElementBinding oldbinding, IXMLElement newElement) {

		WSChildRangeBinding parentBinding = oldbinding.getParentBinding();
		IWSComboChildElementBinding newBinding =  XmlBindingsUtil.getAdapter(newElement,IWSComboChildElementBinding.class);
		if (newBinding == null) {
			switch(oldbinding.getKind()) {
			case ENVELOPE:
				newBinding = bindEnvelope(newElement);
				break;
			case HEADER:
				newBinding = bindHeader(newElement);
				break;
			case BODY:
				newBinding = bindBody(newElement);
				break;
			case MESSAGE_NAME:
				newBinding = bindMessageName(newElement);
				break;
			}
		}
		
		if (newBinding == null)
			throw new IllegalStateException();

		if (parentBinding != null) {
			parentBinding.replaceChildBinding(oldbinding, newBinding);
		}
		
		return newBinding;
	}


	public SoapBinder getXsdBinder() {
		return xmlBinder;
	}
	
	/**
	 * Wraps each attribute that XSDUtils does not treat as special in a WSAttributeBinding.
	 * Envelope, Header and Body pass expected=true; message-name elements pass false.
	 */
	private void addAttributes(WSElementBinding binding,boolean expected){
		XmlElement element = binding.getElement();
		Iterator<?> it = element.getXmlElementAttribute().iterator();
		while(it.hasNext()){
			SimpleProperty attr =(SimpleProperty)it.next();
			if (!XSDUtils.isSpecialAttribute(attr, element)) {
				WSAttributeBinding b = new WSAttributeBinding(attr,expected);
				binding._addAttributeBinding(b);
			}
		}
	}

	/**
	 * Fragments get a fragment binding of kind ENVELOPE and are not walked here. For an element,
	 * Body children go to bindBody, Header children go to a header particle, and anything else
	 * becomes an allowed unknown child. Text nodes are kept only when significant.
	 */
	protected IWSComboChildElementBinding bindEnvelope(IXMLElement element) {
		if (element instanceof XmlFragment) {
			WSFragmentElementBinding ret = new WSFragmentElementBinding((XmlFragment)element,IWSElementBinding.WSObjectKind.ENVELOPE,this);
			ret.bind();
			return ret;
		}
		WSEnvelopeBinding ret=new WSEnvelopeBinding((XmlElement)element,this);
		boolean headerFound = false;
		// Namespace URI of the envelope's own prefix, reused as the target namespace of the
		// synthesized Header declaration.
		String soapEnvUri=element.getPrefixResolvedToURI(element.getNameSpace());
		
		Iterator<?> it = element.getChilds().iterator();
		while(it.hasNext()){
			TreeElement child = ((TreeElement)it.next());
			if (child instanceof IXMLElement) {
				IXMLElement elem=(IXMLElement)child;
				if (WsdlOperationContext.isBody(elem)){
					ret.addChild(bindBody(elem));
				}
				else if (WsdlOperationContext.isHeader(elem)){
					headerFound=true;
					ret.addChild(bindChildHeader(elem,soapEnvUri));
				}
				else {
					ret.addChild(bindUnknownElement(elem, true,ret));
				}
			} else if (child instanceof TextNodeElement) {
				WSTextNodeBinding textNodeBinding = new WSTextNodeBinding((TextNodeElement)child);
				if (textNodeBinding.isSignificant()) {
					ret.addChild(textNodeBinding);
				}
			}
		}
		
		// Inserted at index 0, so an envelope without a header still offers an empty Header slot
		// before its other children.
		if (!headerFound) {
			// we add an empty header particle if the xml has none
			ret.addChild(bindChildHeader(null,soapEnvUri),0);
		}
			
		addAttributes(ret,true);
		ret.bind();
		
		return ret;
	}
	
	
	/**
	 * The header is required only when the operation has a header part (the model holds one at
	 * most); without one it is optional.
	 */
	private boolean isRequiredHeader(){
		// A null operation information makes the header optional.
		WsdlOperationInformation  opInfo = context.getOperationInformation();
		if (opInfo == null)
			return false;
		
		if (opInfo.getHeaderPart() != null){
			return true;
		}

		return false;
	}
	
	
	/**
	 * Synthesizes an element declaration named Header in the envelope namespace. The particle is
	 * optional unless the operation has a header part. A null element yields an empty particle
	 * with no child binding.
	 */
	protected WSHeaderParticleBinding bindChildHeader(IXMLElement element,String soapEnvUri) {
		XSDElementDeclaration decl=XSDFactory.eINSTANCE.createXSDElementDeclaration();
		decl.setTargetNamespace(soapEnvUri);
		decl.setName("Header");
		
		
		WSHeaderParticleBinding ret=new WSHeaderParticleBinding(decl,!isRequiredHeader());
		if (element != null) {
			ret.addChildBinding(bindHeader(element));
		}
		return ret;
	}
	
	
	protected IWSComboChildElementBinding bindHeader(IXMLElement element) {
		if (element instanceof XmlFragment) {
			WSFragmentElementBinding ret = new WSFragmentElementBinding((XmlFragment)element,IWSElementBinding.WSObjectKind.HEADER,this);
			ret.bind();
			return ret;
		}
		
		// Example: a header with one child that conforms to the WSDL header part, one claimed by a
		// contributor, and one other gives a part particle, an extension binding and an allowed
		// unknown child.
		WSHeaderBinding ret=new WSHeaderBinding((XmlElement)element,this);
		WsdlOperationInformation opInfo = context.getOperationInformation();
		
		
		List<IXMLElement> remainingElements = new ArrayList<IXMLElement>();
		Iterator<?> it = element.getChilds().iterator();
		while(it.hasNext()){
			TreeElement elem = (TreeElement)it.next();
			if (elem instanceof IXMLElement) {
				remainingElements.add((IXMLElement)elem);
			} else {
				WSTextNodeBinding textNodeBinding = new WSTextNodeBinding((TextNodeElement)elem);
				if (textNodeBinding.isSignificant()) {
					ret.addChild(textNodeBinding);
				}
			}
		}
		
		// The model holds at most one header part, so this list has zero or one entry.
		List<WsdlPart> headerParts;
		if (opInfo != null && opInfo.getHeaderPart() != null)
			headerParts = Collections.singletonList(opInfo.getHeaderPart());
		else
			headerParts = Collections.emptyList();
		
		// Elements matching the header part are taken out of remainingElements here, so
		// contributors are offered only the elements that do not match it.
		List<IXMLElement> partElements = new ArrayList<IXMLElement>();
		for(WsdlPart part : headerParts) {
			partElements.addAll(getPartElements(part, remainingElements));
		}
		
		// The contributor table comes from the advisor options, so the Use changes made below
		// persist for later binding with the same options.
		WSHeaderExtensionContributorTable table = advisorOptions.getOption("ws.header.ext", WSHeaderExtensionContributorTable.class);
		WSHeaderExtensionContributorManager manager = WSHeaderExtensionContributorManager.getInstance();
		// The message direction selects which contributors apply: REQUEST when the context is an
		// input, RESPONSE otherwise.
		IWSHeaderExtensionContributor.MessageType messageType = context.isIn() ? IWSHeaderExtensionContributor.MessageType.REQUEST :IWSHeaderExtensionContributor.MessageType.RESPONSE;
		List<IWSHeaderExtensionContributor> contributors;
		contributors = manager.getContributors(messageType);
		List<IXMLElement> elementsToBind = new ArrayList<IXMLElement>();
		
		List<IWSHeaderExtensionContributor> contributorsInUse = new ArrayList<IWSHeaderExtensionContributor>();
		for (IWSHeaderExtensionContributor contributor : contributors) {
			WSHeaderExtensionContributorTable.Use use = table.getUse(contributor);
			// NO skips the contributor. AUTO asks it with the auto flag set, and if it claims any
			// element it is promoted to YES. Only contributors at YES are recorded as in use; an
			// AUTO contributor that claims nothing stays AUTO.
			if (use != WSHeaderExtensionContributorTable.Use.NO) {
				List<IWSHeaderExtensionBinding> bindings = contributor.getBindings(remainingElements,context,messageType,use == WSHeaderExtensionContributorTable.Use.AUTO);
				if (!bindings.isEmpty() && use == WSHeaderExtensionContributorTable.Use.AUTO) {
					// update the no check to yes:
					table.setUse(contributor, WSHeaderExtensionContributorTable.Use.YES);
				}
				if (table.getUse(contributor) == WSHeaderExtensionContributorTable.Use.YES)
					contributorsInUse.add(contributor);
				
				// Each claimed element leaves the unknown pool and is queued for schema binding
				// under this header.
				for (IWSHeaderExtensionBinding b : bindings) {
					ret.addChild(b);
					for (TreeElement elem : b.getElements()) {
						remainingElements.remove(elem);
						elementsToBind.add((IXMLElement)elem);
					}
				}
			}
		}
		ret.setContributorsInUse(contributorsInUse);
		
		
		// Set before the part, claimed and leftover elements are bound, so all of their descendant
		// schema bindings get the in-use contributors' attributes.
		additionalHeaderAttributeUses = new ArrayList<XSDAttributeUse>();
		try {
			for (IWSHeaderExtensionContributor contributor : contributorsInUse) {
				additionalHeaderAttributeUses.addAll(contributor.getAdditionalAttributeUses(context));
			}
			
			for(WsdlPart headerPart : headerParts) {
				ret.addChild(bindHeaderPart(headerPart, ret, partElements));
			}

			for (IXMLElement elem : elementsToBind) {
				xmlBinder.bindHierarchy(elem, ret);
			}
			
			// Elements that neither the header part nor any contributor matched are still allowed
			// in a header.
			for(IXMLElement elem : remainingElements)
				ret.addChild(bindUnknownElement(elem,true,ret));
		} finally {
			additionalHeaderAttributeUses = null;
		}
		
		addAttributes(ret,true);
		ret.bind();
		return ret;
	}
	
	/**
	 * Moves each element that conforms to the part from remainingElements into the returned list,
	 * removing through the iterator to keep the iteration valid.
	 */
	private List<IXMLElement> getPartElements(WsdlPart part, List<IXMLElement> remainingElements) {
		ArrayList<IXMLElement> ret = new ArrayList<IXMLElement>();
		Iterator<IXMLElement> xit = remainingElements.iterator();
		while(xit.hasNext()){
			IXMLElement elem=xit.next();
			if (context.isConformTo(elem, part, advisorOptions)) {
				ret.add(elem);
				xit.remove();
			}
		}
		return ret;
	}
	
	
	private WSPartParticleBinding bindHeaderPart(WsdlPart part, WSHeaderBinding parentBinding, List<IXMLElement> remainingElements) {
		
		// The particle is optional when no header part makes the header required; every conforming
		// element in the list is bound as a part under it and removed from the list.
		WSPartParticleBinding ret = new WSPartParticleBinding(part, !isRequiredHeader());
		
		Iterator<IXMLElement> xit = remainingElements.iterator();
		while(xit.hasNext()){
			IXMLElement elem=xit.next();
			if (context.isConformTo(elem, part, advisorOptions)) {
				ret.addChildBinding(bindPart(elem, part, parentBinding));
				xit.remove();
			}
		}
		return ret;
	}
	
	protected IWSComboChildElementBinding bindBody(IXMLElement element) {
		if (element instanceof XmlFragment) {
			WSFragmentElementBinding ret = new WSFragmentElementBinding((XmlFragment)element,IWSElementBinding.WSObjectKind.BODY,this);
			ret.bind();
			return ret;
		}

		// When the context needs an invocation node, each element child of the body is a
		// message-name wrapper holding the parts. Otherwise the parts sit directly in the body,
		// and that body is bound with bindPartElements.
		if (context.needsInvocationNode()) {
			WSSimpleBodyBinding ret=new WSSimpleBodyBinding((XmlElement)element,this);
			Iterator<?> it = element.getChilds().iterator();
			while(it.hasNext()){
				TreeElement child = (TreeElement)it.next();
				if (child instanceof IXMLElement) {
					ret.addChild(bindMessageName((IXMLElement)child));
				} else if (child instanceof TextNodeElement) {
					WSTextNodeBinding textNodeBinding = new WSTextNodeBinding((TextNodeElement)child);
					if (textNodeBinding.isSignificant())
						ret.addChild(textNodeBinding);
				}
			}
			addAttributes(ret,true);
			ret.bind();
			return ret;
		} else {
			WSComplexBodyBinding ret=new WSComplexBodyBinding((XmlElement)element,this);
			bindPartElements((XmlElement)element, ret, true);
			addAttributes(ret,true);
			ret.bind();
			return ret;
		}
	}

	
	/**
	 * Like the body, but unknown children are not expected and attributes are bound with
	 * expected=false.
	 */
	protected IWSComboChildElementBinding bindMessageName(IXMLElement element) {
		if (element instanceof XmlFragment) {
			WSFragmentElementBinding ret = new WSFragmentElementBinding((XmlFragment)element,IWSElementBinding.WSObjectKind.MESSAGE_NAME,this);
			ret.bind();
			return ret;
		}
		WSMessageNameBinding ret=new WSMessageNameBinding((XmlElement)element,this);
		bindPartElements((XmlElement) element, ret, false);
		addAttributes(ret,false);
		ret.bind();
		return ret;
	}	
	
	protected void bindPartElements(XmlElement parent, WSPartsContainer container, boolean unknownElementsExpected){
		WsdlOperationInformation opInfo = context.getOperationInformation();
		// Without operation information no part can match: every element child becomes an unknown
		// child with allowed=false, and the missing parts are set to an empty list.
		if (opInfo == null) {
			Iterator<?> ite = parent.getChilds().iterator();
			while(ite.hasNext()) {
				TreeElement elem = (TreeElement)ite.next();
				if (elem instanceof IXMLElement) {
					container.addChild(bindUnknownElement((IXMLElement)elem, false, container));
				} else if (elem instanceof TextNodeElement) {
					WSTextNodeBinding textNodeBinding = new WSTextNodeBinding((TextNodeElement)elem);
					if (textNodeBinding.isSignificant())
						container.addChild(textNodeBinding);
				}
				List<WsdlPart> missingParts = Collections.emptyList();
				container.setMissingParts(missingParts);
			}
			return;
		}
		
		// Starts as a copy of all operation parts; each matched part is removed, so what is left
		// is reported as missing. Example: with parts a and b and only an a element present, the
		// missing parts are [b].
		ArrayList<WsdlPart> remainingParts = new ArrayList<WsdlPart>(opInfo.getWsdlPart());
		Iterator<TreeElement> ite = parent.getChilds().iterator();
		while(ite.hasNext()) {
			TreeElement elem = ite.next();
			if (elem instanceof IXMLElement) {
				IWSInternalChildBinding binding=null;
				Iterator<?> itp = opInfo.getWsdlPart().iterator();
				// The loop does not stop at the first match, so when several parts conform, the
				// last one in part order becomes the binding.
				while(itp.hasNext()){
					WsdlPart part = (WsdlPart)itp.next();
					if (context.isConformTo(elem, part, advisorOptions)) {
						binding = bindPart((IXMLElement)elem, part, container);
					}
				}
				if (binding==null) {
					binding = bindUnknownElement((IXMLElement)elem,false,container);
				}
				else {
					remainingParts.remove(((WSPartBinding)binding).getPart());
				}
				container.addChild(binding);
			} else if (elem instanceof TextNodeElement) {
				WSTextNodeBinding textNodeBinding = new WSTextNodeBinding((TextNodeElement)elem);
				if (textNodeBinding.isSignificant())
					container.addChild(textNodeBinding);
			}
		}
		container.setMissingParts(remainingParts);
	}
	
	/**
	 * The returned WSPartBinding wraps the element, while its schema content is bound through the
	 * schema binder under the given parent element binding.
	 */
	private WSPartBinding bindPart(IXMLElement elem, WsdlPart part, WSElementBinding parentElementBinding) {
		WSPartBinding ret=new WSPartBinding(elem,part);
		xmlBinder.bindHierarchy(elem, parentElementBinding);
		return ret;
	}
	
	/**
	 * The allowed flag marks whether the unknown element is acceptable at this position; its
	 * content is still bound by the schema binder under the given parent.
	 */
	private WSUnknownChildBinding bindUnknownElement(IXMLElement elem,boolean allowed, WSElementBinding parentElementBinding) {
		WSUnknownChildBinding ret=new WSUnknownChildBinding(elem,allowed);
		xmlBinder.bindHierarchy(elem, parentElementBinding);
		return ret;
	}
	
	public final WsdlOperationContext getContext() {
		return context;
	}
}
