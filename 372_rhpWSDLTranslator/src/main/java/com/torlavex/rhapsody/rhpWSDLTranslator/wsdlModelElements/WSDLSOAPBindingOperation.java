/*
 * Translates the SOAP extensions of a WSDL binding operation between WSDL4J objects and Rhapsody
 * requirements, in both directions. On import, the resolveInRhapsody methods walk the input,
 * output and fault extensibility elements. They turn each SOAP body, header, fault and header
 * fault into a stereotyped requirement under a dependency, storing every attribute as a tag; list
 * values are joined with newlines. On export, the resolveInTargetModel methods scan a dependency's
 * annotations for requirements with those stereotypes, build fresh extensions through
 * createSOAPExtension and the shared registry from WSDLDefinition, fill them from the tags and
 * attach them to the owning WSDL element. Header faults nest under their header in both
 * directions, and one instance counter numbers them on import.
 */
package com.torlavex.rhapsody.rhpWSDLTranslator.wsdlModelElements;

import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPDependency;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPOperation;
import com.torlavex.rhapsody.core.IRPRequirement;
import com.torlavex.rhapsody.core.IRPTag;
import com.torlavex.rhapsody.rhpXSDTranslator.utils.rhpUtils.RhapsodyUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.wsdl.BindingFault;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.BindingOutput;
import javax.wsdl.WSDLElement;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.extensions.soap.SOAPFault;
import javax.wsdl.extensions.soap.SOAPHeader;
import javax.wsdl.extensions.soap.SOAPHeaderFault;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.xml.namespace.QName;

public class WSDLSOAPBindingOperation extends WSDLBindingOperation  {

	protected BindingOperation bindingOperation = null;
	/**
	 * Same text the constructors assign to the inherited bindingOperationStereotype.
	 */
	protected static String BINDING_OPERATION_STEREOTYPE = "wsdlSOAPOperationProtocolBinding";
	/**
	 * Incremented once per imported header fault and never reset in this class, so numbering
	 * continues across every header this instance handles. Two headers with one fault each give
	 * soapHeaderFault_1 and soapHeaderFault_2, which keeps sibling requirement names distinct.
	 */
	protected int soapHeaderFaultCounter = 0;
	protected SOAPOperation soapOperation = null;
	
	/**
	 * Backing field for getItsWSDLOperation and setItsWSDLOperation.
	 */
	protected WSDLOperation itsWSDLOperation;

	/**
	 * Export-side constructor: wraps an existing Rhapsody requirement and sets the SOAP-specific
	 * stereotype after the superclass has run.
	 */
	public WSDLSOAPBindingOperation(IRPRequirement rhpRequirement) {
		super(rhpRequirement);
		this.bindingOperationStereotype = "wsdlSOAPOperationProtocolBinding";
	}

	/**
	 * Import-side constructor: wraps a parsed BindingOperation. The resolveInRhapsody input and
	 * output methods later cast the inherited wsdlElement back to that type.
	 */
	public WSDLSOAPBindingOperation(BindingOperation bindingOperation) {
		super(bindingOperation);
		this.bindingOperationStereotype = "wsdlSOAPOperationProtocolBinding";
	}

