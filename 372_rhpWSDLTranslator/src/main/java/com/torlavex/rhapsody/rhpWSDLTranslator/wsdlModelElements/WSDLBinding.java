/*
 * Abstract translator for a WSDL binding, which the model holds as a requirement stereotyped
 * wsdlBinding whose nested requirements are its operations. Init builds the child
 * WSDLBindingOperation list from whichever side is set, using the subclass factory methods and
 * operation stereotype, so protocol details stay in subclasses. Import creates the requirement
 * under a package, export creates a Binding in the shared definition, and each step then forwards
 * to every child. resolve links this wrapper to a WSDLPortType wrapper, and resolveInTargetModel
 * later writes that port type into the Binding, so it needs resolve first and a Binding already
 * set by export.
 */
package com.torlavex.rhapsody.rhpWSDLTranslator.wsdlModelElements;

import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPDependency;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPPort;
import com.torlavex.rhapsody.core.IRPRequirement;
import com.torlavex.rhapsody.rhpWSDLTranslator.wsdlLBaseClasses.WSDLBasicElement;
import com.torlavex.rhapsody.rhpXSDTranslator.utils.rhpUtils.RhapsodyUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.wsdl.Binding;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.PortType;
import javax.wsdl.WSDLElement;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.xml.namespace.QName;

public abstract class WSDLBinding  extends WSDLBasicElement
{
	/**
	 * Stereotype put on the requirement that importToRhapsody creates.
	 */
	protected String bindingStereotype = "wsdlBinding";
	
	/**
	 * Children in init order; export, import and all resolve passes walk them in this order.
	 */
	protected LinkedList<WSDLBindingOperation> itsWSDLBindingOperations = new LinkedList<WSDLBindingOperation>();
	protected WSDLPortType itsWSDLPortType;
	
	
	public WSDLBinding(IRPRequirement rhpRequirement)
	{
		super(rhpRequirement);
	}
	public WSDLBinding(Binding binding)
	{
		super(binding);
	}
	
	/**
	 * Creates a SOAP binding extension through the registry, fills it from the transport and style
	 * tags, and attaches it to the binding. A WSDLException is written to the output window
	 * instead of thrown, and the binding is then left without the extension.
	 */
	private void createSOAPBinding(Binding binding)
	{
		// get and set the WSDL extension
		ExtensionRegistry extensionRegistry = WSDLDefinition.getExtensionRegistry();

		if (extensionRegistry != null)
		{
			QName bindingQName = new QName("http://schemas.xmlsoap.org/wsdl/soap/", "binding");
			SOAPBinding soapBinding;
			try
			{
				soapBinding = (SOAPBinding) extensionRegistry.createExtension(Binding.class, bindingQName);
				initSOAPBinding(soapBinding);
				binding.addExtensibilityElement(soapBinding);
			}
			catch (WSDLException e)
			{
				String errorMessage = e.getMessage();
				RhapsodyUtils.writeToOutputWindow("Log", "Failed to create SOAPBinding element due to the following error: " + errorMessage + "\n");
			}
		}
	}
	
	public abstract WSDLBindingOperation createWSDLBindingOperation(IRPRequirement rhpRequirement);
	
	public abstract WSDLBindingOperation createWSDLBindingOperation(BindingOperation bindingOperation);

	public abstract void exportBindingExtension(Binding binding);

	
	/**
	 * Returns null unless the owner is non-null and rhpElement is set, and it casts rhpElement to
	 * a requirement. The binding's name comes from the requirement's name in the definition's
	 * target namespace, not from the QName tags. Operations are exported after the binding is
	 * added to the definition, each with the Binding as its owner.
	 */
	public WSDLElement exportFromRhapsody(WSDLElement ownerElement) {
		
		WSDLElement res = null;
		IRPRequirement rhpReq;
		
		if (ownerElement != null && rhpElement != null)
		{
			rhpReq = (IRPRequirement) rhpElement;
			WSDLDefinition wsdlDefinition = WSDLDefinition.instance();
			Definition definition = WSDLDefinition.getDefinition();
			Binding binding = definition.createBinding();
		
			// Must come before setWSDLDocumentation, which does nothing without a WSDL element.
			wsdlElement = (WSDLElement)binding;
			
			setWSDLDocumentation();	
			
			res = binding;
			// In WSDL4J an undefined binding is only a reference, so this marks it as defined in
			// this definition.
			binding.setUndefined(false);
		
			// set the binding's qualified name in the target namespace
			String bindingName = rhpReq.getName();
			String targetNamespace = wsdlDefinition.getTargetNamespace();
			binding.setQName(new QName(targetNamespace, bindingName)); 
		
			// Add extensibilty element
			this.exportBindingExtension(binding);
			definition.addBinding(binding);
			
			// Export the WSDL binding operations
			Iterator<WSDLBindingOperation> opIter = itsWSDLBindingOperations.iterator();
			WSDLBindingOperation wsdlBindingOperation;
			while (opIter.hasNext()) 
			{
				wsdlBindingOperation = opIter.next();
				wsdlBindingOperation.exportFromRhapsody(binding);
			}
		}
		return res;

	}