	/**
	 * Records a SOAP body as a child requirement named soapBody under the dependency, one tag per
	 * attribute. If addNewAggr yields null, nothing is recorded and no error is reported.
	 */
	private void createSOAPBody(IRPDependency rhpDep, SOAPBody soapBody) {
		
		IRPRequirement rhpReq = (IRPRequirement)rhpDep.addNewAggr("Requirement", "soapBody");
			
		if (rhpReq != null){
			rhpReq.addStereotype("wsdlSOAPBindingBody", "Requirement");
		   
			// get the encoding styles from the extension
			List encodingStylesList = soapBody.getEncodingStyles();
			
			if (encodingStylesList != null){
				Iterator encIter = encodingStylesList.iterator();
				
				// Joins the list one entry per line, then trims the trailing newline. For example,
				// ["a","b"] becomes "a\nb\n" and then "a\nb". An empty list still writes an empty
				// EncodingStyle tag.
				String encodingStyles = "";
				while (encIter.hasNext()){
					String encStyle = (String) encIter.next();
					encodingStyles += encStyle;
					encodingStyles += "\n";
				}
				encodingStyles = encodingStyles.trim();
				RhapsodyUtils.updateTag(rhpReq, "EncodingStyle", encodingStyles);
			}
			
			String namespace = soapBody.getNamespaceURI();
			if (namespace != null){
				RhapsodyUtils.updateTag(rhpReq, "Namespace", namespace);
			}
													  		
			String use = soapBody.getUse();
			if (use != null){
				RhapsodyUtils.updateTag(rhpReq, "Use", use);
			}
			
			// Parts use the same newline-joined format, so the export overload can split them back
			// with a StringTokenizer.
			List partsList = soapBody.getParts();
			if (partsList != null){
				Iterator partIter = partsList.iterator();
				String parts = "";
				while (partIter.hasNext()){
					String part = (String) partIter.next();
					parts += part;
					parts += "\n";
				}
				parts = parts.trim();
				RhapsodyUtils.updateTag(rhpReq, "Parts", parts);
			}
		}
	}
	
	/**
	 * Rebuilds a SOAP body from a soapBody-stereotyped requirement and adds it to the given input
	 * or output element. An absent tag or an empty tag value leaves that attribute unset on the
	 * extension.
	 */
	private void createSOAPBody(WSDLElement extensionOwner, IRPRequirement rhpReq) {
		SOAPBody soapBody = (SOAPBody) createSOAPExtension(BindingInput.class, "body");
		
		if (soapBody != null) {
			IRPTag rhpTag = rhpReq.getTag("EncodingStyle");
			if (rhpTag != null){
				String styles = rhpTag.getValue();
				if (styles.length() > 0){
													
					List encodingStylesList = new LinkedList();
					// Splitting on newline reverses the import join. StringTokenizer skips empty
					// tokens, so blank lines never become list entries.
					StringTokenizer st = new StringTokenizer(styles, "\n");
					while (st.hasMoreTokens()){
						String style = st.nextToken();
						encodingStylesList.add(style);
					}
					soapBody.setEncodingStyles(encodingStylesList);
			  }
			}
			
			rhpTag = rhpReq.getTag("Namespace");
			if (rhpTag != null){
				String namespaceURI = rhpTag.getValue();
				if (namespaceURI.length() > 0){
					soapBody.setNamespaceURI(namespaceURI);
			 }
			}
		
			rhpTag = rhpReq.getTag("Use");
			if (rhpTag != null){
				String use = rhpTag.getValue();
				if (use.length() > 0){
					soapBody.setUse(use);
			  }
			}
			
			rhpTag = rhpReq.getTag("Parts");
			if (rhpTag != null){
				String parts = rhpTag.getValue();
				if (parts.length() > 0){
					List partsList = new LinkedList();
					StringTokenizer st = new StringTokenizer(parts, "\n");
					while (st.hasMoreTokens()){
						String part = st.nextToken();
						partsList.add(part);
					}
					soapBody.setParts(partsList);
				}
			}
			// Attached only after every tag is applied. When the registry could not create the
			// body, the whole branch is skipped and the owner is left unchanged.
			extensionOwner.addExtensibilityElement(soapBody);
		}
	}
	
	/**
	 * Creates a SOAP extensibility element of the given name through the extension registry.
	 * 
	 * @param classInstance
	 * @param extensionName
	 */
	public ExtensibilityElement createSOAPExtension(Class classInstance, String extensionName){
		// Returns null when WSDLDefinition has no registry or when creation throws. Every caller
		// tests for null and then quietly skips its element.
		ExtensibilityElement res = null;
		ExtensionRegistry extensionRegistry = WSDLDefinition.getExtensionRegistry();
		if (extensionRegistry != null) {
			 
			// Every extension is keyed in the standard WSDL 1.1 SOAP binding namespace; only the
			// local name varies ("body", "header", "fault", "headerfault").
			QName bindingQName = new QName("http://schemas.xmlsoap.org/wsdl/soap/", extensionName);
			try {
				res = extensionRegistry.createExtension(classInstance, bindingQName);
				
			} catch (WSDLException e) {
				String errorMessage = "Failed to create SOAP extension " + extensionName + " error message: " + e.getMessage() + "\n";
				// Failures go to the "Log" output window instead of propagating, so one bad
				// extension does not stop the rest of the translation.
				RhapsodyUtils.writeToOutputWindow("Log", errorMessage);
			}
		}
		return res;
	}
	
	/**
	 * 
	 * @param rhpDep
	 * @param soapFault
	 */
	public void createSOAPFault(IRPDependency rhpDep, SOAPFault soapFault){
		
		// Import side of a fault. It mirrors the body handling but stores the fault's Name tag
		// instead of Parts, and the child requirement is always named soapFault.
		IRPRequirement rhpReq = (IRPRequirement)rhpDep.addNewAggr("Requirement", "soapFault");
		
		if (rhpReq != null){
			rhpReq.addStereotype("wsdlSOAPBindingFault", "Requirement");
			List encodingStylesList = soapFault.getEncodingStyles();
			if (encodingStylesList != null){
				Iterator encIter = encodingStylesList.iterator();
				
				String encodingStyles = "";
				while (encIter.hasNext()){
					String encStyle = (String) encIter.next();
					encodingStyles += encStyle;
					encodingStyles += "\n";
				}
				encodingStyles = encodingStyles.trim();
				RhapsodyUtils.updateTag(rhpReq, "EncodingStyle", encodingStyles);
			}
			
			String namespace = soapFault.getNamespaceURI();
			if (namespace != null){
				RhapsodyUtils.updateTag(rhpReq, "Namespace", namespace);
			}
													  		
			String use = soapFault.getUse();
			if (use != null){
				RhapsodyUtils.updateTag(rhpReq, "Use", use);
			}
				
			String name = soapFault.getName();
			if (name != null){
				RhapsodyUtils.updateTag(rhpReq, "Name", name);
			}
			
		}
	}
	
	/**
	 * 
	 * @param extensionOwner
	 * @param rhpReq
	 */
	public void createSOAPFault(WSDLElement extensionOwner, IRPRequirement rhpReq){
		// Export side of a fault. The extension is created with BindingFault as its parent type
		// and added to the given fault element.
		SOAPFault soapFault = (SOAPFault) createSOAPExtension(BindingFault.class, "fault");
		
		if (soapFault != null) {
			IRPTag rhpTag = rhpReq.getTag("EncodingStyle");
			if (rhpTag != null){
				String styles = rhpTag.getValue();
				if (styles.length() > 0){
													
					List encodingStylesList = new LinkedList();
					StringTokenizer st = new StringTokenizer(styles, "\n");
					while (st.hasMoreTokens()){
						String style = st.nextToken();
						encodingStylesList.add(style);
					}
					soapFault.setEncodingStyles(encodingStylesList);
			  }
			}
			
			rhpTag = rhpReq.getTag("Namespace");
			if (rhpTag != null){
				String namespaceURI = rhpTag.getValue();
				if (namespaceURI.length() > 0){
					soapFault.setNamespaceURI(namespaceURI);
			 }
			}
		
			rhpTag = rhpReq.getTag("Use");
			if (rhpTag != null){
				String use = rhpTag.getValue();
				if (use.length() > 0){
					soapFault.setUse(use);
			  }
			}
			
			rhpTag = rhpReq.getTag("Name");
			if (rhpTag != null){
				String name = rhpTag.getValue();
				if (name.length() > 0){
					soapFault.setName(name);
			  }
			}
			
			extensionOwner.addExtensibilityElement(soapFault);
		}
	}
	