	public abstract String getOperationStereotype() ;

	public abstract void importBindingExtension(IRPRequirement rhpRequirement) ;

	/**
	 * The owner must be a package. The new requirement is named after the QName local part and
	 * carries the QName tags. The subclass extension import runs last, after the operation
	 * requirements exist under the new requirement.
	 */
	public IRPModelElement importToRhapsody(IRPModelElement ownerElement) 
	{
		IRPModelElement res = null;
		IRPPackage rhpPackage; IRPRequirement rhpReq;
		if (ownerElement != null && wsdlElement != null)
		{
			Binding binding = (Binding)wsdlElement;
			QName qName = binding.getQName();
			String localPart = qName.getLocalPart();
			
			rhpPackage = (IRPPackage) ownerElement;
			
			rhpReq = (IRPRequirement) rhpPackage.addNewAggr("Requirement", localPart);
			
			if (rhpReq!= null)
			{
				rhpReq.addStereotype(bindingStereotype, "Requirement");
				rhpElement = rhpReq;
				// setRhpDescription needs rhpElement, so it is assigned just before.
				setRhpDescription();
				
				res = rhpReq;
				
				// set the qualified name with its prefix, localPart and namespace URI
				WSDLBasicElement.setQName(rhpReq, qName);
				
				Iterator<WSDLBindingOperation> opIter = itsWSDLBindingOperations.iterator();
				WSDLBindingOperation wsdlBindingOperation;
				while (opIter.hasNext()) 
				{
					wsdlBindingOperation = opIter.next();
					wsdlBindingOperation.importToRhapsody(res);
				}
				
				importBindingExtension(rhpReq);
			}
		}
		return res;
		
	}


	/**
	 * Only annotations that are requirements carrying the subclass's operation stereotype become
	 * operations, and all other annotations are skipped. Each child is initialised before it is
	 * added.
	 */
	protected void initFromRhpElement() 
	{
		IRPRequirement rhpReq = (IRPRequirement) rhpElement;
		IRPCollection annotationsColl = rhpReq.getAnnotations();
		List annotations = annotationsColl.toList();
		Iterator annotationIter = annotations.iterator();
		Object obj; IRPRequirement rhpNestedReq;
		while(annotationIter.hasNext())
		{
			obj = annotationIter.next();
			if (obj instanceof IRPRequirement)
			{
				rhpNestedReq = (IRPRequirement) obj;
				
				String protocolBindingOpStereotype = getOperationStereotype();
				if (RhapsodyUtils.hasStereotype(rhpNestedReq, protocolBindingOpStereotype ))
				{
					WSDLBindingOperation wsdlBindingOp = createWSDLBindingOperation(rhpNestedReq);
					wsdlBindingOp.init();
					itsWSDLBindingOperations.add(wsdlBindingOp);
				}
			}
		}
		
	}



	@Override
	protected void initFromWsdlElement() {
		Binding binding = (Binding)wsdlElement;
		
		List bindingOps = binding.getBindingOperations();
		Iterator iter = bindingOps.iterator();
		BindingOperation bindingOp;
		WSDLBindingOperation wsdlBindingOp;
		while(iter.hasNext())
		{
			bindingOp = (BindingOperation) iter.next();
			wsdlBindingOp = createWSDLBindingOperation(bindingOp);
			wsdlBindingOp.init();
			itsWSDLBindingOperations.add(wsdlBindingOp);
		}
	}

	/**
	 * Reads the transport and style tags; a missing tag leaves that SOAP attribute unset.
	 */
	private void initSOAPBinding(SOAPBinding soapBinding) 
	{
		IRPRequirement rhpReq =	(IRPRequirement) rhpElement;
		// get the  elements values and set their values
		List<String> tagToFind = new LinkedList<String>(); 
		tagToFind.add( "transport" );
		tagToFind.add( "style" );
		Map<String, String> tagValues = RhapsodyUtils.getTags(rhpReq, tagToFind);
		
		String tagValue = tagValues.get("transport");
		if (tagValue != null)
		{
		   soapBinding.setTransportURI(tagValue);
		}
		
		tagValue = tagValues.get("style");
		if (tagValue != null)
		{
		   soapBinding.setStyle(tagValue);
		}
	}
	

	
	/**
	 * Registers this wrapper under its Binding so that lookups starting from WSDL elements can
	 * find it.
	 */
	public void putInOtherToTransElementMap(WSDLElement wsdlElement) {

		Binding binding = (Binding) wsdlElement;
		otherToTransElementMap.put(binding, this);
	}
	