	/**
	 * 
	 * @param rhpDep
	 * @param soapHeader
	 */
	private void createSOAPHeader(IRPDependency rhpDep, SOAPHeader soapHeader){
		
		// Import side of a header. Besides its own tags, it creates one numbered child requirement
		// for each nested header fault.
		IRPRequirement rhpReq = (IRPRequirement)rhpDep.addNewAggr("Requirement", "soapHeader");
		
		if (rhpReq != null){
			rhpReq.addStereotype("wsdlSOAPBindingHeader", "Requirement");
			List encodingStylesList = soapHeader.getEncodingStyles();
			if (encodingStylesList != null){
				Iterator encIter = encodingStylesList.iterator();
				
				String encodingStyles = "";
				while (encIter.hasNext()){
					String encStyle = (String) encIter.next();
					encodingStyles += encStyle;
					encodingStyles += "\n";
				}
				encodingStyles = encodingStyles.trim();
				RhapsodyUtils.updateTag(rhpReq, "EncodingStyle", encodingStyles);
			}
			
			String namespace = soapHeader.getNamespaceURI();
			if (namespace != null){
				RhapsodyUtils.updateTag(rhpReq, "Namespace", namespace);
			}
													  		
			String use = soapHeader.getUse();
			if (use != null){
				RhapsodyUtils.updateTag(rhpReq, "Use", use);
			}
			
			String part = soapHeader.getPart();
			if (part != null){
				RhapsodyUtils.updateTag(rhpReq, "Part", part);
			}	
					
			QName messageQName = soapHeader.getMessage();
			if (messageQName != null){
				// QName.toString yields the "{namespaceURI}localPart" form, or just the local part
				// when there is no namespace. QName.valueOf parses that form back on export, so
				// "{urn:x}M" round-trips.
				String messageName = messageQName.toString();
				RhapsodyUtils.updateTag(rhpReq, "Message", messageName);
			}				
			
			// Dispatches to the private overload taking a SOAPHeaderFault, which increments the
			// shared counter for each fault.
			List headerFaults = soapHeader.getSOAPHeaderFaults();
			if (headerFaults != null){
				Iterator hfIter = headerFaults.iterator();
				while (hfIter.hasNext()){
					SOAPHeaderFault soapHeaderFault = (SOAPHeaderFault) hfIter.next();
					createSOAPHeaderFault(rhpReq, soapHeaderFault);
				}
			}
		}
	}
	
	/**
	 * 
	 * @param extensionOwner
	 * @param rhpReq
	 */
	private void createSOAPHeader(WSDLElement extensionOwner, IRPRequirement rhpReq){
		
		
		// Export side of a header. The header is completed, including its nested header faults,
		// before it is added to the owning element.
		SOAPHeader soapHeader = (SOAPHeader) createSOAPExtension(BindingInput.class, "header");
		
		if (soapHeader != null) {
			IRPTag rhpTag = rhpReq.getTag("EncodingStyle");
			if (rhpTag != null){
				String styles = rhpTag.getValue();
				if (styles.length() > 0){
													
					List encodingStylesList = new LinkedList();
					StringTokenizer st = new StringTokenizer(styles, "\n");
					while (st.hasMoreTokens()){
						String style = st.nextToken();
						encodingStylesList.add(style);
					}
					soapHeader.setEncodingStyles(encodingStylesList);
			  }
			}
			
			rhpTag = rhpReq.getTag("Namespace");
			if (rhpTag != null){
				String namespace = rhpTag.getValue();
				if (namespace.length() > 0){
					soapHeader.setNamespaceURI(namespace);
			 }
			}
		
			rhpTag = rhpReq.getTag("Use");
			if (rhpTag != null){
				String use = rhpTag.getValue();
				if (use.length() > 0){
					soapHeader.setUse(use);
			  }
			}
			
			rhpTag = rhpReq.getTag("Part");
			if (rhpTag != null){
				String part = rhpTag.getValue();
				if (part.length() > 0){
					soapHeader.setPart(part);
			  }
			}
			
			rhpTag = rhpReq.getTag("Message");
			if (rhpTag != null){
				String message = rhpTag.getValue();
				if (message.length() > 0){
					soapHeader.setMessage(QName.valueOf(message));
			  }
			}
			
			// Header faults are looked up among this header requirement's annotations by
			// stereotype. Annotations of other kinds, or requirements without the stereotype, are
			// ignored.
			IRPCollection annotationColl = rhpReq.getAnnotations();
			List annotations = annotationColl.toList();
			Iterator annotIter = annotations.iterator();
			while (annotIter.hasNext()){
				Object annotation = annotIter.next();
				if (annotation instanceof IRPRequirement){
					IRPRequirement rhpSubReq = (IRPRequirement) annotation;
					if (RhapsodyUtils.hasStereotype(rhpSubReq, "wsdlSOAPBindingHeaderFault")){
							// Resolves to the public overload because rhpSubReq is an
							// IRPRequirement; that overload adds the fault to soapHeader rather
							// than to the owner element.
							createSOAPHeaderFault(rhpSubReq, soapHeader);
					}
				}
			}
			extensionOwner.addExtensibilityElement(soapHeader);
	  }
	}
	
	/**
	 * 
	 * @param rhpReq
	 * @param ownerHeader
	 */
	public void createSOAPHeaderFault(IRPRequirement rhpReq, SOAPHeader ownerHeader){
		// Builds a header fault from its requirement's tags. It is appended to the given header
		// only if the registry created it.
		SOAPHeaderFault soapHeaderFault = (SOAPHeaderFault) createSOAPExtension(BindingInput.class, "headerfault");
		
		
		if (soapHeaderFault != null) {
			IRPTag rhpTag = rhpReq.getTag("EncodingStyle");
			if (rhpTag != null){
				String styles = rhpTag.getValue();
				if (styles.length() > 0){
													
					List encodingStylesList = new LinkedList();
					StringTokenizer st = new StringTokenizer(styles, "\n");
					while (st.hasMoreTokens()){
						String style = st.nextToken();
						encodingStylesList.add(style);
					}
					soapHeaderFault.setEncodingStyles(encodingStylesList);
			  }
			}
			
			rhpTag = rhpReq.getTag("Namespace");
			if (rhpTag != null){
				String namespace = rhpTag.getValue();
				if (namespace.length() > 0){
					soapHeaderFault.setNamespaceURI(namespace);
			 }
			}
		
			rhpTag = rhpReq.getTag("Use");
			if (rhpTag != null){
				String use = rhpTag.getValue();
				if (use.length() > 0){
					soapHeaderFault.setUse(use);
			  }
			}
			
			rhpTag = rhpReq.getTag("Part");
			if (rhpTag != null){
				String part = rhpTag.getValue();
				if (part.length() > 0){
					soapHeaderFault.setPart(part);
			  }
			}
			
			rhpTag = rhpReq.getTag("Message");
			if (rhpTag != null){
				String message = rhpTag.getValue();
				if (message.length() > 0){
					soapHeaderFault.setMessage(QName.valueOf(message));
			  }
			}
			ownerHeader.addSOAPHeaderFault(soapHeaderFault);	
		}
	}
	
	/**
	 * Creates a numbered requirement under the owning header requirement
	 * holding the tags of the given SOAP header fault.
	 */
	private void createSOAPHeaderFault(IRPRequirement rhpOwnerReq, SOAPHeaderFault soapHeaderFault){
		// Pre-increment means numbering starts at 1, as in soapHeaderFault_1.
		soapHeaderFaultCounter++;
		String headerFaultName = "soapHeaderFault_" + soapHeaderFaultCounter;
		// The child is created under the header requirement, not the dependency, which keeps each
		// fault grouped with its header.
		IRPRequirement rhpReq = (IRPRequirement)rhpOwnerReq.addNewAggr("Requirement", headerFaultName);
		
		if (rhpReq != null){
			rhpReq.addStereotype("wsdlSOAPBindingHeaderFault", "Requirement");
			List encodingStylesList = soapHeaderFault.getEncodingStyles();
			if (encodingStylesList != null){
				Iterator encIter = encodingStylesList.iterator();
				
				String encodingStyles = "";
				while (encIter.hasNext()){
					String encStyle = (String) encIter.next();
					encodingStyles += encStyle;
					encodingStyles += "\n";
				}
				encodingStyles = encodingStyles.trim();
				RhapsodyUtils.updateTag(rhpReq, "EncodingStyle", encodingStyles);
			}
			
			String namespace = soapHeaderFault.getNamespaceURI();
			if (namespace != null){
				RhapsodyUtils.updateTag(rhpReq, "Namespace", namespace);
			}
			
			String use = soapHeaderFault.getUse();
			if (use != null){
				RhapsodyUtils.updateTag(rhpReq, "Use", use);
			}
			
			String part = soapHeaderFault.getPart();
			if (part != null){
				RhapsodyUtils.updateTag(rhpReq, "Part", part);
			}
			
			QName messageQName = soapHeaderFault.getMessage();
			if (messageQName != null){
				String messageName = messageQName.toString();
				RhapsodyUtils.updateTag(rhpReq, "Message", messageName);
			}
		}
	}
	