	/**
	 * On the model side, the scan stops at the first reference that is a dependency whose
	 * dependent is a wsdlPort-stereotyped port, and that port's contract is then looked up. On the
	 * WSDL side, the Binding's port type is looked up instead. The operations are resolved whether
	 * or not a port type was found.
	 */
	public void resolve()
	{
		Object obj = null;
		if (rhpElement != null)
		{
			IRPCollection refColl = rhpElement.getReferences();
			List references = refColl.toList();
			Iterator refIter =  references.iterator();
			Object refOBj; IRPPort rhpWsdlPort = null;
			IRPDependency rhpDep; IRPModelElement rhpDependent;
			while(rhpWsdlPort == null && refIter.hasNext())
			{
				refOBj = refIter.next();
				if (refOBj instanceof IRPDependency)
				{
					rhpDep = (IRPDependency) refOBj;
					rhpDependent = rhpDep.getDependent();
					if (rhpDependent instanceof IRPPort )
					{
						IRPPort rhpPort = (IRPPort) rhpDependent;
						if (RhapsodyUtils.hasStereotype(rhpPort, "wsdlPort"))
						{
							rhpWsdlPort = rhpPort;
						}
					}
				}
			
			}
			if (rhpWsdlPort != null)
			{
				obj = findTransElementFromRhpElement(rhpWsdlPort.getContract());
			}
		}
		else if (wsdlElement != null)
		{
			Binding binding = (Binding)wsdlElement;
			PortType portType = binding.getPortType();
			
			obj = findTransElementFromOtherElement(portType);
		}
		// A match of any other type leaves itsWSDLPortType unchanged and resolved false.
		if (obj != null && obj instanceof WSDLPortType)
		{
			itsWSDLPortType = (WSDLPortType) obj;
			resolved = true;
		}
		
		Iterator<WSDLBindingOperation> bindOpIter = itsWSDLBindingOperations.iterator();
		WSDLBindingOperation bindOp;
		while(bindOpIter.hasNext())
		{
			bindOp = bindOpIter.next();
			bindOp.resolve();
		}
	}
	/**
	 * Casts wsdlElement to a Binding, so it works on the WSDL side only. The operations receive
	 * the requirement set by importToRhapsody, so call this after import. The return value is
	 * always null.
	 */
	public IRPModelElement resolveInRhapsody(IRPModelElement rootElement) 
	{
		Binding binding = (Binding)wsdlElement;
		PortType portType = binding.getPortType(); 
		if (portType != null)
		{
			itsWSDLPortType = (WSDLPortType) findTransElementFromOtherElement(portType);
		}
		
		Iterator<WSDLBindingOperation> bindOpIter = itsWSDLBindingOperations.iterator();
		WSDLBindingOperation bindOp;
		while(bindOpIter.hasNext())
		{
			bindOp = bindOpIter.next();
			bindOp.resolveInRhapsody(rhpElement);
		}
		
		return null;
		
	}

	/**
	 * Does nothing until a port type wrapper and the Binding are both set. A wrapper without a
	 * WSDL element leaves the binding's port type unchanged, but the operations still resolve.
	 */
	public void resolveInTargetModel() 
	{
		if (itsWSDLPortType != null && wsdlElement != null )
		{
			Binding binding = (Binding)wsdlElement;
			PortType portType = (PortType)itsWSDLPortType.getWsdlElement();
			if (portType != null)
			{
				binding.setPortType(portType);
			}
			
			Iterator<WSDLBindingOperation> bindOpIter = itsWSDLBindingOperations.iterator();
			WSDLBindingOperation bindOp;
			while(bindOpIter.hasNext())
			{
				bindOp = bindOpIter.next();
				bindOp.resolveInTargetModel();
			}
		}
	}
	
	
	protected String getBindingStereotype() {
		return bindingStereotype;
	}
	/**
	 * The iterator walks the live list, so removing through it changes this binding's operations.
	 */
	public ListIterator<WSDLBindingOperation> getItsWSDLBindingOperations() {
		
		return itsWSDLBindingOperations.listIterator();
	}
	
	public void deleteItsWSDLBindingOperations(WSDLBindingOperation wsdlBindingOperation){
		itsWSDLBindingOperations.remove(wsdlBindingOperation);
		wsdlBindingOperation = null;
	}
	public WSDLPortType getItsWSDLPortType() {
		return itsWSDLPortType;
	}
	
	public void setItsWSDLPortType(WSDLPortType wsdlPortType) {
		this.itsWSDLPortType = wsdlPortType;
	}
	
	
}