	/**
	 * This function generates the soap operation from the rhpRequirement
	 * It searches for the tags of the soap operation extension and applies it.
	 */
	private void createSOAPOperation(IRPRequirement rhpReq, BindingOperation bindingOperation) {
		// Unlike the other builders, this one calls the registry directly and reads the
		// soapActionURI and style tags through RhapsodyUtils.getTags.
		ExtensionRegistry extensionRegistry = WSDLDefinition.getExtensionRegistry();
		LinkedList tagsToFind = null;
		if (extensionRegistry != null) {
			QName qName = new QName("http://schemas.xmlsoap.org/wsdl/soap/", "operation");
			try {
				SOAPOperation soapOp = (SOAPOperation) extensionRegistry.createExtension(BindingOperation.class, qName);
				
				tagsToFind = new LinkedList();
				tagsToFind.add("soapActionURI");
				tagsToFind.add("style");
				Map searchRes = RhapsodyUtils.getTags(rhpReq, tagsToFind);										
				
				String soapActionURI = (String) searchRes.get("soapActionURI");
				// The action URI is set only when the tag is found, so the extension keeps its
				// default otherwise.
				if (soapActionURI != null)
					soapOp.setSoapActionURI(soapActionURI);
				
				String style = (String) searchRes.get("style");
				// Style is set even when the lookup gave no value, so a missing tag passes null to
				// setStyle.
				soapOp.setStyle(style);
				
				bindingOperation.addExtensibilityElement(soapOp);
				
			} catch (WSDLException e) {
				String errorMessage = e.getMessage();
				// Registry failures are logged as in createSOAPExtension, and no SOAP operation is
				// added to the binding operation.
				RhapsodyUtils.writeToOutputWindow("Log", "Failed to create SOAPOperation due to the following error: " + errorMessage + "\n");
			}
		}
		
	}
	
	/**
	 * This function returns the dependent operation that appears in the model
	 */
	private IRPOperation findDependsOnOp(){
		// Scans every dependency of the inherited rhpElement. Because the loop does not break, the
		// last one stereotyped wsdlOperation wins. The result is null when none match.
		IRPOperation res = null;
		
		IRPCollection depColl = rhpElement.getDependencies();
		List dependencies = depColl.toList();
		Iterator depIter = dependencies.iterator();
		while (depIter.hasNext()){
			IRPDependency dep = (IRPDependency) depIter.next();
			if (RhapsodyUtils.hasStereotype(dep, "wsdlOperation")){
				IRPModelElement rhpDependsOn = dep.getDependsOn();
				// The depends-on element is cast straight to IRPOperation, so the target of a
				// wsdlOperation dependency must be an operation.
				res = (IRPOperation) rhpDependsOn;
			}
		}
		return res;
	}
	
	/**
	 * Performs no action for SOAP binding operations.
	 */
	@Override
	public void putInOtherToTransElementMap(WSDLElement wsdlElement) {
		
		
		
	}
	
	/**
	 * 
	 * @param extensibilityElements
	 * @param rhpDep
	 */
	private void resolveInRhapsodyExtensibilityElements(List extensibilityElements, IRPDependency rhpDep){
		
		
		// Checks each extensibility element against both SOAP types independently. Any other
		// extension type, such as MIME, is skipped.
		Iterator iter = extensibilityElements.iterator();
		while (iter.hasNext()){
			ExtensibilityElement exEl = (ExtensibilityElement) iter.next();
			if (exEl instanceof SOAPBody){
				createSOAPBody(rhpDep, (SOAPBody)exEl);
			}
			if (exEl instanceof SOAPHeader){
				createSOAPHeader(rhpDep, (SOAPHeader) exEl);
			}
		}
	}
	
	

	/**
	 * Only the first extensibility element of the fault is inspected. When it is not a SOAP fault,
	 * nothing is recorded, even if a later element is one.
	 */
	@Override
	public void resolveInRhapsodyFaultExtensions(IRPDependency rhpDep, BindingFault bindingFault) 
	{	


		List extensibilityElements = bindingFault.getExtensibilityElements();
		Iterator iter = extensibilityElements.iterator();
		if (iter.hasNext()){
			ExtensibilityElement exEl = (ExtensibilityElement) iter.next();
			if (exEl instanceof SOAPFault){
					SOAPFault soapFault = (SOAPFault) exEl;
					createSOAPFault(rhpDep, soapFault);
			}
		}
	}

	/**
	 * Relies on the inherited wsdlElement being a BindingOperation, as set by the import
	 * constructor. An operation without an input is skipped.
	 */
	@Override
	public void resolveInRhapsodyInputExtensions(IRPDependency rhpInputDependency) 
	{	
		
		BindingOperation bindingOp = (BindingOperation)wsdlElement;
		BindingInput bindingInput = bindingOp.getBindingInput();
		if (bindingInput != null){
			resolveInRhapsodyExtensibilityElements(bindingInput.getExtensibilityElements(), rhpInputDependency);
		}
		
	}

	/**
	 * Same as the input path but reads the binding output; both feed the shared
	 * extensibility-element walker.
	 */
	@Override
	public void resolveInRhapsodyOutputExtensions(IRPDependency rhpOutputDependency) 
	{	
		
		BindingOperation bindingOp = (BindingOperation)wsdlElement;
		BindingOutput bindingOutput = bindingOp.getBindingOutput();
		
		if (bindingOutput != null)
			resolveInRhapsodyExtensibilityElements(bindingOutput.getExtensibilityElements(), rhpOutputDependency);
		
	}

	/**
	 * Every annotation stereotyped wsdlSOAPBindingFault yields its own SOAPFault on the binding
	 * fault. Two such requirements therefore produce two fault extensions.
	 */
	@Override
	public void resolveInTargetModelFaultExtensions(BindingFault bindingFault, IRPDependency rhpFaultDependency)
	{	
		
		IRPCollection annotationColl = rhpFaultDependency.getAnnotations();
		List annotations = annotationColl.toList();
		Iterator annotIter = annotations.iterator();
		while (annotIter.hasNext()){
			Object annotation = annotIter.next();
			if (annotation instanceof IRPRequirement){;
				IRPRequirement rhpReq = (IRPRequirement) annotation;
				if (RhapsodyUtils.hasStereotype(rhpReq, "wsdlSOAPBindingFault")){
					createSOAPFault(bindingFault, rhpReq);
				}
			}
		}
		
	}

	/**
	 * Serves both input and output elements. Body and header checks run independently for each
	 * requirement, and extensions are added in annotation order.
	 */
	@Override
	public void resolveInTargetModelIOExtensions(WSDLElement bindingIOElement, IRPDependency rhpInputDependency)
	{	
		
		IRPCollection annotationColl = rhpInputDependency.getAnnotations();
		List annotations = annotationColl.toList();
		Iterator annotIter = annotations.iterator();
		while (annotIter.hasNext()){
			Object annotation = annotIter.next();
			if (annotation instanceof IRPRequirement){;
				IRPRequirement rhpReq = (IRPRequirement) annotation;
				if (RhapsodyUtils.hasStereotype(rhpReq, "wsdlSOAPBindingBody")){
					createSOAPBody(bindingIOElement, rhpReq);
			  }
			if (RhapsodyUtils.hasStereotype(rhpReq, "wsdlSOAPBindingHeader")){
				createSOAPHeader(bindingIOElement, rhpReq);
		  	}
		  }
		}
	}

	/**
	 * @return Returns the itsWSDLOperation.
	 */
	@Override
	public WSDLOperation getItsWSDLOperation() {
		return itsWSDLOperation;
	}
	/**
	 * @param p_WSDLOperation The itsWSDLOperation to set.
	 */
	@Override
	public void setItsWSDLOperation(WSDLOperation p_WSDLOperation) {
		itsWSDLOperation = p_WSDLOperation;
	}
	
	
}
